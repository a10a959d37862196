/*
 * Each frame updateSelf takes the nearest enemy within 5000, and updateAnimation flies to the
 * attack place beside it and switches to the shoot animation once there, or returns beside the
 * player. Spine event 10 of that animation calls fire, which aims a bullet from the muzzle bone at
 * the target's position. A round is spent through useAmmo only when that bullet was made. At zero
 * ammunition the generic destroyed animation plays once, and its end hides, removes and pools the
 * drone. The typed constructor and the useAmmo hook let a subclass reuse all of this under another
 * type id.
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
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.platform.SpineSkeleton;

/**
 * A drone with a machine gun: it flies to the nearest enemy and fires a straight bullet from its
 * muzzle at each event 10 of its shoot animation, one round each.
 */
public class MachineGunDrone extends Drone {
    public static final int TYPE = 87;
    public static ConfigrationAttributes config;
    public Entity target;
    public Bone muzzleBone;

    public MachineGunDrone(Player player, float x, float y) {
        this(player, TYPE, x, y);
    }

    /**
     * Subclasses pass their own type id here but still read the "machineGunDrone" attributes and
     * the shared config, which must already be loaded.
     */
    public MachineGunDrone(Player player, int typeId, float x, float y) {
        super(player, typeId, x, y);
        // Attribute 1 of "machineGunDrone" is the ammo count and attribute 0 the damage.
        ammo = Integer.parseInt(InformationCenter.getAttributeValue(1, "machineGunDrone"));
        maxAmmo = ammo;
        damage = Float.parseFloat(InformationCenter.getAttributeValue(0, "machineGunDrone"));
        muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
        standLoopAnim = getAnimationId(config, "standLoop");
        attackLoopAnim = getAnimationId(config, "attackLoop");
        // Unlike the heavy drone, the configured followSpeed is kept as it is.
        applyConfig(config);
        animation.setAnimation(Constants.PlayerDrone.machineGunDroneFlyAnim, false, -1);
    }

    /**
     * Toggles the drone: removes the player's one, or adds a new one.
     */
    public static boolean spawn(Player player) {
        // A second call removes the player's drone of this type and returns false.
        if (player.hasDrone(TYPE)) {
            player.removeDrone(TYPE);
            return false;
        }
        MachineGunDrone drone = new MachineGunDrone(player, player.position.x, player.position.y);
        // The uniqueId suffix keeps each drone's name distinct in entitiesByName.
        Drone.addDrone(player, drone, "MachineGunDrone" + drone.uniqueId);
        return true;
    }

    public static void loadConfig() {
        config = new ConfigrationAttributes("Configs/GameObjects/Player/Drone/MachineGunDrone.csv");
    }

    public static void unloadConfig() {
        config = null;
    }

    @Override
    public void createAnimation() {
        BitmapCacher.loadMachineGunDrones();
        animation = new SkeletonAnimation(this, BitmapCacher.machineGunDroneSkeleton);
    }

    @Override
    public void updateSelf() {
        // Refreshed every frame; a null result sends the drone back beside the player.
        target = PolygonMap.getInstance().findClosestEnemy(position, 5000, null);
    }

    /**
     * Out of ammunition the drone falls apart; with a target it shoots once in place, else it
     * flies back to the player.
     */
    @Override
    public void updateAnimation() {
        if (ammo <= 0) {
            animation.setAnimation(Constants.PlayerDrone.destroyedAnim, false, 1);
        } else if (target != null) {
            // Example with attackDistance 350: a target at x 200 and the drone at x 600 give
            // facing -1 and destination x 200 + 350 = 550. Within 50 of that place the shoot
            // animation starts; farther away, the current animation keeps running.
            followTarget(target);
            if (!isTargetReachable()) {
                animation.setAnimation(Constants.PlayerDrone.machineGunDroneShootAnim, false, -1);
            }
        } else {
            onTargetLost();
            animation.setAnimation(Constants.PlayerDrone.machineGunDroneFlyAnim, false, -1);
        }
        if (dieExplosions != null) {
            dieExplosions.update();
        }
        // Only the drawing is mirrored; fire aims by angle, not by this flip.
        animation.spineSkeleton.skeleton.setFlipX(facing == -1);
        animation.update();
    }

    @Override
    public void updateBounds() {
        // A 200 by 200 box, smaller than the heavy drone's 240.
        left = position.x - 100;
        right = position.x + 100;
        top = position.y - 100;
        bottom = position.y + 100;
    }

    public void fire() {
        if (target == null) {
            return;
        }
        // The bullet is aimed at the target's current position, unlike the heavy drone's straight
        // shell. The y difference is taken muzzle minus target and the sine is negated again for
        // the direction, with 180 minus the angle as the rotation.
        float angle = Utility.vectorAngle(target.position.x - muzzleBone.getWorldX(), muzzleBone.getWorldY() - target.position.y);
        homingBulletData.owner = this;
        // z - 1 puts the bullet one layer below the drone.
        homingBulletData.initialize(muzzleBone.getWorldX(), muzzleBone.getWorldY(), Utility.cos(angle), -Utility.sin(angle), getScaleX(), getScaleY(), 180 - angle, damage, false, z - 1);
        Bullet bullet = PlayerTankMachineGunBullet.generateBullet(homingBulletData);
        // Ammunition is spent only when a bullet was actually produced.
        if (bullet != null) {
            bullet.firedByDrone = true;
            useAmmo();
        }
    }

    /**
     * A hook for subclasses that count ammunition differently; Debug.unlimitedAmmo also skips the
     * decrement.
     */
    public void useAmmo() {
        if (!Debug.unlimitedAmmo) {
            ammo--;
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
        // The label is drawn first, so the skeleton covers it where they overlap.
        drawInfo(spriteBatch, point);
        SpineSkeleton.drawSkeleton(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void onAnimationComplete(int animationId) {
        // Matches the generic destroyed animation that updateAnimation sets at zero ammunition;
        // other completions are ignored.
        if (animationId == Constants.PlayerDrone.destroyedAnim) {
            setHidden(true);
            setRemove(true);
            dronePool.returnObject(this);
        }
    }

    /**
     * 10 fires, 60 and 70 start and end the explosions of its end.
     */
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
