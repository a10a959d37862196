/*
 * Moves the player through a dash. On entry it starts the roll animation, takes speed from
 * dashSpeed and direction from dashRight, and spawns smoke and dash effects at two skeleton bones
 * when effects are on. Each movement step subtracts dashFriction from the speed and advances the
 * position by speed times direction times deltaTime; the dash counts as finished once speed
 * reaches zero. getNextState first defers to the movement base class, then returns the manager's
 * state 2 once finished, clearing both dash direction flags.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;

public class PlayerStateDash extends PlayerStateMoveAbstract {

    public boolean dashFinished;
    /**
     * Bones are looked up once in the constructor; Spine's findBone returns null for a name the
     * skeleton lacks.
     */
    public final Bone dashSmokeEffect;
    public final Bone dashEffect;

    public Timer dashTimer ;
    public  PlayerStateDash(Player player, PlayerStateManager manager) {
        super(player, manager);
        stateId = 29;
        dashTimer = new Timer(0.4f);

        dashSmokeEffect = player.animation.spineSkeleton.skeleton.findBone("dashSmoke");
        dashEffect = player.animation.spineSkeleton.skeleton.findBone("dash");
    }
    public boolean facingRight = false;
    public boolean isUpdating = false;
    @Override
    public void update() {
        // Stops update from running again while it is already running.
        if(isUpdating) return;
        isUpdating = true;

        super.update();

        isUpdating = false;
    }

    @Override
    public void onEnter(PlayerState oldState) {
        this.player.animation.setAnimation(Constants.Player.rollAnim, false, -1);
        dashTimer.start();

        boolean dashLeft = this.player.dashLeft;
        facingRight = player.dashRight;

        // Speed is kept positive and the direction is carried in moveDirection, e.g. dashRight
        // false gives -1.
        this.player.velocity.x = Math.abs(this.player.dashSpeed);

        this.player.moveDirection = facingRight ? 1 : -1;

        this.dashFinished = false;

        player.isDashing = true;

        if(player.effectsEnabled){
            // The effects are flipped by facingDirection, which is separate from the dash
            // direction set above.
            VFX.spawnOnPointFlagged (VFX.DASH_SMOKE, dashSmokeEffect, false, 1,player. facingDirection == -1, dashSmokeEffect.getScaleX(), player);
            AdditiveVFX.spawnOnEntityFlipped(AdditiveVFX.playerDashId, 1, player.facingDirection == -1, player, false, dashEffect);
        }
    }

    @Override
    public void onExit(PlayerState newState) {

        // isDashing stays set while the dash input is still held.
        if(!player.isDashInputHeld())
            this.player.isDashing = false;
    }

    @Override
    public PlayerState getNextState() {
        PlayerState nextState = super.getNextState();
        if (nextState != null) return nextState;
        // The timer only stops itself here; only the speed reaching zero ends the dash.
        if (dashTimer.update()) {
            dashTimer.stop();
        }

        return getNextStateAfterDash();
    }

    @Override
    public void applyMovement() {
        this.player.velocity.x-= this.player.dashFriction;
        // With dashSpeed 30 and dashFriction 10, the steps move at 20 and then 10, and the third
        // step reaches 0, marks the dash finished and moves nothing.
        if(this.player.velocity.x<=0){
            dashFinished = true;
        }
        this.player.position.x+= this.player.velocity.x * this.player.moveDirection*this.player.deltaTime;
    }

    public PlayerState getNextStateAfterDash() {
        if(dashFinished){

            this.player.dashLeft = false;
            player.dashRight = false;

            return manager.getState(2);
        }
        return null;
    }

    @Override
    public void onAnimationEnd(int animId) {

    }

    @Override
    public void onAnimationEvent(int eventCode, float eventDuration, String eventName) {

    }

}
