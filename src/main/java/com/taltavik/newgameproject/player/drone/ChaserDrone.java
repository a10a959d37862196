/*
 * A player drone that spawn toggles under type id 88; it takes ammo and damage from
 * InformationCenter and animation ids from a static CSV config. Each frame it targets the closest
 * enemy within 5000 and follows it, and a spine event on track 10 fires a homing bullet from its
 * gun bone. Each created bullet costs one ammo. At zero ammo the destroyed animation plays, and
 * its completion hides the drone and returns it to the drone pool.
 */
package com.taltavik.newgameproject.player.drone;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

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
import com.taltavik.newgameproject.bullets.playerbullets.HomingBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.guns.HomingGun;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.platform.SpineSkeleton;

public class ChaserDrone extends Drone {

    /**
     * Shared by all instances; loadConfig must run before any constructor, since loadAnimations
     * and applyConfig read it.
     */
    public static ConfigrationAttributes config;
    public boolean isDeallocating = false;
    public Entity target;
    public HomingGun homingGun;
    public int attackStartAnim = Constants.PlayerDrone.healerDroneShootAnim;
    public Bone gunBone;

    public ChaserDrone(Player player, float x, float y) {
        // 88 is the type id that spawn checks with hasDrone and removeDrone.
        super(player, 88, x, y);
        // Attribute 1 of "chaserDrone" is parsed as the ammo count and attribute 0 as damage;
        // non-numeric values throw during construction.
        ammo = Integer.parseInt(InformationCenter.getAttributeValue(1, "chaserDrone"));
        maxAmmo = ammo;
        damage = Float.parseFloat(InformationCenter.getAttributeValue(0, "chaserDrone"));

        // The gun bone's world position is the muzzle used by fireHomingBullet, so the animation
        // must already exist here.
        gunBone = animation.spineSkeleton.skeleton.findBone("bone13");


        // Animation ids are loaded before setAnimation, which queues standLoopAnim after the fly
        // animation.
        loadAnimations();
        applyConfig(config);
        // 0.1 crossfades in both directions between flying and the attack start.
        animation.spineSkeleton.setMix(Constants.PlayerDrone.healerDroneFlyAnim, attackStartAnim, 0.1f);
        animation.spineSkeleton.setMix(attackStartAnim, Constants.PlayerDrone.healerDroneFlyAnim, 0.1f);
        animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, false, standLoopAnim);

    }

    /**
     * Disposes the shared config before clearing it, whereas unloadConfig only drops the
     * reference.
     */
    public static void releaseConfig() {
        if (config != null) config.dispose();
        config = null;
    }

    // Toggles the drone: removes it if the player already has one, otherwise adds a new one
    public static boolean spawn(Player player) {
        if (player.hasDrone(88)) {
            player.removeDrone(88);
            return false;
        } else {
            ChaserDrone healerDrone = new ChaserDrone(player, player.position.x, player.position.y);
            Drone.addDrone(player, healerDrone, "ChaserDrone" + healerDrone.uniqueId);

        }
        return true;
    }

    public static void unloadConfig() {
        config = null;
    }

    public static void loadConfig() {
        config = new ConfigrationAttributes("Configs/GameObjects/Player/Drone/ChaserDrone.csv");
    }

    @Override
    public void updateSelf() {

        // Retargets every frame to the closest enemy within 5000 of the drone, or null when none
        // is in range.
        target = PolygonMap.getInstance().findClosestEnemy(position, 5000, null);
    }

    @Override
    public void updateAnimation() {
        // Running out of ammo outranks following: the destroyed animation is requested every frame
        // while ammo is 0 or less.
        if (ammo <= 0) {
            animation.setAnimation(Constants.PlayerDrone.healerDroneDestroyedAnim, false, 1);
        } else if (target != null) {
            followTarget(target);
        } else {
            animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, false, standLoopAnim);
            onTargetLost();
        }
        if (dieExplosions != null) {

            dieExplosions.update();
        }

        animation.spineSkeleton.skeleton.setFlipX(facing == -1);
        animation.update();
    }

    @Override
    public void updateBounds() {
        // A fixed 200 by 200 box centred on the drone, independent of the skeleton.
        left = position.x - 100;
        right = position.x + 100;
        top = position.y - 100;
        bottom = position.y + 100;
    }

    @Override
    public void onDeactivate() {
        animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, true, -1);

    }

    @Override
    public void onActivate() {
        animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, true, standLoopAnim);
    }

    @Override
    public void createAnimation() {
        BitmapCacher.loadChaserDrone();
        animation = new SkeletonAnimation(this, BitmapCacher.chaserDroneSkeleton, true);
    }

    public final void loadAnimations() {
        standLoopAnim = getAnimationId(config, "standLoop");
        attackLoopAnim = getAnimationId(config, "attackLoop");
    }

    @Override
    public boolean onObjectCollision(GameObject otherGameObject) {
        return false;
    }

    public final void fireHomingBullet() {
        if (target == null) return;
        float boneX = gunBone.getWorldX();
        float boneY = gunBone.getWorldY();
        // Shots go straight along the facing: angle 0 for facing 1, 180 otherwise. Facing -1 gives
        // cos -1 and sin 0, so the bullet heads toward negative x.
        float atan2 = facing == 1 ? 0 : 180;

        float cos = Utility.cos(atan2);
        float sin = -Utility.sin(atan2);

        float offsetX;
        if (atan2 == 90) {
            offsetX = -facing * 10;
        } else if (atan2 == 270.0f) {
            offsetX = facing * 10;
        } else {
            offsetX = 0;
        }

        float gunTipX = boneX + offsetX;
        // Horizontal shots spawn 10 units lower in y than the gun bone.
        float gunTipY = boneY + (atan2 == 0.0f || atan2 == 180.0f ? -10 : 0);

        float rotationAngle = Utility.normalizeAngle(atan2 + 180);

        homingBulletData.owner = this;
        // The gun is fetched from the drone pool once and is used only for its bullet speed, type,
        // range and turn rate.
        if (homingGun == null) {
            homingGun = (HomingGun) HomingGun.getInstance(dronePool);
        }
        homingBulletData.speed = homingGun.bulletData.speed;
        homingBulletData.bulletType = homingGun.bulletData.bulletType;
        homingBulletData.range = homingGun.bulletData.range;
        homingBulletData.turnRate = homingGun.bulletData.turnRate;


        // The bullet gets 70% of the drone's scale and a z one below the drone's.
        homingBulletData.initialize(
                gunTipX,
                gunTipY,
                cos,
                sin,
                getScaleX() * 0.7f,
                getScaleY() * 0.7f,
                rotationAngle,
                damage,
                false,
                z - 1);

        Bullet bullet = HomingBullet.create(homingBulletData);

        // Ammo drops only when a bullet was created and Debug.unlimitedAmmo is off. At 1 ammo, one
        // shot leaves 0, and the next updateAnimation requests the destroyed animation.
        if (bullet != null && !Debug.unlimitedAmmo) {
            ammo--;
        }

        if (bullet != null)
            bullet.firedByDrone = true;
    }

    @Override
    public boolean isInView(Rect viewRect) {
        return true;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        drawInfo(spriteBatch, point);

        SpineSkeleton.drawSkeleton(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point point) {
    }

    @Override
    public void releaseResources() {
        // Guards against re-entry while the superclass releases its resources. The target enemy
        // belongs to the map, which releases it.
        if (isDeallocating) return;

        isDeallocating = true;

        gunBone = null;

        target = null;

        super.releaseResources();
        // Clearing the flag afterwards lets a later release run again.
        isDeallocating = false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAnimationComplete(int event) {
        // The destroyed animation hides the drone and returns it to the pool; otherwise empty ammo
        // starts the destroyed animation. A finished fly animation keeps flying when there is no
        // target or isTargetReachable holds, and otherwise plays attackStartAnim followed by
        // attackLoopAnim. A finished attack start returns to flying.
        if (event == Constants.PlayerDrone.healerDroneDestroyedAnim) {
            setHidden(true);
            dronePool.returnObject(this);
        } else if (ammo <= 0) {
            animation.setAnimation(Constants.PlayerDrone.healerDroneDestroyedAnim, false, 1);
        } else if (event == Constants.PlayerDrone.healerDroneFlyAnim) {
            if ((target == null || isTargetReachable())) {
                animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, true, standLoopAnim);
            } else {
                animation.setAnimation(attackStartAnim, false, attackLoopAnim);
            }
        } else if (event == attackStartAnim) {
            animation.setAnimation(Constants.PlayerDrone.healerDroneFlyAnim, false, standLoopAnim);
        }
    }

    @Override
    public void postUpdate() {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float trackTime, String eventName) {
        // Spine events are told apart by track index: 60 starts dieExplosions, 70 stops and resets
        // it, and 10 fires a homing bullet.
        if (trackIndex == 60) {
            dieExplosions.start();
        } else if (trackIndex == 70) {
            dieExplosions.stop();
            dieExplosions.reset();
        } else if (trackIndex == 10) {
            fireHomingBullet();
        }
    }
}
