/*
 * Implements a rideable tank-like vehicle that a player character boards, drives, aims and fires
 * from, built as a state machine over Mode in which setMode runs onExitMode for the old mode,
 * stores the new one, then runs onEnterMode. Each frame, update applies gravity and ground
 * snapping, reads input only while playerInControl is set, dispatches to the per-mode update, then
 * places a separate machine-gun skeleton on a bone of the body skeleton, tilts the body to the
 * ground and advances animation, collision and timers. Spine animation completion and animation
 * events drive most transitions and all firing: event 100 spawns machine-gun bullets and event 10
 * fires the variant's main weapon. Tuning values are static fields read from a CSV config that map
 * properties can override, so every instance shares the last values loaded. Destruction starts a
 * get-out timer, and control returns to the on-foot player through PlayerManager's transfer info.
 */
package com.taltavik.newgameproject.player.rides;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.ColorRGBA;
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
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.DieExplosions;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.BouncyBallBullet;
import com.taltavik.newgameproject.bullets.playerbullets.HomingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

/**
 * A rideable vehicle built on Player, with its own Mode state machine; the shared Player input
 * flags (leftPressed, jumpPressed, shootPressed and so on) are read to drive it.
 */
public class PlayerTank extends Player {
    /**
     * Tuning values shared by every tank instance; loadConfigValues overwrites them on each
     * construction and resetStaticValues zeroes them.
     */
    public static float machineGunOffset;
    public static float originalVelXLerpSpeed;
    public static float runSpeedTank;
    public static float maxHPTank;
    public static float maxAmmoTank;
    public static float machineGunLerpSpeed;
    /**
     * Duration in seconds given to getOutTimer; when that timer fires after destruction the tank
     * is switched to DIE.
     */
    public static float maxTimeToGetOut;
    public static float maxTimeToTint;
    public static float machineGunDamage;
    public static float missileDamage;

    /**
     * The DESTRUCTING, DIE, PLAYER_EXIT and READY_FOR_ENTER modes need no per-frame work here;
     * they advance through animation completion, animation events or getOutTimer.
     */
    public final void updateDestructing() {
    }

    public final void updateDie() {
    }

    public final void updatePlayerExit() {
    }

    public final void updateReadyForEnter() {
    }

    /**
     * The tank's modes. tankMode starts at PLAYER_ENTER through initState, and releaseResources
     * sets it to null, which makes update skip mode dispatch.
     */
    public enum Mode {
        STAND,
        MOVE,
        DIE,
        SHOOT,
        HURT,
        PLAYER_ENTER,
        READY_FOR_ENTER,
        PLAYER_EXIT,
        DESTRUCTING
    }

    /**
     * Distance from the machine-gun skeleton's turret bone to its root bone, measured once in the
     * constructor; each machine-gun bullet spawns this far from the gun bone.
     */
    public final float turretRadius;
    /**
     * Starts at machineGunOffset and flips sign on every machine-gun shot, so consecutive bullets
     * leave from mirrored points.
     */
    public float turretAngle;
    /**
     * Copy of the static lerp speed taken at construction, so lerpVelocityX keeps using it even if
     * the static changes later.
     */
    public final float originalVelXLerp;
    public float moveSpeed;
    /**
     * Aim in degrees relative to the facing direction: 180 points forward, 0 backward, 90 up, 270
     * down, as set by updateAim.
     */
    public float aimAngle;
    /**
     * Sampled from the collision box only while the body angle is exactly 0; half of it is the
     * bottom offset used by updateFall and onGroundCollision.
     */
    public float collisionHeight;
    /**
     * Ground slope from the last onGroundCollision; canMoveHorizontally rotates its wall probes by
     * it.
     */
    public float slopeAngle;
    public ConfigrationAttributes attributes;
    public Mode tankMode;
    /**
     * Animation ids that initTankVariant picks per vehicle type; onAnimationComplete compares
     * finished track ids against them to choose the next mode.
     */
    public int standAnim, moveForwardAnim, moveBackAnim, dieAnim, hurtAnim, shootAnim, enterAnim, readyForEnterAnim, enterEndAnim, exitAnim;
    /**
     * Looked up by name in initFromMapInfo: machineGunBone on the body skeleton, turretBone and
     * explosionBone on the machine-gun skeleton.
     */
    public Bone machineGunBone, turretBone, explosionBone;
    public Bone muzzleBone;
    public String machineGunBoneName;
    public SkeletonAnimation machineGunAnimation;
    /**
     * STAND and MOVE switch to SHOOT only while ammo is non-zero.
     */
    public float ammo;
    public VFXData bouncyBallImpactVFX;
    /**
     * Each time it fires, updateTimersAndEffects toggles the colour between white and the enemy
     * hit tint, giving a blinking effect while destructing.
     */
    public Timer tintTimer;
    /**
     * Handle of looped sound 365, started in onDestructing and stopped by animation events 60, 65
     * and 70.
     */
    public long soundId;
    /**
     * Started on entering DESTRUCTING; while it runs the tank cannot be boarded, and when it fires
     * the tank switches to DIE.
     */
    public Timer getOutTimer;
    /**
     * When the enter animation ends, a tank whose facingDirection differs from this plays
     * enterEndAnim before standing.
     */
    public int enterDirection;
    /**
     * The machine-gun skeleton is painted only while this is true; leaving PLAYER_ENTER sets it
     * and animation event 70 clears it.
     */
    public boolean isEntering;
    /**
     * Kept apart from the inherited bulletData used by the main weapons, so machine-gun shots and
     * main-weapon shots do not overwrite each other's settings.
     */
    public BulletData machineGunBulletData;
    /**
     * Guards releaseResources against running again while a release is already in progress.
     */
    public boolean isDisposed = false;

    public PlayerTank(int id, int enterDirection, BulletData bulletData, EntityMapInfo initValues) {
        // mapInfo is assigned right after the superclass call because loadConfigValues reads
        // overrides from mapInfo.properties.
        super(id, bulletData, null);
        this.mapInfo = initValues;

        // Enters PLAYER_ENTER at once: input is reset, the tank takes control and the enter
        // animation starts with the aim pointing forward.
        initState();
        loadConfig();
        loadConfigValues();
        color = new Color();
        color.set(1, 1, 1, 1);
        // Both timers are built after loadConfigValues, since their durations come from the
        // statics it fills.
        tintTimer = new Timer(maxTimeToTint);
        getOutTimer = new Timer(maxTimeToGetOut);
        originalVelXLerp = originalVelXLerpSpeed;
        maxHealth = health = maxHPTank;
        ammo = maxAmmoTank;
        this.enterDirection = enterDirection;
        this.isEntering = false;

        // Default damage is the machine-gun value; the main weapons set their own damage on
        // bulletData when they fire.
        this.damage = machineGunDamage;
        applyConfig(attributes);
        // The machine-gun skeleton is placed at the tank's position first, so the bone world
        // positions used for turretRadius are defined.
        this.machineGunAnimation.setTransform(position.x, position.y, angle);
        turretRadius = Utility.distance(turretBone.getWorldX(), turretBone.getWorldY(), gunRootBone.getWorldX(), gunRootBone.getWorldY());
        turretAngle = machineGunOffset;
        machineGunBulletData = new BulletData();
        // Loads the bullet resources that the machine gun and the missile weapons spawn.
        Bullet.loadTankBullets();
        Bullet.loadMissileBullets();
    }

