package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.platform.Bitmap;

/**
 * The shadow of a bullet that falls under gravity (a bomb, a grenade): it stays on the ground
 * under the bullet, grows as the bullet comes down, and goes when the bullet is gone.
 */
public class ShadowObject extends GameObject {
    /** How far below the bullet the ground is looked for. */
    public static final float MAX_DROP = 2000;
    public static final float PROBE_STEP = 10;

    public Bullet bullet;
    public float groundY;
    public boolean onGround;

    public ShadowObject(Bullet bullet) {
        super(556);
        this.bullet = bullet;
        name = ShadowObject.class.getSimpleName() + getId();
        z = bullet.z - 1;
    }

    /**
     * Puts a shadow under the bullet spawned at x, y.
     */
    public static ShadowObject createShadow(float x, float y, Bullet bullet) {
        ShadowObject shadow = new ShadowObject(bullet);
        shadow.position.set(x, y);
        shadow.findGround();
        EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), shadow, shadow.name, null);
        return shadow;
    }

    /**
     * The top of the first terrain polygon straight below the bullet (y grows downward).
     */
    public final void findGround() {
        onGround = false;
        for (float d = 0; d <= MAX_DROP; d += PROBE_STEP) {
            CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(position.x, bullet.position.y + d, CollisionPoly.DEFAULT_MASK);
            if (poly != null) {
                groundY = poly.getYAtX(position.x);
                onGround = true;
                return;
            }
        }
    }

    @Override
    public void updateAnimation() {
        if (bullet.remove || bullet.hidden) {
            setRemove(true);
            return;
        }
        position.x = bullet.position.x;
        findGround();
        position.y = groundY;
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
        if (!onGround || BitmapCacher.bulletShadowBitmap == null) {
            return;
        }
        // Full size with the bullet on the ground, half size at MAX_DROP above it.
        float height = Math.max(0, groundY - bullet.position.y);
        float scale = 1 - 0.5f * Math.min(1, height / MAX_DROP);
        Bitmap.drawBitmap(spriteBatch, BitmapCacher.bulletShadowBitmap, position.x, groundY, 0, scale, scale, cameraOffset);
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        return false;
    }

    @Override
    public void onAnimationComplete(int animationId) {
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }
}
