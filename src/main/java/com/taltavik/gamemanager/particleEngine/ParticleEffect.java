package com.taltavik.gamemanager.particleEngine;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.taltavik.newgameproject.AssetsBundleManager;

/**
 * A particle effect folder: "effect.p" (libGDX particle editor format) and the images it names,
 * side by side. The emitters are read at load, their images at preload. Effects step at a fixed
 * rate of 1/fps seconds per update, so a higher fps slows them down (slow motion).
 */
public class ParticleEffect {
    public static float fps = 60.0F;

    public String folder;
    public com.badlogic.gdx.graphics.g2d.ParticleEffect effect;
    public boolean imagesLoaded;

    public ParticleEffect(String folder) {
        this.folder = folder;
        effect = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        effect.loadEmitters(AssetsBundleManager.getFileHandle(folder + "effect.p"));
    }

    /**
     * A running copy that shares the template's emitter settings and images.
     */
    public ParticleEffect(ParticleEffect template) {
        template.loadImages();
        folder = template.folder;
        effect = new com.badlogic.gdx.graphics.g2d.ParticleEffect(template.effect);
        imagesLoaded = true;
    }

    public static void setFps(float framesPerSecond) {
        fps = framesPerSecond;
    }

    /**
     * Loads the images of every effect the manager has read so far.
     */
    public static void preload() {
        ParticleEffectManager manager = ParticleEffectManager.getInstance();
        for (int i = 0; i < manager.effects.size(); i++) {
            manager.effects.get(i).loadImages();
        }
    }

    public void loadImages() {
        if (!imagesLoaded) {
            effect.loadEmitterImages(AssetsBundleManager.getFileHandle(folder));
            imagesLoaded = true;
        }
    }

    public void start() {
        effect.start();
    }

    public void update() {
        effect.update(1.0F / fps);
    }

    public void draw(Batch batch, float x, float y) {
        effect.setPosition(x, y);
        effect.draw(batch);
    }

    public boolean isComplete() {
        return effect.isComplete();
    }
}