    /**
     * Zeroes every shared tuning value; a tank built after this without a successful
     * loadConfigValues would get zero health, speed and timer durations.
     */
    public static void resetStaticValues() {
        machineGunOffset = 0;
        originalVelXLerpSpeed = 0;
        runSpeedTank = 0;
        maxHPTank = 0;
        maxAmmoTank = 0;
        machineGunLerpSpeed = 0;
        maxTimeToGetOut = 0;
        maxTimeToTint = 0;
        machineGunDamage = 0;
        missileDamage = 0;
    }

    public static void releaseStatic() {
    }

    /**
     * While hurt, the tank can only re-aim; it returns to STAND when hurtAnim completes.
     */
    public final void updateHurt() {
        updateAim();
    }

    /**
     * Plays the ride-to-stand animation once and parks the gun; onAnimationComplete then chooses
     * READY_FOR_ENTER or DIE depending on remaining health.
     */
    public final void onExit() {
        animation.setAnimation(exitAnim, false, 1);
        machineGunAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
    }

    /**
     * Removes the boarding VFX that onReadyForEnter attached.
     */
    public final void exitReadyForEnter() {
        stopVFX();
    }

    /**
     * Resetting input first keeps buttons held before boarding from acting on the tank; aimAngle
     * 180 points the gun forward.
     */
    public final void onEnter() {
        ControllerManager.resetInput();
        playerInControl = true;
        stopVFX();
        animation.setAnimation(enterAnim, false, 1);
        aimAngle = 180;
    }

    /**
     * Advances the body animation in addition to the call in update, so the enter animation is
     * stepped twice per frame.
     */
    public final void updatePlayerEnter() {
        animation.update();
    }

    /**
     * Runs when PLAYER_ENTER is left, which turns on drawing of the machine-gun skeleton.
     */
    public final void startEntering() {
        isEntering = true;
    }

    /**
     * Runs when PLAYER_EXIT is left: control goes back to the on-foot player, the transfer info
     * marks a voluntary exit (not ejected, not destroyed), and the rider is detached after the
     * transfer.
     */
    public final void exitVehicle() {
        ControllerManager.resetInput();
        ControllerManager.switchToPlayer();
        playerInControl = false;
        PlayerManager.TransferInfo playerData = ViewGameplay.playerManager.getTransferInfo();
        playerData.vehicle = this;
        playerData.vehicleType = vehicleType;
        playerData.ejected = false;
        playerData.destroyed = false;
        ViewGameplay.playerManager.transferPlayer(this);
        detachRider();
    }

    /**
     * Distance from the collision box's lowest y to the position; for position.y 300 and min y 260
     * it returns 40.
     */
    public float getFeetY() {
        float colHeight = collision.getMinY();
        return position.y - colHeight;
    }

    @Override
    public void onRemoved() {
    }

    @Override
    public void onAfterUpdate() {
        super.onAfterUpdate();
    }

    /**
     * Probes for a wall in the current move direction every frame; forceHorizontalStop is a
     * one-frame request, cleared here after being honoured.
     */
    public void updateEnterState() {
        canMoveHorizontally = canMoveHorizontally(moveDirection);
        if (!canMoveHorizontally || forceHorizontalStop) {
            onHorizontalBlocked();
        }
        forceHorizontalStop = false;
    }

    @Override
    public void createCollision() {
        // The collision box follows the body skeleton's bounds, so it changes with the animation
        // and the body tilt.
        collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
    }

    @Override
    public float getCollisionWidth() {
        return collision.getWidth();
    }

    /**
     * Sets the mode directly instead of through setMode, because at startup there is no previous
     * mode to exit.
     */
    public final void beginEnterMode() {
        tankMode = Mode.PLAYER_ENTER;
        onEnterMode(tankMode);
    }

    /**
     * Chooses the skeleton, animation ids and muzzle bone from vehicleType: 21, 22 and 85 have
     * their own sets, and every other value, 19 included, takes the default set.
     */
    public final void initTankVariant() {
        switch (this.vehicleType) {
            case 21:
                BitmapCacher.loadTankT4();
                animation = new SkeletonAnimation(this, BitmapCacher.tankT4Skeleton);
                standAnim = Constants.SMALL_TANK.t4PlayerRideAnim;
                moveForwardAnim = Constants.SMALL_TANK.t4RunForwardAnim;
                moveBackAnim = Constants.SMALL_TANK.t4RunBackwardAnim;
                shootAnim = Constants.SMALL_TANK.t4ShootAnim;
                dieAnim = Constants.SMALL_TANK.destroyedAnim;
                hurtAnim = Constants.SMALL_TANK.t4HurtAnim;
                enterAnim = Constants.SMALL_TANK.t4StandToPlayerRideAnim;
                readyForEnterAnim = Constants.SMALL_TANK.t4StandAnim;
                exitAnim = Constants.SMALL_TANK.t4PlayerRideToStandAnim;
                enterEndAnim = Constants.SMALL_TANK.t4FlipAnim;
                machineGunBoneName = "MGGun";
                // Types 21 and 22 fire from the bone named "muzzle", while 85 and the default set
                // use "muzzle1".
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
                break;

            case 22:
                BitmapCacher.loadTankT3();
                animation = new SkeletonAnimation(this, BitmapCacher.tankT3Skeleton);
                standAnim = Constants.SMALL_TANK.t3PlayerRideAnim;
                moveForwardAnim = Constants.SMALL_TANK.t3RunForwardAnim;
                moveBackAnim = Constants.SMALL_TANK.t3RunBackwardAnim;
                shootAnim = Constants.SMALL_TANK.t3ShootAnim;
                dieAnim = Constants.SMALL_TANK.destroyedAnim;
                hurtAnim = Constants.SMALL_TANK.t3HurtAnim;
                enterAnim = Constants.SMALL_TANK.t3StandToPlayerRideAnim;
                readyForEnterAnim = Constants.SMALL_TANK.t3StandAnim;
                exitAnim = Constants.SMALL_TANK.t3PlayerRideToStandAnim;
                enterEndAnim = Constants.SMALL_TANK.t3FlipAnim;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
                break;

            case 85:
                BitmapCacher.loadMotherBot();
                animation = new SkeletonAnimation(this, BitmapCacher.motherBotSkeleton);
                standAnim = Constants.MOTHER_BOT.playerRideAnim;
                moveForwardAnim = Constants.MOTHER_BOT.walkAnim;
                moveBackAnim = Constants.MOTHER_BOT.walkBackwardAnim;
                shootAnim = Constants.MOTHER_BOT.shootAnim;
                dieAnim = Constants.MOTHER_BOT.destroyedAnim;
                hurtAnim = Constants.MOTHER_BOT.hurtAnim;
                enterAnim = Constants.MOTHER_BOT.standToPlayerRideAnim;
                exitAnim = Constants.MOTHER_BOT.playerRideToStandAnim;
                readyForEnterAnim = Constants.MOTHER_BOT.standAnim;
                enterEndAnim = Constants.MOTHER_BOT.flipAnim;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle1");
                break;

            // The default set also fixes the main bulletData's hit damage at 1 and speed at 20;
            // missile and custom shots later overwrite the damage values.
            default:
                BitmapCacher.loadTankT1();
                animation = new SkeletonAnimation(this, BitmapCacher.tankT1Skeleton);
                standAnim = Constants.SMALL_TANK.t1PlayerRideAnim;
                moveForwardAnim = Constants.SMALL_TANK.t1RunForwardAnim;
                moveBackAnim = Constants.SMALL_TANK.t1RunBackwardAnim;
                shootAnim = Constants.SMALL_TANK.t1ShootAnim;
                dieAnim = Constants.SMALL_TANK.destroyedAnim;
                hurtAnim = Constants.SMALL_TANK.t1HurtAnim;
                enterAnim = Constants.SMALL_TANK.t1StandToPlayerRideAnim;
                exitAnim = Constants.SMALL_TANK.t1PlayerRideToStandAnim;
                readyForEnterAnim = Constants.SMALL_TANK.t1StandAnim;
                enterEndAnim = Constants.SMALL_TANK.t1FlipAnim;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle1");
                this.bulletData.hitDamage = 1.0f;
                this.bulletData.speed = 20f;
                break;
        }
    }

