/*
 * Runs the hit reaction. startKnockback, called before the manager enters this state, either
 * starts an upward arc at once (free fall) or records a pending sideways knockback. onEnter
 * disables shooting and stops actions. It picks the big hurt animation when a knockback is active
 * or pending, and the small one otherwise. applyMovement either integrates the arc or slides
 * sideways at hurtSpeed, which events 31 and 32 set. The state returns to stand (2) after the
 * small animation ends, or after the get-up animation that follows the big one; onExit clears both
 * knockback flags.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;

public class PlayerStateHurt extends PlayerStateMoveAbstract {
    public boolean hurtFinished, inKnockback, hasPendingKnockback;
    public int hurtSpeed;
    public float groundY;
    public float knockbackVelocity;
    public int knockbackDirection;

    public PlayerStateHurt(Player player, PlayerStateManager playerStateManager) {
        super(player, playerStateManager);
        this.stateId = 33;
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // The big hurt animation chains into get-up, so on that path hurtFinished is set only when
        // get-up ends.
        if (animationId == Constants.Player.hurtBigAnim)
            player.animation.setAnimation(Constants.Player.getUpAnim, false, 1);
        else
            hurtFinished = true;
    }

    @Override
    public void onEnter(PlayerState previousState) {
        player.setShootingEnabled(false);
        player.stopActions();
        hurtFinished = false;
        // No slide happens until event 31 sets a speed.
        hurtSpeed = 0;
        if (hasPendingKnockback || inKnockback)
            player.animation.setAnimation(Constants.Player.hurtBigAnim, false, 1);
        else
            player.animation.setAnimation(Constants.Player.hurtSmallUpAnim, false, 1);
    }

    @Override
    public void onExit(PlayerState nextState) {
        inKnockback = false;
        hasPendingKnockback = false;
    }

    @Override
    public PlayerState getNextState() {

        // The base call dispatches to this class's applyMovement override, so hurt movement
        // replaces the normal velocity move.
        PlayerState nextState = super.getNextState();
        if (nextState != null) {
            return nextState;
        }

        return nextState();
    }

    public boolean exiting4 = false;
    @Override
    public void update() {
        if(exiting4) return;
        exiting4 = true;
        super.update();
        exiting4 = false;
    }

    @Override
    public void applyMovement() {
        if (inKnockback) {
            // y grows downward here, so the starting -25 moves the player up. Gravity then adds to
            // the speed each frame: with a per-frame increase of 2, the rise stops after about 13
            // frames.
            player.position.y += knockbackVelocity * player.entityTimeScale;
            knockbackVelocity += player.gravity * player.gravityScale * player.fallSpeedMultiplier;

            // Once the speed passes maxFallVelocity it is set to maxFallVelocity times
            // fallSpeedMultiplier.
            if (knockbackVelocity > player.maxFallVelocity)
                knockbackVelocity = player.maxFallVelocity * player.fallSpeedMultiplier;

            // The arc ends only while moving down and once y has reached groundY; the sideways
            // branch then takes over.
            if (knockbackVelocity >= 0 && player.position.y >= groundY) {
                inKnockback = false;
            }
        } else
            player.position.x += hurtSpeed * player.moveDirection * player.entityTimeScale;
    }

    public PlayerState nextState() {

        if (hurtFinished)
            return manager.getState(2);

        return null;
    }


    @Override
    public void onAnimationEvent(int name, float time, String eventFrom) {
        // Event 31 starts a slide of 5 per frame, scaled by entityTimeScale, in knockbackDirection.
        // The player faces opposite the motion. Event 32 stops the slide.
        if (name == 31) {
            hurtSpeed = 5;
            player.moveDirection = knockbackDirection;
            player.facingDirection = -player.moveDirection;
        } else if (name == 32) {
            hurtSpeed = 0;
        }
    }


    /**
     * Free fall sets groundY above the current y by 1.5 scaled animation heights: for example,
     * height 100, scaleY 1 and y 500 give groundY 350. Otherwise only the direction and a pending
     * flag are stored, for onEnter and event 31.
     */
    public void startKnockback(int direction, boolean isFreeFall) {
        if (isFreeFall) {
            inKnockback = true;
            knockbackVelocity = -25.0F;
            groundY = player.position.y - (player.animation.getHeight() * player.getScaleY() *
                    1.5F);
        } else {
            hasPendingKnockback = true;
            knockbackDirection = direction;
        }
    }
}
