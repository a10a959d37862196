/*
 * Handles a jump. On entry it plays the jump animation and a random jump sound, counts the jump
 * unless debug is enabled, clears isOnGround and sets an upward speed. It also records the
 * previous state's id and sets skipGroundCheck. Each frame the base class moves the player. Facing
 * then follows the aim while aiming, the in-air animation is set once the player is descending,
 * and the state switches to land (6) when grounded.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.platform.PlatformService;

public class PlayerStateJump extends PlayerStateMoveAbstract {

    public int previousStateId;

    public PlayerStateJump(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = 4;
    }

    public PlayerState nextState() {

        if (player.isOnGround) {
            return manager.getState(6);
        }
        return null;
    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onEnter(PlayerState previousState) {

        // Sound id drawn by PlatformService.random(351, 353).
        int sound_Id = PlatformService.random(351, 353);

        player.animation.setAnimation(Constants.Player.jumpAnim, false, 1);

        SoundManager.playSoundLooped(sound_Id, false);
        if(!Debug.debugEnabled)
        player.jumpCount++;

        // Cleared so nextState does not see the ground from before the jump on the first frame.
        player.isOnGround = false;
        if (player.highJumpActive || player.highJumpBoost) {
            // Negative because applyMovement adds velocity.y to y; either high-jump flag selects
            // the higher speed.
            player.velocity.y = -Player.highJumpSpeed;

        } else {
            player.velocity.y = -Player.jumpSpeed;

        }
        // Kept so event 169 can skip the jump effect when the jump came from falling.
        previousStateId = previousState.stateId;
        player.skipGroundCheck = true;
    }

    @Override
    public void onExit(PlayerState nextState) {
        player.jumpRequested = false;
        // skipGroundCheck stays set while player.shouldSkipGroundCheck() still needs it.
        if(!player.shouldSkipGroundCheck())
            player.skipGroundCheck = false;
    }

    public boolean exiting5 = false;
    @Override
    public void update() {
        if(exiting5) return;
        exiting5 = true;
        super.update();
        exiting5 = false;
    }

    @Override
    public PlayerState getNextState() {

        PlayerState nextState = super.getNextState();
        if (nextState != null) {
            return nextState;
        }

        updateFacing();

        // A positive velocity.y means the player is moving down, past the top of the jump.
        if (player.velocity.y > 0 && !player.isOnGround)
            player.animation.setAnimation(Constants.Player.inAirAnim, false, 1);

        return nextState();
    }

    public final void updateFacing() {
        if (player.isAiming) {
            // This runs after the base move set facing from moveDirection, so the aim overrides
            // it. Angles strictly between 90 and 270 face left: 180 gives -1, while 90 or 270
            // gives 1.
            if (player.aimAngle > 90 && player.aimAngle < 270) {
                player.facingDirection = -1;
            } else {
                player.facingDirection = 1;
            }
        }
    }

    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {

        switch (name) {
            case 169:
                // No effect after a fall (5) or when Game.debugFlag is set. With velocity.x of 0
                // the standing effect is used; otherwise the forward effect is used, flipped when
                // facingDirection is not 1.
                if (previousStateId != 5) {
                    if (!Game.debugFlag) {
                        if (player.velocity.x == 0)
                            VFX.spawnAt(VFX.PLAYER_JUMP_STAND, player.position.x, player.bottom, 1, player);
                        else
                            VFX.spawnWithFlags(VFX.PLAYER_JUMP_FORWARD, player.position.x, player.bottom, false, 1, 0, 1, (player.facingDirection != 1), player);
                    }
                }
                break;
        }
    }
}
