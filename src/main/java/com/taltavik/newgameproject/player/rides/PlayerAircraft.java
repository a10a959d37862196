/*
 * Implements a rideable aircraft as a Player subclass whose behaviour is a state machine over
 * Mode, switched through setMode so the old mode's exit hook always runs before the new mode's
 * enter hook. Each frame, update probes ground and walls, reads input, runs the current mode's
 * update, then poses two Spine skeletons: the body skeleton in animation and a separate gun
 * skeleton in aircraftAnimation, pinned to the body's machine gun bone. Animation-complete and
 * Spine events drive most transitions, such as entering, exiting, hurt recovery, ejection and
 * death. The static tuning fields are shared by every instance and are rewritten from a CSV each
 * time loadConfig runs.
 */
package com.taltavik.newgameproject.player.rides;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.AircraftMissile;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

/**
 * Besides flying and shooting, the aircraft hands control to and from a separate on-foot player
 * through PlayerManager transfers, ControllerManager switches and the mode hooks.
 */
public class PlayerAircraft extends Player {
    /**
     * Class-wide tuning shared by all aircraft. loadConfig overwrites these from the CSV and
     * resetStats zeroes them, so any instance built after resetStats and before loadConfig would
     * get zero-length timers and zero health.
     */
    public static float machineGunOffset;
    public static float bodyRotLerpSpeed;
    public static float machineGunLerpSpeed;
    public static float originalVelXLerpSpeed;
    public static float machineGunDamage;
    public static float missileDamage;
    public static float flySpeedHorizontal;
    public static float flySpeedVertical;
    public static float maxHPAircraft;
    public static int maxAmmoAircraft;
    public static float maxTimeToGetOut;
    public static float maxTimeToTint;
    /**
     * Current state. Outside setMode it is assigned directly only by setEnterMode and
     * releaseResources, so those two paths skip the exit hook of the previous mode.
     */
    public Mode mode;
    public int initialDirection;
    /**
     * When true, kill always goes to DIE, startDying respawns at once, dying skips gravity, and
     * Spine events 60, 65 and 70 are ignored.
     */
    public boolean isAutoPilot;
    /**
     * Per-frame target speeds, zeroed at the start of updateVelocity and set only while a
     * direction is held. velocity eases toward them, while moveDirection and verticalDirection
     * supply the sign.
     */
    public float horizontalVelocity;
    public float verticalVelocity;
    /**
     * Tilt goal of -10, 0 or 10 chosen by updateTargetRotation. applyBodyRotation eases angle
     * toward it by bodyRotLerpSpeed.
     */
    public float targetBodyRotation;
    /**
     * Gun skeleton built from BitmapCacher.machineGunSkeleton in initFromMapInfo. It is drawn over
     * the body only while renderSkeleton is true.
     */
    public SkeletonAnimation aircraftAnimation;
    public boolean renderSkeleton;
    public int flyAnimation;
    public int enterLoopAnimation;
    public int dieAnimation;
    public int hurtAnimation;
    public int enterAnimation;
    public int exitAnimation;
    public int readyAnimation;
    public ConfigrationAttributes config;
    /**
     * Missile gate: cleared after each missile, set again when missileCooldownTimer fires, and
     * held true during PLAYER_ENTER.
     */
    public boolean canFireMissile;
    /**
     * tintTimer toggles the hit tint and getOutTimer forces DIE when it runs out. Both are created
     * in the constructor from the static durations.
     */
    public Timer tintTimer;
    public Timer getOutTimer;
    public Timer missileCooldownTimer;
    /**
     * Copied from the static once at construction, so later loadConfig calls do not change the
     * horizontal easing of an existing aircraft.
     */
    public final float horizontalLerpSpeed;
    public float verticalLerpSpeed = 0.1f;
    public Bone machineGunBone;
    public Bone bodyBone;
    public Bone explosionBone;
    public Bone missileBone;
    public Bone rideBone;
    /**
     * Gun aim in degrees, with 180 forward and 0 backward (both relative to facing), 90 up and 270
     * down. It moves toward the held direction by machineGunLerpSpeed per frame.
     */
    public float bodyAngle;
    public String machineGunBoneName;
    public boolean trappedInVehicle;
    /**
     * Measured once in the constructor from the gun body bone to the gun root. With gunBoneAngle,
     * it offsets each bullet's start point back from the muzzle bone.
     */
    public float gunBoneDistance;
    public float gunBoneAngle;
    public VFXData bulletImpactVFX;
    public float savedGravity;
    public boolean isDeallocating = false;
    /**
     * -1 for up and 1 for down. It keeps its last value when neither key is held, so vertical
     * slowing continues in the same direction.
     */
    public float verticalDirection;
    public long engineSoundId;
    public float respawnMoveSpeed;

    public PlayerAircraft(int typeID, int initialDirection, BulletData bulletData) {
        this(typeID, initialDirection, bulletData, false);
    }

    /**
     * The order of steps matters here. initState runs first and starts the enter animation, so
     * animation must already exist at that point. loadConfig then fills the statics that the
     * timers, health, damage and horizontalLerpSpeed read. aircraftAnimation, bodyBone and
     * gunRootBone must be set before the transform and distance steps at the end.
     */
    public PlayerAircraft(int typeID, int initialDirection, BulletData bulletData, boolean isAutoPilot) {
        super(typeID, bulletData, null);
        initState();
        loadConfig();
        // Bullet creation is bracketed by start and end calls around the whole setup.
        Bullet.startBulletCreation();
        tintTimer = new Timer(maxTimeToTint);
        getOutTimer = new Timer(maxTimeToGetOut);
        color = new Color(Color.WHITE);
        color.set(1, 1, 1, 1);
        stepTimer = new Timer(0.032f);
        horizontalLerpSpeed = originalVelXLerpSpeed;
        // Health starts full. For example, maxHPAircraft 300 gives health 300 and maxHealth 300.
        health = maxHealth = maxHPAircraft;
        this.initialDirection = initialDirection;
        damage = machineGunDamage;
        applyConfig(config);
        // An autopilot aircraft is marked as player-controlled at once, so update reads input for
        // it from the first frame.
        if (isAutoPilot) {
            this.isAutoPilot = true;
            playerInControl = true;
        }
        // The gun skeleton is placed at the aircraft's pose before bone world positions are read
        // for the distance below.
        aircraftAnimation.setTransform(position.x, position.y, angle);
        // Straight-line distance between the two bones' world positions, for example (10, 0) to
        // (0, 0) gives 10. It stays fixed for the life of the aircraft.
        gunBoneDistance = Utility.distance(bodyBone.getWorldX(), bodyBone.getWorldY(), gunRootBone.getWorldX(), gunRootBone.getWorldY());
        gunBoneAngle = machineGunOffset;
        Bullet.endBulletCreation();
    }

