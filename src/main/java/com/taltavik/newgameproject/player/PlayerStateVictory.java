/*
 * Victory state, id 24. Entering plays the victory animation. When it ends, the looping victory
 * stand animation starts and the player's finishVictory is called. getNextState always returns
 * null, so the state holds until other code changes it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;

public class PlayerStateVictory extends PlayerState {

    // Guards against re-entrant calls
    public boolean inUpdate = false;


    public PlayerStateVictory(Player player, PlayerStateManager manager) {
        super(player, manager);

        stateId = 24;

    }

    @Override
    public void onAnimationEnd(int animID) {

        if(animID == Constants.Player.victoryAnim){
            player.animation.setAnimation(Constants.Player.victoryStandAnim, true,-1);
            player.finishVictory();
        }
    }

    @Override
    public void onAnimationEvent(int eventIndex, float trackTime, String data) {

    }

    @Override
    public void onEnter(PlayerState previousState) {

        // update animation
        player.animation.setAnimation(Constants.Player.victoryAnim,false,1);

    }

    @Override
    public void onExit(PlayerState state) {

    }

    @Override
    public PlayerState getNextState() {

        return nextStateVictory();
    }

    @Override
    public void update(){

        // Calls made while the base update runs return at once, so the base update runs once per
        // outer call.
        if(inUpdate) return;

        inUpdate = true;
        super.update();
        inUpdate = false;
    }

    public PlayerState nextStateVictory(){
        return null;
    }
}
