/*
 * Pooled bomb that arcs through the air. Each frame it adds gravity to velocity.y, capped at
 * bounceHeight, then moves by velocity. It sets its drawn angle from the direction of travel plus
 * a tilt that grows with velocity.x. Attributes are read once from CSV on first construction and
 * shared. When destroyed, it spawns an impact effect if it hit nothing, is unattached and is
 * inside the view. onRemoved returns it to the static pool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class BugBossRoofBomb extends Bullet {

    /**
     * Shared config table. releasePool disposes it, while resetPools only drops it.
     */
    public static ConfigrationAttributes attributes = null;
    public static ObjectPool bulletPool;
    public boolean isRecycling = false;
    /**
     * Parsed again for each instance in the constructor.
     */
    public VFXData impactEffect;

    /**
     * Constructor to initialize bullet specific parameters
     */
    public BugBossRoofBomb() {
        super(607, 2);
        loadConfig();
        loadAttributes(attributes);

        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }

        this.collision = new CollisionAABB(this, 0, 0);
        impactEffect = VFXData.parseAdditive("timelineFX/air/enemyChaserImpact");

    }

    public static void releasePool() {
        if (attributes != null) attributes.dispose();
        attributes = null;
        if (bulletPool != null) {
            // Every non-null bomb in each per-class list releases its resources, then the list and
            // the pool are cleared.
            Object[] objects = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                ArrayList<BugBossRoofBomb> activeList = (ArrayList<BugBossRoofBomb>) objects[i];
                for (int j = 0; j < activeList.size(); j++) {
                    if (activeList.get(j) != null) {
                        activeList.get(j).releaseResources();
                    }
                }
                activeList.clear();
            }
            bulletPool.clear();
        }
        bulletPool = null;
    }
    public static void loadConfig() {
        // The early return keeps one shared table, read on first construction.
        if (attributes != null) return;
        attributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/WalkingBomb.csv");
    }

    public static void resetPools() {
        attributes = null;
        bulletPool = null;
    }

    @Override
    public void onRemoved() {
        // Returns the bomb to the shared pool.
        bulletPool.returnObject(this);
    }

    @Override
    public void onAnimationComplete(int msg) {
    }

    @Override
    public void onAnimationSpineEvent(int msg, float number, String data) {
    }

    @Override
    public void onDestroyed() {
        markedForRemoval = true;
        // A bomb that already hit something, is attached, or is outside PolygonMap.viewRect gets
        // no effect.
        if (hitCounter == 0
                && attachedTo == null
                && Utility.isInside(this, PolygonMap.viewRect)) {
            VFXData.spawnFromPoint(impactEffect, position, false, 1, 0.0f, 1.0f, false, this, false, null);
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.render(spriteBatch, this.animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void onCollision(GameObject gameObject) {

    }

    @Override
    public void onCollisionEnd(GameObject gameObject) {

    }

    @Override
    public void releaseResources() {
        // Guards against a nested call from super.releaseResources.
        if (isRecycling) return;
        isRecycling = true;
        super.releaseResources();
        isRecycling = false;
    }

    @Override
    public void updateBullet() {
        // The angle follows the velocity vector, offset by 180 and negated, before the tilt is
        // applied.
        angle = -(Utility.vectorAngle(velocity.x, velocity.y) + 180);
        // The tilt is three times stronger when direction is -1. With velocity.x 2, the angle
        // drops by 0.6 in that case and by 0.2 otherwise.
        if(direction == -1){
            angle -= velocity.x * 0.3f;
        }else{
            angle -= velocity.x * 0.1f;
        }

        velocity.y += gravity;
        // The cap limits fall speed. With gravity 0.5 and bounceHeight 10, velocity.y of 9.8
        // becomes 10.3 and is clamped to 10.
        if (velocity.y > bounceHeight) {
            velocity.y = bounceHeight;
        }
        BulletUtils.move(this, 1f);
    }

}