    /**
     * Sets every class-wide tuning value to zero. respawnMoveSpeed and the other per-instance
     * config values are left as they are.
     */
    public static void resetStats() {
        machineGunOffset = 0;

        bodyRotLerpSpeed = 0f;
        machineGunLerpSpeed = 0f;

        originalVelXLerpSpeed = 0;

        machineGunDamage = 0;
        missileDamage = 0;
        flySpeedHorizontal = 0;
        flySpeedVertical = 0;
        maxHPAircraft = 0;
        maxAmmoAircraft = 0;
        maxTimeToGetOut = 0;
        maxTimeToTint = 0;
    }

    public static void releaseStatics() {
    }

    @Override
    public void detachFromGameplay() {
        ControllerManager.blockInput(controllerId);
        ViewGameplay.getInstance().continueAfterAd();
    }

    /**
     * Reads the CSV only once per instance, thanks to the null check, but re-parses every key on
     * each call. Text that is not a number throws NumberFormatException. maxAmmoAircraft goes
     * through Integer.parseInt, so it needs whole-number text such as 30, not 30.0.
     * respawnMoveSpeed, hurtBlinkTime and bulletImpactVFX are per-instance fields; the rest are
     * statics.
     */
    public final void loadConfig() {
        if (config == null) {
            config = new ConfigrationAttributes("Configs/GameObjects/Player/PlayerAircraft.csv");
        }
        //------------------FLY SPEED-----------------------------//
        flySpeedHorizontal = Float.parseFloat(config.attributes.get("flySpeedHorizontal"));
        flySpeedVertical = Float.parseFloat(config.attributes.get("flySpeedVertical"));

        //--------------------HEALTH----------------------------//
        maxHPAircraft = Float.parseFloat(config.attributes.get("maxHPAircraft"));

        //-----------------AMMO---------------------------------//
        maxAmmoAircraft = Integer.parseInt(config.attributes.get("maxAmmoAircraft"));

        //---------------ROTATION LERP-------------------------//
        bodyRotLerpSpeed = Float.parseFloat(config.attributes.get("bodyRotLerpSpeed"));
        machineGunLerpSpeed = Float.parseFloat(config.attributes.get("machineGunLerpSpeed"));

        //--------------TIME TO-------------------------------//
        maxTimeToGetOut = Float.parseFloat(config.attributes.get("maxTimeToGetOut"));
        maxTimeToTint = Float.parseFloat(config.attributes.get("maxTimeToTint"));

        originalVelXLerpSpeed = Float.parseFloat(config.attributes.get("originalVelXLerpSpeed"));
        respawnMoveSpeed = Float.parseFloat(config.attributes.get("respawnMoveSpeed"));

        machineGunDamage = Float.parseFloat(config.attributes.get("machineGunDamage"));
        missileDamage = Float.parseFloat(config.attributes.get("missileDamage"));

        hurtBlinkTime = Float.parseFloat(config.attributes.get("hurtBlinkTime"));

        machineGunOffset = Float.parseFloat(config.attributes.get("machineGunOffset"));
        bulletImpactVFX = VFXData.parseAdditive(config.attributes.get("bulletImpactVFX"));
    }

    /**
     * Forces vehicleType to 41, which fireMissileAndScore checks, then builds the body skeleton
     * and records which animation ids play each role. The missile cooldown is fixed at 0.5 seconds
     * here rather than read from config.
     */
    public final void initAnimations() {
        if (vehicleType != 41) {
            vehicleType = 41;
        }
        BitmapCacher.loadHelicopter();//load the aircraft Skeleton
        animation = new SkeletonAnimation(this, BitmapCacher.helicopterSkeleton);
        flyAnimation = Constants.HELICOPTER.hawkPlayerRideAnim;
        enterLoopAnimation = Constants.HELICOPTER.hawkFlipAnim;
        dieAnimation = Constants.HELICOPTER.hawkDestroyedAnim;
        hurtAnimation = Constants.HELICOPTER.hurtAnim;
        enterAnimation = Constants.HELICOPTER.hawkStandToPlayerRideAnim;
        exitAnimation = Constants.HELICOPTER.hawkPlayerRideToStandAnim;
        readyAnimation = Constants.HELICOPTER.hawkAnim;
        missileCooldownTimer = new Timer(.5f);
        machineGunBoneName = "MGGun";
        missileBone = animation.spineSkeleton.skeleton.findBone("bone6");
        // Clears the body skeleton's gun slot, because the gun is drawn by the separate
        // aircraftAnimation skeleton.
        animation.spineSkeleton.skeleton.setAttachment("gun", null);
        rideBone = animation.spineSkeleton.skeleton.findBone("ride");
    }

    @Override
    public void initState() {
        setEnterMode();
    }

    /**
     * Sets mode directly instead of using setMode, because at construction there is no earlier
     * mode. exitMode on a null enum would throw NullPointerException in its switch.
     */
    public final void setEnterMode() {
        mode = Mode.PLAYER_ENTER;
        enterMode(mode);
    }

    @Override
    public void createCollision() {
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
    }

    @Override
    public float getCollisionWidth() {
        return collision.getWidth();
    }

    @Override
    public void onLevelStart() {

    }

    @Override
    public void followCameraIfNeeded() {
        if (CameraController.getTarget().typeId == 100) {
            CameraController.setTarget(this);
        }
    }

    /**
     * Dispatches to the start hook of each Mode; every Mode constant has a case.
     */
    public void enterMode(Mode mode) {
        switch (mode) {
            case FLY:
                startFlying();
                break;
            case DIE:
                startDying();
                break;
            case PLAYER_EXIT:
                startExiting();
                break;
            case READY_FOR_ENTER:
                startReadyForEnter();
                break;
            case PLAYER_ENTER:
                startEntering();
                break;
            case DESTRUCTING:
                startDestruction();
                break;
            case HURT:
                startHurt();
                break;
            case RESPAWN:
                startRespawn();
                break;
        }
    }

