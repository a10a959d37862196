package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.collisions.Collision;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.HealthBar;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

/**
 * An entity that takes part in collisions: it has a collision shape, takes damage and moves under
 * gravity. CollisionManager calls onObjectCollision for each pair of objects that touch.
 */
public abstract class GameObject extends Entity {
    public Collision collision;
    /** CollisionPoly flags of the terrain the object collides with. */
    public int collisionMask;

    // damage
    public float damage;
    public float baseScale = 1;
    public DamageInfo damageInfo = new DamageInfo();
    public DamageInfo lastDamageInfo = new DamageInfo();
    public boolean damageBlocked;
    public boolean isImmune;
    public boolean isBoss;
    public boolean isSolidBody;
    public boolean knockBackOnHit;
    public boolean knockUpwards;
    public boolean killBulletsOnDie;
    public boolean givesPowerUp;
    public boolean hasPlayerRide;
    public boolean showHealthBar;
    public HealthBar healthBar;
    /** Pick-up state of a carriable object: 0 none, 1 can be picked up, 2.. carried/thrown. */
    public int tempCounter;
    public float scaleFactorB = 1;

    // facing and movement
    public int facing = 1;
    public int facingX = 1;
    public int facingDirection = 1;
    public boolean shouldFlip;
    public float speed;
    public float gravity;
    public float airFriction;
    public float bounceFactor;
    public float fallSpeed;
    public float fallSpeedLimit;
    public float maxDownwardVelocity;
    public float maxVelocityY;
    public float jumpHeight;
    public float jumpSpeed;
    public float jumpSpeedX;
    public float jumpSpeedY;
    public boolean grounded;
    public boolean onPlatform;
    public Point positionDelta = new Point();
    public Bone childBone;

    // animation and drawing
    public int spawnAnimId;
    public int idleTimeScale = -1;
    public int transitionSpeed = 1;
    public int renderMode;
    public int eventCounter;
    public boolean skipDraw;
    public boolean cinematicActive;
    public boolean tutorialOnly;
    public boolean isInactive;
    public boolean isInitialized;
    public boolean disposed;
    public boolean bulletsDestroyed;
    public float volumeScale = 1;
    /** Direction (+1/-1) given by the last throw or event that moved the object. */
    public int scaleConfig;
    public ArrayList<String> debugLines = new ArrayList<>();

    public GameObject(int typeId) {
        this.typeId = typeId;
        gameObject = this;
        hasGameObject = true;
    }

    public GameObject(int typeId, EntityMapInfo mapInfo) {
        super(mapInfo);
        this.typeId = typeId;
        gameObject = this;
        hasGameObject = true;
    }

    /**
     * Resets what the game objects share when the gameplay view is left.
     */
    public static void resetGameObjectStatics() {
        resetIds();
    }

    /**
     * Damage by source at source's damage value.
     */
    public void takeDamage(GameObject source) {
        takeDamageFrom(source, source.damage);
    }

    /**
     * This object touches other; the return value tells CollisionManager the contact was handled.
     */
    public boolean onObjectCollision(GameObject other) {
        return false;
    }

    /**
     * Plays the named animation once from its start.
     */
    public void playAnimation(String animationName) {
        animation.setAnimation(PlatformService.stringToId(animationName), true, 1);
    }

    /**
     * The animation a Spine event names.
     */
    public void playEventAnimation(String animationName) {
        playAnimation(animationName);
    }

    /**
     * The object is thrown: value gives the direction, range how far.
     */
    public void onIntFloat(int value, float range) {
    }

    /**
     * The object is hit away by eventId with value.
     */
    public void onEvent(int eventId, float value) {
    }

    public boolean isSpecialAttackAllowed() {
        return true;
    }

    /**
     * Draws the collected debug lines above the object, then forgets them.
     */
    public void drawDebugLines(PolygonSpriteBatch batch, Point cameraTopLeft) {
        for (int i = 0; i < debugLines.size(); i++) {
            drawText(batch, debugLines.get(i), i, cameraTopLeft);
        }
        debugLines.clear();
    }

    /**
     * Draws a line of text above the entity; line counts downwards from the top edge.
     */
    public void drawText(PolygonSpriteBatch batch, String text, int line, Point cameraTopLeft) {
        if (text == null) {
            return;
        }
        Bitmap.drawString(batch, text, left - cameraTopLeft.x, top - cameraTopLeft.y + line * 20);
    }

    @Override
    public void releaseResources() {
        if (collision != null) {
            collision.dispose();
        }
        collision = null;
        super.releaseResources();
    }
}
