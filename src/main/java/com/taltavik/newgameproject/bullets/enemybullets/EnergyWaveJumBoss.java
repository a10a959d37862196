/*
 * Pooled boss wave bullet that plays the boss wave Spine skeleton and takes its collision box from
 * that skeleton. Its updatePosition is empty, it deactivates when its animation completes, and
 * onRemoved hands it back to its energyWavePool.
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
import com.taltavik.platform.SpineSkeleton;

public class EnergyWaveJumBoss extends Bullet {

    public static ObjectPool energyWavePool;

    public boolean isReleasing = false;

    public EnergyWaveJumBoss() {
        super(621, 2);
        // The boss wave skeleton must be loaded before the animation that uses it is built.
        BitmapCacher.loadJumBossWave();
        animation = new SkeletonAnimation(this, BitmapCacher.jumBossWaveSkeleton);
        if (this.animation.spineSkeleton != null) {
            this.bloodBone = this.animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        this.usesSkeletonAnimation = true;
        this.collision = new CollisionSpineAABB(this.animation.spineSkeleton.skeleton, this);
    }

    /**
     * Bounds extend two collision widths and heights past the box; a box 40 high from y 200 to 240
     * gives top 120 and bottom 320.
     */
    @Override
    public void updateBounds() {
        this.left = this.collision.getMinX() - (this.collision.getWidth() * 2);
        this.right = this.collision.getMaxX() + (this.collision.getWidth() * 2);
        this.top = this.collision.getMinY() - (this.collision.getHeight() * 2);
        this.bottom = this.collision.getMaxY() + (this.collision.getHeight() * 2);
    }

    /**
     * Deactivates on any animation completion, regardless of val.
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
     * A nested call made while releasing returns at once, so the base release runs only once per
     * outer call.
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