    /**
     * The PLAYER_EXIT exit hook is transferPlayerOut, so the player is handed back when
     * PLAYER_EXIT is left, for example when the exit animation ends and setMode moves to
     * READY_FOR_ENTER or DIE.
     */
    public void exitMode(Mode mode) {
        switch (mode) {
            case FLY:
                exitFlying();
                break;
            case DIE:
                exitDying();
                break;
            case PLAYER_EXIT:
                transferPlayerOut();
                break;
            case READY_FOR_ENTER:
                exitReadyForEnter();
                break;
            case PLAYER_ENTER:
                exitEntering();
                break;
            case HURT:
                exitHurt();
                break;
            case DESTRUCTING:
                exitDestructing();
                break;
            case RESPAWN:
                exitRespawn();
                break;
        }
    }

    /**
     * Plays the flying loop and turns the gun skeleton back on after RESPAWN or the DIE event 70
     * hid it.
     */
    public final void startFlying() {
        animation.setAnimation(flyAnimation, false, -1);
        renderSkeleton = true;
    }

    /**
     * Calling this with the current mode still runs both hooks. For example, kill on an autopilot
     * aircraft already in DIE runs startDying again.
     */
    public void setMode(Mode next) {
        exitMode(mode);
        mode = next;
        enterMode(mode);
    }

    @Override
    public void update() {
        updateBaseState();

        // rootBone and gunRootBone are set in initFromMapInfo. Until then, scaling is skipped.
        if (rootBone != null) {
            rootBone.setScaleX(getScaleX());
            rootBone.setScaleY(getScaleY());
            gunRootBone.setScaleX(getScaleX());
            gunRootBone.setScaleY(getScaleY());
        }

        // While respawning, no ground or wall probes and no input run. updateRespawning moves the
        // aircraft by itself.
        if (mode != Mode.RESPAWN) {
            snapToGround();
            adjustToGround();
            handleHorizontalCollision();

            if (isPlayerInControl()) {
                updateInput();
            }
        }

        //calculate velocity and rotations
        updateByMode();

        //exit the vehicle
        handleExitInput();
        syncMachineGunBone();

        //animation
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        aircraftAnimation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        applyBodyRotation();
        copyPositionToAnchor();
        updateOverlays();
        animation.update();
        collision.refreshBounds();
        updateTimersAndEffects();
        updateProjectiles();
        updatePowerUps();
        if (dieExplosions != null) {
            dieExplosions.update();
        }
        // Cached for the next frame's snapToGround, which reads collisionBottomOffset before the
        // bounds are recomputed.
        collisionBottomOffset = getCollisionBottomOffset();
    }

    @Override
    public void postUpdate() {
        super.postUpdate();
    }

    @Override
    public void onAfterUpdate() {
        super.onAfterUpdate();
    }

    /**
     * Down alone shows the exit prompt. Down plus jump exits, unless a transition is already under
     * way. The prompt is hidden again once down is released while the player is in control and the
     * aircraft is not dying. In FLY, jump without down fires a missile instead, so the two inputs
     * do not clash. A trapped aircraft skips all of this.
     */
    public final void handleExitInput() {
        if (trappedInVehicle) {
            return;
        }
        if (downPressed && !isTransitioning()) {
            if (jumpPressed) {
                setMode(Mode.PLAYER_EXIT);
            } else {
                ControllerManager.showExitPrompt();
            }
        } else if (isPlayerInControl() && !isDying()) {
            ControllerManager.hideExitPrompt();
        }
    }

    /**
     * Probes the facing side to decide canMoveHorizontally. forceHorizontalStop is a one-frame
     * request that is always cleared here. The second probe's result is dropped, but it still
     * pushes the aircraft out of a wall behind it and applies any damage there.
     */
    public void handleHorizontalCollision() {
        canMoveHorizontally = checkHorizontalCollision(moveDirection);
        if (!canMoveHorizontally || forceHorizontalStop) {
            onHorizontalBlocked();
        }
        forceHorizontalStop = false;
        checkHorizontalCollision(-moveDirection);
    }

    @Override
    public void adjustToGround() {
        float posX = position.x;
        float posY = position.y - collision.getHeight() / 2 + velocity.y;
        float offset = collision.getWidth() / 2 * .45f;
        CollisionPoly poly = PolygonMap.getInstance().getPolygonAt(posX + moveDirection * offset, posY);
        if (poly == null) {
            poly = PolygonMap.getInstance().getCollidingPolygon(posX - moveDirection * offset, posY, CollisionPoly.DEFAULT_MASK);
        }
        if (poly == null || poly.isPassable || poly.isPlatform || poly.isTrigger || poly.isDeadly || poly.isDamaging || poly.isOneWay) {
            if (poly != null && poly.isDeadly) {
                kill(null, 1, false, true);
            }
            return;
        }
        float groundY = Utility.nearestValue(poly.getYIntersections(poly.yIntersectionData), posY);
        // Places position.y at the nearest polygon edge plus the distance from position to the
        // collision's min Y, plus a 5-unit gap.
        position.y = groundY + getHeightAboveGround() + 5;
    }

    public void copyPositionToAnchor() {
        drawPosition.x = position.x;
        drawPosition.y = position.y;
    }

    /**
     * The body tilt eases by bodyRotLerpSpeed, while the explosion bone follows the gun aim in
     * bodyAngle rather than the tilt.
     */
    public void applyBodyRotation() {
        angle = Utility.lerp(angle, targetBodyRotation, bodyRotLerpSpeed);
        explosionBone.setRotation(bodyAngle);
    }

    @Override
    public void snapToGround() {
        if (upPressed) {
            return;
        }
        float groundDist = collisionBottomOffset;
        float posX = position.x;
        // The probe point is the cached bottom offset plus this frame's vertical velocity, so it
        // looks where the bottom is about to be.
        float posY = position.y + groundDist + this.velocity.y;
        float offset = collision.getWidth() / 2 * .45f;
        CollisionPoly poly = PolygonMap.getInstance().getPolygonAt(posX + moveDirection * offset, posY);

        if (poly == null) {
            poly = PolygonMap.getInstance().getCollidingPolygon(posX - moveDirection * offset, posY, CollisionPoly.DEFAULT_MASK);
        }
        if (poly == null) {
            return;
        }

        if (poly.isDamaging) {
            boolean bNice = poly.isStatic;
            takeDamage(null, poly.damage, 1);
        } else if (poly.isDeadly) {
            kill(null, 1, false, true);
        } else {
            float groundY = Utility.nearestValue(poly.getYIntersections(poly.yIntersectionData), posY);
            // Keeps half the collision height plus 10 units between position and the nearest
            // polygon edge.
            position.y = groundY - collision.getHeight() / 2 - 10;
        }
    }

