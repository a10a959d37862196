/*
 * Ball that falls under gravity and resolves map collisions. On each requested bounce while
 * airborne, it gets a new vertical velocity and moves sideways at bounceSpeed times direction.
 * create takes an instance from the pool, configure resets it from BulletData with attribute
 * fallbacks, and the ball is then registered with the entity and collision lists. onRemoved
 * returns it to the pool. A ball that is not airborne and is outside the map is deactivated.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.GameObjectUtils;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class BouncyBallBullet extends Bullet {
    public static ConfigrationAttributes attributes;
    public static ObjectPool bulletPool;
    public boolean isRecycling = false;
    /**
     * Horizontal speed used after each bounce, set in configure.
     */
    public float bounceSpeed;
    /**
     * When true, every bounce uses exactly -bounceHeight. Otherwise the height is random.
     */
    public boolean reverseBounce;

    /**
     * Constructor to initialize bullet specific parameters
     */
    public BouncyBallBullet() {
        super(606, 2);
        loadConfig();
        loadAttributes(attributes);

        this.animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (this.animation.spineSkeleton != null) {
            this.bloodBone = this.animation.spineSkeleton.skeleton.findBone("bloodBone");
        }

        this.collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
    }

    public static void releasePool() {
        if(attributes != null) attributes.dispose();
        attributes = null;
        if (bulletPool != null) {
            Object[] objects = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                ArrayList<BouncyBallBullet> activeList = (ArrayList<BouncyBallBullet>) objects[i];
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
        if (attributes != null) return;
        attributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletBouncyBall.csv");
    }

    public static BouncyBallBullet create(BulletData data) {

        // getObject yields null when the pool has nothing free. The empty pool is reported and
        // null is returned, so callers must check the result.
        BouncyBallBullet bullet = (BouncyBallBullet) bulletPool.getObject(BouncyBallBullet.class);
        if (bullet == null) {
            reportPoolEmpty("BouncyBallBullet");
            return null;
        }
        // Configuring before registration means the ball enters the lists with fresh state.
        bullet.configure(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    public static void resetPools() {
        attributes = null;
        bulletPool = null;
    }

    public void configure(BulletData data) {
        // Reuse state is cleared and the BulletData loaded first. The fields below then override
        // speeds and layers.
        prepareForReuse();
        loadBulletData(data);

        // Resetting to the setup pose drops bone state left from the previous use before the
        // animation is set.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(Constants.BulletState.spikyBallState, false, -1);
        animation.refresh();
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());

        // A zero in the data means use the config value. data.launchSpeed 0 with attribute 8 gives
        // 8.
        launchSpeed = (data.launchSpeed == 0) ? attributes.launchSpeed : data.launchSpeed;
        currentSpeed = launchSpeed;

        speed = (data.speed == 0) ? attributes.speed : data.speed;
        gravity = attributes.gravity;
        bounceHeight = attributes.bounceHeight;

        // direction takes the int part of velocity.x before velocity is replaced. -1.0 gives
        // direction -1 and new velocity (-1.5, -6), while 0.8 truncates to 0.
        direction = (int) velocity.x;
        velocity = new Point(velocity.x * 1.5f, -6f);

        // Player balls keep full speed. Enemy balls scale it by a random value from
        // getRandomRange(5, 10) times 0.1, so speed 4 with a roll of 7 gives 2.8.
        bounceSpeed = data.isPlayerBullet ? speed : (speed * PlatformService.getRandomRange(5, 10)) * 0.1f;

        // Removal flags, movement and state are cleared so a recycled ball is not dropped at once.
        setRemove(false);
        movement.reset();
        initState();
        markedForRemoval = false;

        isDestroyable = attributes.isDestroyable;
        // bulletType stays 2 unless the data marks a player bullet, which sets 1 together with the
        // playerBullet layer.
        bulletType = 2;
        if (data.isPlayerBullet) {
            bulletType = 1;
            collision.setLayer("playerBullet");
        } else if (isDestroyable) {
            collision.setLayer("enemyBulletDestroyable");
        } else{
            collision.setLayer("enemyBulletNonDestroyable");
        }
        // applyBulletData runs last, after all defaults above are set.
        applyBulletData(data);
    }

    @Override
    public void onRemoved() {
        bulletPool.returnObject(this);
    }

    @Override
    public void onLand() {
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
        if (isRecycling) return;
        isRecycling = true;
        super.releaseResources();
        isRecycling = false;
    }

    @Override
    public void updateBullet() {
        GameObjectUtils.applyGravity(this);
        GameObjectUtils.resolveCollisions(this);
        GameObjectUtils.resetCollision(this);
        // Right after a bounce velocity.y is -bounceHeight or lower, so these flags stay off until
        // gravity pushes velocity.y past half of bounceHeight. With bounceHeight 12, that means
        // above 6.
        if (velocity.y > bounceHeight / 2f) {
            GameObjectUtils.allowSpecial(this, CollisionPoly.FLAG_GROUND | CollisionPoly.PLATFORM_ONE_WAY);
        }

        if (isAirborne) {
            if (bounceRequested) {
                if (reverseBounce) {
                    velocity.y = -bounceHeight;
                } else {
                    // A random whole number from bounceHeight to bounceHeight + 10, negated.
                    velocity.y = (float) -PlatformService.getRandomRange((int) bounceHeight, ((int) bounceHeight) + 10);
                }
                speed = bounceSpeed;
                velocity.x = direction;
                // The bounce frame applies one vertical step at once.
                position.y += velocity.y * deltaTime;
                // Cleared so each request makes exactly one bounce.
                bounceRequested = false;
            }

            // After a bounce, velocity.x holds the direction only, so the step is speed times
            // direction. Speed 3 moves 3 per unit of deltaTime.
            position.x += speed * velocity.x * deltaTime;
            // The skeleton is flipped when moving toward positive x.
            animation.spineSkeleton.skeleton.setFlipX(velocity.x > 0);

        } else {
            // Only a grounded ball checks the map bounds.
            if (GameObjectUtils.isOutsideMap(this)) {
                deactivate();
            }
        }
    }
}
