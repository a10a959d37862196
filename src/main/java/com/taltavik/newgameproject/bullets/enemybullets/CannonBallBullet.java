/*
 * Pooled cannonball. Each frame it updates velocity, applies gravity and resolves map collisions.
 * While airborne, it advances x and flips its skeleton toward the direction of travel, and it
 * deactivates on the first frame it is not airborne. When destroyed, it spawns a small blast at
 * its position if it hit nothing, is unattached and is inside the view. Attributes are read once
 * from CSV and shared. releasePool disposes the config and the pooled instances.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.GameObjectUtils;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class CannonBallBullet extends Bullet {
    /**
     * Shared config table. releasePool disposes it, while resetPools only drops the reference.
     */
    public static ConfigrationAttributes attributes = null;
    public static ObjectPool bulletPool;
    public boolean isRecycling = false;

    /**
     * Constructor to initialize bullet specific parameters
     */
    public CannonBallBullet() {
        // Uses the same base arguments as BouncyBallBullet.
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
        if (attributes != null) attributes.dispose();
        attributes = null;
        if (bulletPool != null) {
            // Every non-null cannonball in each per-class list releases its resources, then the
            // list and the pool are cleared.
            Object[] objects = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                ArrayList<CannonBallBullet> p = (ArrayList<CannonBallBullet>) objects[i];
                for (int j = 0; j < p.size(); j++) {
                    if (p.get(j) != null) {
                        p.get(j).releaseResources();
                    }
                }
                p.clear();
            }
            bulletPool.clear();
        }
        bulletPool = null;
    }

    public static void loadConfig() {
        // The early return means the file is read only once, on first construction.
        if (attributes != null) return;
        attributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletCannonBall.csv");
    }

    public static void resetPools() {
        attributes = null;
        bulletPool = null;
    }

    @Override
    public void onRemoved() {
        // Returns the cannonball to the shared pool.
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
        // A cannonball that already hit something, is attached, or is outside PolygonMap.viewRect
        // gets no blast.
        if (hitCounter == 0
                && attachedTo == null
                && Utility.isInside(this, PolygonMap.viewRect)) {
            // The cannonball is passed as the owner of the blast.
            VFX.spawnAt(VFX.SMALL_BLAST, position.x, position.y, 1, this);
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
        GameObjectUtils.updateVelocity(this);
        GameObjectUtils.applyGravity(this);
        GameObjectUtils.resolveCollisions(this);

        if (isAirborne) {
            // Only x is advanced here. With speed 5, velocity.x -1 and deltaTime 1, the ball moves
            // by -5.
            position.x += speed * velocity.x * deltaTime;
            animation.spineSkeleton.skeleton.setFlipX(velocity.x > 0);
        } else {
            // The ball deactivates on its first grounded frame, so it never rolls or bounces.
            deactivate();
        }
    }

}