    /**
     * Zeroing a blocked axis first makes the velocity easing in updateVelocity start from zero on
     * that axis. A missile fires only on jump without down and only when the cooldown has re-armed
     * canFireMissile.
     */
    public final void updateFlying() {
        if (verticallyBlocked) {
            velocity.y = 0;
        }
        if (!canMoveHorizontally) {
            velocity.x = 0;
        }
        updateVelocity();
        updateAnimation();
        updateTargetRotation();

        if (!downPressed && jumpPressed) {
            if (canFireMissile) {
                fireMissileAndScore();
                canFireMissile = false;
                missileCooldownTimer.start();
            }
        }
    }

    /**
     * Targets are reset every frame, so releasing a key makes the next easing step head toward
     * zero.
     */
    public final void updateVelocity() {
        resetVelocities();
        updateInputDirection();
        applyMovement();
    }

    public void resetVelocities() {
        horizontalVelocity = 0;
        verticalVelocity = 0;
    }

    /**
     * Right is checked after left and down after up, so holding both keys of a pair ends with
     * moveDirection 1 or verticalDirection 1.
     */
    public void updateInputDirection() {
        if (leftPressed) {
            moveDirection = -1;
            updateHorizontalSpeed();
        }
        if (rightPressed) {
            moveDirection = 1;
            updateHorizontalSpeed();
        }
        if (upPressed) {
            verticalDirection = -1;
            updateVerticalSpeed();
        }
        if (downPressed) {
            verticalDirection = 1;
            updateVerticalSpeed();
        }
    }

    /**
     * movementLocked keeps direction changes but makes the target speed zero, so the aircraft
     * slows in place.
     */
    public void updateHorizontalSpeed() {
        horizontalVelocity = flySpeedHorizontal;
        if (movementLocked) {
            horizontalVelocity = 0;
        }
    }

    public void updateVerticalSpeed() {
        verticalVelocity = flySpeedVertical;
        if (movementLocked) {
            verticalVelocity = 0;
        }
    }

    /**
     * Velocity holds a speed whose sign comes from the direction fields. For example, velocity.x
     * 200, moveDirection -1 and deltaTime 0.016 move x by -3.2.
     */
    public void applyMovement() {
        velocity.x = lerpHorizontalVelocity(horizontalVelocity);
        position.x += (velocity.x * moveDirection) * deltaTime;

        velocity.y = lerpVerticalVelocity(verticalVelocity);
        position.y += (velocity.y * verticalDirection) * deltaTime;
    }

    /**
     * A zero target uses Utility.approachZero instead of Utility.lerp, both with
     * horizontalLerpSpeed.
     */
    public float lerpHorizontalVelocity(float targetVelX) {
        if (targetVelX == 0) {
            return Utility.approachZero(velocity.x, horizontalLerpSpeed);
        }
        return Utility.lerp(velocity.x, targetVelX, horizontalLerpSpeed);
    }

    public float lerpVerticalVelocity(float targetVelX) {
        if (targetVelX == 0) {
            return Utility.approachZero(velocity.y, verticalLerpSpeed);
        }
        return Utility.lerp(velocity.y, targetVelX, verticalLerpSpeed);
    }

    /**
     * Horizontal input tilts by 10 toward the facing side, or by -10 when moving away from it. Up
     * then overrides with -10 and down with 0. For example, facing 1 with right and down held ends
     * at 0.
     */
    public final void updateTargetRotation() {
        targetBodyRotation = 0;
        if (leftPressed || rightPressed) {
            if (facingDirection == moveDirection) {
                targetBodyRotation = 10;
            } else {
                targetBodyRotation = -10;
            }

        }

        if (upPressed) {
            targetBodyRotation = -10;
        } else if (downPressed) {
            targetBodyRotation = 0;
        }
    }

    /**
     * Updates the gun aim, then plays the gun skeleton's shoot animation while shoot is held and
     * its stand animation otherwise.
     */
    public final void updateAnimation() {
        updateBodyAngle();
        if (shootPressed) {
            aircraftAnimation.setAnimation(Constants.MACHINE_GUN.shootAnim, false, -1);
        } else {
            aircraftAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        }
        if (shootPressed) {
            aircraftAnimation.setAnimation(Constants.MACHINE_GUN.shootAnim, false, -1);
        } else {
            aircraftAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        }
    }

    /**
     * -999 marks no held direction, which keeps the current aim. With only vertical keys held,
     * down wins over up because it is checked later. The forward angle is 180 for either facing,
     * because the skeleton is flipped.
     */
    public final void updateBodyAngle() {
        //----------BODY------------//
        float angle = -999f;
        if (upPressed && !rightPressed && !leftPressed) {  //up
            angle = 90;
        }

        if (downPressed && !rightPressed && !leftPressed) { //down
            angle = 270;
        }

        if (facingDirection == 1) {
            if (rightPressed) {
                if (upPressed) { //upright
                    angle = Player.getForwardUpAngle();
                } else if (downPressed) { //downright
                    angle = Player.getForwardDownAngle();
                } else {
                    angle = 180;
                }
            } else if (leftPressed) {
                if (upPressed) { //upleft
                    angle = Player.getBackwardUpAngle();
                } else if (downPressed) { //downleft
                    angle = Player.getBackwardDownAngle();
                } else {
                    angle = 0;
                }
            }
        } else {
            ///flipped body
            if (rightPressed) {
                if (upPressed) { //upright
                    angle = Player.getBackwardUpAngle();
                } else if (downPressed) { //downright
                    angle = Player.getBackwardDownAngle();
                } else {
                    angle = 0;
                }
            } else if (leftPressed) {
                if (upPressed) { //upleft
                    angle = Player.getForwardUpAngle();
                } else if (downPressed) { //downleft
                    angle = Player.getForwardDownAngle();
                } else {
                    angle = 180;
                }
            }
        }

        //adjust the body angle
        if (angle != -999) {
            // Steps the aim by machineGunLerpSpeed degrees toward the target and snaps onto it
            // once the gap is within one step. For example, at a speed of 15 from 180 to 90, the
            // aim moves through 165, 150 and so on, and the sixth step lands on 90.
            float rot = Utility.sign(Utility.angleDifference(bodyAngle, angle)) * machineGunLerpSpeed;
            bodyAngle = Utility.addAngle(bodyAngle, rot);
            if (Math.abs(Utility.angleDifference(bodyAngle, angle)) <= Math.abs(rot)) {
                bodyAngle = angle;
            }
        }
    }

