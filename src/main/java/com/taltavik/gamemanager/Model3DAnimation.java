/*
 * Drives a 3D model instance as an entity's animation. Each update places the model's transform at
 * the owner's position and scale and reports finished animations back to the owner. setAnimation
 * starts an animation, named through PlatformService, and stores its loop count in frame, which
 * update checks before notifying the owner.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.math.collision.BoundingBox;

import com.taltavik.platform.PlatformService;

public class Model3DAnimation extends Animation {

    public BoundingBox model;

    public boolean disposing = false;


    @Override
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;
        model = null;
        super.dispose();
        disposing = false;
    }

    @Override
    public int getWidth() {
        // Width and height come from the bounding box, truncated to int, so a box 12.9 wide
        // reports 12. dispose sets the box to null, so these must not be called afterward.
        return (int) model.getWidth();
    }

    @Override
    public int getHeight() {
        return (int) model.getHeight();
    }

    /**
     * Moves, rotates and scales the model's transform to its owner and notifies the owner when the animation is done.
     */
    @Override
    public void update() {
        // The translation is set first and the scale applied after it; Matrix4.scale
        // post-multiplies, so the scale acts on the model around its own origin and leaves the
        // translation unchanged.
        modelInstance.modelBatch.transform.setToTranslation(owner.position.x, owner.position.y, owner.position.z);
        modelInstance.modelBatch.transform.rotate(0.0f, 0.0f, 1.0f, 0.0f);
        modelInstance.modelBatch.transform.scale(owner.getScaleX(), owner.getScaleY(), owner.getScaleZ());
        // frame holds the loop count given to setAnimation(), so a loop count of -1 never reports
        // completion.
        if (modelInstance.update()) {
            if (frame >-1) {
                owner.onAnimationComplete(currentAnimation);
            }
        }
    }

    @Override
    public void deallocate() {
        modelInstance = null;
    }

    @Override
    public void setAnimation(int animationId, boolean reset, int loopCount) {
        // Asking for the current animation again restarts it only when reset is true; otherwise
        // playback and the stored loop count stay as they were.
        if (this.currentAnimation == animationId) {
            if (reset) {
                modelInstance.playAnimation(PlatformService.getAnimationName(animationId), loopCount);
                this.frame = loopCount;
            }
        } else {
            modelInstance.playAnimation(PlatformService.getAnimationName(animationId), loopCount);
            this.frame = loopCount;
        }
        this.currentAnimation = animationId;
    }

    @Override
    public void setAnimationFrame(int frame) {
        this.frame = frame;
    }
}
