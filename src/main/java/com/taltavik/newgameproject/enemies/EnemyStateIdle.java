/*
 * An enemy state that does nothing on entry, exit, animation completion or animation events.
 */
package com.taltavik.newgameproject.enemies;

public class EnemyStateIdle extends EnemyState {


    public EnemyStateIdle(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
    }

    @Override
    public void onAnimComplete(int finishedAnimIndex) {

    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {

    }

    @Override
    public void onStateEnter(EnemyState exit) {

    }

    @Override
    public void onStateExit(EnemyState exit) {

    }
}
