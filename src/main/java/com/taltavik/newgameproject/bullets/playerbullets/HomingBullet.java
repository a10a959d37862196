/*
 * Pooled homing shot. create takes a free instance, initialize resets it from the shot data,
 * falling back to the CSV config field by field, and the bullet is added to the map's entity and
 * collision lists. On each update, updateTarget keeps the current target or finds a new one
 * through BulletUtils.findTarget within range. updateBullet then steers with
 * BulletUtils.moveTowardTarget while a target exists and moves straight when there is none.
 * onRemoved clears the target and returns the bullet to the pool.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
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
import com.taltavik.platform.SpineSkeleton;

/**
 * Homing shot of the chaser drones. It steers (turnRate degrees a frame) at the nearest living
 * enemy within range and picks another when its target dies; with none it flies straight on.
 * Speed, range and turn rate come from the shot, or from the config when the shot gives 0. Kills
 * count for kill achievement 12, which skips drones excluded from achievements.
 */
public class HomingBullet extends Bullet {
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    public Entity target;
    public float turnRate;
    public float range;

    public HomingBullet() {
        super(104, 1);
        loadConfig();
        // loadConfig runs before loadAttributes because the static config stays null until the
        // first bullet is built.
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
        killAchievementId = 12;
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/HomingBullet.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free bullet.
     */
    public static HomingBullet create(BulletData data) {
        if (pool == null) {
            // The first create builds the pool, and the static field shares it with every homing
            // bullet.
            pool = createPool(null, HomingBullet.class);
        }
        HomingBullet bullet = pool.getObject(HomingBullet.class);
        if (bullet == null) {
            reportPoolEmpty("HomingBullet");
            return null;
        }
        bullet.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public void initialize(BulletData data) {
        prepareForReuse();
        loadBulletData(data);
        // firedByDrone is cleared on every reuse, after loadBulletData, so a pooled bullet does
        // not keep its flag from an earlier shot.
        firedByDrone = false;
        target = null;
        // The setup pose is restored before the new animation so no bone or slot state carries
        // over from the last flight.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(Constants.BulletState.playerMgDroneState, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        speed = data.speed == 0 ? config.speed : data.speed;
        // Speed, turn rate and range each fall back on their own. A shot with speed 700, turn rate
        // 0 and range 0 flies at 700 with the config turn rate and the config range, which is 1000
        // when the CSV has no "range" entry.
        turnRate = data.turnRate == 0 ? config.turnRate : data.turnRate;
        range = data.range == 0 ? Float.parseFloat(config.attributes.getOrDefault("range", "1000")) : data.range;
        health = maxHealth = config.health;
        isDestroyable = false;
        eventCounter = 1;
        collision.setLayer("playerBullet");
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void updateTarget() {
        // A search runs only when there is no target, or the current one has health at or below 0
        // or is removed. A living target is kept even when another enemy comes nearer. If the
        // search finds nothing, target stays null and the next move is straight.
        if (target == null || target.health <= 0 || target.remove) {
            target = BulletUtils.findTarget(this, range);
        }
    }

    @Override
    public void updateBullet() {
        if (target != null) {
            BulletUtils.moveTowardTarget(this, target, turnRate);
        } else {
            BulletUtils.moveStraight(this);
        }
    }

    @Override
    public void onRemoved() {
        // Drops the target reference so the pooled bullet holds no enemy while it waits for reuse.
        target = null;
        pool.returnObject(this);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
