/*
 * Enemy bullet that flies straight along its angle for a delay, then homes on targetPlayer's
 * target point at shotSpeed. While the player is dead, hidden or untargetable, it falls back to
 * straight flight. Attributes are a static table read from CSV on first construction and shared by
 * all instances. On contact with objects of typeId 100, it toggles their selection in playerQuery
 * and hits only on a new selection. When destroyed, it spawns an impact effect if it hit nothing,
 * is unattached and is inside the view.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.SpineSkeleton;

public class AriesBossBullet extends Bullet {
    /**
     * Shared by all instances. releaseConfig disposes and nulls it, while resetConfig only drops
     * the reference.
     */
    public static ConfigrationAttributes attributes = null;
    public boolean isRecycling = false;
    /**
     * Advances by 16 on each straight-flight frame and is compared against maxDelay. With maxDelay
     * 480, the values 0 to 464 give 30 straight frames before homing begins.
     */
    public int elapsedTime;
    public float maxDelay;
    public float shotSpeed;
    /**
     * Each instance parses its own copy of the effect in the constructor.
     */
    public final VFXData impactEffect;

    /**
     * Constructor to initialize bullet specific parameters
     */
    public AriesBossBullet() {
        super(613, 2);
        // attributes must be loaded before loadAttributes reads it. loadConfig reads the file
        // only when the table is null.
        loadConfig();
        loadAttributes(attributes);

        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);

        impactEffect = VFXData.parseAdditive("timelineFX/air/enemyChaserImpact");
    }

    public static void releaseConfig() {
        // The table is disposed before the reference is dropped, so the next loadConfig reads the
        // file again.
        if (attributes != null) attributes.dispose();
        attributes = null;
    }

    public static void loadConfig() {
        if (attributes == null) {
            attributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/AriesBossBullet.csv");
        }
    }

    public static void resetConfig() {
        attributes = null;
    }

    public final void aimAtPlayer() {
        // flies straight until the delay has passed or while the player can't be targeted
        if (targetPlayer.isDead() || targetPlayer.hidden || targetPlayer.isUntargetable() || elapsedTime < maxDelay) {
            // The x part is negated, so angle 0 gives velocity (-1, 0).
            velocity.x = -Utility.cos(angle);
            velocity.y = Utility.sin(angle);
            BulletUtils.moveStraight(this);
            // The timer also runs while the player is untargetable, so the delay can pass during
            // that time and homing starts as soon as the player becomes targetable.
            elapsedTime += 16;
        } else {
            BulletUtils.homeTowards(this, targetPlayer.targetPoint, shotSpeed);
        }
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (other.typeId == 100) {
            // If removeSelectableObject reports true, no hit is applied. Otherwise the object is
            // added and hit only when addSelectableObject reports true.
            if (!ViewGameplay.playerQuery.removeSelectableObject(other)) {
                if (ViewGameplay.playerQuery.addSelectableObject(other)) {
                    applyHit(other);
                }
            }
        }
        // Always returns false, whichever branch ran.
        return false;
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point point) {
        // Debug view shows launchSpeed as text.
        drawText(spriteBatch,  "" + launchSpeed, 0, point);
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
        // The impact effect needs all three conditions. A bullet that already hit something, is
        // attached, or is outside PolygonMap.viewRect only marks itself for removal.
        markedForRemoval = true;
        if (hitCounter == 0
                && attachedTo == null
                && Utility.isInside(this, PolygonMap.viewRect)) {
            // This bullet is passed as the owner of the effect.
            VFXData.spawnFromPoint(impactEffect, position, false, 1, 0.0f, 1.0f, false, this, false, null);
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
    public void onActivated() {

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
        if (bulletData.launchSpeed <= 0) {
            // deactivate does not end this update: aimAtPlayer still moves the bullet on the frame
            // its launch speed reaches zero.
            deactivate();
        }
        aimAtPlayer();
    }

}
