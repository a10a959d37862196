/*
 * Spine overlay for the player's special attack, which also redraws the player and gun on top of
 * it. start sets the player's specialAttackActive and isRunning, picks the animation set by effect
 * type and plays the entry. The entry's completion starts the loop, stop plays the exit, and the
 * exit's completion clears both flags. While running, update keeps the overlay centred on the
 * camera.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ScreenSpecialAttackEffect implements AnimationEventListener {
    public int entryAnimId;
    public int loopAnimId;
    public int exitAnimId;
    public boolean isRunning;
    public SpineSkeleton skeleton;


    public ScreenSpecialAttackEffect() {
        BitmapCacher.loadRedScreen();
        // Uses the same skeleton data that ScreenRedEffect loads through
        // BitmapCacher.loadRedScreen.
        skeleton = new SpineSkeleton(this, BitmapCacher.redScreenSkeleton);

        float aspectRatio= (float)Gdx.app.getGraphics().getHeight() /Gdx.app.getGraphics().getWidth();


    }

    public void render(PolygonSpriteBatch gl, Point mirror) {
        if (!isRunning) return;

        if (Debug.hideEffects || CameraController.isCinematic()) return;

        // Draw order matters: the overlay goes first, then the gun and the player skeleton on top
        // of it, all with the same mirror.
        SpineSkeleton.render(gl, skeleton.skeleton, mirror);
        SpineSkeleton.render(gl, ViewGameplay.getPlayer().gunAnimation.animation.spineSkeleton.skeleton,mirror);
        //render player
        SpineSkeleton.render(gl, ViewGameplay.getPlayer().animation.spineSkeleton.skeleton,mirror);

    }

    public final void playExitAnimation() {
            skeleton.playAnimation(exitAnimId, 1);

    }

    public final void playEntryAnimation() {
        skeleton.playAnimation(entryAnimId, 1);
    }

    /**
     * Plays the exit without checking isRunning; the flags clear only once the exit completes.
     */
    public void stop() {

            playExitAnimation();

    }

    public void update() {
        if (!isRunning) return;
        // Scaling by the inverse of the scale setting cancels it out: a scale of 2 gives a root
        // scale of 0.5.
        skeleton.skeleton.getRootBone().setScale(1f / GameManager.scaleSettings.getScale());
        skeleton.skeleton.setPosition(CameraController.getCenterX(), CameraController.getCenterY());
        skeleton.update();
        skeleton.skeleton.getRootBone().setRotation(90);
    }

    @Override
    public void onAnimationComplete(int trackIndex) {
        if (trackIndex == entryAnimId) {
            // The loop is played with -1, where the entry and exit are played with 1.
            skeleton.playAnimation(loopAnimId, -1);
        } else if (trackIndex == exitAnimId) {
            isRunning = false;
            ViewGameplay.getPlayer().specialAttackActive = false;
        }
    }

    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    /**
     * Types 101 and 102 each pick their own animation set. Any other type keeps the ids from the
     * last call (0 before any call) and plays that entry.
     */
    public void start(int effectType, Entity killedEnemy) {
        ViewGameplay.getPlayer().specialAttackActive = true;
        isRunning = true;

        if (effectType == 101) {
            entryAnimId = PlatformService.getAnimationId("blackEnter");
            loopAnimId = PlatformService.getAnimationId("blackLoop");
            exitAnimId = PlatformService.getAnimationId("blackExit");
        } else if (effectType == 102) {
            entryAnimId = PlatformService.getAnimationId("motionEnter");
            loopAnimId = PlatformService.getAnimationId("motionLoop");
            exitAnimId = PlatformService.getAnimationId("motionExit");
        }
        playEntryAnimation();
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {
    }

    public boolean isActive() {
        return isRunning;
    }
}
