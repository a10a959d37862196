/*
 * Shows a combo counter as a Spine animation anchored near the left edge of the screen. The first
 * trigger plays the enter animation, and its completion starts a looping idle and the hide timer.
 * Each further trigger restarts the timer and plays an update animation that returns to idle. When
 * update() sees the timer expire it plays the exit animation, and that animation's completion
 * clears active and the count. HUDManager calls trigger through addCombo and update each frame,
 * and draws the skeleton while active is true.
 */
package com.taltavik.newgameproject.hud;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class HUDComboText implements AnimationEventListener {

    public static final int comboEnterAnim = PlatformService.getAnimationId("comboEnter");
    public static final int comboExitAnim = PlatformService.getAnimationId("comboExit");
    public static final int comboIdleAnim = PlatformService.getAnimationId("comboIdle");
    public static final int comboUpdateAnim = PlatformService.getAnimationId("comboUpdate");
    public SpineSkeleton skeleton;
    public float boneX;
    public float boneY;
    public boolean active;
    public int comboCount;
    public Timer timer;

    public HUDComboText() {
        SkeletonResources skeletonData = new SkeletonResources("Images/GUI/GamePlayView/ComboText", 1f);
        skeleton = new SpineSkeleton(this, skeletonData);
        active = false;
        timer = new Timer(2.0f);
        skeleton.skeleton.findBone("Bone");
    }

    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    @Override
    public void onAnimationComplete(int animation) {
        if (animation == comboEnterAnim) {
            skeleton.setAnimation(comboIdleAnim, true);
            timer.start();
        } else if (animation == comboUpdateAnim) {
            skeleton.setAnimation(comboIdleAnim, true);
        } else if (animation == comboExitAnim) {
            active = false;
            comboCount = 0;
        }
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String event) {

    }

    public void release() {
    }

    /**
     * Every call is counted, even one that lands during enter and changes nothing on screen. A
     * trigger during exit plays update and restarts the timer, so the combo goes on with
     * comboCount still rising. An animation outside the four restarts enter.
     */
    public void trigger() {
        comboCount++;
        if (!active) {
            skeleton.setAnimation(comboEnterAnim, false);
        } else {
            int animation = skeleton.currentAnimation;
            if (animation == comboIdleAnim || animation == comboExitAnim || animation == comboUpdateAnim) {
                timer.start();
                skeleton.setAnimation(comboUpdateAnim, false);
            } else if (animation != comboEnterAnim) {
                skeleton.setAnimation(comboEnterAnim, false);
            }
        }
        active = true;
    }

    public void update() {
        if (timer.update()) {
            skeleton.setAnimation(comboExitAnim, false);
            timer.stop();
        }
        // The anchor is taken from the screen size each frame, e.g. 64, 144 on a 1280 by 720
        // screen.
        boneX = GameManager.screenWidth * 0.05f;
        boneY = GameManager.screenHeight * 0.2f;
        skeleton.skeleton.setX(boneX);
        skeleton.skeleton.setY(boneY);
        skeleton.update();
    }
}
