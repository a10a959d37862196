package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.bullets.Bullet;

/**
 * Motion of free game objects (debris, thrown weapons, falling bullets, pick-ups) against the
 * terrain of the map. Steps are scaled by the object's deltaTime. The terrain an object lands on
 * is the polygons whose type shares a bit with its collisionMask.
 */
public class GameObjectUtils {

    /**
     * Gravity speeds the fall; a positive maxDownwardVelocity caps it.
     */
    public static void applyGravity(GameObject object) {
        object.velocity.y += object.gravity * object.deltaTime;
        if (object.maxDownwardVelocity > 0 && object.velocity.y > object.maxDownwardVelocity) {
            object.velocity.y = object.maxDownwardVelocity;
        }
    }

    /**
     * Moves the object by its velocity.
     */
    public static void applyVelocity(GameObject object) {
        object.position.x += object.velocity.x * object.deltaTime;
        object.position.y += object.velocity.y * object.deltaTime;
    }

    /**
     * Air friction slows the horizontal speed: airFriction 0.05 takes 5% of it each step.
     */
    public static void updateVelocity(GameObject object) {
        object.velocity.x -= object.velocity.x * object.airFriction * object.deltaTime;
    }

    /**
     * Moves the object down (or up) by its vertical velocity and puts it on the terrain it falls
     * into: its bottom edge is placed on the top surface, the fall stops and isOnGround is set.
     * A wall in the direction of its horizontal velocity stops that velocity. A bullet is told
     * the result: one with a bounce height asks for a bounce and stays airborne, another lands
     * (isAirborne false); both get onLand.
     */
    public static void resolveCollisions(GameObject object) {
        PolygonMap map = PolygonMap.getInstance();
        float footOffset = object.bottom - object.position.y;
        float halfWidth = (object.right - object.left) / 2;
        object.position.y += object.velocity.y * object.deltaTime;

        boolean landed = false;
        int groundMask = object.collisionMask & (CollisionPoly.FLAG_GROUND | CollisionPoly.PLATFORM_ONE_WAY);
        if (object.velocity.y >= 0 && groundMask != 0) {
            float feetY = object.position.y + footOffset;
            CollisionPoly ground = map.getCollidingPolygon(object.position.x, feetY, groundMask);
            if (ground != null) {
                float surfaceY = ground.getYAtX(object.position.x);
                if (!Float.isNaN(surfaceY)) {
                    object.position.y = surfaceY - footOffset;
                }
                object.velocity.y = 0;
                landed = true;
            }
        }
        object.isOnGround = landed;

        if (object.velocity.x != 0 && (object.collisionMask & CollisionPoly.FLAG_WALL) != 0) {
            float sideX = object.position.x + Math.signum(object.velocity.x) * halfWidth;
            if (map.getCollidingPolygon(sideX, object.position.y, CollisionPoly.FLAG_WALL) != null) {
                object.velocity.x = 0;
            }
        }

        if (object instanceof Bullet) {
            Bullet bullet = (Bullet) object;
            if (landed) {
                if (bullet.bounceHeight > 0) {
                    bullet.bounceRequested = true;
                    bullet.isAirborne = true;
                } else {
                    bullet.isAirborne = false;
                }
                bullet.onLand();
            } else {
                bullet.isAirborne = true;
            }
        }
    }

    /**
     * True when the object's bounds lie wholly outside the map's rect (never before the map has
     * one).
     */
    public static boolean isOutsideMap(GameObject object) {
        if (PolygonMap.mapRect.getWidth() <= 0) {
            return false;
        }
        return !PolygonMap.mapRect.intersects(object.left, object.top, object.right, object.bottom);
    }

    /**
     * The object stops landing on any terrain until allowSpecial gives some back.
     */
    public static void resetCollision(GameObject object) {
        object.collisionMask = 0;
    }

    /**
     * The object lands on the terrain types of mask (CollisionPoly flags) as well.
     */
    public static void allowSpecial(GameObject object, int mask) {
        object.collisionMask |= mask;
    }
}
