/*
 * A wide gun player bullet that fires as a fan of three pooled bullets. spawnFan fires one bullet
 * along the aim and then one at SPREAD degrees to each side, and it keeps the side bullets in the
 * first bullet's children list. Hiding and releasing the first bullet also hide and release its
 * children. The static config and pool are shared by all instances and are created lazily, just as
 * the single-shot bullets do it.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class WideGunBullet extends Bullet {
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    /**
     * This list is filled only on the first bullet of a fan. Side bullets, and any bullet whose
     * first spawn failed, keep it null.
     */
    public ArrayList<WideGunBullet> children;
    public boolean releasing = false;
    public static final int SHOT_ANIMATION = PlatformService.stringToId("shotGun");
    /** Degrees between the shot's bullets. */
    public static final float SPREAD = 10;

    public WideGunBullet() {
        super(106, 1);
        loadConfig();
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.shotGunBulletSkeleton);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
        // This fixed value of 10 replaces whatever damage loadAttributes took from the config.
        damage = 10;
    }

    public final void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/WideGun.csv");

    }

    /**
     * The wide gun's shot: a bullet along the aim and, SPREAD degrees to each side, its two
     * children. Returns the first bullet, or null when the pool is empty.
     */
    public static WideGunBullet spawnFan(BulletData data) {
        if (pool == null) {
            BitmapCacher.loadShotGunBullets();
            pool = createPool(null, WideGunBullet.class);
        }
        // The aim is saved because data.dirX and data.dirY are overwritten for each side bullet
        // and then restored, so the caller's BulletData leaves unchanged.
        float baseX = data.dirX;
        float baseY = data.dirY;
        // The y value is negated before atan2 and negated again after sin, which keeps the angle
        // consistent with the y sign used in dirY. For an aim of (1, 0), baseAngle is 0. Side -1
        // then gives (cos -10, -sin -10) ≈ (0.985, 0.174), and side +1 gives ≈ (0.985, -0.174).
        float baseAngle = Utility.atan2Degrees(-baseY, baseX);
        WideGunBullet first = fireFromPool(pool, WideGunBullet.class, data, SHOT_ANIMATION);
        if (first != null) first.children = new ArrayList<WideGunBullet>();
        // The loop runs for side -1 and then side +1, and it runs not at all when the first bullet
        // could not be taken from the pool.
        for (int side = -1; first != null && side <= 1; side += 2) {
            data.dirX = Utility.cos(baseAngle + side * SPREAD);
            data.dirY = -Utility.sin(baseAngle + side * SPREAD);
            WideGunBullet child = fireFromPool(pool, WideGunBullet.class, data, SHOT_ANIMATION);
            // When the pool runs out, that side bullet is skipped, so the children list can hold
            // zero, one or two bullets.
            if (child != null) first.children.add(child);
        }
        data.dirX = baseX;
        data.dirY = baseY;
        return first;
    }

    @Override
    public void onActivated() {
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
    public void setHidden(boolean isHidden) {
        // The flag is set directly on each child rather than through setHidden, so it reaches
        // exactly one level down.
        hidden = isHidden;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Bullet bullet = children.get(i);
                if (bullet != null) bullet.hidden = isHidden;
            }
        }

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.render(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    public static void releaseStatics() {
        if (config != null) config.dispose();
        config = null;
        if (pool != null) {
            Object[] objects = pool.objectsByClass.getAllValues();
            for (int i = 0; i < pool.objectsByClass.size(); i++) {
                ArrayList<WideGunBullet> bullets = (ArrayList<WideGunBullet>) objects[i];
                for (int j = 0; j < bullets.size(); j++) {
                    if (bullets.get(j) != null) bullets.get(j).releaseResources();
                }
                bullets.clear();
            }
            pool.dispose();
        }
        pool = null;
    }

    public static void clearStatics() {
        config = null;
        pool = null;
    }

    @Override
    public void onRemoved() {
        pool.returnObject(this);
    }


    @Override
    public void releaseResources() {
        if (releasing) return;
        releasing = true;
        // The children are released before this bullet's own resources. The releasing flag stops
        // any path that leads back to this bullet from recursing.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) != null) children.get(i).releaseResources();
            }
            children.clear();
        }
        children = null;
        super.releaseResources();
        releasing = false;
    }


    @Override
    public void prepareForReuse() {
        BulletUtils.prepare(this);
        // BulletUtils.prepare runs first, and then the skeleton's root bone takes the object's x
        // scale, so the drawn and collided skeleton matches getScaleX.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX());
    }

}
