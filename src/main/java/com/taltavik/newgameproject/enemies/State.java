package com.taltavik.newgameproject.enemies;

/**
 * One state of an enemy's state machine, known by its id. The enemy forwards its animation ends
 * and Spine events to the current state, and on a change calls onExit on the old state and
 * onEnter on the new one, each given the other.
 */
public abstract class State {
    public int id;

    public abstract void onAnimComplete(int finishedAnimIndex);

    public abstract void onAnimEvent(int eventIndex, float time, String eventName);

    public abstract void onStateEnter(EnemyState exit);

    public abstract void onStateExit(EnemyState exit);

    /**
     * The state becomes current; previous is the state left (null for the first one).
     */
    public void onEnter(EnemyState previous) {
        onStateEnter(previous);
    }

    /**
     * The state stops being current; next is the state that follows.
     */
    public void onExit(EnemyState next) {
        onStateExit(next);
    }

    /**
     * Frees what the state holds; the base holds nothing.
     */
    public void dispose() {
    }

    /**
     * Drops the state once its enemy is released; dispose frees it.
     */
    public void deallocate() {
        dispose();
    }
}
