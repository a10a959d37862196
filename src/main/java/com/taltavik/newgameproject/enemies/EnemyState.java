/*
 * The base for enemy states, holding the shared animation object that each state drives. It gives
 * empty defaults for damage, events and drawing, and its dispose releases that animation object
 * before the parent dispose runs.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.DamageInfo;
import com.taltavik.gamemanager.Point;

public abstract class EnemyState extends State {
    public EnemyCustomAnim enemyAnim;

    public EnemyState(int id, EnemyCustomAnim enemyAnim) {
        this.id = id;
        this.enemyAnim = enemyAnim;
    }

    public void onDamage(DamageInfo damageInfo) {
    }

    public void onEvent(int eventType) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Guards against dispose being re-entered from enemyAnim.releaseResources, and is cleared
     * afterwards so that a later dispose still runs.
     */
    public boolean disposing = false;

    @Override
    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (enemyAnim != null) enemyAnim.releaseResources();
        // enemyAnim is set to null after release, so any later call on this state that uses
        // enemyAnim would fail.
        enemyAnim = null;

        super.dispose();
        disposing = false;
    }

    public void draw(PolygonSpriteBatch spriteBatch, Point point){

    }
}
