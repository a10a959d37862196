/*
 * Full-screen red overlay played as a Spine animation. startEffect sets isActive and plays the
 * entry, the entry's completion plays the exit, and the exit's completion clears isActive. update
 * and render do nothing while isActive is false. render also skips drawing when effects are hidden
 * or the camera is in a cinematic.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ScreenRedEffect implements AnimationEventListener {
    public int entryAnimId;
    public int exitAnimId;

    public SpineSkeleton skeleton;
    public boolean isActive;

    public int effectType;

    public ScreenRedEffect(int effectType) {
        BitmapCacher.loadRedScreen();
        skeleton = new SpineSkeleton(this, BitmapCacher.redScreenSkeleton);
        // Centred on the screen once here and not moved again.
        skeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        // Height over width picks a horizontal stretch for the root bone: a display 2400 high by
        // 1080 wide gives 2.22 and so 1.3, while 1920 by 1080 gives 1.777 and falls through to
        // 1.05.
        float aspectRatio = (float) Gdx.app.getGraphics().getHeight() / Gdx.app.getGraphics().getWidth();
        if (aspectRatio > 2.11f) {
            skeleton.skeleton.getRootBone().setScale(1.3f, 1.0f);
        } else if (aspectRatio > 2.0f) {
            skeleton.skeleton.getRootBone().setScale(1.25f, 1.0f);
        } else if (aspectRatio > 1.78f) {
            skeleton.skeleton.getRootBone().setScale(1.2f, 1.0f);
        } else {
            skeleton.skeleton.getRootBone().setScale(1.05f, 1.0f);
        }


        this.effectType = effectType;
        entryAnimId = PlatformService.getAnimationId("hp_enter");
        PlatformService.getAnimationId("hp_loop");
        exitAnimId = PlatformService.getAnimationId("hp_exit");
    }

    public void render(PolygonSpriteBatch gl) {
        if (isActive) {
            if (!Debug.hideEffects && !CameraController.isCinematic())
                SpineSkeleton.render(gl, skeleton.skeleton);
        }
    }

    public final void playEnterAnimation() {
        skeleton.playAnimation(entryAnimId, 1);
    }

    public void startEffect() {
        // Only effect type 102 shakes the camera; any other type just plays the overlay.
        if (effectType == 102) {
            CameraController.shake(300, 30, 30);
        }

        isActive = true;
        playEnterAnimation();

    }

    /**
     * isActive is left set, so the effect keeps rendering until the exit animation completes.
     */
    public void stop() {
            playExitAnimation();

    }

    public void update() {
        if (!isActive) return;
        skeleton.update();
        // The rotation is set after every skeleton update, so the root bone stays at 90 degrees
        // whatever the animation does to it.
        skeleton.skeleton.getRootBone().setRotation(90);
    }

    @Override
    public void onAnimationComplete(int trackIndex) {
        // The entry's completion plays the exit; the exit's completion clears isActive.
        // While inactive, render and update do nothing.
        if (trackIndex == exitAnimId) {
            isActive = false;
        } else {
            // Any completion other than the exit's takes this branch, so the entry hands straight
            // over to the exit.
            playExitAnimation();
        }
    }

    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {
    }

    public final void playExitAnimation() {
            skeleton.playAnimation(exitAnimId, 1);

    }

}
