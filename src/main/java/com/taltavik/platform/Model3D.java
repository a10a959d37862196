/*
 * Holds a 3D model, the instance used to draw it and its animation controller, and listens for the
 * controller's animation events. LoadTask loads the model from an internal file on whichever
 * thread runs it and marks the owner as loaded.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

/**
 * loaded is set by LoadTask once modelInstance has been assigned.
 */
public class Model3D implements AnimationController.AnimationListener {

    public ModelInstance modelBatch;
    public Model modelInstance;
    public AnimationController animationController;
    public boolean loaded;
    public boolean animating;

    static {
        new Vector3();
    }

    public static void prepare() {
    }

    public void playAnimation(String animation, int loops){
        if(animation != null) {
            // Passing this as the listener routes end and loop events to onEnd and onLoop below.
            animationController.setAnimation(animation, loops, this);
            throw null;
        } else {
            throw new IllegalArgumentException("animation not found!!!: " + animation);
        }
    }

    public boolean update() {
        // Advances the animation by a fixed step of 1/60 second per call, not by the real frame
        // time.
        animationController.update(0.016666668F);
        throw null;
    }

    public void refresh() {
        if(animating) return;
        animating = true;


        animating = false;
    }

    @Override
    public void onEnd(AnimationController.AnimationDesc animation) {
    }

    @Override
    public void onLoop(AnimationController.AnimationDesc animation) {
    }

    /**
     * Callers set modelAsset, fileName and owner before run; the owner's loaded flag becomes true
     * only after the model is assigned.
     */
    public static class LoadTask implements Runnable {
        public com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader modelAsset;
        public String fileName;
        public Model3D owner;

        @Override
        public void run() {
            owner.modelInstance = this.modelAsset.loadModel(Gdx.files.getFileHandle(fileName, Files.FileType.Internal));
            owner.loaded = true;
        }
    }
}
