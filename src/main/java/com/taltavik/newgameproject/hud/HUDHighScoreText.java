/*
 * Shows a high-score label as a Spine animation that follows the player on screen and hides itself
 * without a timer. Enter or update plays idle once, idle's completion plays exit, and exit's
 * completion clears active. trigger, reached through HUDManager.addHighScore, starts this sequence
 * or replays update if the label is already past enter. update() moves the skeleton to the player
 * each frame and advances it, and HUDManager draws it while active is true.
 */
package com.taltavik.newgameproject.hud;

import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class HUDHighScoreText implements AnimationEventListener {

    public static final int highScoreEnterAnim = PlatformService.getAnimationId("highScoreEnter");
    public static final int highScoreExitAnim = PlatformService.getAnimationId("highScoreExit");
    public static final int highScoreIdleAnim = PlatformService.getAnimationId("highScoreIdle");
    public static final int highScoreUpdateAnim = PlatformService.getAnimationId("highScoreUpdate");
    public SpineSkeleton skeleton;
    public float boneX;
    public float boneY;
    public boolean active;

    public HUDHighScoreText() {
        SkeletonResources skeletonData = new SkeletonResources("Images/GUI/GamePlayView/ComboText", 1f);
        skeleton = new SpineSkeleton(this, skeletonData);
        active = false;
        skeleton.skeleton.findBone("Bone");
    }

    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    @Override
    public void onAnimationComplete(int animation) {
        if (animation == highScoreEnterAnim || animation == highScoreUpdateAnim) {
            skeleton.setAnimation(highScoreIdleAnim, false);
        } else if (animation == highScoreIdleAnim) {
            skeleton.setAnimation(highScoreExitAnim, false);
        } else if (animation == highScoreExitAnim) {
            active = false;
        }
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String event) {

    }

    public void release() {
    }

    /**
     * A trigger during enter is absorbed. During idle, exit or update it replays update, which
     * leads back through idle and exit, so each trigger keeps the label up for roughly one more
     * cycle.
     */
    public void trigger() {
        if (!active) {
            skeleton.setAnimation(highScoreEnterAnim, false);
        } else {
            int animation = skeleton.currentAnimation;
            if (animation == highScoreIdleAnim || animation == highScoreExitAnim || animation == highScoreUpdateAnim) {
                skeleton.setAnimation(highScoreUpdateAnim, false);
            } else if (animation != highScoreEnterAnim) {
                skeleton.setAnimation(highScoreEnterAnim, false);
            }
        }
        active = true;
    }

    public void update() {
        boneX = ViewGameplay.getPlayer().position.x;
        // Places the label the player's scaled animation height away from the player's y before
        // converting to screen coordinates, e.g. y 500, height 100 and scale 0.8 give 420.
        boneY = ViewGameplay.getPlayer().position.y - (ViewGameplay.getPlayer().animation.getHeight() * ViewGameplay.getPlayer().getScaleY());

        float screenX = Utility.toScreenX(boneX);
        float screenY = Utility.toScreenY(boneY);
        skeleton.skeleton.setX(screenX);
        skeleton.skeleton.setY(screenY);
        skeleton.update();
    }
}