    public final void updateDestructing() {
    }

    /**
     * Lets the wreck fall at full gravity scale. Autopilot aircraft skip this because startDying
     * has already moved them into RESPAWN.
     */
    public final void updateDying() {
        if (!isAutoPilot) {
            gravityScale = 1.f;
            applyGravity(deltaTime);
        }
    }

    /**
     * Movement and aim keep working while hurt, but no tilt target is set and no missile can fire.
     */
    public final void updateHurt() {
        updateVelocity();
        updateBodyAngle();
    }

    /**
     * Missiles fire on jump alone here, with no down check. The aircraft flies right at
     * respawnMoveSpeed and switches to FLY once its left edge from before this step passes the
     * camera's left edge. For example, with width 200, camera left at 0 and start x -200, the left
     * edge begins at -300.
     */
    public final void updateRespawning() {
        updateAnimation();
        if (jumpPressed) {
            if (canFireMissile) {
                fireMissileAndScore();
                canFireMissile = false;
                missileCooldownTimer.start();
            }
        }
        float oldX = position.x - animation.getWidth() / 2;
        position.x += respawnMoveSpeed * deltaTime;
        if (oldX > CameraController.getLeft()) {
            setMode(Mode.FLY);
        }
    }

    /**
     * Runs every frame of the entry, keeping the aim forward and a missile ready with no cooldown
     * pending.
     */
    public final void updateEntering() {
        bodyAngle = 180;
        canFireMissile = true;
        missileCooldownTimer.stop();
    }

    @Override
    public boolean isPlayerInControl() {
        return playerInControl;
    }

    /**
     * Each tintTimer tick sets white if color currently equals Color.MAROON, and Enemy.hitTint
     * otherwise. When the get-out timer expires, the aircraft goes to DIE.
     */
    @Override
    public void updateTimersAndEffects() {
        if (tintTimer.update(deltaTime)) {
            if (color.equals(Color.MAROON)) {
                color.set(1, 1, 1, 1);
            } else {
                color.set(Enemy.hitTint);
            }
        }
        if (getOutTimer.update(deltaTime)) {
            setMode(Mode.DIE);
        }
        // At 120 frames before the get-out limit, counted at 60 frames per second, the tint timer
        // is replaced by a 0.13-second one. For example, a limit of 10 matches elapsed frame 480.
        if (getOutTimer.getElapsedFrames() == (maxTimeToGetOut * 60) - 120) {
            tintTimer = new Timer(.13f);
            tintTimer.start();
        }
        if (missileCooldownTimer.update(deltaTime)) {
            canFireMissile = true;
        }
        updateHurtBlink();
        updateCooldowns();
        updateSmoke();
        updateTrail();
    }

    /**
     * Fires only for vehicleType 41, the value initAnimations forces, and counts each shot for
     * accuracy.
     */
    public final void fireMissileAndScore() {
        if (vehicleType == 41) {
            fireMissile(missileBone);
            ScoreManager.accuracy.recordShot(typeId, null);
        }
    }

