/*
 * Handles landing. On entry it spawns a landing effect, plays the land animation, detaching any
 * gun first, and stops horizontal motion unless left or right is held. Each frame the base class
 * applies movement. While aiming, facing follows the aim and the aim is updated. The state
 * switches to stand (2) when an animation ends, and ground events 10 and 11 are forwarded to the
 * player.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;

public class PlayerStateLand extends PlayerStateMoveAbstract {
    /**
     * Looked up once at construction, so the player's skeleton must be built before the manager
     * creates its states.
     */
    public final Bone groundBone;
    public boolean landed;

    public PlayerStateLand(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = 6;
        groundBone = player.animation.spineSkeleton.skeleton.findBone("groundBone");
    }

    public PlayerState nextState() {

        if (landed) {
            return manager.getState(2);
        }
        return null;
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // Any animation end counts, not only the land animation.
        landed = true;
    }


    @Override
    public void onExit(PlayerState nextState) {

    }

    @Override
    public void onEnter(PlayerState previousState) {

        // The effect is spawned at groundBone.getWorldX(), half the animation height from position.y. It
        // is spawned before the land animation is set.
        VFX.spawnAt(VFX.PLAYER_LAND, groundBone.getWorldX(), player.position.y + player.animation.getHeight() * 0.5F, 1, player);
        playLandAnimation();
        // Reset on every entry so a previous landing does not end this one at once.
        landed = false;

        // Horizontal speed is kept only while a direction is held.
        if (!player.leftPressed && !player.rightPressed) {
            player.velocity.x = 0;

        }
    }

    public boolean exiting6 = false;
    @Override
    public void update() {
        if(exiting6) return;
        exiting6 = true;
        super.update();
        exiting6 = false;
    }

    @Override
    public PlayerState getNextState() {

        PlayerState nextState = super.getNextState();
        if (nextState != null) {
            return nextState;
        }

        updateFacing();
        // Facing and aim are updated after the base move, so they override the facing that
        // movement set.
        if (player.isAiming) {
            player.updateAim();
        }
        return nextState();
    }

    public final void updateFacing() {
        if (player.isAiming) {
            if (player.aimAngle > 90 && player.aimAngle < 270) {
                player.facingDirection = -1;
            } else {
                player.facingDirection = 1;
            }
        }
    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {
        switch (name){
            case 10:
            case 11:
                player.handleGroundEvent(name, time, eventFrom);
                break;
        }
    }

    public final void playLandAnimation() {
        boolean isHoldingGun = false;
        if (player.hasGunEquipped()) {
            player.detachGun();
            isHoldingGun = true;
        }
        player.animation.setAnimation(Constants.Player.landAnim, false, 1);

        // Only one animation update is done here, while the death animation does two.
        if (isHoldingGun) {
            player.animation.update();
            player.gunAnimation.refresh();
        }
    }
}
