package com.taltavik.newgameproject.bullets;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.platform.ArrayList;

/**
 * What a shooter hands to a bullet when it fires one: where it starts, which way it flies, how
 * fast and how hard it hits, and how it looks. One instance is usually kept by the shooter and
 * filled again before every shot, so a bullet copies what it needs at spawn time.
 */
public class BulletData {
    // start, direction and look
    public float posX, posY;
    /**
     * Direction of flight (a bullet multiplies it by its speed); for debris it is the velocity.
     */
    public float dirX, dirY;
    public float scaleX = 1, scaleY = 1;
    public float angle;
    public float drawOrder;
    public float offsetX, offsetY, offsetAngle;

    // damage and health; 0 means the bullet's config value
    public float damage;
    public float initialDamage;
    public float hitDamage;
    public float health;
    public float speed;
    public float launchSpeed;

    /**
     * 0 keeps the bullet's own setting, 1 makes it destroyable by the player, any other value
     * makes it indestructible.
     */
    public int destroyableMode;
    /**
     * 1 for a bullet of the player, 2 for one of an enemy; 0 keeps the bullet's own side.
     */
    public int bulletType;
    public boolean isPlayerBullet;
    public boolean isReflected;
    public boolean isCritDmgOnly;
    public boolean killOnPlayerCollision;
    public boolean applyGravity;
    public float playerBottom;

    // who fired it
    public Entity owner;
    public Entity spawner;
    public Bone parentBone;
    public boolean rotateWithParentBone;
    public Bone followBone;
    public boolean followBoneRotation;

    // animation and effects
    public int animationId;
    public int impactEffect;
    public boolean isAdditiveAnim;
    public boolean useSpineAnimation;
    public boolean useAltDamage;
    public boolean flipsWithDirection = true;
    public String bulletTypeName;
    public int bulletGroupId;
    public VFXData impactVFX;
    public VFXData muzzleVFX;
    public ArrayList<Integer> impactSoundIds;
    public int[] impactCamShakeAnims;
    public Bone[] laserAnticipationBitmaps;

    // homing
    public boolean isHoming;
    public float initialSpeed;
    public float initialDuration;
    public float launchDelay;
    public float chasingTimer;
    public float turnRate;
    public float range;
    public float targetX, targetY;
    /**
     * Seconds the bullet lives; a negative value means no limit.
     */
    public float lifeTime = -1;

    // trails
    public int bulletTrailId;
    public String trailImagePath;
    public Bone[] trailBones;
    public int trailInterval;
    public int trailOffset;
    public boolean multipleTrails;

    /**
     * Start, direction, scale and angle of a shot; the rest of the data is left as it is.
     */
    public void setValues(float posX, float posY, float dirX, float dirY, float scaleX, float scaleY, float angle) {
        this.posX = posX;
        this.posY = posY;
        this.dirX = dirX;
        this.dirY = dirY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
    }

    /**
     * One shot of a weapon: setValues plus the damage, the side (every caller shoots for the
     * player and passes false for isEnemyBullet) and the draw order.
     */
    public void initialize(float posX, float posY, float dirX, float dirY, float scaleX, float scaleY, float angle, float damage, boolean isEnemyBullet, float drawOrder) {
        setValues(posX, posY, dirX, dirY, scaleX, scaleY, angle);
        this.damage = damage;
        this.isPlayerBullet = !isEnemyBullet;
        this.drawOrder = drawOrder;
    }

    public void deallocate() {
        owner = null;
        spawner = null;
        parentBone = null;
        followBone = null;
        impactVFX = null;
        muzzleVFX = null;
        impactSoundIds = null;
        impactCamShakeAnims = null;
        laserAnticipationBitmaps = null;
        trailBones = null;
    }
}
