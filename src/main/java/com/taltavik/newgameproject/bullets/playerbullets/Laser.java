/*
 * Pooled laser bolt for the player, with a static config and pool shared by all bolts. spawn takes
 * a free bolt, initialize resets it, and the bolt is added to the map's entity and collision
 * lists. releaseAll frees the config, the resources of every pooled bolt and the pool itself.
 * resetStatic only forgets them. In both cases the next construction loads the config again and
 * the next spawn builds a new pool. releaseResources uses a flag so that nested calls on the same
 * bolt do nothing.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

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
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

/**
 * Laser bolt of the player's laser gun: it flies straight at the config speed and ends on its
 * first hit. Config and pool are static; releaseAll frees them when a level is left.
 */
public class Laser extends Bullet {
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    /**
     * True only while super.releaseResources runs for this bolt.
     */
    public boolean releasing = false;

    public Laser() {
        super(108, 1);
        loadConfig();
        // loadConfig runs before loadAttributes because the static config stays null until the
        // first bolt is built or after it is released.
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/Laser.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free bolt.
     */
    public static Laser spawn(BulletData data) {
        if (pool == null) {
            pool = createPool(null, Laser.class);
        }
        Laser laser = pool.getObject(Laser.class);
        if (laser == null) {
            reportPoolEmpty("Laser");
            return null;
        }
        laser.initialize(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), laser, null);
        return laser;
    }

    public void initialize(BulletData data) {
        prepareForReuse();
        loadBulletData(data);
        // Resets bones and slots to the setup pose so a reused bolt starts from a clean pose.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(Constants.BulletState.playerMachineGun11State, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // The speed in the shot data is not used; the config speed scales the direction. For
        // example, a direction of (1, 0) at 1200 becomes (1200, 0).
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

    /**
     * Releases every pooled bolt and the config; the next spawn builds them again.
     */
    public static void releaseAll() {
        // The config is disposed and dropped first, and the pooled bolts are released after it.
        if (config != null) config.dispose();
        config = null;
        if (pool != null) {
            // The pool keeps one list per class. Each non-null entry is cast to Laser and releases
            // its resources, then the list is emptied so the disposed pool holds none of them.
            Object[] lists = pool.objectsByClass.getAllValues();
            for (int i = 0; i < lists.length; i++) {
                ArrayList<Object> lasers = (ArrayList<Object>) lists[i];
                for (int j = 0; j < lasers.size(); j++) {
                    if (lasers.get(j) != null) ((Laser) lasers.get(j)).releaseResources();
                }
                lasers.clear();
            }
            pool.dispose();
        }
        // Nulled so the next spawn creates a new pool instead of using the disposed one.
        pool = null;
    }

    /**
     * Only drops the references; nothing is released.
     */
    public static void resetStatic() {
        // Nothing is disposed here. The next bolt built reloads the config and the next spawn
        // creates a new pool, while the old objects are left as they were.
        config = null;
        pool = null;
    }

    @Override
    public void updateBullet() {
        BulletUtils.move(this, 1.0F);
    }

    @Override
    public void onRemoved() {
        pool.returnObject(this);
    }

    @Override
    public void releaseResources() {
        // A nested call made while this bolt is already releasing returns at once, so the release
        // runs once per outer call. The flag is cleared afterwards so a later release can run
        // again.
        if (releasing) return;
        releasing = true;
        super.releaseResources();
        releasing = false;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
