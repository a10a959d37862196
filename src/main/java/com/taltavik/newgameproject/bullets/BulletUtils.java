package com.taltavik.newgameproject.bullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.ArrayList;

/**
 * Movement and reuse helpers shared by the bullets. Angles follow the bullets' convention: a
 * bullet at angle a flies along (-cos a, sin a), so angle 0 flies towards -x and 90 towards +y.
 */
public class BulletUtils {

    /**
     * Moves the bullet by its velocity (already scaled by its speed) times scale.
     */
    public static void move(Bullet bullet, float scale) {
        bullet.position.x += bullet.velocity.x * scale * bullet.deltaTime;
        bullet.position.y += bullet.velocity.y * scale * bullet.deltaTime;
    }

    /**
     * Moves the bullet along its velocity, taken as a direction, at its speed.
     */
    public static void moveStraight(Bullet bullet) {
        bullet.position.x += bullet.velocity.x * bullet.speed * bullet.deltaTime;
        bullet.position.y += bullet.velocity.y * bullet.speed * bullet.deltaTime;
    }

    /**
     * Flies straight at the point at the given speed.
     */
    public static void homeTowards(Bullet bullet, Point target, float speed) {
        bullet.angle = getFlightAngle(target.x - bullet.position.x, target.y - bullet.position.y);
        bullet.velocity.set(-Utility.cos(bullet.angle), Utility.sin(bullet.angle));
        bullet.position.x += bullet.velocity.x * speed * bullet.deltaTime;
        bullet.position.y += bullet.velocity.y * speed * bullet.deltaTime;
    }

    /**
     * Steers towards the middle of the target by at most turnRate degrees, then flies on.
     */
    public static void moveTowardTarget(Bullet bullet, Entity target, float turnRate) {
        float x = (target.left + target.right) / 2;
        float y = (target.top + target.bottom) / 2;
        if (target.left == target.right && target.top == target.bottom) {
            x = target.position.x;
            y = target.position.y;
        }
        steer(bullet, x, y, turnRate);
    }

    /**
     * Steers towards the point by at most turnRate degrees, then flies on.
     */
    public static void moveTowardPoint(Bullet bullet, Point point, float turnRate) {
        steer(bullet, point.x, point.y, turnRate);
    }

    public static void steer(Bullet bullet, float x, float y, float turnRate) {
        float wanted = getFlightAngle(x - bullet.position.x, y - bullet.position.y);
        float turn = Utility.angleDifference(bullet.angle, wanted);
        float maxTurn = turnRate * bullet.entityTimeScale;
        if (turn > maxTurn) {
            turn = maxTurn;
        } else if (turn < -maxTurn) {
            turn = -maxTurn;
        }
        bullet.angle = Utility.normalizeAngle(bullet.angle + turn);
        bullet.velocity.set(-Utility.cos(bullet.angle), Utility.sin(bullet.angle));
        moveStraight(bullet);
    }

    /**
     * The nearest enemy with health left within range of the bullet, or null.
     */
    public static Entity findTarget(Bullet bullet, float range) {
        ArrayList<Integer> dead = null;
        while (true) {
            Entity target = PolygonMap.getInstance().findClosestEnemy(bullet.position, range, dead);
            if (target == null || target.health > 0) {
                return target;
            }
            if (dead == null) {
                dead = new ArrayList<>();
            }
            dead.add(target.uniqueId);
        }
    }

    /**
     * The bullet angle that flies along (dx, dy).
     */
    public static float getFlightAngle(float dx, float dy) {
        return Utility.normalizeAngle(Utility.atan2Degrees(dy, -dx));
    }

    /**
     * Makes a pooled bullet fresh: not removed, not hidden, full health, no hits or contacts,
     * still, in the air, its timers stopped.
     */
    public static void prepare(Bullet bullet) {
        bullet.setRemove(false);
        bullet.markedForRemoval = false;
        bullet.activated = false;
        bullet.hidden = false;
        bullet.hitDisabled = false;
        bullet.hitCounter = 0;
        bullet.attachedTo = null;
        bullet.impactTarget = null;
        bullet.health = bullet.maxHealth;
        bullet.frameCounter = 0;
        bullet.velocity.reset();
        bullet.movement.reset();
        bullet.spawnTimer.stop();
        bullet.lifeTimer.stop();
        bullet.contacts.clear();
        bullet.previousContacts.clear();
        bullet.initState();
    }
}
