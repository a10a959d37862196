/*
 * Pooled shell for the player. generateBullet takes a free instance, initialize resets it from the
 * shot data and the CSV config, and the shell is added to the map's entity and collision lists.
 * updateBullet moves it through BulletUtils.move on each update. onDestroyed flags it for removal
 * and may add the impact effect, and onRemoved returns it to the pool.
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
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Shot of the player's tank and guns. It flies along the barrel's direction at the shot's speed
 * (the config speed when the shot gives none) and shows the shot's impact effect where it ends,
 * when that is on screen. The pool is built by the tank, or on the first shot.
 */
public class PlayerCustomBullet extends Bullet {
    public static final int bulletAnimation = PlatformService.stringToId("tank_bullet");
    public static ConfigrationAttributes config;
    public static ObjectPool pool;

    public PlayerCustomBullet() {
        super(102, 1);
        loadConfig();
        // loadConfig runs before loadAttributes because the static config stays null until the
        // first shell is built.
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/PlayerCustomBullet.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free shell.
     */
    public static PlayerCustomBullet generateBullet(BulletData data) {
        if (pool == null) {
            // The pool is built here when nothing built it before. It is static, so every shell
            // shares it.
            pool = createPool(null, PlayerCustomBullet.class);
        }
        PlayerCustomBullet bullet = pool.getObject(PlayerCustomBullet.class);
        if (bullet == null) {
            reportPoolEmpty("PlayerCustomBullet");
            return null;
        }
        bullet.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public void initialize(BulletData data) {
        prepareForReuse();
        loadBulletData(data);
        // Resets bones and slots to the setup pose so a reused shell does not keep the pose from
        // its last flight.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(bulletAnimation, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // A speed of 0 in the shot means the config speed is used. The direction is then scaled by
        // that speed, so (0.6, 0.8) at 900 becomes (540, 720).
        speed = data.speed == 0 ? config.speed : data.speed;
        velocity.x *= speed;
        velocity.y *= speed;
        health = maxHealth = config.health;
        // Shells are set as not destroyable, with eventCounter 1 and the "playerBullet" collision
        // layer, before applyBulletData runs.
        isDestroyable = false;
        eventCounter = 1;
        collision.setLayer("playerBullet");
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void onDestroyed() {
        // Removal is flagged on every path. The impact effect, scaled by getScaleX, is added only
        // when hitCounter is 0 and the shell lies inside the view rectangle.
        markedForRemoval = true;
        if (impactVFX != null && hitCounter == 0 && Utility.isInside(this, PolygonMap.viewRect)) {
            VFXData.spawnFromPoint(impactVFX, position, false, 1, 0, getScaleX(), false, this, false, null);
        }
    }

    @Override
    public void onRemoved() {
        // A shell holds no target, so it goes straight back to the pool with nothing to clear.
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