    @Override
    public void enableControls() {
        // Re-enables this tank's controller, then asks the gameplay view to refresh its on-screen
        // controls.
        ControllerManager.enableController(this.controllerId);
        ViewGameplay.getInstance().refreshControls();
    }

    /**
     * True from destruction until the get-out timer fires or is stopped.
     */
    public final boolean isGettingOut() {
        return getOutTimer.isEnabled();
    }

    /**
     * Enter, exit and ready-to-board states are transitions: takeDamage ignores hits during them
     * and handleExitInput will not start another exit.
     */
    public final boolean isBusyTransition() {
        return tankMode == Mode.PLAYER_ENTER || tankMode == Mode.PLAYER_EXIT || tankMode == Mode.READY_FOR_ENTER;
    }

    /**
     * The four vehicle types handled by this class; initTankVariant gives type 19 the default
     * asset set.
     */
    public static boolean isTankVariant(int variant) {
        return variant == 21 || variant == 19 ||
                variant == 85 || variant == 22;
    }

    /**
     * Reads the CSV only once per instance; later calls reuse the loaded attributes.
     */
    public final void loadConfig() {
        if (attributes == null) {
            attributes = new ConfigrationAttributes("Configs/GameObjects/Player/PlayerTank.csv");
        }
    }

    /**
     * Objects of type 9992 are treated as switches, and type 100 objects are players that may
     * board while the tank waits for a rider; everything else goes to the default handler. It
     * always returns false.
     */
    @Override
    public boolean onObjectCollision(GameObject o) {
        if (o.typeId == 9992) {
            activateSwitch(o);
        } else if (o.typeId == 100 && tankMode == Mode.READY_FOR_ENTER) {
            Player player = ((Player) o);
            // Boarding needs an interactive player not already in a vehicle, and is refused while
            // a destroyed tank's get-out timer is running.
            if (player.canInteract() && !isGettingOut() && !player.isInVehicle()) {
                player.vehicleToEnter = this;
                ControllerManager.switchToVehicle();
            }
        } else {
            onDefaultCollision(o);
        }
        return false;
    }

    @Override
    public void initState() {
        beginEnterMode();
    }

    /**
     * velocity.x holds only a speed magnitude and moveDirection supplies the sign; with speed 4,
     * direction -1 and deltaTime 1, x drops by 4.
     */
    public void applyVelocity() {
        this.velocity.x = lerpVelocityX(moveSpeed);
        position.x += velocity.x * moveDirection * deltaTime;
    }

    /**
     * Dispatches on the id of the animation that just finished to move the tank to its next mode.
     */
    @Override
    public void onAnimationComplete(int trackId) {
        if (trackId == shootAnim) {
            // The shoot animation loops for as long as the jump button is held; releasing it
            // returns to STAND at the end of the cycle.
            if (jumpPressed) {
                animation.setAnimation(shootAnim, true, 1);
            } else {
                setMode(Mode.STAND);
            }
        } else if (trackId == dieAnim) {
            // Once the death animation ends, the tank runs the DIE exit and is flagged for
            // removal.
            onExitMode(Mode.DIE);
            setRemove(true);
        } else if (trackId == enterAnim) {
            // If the tank faces away from its entry direction, it plays enterEndAnim before
            // standing.
            if (facingDirection != enterDirection) {
                animation.setAnimation(enterEndAnim, true, 1);
            } else {
                setMode(Mode.STAND);
            }
        } else if (trackId == enterEndAnim) {
            setMode(Mode.STAND);
        } else if (trackId == exitAnim) {
            // A tank exited with health left waits to be boarded again; a destroyed one stops its
            // get-out timer and dies.
            if (health > 0) {
                setMode(Mode.READY_FOR_ENTER);
            } else {
                getOutTimer.stop();
                setMode(Mode.DIE);
            }
        } else if (trackId == hurtAnim) {
            setMode(Mode.STAND);
        }
    }

    @Override
    public float getCollisionBottomOffset() {
        // Half the height sampled while flat; update copies it into collisionBottomOffset for the
        // next frame's ground checks.
        return this.collisionHeight / 2;
    }

    public final void updateMovement() {
        // Speed is zeroed every frame, so only a held direction sets it and otherwise
        // lerpVelocityX eases velocity toward zero.
        resetRunSpeed();
        updateDirectionInput();
        applyVelocity();
    }

