package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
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
 * Machine gun bullet of the player's rides (tank, submarine and aircraft). It flies straight along
 * the shot's direction at the config speed and ends on its first hit. Config and pool are static
 * and shared by every instance.
 */
public class PlayerTankMachineGunBullet extends Bullet {
    public static final int bulletAnimation = PlatformService.stringToId("playerMachineGun");
    public static ConfigrationAttributes config;
    public static ObjectPool pool;

    public PlayerTankMachineGunBullet() {
        super(101, 1);
        loadConfig();
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/PlayerTankMachineGun.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free bullet; otherwise the bullet is
     * set up from data and added to the map.
     */
    public static PlayerTankMachineGunBullet generateBullet(BulletData data) {
        if (pool == null) {
            pool = createPool(null, PlayerTankMachineGunBullet.class);
        }
        PlayerTankMachineGunBullet bullet = pool.getObject(PlayerTankMachineGunBullet.class);
        if (bullet == null) {
            reportPoolEmpty("PlayerTankMachineGunBullet");
            return null;
        }
        bullet.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public void initialize(BulletData data) {
        prepareForReuse();
        loadBulletData(data);
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(bulletAnimation, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // The shot's direction times the config speed, e.g. (0.6, -0.8) at 25 gives (15, -20).
        speed = config.speed;
        velocity.x *= speed;
        velocity.y *= speed;
        health = maxHealth = config.health;
        isDestroyable = false;
        eventCounter = 1;
        collision.setLayer("playerBullet");
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void onRemoved() {
        pool.returnObject(this);
    }

    @Override
    public void updateBullet() {
        BulletUtils.move(this, 1.0F);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
