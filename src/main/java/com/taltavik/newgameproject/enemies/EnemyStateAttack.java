/*
 * Plays the enemy's attack loops in order. Each entry repeats its animation loopCount times before
 * the next one starts. Event 10 from the animation fills the enemy's damageInfo and starts its
 * active timer. If the target was hit, the enemy switches to state 142, and re-entering from 142
 * carries on from where the loop stopped. When the last loop ends, the attack slot is released and
 * the enemy goes to state 140.
 */
package com.taltavik.newgameproject.enemies;

import com.taltavik.gamemanager.DamageInfo;
import com.taltavik.platform.PlatformService;

public class EnemyStateAttack extends EnemyState {

    public EnemyStateAttack(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
    }

    public EnemyAnimationLoopInfo currentLoop;
    /**
     * loopIndex selects the entry in enemyAnim.attackLoops, and remainingLoops counts down its
     * repeats.
     */
    public int remainingLoops, loopIndex = 0;

    @Override
    public void onAnimComplete(int finishedAnimIndex) {
        // Completions of any animation other than the current loop's are ignored.
        if (currentLoop.animIndex == finishedAnimIndex) {
            remainingLoops--;

            if (enemyAnim.isTargetHit) {
                // After a hit, the state changes to 142 first. If that hit used up the very last
                // repeat of the last entry, state 142 also gets event 606 and the attack slot is
                // freed.
                enemyAnim.setState(142);

                if (remainingLoops == 0 && (loopIndex + 1) == enemyAnim.attackLoops.size()) {
                    enemyAnim.states.get(Integer.valueOf(142)).onEvent(606);
                    enemyAnim.releaseAttackSlot();

                }
            } else {
                advanceLoop();
            }
        }
    }

    public final void advanceLoop() {
        // For example, with two entries whose loop counts are 2 and 1, the first animation plays
        // twice, the second plays once, and then the slot is released and the state becomes 140.
        if (remainingLoops == 0) {
            loopIndex++;
            if (loopIndex >= enemyAnim.attackLoops.size()) {

                enemyAnim.releaseAttackSlot();
                enemyAnim.setState(140);
            } else       {// start next cycle
                playCurrentLoop();
            }
        } else {

            enemyAnim.animation.setAnimation(currentLoop.animIndex, true, 1);
        }
    }

    public final void playCurrentLoop() {
        currentLoop = enemyAnim.attackLoops.get(loopIndex);
        remainingLoops = currentLoop.loopCount;

        enemyAnim.animation.setAnimation(currentLoop.animIndex, true, 1);
    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {
        // Only event 10 with a non-empty name counts. The text before the first comma becomes the
        // attack name, and the damage info is stamped with the current time.
        if (eventIndex == 10) {
            if (!eventName.equals("")) {
                String[] events = eventName.split(",");
                String eventProjectile = events[0];

                enemyAnim.activeTimer.start();

                DamageInfo damageInfo = enemyAnim.damageInfo;
                damageInfo.source = enemyAnim;
                damageInfo.damage = enemyAnim.damage;
                damageInfo.attackName = eventProjectile;
                damageInfo.time = PlatformService.getTime();
            }
        }
    }


    @Override
    public void onStateEnter(EnemyState exit) {

        enemyAnim.isTargetHit = false;

        // Coming back from 142 resumes where it stopped; any other entry starts again from the
        // first loop.
        if (exit.id == 142) {
            advanceLoop();
            return;
        }
        loopIndex = 0;
        playCurrentLoop();
    }

    @Override
    public void onStateExit(EnemyState exit) {
        // Leaving for 142 keeps loopIndex so that the attack can resume; any other exit resets it.
        if (exit.id != 142) {
            loopIndex = 0;
        }
    }
}
