package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.Slot;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.controller.ControllerListener;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.DieExplosions;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.PlayerAttackSlot;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.platforms.PlatformCollapsing;
import com.taltavik.newgameproject.player.drone.Drone;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

/**
 * The controllable player: a state machine over the PlayerState classes, driven by the controller
 * listener callbacks, with health, lives, guns, thrown and picked-up items, drones, attack slots,
 * the special meter and collisions with the map's polygons. The rides extend it and replace its
 * per-frame update with their own modes, reusing its input flags, damage rules and helpers.
 */
public class Player extends GameObject implements ControllerListener {

    // ---- shared tuning (Configs/GameObjects/Player/Player.csv overrides the defaults) ----

    public static float IDLE_DURATION = 5f;
    public static float dropDuration = 0.3f;
    public static float flyDescentSpeed = 1f;
    public static float jumpSpeed = 22f;
    public static float highJumpSpeed = 28f;
    public static float runSpeed = 8f;
    public static float hurtBlinkTime = 0.1f;
    public static float invincibleTime = 2f;
    public static float damageMultiplier = 2f;
    public static float damageBoostTime = 10f;
    /** Animation time factor of the player; the rides use it in place of the world's scale. */
    public static float animationTimeScale = 1f;
    public static float enemyMoveAreaTop;
    public static float enemyMoveAreaBottom;
    public static ConfigrationAttributes playerConfig;

    public static final int MAX_ENERGY = 100;
    public static final int NO_ANGLE = -999;
    public static final int HURT_BLINKS = 8;

    // ---- parts ----

    public PlayerStateManager playerStateManager;
    public BulletData bulletData;
    public AnimationConfig animationConfig = new AnimationConfig();
    public GunAnimation gunAnimation;
    public AttackEffect attackEffect = new AttackEffect();
    public DieExplosions dieExplosions;
    public Bone playerInBone;
    public Bone rootBone;
    public Bone gunRootBone;
    public Point drawPosition = new Point();
    public Point targetPosition = new Point();
    public Entity targetEntity;
    public Point healthBarBackgroundBitmap = new Point();
    /** Where enemies aim: the middle of the body. */
    public Point targetPoint = new Point();
    public VFX attachedVFX;
    public Timer stepTimer;

    // ---- input ----

    public int controllerId = 1;
    public int playerId;
    public boolean playerInControl;
    public boolean leftPressed, rightPressed, upPressed, downPressed;
    public boolean jumpPressed, shootPressed, throwPressed;
    public boolean movementLocked, verticallyBlocked;
    public float movementAngle = NO_ANGLE;
    public float stickAngle = NO_ANGLE;
    public int directionStrengthX = 1, directionStrengthY = 1;
    public boolean controlsPaused;

    // ---- movement ----

    public int moveDirection = 1;
    public boolean canMoveHorizontally = true;
    public boolean forceHorizontalStop;
    public boolean skipGroundCheck;
    public boolean physicsEnabled = true;
    public float fallSpeedMultiplier = 1;
    public float maxFallVelocity = 20;
    public float gravityScale = 1;
    public float speedMultiplier = 1;
    public float speedScale = 1;
    public float collisionBottomOffset;
    public float groundAngle;
    public CollisionPoly groundPoly;
    public int collisionMode;
    public String collisionBoxName = "body";
    public int flyMode;
    public boolean isGoingIn;
    public boolean isAiming;
    public float aimAngle = 180;
    public boolean isDashing;
    public boolean dashLeft, dashRight;
    public float dashSpeed = 30;
    public float dashFriction = 2;
    public boolean effectsEnabled = true;
    public int jumpCount;
    public boolean jumpRequested, dropRequested;
    public boolean highJumpActive, highJumpBoost;
    public int runVfxId = VFX.PLAYER_RUN_PARTICLE_1;
    public int walkVfxId = VFX.PLAYER_RUN_PARTICLE_2;

    // ---- health and status ----

    public boolean isDead;
    public boolean isInvulnerable;
    public boolean respawned;
    public boolean effectRemoved;
    public boolean cameraLockedOnDeath;
    public boolean damageBoostActive;
    public boolean specialInProgress;
    public boolean specialAttackActive;
    public boolean shootingEnabled = true;
    public float energy;
    public int maxHitCount;
    public Entity activeEffect;
    public Timer activeTimer = new Timer(0.3f);
    public Timer hurtBlinkTimer;
    public int blinksLeft;
    public Timer invincibilityTimer;
    public Timer damageBoostTimer;
    public Timer smokeTimer = new Timer(0.5f);
    public Timer trailTimer = new Timer(0.1f);
    public Point respawnPoint;
    public int collectedMusicCount;
    public int totalMusicCount;

    // ---- held things, rides, drones and slots ----

    public Entity heldProp;
    public PlayerWeapon heldWeapon;
    public Entity heldItem;
    public ArrayList<PlayerWeapon> weapons = new ArrayList<PlayerWeapon>();
    public Gun gun;
    public ArrayList<Gun> guns = new ArrayList<Gun>();
    public int gunIndex;
    public Player vehicleToEnter;
    public Enemy rideEnemy;
    public int vehicleType;
    public ArrayList<Drone> drones = new ArrayList<Drone>();
    public ArrayList<PlayerAttackSlot> attackSlots = new ArrayList<PlayerAttackSlot>();
    public ArrayList<EnemyCustomAnim> engagedEnemies = new ArrayList<EnemyCustomAnim>();
    public GameObject selectedObject;

    /**
     * A walking player (typeId 100) gets its skeleton, collision and state machine here. A ride
     * (any other typeId) builds its own skeleton in initFromMapInfo, which this constructor runs
     * before returning, so the ride's constructor can use its bones straight away.
     */
    public Player(int typeId, BulletData bulletData, EntityMapInfo mapInfo) {
        super(typeId, mapInfo);
        this.bulletData = bulletData != null ? bulletData : new BulletData();
        health = maxHealth = PlayerProfile.levelDuration;
        gravity = 1;
        hurtBlinkTimer = new Timer(hurtBlinkTime);
        invincibilityTimer = new Timer(invincibleTime);
        damageBoostTimer = new Timer(damageBoostTime);
        smokeTimer.start();
        trailTimer.start();
        vehicleType = typeId;
        initFromMapInfo(mapInfo);
        createCollision();
        dieExplosions = new DieExplosions(this, new int[]{VFX.SMALL_BLAST}, 0, 1, animation.spineSkeleton.skeleton.getBones());
        if (typeId == 100) {
            playerInControl = true;
            playerId = ViewGameplay.playerQuery != null ? ViewGameplay.playerQuery.getPlayers().size() : 0;
            loadPlayerConfig();
            applyConfig(playerConfig);
            playerStateManager = new PlayerStateManager(this);
            respawnPoint = new Point(position.x, position.y);
        }
        updateBounds();
    }

