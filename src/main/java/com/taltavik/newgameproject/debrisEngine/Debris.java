/*
 * A pooled piece of debris drawn from a single image, which falls under gravity and comes to rest
 * on terrain polygons. spawn takes an instance from the static pool, loads its image, and copies
 * the position, velocity, scale and angle from a BulletData before adding the piece to the
 * PolygonMap. On each animation update the piece applies gravity and velocity, then snaps to the
 * ground polygon under it. Once it is grounded, it stops moving and runs its life timer, and when
 * that timer expires the piece is marked for removal and goes back to the pool. createPool must
 * run before spawn.
 */
package com.taltavik.newgameproject.debrisEngine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.GameObjectUtils;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.platform.Bitmap;

public class Debris extends GameObject {
    /**
     * Holds 100 instances once createPool succeeds, and stays null until then.
     */
    public static ObjectPool pool;
    public Bitmap image;
    public Timer lifeTimer;
    /**
     * The terrain polygon the debris last landed on.
     */
    public CollisionPoly collisionPoly;

    public Debris() {
        super(555);
        name = Debris.class.getSimpleName() + getId();
        // Each spawn resets this timer to 5 in init, so the 2 passed here only matters before the
        // first init.
        lifeTimer = new Timer(2f);
    }


    public static void createPool() {
        if (pool == null) {
            try {
                pool = new ObjectPool();
                pool.createObjects(Debris.class, 100);
            } catch (Exception e) {
                Debug.logError("Error creating Debris Pool");
                e.printStackTrace();
            }
        }
    }

    public static Debris spawn(String imagePath, BulletData debrisData) {
        // When the pool is exhausted, this returns null after logging at level 2, and the piece is
        // neither initialised nor added to the map.
        Debris debris = (Debris) pool.getObject(Debris.class);
        if (debris == null) {
            Debug.log("Debris Pool Empty", (short) 2);
        } else {
            debris.init(imagePath, debrisData);
            EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), debris, debris.name, null);
        }
        return debris;
    }

    @Override
    public void updateAnimation() {
        // Movement is applied before the snap, so the ground check corrects the position the piece
        // has just moved to.
        GameObjectUtils.applyGravity(this);
        GameObjectUtils.applyVelocity(this);
        snapToGround();
        if (isOnGround) {
            velocity.reset();
            // The life timer advances only while on the ground, scaled by entityTimeScale, so debris
            // still in the air never expires.
            if (lifeTimer.update(entityTimeScale)) {
                lifeTimer.stop();
                setRemove(true);
            }
        }
    }

    public void snapToGround() {
        Point position = this.position;
        // The probe point is the image's bottom edge, half the height below the centre. For
        // example, with y = 100 and a height of 20, the probe is at y = 110.
        float x = position.x, y = position.y + image.getHeight() / 2;
        // The polygon the piece last landed on is passed in alongside the probe point.
        CollisionPoly collisionPoly = PolygonMap.getInstance().getCollisionPolyAt(x, y, this.collisionPoly);
        if (collisionPoly != null) {
            float polyY = collisionPoly.getYAtX(x);
            // The surface y, passed through Utility.snap with the probe y, has half the height
            // subtracted and is rounded up to a whole pixel. For example, if the snap gives 200.4
            // and the height is 20, then 200.4 - 10 = 190.4, which becomes 191.
            float ceil = (float) Math.ceil(Utility.snap(polyY, y) - image.getHeight() / 2);
            this.position.y = ceil;
            isOnGround = true;
            this.collisionPoly = collisionPoly;
        } else {
            isOnGround = false;
        }
    }

    public final void init(String imagePath, BulletData debrisData) {
        // Packing is switched off only for this one load and is restored straight after it.
        Bitmap.setPacking(Bitmap.Packing.NONE);
        // Every spawn builds a new Bitmap from the path.
        this.image = new Bitmap(imagePath);
        Bitmap.resetPacking();

        // The timer is reset here because a pooled piece arrives still holding its timer state and
        // removal flag from its last life.
        lifeTimer.setDuration(5f);
        lifeTimer.start();
        isOnGround = false;
        setRemove(false);
        applyData(debrisData);
    }

    @Override
    public void onRemoved() {
        pool.returnObject(this);
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        // Returning false means this piece handles no object collision.
        return false;
    }



    @Override
    public void updateSelf() {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        Bitmap.drawBitmap(spriteBatch, image, position.x, position.y, angle, getScaleX(), getScaleY(), point);
    }

    @Override
    public void onAnimationComplete(int eventID) {
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    public final void applyData(BulletData data) {
        // These physics limits are reapplied on each spawn. The BulletData direction fields become
        // the starting velocity rather than a unit direction.
        fallSpeedLimit = 10.0F;
        bounceFactor = 0.2f;
        position.set(data.posX, data.posY);
        velocity.set(data.dirX, data.dirY);
        setScaleXY(data.scaleX, data.scaleY);
        angle = data.angle;
    }

    @Override
    public void onEnter() {
    }
}
