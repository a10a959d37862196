package com.taltavik.gamemanager;

import com.taltavik.platform.Model3D;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.SpriteFrame;

/**
 * The animation of an entity: a Spine skeleton (SkeletonAnimation), a run of sprite frames
 * (FrameAnimation) or a 3D model (Model3DAnimation). An animation plays a number of loops, -1 for
 * ever, and then tells its owner through onAnimationComplete.
 */
public abstract class Animation {
    public Entity owner;
    public SpineSkeleton spineSkeleton;
    public Model3D modelInstance;
    public SpriteFrame[][] frames;
    public Rect bounds = new Rect();
    public int currentAnimation = -1;
    public int currentFrame;
    /** Loops the current animation still has to play; -1 plays for ever. */
    public int frame;

    /**
     * Plays animationId loopCount times (-1 for ever). The animation already playing restarts
     * only when reset is set.
     */
    public abstract void setAnimation(int animationId, boolean reset, int loopCount);

    public void setAnimationFrame(int frame) {
        this.currentFrame = frame;
    }

    /**
     * Gives the frames of animation 0 and the time in ms that each frame shows.
     */
    public void setFrames(SpriteFrame[] frames, int frameTime) {
    }

    /**
     * Advances one frame.
     */
    public void update() {
    }

    public void update(boolean followOwnerAngle) {
        update();
    }

    /**
     * Advances several frames at once.
     */
    public void advance(int frames) {
        for (int i = 0; i < frames; i++) {
            update();
        }
    }

    /**
     * Poses the animation again for the current frame without advancing it.
     */
    public void refresh() {
    }

    /**
     * Plays the current animation again from its start.
     */
    public void reset() {
        if (currentAnimation != -1) {
            setAnimation(currentAnimation, true, frame);
        }
    }

    public void setPosition(float x, float y) {
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public void deallocate() {
    }

    public void dispose() {
        owner = null;
        spineSkeleton = null;
        modelInstance = null;
        frames = null;
    }
}