    /**
     * bulletData is shared with the machine gun bullets. Damage and impactVFX are set just for
     * this spawn, and impactVFX is cleared afterwards so later bullets do not carry it. For
     * example, missileDamage 50 with an active boost and Player.damageMultiplier 2 gives 100. The
     * missile is drawn one layer behind the aircraft.
     */
    public final void fireMissile(Bone ammoBone) {
        float missileRot = 0;
        if (facingDirection == 1) {
            missileRot = 180;
        }

        bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1.0f);
        bulletData.initialDamage = bulletData.damage;
        bulletData.initialize(ammoBone.getWorldX(), ammoBone.getWorldY(), facingDirection, 1f, getScaleX(), getScaleY(), missileRot, bulletData.damage, false, drawOrder - 1);
        bulletData.impactVFX = bulletImpactVFX;
        AircraftMissile.spawn(bulletData, !LevelInfo.isModeIdTwentyTwo());
        bulletData.impactVFX = null;
    }

    /**
     * Pins the gun skeleton to the body's machine gun bone at the current tilt angle, so both
     * skeletons move as one.
     */
    public final void syncMachineGunBone() {
        float worldX = machineGunBone.getWorldX();
        float worldY = machineGunBone.getWorldY();
        aircraftAnimation.setTransform(worldX, worldY, angle);
    }

    @Override
    public float getCollisionBottomOffset() {
        float bottomY = vehicleType == 92 ? missileBone.getWorldY() : collision.getMaxY();
        return bottomY - position.y;
    }

    /**
     * Distance from position down to the collision's min Y. adjustToGround adds this to the ground
     * height.
     */
    public float getHeightAboveGround() {
        float bottomY = collision.getMinY();
        return position.y - bottomY;
    }

    @Override
    public boolean isShooting() {
        return shootPressed;
    }

    /**
     * Returns true when the way is free. The probe sits at the leading edge plus this frame's
     * horizontal velocity and checks the centre height first, then 55% of the half-height on each
     * side. Deadly and damaging polygons count as free, and damaging ones apply their damage.
     */
    public boolean checkHorizontalCollision(float dir) {
        //avoid objects ahead.
        float posX = position.x + collision.getWidth() / 2 * dir + velocity.x * dir;
        float posY = position.y;

        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(posX, posY, CollisionPoly.DEFAULT_MASK);
        if (poly == null) {
            poly = PolygonMap.getInstance().getCollidingPolygon(posX, (posY - collision.getHeight() / 2 * 0.55f), CollisionPoly.DEFAULT_MASK);
        }
        if (poly == null) {
            poly = PolygonMap.getInstance().getCollidingPolygon(posX, (posY + collision.getHeight() / 2 * 0.55f), CollisionPoly.DEFAULT_MASK);
        }
        if (poly == null || poly.isPassable || poly.isTrigger || poly.ignoresSideCollision) {
            return true;
        }
        if (poly.isDeadly || poly.isDamaging) {
            if (poly.isDamaging) {
                boolean bNice = poly.isStatic;
                takeDamage(null, poly.damage, 1);
            }
            return true;
        }

        float wallX = Utility.nearestValue(poly.getXIntersections(poly.xIntersectionData), position.x);
        // When the leading edge is past the nearest wall X, the aircraft is pushed back so the
        // edge touches the wall. For example, with dir 1, x 500, width 80 and the wall at 530, the
        // edge at 540 is past it, so x becomes 490.
        if ((position.x + collision.getWidth() / 2 * dir) * dir > wallX * dir) {
            position.x = wallX - collision.getWidth() / 2 * dir;
            if (poly.isSpikes) {
                boolean bNice = poly.isStatic;
                takeDamage(null, poly.damage, 1);
            }
            return false;
        }
        return true;
    }

    /**
     * True during the enter, exit and waiting-to-board modes. These block exit input and all
     * damage.
     */
    public final boolean isTransitioning() {
        return mode == Mode.PLAYER_ENTER || mode == Mode.PLAYER_EXIT || mode == Mode.READY_FOR_ENTER;
    }

    @Override
    public boolean isDying() {
        return mode == Mode.DIE || mode == Mode.DESTRUCTING;
    }

    /**
     * Dispatches the per-frame work for the current mode. A null mode, as left by
     * releaseResources, would throw in this switch.
     */
    public void updateByMode() {
        switch (mode) {
            case DESTRUCTING:
                updateDestructing();
                break;
            case FLY:
                updateFlying();
                break;
            case DIE:
                updateDying();
                break;
            case PLAYER_ENTER:
                updateEntering();
                break;
            case READY_FOR_ENTER:
                updateReadyForEnter();
                break;
            case HURT:
                updateHurt();
                break;
            case RESPAWN:
                updateRespawning();
                break;
            case PLAYER_EXIT:
                updateExiting();
                break;
            default:
                break;
        }
    }

    public final void updateExiting() {
    }

    /**
     * Reports whether getOutTimer is enabled. It is started by startDestruction and stopped by
     * startDying, or when the exit animation ends at zero health. While true, boarding is refused
     * and the IN effect is not spawned.
     */
    public final boolean isGetOutTimerFinished() {
        return getOutTimer.isEnabled();
    }

    /**
     * Falls under the reduced gravity set in startReadyForEnter, unless
     * LevelInfo.isModeIdTwentyTwo is true.
     */
    public final void updateReadyForEnter() {
        if ( LevelInfo.isModeIdTwentyTwo() ) {
            return;
        }
        applyGravity(deltaTime);
    }

    public final void exitFlying() {
    }

    public final void exitDying() {
    }

    public final void exitRespawn() {
        resetAnimationFlags();
    }

    public final void exitEntering() {
    }


    public final void exitHurt() {
    }

    /**
     * Restores the gravity that startReadyForEnter saved, so it must only run after that start
     * hook.
     */
    public final void exitReadyForEnter() {
        stopVfxEffect();
        gravity = savedGravity;
    }

    public final void exitDestructing() {
        stopVfxEffect();
    }

    /**
     * Hides the attached effect without clearing attachedVFX, so a later call hides it again.
     */
    public void stopVfxEffect() {
        if (attachedVFX != null) {
            attachedVFX.setHidden(true);
        }
    }

    /**
     * Runs as PLAYER_EXIT's exit hook. Input is reset and control switched before the transfer,
     * and the player is placed at the ride bone, or null when the skeleton has no such bone. It is
     * marked neither ejected nor destroyed, and the rider is detached last.
     */
    public final void transferPlayerOut() {
        ControllerManager.resetInput();
        ControllerManager.switchToPlayer();
        playerInControl = false;
        PlayerManager.TransferInfo info = ViewGameplay.playerManager.getTransferInfo();
        info.exitPosition = rideBone != null ? new Point(rideBone.getWorldX(), rideBone.getWorldY()) : null;
        info.vehicle = this;
        info.vehicleType = vehicleType;
        info.ejected = false;
        info.destroyed = false;
        ViewGameplay.playerManager.transferPlayer(this);
        detachRider();
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
        if (hidden) {
            return;
        }
        if (color != null) {
            animation.spineSkeleton.skeleton.setColor(color);
        }
        if (color != null) {
            aircraftAnimation.spineSkeleton.skeleton.setColor(color);
        }
        SpineSkeleton.render(spriteBatch, animation.spineSkeleton.skeleton, cameraOffset);
        if (renderSkeleton) {
            SpineSkeleton.render(spriteBatch, aircraftAnimation.spineSkeleton.skeleton, cameraOffset);
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch ss, Point cameraOffset) {
        if (Debug.debugEnabled) {
            DebugScreenDisplay.addEntry("anim", PlatformService.getAnimationName(animation.currentAnimation));
            DebugScreenDisplay.addEntry("collH", collision.getHeight());
            DebugScreenDisplay.addEntry("pos: ", position);
            collision.draw(ss, cameraOffset);
        }
    }

    @Override
    public void setSpineScale(float deltaTime) {
        super.setSpineScale(Player.animationTimeScale);
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        if (gameObject.typeId == 9992) {
            activateSwitch(gameObject);
        } else if (gameObject.typeId == 100 && mode == Mode.READY_FOR_ENTER) {
            Player player = (Player) gameObject;
            if (player.canInteract() && !isGetOutTimerFinished() && !player.isInVehicle()) {
                player.vehicleToEnter = this;
                ControllerManager.switchToVehicle();
            }
        } else {
            onDefaultCollision(gameObject);
        }
        return false;
    }

    @Override
    public void activateSwitch(GameObject gameObject) {
        if (canInteract()) {
            ((Switch_v2) gameObject).onChildEvent(603, this);
        }
    }

    @Override
    public void onEntityCollision(Entity other) {
        if (other == null) {
            return;
        }
        boolean canHurt = other.moveInScreen;
        if (!canHurt) {
            return;
        }
        other.bullet.onChildEvent(12, this);
    }

    @Override
    public void onMoved(float prevX, float prevY) {

    }

    @Override
    public void kill(Entity attacker, int attackType, boolean pushForward, boolean isDamageFatal) {
        if (isInvulnerable || isDead) {
            return;
        }
        if (isAutoPilot) {
            setMode(Mode.DIE);
            return;
        }

        if (isDamageFatal) {
            if (mode != Mode.DIE) {
                setMode(Mode.DIE);
            }
        } else {
            setMode(Mode.DESTRUCTING);
        }
    }

    @Override
    public void onCleared() {
    }

    @Override
    public boolean canBeDamaged() {
        return true;
    }

    @Override
    public boolean isHurt() {
        return mode == Mode.HURT;
    }

    @Override
    public void onActionStart(AG2Action action) {
        switch (action) {
            case SHOOT:
                shootPressed = true;
                return;
            default:
                super.onActionStart(action);
        }
    }

    @Override
    public void onActionEnd(AG2Action action) {
        switch (action) {
            case SHOOT:
                shootPressed = false;
                return;
        }
        super.onActionEnd(action);
    }

    @Override
    public void setGun(Gun weapon) {
    }

    @Override
    public boolean canInteract() {
        return true;
    }

    /**
     * Places the aircraft one full width left of the camera's left edge at the vertical centre,
     * refills health and makes it visible and active again, so updateRespawning can fly it into
     * view.
     */
    public final void startRespawn() {
        position.x = CameraController.getLeft() - animation.getWidth();
        position.y = CameraController.getCenterY();
        health = maxHealth;//reset player health
        hidden = false;
        setActive(true);
        renderSkeleton = true;
        setRespawnSpeed(99);
        animation.setAnimation(flyAnimation, false, -1);
    }

    @Override
    public boolean isInView(Rect cameraRect) {
        if (CameraController.isLocked()) {
            return left < cameraRect.right && right > cameraRect.left && top < cameraRect.bottom && bottom > cameraRect.top;
        }
        return isPlayerInControl() || (left < cameraRect.right && right > cameraRect.left && top < cameraRect.bottom && bottom > cameraRect.top);
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String keyString, String valueString) {
        super.onSwitchMessage(sw, keyString, valueString);

        if (keyString.equals("change")) {
            if (valueString.equals("normal")) {
                PlayerManager.TransferInfo info = ViewGameplay.playerManager.getTransferInfo();
                info.exitPosition = (rideBone != null) ? new Point(rideBone.getWorldX(), rideBone.getWorldY()) : null;
                info.vehicle = this;
                info.vehicleType = vehicleType;
                info.ejected = false;
                info.destroyed = false;
                mapInfo.properties.put("playerType", "land");
                info.mapInfo = mapInfo;
                ViewGameplay.playerManager.transferPlayer(this);
                SoundManager.resumeAll();
                setHidden(true);

            }
        }
    }

    @Override
    public void onTransfer(PlayerManager.TransferInfo transferInfo) {
        collision.setLayer("rideableVehicle");
    }

    @Override
    public void onSecondaryAnimationEvent(int eventId, float x, String y) {

    }

    @Override
    public void onAnimationSpineEvent(int eventID, float eventTime, String name) {

        if ( eventID == 15 ) {
            facingDirection = -facingDirection;
        } else if ( eventID == 100 ) {
            float directionX = -Utility.cos(bodyAngle) * facingDirection;
            float directionY = -Utility.sin(bodyAngle);
            float startX = machineGunBone.getWorldX() - gunBoneDistance * Utility.cos(gunBoneAngle + bodyAngle);
            float startY = machineGunBone.getWorldY() - gunBoneDistance * Utility.sin(gunBoneAngle + bodyAngle);
            // Negating after each shot alternates the start point between the two sides of the
            // gun, for example with an offset of 5 the shots use 5, -5, 5.
            gunBoneAngle = -gunBoneAngle;

            // For example, with facing 1, bodyAngle 180 gives a bullet rotation of 0 and bodyAngle
            // 90 gives 90. With facing -1, the rotation equals bodyAngle.
            float bulletRot = facingDirection == 1 ? 180 - bodyAngle : bodyAngle;
            float damageFactor = damageBoostActive ? Player.damageMultiplier : 1.0f;

            bulletData.initialize(startX, startY, directionX, directionY, 1, 1, bulletRot, machineGunDamage * damageFactor, false, drawOrder + 1);
            PlayerTankMachineGunBullet.generateBullet(bulletData);
            ScoreManager.accuracy.recordShot(typeId, null);
        } else if (eventID == 60 && !isAutoPilot) {
            SoundManager.seekSound(365, engineSoundId);
            dieExplosions.start();
        } else if (eventID == 65 && !isAutoPilot) {
            SoundManager.seekSound(365, engineSoundId);
            if (isPlayerInControl()) {
                ControllerManager.resetInput();
                ControllerManager.switchToPlayer();
                playerInControl = false;
                PlayerManager.TransferInfo info = ViewGameplay.playerManager.getTransferInfo();
                info.exitPosition = rideBone != null ? new Point(rideBone.getWorldX(), rideBone.getWorldY()) : null;
                info.vehicle = this;
                info.vehicleType = vehicleType;
                // Marked as ejected, unlike a voluntary exit.
                info.ejected = true;
                info.destroyed = false;
                ViewGameplay.playerManager.transferPlayer(this);
            }
        } else if (eventID == 70 && !isAutoPilot) {
            SoundManager.seekSound(365, engineSoundId);
            dieExplosions.stop();
            dieExplosions.reset();
            renderSkeleton = false;
        }
    }

    @Override
    public void onAnimationComplete(int trackIndex) {
        if ( trackIndex == dieAnimation ) {
            if ( !isAutoPilot ) {
                exitMode(Mode.DIE);
                setHidden(true);
            }
        } else if ( trackIndex == enterAnimation ) {
            if ( facingDirection != initialDirection ) {
                animation.setAnimation(enterLoopAnimation, true, 1);
            } else {
                setMode(Mode.FLY);
            }
        } else if ( trackIndex == enterLoopAnimation ) {
            setMode(Mode.FLY);
        } else if ( trackIndex == hurtAnimation ) {
            setMode(Mode.FLY);
        } else if ( trackIndex == exitAnimation ) {
            if ( health > 0 ) {
                setMode(Mode.READY_FOR_ENTER);
            } else {
                //When player is dead
                getOutTimer.stop();
                setMode(Mode.DIE);
            }
        }
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void releaseResources() {
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        mode = null;
        if (tintTimer != null) {
            tintTimer.dispose();
        }
        tintTimer = null;
        if (getOutTimer != null) {
            getOutTimer.dispose();
        }
        getOutTimer = null;
        if (missileCooldownTimer != null) {
            missileCooldownTimer.dispose();
        }
        missileCooldownTimer = null;
        if (aircraftAnimation != null) {
            aircraftAnimation.deallocate();
        }
        aircraftAnimation = null;
        machineGunBone = null;
        bodyBone = null;
        explosionBone = null;
        missileBone = null;
        if (config != null) {
            config.dispose();
        }
        config = null;
        rideBone = null;
        super.releaseResources();
        isDeallocating = false;
    }

    @Override
    public void initFromMapInfo(EntityMapInfo eMapInfo) {
        initAnimations();
        animation.setAnimation(flyAnimation, false, -1);

        //init skeleton animation
        BitmapCacher.loadMachineGun();
        aircraftAnimation = new SkeletonAnimation(this, BitmapCacher.machineGunSkeleton);
        aircraftAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        machineGunBone = animation.spineSkeleton.skeleton.findBone(machineGunBoneName);
        bodyBone = aircraftAnimation.spineSkeleton.skeleton.findBone("bone4");
        explosionBone = aircraftAnimation.spineSkeleton.skeleton.findBone("explosionBoneFireBone");
        playerInBone = animation.spineSkeleton.skeleton.findBone("playerIn");

        //init the bone transforms
        rootBone = animation.spineSkeleton.skeleton.getRootBone();
        gunRootBone = aircraftAnimation.spineSkeleton.skeleton.getRootBone();
        postInitialize();
    }

    @Override
    public void onMapLoad(EntityMapInfo eMapInfo, boolean isBossLevel) {
        super.onMapLoad(eMapInfo, isBossLevel);
        String trapPlayerInVehicle = eMapInfo.properties.getOrDefault("trapPlayerInVehicle", "false");
        if (trapPlayerInVehicle.equals("true")) {
            trappedInVehicle = true;
            ControllerManager.resetInput();
            ControllerManager.hideExitPrompt();
        }
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    /**
     * Stopping both timers keeps an expiring get-out timer from re-entering DIE. An autopilot
     * aircraft calls respawn here, which, while lives remain, runs setMode(RESPAWN) inside this
     * enter hook, so the mode ends as RESPAWN.
     */
    public final void startDying() {
        health = 0;
        color.set(1, 1, 1, 1);
        tintTimer.stop();
        getOutTimer.stop();
        aircraftAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        animation.setAnimation(dieAnimation, false, 1);
        if ( isAutoPilot ) {
            respawn();
        }
    }

    @Override
    public void resetInstanceVariables() {
        super.resetInstanceVariables();
    }

    /**
     * Plays the hurt animation once. Its completion returns to FLY, and until then takeDamage
     * ignores further hits.
     */
    public final void startHurt() {
        animation.setAnimation(hurtAnimation, false, 1);
        applyHurtFeedback();
        resetAnimationFlags();
    }

    /**
     * Health is zeroed but the aircraft is not killed: it releases its controller, shows the OUT
     * effect at the player bone, starts blinking, and starts the get-out countdown to DIE. The
     * looped engine sound id is kept for the seeks in the death events.
     */
    public final void startDestruction() {
        health = 0;
        ControllerManager.releaseController(controllerId);
        attachedVFX = VFX.spawnFromPool(VFX.OUT, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2, false, 1, 1, 1, 1, playerInBone, this, false, false);
        if (color != null) {
            color.set(Enemy.hitTint);
        }
        tintTimer.start();
        getOutTimer.start();
        engineSoundId = SoundManager.playSoundLooped(365, true);
    }

    /**
     * Gives the player control and runs the enter animation, advancing it once at once. Its
     * completion leads to FLY or the enter loop.
     */
    public final void startEntering() {
        ControllerManager.resetInput();
        playerInControl = true;
        stopVfxEffect();
        animation.setAnimation(enterAnimation, false, 1);
        animation.update();
    }

    /**
     * Plays the exit animation while the gun returns to idle. Its completion decides between
     * READY_FOR_ENTER and DIE.
     */
    public final void startExiting() {
        animation.setAnimation(exitAnimation, false, 1);
        aircraftAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
    }

    /**
     * The IN effect appears only while the get-out timer is not enabled. Gravity is saved and
     * replaced with 0.05 until exitReadyForEnter restores it.
     */
    public final void startReadyForEnter() {
        if (!isGetOutTimerFinished()) {
            attachedVFX = VFX.spawnFromPool(VFX.IN, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2, false, 1, 1, 1, 1, playerInBone, this, false, false);
        }
        animation.setAnimation(readyAnimation, false, -1);
        savedGravity = gravity;
        gravity = 0.05f;
    }

    /**
     * Hides and deactivates the aircraft. With no lives left it stays that way in its current mode
     * instead of entering RESPAWN.
     */
    public final void respawn() {
        hidden = true;
        dieExplosions.stop();
        renderSkeleton = false;
        setActive(false);
        if (PlayerProfile.getLives() > 0) {
            setMode(Mode.RESPAWN);
        }
    }

    @Override
    public void takeDamage(Entity attacker, float damage, int collisionType) {
        if (isInvulnerable || isDead || isIgnoredAttacker(attacker) || isHurt() || isDying() || isTransitioning()) {
            if (attacker != null && attacker.moveInScreen) {
                attacker.onChildEvent(12, this);
            }
            return;
        }
        if (isFatalDamage(damage)) {
            kill(attacker, collisionType, false, false);
        } else {
            reduceHealth(damage);
            if (attacker != null) {
                attacker.onChildEvent(11, this);
            }
            setMode(Mode.HURT);
        }
    }

    /**
     * Typical flow: PLAYER_ENTER to FLY, FLY to HURT and back, FLY to PLAYER_EXIT then
     * READY_FOR_ENTER or DIE, lethal damage to DESTRUCTING then DIE when the get-out timer ends,
     * and DIE to RESPAWN to FLY for autopilot aircraft.
     */
    public enum Mode {
        FLY,//player is able to fly the aircraft
        DIE,//player died with the aircraft
        HURT,//player is hurt with the aircraft
        PLAYER_EXIT,//player is exit from the aircraft
        READY_FOR_ENTER,//waiting for the player/other player to enter the aircraft
        PLAYER_ENTER,//player enter into the aircraft
        DESTRUCTING,//the aircraft is being destructed
        RESPAWN, //respawn on the level
    }

}
