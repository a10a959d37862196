/*
 * Base class for the player's states. Each state holds its player and its state manager, and
 * subclasses supply the work on entry and exit, the next state to switch to, and the animation
 * callbacks. exitState, resolveNextState and enterState are final wrappers over onExit,
 * getNextState and onEnter. The subclasses here return null from getNextState while they are not
 * done.
 */
package com.taltavik.newgameproject.player;

public abstract class PlayerState {
    public final Player player;
    public final PlayerStateManager manager;

    /**
     * Set by each subclass constructor, e.g. 32 for attack and 29 for dash.
     */
    public int stateId;
    public boolean updating = false;

    public PlayerState(Player player, PlayerStateManager manager){
        this.player = player;
        this.manager = manager;
    }

    public void update(){
        if(updating) return;
        updating = true;

        updating = false;
    }

    public void onStart(){}

    public void onFixedUpdate(){}

    public void onPause(){}

    public void onResume(){}

    public static void initAnimations(){}

    public static void disposeAnimations(){}

    public abstract void onAnimationEnd(int animId);

    public abstract void onAnimationEvent(int eventCode, float eventDuration, String eventName);

    public void onInterrupt(int newStateId) {
    }


    public final void exitState(PlayerState newState){
        onExit(newState);
    }
    public abstract PlayerState getNextState();

    public final PlayerState resolveNextState(){
        return getNextState();
    }

    public final void enterState(PlayerState oldState){
        onEnter(oldState);
    }
    public abstract void onEnter(PlayerState oldState);

    public abstract void onExit(PlayerState newState);


}
