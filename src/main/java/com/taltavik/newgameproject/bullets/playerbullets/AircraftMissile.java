/*
 * Pooled missile for the player. spawn takes a free instance, initialize resets it with the shot
 * data and whether it homes, and the missile is added to the map's entity and collision lists.
 * updateBullet works in two phases keyed on frameCounter. In the launch phase it moves position
 * directly by velocity, currentSpeed and deltaTime; in the flight phase it hands movement to
 * BulletUtils. Only homing missiles search for a target in updateTarget, and onRemoved clears the
 * target and returns the missile to the pool.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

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
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Missile of the player's aircraft. It drops along the launch direction at launchSpeed for
 * launchTime, then flies at the config speed; a homing missile steers (turnRate degrees a frame)
 * at the nearest living enemy within range, and picks another one when its target dies. It shows
 * the shot's impact effect where it ends, when that is on screen.
 */
public class AircraftMissile extends Bullet {
    public static final int bulletAnimation = PlatformService.stringToId("rocket2");
    /** Frames the missile drops before its engine starts. */
    public static final int launchFrames = 12;
    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    public boolean isHoming;
    public Entity target;
    public float turnRate;
    public float range;

    public AircraftMissile() {
        super(107, 1);
        loadConfig();
        // loadConfig runs before loadAttributes because config is static and stays null until the
        // first missile is built.
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        collision = new CollisionAABB(this, 0, 0);
    }

    public static void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/AircraftMissile.csv");
    }

    /**
     * Returns null, after reporting it, when the pool has no free missile.
     */
    public static AircraftMissile spawn(BulletData data, boolean isHoming) {
        if (pool == null) {
            // The first spawn builds the pool, and the static field shares it with every missile.
            pool = createPool(null, AircraftMissile.class);
        }
        AircraftMissile missile = pool.getObject(AircraftMissile.class);
        if (missile == null) {
            reportPoolEmpty("AircraftMissile");
            return null;
        }
        missile.initialize(data, isHoming);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), missile, null);
        return missile;
    }

    public void initialize(BulletData data, boolean isHoming) {
        prepareForReuse();
        loadBulletData(data);
        this.isHoming = isHoming;
        // A missile taken from the pool may still hold its last target. Clearing it keeps a
        // non-homing missile, which never searches, on a straight course.
        target = null;
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(bulletAnimation, true, -1);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // The speed in the shot data is not used here: the config speed is always taken.
        speed = config.speed;
        // The launch phase moves the missile by currentSpeed, which starts at launchSpeed.
        currentSpeed = launchSpeed;
        turnRate = config.turnRate;
        // With no "range" entry the range is 1500. A value that is not a number makes
        // Float.parseFloat throw NumberFormatException.
        range = Float.parseFloat(config.attributes.getOrDefault("range", "1500"));
        health = maxHealth = config.health;
        isDestroyable = false;
        eventCounter = 1;
        collision.setLayer("playerBullet");
        lifeTimer.start();
        applyBulletData(data);
        animation.update();
    }

    @Override
    public void updateTarget() {
        // Non-homing missiles skip this, so their target stays null from initialize. A homing
        // missile keeps its target until the target's health reaches 0 or it is removed.
        if (isHoming && (target == null || target.health <= 0 || target.remove)) {
            target = BulletUtils.findTarget(this, range);
        }
    }

    @Override
    public void updateBullet() {
        // Launch phase: while frameCounter is at most 12, the missile moves by velocity ×
        // currentSpeed × deltaTime without BulletUtils. For example, velocity (0, -1),
        // currentSpeed 200 and deltaTime 0.016 move it 3.2 along -y each frame.
        if (frameCounter <= launchFrames) {
            position.x += velocity.x * currentSpeed * deltaTime;
            position.y += velocity.y * currentSpeed * deltaTime;
            return;
        }
        // Only frame 13, the first after the launch phase, rebuilds velocity from the angle. Later
        // frames leave velocity to BulletUtils.
        if (frameCounter == launchFrames + 1) {
            // The engine starts: from here the missile flies along its angle.
            velocity.set(-Utility.cos(angle), Utility.sin(angle));
        }
        if (target != null) {
            BulletUtils.moveTowardTarget(this, target, turnRate);
        } else {
            BulletUtils.moveStraight(this);
        }
    }

    @Override
    public void onDestroyed() {
        markedForRemoval = true;
        // The impact effect is added only when hitCounter is 0 and the missile lies inside the
        // view rectangle. Removal is flagged either way.
        if (impactVFX != null && hitCounter == 0 && Utility.isInside(this, PolygonMap.viewRect)) {
            VFXData.spawnFromPoint(impactVFX, position, false, 1, 0, getScaleX(), false, this, false, null);
        }
    }

    @Override
    public void onRemoved() {
        // Drops the target reference before the missile goes back to the pool.
        target = null;
        pool.returnObject(this);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }
}
