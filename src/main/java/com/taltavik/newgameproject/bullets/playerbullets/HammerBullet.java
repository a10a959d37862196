/*
 * Pooled hammer fired by the player. spawn takes a free instance, initialize resets it from the
 * shot data and the CSV config, and the hammer is added to the map's entity and collision lists.
 * On each update it moves through BulletUtils.move and turns its angle by spinSpeed scaled by
 * entityTimeScale. onRemoved returns it to the pool.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Hammer thrown by the player's hammer gun (the gun keeps the hammers in flight in its bullets
 * list). It flies straight at the config speed, spinning spinSpeed degrees a frame, and ends on
 * its first hit. Kills count for kill achievement 4.
 */
public class HammerBullet extends Bullet {
    public static final int bulletAnimation = PlatformService.stringToId("playerHammerGunBullet");
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    public float spinSpeed;

    public HammerBullet() {
        super(105, 1);
        loadConfig();
        // loadConfig runs before loadAttributes because the static config stays null until the
        // first hammer is built.
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
        killAchievementId = 4;
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/HammerBullet.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free hammer.
     */
    public static HammerBullet spawn(BulletData data) {
        if (pool == null) {
            // The first spawn builds the pool, and the static field shares it with every hammer.
            pool = createPool(null, HammerBullet.class);
        }
        HammerBullet bullet = pool.getObject(HammerBullet.class);
        if (bullet == null) {
            reportPoolEmpty("HammerBullet");
            return null;
        }
        bullet.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public void initialize(BulletData data) {
        prepareForReuse();
        loadBulletData(data);
        // Resets bones and slots to the setup pose so the pooled hammer does not keep the pose
        // from its previous flight.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(bulletAnimation, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // A speed of 0 in the shot means the config speed is used.
        speed = data.speed == 0 ? config.speed : data.speed;
        // The direction in velocity is scaled by speed, so velocity.x keeps its sign for a
        // positive speed. For example, (-0.6, 0.8) at speed 500 becomes (-300, 400), and the
        // negative x then gives a spinSpeed of -15 with the default. A velocity.x of exactly 0
        // counts as positive.
        velocity.x *= speed;
        velocity.y *= speed;
        // It spins the way it flies: clockwise to the right.
        spinSpeed = Float.parseFloat(config.attributes.getOrDefault("spinSpeed", "15")) * (velocity.x >= 0 ? 1 : -1);
        health = maxHealth = config.health;
        isDestroyable = false;
        eventCounter = 1;
        collision.setLayer("playerBullet");
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void updateBullet() {
        BulletUtils.move(this, 1.0F);
        // Each update turns the angle by spinSpeed × entityTimeScale. At the default 15 and a time
        // scale of 0.5 the hammer turns 7.5, and Utility.normalizeAngle wraps the sum.
        angle = Utility.normalizeAngle(angle + spinSpeed * entityTimeScale);
    }

    @Override
    public void onRemoved() {
        pool.returnObject(this);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
