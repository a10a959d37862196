/*
 * Pooled enemy bullet that moves by its velocity each frame. When destroyed, it marks itself and
 * spawns an impact effect owned by this bullet if it hit nothing, is unattached and is inside the
 * view. When a VFX reports removal, the bullet removes itself, and onRemoved returns it to the
 * static pool. Attributes are read once from CSV on first construction and shared. releasePool
 * disposes both the config and the pooled instances, while resetPools only drops the references.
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
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class BazookaBullet extends Bullet {
    /**
     * Shared config table, filled by loadConfig and disposed by releasePool.
     */
    public static ConfigrationAttributes attributes;
    /**
     * Shared pool. onRemoved dereferences it, so it must be assigned before any bullet is removed.
     */
    public static ObjectPool bulletPool;
    public boolean isRecycling = false;
    public final VFXData impactEffect;

    public BazookaBullet() {
        super(608, 2);
        loadConfig();
        loadAttributes(attributes);

        this.animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (this.animation.spineSkeleton != null) {
            this.bloodBone = this.animation.spineSkeleton.skeleton.findBone("bloodBone");
        }

        this.collision = new CollisionAABB(this, 0, 0);

        impactEffect = VFXData.parseAdditive("timelineFX/air/enemyChaserImpact");
    }

    public static void releasePool() {
        // Unlike AirTargetMissiles.releasePool, this also disposes the shared config.
        if(attributes != null) attributes.dispose();
        attributes = null;

        if (bulletPool != null) {
            Object[] objects = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                // Every non-null bullet in each per-class list releases its resources, then the
                // list and the pool are cleared.
                ArrayList<BazookaBullet> activeList = (ArrayList<BazookaBullet>) objects[i];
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

    /**
     * Load the attributes from the config file
     */
    public static void loadConfig() {
        // The early return means constructing many bullets reads the file only once.
        if (attributes != null) return;
        attributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletBazooka.csv");
    }

    public static void resetPools() {
        // Drops both references without disposing the config or releasing pooled bullets.
        attributes = null;
        bulletPool = null;
    }

    /**
     * onDestroyed passes this bullet as the owner when it spawns the impact effect. Any VFX that
     * reports finishing here removes the bullet.
     */
    @Override
    public void onVFXRemoved(VFX vfx, int playerId) {
        setRemove(true);
    }

    @Override
    public void onRemoved() {
        // Returns the bullet to the pool so a later request can reuse it.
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
        // A bullet with hitCounter 1, or one attached to something, spawns no effect and is only
        // marked for removal.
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
        if(isRecycling) return;
        isRecycling = true;
        super.releaseResources();
        isRecycling = false;
    }

    @Override
    public void updateBullet() {
        // All movement comes from the velocity at scale 1.
        BulletUtils.move(this, 1.0f);
    }




}
