/*
 * Special attack state, id 36, that runs a three-phase sequence from getNextState. In the approach
 * phase the player slides toward a point 400 units behind its facing side, level with the target.
 * In the strike phase it dashes forward 40 units per call until it is within 200 units of the
 * target, and in the finish phase it waits. Animation ends chain hulkStand to the chosen start
 * animation, hit to end, and end to stand; the last sets finished, so the manager is asked for
 * state 2.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;

public class PlayerStateSpecial extends PlayerState {

    public static int STATE_APPROACH = 1,
            STATE_STRIKE = 4,
            STATE_FINISH = 3;

    public int specialState;

    public int startAnimId;
    public int endAnimId;
    public int hitAnimId;

    public boolean finished;

    public float targetX;

    public Bone impactEffect;
    public Bone vfxEffect1;
    public Bone vfxEffect;

    public PlayerStateSpecial(Player player, PlayerStateManager manager) {
        super(player, manager);
        stateId = 36;

        impactEffect = player.animation.spineSkeleton.skeleton.findBone("impact");
        vfxEffect1 = player.animation.spineSkeleton.skeleton.findBone("vfx1");
        vfxEffect = player.animation.spineSkeleton.skeleton.findBone("vfx");
    }

    @Override
    public void onAnimationEnd(int animID) {

        if(animID == Constants.Player.hulkStandAnim){
            player.animation.setAnimation(startAnimId,false,-1);

        } else if(animID == endAnimId){
            player.animation.setAnimation(Constants.Player.standAnim, false, -1);
            finished = true;

        } else if(animID == hitAnimId){
            player.animation.setAnimation(endAnimId, false, 1);
        }
    }

    @Override
    public void onEnter(PlayerState previousState) {

        // Animation ids are picked first so that onAnimationEnd and the strike phase compare
        // against this run's set.
        chooseSpecialAnimIds();
        player.specialInProgress = true;
        finished = false;
        specialState = STATE_APPROACH;

        player.setPhysicsEnabled(false);

        player.prepareSpecial();

        //update animation
        player.animation.setAnimation(Constants.Player.hulkRunAnim, false, -1);

        // Facing must be set before targetX, because the sign of the offset comes from
        // facingDirection.
        faceTargetDirection();

        // Example: a player at x 900 facing 1 gives 900 - 400 = 500. With camera edges at 0 and
        // 1920, the bounds are 100 and 1820, so 500 stays.
        targetX = player.position.x - player.facingDirection * 400;
        targetX = Utility.clamp(CameraController.getLeft() + 100, CameraController.getRight() - 100, targetX);

    }

    @Override
    public void onExit(PlayerState state) {
        player.specialInProgress = false;
        player.setSpeedMultiplier(1);
    }

    @Override
    public PlayerState getNextState() {

        updateSpecialMovement();

        return nextStateIfDone();

    }

    public PlayerState nextStateIfDone() {

        if(finished) return manager.getState(2);

        return null;
    }

    public final void chooseSpecialAnimIds(){
        // Choose random special attack animset
        switch(PlatformService.randomInt(3)){

            case 0:
                startAnimId = PlatformService.getStringId("specialAttackA");
                hitAnimId = PlatformService.getStringId("specialAttackA1");
                endAnimId = PlatformService.getStringId("specialAttackA2");
                break;

            case 1:
                startAnimId = PlatformService.getStringId("specialAttackB");
                hitAnimId = PlatformService.getStringId("specialAttackB1");
                endAnimId = PlatformService.getStringId("specialAttackB2");
                break;

            case 2:
                startAnimId = PlatformService.getStringId("specialAttackC");
                hitAnimId = PlatformService.getStringId("specialAttackC1");
                endAnimId = PlatformService.getStringId("specialAttackC2");
                break;
        }
    }
    /**
     * Facing depends on which side of the camera's centre the target stands, not on the player's
     * position. It needs a non-null targetEntity.
     */
    public final void faceTargetDirection(){
        // Face target
        if(player.targetEntity.position.x > CameraController.getCenterX()) player.facingDirection = 1;
        else player.facingDirection = -1;
        player.moveDirection = player.facingDirection;
    }
    public final void updateSpecialMovement(){

        if(specialState == STATE_APPROACH){

            faceTargetDirection();

            // Move towards the target position
            player.position.y = Utility.approach(player.position.y, player.targetEntity.position.y, 40);
            // The exit check uses the same 40 as the step passed to approach, so it accepts any
            // position within one step of the goal on both axes.
            player.position.x = Utility.approach(player.position.x, targetX, 40);

            // Exit condition
            if(Math.abs(player.position.y - player.targetEntity.position.y) <= 40 && Math.abs(player.position.x - targetX) <= 40){
                specialState = STATE_STRIKE;

                // Playing hulkStand here leads, through onAnimationEnd, to the start animation
                // that the strike phase waits for.
                player.animation.setAnimation(Constants.Player.hulkStandAnim, false, 1);
            }
        }

        else if(specialState == STATE_STRIKE){

            // Only advance once the start animation is playing
            if(player.animation.currentAnimation != startAnimId) return;

            player.position.y = Utility.approach(player.position.y, player.targetEntity.position.y,1);
            // X advances a fixed 40 units per call in moveDirection, while y closes in with a step
            // of 1. Example: from 1000 units away, the 200-unit check passes after 20 calls.
            player.position.x += player.moveDirection * 40;

            // Target Reached
            if(Math.abs(player.position.x - player.targetEntity.position.x) <= 200){

                specialState = STATE_FINISH;
                player.animation.setAnimation(hitAnimId,false,1);
            }

        }

        else if(specialState == STATE_FINISH){

            //wait for animation to finish
        }
    }

    @Override
    public void onInterrupt(int reason) {
    }

    @Override
    public void onAnimationEvent(int eventID, float trackTime, String data) {

        boolean loopSfx = false;
        if(eventID == 10){

            if(player.animation.currentAnimation == endAnimId) loopSfx = true;
            // Sound for event 10 loops with a fade-in of 100 while the end animation plays;
            // otherwise it plays once with a fade-in of 0.01.
            float soundFadeInDuration = loopSfx ? 100 : 0.01f;
            player.playSpecialEffect(data, false, soundFadeInDuration, loopSfx);
        }

        // Events 50 and 60 start the gameplay view's special-attack effect on the target with 101
        // and 102, and events 51 or 61 stop it.
        if(eventID == 50) ViewGameplay.getInstance().specialAttackEffect.start(101, player.targetEntity);

        if(eventID == 60) ViewGameplay.getInstance().specialAttackEffect.start(102, player.targetEntity);

        if(eventID == 51 || eventID == 61) ViewGameplay.getInstance().specialAttackEffect.stop();

        if(eventID == 19) {

            // VFX from events 19, 20 and 21 spawn at the vfx, impact and vfx1 bones. They are
            // mirrored or flipped when the player faces -1, and a null spawn result is skipped.
            VFX vfx = VFX.spawnOnPoint(VFX.SMOKE_DASH, vfxEffect, false, 1, player);

            if(vfx != null) vfx.mirrored = player.facingDirection == -1;
        }

        if(eventID == 20) {

            VFX vfx = VFX.spawnOnPoint(VFX.SPL_ATTACK_IMPACT, impactEffect, false, 1, player);

            if(vfx != null) vfx.mirrored = player.facingDirection == -1;
        }

        if(eventID == 21){

            AdditiveVFX vfx = AdditiveVFX.spawnOnEntity(AdditiveVFX.dashId, 1, player, false, vfxEffect1);
            if(vfx != null) vfx.flipped = player.facingDirection == -1;
        }
    }


    /**
     * Writes the target straight onto the player, where faceTargetDirection and the movement
     * phases read it.
     */
    public void setTargetEntity(Entity targetEntity){
        player.targetEntity = targetEntity;
    }
}
