/*
 * Handles falling through the air. Each frame the base class applies velocity, then the in-air
 * animation is set, and the state switches to land (6) once isOnGround is true. Ground events 10
 * and 11 and air event 13 are forwarded to the player.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;

public class PlayerStateFall extends PlayerStateMoveAbstract {
    public PlayerStateFall(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        stateId = 5;
    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {
        switch (name){
            case 10:
            case 11:
                player.handleGroundEvent(name, time, eventFrom);
                break;
            case 13:
                player.handleAirEvent(name, time, eventFrom);
                break;
        }
    }

    @Override
    public void onExit(PlayerState nextState) {

    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onEnter(PlayerState previousState) {

    }

    @Override
    public PlayerState getNextState() {

        // The base call applies movement and returns null, so the animation and ground check below
        // run every frame after the move.
        PlayerState nextState = super.getNextState();
        if (nextState != null) {
            return nextState;
        }

        playFallAnimation();

        return nextState();
    }

    public PlayerState nextState() {

        if (player.isOnGround) {
            return manager.getState(6);
        }

        return null;
    }

    public final void playFallAnimation() {
        player.prepareAnimation();
        player.animation.setAnimation(Constants.Player.inAirAnim, false, -1);
    }


    public boolean exiting3 = false;
    @Override
    public void update() {
        // exiting3 is its own flag, so the inherited update still runs its own guard
        // independently.
        if(exiting3) return;
        exiting3 = true;
        super.update();
        exiting3 = false;
    }

}
