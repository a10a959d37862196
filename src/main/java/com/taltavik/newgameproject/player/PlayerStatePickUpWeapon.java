/*
 * Plays the weapon pick-up animation with player physics turned off, and on animation event 14
 * equips pickedWeapon and hides its world object through onFinish. When any animation ends,
 * pickedUp becomes true, and the next getNextState call asks the manager for state 2, the id
 * PlayerStateStand gives itself.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;

public class PlayerStatePickUpWeapon extends PlayerState {

    public boolean pickedUp;
    /**
     * Must be set by the caller before event 14 fires, because the handler dereferences it.
     */
    public PlayerWeapon pickedWeapon;

    public PlayerStatePickUpWeapon(Player player, PlayerStateManager manager) {
        super(player, manager);

        this.stateId = 34;
    }

    @Override
    public void onAnimationEnd(int animID) {

        pickedUp = true;

    }

    @Override
    public void onEnter(PlayerState previousState) {

        player.setPhysicsEnabled(false);
        pickedUp = false;

        player.animation.setAnimation(Constants.Player.weaponPickUpAnim,true,1);

    }

    @Override
    public void onExit(PlayerState state) {

    }

    @Override
    public PlayerState getNextState() {
        return nextStateIfPickedUp();
    }

    public PlayerState nextStateIfPickedUp() {

        if(pickedUp){
            return manager.getState(2);
        }

        return null;
    }

    @Override
    public void onAnimationEvent(int eventIndex, float trackTime, String data) {

        if(eventIndex == 14){

            player.heldWeapon = pickedWeapon;

            player.equipWeapon(player.heldWeapon.weaponName);

            // hide the picked-up weapon object
            player.heldWeapon.onFinish();

        }
    }

}
