package com.taltavik.newgameproject.laserNode;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * A laser beam from startPoint to endPoint, fired by a bullet spawner that moves both points and
 * the beam's four-cornered collision quad each update. When it is switched on it first shows its
 * anticipation image (if it has one) for ANTICIPATION_TIME, then fires: its frame animation is
 * drawn stretched along the beam. A firing beam hurts what it touches, the player, or enemies
 * when it follows a parent of the player: contacts found by the collision pass are dealt with in
 * postUpdateAll, once per HIT_INTERVAL, with the impact effect where the beam enters the target,
 * and the beam is drawn up to that point. While the player's laser booster runs (boosterActive)
 * every beam is off.
 */
public class LaserBeam extends GameObject {
    public static final float ANTICIPATION_TIME = 1.0f;
    public static final float HIT_INTERVAL = 0.5f;

    public static ArrayList<LaserBeam> beams = new ArrayList<>();
    public static boolean boosterActive;

    public Point startPoint;
    public Point endPoint;
    /** Where the beam ends this update: endPoint, or where it enters what it hits. */
    public Point drawEnd = new Point();
    public boolean followParent;
    public boolean active;
    public boolean anticipating;
    public Bitmap anticipationBitmap;
    public VFXData impactVFX;
    public Timer anticipationTimer = new Timer(ANTICIPATION_TIME);
    public Timer hitTimer = new Timer(HIT_INTERVAL);
    public GameObject contact;

    public LaserBeam(int typeId, EntityMapInfo spawnerInfo, float damage, boolean followParent, String animationName, String anticipationName, VFXData impactVFX) {
        super(typeId);
        this.damage = damage;
        this.followParent = followParent;
        this.impactVFX = impactVFX;
        if (spawnerInfo != null) {
            name = spawnerInfo.name + "_laser";
            z = spawnerInfo.position[2];
        }
        BitmapCacher.loadLaserAnimations();
        animation = new FrameAnimation(this);
        FrameAnimation frames = BitmapCacher.laserAnimations.get(animationName);
        if (frames != null) {
            animation.setFrames(frames.frames[0], frames.frameTime);
            animation.setAnimation(0, true, -1);
        }
        if (anticipationName != null) {
            anticipationBitmap = BitmapCacher.laserAnticipations.get(anticipationName);
        }
        Point[] corners = {new Point(), new Point(), new Point(), new Point()};
        collision = new CollisionPoly(corners, new float[]{0, 0});
        collision.setLayer(followParent ? "playerBullet" : "enemyBulletNonDestroyable");
        beams.add(this);
    }

    /**
     * Before anything moves: last update's contact is forgotten and the beam reaches its end.
     */
    public static void preUpdateAll() {
        for (int i = 0; i < beams.size(); i++) {
            LaserBeam beam = beams.get(i);
            beam.contact = null;
            if (beam.endPoint != null) {
                beam.drawEnd.set(beam.endPoint);
            }
        }
    }

    /**
     * After the collision pass: each firing beam hurts what it touches.
     */
    public static void postUpdateAll() {
        for (int i = 0; i < beams.size(); i++) {
            LaserBeam beam = beams.get(i);
            if (beam.contact != null) {
                beam.hitContact();
            }
        }
    }

    /**
     * On: the anticipation shows first (when there is one). Off: the beam is neither drawn nor
     * hurts.
     */
    public void setActive(boolean active) {
        this.active = active;
        anticipating = active && anticipationBitmap != null;
        if (anticipating) {
            anticipationTimer.start();
        }
    }

    public boolean isFiring() {
        return active && !anticipating && !boosterActive && !hidden;
    }

    @Override
    public void updateAnimation() {
        if (anticipating && anticipationTimer.update(entityTimeScale)) {
            anticipationTimer.stop();
            anticipating = false;
        }
        if (hitTimer.isEnabled() && hitTimer.update(entityTimeScale)) {
            hitTimer.stop();
        }
        animation.update();
    }

    /**
     * The bounds around the collision quad.
     */
    @Override
    public void updateBounds() {
        collision.refreshBounds();
        left = collision.getMinX();
        right = collision.getMaxX();
        top = collision.getMinY();
        bottom = collision.getMaxY();
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (!isFiring() || other.health <= 0) {
            return false;
        }
        boolean isTarget = followParent ? other instanceof Enemy : other instanceof Player;
        if (!isTarget) {
            return false;
        }
        if (contact == null || Utility.distanceSquared(startPoint, other.position) < Utility.distanceSquared(startPoint, contact.position)) {
            contact = other;
        }
        return true;
    }

    /**
     * The beam stops where it enters the contact; the contact takes the beam's damage once per
     * HIT_INTERVAL, with the impact effect there.
     */
    public void hitContact() {
        ArrayList<Point> crossings = contact.collision != null ? contact.collision.getIntersections(startPoint, endPoint) : null;
        if (crossings != null && crossings.size() > 0) {
            Point nearest = crossings.get(0);
            for (int i = 1; i < crossings.size(); i++) {
                if (Utility.distanceSquared(startPoint, crossings.get(i)) < Utility.distanceSquared(startPoint, nearest)) {
                    nearest = crossings.get(i);
                }
            }
            drawEnd.set(nearest);
        } else {
            drawEnd.set(contact.position);
        }
        if (!hitTimer.isEnabled()) {
            contact.takeDamageFrom(this, damage);
            hitTimer.start();
            if (impactVFX != null) {
                VFXData.spawnAtPositionDefault(impactVFX, drawEnd.x, drawEnd.y, false, 1, 0, 1, false, this, false, null);
            }
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (!active || hidden || boosterActive || startPoint == null) {
            return;
        }
        float length = Utility.distance(startPoint.x, startPoint.y, drawEnd.x, drawEnd.y);
        if (length == 0) {
            return;
        }
        float angle = Utility.atan2Degrees(drawEnd.y - startPoint.y, drawEnd.x - startPoint.x);
        Bitmap image;
        float height;
        if (anticipating) {
            image = anticipationBitmap;
            height = image.getHeight();
        } else {
            if (animation.frames == null) {
                return;
            }
            SpriteFrame frame = animation.frames[0][animation.currentFrame];
            image = frame.bitmap;
            height = image.getHeight() * getScaleY();
        }
        Bitmap.drawTransformed(batch, image, startPoint.x - cameraTopLeft.x, startPoint.y - cameraTopLeft.y - height / 2, 0, height / 2, angle, length, height, 255);
    }

    @Override
    public void onRemoved() {
        beams.remove(this);
        super.onRemoved();
    }

    @Override
    public void releaseResources() {
        beams.remove(this);
        contact = null;
        anticipationBitmap = null;
        if (anticipationTimer != null) {
            anticipationTimer.dispose();
        }
        anticipationTimer = null;
        if (hitTimer != null) {
            hitTimer.dispose();
        }
        hitTimer = null;
        super.releaseResources();
    }
}
