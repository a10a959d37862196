/*
 * Counts a streak of hits in a Spine label that follows the player, using the same enter, looping
 * idle, update and timed exit cycle as the combo text. Each trigger adds a hit, and once idle has
 * been reached it also restarts the timer. When update() sees the timer expire it plays the exit
 * animation, and exit's completion ends the streak. A streak above the player's maxHitCount
 * replaces that value and raises the high-score label through HUDManager before hitCount returns
 * to zero.
 */
package com.taltavik.newgameproject.hud;

import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class HUDHitText implements AnimationEventListener {

    public static final int hitEnterAnim = PlatformService.getAnimationId("enter");
    public static final int hitExitAnim = PlatformService.getAnimationId("exit");
    public static final int hitIdleAnim = PlatformService.getAnimationId("idle");
    public static final int hitUpdateAnim = PlatformService.getAnimationId("update");
    public SpineSkeleton skeleton;
    public float boneX;
    public float boneY;
    public boolean active;
    public int hitCount;
    public Timer timer;

    public HUDHitText() {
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
        if (animation == hitEnterAnim) {
            skeleton.setAnimation(hitIdleAnim, true);
            // The timer starts only after enter has finished, so hits during enter add to the
            // count without extending the display.
            timer.start();
        } else if (animation == hitUpdateAnim) {
            skeleton.setAnimation(hitIdleAnim, true);
        } else if (animation == hitExitAnim) {
            active = false;
            // a finished hit streak longer than the best one becomes the new best
            if (hitCount > ViewGameplay.getPlayer().maxHitCount) {
                ViewGameplay.getPlayer().maxHitCount = hitCount;
                HUDManager.addHighScore();
            }
            hitCount = 0;
        }
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String event) {

    }

    public void release() {
    }

    public void trigger() {
        // The hit is counted before any animation check, so a trigger absorbed during enter still
        // lengthens the streak.
        hitCount++;
        if (!active) {
            skeleton.setAnimation(hitEnterAnim, false);
        } else {
            int animation = skeleton.currentAnimation;
            if (animation == hitIdleAnim || animation == hitExitAnim || animation == hitUpdateAnim) {
                timer.start();
                skeleton.setAnimation(hitUpdateAnim, false);
            } else if (animation != hitEnterAnim) {
                skeleton.setAnimation(hitEnterAnim, false);
            }
        }
        active = true;
    }

    public void update() {
        if (timer.update()) {
            skeleton.setAnimation(hitExitAnim, false);
            timer.stop();
        }
        // While exit plays, the stored position is kept, so the label leaves from where the streak
        // ended instead of following the player. The skeleton is still placed and advanced every
        // frame.
        if (skeleton.currentAnimation != hitExitAnim) {
            boneX = ViewGameplay.getPlayer().position.x;
            boneY = ViewGameplay.getPlayer().position.y - (ViewGameplay.getPlayer().animation.getHeight() * ViewGameplay.getPlayer().getScaleY());
        }

        float screenX = Utility.toScreenX(boneX);
        float screenY = Utility.toScreenY(boneY);
        skeleton.skeleton.setX(screenX);
        skeleton.skeleton.setY(screenY);
        skeleton.update();
    }
}
