/*
 * Holds one instance of each player state, keyed by its id, and routes frame updates, animation
 * events, animation completion and hits to the current state. The constructor fills the map, and
 * init enters stand (2). Each switch goes through changeState, which sets currentState before
 * calling exitState on the old state and enterState on the new one, so both hooks already see the
 * new state as current. onHit, startHurt and startSpecial prepare their target state before
 * switching to it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;

public class PlayerStateManager {
    public Player player;
    public PlayerState currentState;
    /**
     * Keys match each state's stateId, so getState(id) returns the state that sets that id.
     */
    public DictionaryKeyValue<Integer, PlayerState> states;
    public PlayerStateManager(Player player){
        this.player = player;
        states =new DictionaryKeyValue<>();

        states.put(8, new PlayerStateDie(player, this));
        states.put(-1, new PlayerStateEmpty(player, this));
        states.put(5, new PlayerStateFall(player, this));
        states.put(31, new PlayerStateGoingIn(player, this));
        states.put(32, new PlayerStateAttack(player, this));
        states.put(30, new PlayerStateDrop(player, this));
        states.put(34, new PlayerStatePickUpWeapon(player, this));
        states.put(35, new PlayerStatePickUpProp(player, this));
        states.put(36, new PlayerStateSpecial(player, this));
        states.put(121, new PlayerStatePlaneFly(player, this));
        states.put(24, new PlayerStateVictory(player, this));
        states.put(4, new PlayerStateJump(player, this));
        states.put(6, new PlayerStateLand(player, this));
        states.put(3, new PlayerStateRun(player, this));
        states.put(2, new PlayerStateStand(player, this));
        states.put(29, new PlayerStateDash(player, this));
        states.put(33, new PlayerStateHurt(player, this));
        states.put(24, new PlayerStateVictory(player, this));

        createStates();
        init();
    }

    public void init(){
        // On the first call currentState is null, so the empty state (-1) is passed as previous
        // and no exit runs; on later calls the current state exits into stand.
        PlayerState previousState = currentState != null ? currentState : getState(-1);
        if (this.currentState != null)
            this.currentState.exitState(getStandState());
        this.currentState = getStandState();
        this.currentState.enterState(previousState);
    }

    public boolean updating = false;
    public void lateUpdate(){
        currentState.onResume();
    }
    public void updateCurrentState(){
        // The state is changed only when resolveNextState returns a non-null state.
        PlayerState nextState = this.currentState.resolveNextState();
        if(nextState != null)
            changeState(nextState);
    }

    public void onEvent(int name, float time, String eventFrom){
        currentState.onAnimationEvent(name, time, eventFrom);
    }

    public void onAnimationComplete(int index){
        currentState.onAnimationEnd(index);
    }

    public void onHit(Entity attackerEntity, int weaponType, boolean knockedOut) {
        // Hits are ignored during victory (24) and while already dying (8).
        if(currentState.stateId == 24){
            return;
        }
        if (isDying())
            return;
        if (player.heldItem != null) {
            player.heldItem.setHidden(true);
        }
        PlayerState playerState = getDieState(weaponType);
        ((PlayerStateDie)playerState).onHit(attackerEntity, weaponType, knockedOut);
        // Stops spawning on each child of type 353 whose spawn timer is enabled; the cast relies
        // on type 353 being a BulletSpawner.
        ArrayList<Entity> children = ViewGameplay.playerQuery.getPlayer().children;
        if (children != null) {
            Iterator<Entity> it = children.iterator();
            while (it.hasNext()) {
                Entity child = it.next();
                if (child != null) {
                    if (child.typeId == 353) {
                        BulletSpawner bulletSpawner = (BulletSpawner) child;
                        if(bulletSpawner.spawnTimer.isEnabled())
                            bulletSpawner.deactivateSpawning();
                    }

                }
            }
        }
        changeState(playerState);
    }
    /**
     * Returns the die state (8) for every weaponType.
     */
    public final PlayerState getDieState(int weaponType) {
        return getState(8);
    }

    public boolean isDying(){
        return currentState.stateId == 8;
    }

    public void changeState(PlayerState state) {
        // currentState is updated before the exit and enter calls, so hooks that read the manager
        // see the new state.
        PlayerState previousState = currentState;
        this.currentState = state;
        previousState.exitState(state);
        state.enterState(previousState);
    }

    public void reset() {

    }

    public void onEntityEvent(int eventId, Entity data) {

    }

    public void startGoingIn() {
        changeState(states.get(31));
    }

    public void startAttack() {
        if(currentState.stateId != 32){
            changeState(states.get(32));
        }
    }

    public void startHurt(boolean canCheckKnockback, int knockbackDirection, boolean isFreeFall) {
        // When neither flag is set, any earlier pending knockback stays until
        // PlayerStateHurt.onExit clears it. When already hurt, changeState exits and re-enters the
        // same state.
        if (canCheckKnockback||isFreeFall) {
            ((PlayerStateHurt)states.get(33)).startKnockback(knockbackDirection, isFreeFall);
        }
        changeState(states.get(33));
    }

    public void startVictory() {
        if(currentState.stateId ==24)
            return;
        changeState(getState(24));

    }

    public void clearState() {
        // updating blocks re-entry while the final update runs; afterwards currentState is null
        // until init runs again.
        if(updating)
            return;
        updating = true;
        if(currentState != null)
            currentState.update();
        currentState = null;
        updating = false;
    }

    public PlayerState getState(int stateId){
        return states.get(stateId);
    }

    public final PlayerState getStandState() {
        return getState(2);
    }

    public final void createStates(){
    }

    public boolean canTransition(){
        return true;
    };
    public boolean isLocked(){
        return false;
    };

    public void startSpecial(GameObject uiOnGoing) {
        int stateId =currentState.stateId;
        boolean changeState=true;
        PlayerState newState=states.get(36);
        // An active special is interrupted with 623 rather than re-entered; otherwise the target
        // is set before the switch.
        if(stateId == 36){
            newState.onInterrupt(623);
            changeState=false;
        }
        if(changeState) {
            ((PlayerStateSpecial)newState).setTargetEntity(uiOnGoing);
            changeState(newState);
        }
    }
}
