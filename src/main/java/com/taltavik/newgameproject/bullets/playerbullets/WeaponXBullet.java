/*
 * A pooled player bullet for weapon X. The first call to spawn loads the shot gun bullet assets
 * and creates the shared pool, and each call fires one bullet from it with the "bullet" animation.
 * Every instance reads its attributes from one static config loaded from a CSV, and draws and
 * collides through the shot gun bullet skeleton. A removed bullet goes back to the pool.
 * releaseStatics disposes the config, releases every pooled bullet and disposes the pool, while
 * clearStatics only drops both references.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class WeaponXBullet extends Bullet {

    /**
     * Shared by all instances; loadConfig fills it on the first construction, and it stays until
     * releaseStatics or clearStatics sets it to null.
     */
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    /**
     * Set only while releaseResources runs, so a call that comes back into releaseResources during
     * super.releaseResources returns at once instead of recursing.
     */
    public boolean releasing = false;
    public static final int SHOT_ANIMATION = PlatformService.stringToId("bullet");

    public WeaponXBullet() {
        // Each instance damages for 7, which overrides any damage value that loadAttributes may
        // have set from the config.
        super(103, 1);
        loadConfig();
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.shotGunBulletSkeleton);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
        damage = 7;
    }

    public final void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/WeaponX.csv");

    }

    /**
     * One shot of weapon X; null when the pool is empty.
     */
    public static WeaponXBullet spawn(BulletData data) {
        // The assets are loaded before the pool is created, because each bullet's constructor
        // reads BitmapCacher.shotGunBulletSkeleton.
        if (pool == null) {
            BitmapCacher.loadShotGunBullets();
            pool = createPool(null, WeaponXBullet.class);
        }
        return fireFromPool(pool, WeaponXBullet.class, data, SHOT_ANIMATION);
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public void onCollision(GameObject gameObject) {

    }

    @Override
    public void onCollisionEnd(GameObject gameObject) {

    }


    @Override
    public void onAnimationComplete(int animationId) {

    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.render(spriteBatch, animation.spineSkeleton.skeleton, point);
    }


    public static void releaseStatics() {
        if (config != null) config.dispose();
        config = null;
        if (pool != null) {
            // Each value of objectsByClass is cast to a list of this bullet type. The loop
            // releases every non-null entry and empties each list before the pool itself is
            // disposed.
            Object[] objects = pool.objectsByClass.getAllValues();
            for (int i = 0; i < pool.objectsByClass.size(); i++) {
                ArrayList<WeaponXBullet> bullets = (ArrayList<WeaponXBullet>) objects[i];
                for (int j = 0; j < bullets.size(); j++) {
                    if (bullets.get(j) != null) bullets.get(j).releaseResources();
                }
                bullets.clear();
            }
            pool.dispose();
        }
        pool = null;
    }

    /**
     * Unlike releaseStatics, this disposes nothing and releases no bullets; it only forgets the
     * config and the pool.
     */
    public static void clearStatics() {
        config = null;
        pool = null;
    }

    @Override
    public void onRemoved() {
        // The static pool must still exist here, so this must not run after releaseStatics or
        // clearStatics has set it to null.
        pool.returnObject(this);
    }


    @Override
    public void releaseResources() {
        // This guard makes repeated or nested calls harmless, and the flag is cleared afterwards
        // so that a later release still runs.
        if (releasing) return;
        releasing = true;
        super.releaseResources();
        releasing = false;
    }


    @Override
    public void prepareForReuse() {
        BulletUtils.prepare(this);
    }

}