    /**
     * Reads the shared tuning once. Keys that the file leaves out keep their defaults.
     */
    public static void loadPlayerConfig() {
        if (playerConfig == null) {
            playerConfig = new ConfigrationAttributes("Configs/GameObjects/Player/Player.csv");
        }
        IDLE_DURATION = configFloat("idleDuration", IDLE_DURATION);
        dropDuration = configFloat("dropDuration", dropDuration);
        flyDescentSpeed = configFloat("flyDescentSpeed", flyDescentSpeed);
        jumpSpeed = configFloat("jumpSpeed", jumpSpeed);
        highJumpSpeed = configFloat("highJumpSpeed", highJumpSpeed);
        runSpeed = configFloat("runSpeed", runSpeed);
        hurtBlinkTime = configFloat("hurtBlinkTime", hurtBlinkTime);
        invincibleTime = configFloat("invincibleTime", invincibleTime);
        damageMultiplier = configFloat("damageMultiplier", damageMultiplier);
        damageBoostTime = configFloat("damageBoostTime", damageBoostTime);
        enemyMoveAreaTop = configFloat("enemyMoveAreaTop", enemyMoveAreaTop);
        enemyMoveAreaBottom = configFloat("enemyMoveAreaBottom", enemyMoveAreaBottom);
    }

