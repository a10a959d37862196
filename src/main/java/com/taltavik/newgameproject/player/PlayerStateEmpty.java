/*
 * A placeholder state with id -1 that sets the idle animation on entry and never requests a
 * transition. The manager's first init uses it as the previous state when no state exists yet.
 */
package com.taltavik.newgameproject.player;

public class PlayerStateEmpty extends PlayerState {

    public PlayerStateEmpty(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = -1;
    }

    @Override
    public void onAnimationEnd(int animationId) {

    }
    public static void initAnimations(){

    }

    public PlayerState nextState(){
        return null;
    }

    public boolean exiting = false;
    @Override
    public void update() {
        if(exiting) return;
        exiting = true;
        super.update();
        exiting = false;
    }

    @Override
    public void onEnter(PlayerState previousState) {

        // Uses the idle animation from the player's animationConfig, not a Constants entry.
        player.animation.setAnimation(player.animationConfig.idleAnimation, false, -1);
    }

    @Override
    public void onExit(PlayerState nextState) {

    }

    @Override
    public PlayerState getNextState() {
        return nextState();
    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {

    }

}
