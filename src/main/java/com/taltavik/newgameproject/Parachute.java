package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.platform.SpineSkeleton;

/**
 * A parachute (type 111) that carries its rider down: the rider hangs under it as its child and
 * moves with it. It sinks FALL_SPEED a frame ("fly" animation) until the rider's feet reach the
 * ground, then isOnGround is set. When the rider lets go, the empty parachute plays "auto" once
 * and leaves the map.
 */
public class Parachute extends GameObject {
    public static final float FALL_SPEED = 2.0f;
    /** The parachute skeleton, shared by every parachute (loaded again after a level freed it). */
    public static SkeletonResources sharedResources;

    public Entity rider;

    /**
     * Opens a parachute over rider, where the rider is now, and puts it into the map.
     */
    public Parachute(Entity rider) {
        super(111);
        BitmapCacher.loadParachute();
        sharedResources = BitmapCacher.parachuteSkeleton;
        animation = new SkeletonAnimation(this, sharedResources);
        animation.setAnimation(Constants.PARACHUTE.flyAnim, true, -1);
        this.rider = rider;
        position.set(rider.position.x, rider.position.y);
        z = rider.z - 1;
        velocity.set(0, FALL_SPEED);
        addChild(rider);
        animation.update();
        PolygonMap.getInstance().addEntity(this);
    }

    @Override
    public void updateAnimation() {
        if (rider != null && !isOnGround) {
            position.y += velocity.y * deltaTime;
            float feetX = rider.position.x;
            float feetY = rider.bottom + (position.y - previousPosition.y);
            if (PolygonMap.getInstance().getCollidingPolygon(feetX, feetY, CollisionPoly.FLAG_GROUND | CollisionPoly.PLATFORM_ONE_WAY) != null) {
                isOnGround = true;
            }
        }
        animation.update();
    }

    /**
     * The rider lets go; the empty parachute folds up and goes.
     */
    public void detachRider() {
        rider = null;
        animation.setAnimation(Constants.PARACHUTE.autoAnim, true, 1);
    }

    @Override
    public void onAnimationComplete(int animationId) {
        if (animationId == Constants.PARACHUTE.autoAnim) {
            setHidden(true);
            setRemove(true);
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, cameraTopLeft);
    }

    @Override
    public void releaseResources() {
        rider = null;
        super.releaseResources();
    }
}
