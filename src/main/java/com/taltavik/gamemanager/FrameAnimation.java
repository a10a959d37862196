package com.taltavik.gamemanager;

import com.taltavik.platform.SpriteFrame;

/**
 * An entity animation that shows a run of sprite frames, each for the same time.
 */
public class FrameAnimation extends Animation {
    public static final float FRAME_MS = 1000f / 60f;

    /** Time in ms that each frame shows. */
    public int frameTime;
    public float frameElapsed;

    public FrameAnimation(Entity owner) {
        this.owner = owner;
    }

    /**
     * Frames of animation 0; frameTime is the ms that each frame shows.
     */
    @Override
    public void setFrames(SpriteFrame[] frames, int frameTime) {
        this.frames = new SpriteFrame[][]{frames};
        this.frameTime = frameTime;
    }

    @Override
    public void setAnimation(int animationId, boolean reset, int loopCount) {
        if (animationId == currentAnimation && !reset) {
            return;
        }
        currentAnimation = animationId;
        currentFrame = 0;
        frameElapsed = 0;
        frame = loopCount;
    }

    /**
     * Shows the next frame once its time is up; after the last frame of the last loop the owner
     * is told the animation is complete, and the last frame stays.
     */
    @Override
    public void update() {
        if (frames == null || currentAnimation < 0 || frame == 0) {
            return;
        }
        frameElapsed += FRAME_MS;
        if (frameElapsed < frameTime) {
            return;
        }
        frameElapsed -= frameTime;
        currentFrame++;
        if (currentFrame < frames[currentAnimation].length) {
            return;
        }
        if (frame > 0) {
            frame--;
        }
        if (frame == 0) {
            currentFrame = frames[currentAnimation].length - 1;
            if (owner != null) {
                owner.onAnimationComplete(currentAnimation);
            }
        } else {
            currentFrame = 0;
        }
    }

    @Override
    public int getWidth() {
        return frames == null ? 0 : frames[currentAnimation < 0 ? 0 : currentAnimation][currentFrame].region.getRegionWidth();
    }

    @Override
    public int getHeight() {
        return frames == null ? 0 : frames[currentAnimation < 0 ? 0 : currentAnimation][currentFrame].region.getRegionHeight();
    }
}
