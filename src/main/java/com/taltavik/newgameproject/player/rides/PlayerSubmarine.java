/*
 * Runs a rideable submarine that a player boards, steers in water, fires from and leaves, as a
 * state machine over Mode. changeState always runs the old mode's exit handler, stores the new
 * mode, then runs the new mode's enter handler, and Spine animation completions and events drive
 * most transitions. Each frame, update reads input, probes horizontal collision, runs the current
 * mode's update and then places, flips and rotates the hull skeleton and the machine-gun rider
 * skeleton. Tuning is parsed from a CSV into static fields that every instance shares, so the
 * constructor must load it before it builds timers or sets health and ammo.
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
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

public class PlayerSubmarine extends Player {
    /**
     * Angle offset added to gunAngle when a machine-gun bullet is placed; its sign is flipped
     * after each shot, so consecutive shots come from mirrored barrels.
     */
    public static float machineGunOffset;
    public static float machineGunDamage;
    public static float missileDamage;

    /**
     * These statics are written by loadConfig on each construction, so the most recently
     * constructed submarine's config is the one all instances use; resetStatics sets them back to
     * zero.
     */
    public static float bodyRotLerpSpeed;
    public static float machineGunLerpSpeed;

    /**
     * Copied from originalVelXLerpSpeed once in the constructor, so a later config reload does not
     * change an existing instance's horizontal easing.
     */
    public final float velXLerpSpeed;
    public static float originalVelXLerpSpeed;

    /**
     * Speed magnitudes only; the sign comes from moveDirection and dirY in applyVelocity.
     */
    public static float swimSpeedHorizontal;
    public static float swimSpeedVertical;


    public static float maxHpSubmarine;
    public static int maxAmmoSubmarine;
    /**
     * Both values are in the units Timer takes; updateTimersAndEffects also treats maxTimeToGetOut
     * times 60 as a frame count.
     */
    public static float maxTimeToGetOut;
    public static float maxTimeToTint;

    public enum Mode {
        SWIM,
        DIE,
        HURT,
        PLAYER_EXIT,
        READY_FOR_ENTER,
        PLAYER_ENTER,
        DESTRUCTING;

        Mode() {
        }
    }

    public Mode mode;
    /**
     * Distance between the rider's body bone and its skeleton root, measured once at construction
     * and used as the barrel length when placing machine-gun bullets.
     */
    public final float bodyDistance;
    /**
     * Machine-gun aim in degrees; 90 is up, 270 is down, and 0 or 180 are horizontal, mirrored by
     * facingDirection.
     */
    public float gunAngle;
    public float gunOffsetAngle;
    public float targetVelX;
    public float targetVelY;
    /**
     * The last point probed by checkHorizontalCollision, kept for inspection.
     */
    public float probeX;
    public float probeY;
    public ConfigrationAttributes attributes;
    /**
     * The facing the submarine must have when the enter animation ends; if the facing differs, the
     * turn animation plays before SWIM.
     */
    public int startDirection;
    public Timer tintTimer;
    public Timer getOutTimer;
    /**
     * Vertical direction factor: -1 when up was last pressed and 1 for down, so moving up lowers
     * position.y.
     */
    public float dirY;
    /**
     * Tilt in degrees that angle eases toward each frame in updateRotation.
     */
    public float targetAngle;
    public SkeletonAnimation rideSkeleton;
    public String gunBoneName;
    public Bone gunBone, bodyBone, shootBone, rideBone, explosionBone;
    public int idleAnimId, dieEventId, hurtAnimId, swimAnimId, enterAnimId, turnAnimId, readyAnimId, exitEventId;
    public float verticalLerpSpeed = 0.1f;
    /**
     * Set when swimming starts and cleared by animation event 70, so the rider is hidden during
     * the destruction sequence.
     */
    public boolean showRideSkeleton;
    public int ammo;
    public int spreadAngle;
    /**
     * Per-shot angle offsets for the spread weapon; only the type 51 variant assigns them, and
     * only that variant fires spread shots.
     */
    public int[] shotAngles;
    /**
     * Handle of the looped sound started on destruction, reused by the seekSound calls in the
     * animation event handler.
     */
    public long loopSoundId;
    /**
     * Set only while releaseResources runs, so a nested call during the superclass release returns
     * at once.
     */
    public boolean isDeallocated = false;

    /**
     * Zeroes every tuning static, including maxAmmoSubmarine; Player.hurtBlinkTime, which
     * loadConfig also sets, is left alone.
     */
    public static void resetStatics() {
        machineGunOffset = 0;
        machineGunDamage = 0;
        missileDamage = 0;
        bodyRotLerpSpeed = 0;
        machineGunLerpSpeed = 0;
        originalVelXLerpSpeed = 0;
        swimSpeedHorizontal = 0;
        swimSpeedVertical = 0;
        maxHpSubmarine = 0;
        maxAmmoSubmarine = 0;
        maxTimeToGetOut = 0;
        maxTimeToTint = 0f;
    }

    /**
     * Needs rideSkeleton, bodyBone and gunRootBone to be set before the transform and distance
     * calls below, and this class assigns them only in initFromMapInfo. initState runs before
     * loadConfig, so entering PLAYER_ENTER must not depend on the tuning values.
     */
    public PlayerSubmarine(int submarineId, int startDirection, BulletData bulletData) {
        super(submarineId, bulletData, null);
        initState();
        // Must come before the timers, health, ammo and damage below, which read the statics this
        // fills.
        loadConfig();
        color = new Color(Color.WHITE);
        // Color.WHITE is copied into a new instance, so later tint changes mutate only this
        // submarine's colour.
        color.set(1, 1, 1, 1);

        tintTimer = new Timer(maxTimeToTint);
        getOutTimer = new Timer(maxTimeToGetOut);

        velXLerpSpeed = originalVelXLerpSpeed;
        health = maxHpSubmarine;
        maxHealth = maxHpSubmarine;
        ammo = maxAmmoSubmarine;
        this.startDirection = startDirection;

        damage = machineGunDamage;

        applyConfig(attributes);

        rideSkeleton.setTransform(position.x, position.y, angle);

        // Measured with the ride skeleton already moved to the submarine's position and angle.
        bodyDistance = Utility.distance(bodyBone.getWorldX(), bodyBone.getWorldY(), gunRootBone.getWorldX(), gunRootBone.getWorldY());
        gunOffsetAngle = machineGunOffset;

        // Preloads all three bullet kinds this class can spawn, regardless of variant.
        Bullet.preloadPlayerBullets();
        Bullet.preloadLaserBullets();
        Bullet.preloadRoundingBullets();
    }

    public static void clearStaticData() {
    }

    /**
     * Type ids 51 and 52 are the two variants handled by loadSubmarineVariant and fireWeapon.
     */
    public static boolean isSubmarineType(int typeID) {
        return switch (typeID) {
            case 51, 52 -> true;
            default -> false;
        };
    }

    /**
     * Type 51 loads the second submarine skeleton with a three-shot spread of -7, 0 and 7 degrees.
     * Any other type loads the third skeleton and leaves shotAngles unset, which is consistent
     * with fireWeapon giving type 52 the missile. Sets the animation ids and bone names that
     * initFromMapInfo and the state handlers read, so it has to run before them.
     */
    public final void loadSubmarineVariant() {
        if (vehicleType == 51) {
            BitmapCacher.loadSubmarine2();
            animation = new SkeletonAnimation(this, BitmapCacher.submarine2Skeleton);
            idleAnimId = Constants.SUBMARINE_2.playerRideAnim;
            dieEventId = Constants.SUBMARINE_2.destroyedAnim;
            hurtAnimId = Constants.SUBMARINE_2.hurtAnim;
            enterAnimId = Constants.SUBMARINE_2.standToPlayerRideAnim;
            readyAnimId = Constants.SUBMARINE_2.idleAnim;
            exitEventId = Constants.SUBMARINE_2.playerRideToStandAnim;
            swimAnimId = Constants.SUBMARINE_2.shootAnim;
            turnAnimId = Constants.SUBMARINE_2.flipAnim;
            gunBoneName = "MGgun";
            shootBone = animation.spineSkeleton.skeleton.findBone("shootBone");
            rideBone = animation.spineSkeleton.skeleton.findBone("ride");
            spreadAngle = 7;
            int[] angles = new int[3];
            angles[0] = -spreadAngle;
            angles[1] = 0;
            angles[2] = spreadAngle;
            shotAngles = angles;

        } else {
            BitmapCacher.loadSubmarine3();
            animation = new SkeletonAnimation(this, BitmapCacher.submarine3Skeleton);
            idleAnimId = Constants.SUBMARINE_3.playerRideAnim;
            dieEventId = Constants.SUBMARINE_3.destroyedAnim;
            hurtAnimId = Constants.SUBMARINE_3.hurtAnim;
            enterAnimId = Constants.SUBMARINE_3.standToPlayerRideAnim;
            readyAnimId = Constants.SUBMARINE_3.idleAnim;
            exitEventId = Constants.SUBMARINE_3.playerRideToStandAnim;
            swimAnimId = Constants.SUBMARINE_3.shootAnim;
            turnAnimId = Constants.SUBMARINE_3.flipAnim;
            gunBoneName = "MGgun";
            shootBone = animation.spineSkeleton.skeleton.findBone("shootBone");
            rideBone = animation.spineSkeleton.skeleton.findBone("ride");
        }
    }

    /**
     * Down is excluded because down plus jump is the exit gesture handled in
     * processControllerInput.
     */
    public final boolean hasAmmoAndCanSwim() {
        return jumpPressed && !downPressed && ammo != 0;
    }

    /**
     * Reports whether the get-out timer is enabled; it is started on destruction and stopped in
     * the die paths. Callers use it to block re-entry and to skip the entry effect.
     */
    public final boolean isGetOutTimerDone() {
        return getOutTimer.isEnabled();
    }

    public final boolean isEnteringOrExiting() {
        // These three modes are treated as busy; in them takeDamage ignores hits and the exit
        // gesture is not accepted.
        return mode == Mode.PLAYER_ENTER || mode == Mode.PLAYER_EXIT || mode == Mode.READY_FOR_ENTER;
    }

    public final void enterHurtState() {
        animation.setAnimation(hurtAnimId, false, 1);
        playHurtSound();
        startHurtBlink();
    }

    /**
     * Health is forced to zero and both timers are stopped, so the get-out countdown cannot fire a
     * second DIE. The gun rider is reset to its stand pose and the hull plays its destroyed
     * animation once; onAnimationComplete hides the submarine when it finishes.
     */
    public final void enterDieState() {
        health = 0;
        color.set(1, 1, 1, 1);
        tintTimer.stop();
        getOutTimer.stop();
        rideSkeleton.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        animation.setAnimation(dieEventId, false, 1);
        targetAngle = 0;
    }

    public final void enterReadyState() {
        // The boarding effect is attached to playerInBone only when no get-out countdown is
        // running; releaseTarget hides it again when this mode ends.
        if(!isGetOutTimerDone()) attachedVFX = VFX.spawnFromPool(VFX.IN, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2f, false, 1, 1, 1, 1, playerInBone, this, false, false);
        animation.setAnimation(readyAnimId, false, -1);
    }

    /**
     * Input is cleared so that the button used to board does not also act on the submarine.
     * Control is given to the player before the enter animation plays, and the enter animation
     * completing leads to SWIM via the turn check.
     */
    public final void enterPlayerEnterState() {
        ControllerManager.resetInput();
        playerInControl = true;
        releaseTarget();
        animation.setAnimation(enterAnimId, false, 1);
        animation.update();
    }

    /**
     * Only starts the exit animation; the actual handover of the rider happens in
     * exitPlayerExitState once that animation completes and the mode changes.
     */
    public final void enterPlayerExitState() {
        animation.setAnimation(exitEventId, false, 1);
        rideSkeleton.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
    }

    /**
     * Entered through kill. Releases the controller, attaches the exit effect and starts the tint
     * blink, the get-out countdown and a looped sound. When the countdown fires,
     * updateTimersAndEffects switches to DIE, unless animation event 65 has already ejected the
     * rider.
     */
    public final void enterDestructingState() {
        health = 0;
        ControllerManager.releaseController(controllerId);
        attachedVFX = VFX.spawnFromPool(VFX.OUT, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2f, false, 1, 1, 1, 1, playerInBone, this, false, false);
        if (color != null) color.set(Enemy.hitTint);
        tintTimer.start();
        getOutTimer.start();
        loopSoundId = SoundManager.playSoundLooped(365, true);
    }

    public final void exitReadyState() {
        releaseTarget();
    }

    public final void exitDieState() {
    }

    public final void exitPlayerEnterState() {
        // 180 is the horizontal aim the gun starts from after boarding.
        gunAngle = 180;
    }

    public final void exitDestructingState() {
        releaseTarget();
    }

    public final void exitHurtState() {
    }

    public final void exitSwimState() {
    }

    /**
     * Runs when the exit animation ends. Returns control to the player character and fills the
     * shared TransferInfo with ejected and destroyed both false and the exit point at the ride
     * bone. Only then does it call transferPlayer and detach the rider, so the manager reads the
     * filled info.
     */
    public final void exitPlayerExitState() {
        ControllerManager.resetInput();
        ControllerManager.switchToPlayer();
        playerInControl = false;
        Point pos = new Point(rideBone.getWorldX(), rideBone.getWorldY());
        PlayerManager.TransferInfo newTransferInfo = ViewGameplay.playerManager.getTransferInfo();
        newTransferInfo.vehicle = this;
        newTransferInfo.vehicleType = vehicleType;
        newTransferInfo.ejected = false;
        newTransferInfo.destroyed = false;
        newTransferInfo.exitPosition = pos;
        ViewGameplay.playerManager.transferPlayer(this);
        detachRider();
    }

    /**
     * Exit must run while mode still holds the old value, and enter runs after the assignment.
     * Changing to the current mode reruns both handlers.
     */
    public void changeState(Mode newMode) {
        exitState(mode);
        mode = newMode;
        enterState(mode);
    }

    public void enterState(Mode mode) {
        switch (mode) {
            case DESTRUCTING -> enterDestructingState();
            case PLAYER_ENTER -> enterPlayerEnterState();
            case PLAYER_EXIT -> enterPlayerExitState();
            case READY_FOR_ENTER -> enterReadyState();
            case DIE -> enterDieState();
            case HURT -> enterHurtState();
            case SWIM -> enterSwimState();
        }

    }

    public void exitState(Mode mode) {
        switch (mode) {
            case DESTRUCTING -> exitDestructingState();
            case PLAYER_ENTER -> exitPlayerEnterState();
            case PLAYER_EXIT -> exitPlayerExitState();
            case READY_FOR_ENTER -> exitReadyState();
            case DIE -> exitDieState();
            case HURT -> exitHurtState();
            case SWIM -> exitSwimState();
        }
    }

    @Override
    public void initState() {
        startEnterMode();
    }

    /**
     * Sets the mode without calling exitState because there is no previous mode to leave at
     * construction.
     */
    public final void startEnterMode() {
        mode = Mode.PLAYER_ENTER;
        enterState(mode);
    }

    public final void enterSwimState() {
        animation.setAnimation(idleAnimId, false, -1);
        showRideSkeleton = true;
    }

    /**
     * Order matters here. resolveHorizontalMove runs before updateState so canMoveHorizontally is
     * current when the swim and hurt updates zero velocity.x. updateSkeletonPosition reads gunBone
     * from the pose applied so far, because animation.update runs later in the frame. Both
     * skeletons are flipped from the same facingDirection so the rider stays mirrored with the
     * hull.
     */
    @Override
    public void update() {

        // Copies the entity scale onto both skeleton roots; the null check covers frames before
        // initFromMapInfo has assigned rootBone.
        if (rootBone != null) {
            rootBone.setScaleX(getScaleX());
            rootBone.setScaleY(getScaleY());
            gunRootBone.setScaleX(getScaleX());
            gunRootBone.setScaleY(getScaleY());
        }
        readInput();
        updateInputFlags();
        resolveHorizontalMove();
        if (isPlayerInControl()) updateInput();
        updateState();
        processControllerInput();
        updateSkeletonPosition();
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        rideSkeleton.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        updateRotation();
        syncPosition();
        animation.update();
        collision.update();
        updateTimersAndEffects();
        updateHitbox();
        updateChildren();
        checkBounds();
        if (dieExplosions != null) dieExplosions.update();
        collisionBottomOffset = getCollisionBottomOffset();

    }

    public final void updateDestructing() {

    }

    public final void updatePlayerEnter() {

    }


    /**
     * Each frame, gravityScale moves a tenth of the way toward 0.1, so gravity fades smoothly
     * after a switch from the die mode's full gravity. The swim animation is restarted every frame
     * that the fire condition holds.
     */
    public final void updateSwimState() {
        if (verticallyBlocked) velocity.y = 0f;
        // if blocked horizontally
        if (!canMoveHorizontally) velocity.x = 0f;
        updateMovement();
        gravityScale = Utility.lerp(gravityScale, 0.1f, 0.1f);
        updateAnimation();
        updateBodyTilt();
        if (hasAmmoAndCanSwim()) {
            animation.setAnimation(swimAnimId, false, 1);
        }
    }

    /**
     * Same movement as swimming but without the swim-animation trigger; the mode ends when the
     * hurt animation completes.
     */
    public final void updateHurtState() {
        if (verticallyBlocked) velocity.y = 0f;
        // if blocked horizontally
        if (!canMoveHorizontally) velocity.x = 0f;
        updateMovement();
        gravityScale = Utility.lerp(gravityScale, 0.1f, 0.1f);
        updateAnimation();
        updateBodyTilt();
    }

    /**
     * Full gravity is applied here while hasGravity reports false, so the sinking after
     * destruction comes only from this call.
     */
    public final void onDieUpdate() {
        gravityScale = 1f;
        applyGravity(deltaTime);
    }

    public final void updatePlayerExit() {

    }

    public final void updateReadyForEnter() {

    }

    public void updateState() {
        switch (mode) {
            case DIE -> onDieUpdate();
            case DESTRUCTING -> updateDestructing();
            case PLAYER_EXIT -> updatePlayerExit();
            case PLAYER_ENTER -> updatePlayerEnter();
            case READY_FOR_ENTER -> updateReadyForEnter();
            case SWIM -> updateSwimState();
            case HURT -> updateHurtState();
        }
    }

    public final void updateAnimation() {
        if (shootPressed) rideSkeleton.setAnimation(Constants.MACHINE_GUN.shootAnim, false, -1);
        else rideSkeleton.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        updateGunAngle();
    }

    /**
     * Picks the aim from the held directions and then turns gunAngle toward it by at most
     * machineGunLerpSpeed degrees per frame. Up and down alone give 90 and 270, and down wins if
     * both are held. With left or right, the side the submarine faces gives the forward angles and
     * the other side gives the backward ones. Example: from 180 to 90 with a step of 10, the gun
     * is at 100 after eight steps, the remaining 10 is within one step and it snaps to 90.
     */
    public final void updateGunAngle() {
        // -999 marks "no direction pressed"
        float angle = -999;
        if (upPressed && !rightPressed && !leftPressed) {
            angle = 90;
        }
        if (downPressed && !rightPressed && !leftPressed) {
            angle = 270;
        }
        if (facingDirection == 1) {
            if (rightPressed) {
                if (upPressed) {
                    angle = Player.getBackwardUpAngle();
                } else if (downPressed) {
                    angle = Player.getBackwardDownAngle();
                } else angle = 180;
            } else if (leftPressed) {
                if (upPressed) {
                    angle = Player.getForwardUpAngle();
                } else if (downPressed) {
                    angle = Player.getForwardDownAngle();
                } else angle = 0;
            }
        } else {
            if (rightPressed) {
                if (upPressed) {
                    angle = Player.getForwardUpAngle();
                } else if (downPressed) {
                    angle = Player.getForwardDownAngle();
                } else angle = 0;
            } else if (leftPressed) {
                if (upPressed) {
                    angle = Player.getBackwardUpAngle();
                } else if (downPressed) {
                    angle = Player.getBackwardDownAngle();
                } else angle = 180;
            }
        }
        if (angle != -999) {
            float sign = Utility.sign(Utility.angleDifference(gunAngle, angle));
            sign *= machineGunLerpSpeed;
            gunAngle = Utility.addAngle(gunAngle, sign);
            // The snap prevents the gun from oscillating around the target when the gap is smaller
            // than one step.
            if (Math.abs(Utility.angleDifference(gunAngle, angle)) <= Math.abs(sign)) gunAngle = angle;
        }
    }

    /**
     * Horizontal input tilts by 10 toward the facing side, or by -10 when moving against it. Up
     * then overrides the tilt with -10 and down overrides it with 0, so down plus right gives no
     * tilt.
     */
    public final void updateBodyTilt() {
        targetAngle = 0;
        if (rightPressed || leftPressed) {
            if (facingDirection == moveDirection) {
                targetAngle = 10;
            } else {
                targetAngle = -10;
            }
        }
        if (upPressed) {
            targetAngle = -10;
        } else if (downPressed) {
            targetAngle = 0;
        }
    }

    /**
     * The stop flag is cleared every frame, so a forced stop lasts one frame.
     */
    public void resolveHorizontalMove() {
        canMoveHorizontally = checkHorizontalCollision((float) moveDirection);
        if (!canMoveHorizontally || forceHorizontalStop) {
            onHorizontalBlocked();
        }
        forceHorizontalStop = false;
    }

    /**
     * Probes a point half the collision width ahead in direction dir, plus this frame's horizontal
     * velocity. For example, x 100, width 40, dir 1 and velocity.x 5 give 125. Spikes damage the
     * submarine without blocking it. A solid, non-passable polygon clamps x so the leading edge
     * sits on the nearest intersection (front 120 gives x 100) and returns false. Platforms,
     * triggers and empty space return true.
     */
    public boolean checkHorizontalCollision(float dir) {
        float moveX;
        // Despite the name, this holds the full width; the code halves it wherever it is used.
        float collHalfWidth = getCollisionWidth();
        moveX = position.x + collHalfWidth / 2f * dir + velocity.x * dir;
        float moveY = position.y - velocity.y;
        probeX = moveX;
        probeY = moveY;

        CollisionPoly collMap = PolygonMap.getInstance().getCollidingPolygon(moveX, moveY, CollisionPoly.DEFAULT_MASK);
        if (collMap != null && (!collMap.isPlatform)) {
            if (!(collMap.isTrigger)) {
                if (collMap.isSpikes) {
                    // isShip is computed but never read; takeDamage receives no attacker, so no
                    // child event is sent back.
                    boolean isShip = collMap.isStatic;

                    takeDamage((Entity) null, (float) collMap.damage, 1);

                    return true;
                } else if (!collMap.isPassable) {
                    float front = Utility.nearestValue(collMap.getXIntersections(collMap.xIntersectionData), position.x);
                    if ((position.x + collHalfWidth / 2f * dir) * dir > front * dir) {
                        position.x = front - collHalfWidth / 2f * dir;
                        if (collMap.isDamaging) {
                            boolean isShip = collMap.isStatic;
                            takeDamage((Entity) null, (float) collMap.damage, 1);
                        }
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    public void syncPosition() {
        drawPosition.x = position.x;
        drawPosition.y = position.y;
    }

    /**
     * Left then right, and up then down, are checked in sequence, so when both of a pair are held
     * the second one sets the direction.
     */
    public void applyInputDirection() {
        if (leftPressed) {
            moveDirection = -1;
            setHorizontalSpeed();
        }
        if (rightPressed) {
            moveDirection = 1;
            setHorizontalSpeed();
        }
        if (upPressed) {
            dirY = -1;
            setVerticalSpeed();
        }
        if (downPressed) {
            dirY = 1;
            setVerticalSpeed();
        }
    }

    public void setHorizontalSpeed() {
        targetVelX = swimSpeedHorizontal;
        if (movementLocked) targetVelX = 0;
    }

    public void setVerticalSpeed() {
        targetVelY = swimSpeedVertical;
        if (movementLocked) targetVelY = 0;
    }

    /**
     * A zero target decays the speed through approachZero, while any other target is eased toward
     * with lerp, both at the rate copied at construction.
     */
    public float computeHorizontalVelocity(float targetVel) {
        if (targetVel == 0) {
            return Utility.approachZero(velocity.x, velXLerpSpeed);
        }
        return Utility.lerp(velocity.x, targetVel, velXLerpSpeed);
    }

    public float computeVerticalVelocity(float targetVel) {
        if (targetVel == 0) {
            return Utility.approachZero(velocity.y, verticalLerpSpeed);
        }
        return Utility.lerp(velocity.y, targetVel, verticalLerpSpeed);
    }

    /**
     * Velocities are stored as magnitudes, so the direction factors are applied only when the
     * position is moved.
     */
    public void applyVelocity() {
        velocity.x = computeHorizontalVelocity(targetVelX);
        position.x = position.x + velocity.x * moveDirection * deltaTime;
        velocity.y = computeVerticalVelocity(targetVelY);
        position.y = position.y + velocity.y * dirY * deltaTime;
    }

    /**
     * Targets are cleared before input is read, so speed is targeted only on frames where a
     * direction is held. After release, the speed decays while moveDirection and dirY keep their
     * last values, so the submarine glides on the same way.
     */
    public final void updateMovement() {
        stopSwimming();
        applyInputDirection();
        applyVelocity();
    }

    /**
     * Holding down and then pressing jump starts the exit. Down alone shows the prompt, and the
     * prompt is hidden again while in control and not dying.
     */
    public final void processControllerInput() {
        if (downPressed && !isEnteringOrExiting()) {
            if (jumpPressed) {
                changeState(PlayerSubmarine.Mode.PLAYER_EXIT);
            } else {
                ControllerManager.showExitPrompt();
            }
        } else if (isPlayerInControl() && !isDying()) {
            ControllerManager.hideExitPrompt();
        }
    }

    /**
     * Places the gun rider at the hull's gun bone with the hull's current tilt.
     */
    public final void updateSkeletonPosition() {
        float x = gunBone.getWorldX();
        float y = gunBone.getWorldY();
        rideSkeleton.setTransform(x, y, angle);
    }

    /**
     * The explosion bone on the rider follows gunAngle, so the muzzle effect points the way the
     * gun aims.
     */
    public void updateRotation() {
        angle = Utility.lerp(angle, targetAngle, bodyRotLerpSpeed);
        explosionBone.setRotation(gunAngle);
    }

    @Override
    public float getCollisionWidth() {
        return collision.getWidth();
    }

    @Override
    public void followCameraIfNeeded() {
        // Type 100 is the id that onObjectCollision treats as a Player; when the camera follows
        // such an object, it is moved to this submarine.
        if (CameraController.getTarget().typeId == 100) {
            CameraController.setTarget((Entity) this);
        }
    }

    @Override
    public boolean isDying() {
        return mode == Mode.DIE || mode == Mode.DESTRUCTING;
    }

    @Override
    public boolean isHurt() {
        return mode == Mode.HURT;
    }

    @Override
    public boolean isShooting() {
        return shootPressed;
    }

    public void releaseTarget() {
        if (attachedVFX != null) attachedVFX.setHidden(true);
    }

    /**
     * Each time tintTimer fires, the colour is set to white if it currently equals Color.MAROON,
     * and to Enemy.hitTint otherwise. When getOutTimer fires, the submarine switches to DIE.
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
            changeState(Mode.DIE);
        }
        // blink faster shortly before the get-out time runs out
        if (getOutTimer.getElapsedFrames() == maxTimeToGetOut * 60.0F - 120.0F) {
            tintTimer = new Timer(0.13F);
            tintTimer.start();
        }
        updateHurtBlink();
        updateDamageBoost();
        updateCooldowns();
        updateInvincibility();
    }

    @Override
    public void onAnimationSpineEvent(int eventId, float time, String eventName) {
        // Event 5 flips the facing during the turn animation. Event 100 fires one machine-gun
        // round and event 10 fires the variant's weapon. Events 60 to 70 run the destruction
        // sequence: start the explosions, eject the rider, then stop the explosions and hide the
        // rider.
        if (eventId == 5) {
            facingDirection = -facingDirection;
        } else if (eventId == 100) {
            // The bullet direction is taken from gunAngle and mirrored by facing. The spawn point
            // is pulled back from the gun bone along gunAngle plus the current barrel offset.
            float bx = -Utility.cos(gunAngle) * facingDirection;
            float by = -Utility.sin(gunAngle);
            float x = gunBone.getWorldX() - bodyDistance * Utility.cos(gunOffsetAngle + gunAngle);
            float y = gunBone.getWorldY() - bodyDistance * Utility.sin(gunOffsetAngle + gunAngle);
            // alternate between the two barrels
            gunOffsetAngle = -gunOffsetAngle;
            float angle = gunAngle;
            if (facingDirection == 1) {
                // Mirrors the sprite angle when facing 1, for example gunAngle 30 becomes 150.
                angle = 180 - gunAngle;
            }
            float damage = machineGunDamage;
            if (damageBoostActive) {
                damage *= Player.damageMultiplier;
            }
            bulletData.initialize(x, y, bx, by, 1, 1, angle, damage, false, drawOrder + 1);
            PlayerTankMachineGunBullet.generateBullet(bulletData);
            ScoreManager.accuracy.recordShot(typeId, null);
        } else if (eventId == 10) {
            fireWeapon();
        } else if (eventId == 60) {
            dieExplosions.start();
            SoundManager.seekSound(365, loopSoundId);
        } else if (eventId == 65) {
            // Hands the rider back marked as ejected. It does not call detachRider, unlike the
            // normal exit path, and it runs only while the player still has control.
            if (isPlayerInControl()) {
                SoundManager.seekSound(365, loopSoundId);
                ControllerManager.resetInput();
                ControllerManager.switchToPlayer();
                playerInControl = false;
                Point pos = new Point(rideBone.getWorldX(), rideBone.getWorldY());
                PlayerManager.TransferInfo newTransferInfo = ViewGameplay.playerManager.getTransferInfo();
                newTransferInfo.vehicle = this;
                newTransferInfo.vehicleType = vehicleType;
                newTransferInfo.ejected = true;
                newTransferInfo.destroyed = false;
                newTransferInfo.exitPosition = pos;
                ViewGameplay.playerManager.transferPlayer(this);
            }
        } else if (eventId == 70) {
            SoundManager.seekSound(365, loopSoundId);
            dieExplosions.stop();
            dieExplosions.reset();
            showRideSkeleton = false;
        }
    }

    /**
     * Vehicle types other than 51 and 52 fire nothing.
     */
    public final void fireWeapon() {
        switch (vehicleType) {
            case 52 -> fireMissile();
            case 51 -> fireSpreadShots();
        }
    }

    public final void fireSpreadShots() {
        for (int angle : shotAngles) {
            fireLaser(angle);
        }
    }

    /**
     * Fires from shootBone with direction (cos a, -sin a) scaled by facingDirection. The sprite
     * angle is a when facing -1 and a minus 180 otherwise. Lasers use missileDamage, boosted by
     * the player multiplier while the damage boost is active.
     */
    public final void fireLaser(int angle) {
        float bx = shootBone.getWorldX();
        float by = shootBone.getWorldY();
        float sx = Utility.cos(angle);
        float sy = -Utility.sin(angle);
        float bulletAngle;
        if (facingDirection == -1) bulletAngle = angle;
        else bulletAngle = angle - 180;
        // Both damage fields are set before initialize, which is also given the same damage.
        bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1.0F);
        bulletData.initialDamage = bulletData.damage;
        bulletData.initialize(bx, by, facingDirection * sx, facingDirection * sy, getScaleX(), getScaleY(), bulletAngle, bulletData.damage, false, drawOrder + 1);

        LaserBullet.spawnFromPool(bulletData);
        ScoreManager.accuracy.recordShot(typeId, null);
    }

    /**
     * Always fires horizontally: angle 0 when facing -1 and 180 otherwise, with direction (-cos
     * angle, sin angle).
     */
    public final void fireMissile() {
        float bx = shootBone.getWorldX();
        float by = shootBone.getWorldY();
        float angle = 0;
        if (facingDirection == -1) angle = 0;
        else angle = 180;
        float sx = -Utility.cos(angle);
        float sy = Utility.sin(angle);
        bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1.0F);
        bulletData.initialDamage = bulletData.damage;
        bulletData.initialize(bx, by, sx, sy, getScaleX(), getScaleY(), angle, bulletData.damage, false, drawOrder + 1);

        RoundingBullet.spawnFromPool(bulletData);
        ScoreManager.accuracy.recordShot(typeId, null);
    }

    @Override
    public void setSpineScale(float scale) {
        // The argument is ignored; the skeleton always uses the shared player animation time
        // scale.
        super.setSpineScale(Player.animationTimeScale);
    }

    public void stopSwimming() {
        targetVelX = 0;
        targetVelY = 0;
    }

    @Override
    public void activateSwitch(GameObject other) {
        // The cast requires callers to pass a Switch_v2; onObjectCollision only does so for type
        // 9992.
        if (canInteract()) {
            ((Switch_v2) other).onChildEvent(603, this);
        }
    }

    @Override
    public boolean onObjectCollision(GameObject object) {
        // Type 100 may board only while the submarine waits in READY_FOR_ENTER, the countdown is
        // not enabled and the player is not already in a vehicle. Returning false in every case
        // leaves the collision unconsumed.
        int type = object.typeId;
        if (type == 9992) {
            activateSwitch(object);
        } else if (type == 100 && mode == Mode.READY_FOR_ENTER) {
            Player player = (Player) object;
            if (player.canInteract() && !isGetOutTimerDone() && !player.isInVehicle()) {
                player.vehicleToEnter = this;
                ControllerManager.switchToVehicle();
            }
        } else {
            onDefaultCollision(object);
        }
        return false;
    }

    /**
     * The die animation ending hides the submarine; exitState(DIE) is called directly, so no new
     * mode is entered. The swim animation is repeated while fire is still held, and idle plays
     * otherwise. The enter animation leads to SWIM, through the turn animation if facing differs
     * from startDirection. The exit animation leads to READY_FOR_ENTER while health remains, and
     * to DIE otherwise.
     */
    @Override
    public void onAnimationComplete(int eventId) {
        if (eventId == dieEventId) {
            exitState(Mode.DIE);
            setHidden(true);
        } else if (eventId == swimAnimId) {
            if (hasAmmoAndCanSwim()) {
                animation.setAnimation(swimAnimId, true, 1);
            } else {
                animation.setAnimation(idleAnimId, false, -1);
            }
        } else if (eventId == enterAnimId) {
            if (facingDirection != startDirection) {
                animation.setAnimation(turnAnimId, true, 1);
            } else {
                changeState(Mode.SWIM);
            }
        } else if (eventId == turnAnimId) {
            changeState(Mode.SWIM);
        } else if (eventId == hurtAnimId) {
            changeState(Mode.SWIM);
        } else if (eventId == exitEventId) {
            if(health > 0) {
                changeState(Mode.READY_FOR_ENTER);
            } else {
                // Stopped before the switch so that the countdown cannot request DIE again.
                getOutTimer.stop();
                changeState(Mode.DIE);
            }
        }
    }

    @Override
    public boolean canInteract() {
        return true;
    }

    @Override
    public boolean isVehicle() {
        return true;
    }

    @Override
    public float getCollisionBottomOffset() {
        // Distance from the entity position down or up to the collision box's maximum y edge;
        // update stores it every frame.
        return collision.getMaxY() - position.y;
    }

    @Override
    public void onTransfer(PlayerManager.TransferInfo info) {
        collision.setLayer("rideableVehicle");
    }

    /**
     * Hits are ignored while dead, invulnerable, hurt, dying or boarding. A fatal hit goes through
     * kill into DESTRUCTING. Otherwise health drops, the attacker gets event 11 and the submarine
     * enters HURT. An ignored hit sends event 12 to an active attacker instead.
     */
    @Override
    public void takeDamage(Entity enemy, float damage, int collisionType) {
        if (!isDead && !isInvulnerable && !isIgnoredAttacker(enemy) && !isHurt() && !isDying() && !isEnteringOrExiting() && !isInvulnerable) {
            if (isFatalDamage(damage)) {
                kill(enemy, collisionType, false, false);
            } else {
                reduceHealth(damage);
                if(enemy != null) enemy.onChildEvent(11, this);
                changeState(Mode.HURT);
            }
            return;
        }
        if (enemy != null && enemy.isActive) {
            enemy.onChildEvent(12, this);
        }
    }

    @Override
    public void onEntityCollision(Entity e) {
        // Requires the colliding entity to have a parent, which receives event 12.
        if(e != null && e.isActive) {
            e.parent.onChildEvent(12, (Entity) this);
        }
    }

    @Override
    public void kill(Entity projectile, int damage, boolean force, boolean destroy) {
        // All arguments are ignored; any kill that passes the guard starts the destruction
        // sequence rather than dying at once.
        if (isDead || isInvulnerable) return;
        changeState(Mode.DESTRUCTING);
    }

    @Override
    public void onActionStart(AG2Action action) {
        switch (action) {
            case SHOOT -> shootPressed = true;
            default -> super.onActionStart(action);
        }
    }

    @Override
    public void onActionEnd(AG2Action action) {
        switch (action) {
            case SHOOT -> shootPressed = false;
            default -> super.onActionEnd(action);
        }
    }

    @Override
    public boolean hasGravity() {
        return false;
    }

    @Override
    public void applyForce(float x, float y) {
    }

    @Override
    public void setGun(Gun g) {
    }

    @Override
    public void onSecondaryAnimationEvent(int eventId, float time, String eventName) {

    }

    @Override
    public void postUpdate() {
    }

    @Override
    public void updateOutOfView() {
    }

    @Override
    public boolean isPlayerInControl() {
        return playerInControl;
    }

    @Override
    public void resetPlayerState() {
        super.resetPlayerState();
    }

    /**
     * The colour is set before drawing, so a tint change shows in the same frame.
     */
    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPos) {
        if (hidden) return;
        // Both skeletons receive the same colour, so tint blinking affects the hull and the rider
        // together.
        if (color != null) animation.spineSkeleton.skeleton.setColor(color);
        if (color != null) rideSkeleton.spineSkeleton.skeleton.setColor(color);
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, cameraPos);
        if (showRideSkeleton) SpineSkeleton.draw(spriteBatch, rideSkeleton.spineSkeleton.skeleton, cameraPos);
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraPos) {
        if (Debug.debugEnabled) {

            DebugScreenDisplay.addEntry("anim", PlatformService.getAnimationName(animation.currentAnimation));
            DebugScreenDisplay.addEntry("collH", collision.getHeight());
            DebugScreenDisplay.addEntry("pos: ", position);
            collision.draw(spriteBatch, cameraPos);
        }
    }

    /**
     * The variant must load first because it creates animation and sets gunBoneName. The rider
     * skeleton must exist before its bones are looked up, and postInitialize runs last, once every
     * bone field is set.
     */
    @Override
    public void initFromMapInfo(EntityMapInfo eMapInfo) {
        loadSubmarineVariant();
        animation.setAnimation(idleAnimId, false, -1);
        BitmapCacher.loadMachineGun();
        rideSkeleton = new SkeletonAnimation(this, BitmapCacher.machineGunSkeleton, true);
        rideSkeleton.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);

        gunBone = animation.spineSkeleton.skeleton.findBone(gunBoneName);
        bodyBone = rideSkeleton.spineSkeleton.skeleton.findBone("bone4");
        explosionBone = rideSkeleton.spineSkeleton.skeleton.findBone("explosionBoneFireBone");
        playerInBone = animation.spineSkeleton.skeleton.findBone("playerIn");
        rootBone = animation.spineSkeleton.skeleton.getRootBone();
        gunRootBone = rideSkeleton.spineSkeleton.skeleton.getRootBone();
        postInitialize();
    }

    /**
     * Reuses attributes if already loaded. A missing key makes parseFloat throw a
     * NullPointerException, and parseInt throw a NumberFormatException. It also sets the shared
     * Player.hurtBlinkTime for all players.
     */
    public final void loadConfig() {
        if (attributes == null) {
            attributes = new ConfigrationAttributes("Configs/GameObjects/Player/PlayerSubmarine.csv");
        }
        swimSpeedHorizontal = Float.parseFloat(attributes.attributes.get("swimSpeedHorizontal"));
        swimSpeedVertical = Float.parseFloat(attributes.attributes.get("swimSpeedVertical"));
        maxHpSubmarine = Float.parseFloat(attributes.attributes.get("maxHPSubmarine"));
        maxAmmoSubmarine = Integer.parseInt(attributes.attributes.get("maxAmmoSubmarine"));
        bodyRotLerpSpeed = Float.parseFloat(attributes.attributes.get("bodyRotLerpSpeed"));
        machineGunLerpSpeed = Float.parseFloat(attributes.attributes.get("machineGunLerpSpeed"));
        maxTimeToGetOut = Float.parseFloat(attributes.attributes.get("maxTimeToGetOut"));
        maxTimeToTint = Float.parseFloat(attributes.attributes.get("maxTimeToTint"));
        originalVelXLerpSpeed = Float.parseFloat(attributes.attributes.get("originalVelXLerpSpeed"));
        machineGunDamage = Float.parseFloat(attributes.attributes.get("machineGunDamage"));
        missileDamage = Float.parseFloat(attributes.attributes.get("missileDamage"));
        Player.hurtBlinkTime = Float.parseFloat(attributes.attributes.get("hurtBlinkTime"));
        machineGunOffset = Float.parseFloat(attributes.attributes.get("machineGunOffset"));
    }

    @Override
    public void onRespawn() {

    }

    @Override
    public void createCollision() {
        // The debug flag selects an axis-aligned box variant that also gets a reference to this
        // entity.
        if (Game.debugFlag) {
            collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
        } else {
            collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        }
    }

    @Override
    public void enableControls() {
        ControllerManager.enableController(controllerId);
        ViewGameplay.getInstance().refreshControls();
    }

    @Override
    public void deallocate() {
    }

    /**
     * The flag blocks re-entry only during the release and is cleared at the end, so a later call
     * runs the release again. References are nulled before the superclass release runs, and mode
     * becomes null, so update and changeState must not run afterwards.
     */
    @Override
    public void releaseResources() {
        if (isDeallocated) {
            return;
        }
        isDeallocated = true;
        if (attributes != null) {
            attributes.dispose();
        }
        attributes = null;
        if (tintTimer != null) {
            tintTimer.dispose();
        }
        tintTimer = null;
        if (getOutTimer != null) {
            getOutTimer.dispose();
        }
        getOutTimer = null;
        mode = null;
        if (rideSkeleton != null) {
            rideSkeleton.deallocate();
        }
        rideSkeleton = null;
        gunBone = null;
        bodyBone = null;
        explosionBone = null;
        shootBone = null;
        rideBone = null;
        shotAngles = null;

        super.releaseResources();
        isDeallocated = false;
    }
}