    public static float configFloat(String key, float defaultValue) {
        String value = playerConfig.attributes.get(key);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public static void releaseStatics() {
        if (playerConfig != null) {
            playerConfig.dispose();
        }
        playerConfig = null;
    }

    /**
     * The keys of a config that every player kind understands; a missing key leaves the value as
     * it is, so a ride's own health and speeds set before this call stay.
     */
    public void applyConfig(ConfigrationAttributes cfg) {
        if (cfg == null) {
            return;
        }
        gravity = value(cfg, "gravity", gravity);
        maxFallVelocity = value(cfg, "maxFallVelocity", maxFallVelocity);
        dashSpeed = value(cfg, "dashSpeed", dashSpeed);
        dashFriction = value(cfg, "dashFriction", dashFriction);
        health = maxHealth = value(cfg, "maxHP", maxHealth);
    }

    public static float value(ConfigrationAttributes cfg, String key, float defaultValue) {
        String value = cfg.attributes.get(key);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    // ---- building ----

    /**
     * Map-init hook: the walking player loads its skin skeleton. The rides load their vehicle
     * skeletons here instead.
     */
    public void initFromMapInfo(EntityMapInfo info) {
        BitmapCacher.loadPlayerSkin();
        animation = new SkeletonAnimation(this, BitmapCacher.playerSkeleton);
        animationConfig.idleAnimation = Constants.Player.standAnim;
        animation.setAnimation(Constants.Player.standAnim, false, -1);
        Skeleton skeleton = animation.spineSkeleton.skeleton;
        rootBone = skeleton.getRootBone();
        playerInBone = skeleton.findBone("body");
        gunAnimation = new GunAnimation(this);
    }

    public void createCollision() {
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        // the player's layer: switches, pick-ups, enemies and their bullets pair with it
        collision.setLayer("playerLayer");
    }

    /**
     * The first state: the walking player stands. The rides enter their vehicle mode here, and
     * PlayerManager calls it again when a rider boards.
     */
    public void initState() {
        if (playerStateManager != null) {
            playerStateManager.init();
        }
    }

    /**
     * Clears what a death or a level restart leaves behind.
     */
    public void resetPlayerState() {
        isDead = false;
        respawned = false;
        isDashing = dashLeft = dashRight = false;
        jumpRequested = dropRequested = false;
        fallSpeedMultiplier = 1;
        speedMultiplier = 1;
        velocity.x = velocity.y = 0;
        hurtBlinkTimer.stop();
        blinksLeft = 0;
        if (color != null) {
            color.set(Color.WHITE);
        }
        resetInstanceVariables();
    }

    public void resetInstanceVariables() {
        movementAngle = NO_ANGLE;
        leftPressed = rightPressed = upPressed = downPressed = false;
        jumpPressed = shootPressed = throwPressed = false;
    }

    /**
     * The skeletons are built: the draw point starts at the player's place.
     */
    public void postInitialize() {
        drawPosition.x = position.x;
        drawPosition.y = position.y;
    }

    // ---- per frame ----

    @Override
    public void update() {
        updateBaseState();
        if (isDisabled()) {
            return;
        }
        // the one-shot requests first: the angle read after them sees the speed a jump or dash
        // has just set, so the moving states keep it
        updateInputFlags();
        readInput();
        if (isPlayerInControl()) {
            updateInput();
        }
        updateStateTransitions();
        playerStateManager.updateCurrentState();
        applyGravity();
        updateFall();
        canMoveHorizontally = checkHorizontalCollision(moveDirection);
        if (!canMoveHorizontally || forceHorizontalStop) {
            onHorizontalBlocked();
        }
        forceHorizontalStop = false;
        updateStatus(deltaTime);
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == -1);
        keepInsideLockedCamera();
        animation.update();
        gunAnimation.refresh();
        collision.update();
        updateBounds();
        updateTimersAndEffects();
        updateChildren();
        updateHitbox();
        checkBounds();
        updateHUD();
        if (dieExplosions != null) {
            dieExplosions.update();
        }
        collisionBottomOffset = getCollisionBottomOffset();
        updateTargetPoint();
        followCameraIfNeeded();
    }

    @Override
    public void postUpdate() {
        if (playerStateManager != null && playerStateManager.currentState != null) {
            playerStateManager.lateUpdate();
        }
    }

    /**
     * Time factors for this frame and the position the frame starts from.
     */
    public void updateBaseState() {
        deltaTime = entityTimeScale = animationTimeScale * speedScale;
        if (previousPosition == null) {
            previousPosition = new Point();
        }
        float prevX = previousPosition.x, prevY = previousPosition.y;
        previousPosition.x = position.x;
        previousPosition.y = position.y;
        if (stepTimer != null && stepTimer.update(deltaTime)) {
            onMoved(prevX, prevY);
        }
    }

    /**
     * Turns the held directions into a move direction and speed: left and right set the speed,
     * up and down only aim.
     */
    public void readInput() {
        if (controlsPaused) {
            return;
        }
        if (leftPressed && !rightPressed) {
            moveDirection = -1;
        } else if (rightPressed && !leftPressed) {
            moveDirection = 1;
        }
        isAiming = upPressed || downPressed;
        if (isAiming) {
            updateAim();
        }
        movementAngle = getInputAngle();
    }

    /**
     * The stick's angle, else the angle of the held keys (0 right, 90 up), else the angle of the
     * player's own motion; NO_ANGLE only when nothing is held and nothing moves.
     */
    public float getInputAngle() {
        if (stickAngle != NO_ANGLE) {
            return stickAngle;
        }
        float x = (rightPressed ? 1 : 0) - (leftPressed ? 1 : 0);
        float y = (upPressed ? 1 : 0) - (downPressed ? 1 : 0);
        if (x == 0 && y == 0) {
            x = velocity.x * moveDirection;
            y = -velocity.y;
        }
        if (x == 0 && y == 0) {
            return NO_ANGLE;
        }
        return Utility.normalizeAngle(Utility.atan2Degrees(y, x));
    }

    /**
     * One-shot requests from the last actions: jump, drop and dash start their states when the
     * current state allows it.
     */
    public void updateInputFlags() {
        if (!isFreeToAct()) {
            jumpRequested = dropRequested = false;
            return;
        }
        int state = playerStateManager.currentState.stateId;
        if (jumpRequested && isOnGround && state != 4) {
            jumpRequested = false;
            playerStateManager.changeState(playerStateManager.getState(4));
        } else if (dropRequested) {
            dropRequested = false;
            if (!isOnGround && state != 30) {
                playerStateManager.changeState(playerStateManager.getState(30));
            }
        } else if ((dashLeft || dashRight) && state != 29) {
            playerStateManager.changeState(playerStateManager.getState(29));
        }
    }

    /**
     * Held input of a controlled walking player: the run speed from left/right, boarding a
     * vehicle with up, and firing while shoot is held. A ride reads its held keys itself.
     */
    public void updateInput() {
        if (controlsPaused || playerStateManager == null || isDying()) {
            return;
        }
        boolean horizontal = (leftPressed || rightPressed) && !movementLocked;
        if (isDashing || playerStateManager.currentState.stateId == 33) {
            // the dash and the hurt slide set their own speed
        } else if (horizontal && movementAngle != 90 && movementAngle != 270) {
            velocity.x = runSpeed * speedMultiplier;
        } else {
            velocity.x = 0;
        }
        if (upPressed && vehicleToEnter != null && isFreeToAct()) {
            boardVehicle(vehicleToEnter);
        }
        // Offered again by the ride's collision in each frame the player touches it.
        vehicleToEnter = null;
        if (isShooting() && canUseGun() && gun != null) {
            gun.update(this);
        }
    }

    /**
     * Moves between the ground states the states do not leave by themselves: standing and running
     * follow the horizontal speed, and stepping off a ledge falls.
     */
    public void updateStateTransitions() {
        PlayerState state = playerStateManager.currentState;
        // Physics and shooting switched off by a pick-up, a hurt or a special come back once the
        // player is free again.
        if (isFreeToAct()) {
            if (!physicsEnabled && !specialInProgress) {
                setPhysicsEnabled(true);
            }
            shootingEnabled = true;
        }
        if (state.stateId != 2 && state.stateId != 3) {
            return;
        }
        if (!isOnGround && !skipGroundCheck && velocity.y > 0) {
            playerStateManager.changeState(playerStateManager.getState(5));
            return;
        }
        if (state.stateId == 2 && velocity.x != 0) {
            playerStateManager.changeState(playerStateManager.getState(3));
        }
        prepareAnimation();
    }

    /**
     * Ticks the status timers by the frame time.
     */
    public void updateStatus(float dt) {
        if (activeTimer.update(dt)) {
            activeTimer.stop();
        }
        if (isGoingIn) {
            position.x += runSpeed * 0.5f * facingDirection * dt;
        }
    }

    public void updateTimersAndEffects() {
        updateHurtBlink();
        updateDamageBoost();
        updateInvincibility();
        updateCooldowns();
    }

    /**
     * While the blink runs, each tick swaps the tint between the hurt colour and white; the last
     * tick leaves it white.
     */
    public void updateHurtBlink() {
        if (blinksLeft > 0 && hurtBlinkTimer.update(deltaTime)) {
            blinksLeft--;
            if (color == null) {
                color = new Color(Color.WHITE);
            }
            if (blinksLeft == 0 || color.equals(Enemy.hitTint)) {
                color.set(Color.WHITE);
            } else {
                color.set(Enemy.hitTint);
            }
            if (blinksLeft == 0) {
                hurtBlinkTimer.stop();
            }
        }
    }

    public void updateDamageBoost() {
        if (damageBoostActive && damageBoostTimer.update(deltaTime)) {
            damageBoostTimer.stop();
            damageBoostActive = false;
        }
    }

    /**
     * The moment of invulnerability after a hurt or a respawn runs out.
     */
    public void updateInvincibility() {
        if (invincibilityTimer.update(deltaTime)) {
            invincibilityTimer.stop();
            isInvulnerable = false;
        }
    }

    public void updateCooldowns() {
        if (gun != null) {
            gun.updateCooldown(deltaTime);
        }
    }

    /**
     * Badly hurt, the player (or its vehicle) trails smoke.
     */
    public void updateSmoke() {
        if (health > 0 && health < maxHealth * 0.3f && smokeTimer.update(deltaTime)) {
            VFX.spawnAt(VFX.SMOKE_BLAST_9, position.x, position.y - collision.getHeight() / 2, 1, this);
        }
    }

    /**
     * At dash speed or faster a dust trail is left behind.
     */
    public void updateTrail() {
        if (effectsEnabled && (isDashing || Math.abs(velocity.x) > runSpeed * 1.5f) && trailTimer.update(deltaTime)) {
            VFX.spawnAt(VFX.SMOKE_DASH, position.x, position.y, 1, this);
        }
    }

    public void updatePowerUps() {
        if (activeEffect != null && activeEffect.remove) {
            removeActiveEffect();
        }
    }

    /**
     * Keeps drones and held items with the player.
     */
    public void updateChildren() {
        for (int i = 0; i < drones.size(); i++) {
            Drone drone = drones.get(i);
            if (drone.remove) {
                drones.remove(i--);
            }
        }
        if (heldProp != null && heldProp.position != null && playerInBone != null) {
            heldProp.position.x = playerInBone.getWorldX();
            heldProp.position.y = playerInBone.getWorldY();
        }
    }

    public void updateHitbox() {
        if (collision != null) {
            collision.refreshBounds();
        }
    }

    /**
     * A player that falls below the map dies at once. One that no gravity moves (the submarine,
     * which measures its collisionBottomOffset each frame for this) rests on solid ground it has
     * sunk into: its bottom goes back onto the surface. Platforms it passes through.
     */
    public void checkBounds() {
        if (!isDying() && position.y > PolygonMap.mapRect.bottom + 1000 && PolygonMap.mapRect.bottom > PolygonMap.mapRect.top) {
            kill(null, 0, false, true);
        }
        if (!hasGravity()) {
            float bottom = position.y + collisionBottomOffset;
            float surface = solidSurface(position.x, bottom, bottom);
            if (!Float.isNaN(surface)) {
                position.y = surface - collisionBottomOffset;
                velocity.y = 0;
            }
        }
    }

    public void updateHUD() {
        if (energy > MAX_ENERGY) {
            energy = MAX_ENERGY;
        }
    }

    public void updateOverlays() {
        if (attachedVFX != null && attachedVFX.remove) {
            attachedVFX = null;
        }
    }

    public void updateProjectiles() {
        updatePowerUps();
    }

    /**
     * Takes the camera while it follows nothing or the player is in control.
     */
    public void followCameraIfNeeded() {
        if (isPlayerInControl() && (CameraController.getTarget() == null || CameraController.getTarget() != this)) {
            CameraController.setTarget(this);
        }
    }

    /**
     * While the player query is locked the player stays inside the camera.
     */
    public void keepInsideLockedCamera() {
        if (ViewGameplay.playerQuery != null && ViewGameplay.playerQuery.locked) {
            float halfWidth = getCollisionWidth() / 2;
            position.x = Utility.clamp(CameraController.getLeft() + halfWidth, CameraController.getRight() - halfWidth, position.x);
        }
    }

    public void updateOutOfView() {
        if (!isPlayerInControl()) {
            velocity.x = 0;
        }
    }

    // ---- physics ----

    public boolean hasGravity() {
        return physicsEnabled && !isGoingIn && flyMode == 0;
    }

    public void applyGravity() {
        if (hasGravity()) {
            applyGravity(deltaTime);
        }
    }

    /**
     * velocity.y grows by gravity (y points down) up to the fall limit; standing on the ground it
     * stays. The moving states move the player themselves, otherwise the fall moves it here.
     */
    public void applyGravity(float dt) {
        if (isOnGround && velocity.y >= 0 && !skipGroundCheck) {
            return;
        }
        velocity.y += gravity * gravityScale * fallSpeedMultiplier * dt;
        if (velocity.y > maxFallVelocity * fallSpeedMultiplier) {
            velocity.y = maxFallVelocity * fallSpeedMultiplier;
        }
        PlayerState state = playerStateManager == null ? null : playerStateManager.currentState;
        if (state == null || !(state instanceof PlayerStateMoveAbstract)) {
            position.y += velocity.y * dt;
        }
    }

    public void applyForce(float x, float y) {
        velocity.x += x;
        velocity.y += y;
    }

    /**
     * Ground check under the feet. Rising, or skipping the check, leaves the ground; a solid
     * polygon below while falling snaps the feet onto it.
     */
    public void updateFall() {
        if (skipGroundCheck) {
            if (velocity.y >= 0 && !shouldSkipGroundCheck()) {
                skipGroundCheck = false;
            }
            isOnGround = false;
            return;
        }
        if (velocity.y < 0) {
            isOnGround = false;
            return;
        }
        float y = position.y + collisionBottomOffset + velocity.y + 1;
        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(position.x, y, CollisionPoly.DEFAULT_MASK);
        if (poly == null || poly.isPassable || poly.isTrigger) {
            isOnGround = false;
            groundPoly = null;
            return;
        }
        if (poly.isDeadly) {
            kill(null, 1, false, true);
            return;
        }
        if (poly.isSpikes || poly.isDamaging) {
            takeDamage(null, poly.damage, 1);
        }
        onGroundCollision(poly, y, 1);
        if (isOnGround) {
            onLand();
        }
    }

    /**
     * Stands on poly: the feet go onto the surface under x and the slope becomes the ground angle.
     */
    public void onGroundCollision(CollisionPoly poly, float y, float normalX) {
        float[] surfaces = poly.getYIntersections(position.x);
        if (surfaces == null || surfaces.length == 0) {
            isOnGround = false;
            return;
        }
        float groundY = Utility.nearestValue(surfaces, y);
        position.y = groundY - collisionBottomOffset;
        velocity.y = 0;
        isOnGround = true;
        groundPoly = poly;
        if (!poly.standingEntities.contains(this)) {
            poly.standingEntities.add(this);
        }
    }

    public void onLand() {
        jumpCount = 0;
        highJumpBoost = false;
    }

    /**
     * Puts the feet on the ground below, if any is within reach.
     */
    public void snapToGround() {
        float y = position.y + collisionBottomOffset + velocity.y;
        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(position.x, y, CollisionPoly.DEFAULT_MASK);
        if (poly == null || poly.isPassable || poly.isTrigger) {
            return;
        }
        if (poly.isDeadly) {
            kill(null, 1, false, true);
            return;
        }
        onGroundCollision(poly, y, 1);
    }

    /**
     * Pushes the head back out of a ceiling above.
     */
    public void adjustToGround() {
        float top = position.y - collision.getHeight();
        float surface = solidSurface(position.x, top + velocity.y, top);
        if (!Float.isNaN(surface)) {
            position.y = surface + collision.getHeight() + 1;
            if (velocity.y < 0) {
                velocity.y = 0;
            }
        }
    }

    /**
     * The surface nearest nearY of the solid ground (no platform, one-way, passable or trigger
     * polygon) that holds the point (x, probeY), or NaN where there is none.
     */
    public float solidSurface(float x, float probeY, float nearY) {
        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(x, probeY, CollisionPoly.DEFAULT_MASK);
        if (poly == null || poly.isOneWay || poly.isPassable || poly.isPlatform || poly.isTrigger) {
            return Float.NaN;
        }
        float[] surfaces = poly.getYIntersections(x);
        return surfaces != null && surfaces.length > 0 ? Utility.nearestValue(surfaces, nearY) : Float.NaN;
    }

    /**
     * Probes half the width ahead in dir at the middle of the body. Returns false when a wall
     * stopped the player, after pushing it back against the wall.
     */
    public boolean checkHorizontalCollision(float dir) {
        float halfWidth = getCollisionWidth() / 2 * dir;
        float x = position.x + halfWidth + velocity.x * dir * deltaTime;
        float y = position.y - collision.getHeight() / 2;
        CollisionPoly poly = PolygonMap.getInstance().getCollidingPolygon(x, y, CollisionPoly.DEFAULT_MASK);
        if (poly == null || poly.isOneWay || poly.isPlatform || poly.isPassable || poly.isTrigger || poly.ignoresSideCollision) {
            return true;
        }
        if (poly.isDeadly) {
            kill(null, 1, false, true);
            return true;
        }
        if (poly.isDamaging) {
            takeDamage(null, poly.damage, 1);
            return true;
        }
        float[] walls = poly.getXIntersections(y);
        if (walls == null || walls.length == 0) {
            return true;
        }
        float wallX = Utility.nearestValue(walls, position.x);
        if ((position.x + halfWidth) * dir > wallX * dir) {
            position.x = wallX - halfWidth;
            if (poly.isSpikes) {
                takeDamage(null, poly.damage, 1);
            }
            return false;
        }
        return true;
    }

    public void onHorizontalBlocked() {
        if (!isDashing) {
            velocity.x = 0;
        }
    }

    public void onMoved(float prevX, float prevY) {
        if (heldItem != null && heldItem.position != null) {
            heldItem.position.x += position.x - prevX;
            heldItem.position.y += position.y - prevY;
        }
    }

    public float getCollisionWidth() {
        return collision.getWidth();
    }

    /**
     * Distance from position down to the bottom of the collision.
     */
    public float getCollisionBottomOffset() {
        return collision == null ? 0 : collision.getMaxY() - position.y;
    }

    public boolean shouldSkipGroundCheck() {
        return isGoingIn || !physicsEnabled || flyMode != 0;
    }

    public void setPhysicsEnabled(boolean enabled) {
        physicsEnabled = enabled;
        if (!enabled) {
            velocity.y = 0;
        }
    }

    public void setSpeedMultiplier(float multiplier) {
        speedMultiplier = multiplier;
    }

    public void setRespawnSpeed(int speed) {
        velocity.x = speed;
    }

    public void setSpawnPoint(float x, float y) {
        if (respawnPoint == null) {
            respawnPoint = new Point();
        }
        respawnPoint.set(x, y);
    }

    public void setActive(boolean active) {
        this.isActive = active;
        this.active = active;
    }

    public boolean isDisabled() {
        return playerStateManager == null || playerStateManager.currentState == null;
    }

    // ---- input from the controller listener ----

    @Override
    public void onStickMoved(float mx, float my) {
        if (mx == 0 && my == 0) {
            setAngle(NO_ANGLE);
        } else {
            setAngle(Utility.normalizeAngle(Utility.atan2Degrees(-my, mx)));
        }
    }

    @Override
    public void onTriggerPressure(float pressure) {
        shootPressed = pressure > 0.5f;
    }

    @Override
    public boolean isActive() {
        return playerInControl && !controlsPaused;
    }

    /**
     * The controller was let go: nothing stays held.
     */
    @Override
    public void onRelease() {
        resetInstanceVariables();
        dashLeft = dashRight = false;
    }

    public void setAngle(float angle) {
        stickAngle = angle;
    }

    public void setDirectionStrength(int x, int y) {
        directionStrengthX = x;
        directionStrengthY = y;
    }

    /**
     * Eight stick directions while a gun can aim diagonally, four otherwise.
     */
    public boolean allowsDiagonals() {
        return gun != null && canUseGun();
    }

    @Override
    public void onActionStart(AG2Action action) {
        if (controlsPaused) {
            return;
        }
        switch (action) {
            case LEFT:
                leftPressed = true;
                break;
            case RIGHT:
                rightPressed = true;
                break;
            case UP:
                upPressed = true;
                break;
            case DOWN:
                downPressed = true;
                break;
            case JUMP:
                jumpPressed = true;
                jumpRequested = true;
                break;
            case JUMP_RIGHT:
                moveDirection = facingDirection = 1;
                jumpRequested = true;
                break;
            case JUMP_LEFT:
                moveDirection = facingDirection = -1;
                jumpRequested = true;
                break;
            case DROP_DOWN:
                dropRequested = true;
                break;
            case DROP_RIGHT:
                moveDirection = facingDirection = 1;
                dropRequested = true;
                break;
            case DROP_LEFT:
                moveDirection = facingDirection = -1;
                dropRequested = true;
                break;
            case LEFT_DASH:
                dashLeft = true;
                facingDirection = -1;
                break;
            case RIGHT_DASH:
                dashRight = true;
                facingDirection = 1;
                break;
            case SHOOT:
                shootPressed = true;
                // with no gun in hand, or an empty one, the shoot key strikes with the melee weapon
                if (gun == null || gun.ammo == 0) {
                    startAttack();
                }
                break;
            case THROW:
                throwPressed = true;
                break;
            case SELECT_GUN_1:
                selectGun(0);
                break;
            case SELECT_GUN_2:
                selectGun(1);
                break;
            case SELECT_GUN_3:
                selectGun(2);
                break;
            case CYCLE_GUNS:
                selectGun(guns.size() == 0 ? 0 : (gunIndex + 1) % guns.size());
                break;
            case ATTACK:
                startAttack();
                break;
            case STOP_PLAYER:
                velocity.x = 0;
                leftPressed = rightPressed = false;
                onStop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionEnd(AG2Action action) {
        switch (action) {
            case LEFT:
                leftPressed = false;
                break;
            case RIGHT:
                rightPressed = false;
                break;
            case UP:
                upPressed = false;
                break;
            case DOWN:
                downPressed = false;
                break;
            case JUMP:
                jumpPressed = false;
                break;
            case SHOOT:
                shootPressed = false;
                break;
            case THROW:
                throwPressed = false;
                throwHeldItem();
                break;
            case ATTACK:
                startAttack();
                break;
            case SPECIAL_HIT:
                startSpecialAttack();
                break;
            case PAUSE:
                if (ViewGameplay.getInstance() != null) {
                    ViewGameplay.getInstance().showMenuScreen();
                }
                break;
            default:
                break;
        }
    }

    public void pauseControls() {
        controlsPaused = true;
        onRelease();
        velocity.x = 0;
    }

    public void resumeControls() {
        controlsPaused = false;
    }

    public void onStop() {
        isDashing = false;
        dashLeft = dashRight = false;
    }

    /**
     * A touch on a selectable object: boards it when it is the vehicle or the enemy ride on offer.
     */
    public void selectObject(GameObject object) {
        selectedObject = object;
        if (object == vehicleToEnter && vehicleToEnter != null) {
            boardVehicle(vehicleToEnter);
        }
    }

    /**
     * A plain touch in the world, pressed or dragged: the player turns towards it. A tap's attack
     * comes from the controller (the joystick's quick release), so a touch that goes on into a
     * swipe or a stick leaves the player free to jump or run.
     */
    public void onTouch(int x, int y) {
        if (!isFreeToAct()) {
            return;
        }
        float worldX = Utility.toGameX(x);
        facingDirection = worldX < position.x ? -1 : 1;
    }

    /**
     * Hands control to vehicle through PlayerManager.
     */
    public void boardVehicle(Player vehicle) {
        if (ViewGameplay.playerManager != null) {
            ViewGameplay.playerManager.enterVehicle(this, vehicle);
        }
        vehicleToEnter = null;
    }

    /**
     * The rider left this vehicle: it stops and forgets the rider's input.
     */
    public void detachRider() {
        playerInControl = false;
        resetInstanceVariables();
        velocity.x = 0;
    }

    public void enableControls() {
        ControllerManager.setListener(this, controllerId);
        playerInControl = true;
    }

    public void detachFromGameplay() {
        ControllerManager.blockInput(controllerId);
        playerInControl = false;
    }

    /**
     * Boarding (or leaving) a vehicle: the player that gets control takes the controller.
     */
    public void onTransfer(PlayerManager.TransferInfo info) {
        enableControls();
        collision.setLayer("playerLayer");
    }

    // ---- states ----

    /**
     * The player is on its feet and can start something new.
     */
    public boolean isFreeToAct() {
        if (playerStateManager == null || playerStateManager.currentState == null) {
            return false;
        }
        int state = playerStateManager.currentState.stateId;
        return state == 2 || state == 3 || state == 4 || state == 5 || state == 6 || state == 29 || state == 30;
    }

    public boolean isBusy() {
        return !isFreeToAct() || isGoingIn || specialInProgress;
    }

    public boolean isReady() {
        return !isDead && health >= maxHealth;
    }

    public boolean isPlayerWalking() {
        return typeId == 100;
    }

    @Override
    public boolean isDead() {
        return isDead || super.isDead();
    }

    /**
     * Enemies leave the player alone while it is hidden in a ride, walking in, or dying.
     */
    public boolean isUntargetable() {
        return hidden || isGoingIn || isDying();
    }

    /**
     * The middle of the body, where enemies aim.
     */
    public void updateTargetPoint() {
        targetPoint.x = position.x;
        targetPoint.y = position.y - (collision != null ? collision.getHeight() / 2 : 0);
    }

    public boolean isDying() {
        return playerStateManager != null && playerStateManager.currentState != null && playerStateManager.isDying();
    }

    public boolean isHurt() {
        return playerStateManager != null && playerStateManager.currentState != null && playerStateManager.currentState.stateId == 33;
    }

    public boolean isShooting() {
        return shootPressed && shootingEnabled;
    }

    public boolean isDashing() {
        return isDashing;
    }

    public boolean isDashInputHeld() {
        return dashLeft || dashRight;
    }

    public boolean isInSlowMotion() {
        return ViewGameplay.timeScale < 1;
    }

    public boolean canInteract() {
        return isPlayerWalking() && isFreeToAct() && !isDead;
    }

    public boolean canRide() {
        return canInteract() && vehicleToEnter == null;
    }

    public boolean isVehicle() {
        return false;
    }

    public boolean canUseGun() {
        return isPlayerWalking();
    }

    public boolean canBeDamaged() {
        return !isInvulnerable && !isDead;
    }

    public boolean isPlayerInControl() {
        return playerInControl;
    }

    /**
     * A player or ride in the player's control is updated wherever it goes, as PlayerTank's own
     * override does. The bounds are taken at the current place first: a ride's update sets none,
     * and once left it is found where the player got out.
     */
    @Override
    public boolean isInsideRect(Rect rect) {
        updateBounds();
        return isPlayerInControl() || super.isInsideRect(rect);
    }

    /**
     * The level's player sits in a ride: the ride, not it, is the player in control.
     */
    public boolean isInVehicle() {
        PlayerManager manager = ViewGameplay.playerManager;
        return manager != null && manager.getPlayer() == this && manager.getActivePlayer() != this;
    }

    /**
     * Sets the animation that belongs to the current ground state: stand, walk or walk backwards
     * while aiming against the walk.
     */
    public void prepareAnimation() {
        PlayerState state = playerStateManager.currentState;
        if (state.stateId == 2) {
            animation.setAnimation(gun != null ? Constants.Player.heavyGunStandAnim : Constants.Player.standAnim, false, -1);
        } else if (state.stateId == 3) {
            boolean backwards = isAiming && (aimAngle > 90 && aimAngle < 270 ? -1 : 1) != moveDirection;
            animation.setAnimation(backwards ? Constants.Player.walkReverseAnim : Constants.Player.walkAnim, false, -1);
        }
    }

    public void prepareSpecial() {
        setShootingEnabled(false);
        velocity.x = velocity.y = 0;
        stopActions();
    }

    public void setShootingEnabled(boolean enabled) {
        shootingEnabled = enabled;
        if (!enabled) {
            shootPressed = false;
        }
    }

    /**
     * Drops what the player was doing: dashing, a pending jump or drop, and a thrown item.
     */
    public void stopActions() {
        isDashing = false;
        dashLeft = dashRight = false;
        jumpRequested = dropRequested = false;
        throwPressed = false;
        activeTimer.stop();
    }

    public void resetAnimationFlags() {
        jumpRequested = dropRequested = false;
        highJumpActive = false;
    }

    /**
     * Aim angle from the held directions: 180 is forward, 90 up, 270 down, diagonals in between.
     */
    public void updateAim() {
        float angle = NO_ANGLE;
        boolean forward = facingDirection == 1 ? rightPressed : leftPressed;
        boolean backward = facingDirection == 1 ? leftPressed : rightPressed;
        if (upPressed) {
            angle = forward ? getForwardUpAngle() : backward ? getBackwardUpAngle() : 90;
        } else if (downPressed) {
            angle = forward ? getForwardDownAngle() : backward ? getBackwardDownAngle() : 270;
        } else if (forward) {
            angle = 180;
        } else if (backward) {
            angle = 0;
        }
        if (angle != NO_ANGLE) {
            aimAngle = angle;
        }
    }

    public static float getForwardUpAngle() {
        return 135;
    }

    public static float getForwardDownAngle() {
        return 225;
    }

    public static float getBackwardUpAngle() {
        return 45;
    }

    public static float getBackwardDownAngle() {
        return 315;
    }

    public void startAttack() {
        if (isFreeToAct() && isOnGround) {
            playerStateManager.startAttack();
        }
    }

    /**
     * A full special meter sends the player at the nearest enemy.
     */
    public void startSpecialAttack() {
        if (energy < MAX_ENERGY || !isFreeToAct()) {
            return;
        }
        Entity target = PolygonMap.getInstance().findClosestEnemy(position, CameraController.getWidth(), null);
        if (target != null) {
            energy = 0;
            playerStateManager.startSpecial((GameObject) target);
        }
    }

    public void startGoingIn() {
        playerStateManager.startGoingIn();
    }

    public void startVictory() {
        playerStateManager.startVictory();
    }

    /**
     * A new attack: a fresh attack id, the hit window and a shout.
     */
    public void onAttackStart() {
        damageInfo.attackId++;
        damageInfo.source = this;
        damageInfo.damage = damage > 0 ? damage : 1;
        damageInfo.time = PlatformService.currentTimeMillis();
        activeTimer.start();
    }

    public void onAttackHit() {
        activeTimer.start();
    }

    /**
     * An enemy took one of the player's hits: the combo and the special meter grow. A strike kills a
     * soldier, so five of them fill the meter, as the joystick's special button hint on the first
     * levels (2 and below) asks for.
     */
    public void onEnemyHit(Enemy enemy) {
        ScoreManager.addComboHit();
        HUDManager.addCombo();
        energy = Math.min(MAX_ENERGY, energy + 20);
        if (enemy instanceof EnemyCustomAnim && !engagedEnemies.contains((EnemyCustomAnim) enemy)) {
            engagedEnemies.add((EnemyCustomAnim) enemy);
        }
    }

    public boolean isEngagedWith(EnemyCustomAnim enemy) {
        return engagedEnemies.contains(enemy);
    }

    public boolean isTargeting(Enemy enemy) {
        return targetEntity == enemy;
    }

    public boolean hasBloodEffect() {
        return damageBoostActive;
    }

    /**
     * World vertices of the bounding box the attack with attachmentId hits with.
     */
    public float[] getAttachmentPolygon(int attachmentId) {
        Skeleton skeleton = animation.spineSkeleton.skeleton;
        Slot slot = skeleton.getSlots().get(attachmentId);
        Attachment attachment = slot.getAttachment();
        if (!(attachment instanceof BoundingBoxAttachment)) {
            return new float[0];
        }
        BoundingBoxAttachment box = (BoundingBoxAttachment) attachment;
        float[] vertices = new float[box.getWorldVerticesLength()];
        box.computeWorldVertices(slot, 0, vertices.length, vertices, 0, 2);
        return vertices;
    }

    public void playSpecialEffect(String soundName, boolean loop, float fadeIn, boolean looped) {
        if (soundName == null || soundName.length() == 0) {
            return;
        }
        SoundManager.playSoundLooped(PlatformService.stringToId(soundName), looped || loop);
    }

    /**
     * The victory animation ended: the gameplay view's ad timer leads to the level-clear screen.
     */
    public void finishVictory() {
        playerInControl = false;
        velocity.x = 0;
        onCleared();
        ViewGameplay.getInstance().resetAdTimer();
    }

    public void onCleared() {
        ScoreManager.setCombo(0);
    }

    // ---- animation events ----

    @Override
    public void onAnimationComplete(int animationId) {
        if (playerStateManager != null && playerStateManager.currentState != null) {
            playerStateManager.onAnimationComplete(animationId);
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventId, float time, String eventName) {
        if (playerStateManager != null && playerStateManager.currentState != null) {
            playerStateManager.onEvent(eventId, time, eventName);
        }
    }

    /**
     * Events of the gun skeleton and other secondary skeletons.
     */
    public void onSecondaryAnimationEvent(int eventId, float time, String eventName) {
        forwardAnimationEvent(eventId, time, eventName);
    }

    /**
     * Ground events: 10 fires the gun while the player shoots. 11 comes with 10 in every step of
     * the run and the walk, so it throws nothing: a held item leaves the hand on THROW.
     */
    public void forwardAnimationEvent(int eventId, float time, String eventName) {
        if (eventId == 10) {
            fireGun();
        }
    }

    public void handleGroundEvent(int eventId, float time, String eventName) {
        forwardAnimationEvent(eventId, time, eventName);
    }

    /**
     * Air event 13 fires the gun in mid-air while the player shoots.
     */
    public void handleAirEvent(int eventId, float time, String eventName) {
        if (eventId == 13) {
            fireGun();
        }
    }

    // ---- guns and weapons ----

    public void fireGun() {
        if (gun != null && isShooting() && canUseGun()) {
            gun.fire(this);
        }
    }

    public void setGun(Gun g) {
        gun = g;
        if (g != null && !guns.contains(g)) {
            guns.add(g);
        }
        gunIndex = g == null ? 0 : guns.indexOf(g);
    }

    public void selectGun(int index) {
        if (index >= 0 && index < guns.size() && canUseGun()) {
            setGun(guns.get(index));
        }
    }

    public String getCurrentGunName() {
        return gun == null ? null : gun.name;
    }

    public boolean hasGunEquipped() {
        return gun != null && gunAnimation != null && gunAnimation.attached;
    }

    public void detachGun() {
        if (gunAnimation != null) {
            gunAnimation.attached = false;
        }
    }

    /**
     * Touching a weapon on the ground: the pick-up animation hands it over at its event 14.
     */
    public void pickUpWeapon(PlayerWeapon weapon) {
        if (!isFreeToAct() || !isOnGround || heldWeapon == weapon) {
            return;
        }
        PlayerStatePickUpWeapon state = (PlayerStatePickUpWeapon) playerStateManager.getState(34);
        state.pickedWeapon = weapon;
        playerStateManager.changeState(state);
    }

    /**
     * Picks up a prop (a crate, a barrel): it is held from event 14 of the pick-up animation.
     */
    public void pickUpProp(Entity prop) {
        if (!isFreeToAct() || !isOnGround || heldProp != null) {
            return;
        }
        PlayerStatePickUpProp state = (PlayerStatePickUpProp) playerStateManager.getState(35);
        state.pickedEntity = prop;
        playerStateManager.changeState(state);
    }

    /**
     * Equips the weapon with that name as the melee weapon the attacks use.
     */
    public void equipWeapon(String weaponName) {
        if (heldWeapon != null && !weapons.contains(heldWeapon)) {
            weapons.add(heldWeapon);
        }
        heldItem = heldWeapon;
        PlayerInventory.setMeleeName(this, weaponName);
    }

    public boolean hasEquippedWeapon() {
        return heldWeapon != null;
    }

    public ArrayList<PlayerWeapon> getWeaponList() {
        return weapons;
    }

    /**
     * Throws the held prop or weapon ahead; it flies on by itself from there.
     */
    public void throwHeldItem() {
        Entity item = heldProp != null ? heldProp : heldItem;
        if (item == null) {
            return;
        }
        heldProp = null;
        if (heldItem == item) {
            heldItem = null;
        }
        if (item == heldWeapon) {
            // The weapon leaves the hand: it is tossed from the player and lands with its
            // collisions off, and the loadout's melee weapon is back.
            weapons.remove(heldWeapon);
            heldWeapon = null;
            PlayerInventory.meleeNames.remove(playerId);
            PlayerWeapon weapon = (PlayerWeapon) item;
            weapon.position.set(position.x, position.y);
            weapon.groundY = bottom;
            weapon.grounded = false;
            weapon.disableCollisions();
            weapon.setHidden(false);
            // PlayerWeapon draws while visible is false; the pick-up set it true.
            weapon.visible = false;
        }
        if (item.velocity != null) {
            item.velocity.x = 15 * facingDirection;
            item.velocity.y = -10;
        }
        if (item.gameObject != null) {
            item.gameObject.tempCounter = 3;
            // it falls as the player who threw it does
            item.gameObject.gravity = gravity;
        }
    }

    // ---- damage ----

    public boolean isIgnoredAttacker(Entity attacker) {
        return attacker != null && attacker == this;
    }

    public boolean isFatalDamage(float damage) {
        return health - damage <= 0;
    }

    public void reduceHealth(float damage) {
        health -= damage;
        if (health < 0) {
            health = 0;
        }
    }

    public void takeDamageFrom(Entity attacker, float damage) {
        takeDamage(attacker, damage, 0);
    }

    /**
     * A hit: ignored while invulnerable, dying or special attacking; a fatal one kills, any
     * other hurts, blinks and gives a moment of invulnerability. The attacker hears 622 for a hit
     * that landed; an ignored one that moves in screen hears 12, as the rides do.
     */
    public void takeDamage(Entity attacker, float damage, int collisionType) {
        if (isDead || isInvulnerable || isIgnoredAttacker(attacker) || isDying() || specialInProgress || !canBeDamaged()) {
            if (attacker != null && attacker.moveInScreen) {
                attacker.onChildEvent(12, this);
            }
            return;
        }
        // The red screen flashes on the side the hit came from.
        (attacker != null && attacker.position != null && attacker.position.x > position.x ? ViewGameplay.getInstance().redEffectRight : ViewGameplay.getInstance().redEffectLeft).startEffect();
        if (isFatalDamage(damage)) {
            kill(attacker, collisionType, true, false);
            return;
        }
        reduceHealth(damage);
        if (attacker != null) {
            attacker.onChildEvent(622, this);
        }
        int direction = attacker != null && attacker.position != null && attacker.position.x > position.x ? -1 : 1;
        playerStateManager.startHurt(collisionType == 2, direction, !isOnGround);
        applyHurtFeedback();
        isInvulnerable = true;
        invincibilityTimer.start();
    }

    /**
     * Kills the player through the die state. instant skips the checks a hit goes through.
     */
    public void kill(Entity attacker, int type, boolean knockedOut, boolean instant) {
        if (isDead || (isInvulnerable && !instant)) {
            return;
        }
        if (heldProp != null) {
            heldProp.setHidden(true);
        }
        playerStateManager.onHit(attacker, type, knockedOut);
        if (playerStateManager.isDying()) {
            onKilled();
        }
    }

    public void onKilled() {
        isDead = true;
        health = 0;
    }

    public void applyHurtFeedback() {
        startHurtBlink();
        playHurtSound();
    }

    public void startHurtBlink() {
        hurtBlinkTimer = new Timer(hurtBlinkTime);
        hurtBlinkTimer.start();
        blinksLeft = HURT_BLINKS;
        if (color == null) {
            color = new Color(Color.WHITE);
        }
        color.set(Enemy.hitTint);
    }

    public void playHurtSound() {
        SoundManager.playSoundLooped(363, false);
    }

    /**
     * Another entity touched this one and was refused: it hears event 12.
     */
    public void onEntityCollision(Entity other) {
        if (other != null && other.isActive) {
            other.onChildEvent(12, this);
        }
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (other.typeId == 9992) {
            activateSwitch(other);
        } else if (other instanceof PlatformCollapsing) {
            landOnPlatform((PlatformCollapsing) other);
        } else {
            onDefaultCollision(other);
        }
        return false;
    }

    /**
     * Landing on top of a collapsing platform: the feet go onto it, and it counts this player as
     * standing there for the frame (its collapse timer runs).
     */
    public void landOnPlatform(PlatformCollapsing platform) {
        float feet = collision.getMaxY();
        float top = platform.collision.spine.getMinY();
        if (velocity.y >= 0 && feet < top + 15 + velocity.y) {
            position.y += top - feet + 2;
            velocity.y = 0;
            isOnGround = true;
            onPlatform = true;
            platform.playerStanding = true;
            platform.standingPlayer = this;
        }
    }

    /**
     * Plain contact: an enemy touched during an attack is queued for the attack's next hit.
     */
    public void onDefaultCollision(GameObject other) {
        if (activeTimer.isEnabled() && other.enemy != null && other.health > 0) {
            PlayerStateAttack.addAttackTarget(other);
        }
    }

    public void activateSwitch(GameObject object) {
        if (canInteract() && upPressed) {
            object.onChildEvent(603, this);
        }
    }

    /**
     * 612: an enemy wants this player's attention (it targets it); 619: a door let the player in
     * (after its end switch: a victory that switch started is kept, as the going-in never ends).
     */
    @Override
    public void onChildEvent(int eventId, Entity sender) {
        if (eventId == 612 && sender != null && targetEntity == null) {
            targetEntity = sender;
        } else if (eventId == 619 && playerStateManager.currentState.stateId != 24) {
            startGoingIn();
        }
    }

    // ---- death and respawn ----

    /**
     * The death animation ended: one life is gone; with none left the save-me screen (418) opens,
     * else the door transition (406) covers the die state's respawn.
     */
    public void finishDeath() {
        PlayerProfile.loseLife();
        if (PlayerProfile.getLives() <= 0) {
            ViewGameplay.showGameOverScreen();
        } else {
            ViewGameplay.setPendingScreen(ViewGameplay.pauseScreen);
        }
        if (cameraLockedOnDeath) {
            CameraController.unlockCamera();
            cameraLockedOnDeath = false;
        }
    }

    public void resetAfterDeath() {
        velocity.x = velocity.y = 0;
        stopActions();
        setShootingEnabled(true);
        setPhysicsEnabled(true);
    }

    public void removeActiveEffect() {
        if (activeEffect != null) {
            activeEffect.setRemove(true);
        }
        activeEffect = null;
    }

    /**
     * Back at point, standing, with a moment of invulnerability.
     */
    public void respawnAt(Point point) {
        if (point != null) {
            position.x = point.x;
            position.y = point.y;
        }
        resetPlayerState();
        skipGroundCheck = false;
        isInvulnerable = true;
        invincibilityTimer.start();
        startHurtBlink();
        playerStateManager.changeState(playerStateManager.getStandState());
        onRespawn();
    }

    /**
     * A new life after death (a continue): full health at the respawn point.
     */
    public void respawn() {
        health = maxHealth = PlayerProfile.levelDuration;
        respawnAt(Respawner.getRespawnPoint(this));
    }

    public void onRespawn() {
        energy = 0;
    }

    // ---- boosters, drones and attack slots ----

    /**
     * A booster (shield, magnet, laser) becomes the active effect and follows the player.
     */
    public void applyBooster(Entity booster) {
        removeActiveEffect();
        activeEffect = booster;
        addChild(booster);
        damageBoostActive = true;
        damageBoostTimer.start();
    }

    public boolean hasDrone(int droneType) {
        for (int i = 0; i < drones.size(); i++) {
            if (drones.get(i).typeId == droneType) {
                return true;
            }
        }
        return false;
    }

    public void addDrone(Drone drone) {
        drones.add(drone);
    }

    public void removeDrone(int droneType) {
        for (int i = 0; i < drones.size(); i++) {
            Drone drone = drones.get(i);
            if (drone.typeId == droneType) {
                drones.remove(i--);
                drone.setRemove(true);
            }
        }
    }

    public void addAttackSlot(PlayerAttackSlot slot) {
        if (!attackSlots.contains(slot)) {
            attackSlots.add(slot);
        }
    }

    public void removeAttackSlot(PlayerAttackSlot slot) {
        attackSlots.remove(slot);
    }

    public void resetAttackSlots() {
        for (int i = 0; i < attackSlots.size(); i++) {
            attackSlots.get(i).resetState();
        }
        attackSlots.clear();
    }

    /**
     * The free attack slot nearest to enemy, on the side it comes from.
     */
    public PlayerAttackSlot findSlot(EnemyCustomAnim enemy) {
        PlayerAttackSlot best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < attackSlots.size(); i++) {
            PlayerAttackSlot slot = attackSlots.get(i);
            if (slot.getState() == PlayerAttackSlot.STATE_ATTACHED || !slot.isActive) {
                continue;
            }
            if ((slot.position.x - position.x) * (enemy.position.x - position.x) < 0) {
                continue;
            }
            float distance = Utility.distance(slot.position, enemy.position);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        return best;
    }

    /**
     * Any free slot, nearest first, when none is free on the enemy's side.
     */
    public PlayerAttackSlot findFallbackSlot(EnemyCustomAnim enemy) {
        PlayerAttackSlot best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < attackSlots.size(); i++) {
            PlayerAttackSlot slot = attackSlots.get(i);
            if (slot.getState() == PlayerAttackSlot.STATE_ATTACHED) {
                continue;
            }
            float distance = Utility.distance(slot.position, enemy.position);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        return best;
    }

    // ---- level ----

    public void onLevelStart() {
        ScoreManager.setCombo(0);
    }

    public void onMapLoad(EntityMapInfo info, boolean isBossLevel) {
        String music = info.properties.get("musicCount");
        if (music != null) {
            totalMusicCount = Integer.parseInt(music);
        }
    }

    /**
     * A level's end switch sends "victory" to start the victory state.
     */
    @Override
    public void onSwitchFloatMessage(com.taltavik.gamemanager.Switch_v2 sw, String key, float value) {
        if (key.equals("victory")) {
            startVictory();
        }
    }

    public void onSwitchMessage(com.taltavik.gamemanager.Switch_v2 sw, String key, String value) {
        if (key.equals("lockMovement")) {
            movementLocked = Boolean.parseBoolean(value);
        } else if (key.equals("goIn")) {
            startGoingIn();
        }
    }

    public int getCollectedMusicCount() {
        return collectedMusicCount;
    }

    public int getTotalMusicCount() {
        return totalMusicCount;
    }

    /**
     * Debug key: fills the special meter and the health.
     */
    public void cheatAction() {
        energy = MAX_ENERGY;
        health = maxHealth;
    }

    // ---- drawing ----

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point camera) {
        if (hidden) {
            return;
        }
        if (color != null) {
            animation.spineSkeleton.skeleton.setColor(color);
        } else {
            animation.spineSkeleton.skeleton.setColor(Color.WHITE);
        }
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, camera);
        if (hasGunEquipped()) {
            SpineSkeleton.draw(batch, gunAnimation.animation.spineSkeleton.skeleton, camera);
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch batch, Point camera) {
        collision.draw(batch, camera);
    }

    @Override
    public void releaseResources() {
        if (playerStateManager != null) {
            playerStateManager.clearState();
        }
        playerStateManager = null;
        if (attachedVFX != null) {
            attachedVFX.setRemove(true);
        }
        attachedVFX = null;
        drones.clear();
        attackSlots.clear();
        engagedEnemies.clear();
        weapons.clear();
        guns.clear();
        gun = null;
        heldProp = heldItem = null;
        heldWeapon = null;
        vehicleToEnter = null;
        rideEnemy = null;
        super.releaseResources();
    }

    /**
     * The animation a state shows when it has nothing else to play.
     */
    public static class AnimationConfig {
        public int idleAnimation;
    }

    /**
     * The shout and camera kick that go with each landed melee hit.
     */
    public static class AttackEffect {
        public void play() {
            SoundManager.playSoundLooped(PlatformService.random(232, 235), false);
        }
    }

    /**
     * The skeleton of the equipped gun, kept on the player's hand bone.
     */
    public static class GunAnimation {
        public final Player player;
        public SkeletonAnimation animation;
        public Bone handBone;
        public boolean attached;

        public GunAnimation(Player player) {
            this.player = player;
            handBone = player.animation.spineSkeleton.skeleton.findBone("gun");
            BitmapCacher.loadMachineGun();
            animation = new SkeletonAnimation(player, BitmapCacher.machineGunSkeleton);
            animation.setAnimation(Constants.MACHINE_GUN.standAnim, false, -1);
        }

        /**
         * Follows the hand bone and the player's facing; attached again whenever a gun is set.
         */
        public void refresh() {
            attached = player.gun != null;
            Skeleton skeleton = animation.spineSkeleton.skeleton;
            Bone bone = handBone != null ? handBone : player.animation.spineSkeleton.skeleton.getRootBone();
            animation.setAnimation(player.isShooting() ? Constants.MACHINE_GUN.shootAnim : Constants.MACHINE_GUN.standAnim, false, -1);
            skeleton.setFlipX(player.facingDirection == -1);
            animation.setTransform(bone.getWorldX(), bone.getWorldY(), 0);
        }
    }
}
