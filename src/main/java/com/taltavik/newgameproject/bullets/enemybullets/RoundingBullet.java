/*
 * Pooled torpedo that either side can fire. spawnFromPool takes a free instance and initialize
 * resets it from the shot's BulletData and the class-wide CSV config, then the torpedo is added to
 * the map's entity and collision lists. On each update, updateTarget keeps a living target or
 * finds a new one. updateBullet holds the torpedo on its angle until frameCounter passes
 * straightFrames, then hands steering to BulletUtils.moveTowardTarget. onDestroyed flags the
 * torpedo for removal, and onRemoved clears its target and gives it back to the pool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Torpedo that runs straight for straightFrames, then rounds towards its target, turning at most
 * turnRate degrees a frame: the nearest living enemy within range for a shot of the player, the
 * player for an enemy's. It shows its impact effect where it ends, when that is on screen.
 */
public class RoundingBullet extends Bullet {
    public static final int bulletAnimation = PlatformService.stringToId("submarine1_bullet");
    public static final int straightFrames = 15;
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    public Entity target;
    public float turnRate;
    public float range;

    public RoundingBullet() {
        super(614, 2);
        // loadConfig must run first: loadAttributes reads the static config, which stays null
        // until the first torpedo is built.
        loadConfig();
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void loadConfig() {
        if (config == null) {
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/RoundingBullet.csv");
        }
    }

    /**
     * Returns null, after reporting it, when the pool has no free torpedo.
     */
    public static RoundingBullet spawnFromPool(BulletData data) {
        if (pool == null) {
            // The first spawn builds the pool, and the static field shares it with every torpedo
            // after that.
            pool = createPool(null, RoundingBullet.class);
        }
        RoundingBullet bullet = pool.getObject(RoundingBullet.class);
        if (bullet == null) {
            reportPoolEmpty("RoundingBullet");
            return null;
        }
        bullet.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public void initialize(BulletData data) {
        // A pooled instance still holds the state of its last flight, so the reset and the shot's
        // data come before anything else. The target is cleared so an old enemy is never chased
        // again.
        prepareForReuse();
        loadBulletData(data);
        target = null;
        // Resets bones and slots to the setup pose so the pose from the previous flight does not
        // carry into the new animation.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(bulletAnimation, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // A speed of 0 in the shot means the config speed is used.
        speed = data.speed == 0 ? config.speed : data.speed;
        turnRate = config.turnRate;
        // With no "range" entry in the CSV the range is 1200. A value that is not a number makes
        // Float.parseFloat throw NumberFormatException.
        range = Float.parseFloat(config.attributes.getOrDefault("range", "1200"));
        health = maxHealth = config.health;
        // isDestroyable must be set before the branch below, because that branch picks the enemy
        // collision layer from it.
        isDestroyable = config.isDestroyable;
        if (data.isPlayerBullet) {
            eventCounter = 1;
            collision.setLayer("playerBullet");
        } else {
            eventCounter = 2;
            collision.setLayer(isDestroyable ? "enemyBulletDestroyable" : "enemyBulletNonDestroyable");
        }
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void updateTarget() {
        // A target with health above 0 that is not removed is kept, even if a nearer enemy comes
        // into range. A new search happens only once the target dies or is removed.
        if (target != null && target.health > 0 && !target.remove) {
            return;
        }
        if (isPlayerBullet) {
            target = BulletUtils.findTarget(this, range);
        } else {
            // An enemy torpedo takes the player as its target again each time the old target is
            // gone. If getPlayer returns null, the torpedo keeps its straight course.
            target = ViewGameplay.getPlayer();
        }
    }

    @Override
    public void updateBullet() {
        // A target found during the first 15 frames is ignored until frameCounter reaches 16.
        // Until then the velocity is rebuilt from the angle every frame; for example, angle 0
        // gives (-1, 0).
        if (frameCounter > straightFrames && target != null) {
            BulletUtils.moveTowardTarget(this, target, turnRate);
        } else {
            velocity.set(-Utility.cos(angle), Utility.sin(angle));
            BulletUtils.moveStraight(this);
        }
    }

    @Override
    public void onDestroyed() {
        // Removal is flagged on every path. The impact effect is added only when hitCounter is 0
        // and the torpedo lies inside the view rectangle.
        markedForRemoval = true;
        if (impactVFX != null && hitCounter == 0 && Utility.isInside(this, PolygonMap.viewRect)) {
            VFXData.spawnFromPoint(impactVFX, position, false, 1, 0, getScaleX(), false, this, false, null);
        }
    }

    @Override
    public void onRemoved() {
        // Drops the target reference before the torpedo goes back to the pool.
        target = null;
        pool.returnObject(this);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
