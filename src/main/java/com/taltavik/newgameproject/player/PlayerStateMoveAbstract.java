/*
 * Base for states that move the player. getNextState applies velocity to position and returns
 * null, so subclasses call it first and then choose their own transition. x moves by velocity.x
 * times moveDirection, y by velocity.y, both scaled by entityTimeScale, and facing is set to
 * moveDirection.
 */
package com.taltavik.newgameproject.player;

public abstract class PlayerStateMoveAbstract extends PlayerState{
    public PlayerStateMoveAbstract(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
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
    public PlayerState getNextState() {
        applyMovement();
        return null;
    }

    public void applyMovement() {
        resetVelocityIfStopped();
        // Example: velocity.x 4, moveDirection -1 and entityTimeScale 0.5 move x by -2.
        player.position.x += player.velocity.x * player.moveDirection * player.entityTimeScale;
        player.position.y += player.velocity.y * player.entityTimeScale;
        player.facingDirection = player.moveDirection;
    }
    public void resetVelocityIfStopped() {
        // A movementAngle of -999 zeroes both velocity components before the move, so the player
        // does not drift.
        if (player.movementAngle == -999.0F) {
            player.velocity.x = 0.0F;
            player.velocity.y = 0.0F;
        }
    }

    public static void initAnimations(){

    }
}
