package com.taltavik.gamemanager;

import c.b.a.t.l.a_2;

import com.taltavik.platform.PlatformService;

public class Model3DAnimation extends Animation {

    public a_2 model;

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
        // Requires model to be set; dispose() sets it to null.
        return (int) model.b();
    }

    @Override
    public int getHeight() {
        return (int) model.c();
    }

    /**
     * Moves, rotates and scales the model's transform to its owner and notifies the owner when the animation is done.
     */
    @Override
    public void render() {
        // The model's transform follows the owner's position and scale on every render.
        modelInstance.b.a.b(owner.position.x, owner.position.y, owner.position.z);
        modelInstance.b.a.a(0.0f, 0.0f, 1.0f, 0.0f);
        modelInstance.b.a.a(owner.getScaleX(), owner.getScaleY(), owner.getScaleZ());
        // frame holds the loop count given to playAnimation(), so a loop count of -1 never reports
        // completion.
        if (modelInstance.b()) {
            if (frame >-1) {
                owner.onAnimationComplete(animationId);
            }
        }
    }

    @Override
    public void deallocate() {
        modelInstance = null;
    }

    @Override
    public void playAnimation(int animationId, boolean reset, int loopCount) {
        // The same id only restarts when reset is true; a different id always starts.
        if (this.animationId == animationId) {
            if (reset) {
                modelInstance.a(PlatformService.getAnimationName(animationId), loopCount);
                this.frame = loopCount;
            }
        } else {
            modelInstance.a(PlatformService.getAnimationName(animationId), loopCount);
            this.frame = loopCount;
        }
        this.animationId = animationId;
    }

    @Override
    public void setAnimationFrame(int frame) {
        this.frame = frame;
    }
}
