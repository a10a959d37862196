/*
 * Pooled bullet that consists only of a playing Spine animation. Its updatePosition is empty, its
 * collision box comes from the skeleton, and it deactivates when its animation completes, after
 * which onRemoved returns it to energyWavePool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class EnergyWave extends Bullet {

    public static ObjectPool energyWavePool;

    public boolean isReleasing = false;

    public EnergyWave() {
        super(618, 2);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (this.animation.spineSkeleton != null) {
            this.bloodBone = this.animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        this.usesSkeletonAnimation = true;
        this.collision = new CollisionSpineAABB(this.animation.spineSkeleton.skeleton, this);
    }

    /**
     * Releases every instance in each per-class list, empties the lists and the pool, then drops
     * the pool reference. energyWavePool must be reassigned before any instance is returned to it
     * again.
     */
    public static void clearPool() {
        if (energyWavePool != null) {
            Object[] lists = energyWavePool.objectsByClass.toArray();
            for (int i = 0; i < energyWavePool.objectsByClass.size(); i++) {
                ArrayList<Bullet> list = (ArrayList<Bullet>) lists[i];
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null)
                        ((EnergyWave) list.get(j)).releaseResources();
                }
                list.clear();
            }
            energyWavePool.clear();
        }
        energyWavePool = null;
    }

    public static void clearStatics() {
        energyWavePool = null;
    }

    /**
     * Bounds reach two collision widths and heights beyond the box on each side; a box from x 100
     * to 150 gives left 0 and right 250.
     */
    @Override
    public void updateBounds() {
        this.left = this.collision.getMinX() - (this.collision.getWidth() * 2);
        this.right = this.collision.getMaxX() + (this.collision.getWidth() * 2);
        this.top = this.collision.getMinY() - (this.collision.getHeight() * 2);
        this.bottom = this.collision.getMaxY() + (this.collision.getHeight() * 2);
    }

    /**
     * Any animation completion ends the wave, whatever val is.
     */
    @Override
    public void onAnimationComplete(int val) {
        this.deactivate();
    }

    @Override
    public void onRemoved() {
        energyWavePool.returnObject(this);
    }

    @Override
    public void onActivated(){

    }

    @Override
    public void clearTarget() {
        hitDisabled = true;
    }

    @Override
    public void markDone() {
        markedForRemoval = true;
    }
    @Override
    public void onAnimationSpineEvent(int eventID, float eventFrame, String event) {

    }

    /**
     * Empty, so the wave stays where it was placed.
     */
    @Override
    public void updatePosition() {

    }

    @Override
    public void onVfx(VFXData vfx) {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch polygonSpriteBatch, Point cameraPoint) {
        SpineSkeleton.draw(polygonSpriteBatch, animation.spineSkeleton.skeleton, cameraPoint);
    }

    @Override
    public void onCollision(GameObject collider) {
    }

    @Override
    public void onCollisionEnd(GameObject collider) {
    }

    /**
     * isReleasing makes a nested call during release return at once, so the base release runs once
     * per outer call.
     */
    @Override
    public void releaseResources() {
        if(isReleasing) {
            return;
        }
        isReleasing=true;
        super.releaseResources();
        isReleasing=false;
    }
}
