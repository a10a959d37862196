/*
 * Idle standing state, id 2, the id that the pick-up, run and special states request from the
 * manager when they end. getNextState always returns null, so this state never picks a successor
 * itself. Animation events 10 and 11 are passed on to the player.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Timer;

public class PlayerStateStand extends PlayerState {

    public Timer idleTimer;

    // Guards against re-entrant calls
    public boolean inUpdate = false;

    public PlayerStateStand(Player player, PlayerStateManager playerStateController) {
        super(player, playerStateController);

        this.stateId = 2;

        idleTimer = new Timer(Player.IDLE_DURATION);

    }

    @Override
    public void update(){

        // Calls made while the base update runs return at once, so the base update runs once per
        // outer call.
        if(inUpdate) return;

        inUpdate = true;

        if(idleTimer != null) idleTimer.stop();
        idleTimer = null;

        super.update();
        inUpdate = false;
    }

    @Override
    public void onEnter(PlayerState previousState) {

        // previousState must not be null, because its stateId is read below.
        idleTimer.start();

        // Advance the animation twice when coming from state 9
        if(previousState.stateId == 9){

            resetStandState();

            player.animation.update();
            player.animation.update();

        }
    }

    @Override
    public void onExit(PlayerState state) {
        idleTimer.reset();
    }

    public PlayerState nextStateIdle() { return null; }

    @Override
    public PlayerState getNextState() {

        resetStandState();

        return nextStateIdle();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFixedUpdate() {

    }

    public final void resetStandState(){


    }

    @Override
    public void onAnimationEnd(int animID) {

    }

    @Override
    public void onAnimationEvent(int eventID, float trackTime, String data) {

        // forward supported events
        if(eventID == 10 || eventID == 11){
            player.forwardAnimationEvent(eventID, trackTime, data);
        }
    }
}