    /**
     * Runs the exit action of the mode being left; leaving PLAYER_ENTER enables gun drawing and
     * leaving PLAYER_EXIT hands control back to the player.
     */
    public void onExitMode(Mode currentMode) {
        switch (currentMode) {
            case STAND:
                exitStand();
                break;
            case MOVE:
                exitMove();
                break;
            case SHOOT:
                exitShoot();
                break;
            case DIE:
                exitDie();
                break;
            case PLAYER_ENTER:
                startEntering();
                break;
            case PLAYER_EXIT:
                exitVehicle();
                break;
            case READY_FOR_ENTER:
                exitReadyForEnter();
                break;
            case DESTRUCTING:
                exitDestructing();
                break;
            case HURT:
                exitHurt();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isDying() {
        // DIE and DESTRUCTING both count as dying, which blocks damage and keeps the exit prompt
        // from being hidden.
        return tankMode == Mode.DIE || tankMode == Mode.DESTRUCTING;
    }

    /**
     * Each key is read from map properties first and the CSV second; a key absent from both gives
     * Float.parseFloat a null, which throws. hurtBlinkTime is written into Player's static field
     * and so affects every player.
     */
    public final void loadConfigValues() {
        runSpeedTank = getConfigFloat("runSpeedTank");
        maxHPTank = getConfigFloat("maxHPTank");
        maxAmmoTank = getConfigFloat("maxAmmoTank");
        machineGunLerpSpeed = getConfigFloat("machineGunLerpSpeed");
        maxTimeToGetOut = getConfigFloat("maxTimeToGetOut");
        maxTimeToTint = getConfigFloat("maxTimeToTint");
        originalVelXLerpSpeed = getConfigFloat("originalVelXLerpSpeed");
        machineGunDamage = getConfigFloat("machineGunDamage");
        missileDamage = getConfigFloat("missileDamage");
        Player.hurtBlinkTime = getConfigFloat("hurtBlinkTime");
        machineGunOffset = getConfigFloat("machineGunOffset");
        bouncyBallImpactVFX = VFXData.parseAdditive(getConfigString("bouncyBallImpactVFX"));
        bouncyBallImpactVFX = VFXData.parseAdditive(getConfigString("bouncyBallImpactVFX"));
    }

    // Map values override the defaults from the config file.
    public final String getConfigString(String key) {
        return mapInfo.properties.getOrDefault(key, attributes.attributes.get(key));
    }

    /**
     * Same lookup as getConfigString, then parsed to a float.
     */
    public final float getConfigFloat(String key) {
        return Float.parseFloat(mapInfo.properties.getOrDefault(key, attributes.attributes.get(key)));
    }

    /**
     * Flags the attached VFX for removal; the reference itself stays set.
     */
    public void stopVFX() {
        Entity vfx = attachedVFX;
        if (vfx != null) {
            vfx.setRemove(true);
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point point) {
        // The body is always painted when not hidden, and the machine gun only once the player has
        // entered.
        if (!hidden) {
            SpineSkeleton.paint(batch, animation.spineSkeleton.skeleton, point);
            if (isEntering) {
                SpineSkeleton.paint(batch, machineGunAnimation.spineSkeleton.skeleton, point);
            }

            // Colour is applied after painting, so a tint change shows on the next draw.
            if (this.color != null)
                animation.spineSkeleton.skeleton.setColor(this.color);

            if (this.color != null)
                machineGunAnimation.spineSkeleton.skeleton.setColor(this.color);
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch batch, Point point) {
        // Adds the current animation, collision height, mode and position to the on-screen debug
        // list; the muzzle and origin points are drawn only when debugging is enabled.
        DebugScreenDisplay.addEntry("anim", PlatformService.getAnimationName(animation.currentAnimation));
        DebugScreenDisplay.addEntry("collH", Float.valueOf(collision.getHeight()));
        DebugScreenDisplay.addEntry("mode", tankMode);
        DebugScreenDisplay.addEntry("pos: ", this.position);
        collision.draw(batch, point);
        if (Debug.debugEnabled) {
            Bitmap.drawPoint(batch, muzzleBone.getWorldX(), muzzleBone.getWorldY(), point, ColorRGBA.highlight);
            Bitmap.drawPoint(batch, position.x, position.y, point, ColorRGBA.accent);
        }
    }

    @Override
    public void activateSwitch(GameObject obj) {
        // Forwards event 603 to the switch; the cast assumes any object with typeId 9992 is a
        // Switch_v2.
        if (canInteract()) {
            ((Switch_v2) obj).onChildEvent(603, this);
        }
    }

    @Override
    public boolean isHurt() {
        return tankMode == Mode.HURT;
    }

    public final void exitStand() {
    }

    /**
     * Loops the ride-idle animation.
     */
    public final void onStand() {
        animation.setAnimation(standAnim, false, -1);
    }

    public final void exitMove() {
    }

    /**
     * Entering MOVE calls this method, which does nothing.
     */
    public final void exitMove2() {
    }

    public final void updateMove() {
        updateMovement();
        // Plays the forward track when moving the way the tank faces, otherwise the backward
        // track, while the body keeps facing the same way.
        if (moveDirection == facingDirection) {
            animation.setAnimation(moveForwardAnim, false, -1);
        } else {
            animation.setAnimation(moveBackAnim, false, -1);
        }
        updateAim();
        updateGunAnimation();
        // Shooting wins over stopping; MOVE drops to STAND only once lerpVelocityX has brought
        // velocity.x exactly to zero.
        if (jumpPressed && !downPressed && ammo != 0) {
            setMode(Mode.SHOOT);
        } else if (velocity.x == 0) {
            setMode(Mode.STAND);
        }
    }

    public final void exitDie() {
    }

    public final void exitHurt() {
    }

    /**
     * Forces health to zero and clears any tint blink before the death animation, which removes
     * the tank when it completes.
     */
    public final void onDie() {
        health = 0;
        color.set(1, 1, 1, 1);
        tintTimer.stop();
        machineGunAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        animation.setAnimation(dieAnim, false, 1);
    }

    /**
     * Plays hurtAnim once; its completion returns the tank to STAND.
     */
    public final void onHurt() {
        animation.setAnimation(hurtAnim, false, 1);
        startHurtBlink();
        playHurtSound();
    }

    public final void exitShoot() {
    }

    /**
     * Plays the shoot animation once; main-weapon shots come from animation event 10, not from
     * this call.
     */
    public final void onShoot() {
        animation.setAnimation(shootAnim, false, 1);
    }

    /**
     * SHOOT neither moves nor changes mode itself; onAnimationComplete decides whether it loops or
     * ends.
     */
    public final void updateShoot() {
        updateAim();
        updateGunAnimation();
    }

    /**
     * Jump (without down) starts shooting when ammo remains; otherwise any horizontal input starts
     * moving.
     */
    public final void updateStand() {
        updateAim();
        updateGunAnimation();
        if (jumpPressed && !downPressed && ammo != 0) {
            setMode(Mode.SHOOT);
        } else if (rightPressed || leftPressed) {
            setMode(Mode.MOVE);
        }
    }

    public final void updateGunAnimation() {
        // The shoot button, separate from the jump button, switches the machine-gun skeleton
        // between its shooting and idle loops.
        if (shootPressed) {
            machineGunAnimation.setAnimation(Constants.MACHINE_GUN.shootAnim, false, -1);
        } else {
            machineGunAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        }
    }

    @Override
    public boolean canUseGun() {
        // The on-foot gun system is disabled while riding.
        return false;
    }

    public void resetRunSpeed() {
        moveSpeed = 0;
    }

    public void fireMissile() {
        // Damage is missileDamage, multiplied while the boost is active: missileDamage 10 with
        // multiplier 2 gives 20.
        this.bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1);
        this.bulletData.hitDamage = bulletData.damage;
        this.bulletData.initialize(muzzleBone.getWorldX(), muzzleBone.getWorldY(), 0, 0, getScaleX(), getScaleY(), 0, this.bulletData.damage, false, drawOrder + 1);
        // The homing target is a point 600 units ahead in the facing direction at the tank's
        // height.
        this.bulletData.targetX = this.position.x + 600 * facingDirection;
        this.bulletData.targetY = this.position.y;
        this.bulletData.speed = 2;
        this.bulletData.turnRate = 0.3f;
        HomingBullet.create(bulletData);
    }

    public void fireCustomBullet() {
        float addedAngle = 0;
        // Facing 1 adds 180 degrees to the bullet's angle.
        if (facingDirection == 1) {
            addedAngle = 180;
        }
        this.bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1);
        this.bulletData.hitDamage = bulletData.damage;
        this.bulletData.impactVFX = Bullet.getDefaultImpactVFX();
        this.bulletData.initialize(muzzleBone.getWorldX(), muzzleBone.getWorldY(), facingDirection, 0, getScaleX(), getScaleY(), addedAngle, this.bulletData.damage, false, drawOrder + 1);
        PlayerCustomBullet.generateBullet(bulletData);
    }

    public void fireBouncyBall() {
        this.bulletData.damage = missileDamage * (damageBoostActive ? Player.damageMultiplier : 1);
        this.bulletData.hitDamage = bulletData.damage;
        this.bulletData.initialize(muzzleBone.getWorldX(), muzzleBone.getWorldY(), facingDirection, 1, getScaleX(), getScaleY(), 0, this.bulletData.damage, false, drawOrder + 1);
        // The impact VFX is set only for this shot and cleared after create, so the shared
        // bulletData carries none into later shots.
        this.bulletData.impactVFX = bouncyBallImpactVFX;
        BouncyBallBullet.create(bulletData);
        this.bulletData.impactVFX = null;
    }

    public final void fireWeapon() {
        // Type 19 fires custom bullets, types 85 and 22 fire homing missiles, type 21 fires bouncy
        // balls, and any other type fires nothing.
        switch (vehicleType) {
            case 19:
                fireCustomBullet();
                break;
            case 85:
            case 22:
                fireMissile();
                break;
            case 21:
                fireBouncyBall();
                break;
        }
    }

    @Override
    public boolean isShooting() {
        return this.shootPressed;
    }

    @Override
    public boolean isVehicle() {
        return true;
    }

    @Override
    public boolean canInteract() {
        return true;
    }

    public void updateDirectionInput() {
        // Right is checked last, so with both directions held the tank moves right.
        if (leftPressed) {
            moveDirection = -1;
            updateRunSpeed();
        }
        if (rightPressed) {
            moveDirection = 1;
            updateRunSpeed();
        }
    }

    public final void syncMachineGun() {
        // Places the machine-gun skeleton at the body's gun bone every frame, so it follows the
        // body's animation and uses the tank's angle.
        float addX = machineGunBone.getWorldX();
        float addY = machineGunBone.getWorldY();
        machineGunAnimation.setTransform(addX, addY, this.angle);
    }

    // Down while the tank is idle shows the exit prompt; with the action button it starts the exit.
    public final void handleExitInput() {
        // While the tank is in a transition, down does nothing here; the prompt is hidden only for
        // a controlled tank that is not dying.
        if (downPressed && !isBusyTransition()) {
            if (jumpPressed) {
                setMode(Mode.PLAYER_EXIT);
            } else {
                ControllerManager.showExitPrompt();
            }
        } else if (isPlayerInControl() && !isDying()) {
            ControllerManager.hideExitPrompt();
        }
    }

    public final void updateAim() {
        // -999 marks that no target was chosen, in which case the current aim is kept.
        float targetAngle;
        if (upPressed && !rightPressed && !leftPressed) {
            targetAngle = 90;
        } else {
            targetAngle = -999;
        }
        // Down without a horizontal direction overrides up, so holding both aims down.
        if (downPressed && !rightPressed && !leftPressed) {
            targetAngle = 270;
        }
        // Facing 1, right is forward and left is backward; the later branches mirror this for the
        // other facing, where right becomes backward.
        if (facingDirection == 1) {
            if (rightPressed) {
                if (upPressed) {
                    targetAngle = (float) Player.getForwardUpAngle();
                } else if (downPressed) {
                    targetAngle = (float) Player.getForwardDownAngle();
                } else {
                    targetAngle = 180;
                }
            } else if (leftPressed) {
                if (upPressed) {
                    targetAngle = (float) Player.getBackwardUpAngle();
                } else if (downPressed) {
                    targetAngle = (float) Player.getBackwardDownAngle();
                } else {
                    targetAngle = 0;
                }
            }
        } else if (!rightPressed) {
            if (leftPressed) {
                if (upPressed) {
                    targetAngle = (float) Player.getForwardUpAngle();
                } else if (!downPressed) {
                    targetAngle = 180;
                } else {
                    targetAngle = (float) Player.getForwardDownAngle();
                }
            }
        } else if (upPressed) {
            targetAngle = (float) Player.getBackwardUpAngle();
        } else if (!downPressed) {
            targetAngle = 0;
        } else {
            targetAngle = (float) Player.getBackwardDownAngle();
        }
        if (targetAngle != -999) {
            // Turn by a fixed step towards the target and snap once within one step.
            float gapAngle = Utility.sign(Utility.angleDifference(aimAngle, targetAngle)) * machineGunLerpSpeed;
            aimAngle = Utility.addAngle(aimAngle, gapAngle);
            // Example with step 10 and a gap of 25: the first frame leaves 15, and the second
            // leaves 5, which is within one step, so aim snaps to the target.
            if (Math.abs(Utility.angleDifference(aimAngle, targetAngle)) <= Math.abs(gapAngle)) {
                aimAngle = targetAngle;
            }
        }
    }

    public void updateRunSpeed() {
        // Speed shrinks with the ground slope: runSpeedTank 6 on a 60 degree slope gives 3.
        moveSpeed = runSpeedTank * Utility.cos(groundAngle);
        if (movementLocked) {
            moveSpeed = 0;
        }
    }

    @Override
    public void onEntityCollision(Entity other) {
        // Only active entities are told about the touch, through event 12 sent to their parent.
        if (other != null && other.isActive) {
            other.parent.onChildEvent(12, (Entity) this);
        }
    }

    @Override
    public void update() {
        // Keeps both skeletons' root bones scaled like the entity before anything else reads bone
        // positions.
        Bone root = rootBone;
        if (root != null) {
            root.setScaleX(getScaleX());
            rootBone.setScaleY(getScaleY());
            gunRootBone.setScaleX(getScaleX());
            gunRootBone.setScaleY(getScaleY());
        }
        // Height is sampled only when the body is flat, because the skeleton-bound box grows as
        // the body tilts.
        if (angle == 0) {
            collisionHeight = collision.getHeight();
        }
        updateFall();
        snapToGround();
        updateEnterState();
        // Input is read only while a player drives the tank, so an empty tank keeps its last input
        // flags.
        if (isPlayerInControl()) {
            updateInput();
        }
        updateStatus(deltaTime);
        // A released tank has a null mode and skips dispatch.
        if (tankMode != null) {
            updateMode();
        }
        handleExitInput();
        // The gun is positioned after the mode update and before flipping, so it uses this frame's
        // body bone position.
        syncMachineGun();
        animation.spineSkeleton.skeleton.setFlipX(shouldFlip());
        machineGunAnimation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        // Tilts the body to the ground under both treads and rotates the fire bone to the current
        // aim.
        updateTurret();
        syncDrawPosition();
        animation.update();
        collision.update();
        updateBounds();
        updateTimersAndEffects();
        updateChildren();
        updateHUD();
        DieExplosions explosions = this.dieExplosions;
        if (explosions != null) {
            explosions.update();
        }
        // Recomputed at the end of the frame; updateFall uses it next frame.
        collisionBottomOffset = getCollisionBottomOffset();
    }

    public boolean shouldFlip() {
        // The body skeleton is mirrored when facingDirection is 1 for every vehicle type.
        if (vehicleType == 85) {
            return facingDirection == 1;
        }
        return facingDirection == 1;
    }

    @Override
    public void updateTimersAndEffects() {
        // Each firing of the tint timer toggles the colour: when it equals MAROON it goes back to
        // white, otherwise it takes the enemy hit tint.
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
        // At 120 elapsed frames of the get-out timer, the tint timer is replaced with a 0.13
        // second one so the blinking speeds up.
        if (getOutTimer.getElapsedFrames() == 120) {
            tintTimer = new Timer(0.13f);
            tintTimer.start();
        }
        updateInvincibility();
        updateDamageBoost();
        updatePowerUps();
        updateCooldowns();
    }

    public void updateTurret() {
        // rightX lies a quarter width left of centre and leftX a quarter width right; with width
        // 200 at x 1000 they are 950 and 1050.
        float rightX = this.position.x - collision.getWidth() * 0.25f;
        float leftX = this.position.x + collision.getWidth() * 0.25f;
        float topY = this.position.y + collision.getHeight() * 0.1f;
        float tilt = computeGroundAngle(leftX, rightX, topY, this.angle);
        // The sign of the tilt is mirrored for facing 1 so the flipped skeleton leans the same way
        // as the ground.
        this.angle = this.facingDirection == 1 ? -tilt : tilt;
        explosionBone.setRotation(this.aimAngle);
    }

    // Estimates the body tilt from the ground heights under both treads; keeps the given angle if no ground is found.
    public float computeGroundAngle(float leftX, float rightX, float topY, float angle) {
        CollisionPoly leftTop = null;
        float bottomY = topY;
        CollisionPoly rightTop = null;

        // Probes at topY plus 50, 100, 150 and 200; the fifth probe at plus 250 exceeds the limit
        // and the given angle is returned even if it found a polygon.
        while (rightTop == null) {
            bottomY += 50;
            rightTop = PolygonMap.getInstance().getPolygonAt(leftX, bottomY);
            if (bottomY - topY > 200)
                return angle;
        }

        // The surface height at leftX is the polygon's y intersection nearest topY.
        float rightTopY = Utility.nearestValue(rightTop.getYIntersections(leftX), topY);
        bottomY = topY;
        while (leftTop == null) {
            bottomY += 50;
            leftTop = PolygonMap.getInstance().getPolygonAt(rightX, bottomY);
            if (bottomY - topY > 200)
                return angle;
        }

        // Height difference between the two sample points over their horizontal distance, which is
        // half the collision width.
        float addedAngle = rightTopY - Utility.nearestValue(leftTop.getYIntersections(rightX), topY);
        float addedX = leftX - rightX;
        if (addedX != 0) {
            // atan2 of absolute values gives 0 to 90 degrees and the sign is put back afterward: a
            // difference of 20 over 100 gives about 11.3, returned as -11.3.
            float addedY = Utility.atan2Degrees(Math.abs(addedAngle), Math.abs(addedX));
            return -(addedAngle < 0 ? -addedY : addedY);
        }
        return angle;
    }

    @Override
    public void initFromMapInfo(EntityMapInfo initValues) {
        // The variant must be set up first, because the bone lookups below need the body skeleton
        // it creates.
        initTankVariant();
        BitmapCacher.loadMachineGun();
        this.machineGunAnimation = new SkeletonAnimation(this, BitmapCacher.machineGunSkeleton);
        this.machineGunAnimation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        this.machineGunBone = this.animation.spineSkeleton.skeleton.findBone(this.machineGunBoneName);
        this.turretBone = this.machineGunAnimation.spineSkeleton.skeleton.findBone("bone4");
        this.explosionBone = this.machineGunAnimation.spineSkeleton.skeleton.findBone("explosionBoneFireBone");
        // playerInBone anchors the boarding and leaving VFX.
        this.playerInBone = this.animation.spineSkeleton.skeleton.findBone("playerIn");
        rootBone = this.animation.spineSkeleton.skeleton.getRootBone();
        gunRootBone = this.machineGunAnimation.spineSkeleton.skeleton.getRootBone();
        // Runs only after both skeletons and all bones are set.
        postInitialize();
    }

    public void syncDrawPosition() {
        // Drawing uses the logical position with no offset.
        this.drawPosition.x = this.position.x;
        this.drawPosition.y = this.position.y;
    }

    @Override
    public void snapToGround() {
        // Only type 85 uses this ground snap; every other type uses the inherited one.
        if (vehicleType == 85) {
            float x = position.x;
            // Probes 60% of the feet height from the position, shifted by the vertical speed.
            float y = position.y - getFeetY() * 0.6f + velocity.y;
            float halfWidth = collision.getWidth() / 2 * 0.37f;
            CollisionPoly poly = PolygonMap.getInstance().getPolygonAt(x, y);
            // In collision mode 2 the probe moves ahead by 37% of half the width (37 for a width
            // of 200), falling back to the same distance behind.
            if (collisionMode == 2) {
                poly = PolygonMap.getInstance().getPolygonAt(moveDirection * halfWidth + x, y);
                if (poly == null) {
                    poly = PolygonMap.getInstance().getCollidingPolygon(x - moveDirection * halfWidth, y, CollisionPoly.DEFAULT_MASK);
                }
            }
            // Surfaces that cannot be stood on stop the snap; deadly ones kill at once and
            // damaging ones hurt first.
            if (poly == null || poly.isOneWay || poly.isPassable || poly.isTrigger || poly.isBreakable || poly.isDeadly || poly.isDamaging || poly.isClimbable) {
                if (poly != null && poly.isDeadly) {
                    boolean st = poly.isStatic;
                    kill(null, 1, false, true);
                } else if (poly != null && poly.isDamaging) {
                    boolean st = poly.isStatic;
                    takeDamage((Entity) null, (float) poly.damage, 1);
                }
                return;
            }
            float groundY = Utility.nearestValue(poly.getYIntersections(poly.yIntersectionData), y);
            // The tank is placed so its feet sit on the nearest surface y; vertical speed is
            // zeroed except in collision mode 2.
            this.position.y = groundY + getFeetY();
            if (collisionMode != 2) {
                velocity.y = 0;
            }
            // Spikes still hold the tank up, but hurt it after the snap.
            if (poly.isSpikes) {
                boolean st = poly.isStatic;
                takeDamage((Entity) null, (float) poly.damage, 1);
            }
        } else {
            super.snapToGround();
        }
    }

    @Override
    public void updateFall() {
        // Gravity is applied before the check, so the probe includes this frame's vertical speed.
        applyGravity();
        if (skipGroundCheck) {
            return;
        }
        float y = position.y + collisionBottomOffset + velocity.y;
        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(position.x, y, CollisionPoly.DEFAULT_MASK);
        // A polygon counts only while velocity.y is positive; deadly surfaces kill and spikes or
        // damaging ones hurt, both without landing.
        if (poly != null && !(velocity.y <= 0)) {
            if (poly.isDeadly) {
                kill(null, 1, false, true);
                return;
            }
            if (poly.isSpikes || poly.isDamaging) {
                takeDamage((Entity) null, (float) poly.damage, 1);
                return;
            }
            // On landing, the slope and height are taken from the polygon and velocity.y is left
            // at 5.
            isOnGround = true;
            onGroundCollision(poly, y, 1.0f);
            onLand();
            velocity.y = 5;
        } else {
            isOnGround = false;
        }
    }

    public float lerpVelocityX(float value) {
        // A zero target eases the speed to zero with approachZero, and any other target is lerped
        // toward at the same rate.
        return value == 0 ? Utility.approachZero(velocity.x, originalVelXLerp)
                : Utility.lerp(velocity.x, value, originalVelXLerp);
    }

    // Returns false when a wall stops the tank in the given direction.
    public boolean canMoveHorizontally(float direction) {
        // Two probe points sit at the front edge, pushed ahead by velocity, at 55% of half the box
        // height above and below the box centre, each rotated about the position by the slope.
        float width = getCollisionWidth();
        float boxHalfHeight = (((CollisionSpineAABB) this.collision).bounds.getBox(collisionBoxName).getBottom() -
                ((CollisionSpineAABB) this.collision).bounds.getBox(collisionBoxName).getTop()) / 2;
        float boxTop = ((CollisionSpineAABB) this.collision).bounds.getBox(collisionBoxName).getTop();
        float halfWidth = width / 2 * direction;
        float x = this.position.x + halfWidth + this.velocity.x * direction;
        float y = boxTop + boxHalfHeight + this.velocity.y;
        float offset = boxHalfHeight * 0.55f;
        float x1 = Utility.rotatePointX(this.position.x, this.position.y, x, y - offset, this.slopeAngle * direction);
        float y1 = Utility.rotatePointY(this.position.x, this.position.y, x, y - offset, this.slopeAngle * direction);

        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(x1, y1, CollisionPoly.DEFAULT_MASK);
        float x2 = Utility.rotatePointX(this.position.x, this.position.y, x, offset + y, this.slopeAngle * direction);
        float y2 = Utility.rotatePointY(this.position.x, this.position.y, x, offset + y, this.slopeAngle * direction);

        if (poly == null) {
            // The second probe is used only when the first finds nothing.
            poly = PolygonMap.getInstance().getCollidingPolygon(x2, y2, CollisionPoly.DEFAULT_MASK);
        }

        if (poly != null && !poly.isOneWay && !poly.isBreakable && !poly.isTrigger) {
            // Deadly and damaging walls hurt or kill but report the way as open.
            if (poly.isDeadly) {
                boolean st = poly.isStatic;
                kill(null, 1, false, true);
                return true;
            }
            if (poly.isDamaging) {
                boolean st = poly.isStatic;
                takeDamage((Entity) null, (float) poly.damage, 1);
                return true;
            }

            float collisionX = Utility.nearestValue(poly.getXIntersections(poly.xIntersectionData), this.position.x);

            // If the front edge passed the wall it is pulled back: direction 1, half width 50, x
            // 1000 and wall 1040 give 1050 > 1040, so x becomes 990.
            if ((this.position.x + halfWidth) * direction > direction * collisionX) {
                this.position.x = collisionX - halfWidth;
                if (poly.isSpikes) {
                    boolean st = poly.isStatic;
                    takeDamage((Entity) null, (float) poly.damage, 1);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void setSpineScale(float factor) {
        // The given factor is ignored; the tank always uses Player.animationTimeScale.
        super.setSpineScale(Player.animationTimeScale);
    }

    @Override
    public void releaseResources() {
        // Returns at once if a release is already under way; the flag is cleared again after
        // super.releaseResources returns.
        if (isDisposed)
            return;

        isDisposed = true;
        if (attributes != null)
            attributes.dispose();
        attributes = null;

        // A null mode makes update skip mode dispatch from now on.
        tankMode = null;

        muzzleBone = null;

        if (machineGunAnimation != null) {
            machineGunAnimation.deallocate();
        }
        machineGunAnimation = null;

        machineGunBone = null;
        turretBone = null;
        explosionBone = null;

        if (tintTimer != null) {
            tintTimer.dispose();
        }
        tintTimer = null;

        if (getOutTimer != null) {
            getOutTimer.dispose();
        }
        getOutTimer = null;
        super.releaseResources();
        isDisposed = false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onSecondaryAnimationEvent(int id, float otherPositionX, String collision) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRespawn() {
    }

    public void updateMode() {
        // Runs the per-frame handler of the current mode; callers must make sure tankMode is not
        // null, as update does.
        switch (tankMode) {

            case STAND:
                updateStand();
                break;
            case MOVE:
                updateMove();
                break;
            case DIE:
                updateDie();
                break;
            case SHOOT:
                updateShoot();
                break;
            case PLAYER_ENTER:
                updatePlayerEnter();
                break;
            case PLAYER_EXIT:
                updatePlayerExit();
                break;
            case READY_FOR_ENTER:
                updateReadyForEnter();
                break;
            case DESTRUCTING:
                updateDestructing();
                break;
            case HURT:
                updateHurt();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventId, float value, String stateId) {
        // Event 15 reverses the facing direction, 100 spawns a machine-gun bullet, 10 fires the
        // main weapon, and 60, 65 and 70 handle the destruction sequence only once health is zero.
        if (eventId == 15) {
            this.facingDirection = -this.facingDirection;
        } else if (eventId == 100) {
            // Machine gun shot: the spawn point alternates between the two barrels.
            float vCos = -Utility.cos(aimAngle) * facingDirection;
            // With aimAngle 180 the bullet direction is (facingDirection, 0), straight ahead.
            float vSin = -Utility.sin(aimAngle);
            // The spawn point is turretRadius away from the gun bone at turretAngle plus the aim;
            // flipping turretAngle on the next line mirrors the next shot's spawn point.
            float addedX = machineGunBone.getWorldX() - turretRadius * Utility.cos(turretAngle + aimAngle);
            float addedY = machineGunBone.getWorldY() - turretRadius * Utility.sin(turretAngle + aimAngle);
            turretAngle = -turretAngle;
            // Facing 1 turns the bullet's angle to 180 minus the aim, so aim 180 gives angle 0.
            float addedAngle = facingDirection == 1 ? 180 - aimAngle : aimAngle;
            float multiplier = (damageBoostActive ? Player.damageMultiplier : 1);
            this.machineGunBulletData.initialize(addedX, addedY, vCos, vSin, 1, 1, addedAngle, machineGunDamage * multiplier, false, drawOrder + 1);
            PlayerTankMachineGunBullet.generateBullet(this.machineGunBulletData);
            ScoreManager.accuracy.recordShot(typeId, null);
        } else if (eventId == 10) {
            fireWeapon();

            ScoreManager.accuracy.recordShot(typeId, null);
        } else if (health <= 0) {
            // Event 60 stops the looped sound and starts the death explosions.
            if (eventId == 60) {
                SoundManager.stopSound(365, soundId);
                dieExplosions.start();
            }
            // Event 65 returns control to the on-foot player as a plain, non-ejected exit, without
            // detaching the rider.
            if (eventId == 65) {
                SoundManager.stopSound(365, soundId);
                if (isPlayerInControl()) {
                    ControllerManager.resetInput();
                    ControllerManager.switchToPlayer();
                    playerInControl = false;
                    PlayerManager.TransferInfo playerData = ViewGameplay.playerManager.getTransferInfo();
                    playerData.vehicle = this;
                    playerData.vehicleType = vehicleType;
                    playerData.ejected = false;
                    playerData.destroyed = false;
                    ViewGameplay.playerManager.transferPlayer(this);
                }
            }
            // Event 70 ends the explosions and hides the machine gun.
            if (eventId == 70) {
                SoundManager.stopSound(365, soundId);
                dieExplosions.stop();
                dieExplosions.reset();
                isEntering = false;
            }
        }
    }

    @Override
    public void onTransfer(PlayerManager.TransferInfo playerData) {
        // After a transfer, the tank's collision is put on the rideableVehicle layer.
        collision.setLayer("rideableVehicle");
    }

    @Override
    public void setSpawnPoint(float posX, float posY) {
    }

    @Override
    public void setGun(Gun g) {
    }

    @Override
    public boolean isPlayerInControl() {
        // True between boarding and any hand-back of control.
        return playerInControl;
    }

    @Override
    public void onGroundCollision(CollisionPoly poly, float otherY, float normalX) {
        slopeAngle = 0;
        // Surface points come in pairs: the nearest entry's value is the surface y, and the next
        // value is that point's slope angle.
        float[] perpendiculars = poly.getSurfacePoints(poly.yIntersectionData);
        int i = Utility.nearestIndex(perpendiculars, otherY);
        float s = perpendiculars[i];
        slopeAngle = perpendiculars[i + 1];

        // Wraps the slope into the range nearest the current angle: angle 10 and slope 350 differ
        // by 340, so the slope becomes -10.
        if (Math.abs(angle - slopeAngle) > 180) {
            slopeAngle -= 360;
        }
        slopeAngle = -slopeAngle;

        // A slope of exactly 90 is treated as flat; otherwise the sign follows the move direction.
        if (slopeAngle == 90) {
            slopeAngle = 0;
        } else {
            slopeAngle = moveDirection * slopeAngle;
        }

        if (Math.abs(angle - slopeAngle) > 180) {
            slopeAngle -= 360;
        }

        // The body angle moves 40% of the way toward the slope each call.
        angle = Utility.lerp(angle, slopeAngle, 0.4f);

        // Slopes steeper than 70 degrees are not stood on, so the tank is not snapped to them.
        if (Math.abs(slopeAngle) > 70) {
            isOnGround = false;
            return;
        }

        // Registers the tank as standing on the polygon and puts its bottom on the surface.
        poly.standingEntities.add(this);
        this.groundPoly = poly;
        position.y = s - collisionBottomOffset;
        groundAngle = slopeAngle;
    }

    @Override
    public void takeDamage(Entity otherEntity, float otherY, int damagerID) {
        // The second argument is the damage amount. Damage is ignored while dead, invulnerable,
        // hurt, dying or in a transition, or when the attacker is an ignored one; the attacker
        // then gets event 12.
        if (!isDead && !isInvulnerable && !isIgnoredAttacker(otherEntity) && !isHurt() && !isDying() && !isBusyTransition()) {
            boolean isDie = isFatalDamage(otherY);
            if (isDie) {
                kill(otherEntity, damagerID, false, false);
            } else {
                reduceHealth(otherY);
                // A surviving hit sends event 11 to the attacker and enters HURT, whose blink and
                // animation run in onHurt.
                if (otherEntity != null)
                    otherEntity.onChildEvent(11, this);
                setMode(Mode.HURT);
            }
        } else {
            if (otherEntity != null && otherEntity.isActive) {
                otherEntity.onChildEvent(12, this);
            }
        }
    }

    @Override
    public void kill(Entity otherEntity, int type, boolean isCar, boolean isNoHumanise) {
        // Ground hazards pass isNoHumanise true: the tank is removed at once and a driving player
        // is ejected with ejected and destroyed set. Other kills start DESTRUCTING and its get-out
        // timer.
        if (isDead || isInvulnerable) {
            return;
        }
        if (isNoHumanise) {
            stopVFX();
            setRemove(true);
            if (isPlayerInControl()) {
                ControllerManager.resetInput();
                ControllerManager.switchToPlayer();
                playerInControl = false;
                PlayerManager.TransferInfo playerData = ViewGameplay.playerManager.getTransferInfo();
                playerData.vehicle = this;
                playerData.vehicleType = vehicleType;
                playerData.ejected = true;
                playerData.destroyed = true;
                ViewGameplay.playerManager.transferPlayer(this);
                onKilled();
            }
        } else {
            setMode(Mode.DESTRUCTING);
        }
    }

    public void setMode(Mode newMode) {
        // Every change runs the old mode's exit action, then the new mode's entry action, even
        // when the mode does not change.
        onExitMode(tankMode);
        tankMode = newMode;
        onEnterMode(newMode);
    }

    public void onEnterMode(Mode currentMode) {
        // Runs the entry action of the new mode; entering MOVE calls exitMove2.
        switch (currentMode) {
            case STAND:
                onStand();
                break;
            case MOVE:
                exitMove2();
                break;
            case DIE:
                onDie();
                break;
            case SHOOT:
                onShoot();
                break;
            case PLAYER_ENTER:
                onEnter();
                break;
            case PLAYER_EXIT:
                onExit();
                break;
            case READY_FOR_ENTER:
                onReadyForEnter();
                break;
            case DESTRUCTING:
                onDestructing();
                break;
            case HURT:
                onHurt();
                break;
            default:
                break;
        }
    }

    public final void onDestructing() {
        // Health is forced to zero and the controller released before the leave VFX, tint
        // blinking, looped sound and get-out timer start.
        health = 0;
        ControllerManager.releaseController(this.controllerId);

        attachedVFX = VFX.spawnFromPool(VFX.OUT, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2, false, 1, 1, 1, 1, playerInBone, this, false, false);
        if (color != null)
            color.set(Enemy.hitTint);

        tintTimer.start();

        soundId = SoundManager.playSoundLooped(365, true);

        getOutTimer.start();
    }

    public final void exitDestructing() {
        stopVFX();
    }

    public final void onReadyForEnter() {
        // The boarding VFX is shown only when the tank is not counting down after destruction; the
        // waiting animation loops either way.
        if (!isGettingOut()) {
            attachedVFX = VFX.spawnFromPool(VFX.IN, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0, 2, false, 1, 1, 1, 1, playerInBone, this, false, false);
        }
        animation.setAnimation(readyForEnterAnim, false, -1);
    }

    @Override
    public void followCameraIfNeeded() {
        // When the camera follows a type 100 entity, it switches to this tank.
        if (CameraController.getTarget().typeId == 100)
            CameraController.setTarget((Entity) this);
    }

    @Override
    public boolean isInsideRect(Rect otherRect) {
        // A driven tank always counts as inside; otherwise the rectangles must strictly overlap,
        // with top smaller than bottom, so touching edges do not count.
        if (isPlayerInControl()) {
            return true;
        }
        return this.left < otherRect.right && this.right > otherRect.left && this.top < otherRect.bottom && this.bottom > otherRect.top;
    }

    @Override
    public void onActionStart(AG2Action action) {
        // SHOOT drives the machine gun through shootPressed; every other action is handled by
        // Player.
        switch (action) {
            case SHOOT:
                this.shootPressed = true;
                break;
            default:
                super.onActionStart(action);
        }
    }

    @Override
    public void onActionEnd(AG2Action action) {
        // Releasing SHOOT returns the machine gun to idle on the next updateGunAnimation.
        switch (action) {
            case SHOOT:
                this.shootPressed = false;
                break;
            default:
                super.onActionEnd(action);
        }
    }
}
