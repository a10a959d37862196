/*
 * Defines a pooled enemy machine-gun bullet that moves in a straight line and is drawn from the
 * enemy-bullet skeleton, with a second skeleton animation built from the VFX skeleton. Its
 * preUpdate is skipped for a stopped bullet attached to a parent of type 48. Static config and
 * pool are shared by all instances; destruction only flags the bullet for removal. disposeAll
 * releases every pooled instance and disposes the pool, while resetStatics only drops the
 * references.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

/**
 * Pooled in machineGunPool. Unlike the other bullets here, onRemoved does not return it to the
 * pool.
 */
public class MachineGunBullet extends Bullet {
    public static ObjectPool machineGunPool;
    public static ConfigrationAttributes machineGunConfig;
    /**
     * Refers to the same SkeletonAnimation as animation after construction; a later reassignment
     * of animation does not change it.
     */
    public final SkeletonAnimation bodyAnimation;
    public boolean isPurging = false;

    public MachineGunBullet() {
        super(600, 2);
        // The name is the simple class name followed by the id, for example MachineGunBullet7 for
        // id 7.
        name = MachineGunBullet.class.getSimpleName() + getId();
        loadConfig();
        loadAttributes(machineGunConfig);
        // Both fields point to one object, so drawEntity, which uses animation, draws the body
        // skeleton.
        animation = bodyAnimation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        secondaryAnimation = new SkeletonAnimation(this, BitmapCacher.vfxSkeleton);

        if (bodyAnimation.spineSkeleton != null) {
            bodyAnimation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        if (secondaryAnimation.spineSkeleton != null) {
            secondaryAnimation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);
    }

    /**
     * The config is disposed first. Then every non-null pooled bullet is released before each list
     * is cleared and the pool is disposed.
     */
    public static void disposeAll() {
        if (machineGunConfig != null) {
            machineGunConfig.dispose();
        }
        machineGunConfig = null;

        if (machineGunPool != null) {
            Object[] temp = machineGunPool.objectsByClass.getValuesArray();

            for (int i = 0; i < machineGunPool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((MachineGunBullet) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            machineGunPool.dispose();
        }

        machineGunPool = null;
    }

    /**
     * Loaded only once; later calls return while the config is set.
     */
    public static void loadConfig() {
        if (machineGunConfig != null) {
            return;
        }
        machineGunConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletMachineGun.csv");
    }

    public static void resetStatics() {
        machineGunConfig = null;
        machineGunPool = null;
    }

    // Skipped for a resting bullet whose parent is of type 48
    @Override
    public void preUpdate() {
        // With no parent, the base preUpdate always runs; with a parent of type 48, it runs only
        // while velocity is nonzero.
        if (parent == null) {
            super.preUpdate();
            return;
        }
        if (parent.typeId != 48) {
            super.preUpdate();
        } else if (!velocity.isZero()) {
            super.preUpdate();
        }
    }

    @Override
    public void onDestroyed() {
        markedForRemoval = true;
    }

    @Override
    public void onRemoved() {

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

    /**
     * Empty, so this bullet draws nothing in the debug pass.
     */
    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point point) {

    }

    /**
     * isPurging makes a nested call return immediately while super.releaseResources is running.
     */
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
