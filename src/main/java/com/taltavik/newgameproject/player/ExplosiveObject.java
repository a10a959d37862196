package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.GameObjectUtils;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.platform.ArrayList;

/**
 * A prop the player can pick up and throw (a barrel, a gas can). Thrown, it flies until it lands
 * or hits something, then blows up and hurts every game object within its radius; a hit while it
 * stands sets it off too.
 */
public class ExplosiveObject extends GameObject {
    /** Explosives of the level that have not gone off yet. */
    public static ArrayList<ExplosiveObject> liveExplosives = new ArrayList<ExplosiveObject>();
    public static float blastRadius = 250;
    public static float blastDamage = 10;

    public boolean thrown;
    public boolean exploded;

    public ExplosiveObject(SkeletonResources resources, EntityMapInfo mapInfo) {
        super(3180, mapInfo);
        animation = new SkeletonAnimation(this, resources);
        collision = new CollisionAABB(this);
        // thrown, it lands on the ground and on platforms
        GameObjectUtils.allowSpecial(this, CollisionPoly.FLAG_GROUND | CollisionPoly.PLATFORM_ONE_WAY);
        if (velocity == null) {
            velocity = new Point();
        }
        health = maxHealth = 1;
        tempCounter = 1;
        liveExplosives.add(this);
    }

    public static void resetExplosiveStatics() {
        liveExplosives.clear();
        blastRadius = 250;
        blastDamage = 10;
    }

    /**
     * Once thrown (tempCounter 3 from Player.throwHeldItem) it falls and blows up on landing.
     */
    @Override
    public void updateAnimation() {
        if (exploded) {
            return;
        }
        thrown = thrown || tempCounter == 3;
        if (thrown) {
            GameObjectUtils.applyGravity(this);
            GameObjectUtils.resolveCollisions(this);
            position.x += velocity.x * deltaTime;
            if (isOnGround) {
                explode();
                return;
            }
        }
        animation.update();
        collision.refreshBounds();
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (other.typeId == 100 && !thrown && tempCounter == 1) {
            ((Player) other).pickUpProp(this);
        } else if (thrown && other.typeId != 100 && other.enemy != null) {
            explode();
        }
        return false;
    }

    @Override
    public void onChildEvent(int eventId, Entity sender) {
        if (eventId == 11 || eventId == 12) {
            explode();
        }
    }

    /**
     * Blast: damages what stands within blastRadius, shakes the camera, and the prop is gone.
     */
    public void explode() {
        if (exploded) {
            return;
        }
        exploded = true;
        liveExplosives.remove(this);
        VFX.spawnAt(VFX.GROUND_EXPLOSION, position.x, position.y, 1, this);
        SoundManager.playSoundLooped(VFX.GROUND_EXPLOSION, false);
        CameraController.shake(300, 10, 10);
        ArrayList<GameObject> objects = com.taltavik.gamemanager.PolygonMap.getInstance().getGameObjects();
        for (int i = 0; i < objects.size(); i++) {
            GameObject object = objects.get(i);
            if (object != this && object.enemy != null && object.position != null
                    && Utility.distance(position, object.position) <= blastRadius) {
                object.takeDamageFrom(this, blastDamage);
            }
        }
        setHidden(true);
        setRemove(true);
    }

    @Override
    public void onFinish() {
        tempCounter = 2;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point camera) {
        if (!hidden && animation != null) {
            com.taltavik.platform.SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, camera);
        }
    }

    @Override
    public void releaseResources() {
        liveExplosives.remove(this);
        super.releaseResources();
    }
}
