/*
 * Shows an enemy's reaction to damage. onDamage stores the DamageInfo, which must be set before
 * the state is entered. Stun or lift damage plays a big hurt animation from one pool, followed by
 * a get-up animation and then state 140; any other damage plays a small hurt animation followed by
 * state 8. Events 31 and 32 start and stop a push backwards. The stunned flag survives only exits
 * to state 9.
 */
package com.taltavik.newgameproject.enemies;

import com.taltavik.gamemanager.DamageInfo;
import com.taltavik.newgameproject.views.ViewGameplay;

public class EnemyStateHurt extends EnemyState {

    /**
     * Set only by onDamage. playHurtAnim reads it without a null check.
     */
    public DamageInfo damageInfo;
    public boolean isStunned, isLifted;

    public EnemyStateHurt(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
    }

    @Override
    public void onStateEnter(EnemyState exit) {
        // Re-entering from state 9 while still stunned, when the player is not engaged with this
        // enemy, plays nothing and keeps the current animation.
        if (exit.id == 9 && isStunned && !ViewGameplay.getPlayer().isEngagedWith(enemyAnim))
            return;
        playHurtAnim();
        enemyAnim.faceTowardPlayer();
    }

    public final void playHurtAnim() {
        // Either flag selects the big hurt animation and marks the enemy stunned, and the weapon
        // is restored first.
        if (damageInfo.isStun || damageInfo.isLift) {
            isLifted = damageInfo.isLift;
            if (isLifted) {
                float lastY = enemyAnim.position.y;
                enemyAnim.animation.getHeight();
                enemyAnim.getScaleY();
            }
            enemyAnim.restoreWeapon();
            isStunned = true;
            enemyAnim.animation.setAnimation(enemyAnim.bigHurtPool.next().intValue(), true, 1);
        } else {
            isStunned = false;
            enemyAnim.animation.setAnimation(enemyAnim.smallHurtPool.next().intValue(), true, 1);
        }
    }

    @Override
    public void onAnimComplete(int finishedAnimIndex) {
        // A small hurt ends by returning to state 8, while a big hurt chains into the get-up
        // animation, whose end leads to state 140.
        if (finishedAnimIndex == enemyAnim.hurtSmallUpAnimId || finishedAnimIndex == enemyAnim.hurtSmallMid1AnimId
                || finishedAnimIndex == enemyAnim.hurtSmallUp1AnimId
                || finishedAnimIndex == enemyAnim.hurtSmallMidAnimId
        ) {
            enemyAnim.setState(8);
        } else if (finishedAnimIndex == enemyAnim.hurtBigMidAnimId || finishedAnimIndex == enemyAnim.hurtBigUpAnimId) {
            enemyAnim.animation.setAnimation(enemyAnim.getUpAnimId, true, 1);
        } else if (finishedAnimIndex == enemyAnim.getUpAnimId) {
            enemyAnim.setState(140);
        }
    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {

        // Event 31 starts a push of 8 opposite to the facing direction, and event 32 stops it.
        if (eventIndex == 31) {
            enemyAnim.velocity.x = 8 ;
            enemyAnim.movingDirection = -enemyAnim.facingDirection;
        } else if (eventIndex == 32) {
            enemyAnim.velocity.x = 0;
        }
    }

    @Override
    public void onStateExit(EnemyState exit) {
        isLifted = false;
        // The stunned flag is kept only when leaving for state 9, which is the state the entry
        // check above tests.
        if (exit.id != 9) {
            isStunned = false;
        }
    }

    @Override
    public void onDamage(DamageInfo damageInfo) {
        this.damageInfo = damageInfo;
    }
}
