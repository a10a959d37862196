/*
 * Defines a pooled bullet that moves along a growing ellipse around a center point and is removed
 * after sweeping a set angle. It uses the VFX skeleton, skips collision entirely, and reports
 * itself as always in view and inside any rect. Its position comes only from center, radiusX,
 * radiusY and the angle fields, which are updated in updateBullet. Static config and pool are
 * shared by all instances, and onRemoved returns the bullet to magneticPool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineSkeleton;

public class MagneticBullets extends Bullet {
    public static ObjectPool magneticPool;
    public static ConfigrationAttributes magneticConfig;
    public boolean isPurging = false;
    public float startAngle;

    /**
     * radiusX grows during the first part of the sweep; radiusY stays as set.
     */
    public float radiusX;
    public float radiusY;
    /**
     * Created in the constructor and disposed in releaseResources; drawEntity draws it as a point
     * alongside the skeleton.
     */
    public Point center;

    public MagneticBullets() {
        super(609, 2);
        loadConfig();
        loadAttributes(magneticConfig);
        center = new Point();
        animation = new SkeletonAnimation(this, BitmapCacher.vfxSkeleton);

        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }

        // The constructor builds no collision object, and updateCollision is empty.
        skipCollision = true;

    }

    public static void disposeAll() {
        if (magneticConfig != null) {
            magneticConfig.dispose();
        }
        magneticConfig = null;

        if (magneticPool != null) {
            Object[] temp = magneticPool.objectsByClass.getValuesArray();

            for (int i = 0; i < magneticPool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((MagneticBullets) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            magneticPool.dispose();
        }

        magneticPool = null;
    }

    public static void loadConfig() {
        if (magneticConfig != null) {
            return;
        }
        // Reads the same CSV path as MachineGunBullet, but into its own static
        // ConfigrationAttributes.
        magneticConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/BulletMachineGun.csv");
    }

    public static void resetStatics() {
        magneticConfig = null;
        magneticPool = null;
    }

    /**
     * Requires magneticPool to be set when the bullet is removed.
     */
    @Override
    public void onRemoved() {
        magneticPool.returnObject(this);
    }

    /**
     * Returning true means any view-based culling that uses this check never treats the bullet as
     * off screen.
     */
    @Override
    public boolean isInView(Rect screenRect) {
        return true;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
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
    public void updateCollision() {

    }

    /**
     * Empty, so markedForRemoval is not set here; deactivate in updateBullet removes the bullet.
     */
    @Override
    public void onDestroyed() {

    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point point) {
        // Shows the current angle as text at the bullet's position.
        Bitmap.drawString(spriteBatch, "" + currentAngle, position, point);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
        Bitmap.drawPoint(spriteBatch, center, point);
    }

    @Override
    public void releaseResources() {
        if (isPurging) {
            return;
        }
        isPurging = true;

        // center is disposed and nulled before super.releaseResources, so updateBullet must not
        // run after release.
        if (center != null) {
            center.dispose();
        }
        center = null;
        super.releaseResources();
        isPurging = false;
    }

    @Override
    public void updateBullet() {
        // Moves along an ellipse around the center while the horizontal radius grows
        currentAngle += rotation * entityTimeScale;
        // With center (100, 50), radiusX 30, radiusY 20 and currentAngle 0, the position is (130,
        // 50).
        position.x = center.x + radiusX * Utility.cos(currentAngle);
        position.y = center.y + radiusY * Utility.sin(currentAngle);

        // The bullet is removed once the swept angle exceeds |rotation + 180|. With rotation 4 and
        // entityTimeScale 1, that happens after 47 updates, when the sweep reaches 188.
        if (Math.abs(currentAngle - startAngle) > Math.abs(rotation + 180)) {
            // The update continues after deactivate, so the radius check below still runs in the
            // same frame.
            deactivate();
        }
        // radiusX grows by 6 per update, not scaled by entityTimeScale, while the sweep is under 160.
        // With rotation 4 that is 40 updates, adding 240.
        if (Math.abs(currentAngle - startAngle) < 160) {
            radiusX += 6;
        }


    }


}
