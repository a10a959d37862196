/*
 * Defines a pooled enemy laser bullet that moves in a straight line each update. spawnFromPool
 * takes an instance from laserPool, configures it from a BulletData through initialize, and
 * registers it with the map's entity and collision lists. initialize fills unset BulletData fields
 * from the shared static config and picks the collision layer. Destruction flags the bullet for
 * removal, and onRemoved returns it to laserPool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class LaserBullet extends Bullet {
    public static ConfigrationAttributes laserConfig;
    public static ObjectPool laserPool;
    public boolean isPurging = false;

    /**
     * The config must be loaded before loadAttributes; bloodBone is looked up only when the
     * skeleton exists.
     */
    public LaserBullet() {
        super(605, 2);
        loadConfig();
        loadAttributes(laserConfig);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void disposeAll() {
        if (laserConfig != null) {
            laserConfig.dispose();
        }
        laserConfig = null;

        if (laserPool != null) {
            Object[] temp = laserPool.objectsByClass.getValuesArray();

            for (int i = 0; i < laserPool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((LaserBullet) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            laserPool.dispose();
        }

        laserPool = null;
    }

    public static void loadConfig() {
        if (laserConfig != null) {
            return;
        }
        laserConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletLaser.csv");
    }


    /**
     * Reports and returns null when the pool has no free LaserBullet, so callers must handle null;
     * otherwise the bullet is initialized before it is added to the map.
     */
    public static LaserBullet spawnFromPool(BulletData bData) {
        LaserBullet b = (LaserBullet) laserPool.getObject(LaserBullet.class);

        if (b == null) {
            Bullet.reportPoolEmpty("LaserBullet");

            return null;
        }

        b.initialize(bData);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), b, null);

        return b;
    }

    public static void resetStatics() {
        laserConfig = null;
        laserPool = null;
    }

    /**
     * Order matters here: prepareForReuse and loadBulletData run first, and animation.update runs
     * before the height is read for the position offset.
     */
    public void initialize(BulletData bData) {
        prepareForReuse();

        loadBulletData(bData);

        animation.spineSkeleton.skeleton.setToSetupPose();

        // An animationId of 0 falls back to enemyBullet02State.
        if (bData.animationId == 0) {
            animation.setAnimation(Constants.BulletState.enemyBullet02State, true, -1);
        } else {
            animation.setAnimation(bData.animationId, true, -1);
        }

        // A zero impactEffect keeps whatever value the bullet already had.
        if (bData.impactEffect != 0) {
            impactEffect = bData.impactEffect;
        }
        animation.update();

        // Adds half the animation height to y; a height of 40 adds 20.
        position.y += animation.getHeight() / 2;

        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());

        // Zero in BulletData means the config value is used, for health and speed alike.
        health = (bData.health == 0) ? laserConfig.health : bData.health;
        maxHealth = health;

        // rotation holds the speed here, and the current velocity is multiplied by it: (1, 0.5)
        // with speed 12 becomes (12, 6).
        rotation = (bData.speed == 0) ? laserConfig.speed : bData.speed;

        velocity.x = velocity.x * rotation;
        velocity.y *= rotation;

        setHidden(false);
        markedForRemoval = false;

        lifeTimer.start();
        initState();
        // destroy mode 0 takes the config value, 1 means destroyable
        if (bData.destroyableMode == 0) {
            isDestroyable = laserConfig.isDestroyable;
        } else {
            // Any destroyableMode other than 0 or 1 makes the bullet non-destroyable.
            isDestroyable = bData.destroyableMode == 1;
        }
        // eventCounter is 2 for enemy bullets and is set to 1 below for player bullets.
        eventCounter = 2;

        // Player bullets use the playerBullet layer regardless of isDestroyable; enemy bullets get
        // a destroyable or non-destroyable layer.
        if (bData.isPlayerBullet) {
            this.collision.setLayer("playerBullet");
            eventCounter = 1;
        } else {
            if (isDestroyable) {
                this.collision.setLayer("enemyBulletDestroyable");
            } else {
                this.collision.setLayer("enemyBulletNonDestroyable");
            }
        }
        // applyBulletData runs last, after the layer and counters are set.
        applyBulletData(bData);
    }

    @Override
    public void onRemoved() {
        laserPool.returnObject(this);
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
        if (isPurging) {
            return;
        }
        isPurging = true;

        super.releaseResources();
        isPurging = false;
    }

    @Override
    public void updateBullet() {
        BulletUtils.move(bullet, 1.0F);
    }
}
