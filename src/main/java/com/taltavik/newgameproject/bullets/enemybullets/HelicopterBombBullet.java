/*
 * Defines a pooled enemy bomb that moves under physics each update and is drawn from the shared
 * enemy-bullet skeleton. Every instance reads one static config, loaded on first construction, and
 * all pooled instances share the static bombPool. Destruction only flags the bomb for removal; the
 * removal callback then hands it back to bombPool. disposeAll tears down both statics, while
 * resetStatics only forgets them.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class HelicopterBombBullet extends Bullet {
    public static ObjectPool bombPool;
    public static ConfigrationAttributes bombConfig;
    public boolean isPurging = false;

    /**
     * loadConfig must run before loadAttributes, since bombConfig is null until the first instance
     * creates it.
     */
    public HelicopterBombBullet() {
        super(603, 2);
        loadConfig();
        loadAttributes(bombConfig);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        collision = new CollisionAABB(this, 0, 0);
    }

    /**
     * Both statics are null-checked, so a second call does nothing. Each non-null pooled bomb is
     * released before its list is cleared and the pool is disposed.
     */
    public static void disposeAll() {
        if (bombConfig != null) {
            bombConfig.dispose();
        }
        bombConfig = null;

        if (bombPool != null) {
            Object[] temp = bombPool.objectsByClass.getValuesArray();

            for (int i = 0; i < bombPool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((HelicopterBombBullet) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            bombPool.dispose();
        }

        bombPool = null;
    }

    public static void loadConfig() {
        if (bombConfig != null) {
            return;
        }
        bombConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletHelicopterBomb.csv");
    }

    /**
     * Drops the references without disposing them, unlike disposeAll.
     */
    public static void resetStatics() {
        bombConfig = null;
        bombPool = null;
    }

    @Override
    public void onRemoved() {
        // Requires bombPool to be set; a null pool throws here.
        bombPool.returnObject(this);
    }

    @Override
    public void onDestroyed() {
        markedForRemoval = true;
    }

    @Override
    public void onAnimationComplete(int event) {

    }

    @Override
    public void onAnimationSpineEvent(int event, float time, String stringId) {

    }

    @Override
    public void onCollision(GameObject other) {

    }

    @Override
    public void onCollisionEnd(GameObject other) {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void releaseResources() {
        // A re-entrant call made while super.releaseResources is running returns at once instead
        // of releasing twice.
        if (isPurging) {
            return;
        }
        isPurging = true;
        super.releaseResources();
        isPurging = false;
    }

    @Override
    public void updateBullet() {
        // applyPhysics runs before BulletUtils.move, so the move uses whatever velocity the
        // physics step leaves.
        applyPhysics();
        BulletUtils.move(this, 1.0F);
    }
}
