/*
 * Handles picking up a prop. On entry it disables shooting and plays the pickup animation. Event
 * 14 makes pickedEntity the player's heldProp and calls its onFinish. When an animation ends, the
 * state returns to stand (2).
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.Constants;

public class PlayerStatePickUpProp extends PlayerState {
    public boolean pickedUp;
    public Entity pickedEntity;
    public PlayerStatePickUpProp(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        stateId = 35;
    }

    @Override
    public void onAnimationEnd(int animationId) {
        pickedUp = true;
    }
    public PlayerState nextState(){
        if(pickedUp)
        return manager.getState(2);

        return null;
    }
    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {
        switch (name){
            case 14:
                // pickedEntity must be set before event 14 fires, since onFinish is called on it
                // at once.
                player.heldProp = pickedEntity;
                player.heldProp.onFinish();
                break;
        }

    }

    @Override
    public void onEnter(PlayerState previousState) {
        // Reset so that a pickup which finished earlier does not end this one immediately.
        pickedUp = false;
        player.setShootingEnabled(false);
        player.animation.setAnimation(Constants.Player.propsPickUpAnim, true, 1);
    }

    @Override
    public void onExit(PlayerState nextState) {

    }

    @Override
    public PlayerState getNextState() {

        return nextState();
    }
}
