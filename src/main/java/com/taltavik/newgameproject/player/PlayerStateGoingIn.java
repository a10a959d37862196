/*
 * Plays the going-in sequence. On entry it blocks input, turns on skipGroundCheck, plays the
 * going-in animation and sets isGoingIn. It never chooses a next state itself. On exit isGoingIn
 * is cleared, and skipGroundCheck is cleared only if the player does not still require it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.Constants;

public class PlayerStateGoingIn extends PlayerState{

    public PlayerStateGoingIn(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = 31;
    }

    public PlayerState nextState(){
        return null;
    }
    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onEnter(PlayerState previousState) {
        ControllerManager.blockInput(1);
        player.skipGroundCheck = true;
        player.animation.setAnimation(Constants.Player.goingInAnim, true, 1);
        player.isGoingIn = true;
    }

    @Override
    public void onExit(PlayerState nextState) {
        player.isGoingIn = false;
        // skipGroundCheck stays true while player.shouldSkipGroundCheck() reports it is still
        // needed.
        if(!player.shouldSkipGroundCheck())
            player.skipGroundCheck = false;
    }

    @Override
    public PlayerState getNextState() {
        return nextState();
    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {

    }

}
