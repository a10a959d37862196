package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.SpineSkeleton;

/**
 * Movement, aiming and drawing helpers of the enemies. Steps are scaled by the enemy's
 * entityTimeScale (its time step). Angles are in degrees with y pointing up, so an angle a points
 * along (cos a, -sin a) on the screen, as the enemies' bullets fly.
 */
public class EnemyUtils {

    /**
     * Gravity speeds the fall, up to a positive maxVelocityY.
     */
    public static void applyGravity(Enemy enemy) {
        enemy.velocity.y += enemy.gravity * enemy.entityTimeScale;
        if (enemy.maxVelocityY > 0 && enemy.velocity.y > enemy.maxVelocityY) {
            enemy.velocity.y = enemy.maxVelocityY;
        }
    }

    /**
     * Moves the enemy by its velocity against the terrain: a wall ahead stops it sideways, and
     * falling into ground (or into a one-way platform from above, unless ignorePlatforms) puts its
     * feet (its bottom edge) on the surface, stops the fall and sets isOnGround.
     */
    public static void moveWithCollision(Enemy enemy, boolean ignorePlatforms) {
        PolygonMap map = PolygonMap.getInstance();
        float step = enemy.entityTimeScale;
        float footOffset = enemy.bottom - enemy.position.y;
        if (enemy.velocity.x != 0) {
            float halfWidth = (enemy.right - enemy.left) / 2;
            float nextX = enemy.position.x + enemy.velocity.x * step;
            float sideX = nextX + Math.signum(enemy.velocity.x) * halfWidth;
            if (map.getCollidingPolygon(sideX, enemy.position.y + footOffset - 1, CollisionPoly.FLAG_WALL) != null) {
                enemy.velocity.x = 0;
            } else {
                enemy.position.x = nextX;
            }
        }
        float previousFeetY = enemy.position.y + footOffset;
        enemy.position.y += enemy.velocity.y * step;
        float feetY = enemy.position.y + footOffset;
        boolean landed = false;
        if (enemy.velocity.y >= 0) {
            int mask = ignorePlatforms ? CollisionPoly.FLAG_GROUND : CollisionPoly.FLAG_GROUND | CollisionPoly.PLATFORM_ONE_WAY;
            CollisionPoly ground = map.getCollidingPolygon(enemy.position.x, feetY + 1, mask);
            if (ground != null) {
                float surfaceY = ground.getYAtX(enemy.position.x);
                if (Float.isNaN(surfaceY)) {
                    surfaceY = feetY;
                }
                // A one-way platform only holds what comes down onto it from above.
                if (!ground.isOneWay || previousFeetY <= surfaceY + 1) {
                    enemy.position.y = surfaceY - footOffset;
                    enemy.velocity.y = 0;
                    landed = true;
                }
            }
        }
        enemy.isOnGround = landed;
    }

    /**
     * A rider hangs at its parachute (type 111) and falls with it.
     */
    public static void followParachute(Enemy enemy) {
        Entity parachute = enemy.parent;
        if (parachute == null || parachute.typeId != 111) {
            return;
        }
        enemy.position.x = parachute.position.x;
        enemy.position.y = parachute.position.y;
        enemy.velocity.set(0, 0);
    }

    /**
     * The angle from the bone to the middle of the player: where the bone must point to aim at
     * the player.
     */
    public static float getAngleTo(Enemy enemy, Bone bone) {
        Entity player = ViewGameplay.getPlayer();
        return getAngle(bone.getWorldX(), bone.getWorldY(), (player.left + player.right) / 2, (player.top + player.bottom) / 2);
    }

    /**
     * The angle from the enemy's position to the point.
     */
    public static float getAngleTo(Enemy enemy, Point point) {
        return getAngle(enemy.position.x, enemy.position.y, point.x, point.y);
    }

    /**
     * The angle from (x, y) to the middle of the player.
     */
    public static float getAngleTowards(float x, float y, Entity player) {
        return getAngle(x, y, (player.left + player.right) / 2, (player.top + player.bottom) / 2);
    }

    public static float getAngle(float fromX, float fromY, float toX, float toY) {
        return Utility.normalizeAngle(Utility.atan2Degrees(-(toY - fromY), toX - fromX));
    }

    /**
     * Draws the enemy's skeleton; slots with additive blending are drawn additive.
     */
    public static void draw(EnemyCustomAnim enemy, PolygonSpriteBatch batch, Point camera) {
        SpineSkeleton.draw(batch, enemy.animation.spineSkeleton.skeleton, camera);
    }
}
