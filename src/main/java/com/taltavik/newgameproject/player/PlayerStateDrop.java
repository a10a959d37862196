/*
 * Handles a forced fast fall. On entry it raises fallSpeedMultiplier to 1.2, sets downward speed
 * to maxFallVelocity times that, and starts a timer of Player.dropDuration. Each frame the base
 * class moves the player and the in-air animation is reapplied. While the timer runs, touching
 * ground switches to land (6); once the timer has been stopped, the state switches to fall (5).
 * onExit restores the multiplier to 1.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Constants;

public class PlayerStateDrop extends PlayerStateMoveAbstract {
    public Timer dropTimer;
    public PlayerStateDrop(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        stateId = 30;
        dropTimer = new Timer(Player.dropDuration);
    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {
        // Ground events 10 and 11 and air event 13 are forwarded to the player; all other events
        // are ignored.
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
    public void onEnter(PlayerState previousState) {
        player.fallSpeedMultiplier = 1.2f;
        // Example: with maxFallVelocity 20, velocity.y starts at 24, which is downward since
        // applyMovement adds it to y.
        player.velocity.y = player.maxFallVelocity * player.fallSpeedMultiplier;
        dropTimer.start();
    }

    @Override
    public void onExit(PlayerState nextState) {
        // Undoes the raise from onEnter, so later states fall at the normal rate.
        player.fallSpeedMultiplier = 1;
    }

    public boolean exiting2 = false;
    @Override
    public void update() {
        if(exiting2) return;
        // exiting2 is a separate flag from the inherited exiting, so the base update is not
        // blocked by this guard.
        exiting2 = true;
        super.update();
        exiting2 = false;
    }

    @Override
    public PlayerState getNextState() {

        PlayerState nextState = super.getNextState();
        if (nextState != null) {
            return nextState;
        }

        playDropAnimation();

        // The finished timer is stopped here, and nextState treats a timer that is no longer
        // enabled as the cue to fall.
        if(dropTimer.isFinished())
            dropTimer.stop();

        return nextState();
    }

    public PlayerState nextState() {
        // The timer check comes first, so on the frame the drop ends the state goes to fall even
        // if the player is grounded.
        if(!dropTimer.isEnabled()){
            return manager.getState(5);
        }else {
            if(player.isOnGround)
                return manager.getState(6);
        }
        return null;
    }

    public final void playDropAnimation() {
        player.prepareAnimation();
        player.animation.setAnimation(Constants.Player.inAirAnim, false, -1);
    }

}
