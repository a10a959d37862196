/*
 * Plays the enemy's laugh once and spawns the HA effect at the "laugh" bone. When the laugh ends,
 * the enemy goes to state 140 if event 606 arrived during the laugh, and to state 8 otherwise.
 */
package com.taltavik.newgameproject.enemies;

import com.esotericsoftware.spine.Bone;

import com.taltavik.newgameproject.VFX;

public class EnemyStateLaugh extends EnemyState {

    public EnemyStateLaugh(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
        // The bone is looked up once, here in the constructor; if the skeleton has no "laugh"
        // bone, entering this state spawns no effect.
        laughBone = enemyAnim.animation.spineSkeleton.skeleton.findBone("laugh");
    }
    public Bone laughBone;
    public boolean laughEnded;

    @Override
    public void onAnimComplete(int finishedAnimIndex) {
        if (finishedAnimIndex == enemyAnim.laughAnimId) {
            // laughEnded is set by event 606, which the attack state sends after a hit on its last
            // loop.
            if (laughEnded) {
                enemyAnim.setState(140);
            } else {
                enemyAnim.setState(8);
            }
        }
    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {

    }

    @Override
    public void onStateEnter(EnemyState exit) {
        enemyAnim.animation.setAnimation(enemyAnim.laughAnimId, false, 1);

        if (laughBone != null) {
            // The effect is scaled by 5 and passed the enemy.
            VFX.spawnAtScaled(VFX.HA, laughBone.getWorldX(), laughBone.getWorldY(), 1, 5.0F, enemyAnim);
        }
    }

    @Override
    public void onStateExit(EnemyState exit) {
        // The flag is cleared on exit so that the next laugh defaults to state 8.
        laughEnded = false;
    }

    @Override
    public void onEvent(int eventType) {
        if (eventType == 606) {
            laughEnded = true;
        }
    }
}
