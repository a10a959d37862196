/*
 * Each frame updateSelf takes the nearest enemy within 5000, and updateAnimation then moves the
 * drone toward an attack place beside that enemy, or back beside its player, and picks the
 * animation. The shot is driven by the animation: spine event 10 of the shoot animation calls
 * fire, which spends one round for each shell made. At zero ammunition the destroyed animation
 * plays once, and its end hides, removes and pools the drone. loadConfig must have run before a
 * drone is built, because the constructor reads config.attributes through getAnimationId.
 */
package com.taltavik.newgameproject.player.drone;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.platform.SpineSkeleton;

/**
 * A slow drone with a heavy cannon: each event 10 of its shoot animation fires one big shell
 * straight ahead and shakes the camera.
 */
public class HeavyDrone extends Drone {
    public static final int TYPE = 86;
    public static ConfigrationAttributes config;
    public Entity target;
    public Bone muzzleBone;

    public HeavyDrone(Player player, float x, float y) {
        super(player, TYPE, x, y);
        // Attribute 1 of "heavyDrone" is the ammo count and attribute 0 the damage.
        ammo = Integer.parseInt(InformationCenter.getAttributeValue(1, "heavyDrone"));
        maxAmmo = ammo;
        damage = Float.parseFloat(InformationCenter.getAttributeValue(0, "heavyDrone"));
        // The skeleton already exists here, since the Drone constructor calls createAnimation
        // before this body runs.
        muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
        standLoopAnim = getAnimationId(config, "standLoop");
        attackLoopAnim = getAnimationId(config, "attackLoop");
        applyConfig(config);
        // Halves whatever speed the config gave: with the default 0.08 the drone covers 4% of its
        // remaining gap each frame instead of 8%.
        followSpeed *= 0.5f;
        animation.setAnimation(Constants.PlayerDrone.heavyDroneFlyAnim, false, -1);
    }

    /**
     * A second call removes the player's heavy drone and returns false; otherwise a new one starts
     * at the player's position and true is returned.
     */
    public static boolean spawn(Player player) {
        if (player.hasDrone(TYPE)) {
            player.removeDrone(TYPE);
            return false;
        }
        HeavyDrone drone = new HeavyDrone(player, player.position.x, player.position.y);
        // The uniqueId suffix keeps each drone's name distinct in entitiesByName.
        Drone.addDrone(player, drone, "HeavyDrone" + drone.uniqueId);
        return true;
    }

    public static void loadConfig() {
        config = new ConfigrationAttributes("Configs/GameObjects/Player/Drone/HeavyDrone.csv");
    }

    public static void unloadConfig() {
        config = null;
    }

    @Override
    public void createAnimation() {
        BitmapCacher.loadHeavyDrone();
        animation = new SkeletonAnimation(this, BitmapCacher.heavyDroneSkeleton);
    }

    @Override
    public void updateSelf() {
        // Refreshed every frame; a null result sends the drone back beside the player in
        // updateAnimation.
        target = PolygonMap.getInstance().findClosestEnemy(position, 5000, null);
    }

    @Override
    public void updateAnimation() {
        // Zero ammunition takes precedence over any target: the destroyed animation plays once,
        // and its completion releases the drone.
        if (ammo <= 0) {
            animation.setAnimation(Constants.PlayerDrone.heavyDroneDestroyedAnim, false, 1);
        } else if (target != null) {
            // Example with attackDistance 350: a target at x 1000 and the drone at x 500 give
            // facing 1 and destination x 650. Shooting starts only within 50 of that place; while
            // still farther away, the current animation keeps running.
            followTarget(target);
            if (!isTargetReachable()) {
                animation.setAnimation(Constants.PlayerDrone.heavyDroneShootAnim, false, -1);
            }
        } else {
            onTargetLost();
            animation.setAnimation(Constants.PlayerDrone.heavyDroneFlyAnim, false, -1);
        }
        if (dieExplosions != null) {
            dieExplosions.update();
        }
        // Mirrors the skeleton when the drone faces left.
        animation.spineSkeleton.skeleton.setFlipX(facing == -1);
        animation.update();
    }

    @Override
    public void updateBounds() {
        // A fixed 240 by 240 box centred on the position.
        left = position.x - 120;
        right = position.x + 120;
        top = position.y - 120;
        bottom = position.y + 120;
    }

    /**
     * One shell along the facing.
     */
    public void fire() {
        if (target == null) {
            return;
        }
        homingBulletData.owner = this;
        // The shell flies along facing with no vertical speed, rotated 180 when facing right and 0
        // when facing left, one layer below the drone.
        homingBulletData.initialize(muzzleBone.getWorldX(), muzzleBone.getWorldY(), facing, 0, getScaleX(), getScaleY(), facing == 1 ? 180 : 0, damage, false, z - 1);
        Bullet bullet = PlayerCustomBullet.generateBullet(homingBulletData);
        // The camera shake and the spent round happen only when a bullet was actually produced;
        // Debug.unlimitedAmmo keeps the count.
        if (bullet != null) {
            bullet.firedByDrone = true;
            CameraController.shake(200, 5, 5);
            if (!Debug.unlimitedAmmo) {
                ammo--;
            }
        }
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        // Drones take no part in object collisions.
        return false;
    }

    @Override
    public boolean isInView(Rect viewRect) {
        // Counts as in view for any view rectangle.
        return true;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        // The ammunition label is drawn first, so the skeleton covers it where they overlap.
        drawInfo(spriteBatch, point);
        SpineSkeleton.drawSkeleton(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void onAnimationComplete(int animationId) {
        // Only the end of the destroyed animation ends the drone; other animations finishing do
        // nothing here.
        if (animationId == Constants.PlayerDrone.heavyDroneDestroyedAnim) {
            setHidden(true);
            setRemove(true);
            dronePool.returnObject(this);
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventId, float time, String eventName) {
        if (eventId == 60) {
            dieExplosions.start();
        } else if (eventId == 70) {
            dieExplosions.stop();
            dieExplosions.reset();
        } else if (eventId == 10) {
            fire();
        }
    }

    @Override
    public void releaseResources() {
        // Clears its own references before the Drone release drops the player link and the
        // explosions.
        target = null;
        muzzleBone = null;
        super.releaseResources();
    }
}
