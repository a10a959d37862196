/*
 * Base behaviour for map-placed enemies that a Spine skeleton animates and a table of EnemyState
 * objects keyed by integer id drives. Each frame, updateAnimation finds the nearest player and
 * applies the state queued by setState. It then picks one movement path (riding a parent, hanging
 * from a type 111 parent that the code casts to Parachute, an airborne jump or roll entry, or the
 * subclass's updateEnemy) and runs the shared timers for hit flash, stun, power-ups and floating
 * time text. Damage comes in through onObjectCollision, onChildEvent and takeDamageFromCollider,
 * always funnels into takeDamageFrom and takeDamage, and ends in a reaction state chosen by
 * applyHitReaction or handleHitBy. Map properties are read once in the constructor (loadSettings)
 * and in loadAttributes, and the inner Range class tests and draws a viewing sector around its
 * owner.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.attachments.Attachment;

import com.taltavik.GameMode;
import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.DamageInfo;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.decorations.DecorationPolygon;
import com.taltavik.gamemanager.permanence.BloodSplatter;
import com.taltavik.newgameproject.AchievementsStorageClass;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.DieExplosions;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ExplosionFrame;
import com.taltavik.newgameproject.FireBurn;
import com.taltavik.newgameproject.FormationBlasts;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.Parachute;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SimpleObject;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerWeapon;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Concrete subclasses supply updateEnemy, onGameObjectHit and drawBody. The states table and
 * currentState must be filled before the first frame: setState throws for an id missing from
 * states, and setStateById calls onExit on the current state with no null check.
 */
public abstract class Enemy extends GameObject {
    /**
     * Red tint that onDamaged copies into color when the enemy has no slot-impact bones;
     * updateHitFlash sets color back to white once hitFlashTimer fires.
     */
    public static final Color hitTint;
    /**
     * Shared by every enemy: while false, updateStun hides a dead enemy at once instead of
     * starting its stunTimer. It starts true and is changed only through setTimersEnabled.
     */
    public static boolean timersEnabled;
    /**
     * 1 means a jump entry and 2 a roll entry, and isAirborneState treats both as airborne. 3 is
     * set by loadEntryState for any other map value, by updateNormalState and when the roll-end
     * animation completes. It stays 0 when the map has no entryState.
     */
    public int entryState;
    /**
     * Only its x sign is managed here: flipAndSetState makes x negative when the player stands to
     * the right and positive otherwise.
     */
    public Point aimOffset;
    public boolean slotImpactActive;
    /**
     * When non-null, drawEntity draws through drawWithBlink, updateStun starts it after death, and
     * checkStunExpired hides the enemy once it fires.
     */
    public Timer stunTimer;
    /**
     * Root bone of the animation skeleton (see initBoneTracker). Its scale is copied from the
     * entity scale every frame and during cinematic updates.
     */
    public Bone boneTracker;
    /**
     * Map property, true by default; when set, takeDamageFrom takes the enemy off its wave the
     * moment health reaches zero.
     */
    public boolean removeFromWaveOnDie;
    public boolean isMarked;
    /**
     * Bone that rotateAim turns toward targetAngle every frame; while it is null no aiming
     * happens.
     */
    public Bone aimBone;
    public int playerRideId;
    /**
     * 0 while facing right (facing == 1) and 180 otherwise, as set by updateTargetAngle.
     */
    public float targetAngle;
    /**
     * Causes event 612 to be sent to the player once. Whichever of spine event 55, onAfterUpdate
     * after death or onRemoved comes first sends it and clears the flag, so the others send
     * nothing.
     */
    public boolean playerDanceOnDie;
    public float currentAngle;
    /**
     * Local x of currentSlot saved by setSlotAnim; it is written back when the slot animation
     * completes or before a new one starts, so repeated hits do not drift the bone.
     */
    public float slotOffsetX;
    public VFX attachedVfx;
    public FireBurn fireBurn;
    public float slotOffsetY;
    public DieExplosions dieExplosions;
    /**
     * Switches keyed by health threshold, parsed from the map property hpSwitchToActivate by
     * loadHpSwitches and fired by takeDamageFrom.
     */
    public DictionaryKeyValue<Float, Switch_v2> hpSwitches;
    public int fallAnimId;
    public ExplosionFrame explosionFrame;
    /**
     * Thresholds in the order they appear on the map. takeDamageFrom stops at the first one still
     * below health, so they fire as intended only when listed from highest to lowest.
     */
    public ArrayList<Float> hpThresholds;
    public int hurtAnimId;
    public boolean applyRotation;
    public int landAnimId;
    public Point lastPosition;
    /**
     * Spine bounding-box ids that applyPlayerDamage tests player attack attachments against. When
     * both are -1, onObjectCollision lets any active player attack hit without a box test.
     */
    public int secondaryDamageId;
    public int deathAnimId;
    public int walkAnimId;
    public int primaryDamageId;
    public int wakeAnimId;
    public Slot spineEffect;
    /**
     * -1 switches off the feet test in isFeetHit, so every qualifying custom-animation hit counts.
     */
    public int feetBoxId = -1;
    public int attackAnimId;
    /**
     * While set, updateStun hides the enemy at once instead of starting the stun timer.
     */
    public boolean isRemoving;
    public boolean isTargetHit;
    public int shootAnimId;
    public Player player;
    public int hitAnimId;
    public boolean rangeCombined;
    public int deadAnimId;
    /**
     * Consumed by playShootAnim: when set, fireAnimId is started through the false/-1 call of
     * playIdleAnim and the flag is cleared.
     */
    public boolean pendingTurn;
    /**
     * First decoration polygon whose bounding rectangle contains the enemy, found in
     * setupEntitiesToDraw. Range.draw reads its blocked nodes, so it has to be set before a range
     * is drawn.
     */
    public DecorationPolygon currentPolygon;
    public int turnAnimId;
    public int defaultAnimId;
    public int markCount;
    public int reloadAnimId;
    public int runAnimId;
    public int reloadStartAnimId;
    public int rollAnimId;
    public int reloadEndAnimId;
    /**
     * Drives updateSpawnState; spawnChildren creates one for each airborne child with a random 1
     * to 5 second length.
     */
    public Timer spawnTimer;
    public int fireAnimId;
    public int dieAnimId;
    public int jumpAnimIdB;
    /**
     * Shake-skeleton bone moved by the current slot animation; its rest position is kept in
     * slotOffsetX and slotOffsetY.
     */
    public Bone currentSlot;
    public int idleAnimId;
    /**
     * Bones named shakeBone, shakeBone2, shakeBone3 and so on, collected by loadShakeBones;
     * setSlotAnim picks the one closest to whatever hit the enemy.
     */
    public ArrayList<Bone> shakeBones;
    public int primaryAnimId;
    /**
     * Bones whose name contains slotImpact. When present, onDamaged shows an impact attachment on
     * the nearest one instead of tinting the whole body.
     */
    public ArrayList<Bone> slotImpacts;
    public int hitReactAnimId;
    /**
     * Slot with the same name as each slotImpact bone, keyed by the bone's index; clearSlotSkins
     * empties all of them and playSlotImpact fills one.
     */
    public DictionaryKeyValue<Integer, Slot> impactSkins;
    public int crouchAnimA;
    /**
     * First default-skin attachment of each impact slot, keyed by slot index, so playSlotImpact
     * can put back exactly the attachment that clearSlotSkins removed.
     */
    public DictionaryKeyValue<Integer, Attachment> impactColors;
    public int crouchAnimB;
    /**
     * 0 keeps the x position from the map unchanged; the other values are handled in
     * applySpawnSide.
     */
    public byte spawnSide;
    public int crouchAnimC;
    public int bazookaAnimId;
    /**
     * Selects the human paths for jump and roll entry ids, animation mixing, knockback, parachute
     * detach on hit and lethal damage from certain hitters. This class only reads it.
     */
    public boolean isHuman;
    public int heavyAnimId;
    /**
     * Enemy this one was split from: removal decrements its splitCount, and event 618 coming from
     * it kills this enemy.
     */
    public Enemy parentEnemy;
    public int chaserAnimId;
    /**
     * Sector built in loadAttributes with radius 800 between 70 and 110 degrees; isPlayerInRange
     * tests the player's position against it.
     */
    public Range range;
    public int pistolAnimId;
    public int shieldAnimId;
    public int knifeAnimId;
    public int knifeShieldAnimId;
    public boolean isFlyingEnemy;
    /**
     * Names from the map's comma-separated powerUpList; each timer tick drops the one returned by
     * next().
     */
    public NumberPool<String> powerUps;
    public boolean waitingForDeath;
    /**
     * Created and started in loadPowerUps only together with powerUps, so updatePowerUpTimer can
     * call powerUps.next() without a null check; takeDamageFrom stops it on death.
     */
    public Timer powerUpTimer;
    public EnemyState currentState;
    /**
     * Fractions of the camera width for a power-up dropped from the top of the view. When it is
     * null, power-ups fly in from a side, with height picked from powerUpRangeY as a fraction of
     * the camera height.
     */
    public float[] powerUpRangeX;
    public EnemyState previousState;
    public float[] powerUpRangeY;
    /**
     * Every state this enemy can enter, keyed by id; setState refuses ids that are not here.
     */
    public DictionaryKeyValue<Integer, EnemyState> states;
    public float powerUpFlySpeed;
    public int idleStateId;
    public boolean moveInScreen;
    public int specialStateId;
    /**
     * Map property timeConversionMultiplier, 0 by default; getDamageMultiplier multiplies it by
     * maxHealth to get the time bonus credited on death in game mode 1009.
     */
    public float timeMultiplier;
    public int fallbackStateId;
    /**
     * Last time bonus credited; while it is non-zero, drawEntity also draws the floating "+N.Ns"
     * text.
     */
    public float timeConverted;
    public int waveType;
    public String timeText;
    /**
     * isLowHealth holds once health is at or below maxHealth minus this margin: with maxHealth 100
     * and margin 30 that is any health of 70 or less.
     */
    public float safeHpMargin;
    public float textScale;
    /**
     * Decremented by onRemoved of each child whose parentEnemy is this enemy.
     */
    public int splitCount;
    public boolean keepRunning;
    public FormationBlasts formationBlasts;
    /**
     * Full width in degrees. loadAttributes reads the map value as a half width and doubles it, so
     * the default 90 becomes "45.0" as the default string and parses back to 90.
     */
    public float rangeAngle = 90.0F;
    /**
     * While set, updateSlide eases velocity.x toward zero by slideSpeed and clears the flag once
     * velocity.x is exactly 0.
     */
    public boolean isSliding = false;
    public float slideSpeed = 0.0F;
    /**
     * 3 for small, 2 for big, 1 for fat and -1 when the name matches none; it selects the blood
     * VFX in getBloodVfx and the voice lines in playSoundForType.
     */
    public int sizeClass = -1;
    /**
     * Fraction passed to lerpAngle in rotateAim, which sets how fast the aim bone closes the gap
     * to targetAngle.
     */
    public float turnSpeed = 0.8F;
    /**
     * Set while releaseResources runs, so a re-entrant call during the same release returns at
     * once.
     */
    public boolean isDisposed = false;
    /**
     * -999 means no queued state; setState writes the id here and applyPendingState enters it at
     * the start of the next updateAnimation.
     */
    public int pendingState = -999;
    /**
     * Copied into every Range built from this enemy: true limits containsPoint to the angle test
     * and skips the edge test.
     */
    public boolean rangeSectorOnly = true;
    public DictionaryKeyValue<Integer, Entity> hitEntities = new DictionaryKeyValue<>();
    public BulletData bulletData;
    /**
     * About two frames at 60 fps of red tint after a hit; when it fires, updateHitFlash restores
     * white and starts shakeTimer.
     */
    public Timer hitFlashTimer;
    /**
     * Started by playSlotImpact; when it fires, updateDeathDelay clears the impact attachments
     * again.
     */
    public Timer outcomeTimer;
    /**
     * Runs after a hit flash; while it or hitFlashTimer runs, onDamaged ignores new hits.
     */
    public Timer shakeTimer;
    public Timer cooldownTimer;
    /**
     * Advanced only while the enemy is outside the view (checkOutOfScreen); after 3 seconds of
     * that time the enemy is removed.
     */
    public Timer parentWaveTimer;
    public float scale;
    /**
     * Cleared after the first applySpawnSide, so the spawn edge is applied only once.
     */
    public boolean needsPosition;
    /**
     * Cleared at the end of the first spawnChildren, so child placement and parachute setup run
     * only once.
     */
    public boolean needsSpawnInit;
    /**
     * Emptied and replaced with the map's enemy bullet list on spine event 50; releaseResources
     * releases every entry.
     */
    public ArrayList<CustomBullet> nearbyObjects;
    /**
     * Start point of the floating time text; drawTimeText moves it up by 0.2 every drawn frame.
     */
    public Point textPosition;
    public Timer textTimer;
    /**
     * Runs while the enemy's attack can hurt (EnemyStateAttack starts it at the attack event); it
     * stops itself when its time is up.
     */
    public Timer activeTimer;
    /**
     * A bonus enemy (map property "isBonus"): ScoreManager counts its kill as a bonus kill.
     */
    public boolean isBonus;
    /**
     * An attacker other than the player that finished the enemy; ComboManager counts no combo
     * for such a kill.
     */
    public Entity lastAttacker;
    /**
     * Separate instance of the shared shake skeleton; setSlotAnim plays the hit animations on it.
     */
    public SpineSkeleton skeleton;
    /**
     * Played by explodeOnDeath at the enemy's position when the enemy is inside the view.
     */
    public final VFXData groundBlastVfx;
    public VFXData sideBloodFat;
    public VFXData sideBloodBig;
    public VFXData sideBloodSmall;

    static {
        int screenHeight = GameManager.screenHeight;
        hitTint = new Color(0.7F, 0.0F, 0.0F, 1.0F);
        timersEnabled = true;
    }

    /**
     * Map settings are read before the animation ids are chosen because initAnimState depends on
     * entryState. The timers, VFX data and damage records are created here so the per-frame
     * methods can use them without null checks.
     */
    public Enemy(int typeId, EntityMapInfo mapInfoL) {
        super(typeId, mapInfoL);
        wasFlipped = true;
        this.enemy = this;
        hasPlayerRide = false;

        // Must run before initAnimState below: loadEntryState inside it sets entryState, which
        // decides between the jump and roll animation ids.
        loadSettings(mapInfoL);
        bulletData = new BulletData();
        GameMode currentGameMode = LevelInfo.currentGameMode;
        if (currentGameMode != null) {
            int modeId = currentGameMode.id;
        }

        hitFlashTimer = new Timer(0.032F);
        // Timer.scaleDuration is applied to the 1 s outcome and 2 s shake lengths, while the hit
        // flash keeps a fixed 0.032 s.
        outcomeTimer = new Timer(Timer.scaleDuration(1.0F));
        shakeTimer = new Timer(Timer.scaleDuration(2.0F));
        initAnimState();

        new Color(0.0F, 0.0F, 1.0F, 1.0F);

        cooldownTimer = new Timer(0.5f);
        parentWaveTimer = new Timer(3.0F);

        scale = 1.0f;
        needsPosition = true;
        needsSpawnInit = true;
        showHealthBar = true;

        nearbyObjects = new ArrayList<>();

        setSizeClassFromName();
        this.textPosition = new Point();
        this.textTimer = new Timer(1.0F);

        // Loads the shared shake skeleton data (BitmapCacher) before this enemy builds its own
        // SpineSkeleton on top of it.
        BitmapCacher.loadShakeSkeleton();
        skeleton = new SpineSkeleton(this, BitmapCacher.enemyShakeSkeleton);
        this.skeleton.setAnimation(Constants.testAnim, 1);
        this.skeleton.skeleton.findBone("shake");

        groundBlastVfx = VFXData.parseAdditive("timelineFX/blast_ground/small_bot");
        sideBloodFat = VFXData.parseAdditive("timelineFX/blood/sideBlood_fatGuy");
        sideBloodBig = VFXData.parseAdditive("timelineFX/blood/sideBlood_bigGuy");
        sideBloodSmall = VFXData.parseAdditive("timelineFX/blood/sideBlood_smallGuy");
        this.lastDamageInfo = new DamageInfo();
        this.activeTimer = new Timer(Timer.scaleDuration(3.0F));
        damageInfo = new DamageInfo();
    }

    public static void setTimersEnabled(boolean v) {
        timersEnabled = v;
    }

    /**
     * Also used after landing from a roll, so a freshly landed enemy aims along its facing.
     */
    public void updateTargetAngle() {
        targetAngle = facing == 1 ? 0f : 180.0F;
    }

    /**
     * Name substrings are tested in a fixed order and the first match wins. A name holding both
     * "bazooka" and "heavy" plays bazookaAnimId, and "knife" is tested before "shield", so a
     * knife-and-shield name gets knifeShieldAnimId.
     */
    public final void playTypeAnimation() {
        if (name.toLowerCase().contains("bazooka")) animation.setAnimation(bazookaAnimId, false, 1);
        else if (name.toLowerCase().contains("chaser")) animation.setAnimation(chaserAnimId, false, 1);
        else if (name.toLowerCase().contains("heavy")) animation.setAnimation(heavyAnimId, false, 1);
        else if (name.toLowerCase().contains("knife")) {
            if (name.toLowerCase().contains("shield")) animation.setAnimation(knifeShieldAnimId, false, 1);
            else animation.setAnimation(knifeAnimId, false, 1);
        } else if (name.toLowerCase().contains("shield")) animation.setAnimation(shieldAnimId, false, 1);
        else if (name.toLowerCase().contains("pistol")) animation.setAnimation(pistolAnimId, false, 1);
        else animation.setAnimation(defaultAnimId, false, 1);

    }

    public final void loadAnimIds() {
        bazookaAnimId = Constants.HUMAN_JUMP.BAZOOKA;
        chaserAnimId = Constants.HUMAN_JUMP.CHASER;
        heavyAnimId = Constants.HUMAN_JUMP.HEAVY;
        pistolAnimId = Constants.HUMAN_JUMP.PISTOL;
        shieldAnimId = Constants.HUMAN_JUMP.SHIELD;
        knifeAnimId = Constants.HUMAN_JUMP.KNIFE;
        knifeShieldAnimId = Constants.HUMAN_JUMP.KNIFE_SHIELD;
    }

    /**
     * Called while dead. It starts the stun timer only if the timer is not already running, so
     * repeated calls do not restart the blink period.
     */
    public void updateStun() {
        if (isRemoving) {
            setHidden(true);
            return;
        }

        if (timersEnabled) {
            if (stunTimer != null && !stunTimer.isEnabled()) stunTimer.start();
        } else {
            setHidden(true);
        }
    }

    /**
     * Recomputes the animation ids from entryState and starts the matching entry animation; it
     * runs after spawn placement and after a spawned child leaves its parent.
     */
    public final void refreshAnimation() {
        initAnimState();
        playAnimByState();
    }

    @Override
    public final void updateAnimation() {
        // During player slow motion the skeleton runs at a tenth of its speed, except crouch and
        // dead animations, which keep full speed.
        if (ViewGameplay.getPlayer().isInSlowMotion() && !isCrouching() && !isDeadAnim()) setSpineScale(0.1f);
        else setSpineScale(1.0f);

        findPlayer();
        applyPendingState();
        if (formationBlasts != null) {
            formationBlasts.update();
        }
        spawnChildren();

        // Humans in a jump or roll entry do not aim; all other enemies with an aim bone turn every
        // frame.
        if (aimBone != null && (!isHuman || !isAirborneState())) rotateAim();

        checkOutOfScreen();

        // Exactly one movement path runs: riding a parent whose type passes isHitReactionId (z
        // kept one below the parent's), hanging from a parachute, the airborne entry, or the
        // subclass's updateEnemy.
        if (isHuman && isAirborneState() && Constants.isHitReactionId(parent.typeId)) {
            z = parent.z - 1.0F;
            updateSpawnState();
        } else if (parent.typeId == 111) {
            updateParachuteState();
        } else if (isAirborneState()) {
            updateNormalState();
        } else {
            updateEnemy();
        }

        // Scrolling, sliding and the bone-tracker scale run after movement so they act on this
        // frame's position and scale.
        applyScrollOffset();
        updateSlide();
        if (boneTracker != null) {
            boneTracker.setScaleX(getScaleX());
            boneTracker.setScaleY(getScaleY());
        }

        if (dieExplosions != null) dieExplosions.update();
        checkStunExpired();
        updatePowerUpTimer();
        updateHitFlash();
        if (healthBar != null) {
            healthBar.update();
        }
        // Both timers stop themselves once their time has run out, so the time text and the active
        // attack window end without outside help.
        if (textTimer.update(entityTimeScale)) {
            textTimer.stop();
        }
        if (activeTimer.update(entityTimeScale)) {
            activeTimer.stop();
        }
        if (!isInactive) postFrame();
    }

    /**
     * Called by takeDamage when a non-human enemy survives a hit: flying enemies go to state 3 in
     * wave type 3 and to 128 otherwise, ground enemies to state 9.
     */
    public void playDeathAnim() {
        if (isFlyingEnemy) {
            if (waveType == 3) setState(3);
            else setState(128);
        } else {
            setState(9);
        }
    }

    @Override
    public void postUpdate() {
        postFrame();
    }

    /**
     * Parachute riders only play fireAnimId, falling back to primaryAnimId when it is 0. Airborne
     * entries set the launch velocity from jumpSpeedX and jumpSpeedY and start the entry start
     * animation.
     */
    public void playAnimByState() {
        if (parent.typeId == 111) {
            if (fireAnimId == 0) fireAnimId = primaryAnimId;
            animation.setAnimation(fireAnimId, false, -1);
            return;
        }
        if (isAirborneState()) {
            isOnGround = false;
            velocity.x = jumpSpeedX;
            velocity.y = -jumpSpeedY;

            // Human skeletons that lack a rollJumpStart animation use the jump id set even for a
            // roll entry.
            if (isHuman && animation.spineSkeleton.skeleton.getData().findAnimation("rollJumpStart") == null) {
                setJumpAnims();
            }

            // playTypeAnimation and animation.update apply the weapon-specific pose before
            // defaultAnimId replaces it as the playing animation.
            playTypeAnimation();
            animation.update();
            animation.setAnimation(defaultAnimId, false, 1);
        }
    }

    @Override
    public void onCinematicUpdate() {
        super.onCinematicUpdate();

        if (boneTracker != null) {
            boneTracker.setScaleX(getScaleX());
            boneTracker.setScaleY(getScaleY());
        }
    }

    /**
     * The three ids form a chain driven by onAnimationComplete: when defaultAnimId ends, runAnimId
     * loops, and rollAnimId, once finished on the ground, hands over to primaryAnimId.
     */
    public final void setJumpAnims() {
        defaultAnimId = Constants.HUMAN_JUMP.JUMP_START;
        runAnimId = Constants.HUMAN_JUMP.JUMP_LOOP;
        rollAnimId = Constants.HUMAN_JUMP.JUMP_END;
    }

    public final void playJumpAnim() {
        animation.setAnimation(runAnimId, false, -1);
    }

    /**
     * updateNormalState calls this every grounded frame, so the check keeps the landing animation
     * from restarting.
     */
    public final void playRollAnimIfNeeded() {
        if (animation.currentAnimation != rollAnimId) {
            animation.setAnimation(rollAnimId, false, 1);
        }
    }

    /**
     * Sets 0.2 s cross-fades between the landing, primary, idle and walk animations; mixAnim
     * ignores non-humans and ids of 0.
     */
    public final void setupAnimMixes() {
        if (isHuman) {
            // The same jump-id fallback as playAnimByState, so the mixes are set on the ids that
            // will really play.
            if (animation.spineSkeleton.skeleton.getData().findAnimation("rollJumpStart") == null) {
                setJumpAnims();
            }
        }

        mixAnim(rollAnimId, primaryAnimId, 0.2F);
        mixAnim(rollAnimId, idleAnimId, 0.2F);

        mixAnim(primaryAnimId, idleAnimId, 0.2F);
        mixAnim(idleAnimId, primaryAnimId, 0.2F);

        mixAnim(walkAnimId, idleAnimId, 0.2F);
        mixAnim(idleAnimId, walkAnimId, 0.2F);
    }

    /**
     * Roll entry counterpart of setJumpAnims, chained the same way by onAnimationComplete.
     */
    public final void setAnimIdsB() {
        defaultAnimId = Constants.HUMAN_JUMP.ROLL_START;
        runAnimId = Constants.HUMAN_JUMP.ROLL_LOOP;
        rollAnimId = Constants.HUMAN_JUMP.ROLL_END;
    }

    public void initBoneTracker() {
        if (animation != null && animation.spineSkeleton != null) {
            boneTracker = animation.spineSkeleton.skeleton.getRootBone();
        }
    }

    /**
     * A parachute rider takes its top edge from the parachute, so bounds-based checks treat the
     * pair as one object.
     */
    @Override
    public void updateBounds() {
        super.updateBounds();
        if (parent.typeId == 111) {
            top = parent.top;
        }
    }

    /**
     * Does nothing while a reload animation already plays or when the enemy has no reload
     * animation (id 0).
     */
    public final void playReloadAnim() {
        if (!isReloading() && reloadAnimId != 0) animation.setAnimation(reloadAnimId, false, 1);
    }

    /**
     * A null attachment hides every impact slot; does nothing when the skeleton has no slotImpact
     * bones.
     */
    public final void clearSlotSkins() {
        if (impactSkins == null) return;
        Iterator<Integer> it = impactSkins.keys();
        while (it.hasNext()) {
            Integer id = it.next();
            Slot skin = impactSkins.get(id);
            if (skin != null) skin.setAttachment((Attachment) null);
        }
    }

    /**
     * Both branches play fireAnimId; a pending turn picks the false/-1 setAnimation call and is
     * consumed.
     */
    public final void playShootAnim() {
        if (pendingTurn) {
            pendingTurn = false;
            playIdleAnim(true);
        } else {
            playIdleAnim(false);
        }
    }

    /**
     * Refreshed every frame and in setupEntitiesToDraw; faceTowardPlayer, power-up placement and
     * the dance event read this field.
     */
    public final void findPlayer() {
        player = ViewGameplay.playerQuery.getNearest(position);
    }

    /**
     * Humans only: pushed 5 units along facingX and given -8 vertical velocity, and taken off the
     * ground so gravity applies.
     */
    public final void bounceOffPlayer() {
        if (isHuman) {
            velocity.x = facingX * 5;
            velocity.y = -8;
            enemy.isOnGround = false;
        }
    }

    public boolean keepsRunning() {
        return keepRunning;
    }

    /**
     * Moves angle 15% of the way toward the heading derived from velocity on each call, so turns
     * take several frames.
     */
    public void applyRotation() {
        float ang = -Utility.vectorAngle(velocity.x, velocity.y) - 90;
        angle = Utility.normalizeAngle(Utility.lerpAngle(angle, ang, 0.15f));
    }

    /**
     * Airborne entry update. While alive, it plays the landing animation on the ground or applies
     * gravity in the air, and takes the wave's z while velocity.y is positive. Once dead and
     * grounded or out of view, it starts the stun and puts out any fire.
     */
    public final void updateNormalState() {
        int stateId = currentState.id;
        // States 12, 13 and fallbackStateId end the airborne entry: entryState 3 makes later
        // frames take the updateEnemy path.
        if (stateId != 12 && stateId != 13 && stateId != fallbackStateId) {
            if (health > 0) {
                if (isOnGround) {
                    playRollAnimIfNeeded();
                } else {
                    EnemyUtils.applyGravity(this);
                }
                if (velocity.y > 0) {
                    Entity currentWave = this.wave;
                    if (currentWave != null) {
                        z = currentWave.z;
                    }
                }
            } else if (health <= 0 && (isOnGround || !Utility.isInside(enemy, PolygonMap.viewRect))) {
                updateStun();
                if (fireBurn != null && fireBurn.isBurning) {
                    fireBurn.extinguish();
                }
            }

            EnemyUtils.moveWithCollision(this, false);
            animation.spineSkeleton.skeleton.setFlipX(facing == -1);
            updateTargetAngle();
            animation.update();
            collision.update();
            return;
        }
        entryState = 3;
    }

    /**
     * velocity.x moves toward zero by slideSpeed through Utility.approachZero; isSliding is also
     * cleared when velocity.x is already 0 without a slide.
     */
    public final void updateSlide() {
        if (isSliding) {
            velocity.x = Utility.approachZero(velocity.x, slideSpeed);
        }

        if (velocity.x == 0f) {
            isSliding = false;
        }
    }

    /**
     * While alive, the rider faces the player and follows its path. It detaches as soon as it or
     * the parachute's game object touches ground, and EnemyUtils.followParachute then keeps it
     * attached for the frame.
     */
    public final void updateParachuteState() {
        if (health > 0) {
            faceTowardPlayer();
            if (path != null) moveByVelocity();
            if (isHuman) updateHumanParachute();
        }

        if (!isOnGround) {
            Entity entity = parent.gameObject;
            if (entity != null && entity.isOnGround) {
                detachFromParachute();
            }
        } else {
            detachFromParachute();
        }

        EnemyUtils.followParachute(enemy);
        animation.spineSkeleton.skeleton.setFlipX(facing == -1);
        animation.update();
        collision.update();
    }

    /**
     * -999 is the empty marker, so a queued state is entered exactly once and the marker is
     * restored.
     */
    public void applyPendingState() {
        if (pendingState == -999) {
            return;
        }
        setStateById(pendingState);
        pendingState = -999;
    }

    /**
     * Requires spawnTimer to have been set by spawnChildren. In the mode that isModeIdThirtyThree
     * accepts, the child leaves its parent when the timer fires and starts its entry animation.
     */
    public final void updateSpawnState() {
        if (spawnTimer.update(entityTimeScale) && LevelInfo.isModeIdThirtyThree()) {
            clearParentReference();
            refreshAnimation();
        }
        faceTowardPlayer();
        animation.spineSkeleton.skeleton.setFlipX(facing == -1);
        animation.update();
    }

    /**
     * Tested in the order small, big, fat, so a name holding both "small" and "fat" gets 3; a null
     * name leaves -1.
     */
    public final void setSizeClassFromName() {
        if (this.name != null) {
            if (this.name.toLowerCase().contains("small")) {
                sizeClass = 3;
            } else if (this.name.toLowerCase().contains("big")) {
                sizeClass = 2;
            } else if (this.name.toLowerCase().contains("fat")) {
                sizeClass = 1;
            }
        }
    }

    @Override
    public void onPendingRemoval() {
        applySpawnSide();
    }

    /**
     * Plain sector test (useEdges false) against the global player's position, which can differ
     * from the nearest player held in the player field.
     */
    public boolean isPlayerInRange() {
        return range.containsPoint(ViewGameplay.getPlayer().position.x, ViewGameplay.getPlayer().position.y, false);
    }

    public final void updatePowerUpTimer() {
        if (powerUpTimer != null) {
            if (powerUpTimer.update(entityTimeScale)) {
                spawnPowerUp(powerUps.next());
            }
        }
    }

    /**
     * Reactions by collider type: custom enemy animations (432) damage through a
     * once-per-animation or feet test, fire (123) ignites non-human enemies, and the player (100)
     * applies melee damage, dash reactions and riding. After the switch, onObjectHit and
     * onGameObjectHit run unless a dash reaction returned early.
     */
    @Override
    public boolean onObjectCollision(GameObject other) {
        switch (other.typeId) {
            case 432:
                // A custom animation does no damage while the player is in slow motion and
                // targeting this enemy.
                if (!ViewGameplay.getPlayer().isInSlowMotion() || !ViewGameplay.getPlayer().isTargeting(this)) {
                    EnemyCustomAnim anim = (EnemyCustomAnim) other;
                    if (anim.tempCounter == 4) {
                        // With tempCounter 4 each animation damages a given enemy once, keyed by
                        // its id in the animation's hitEntities; otherwise damage needs an active
                        // window, canBeDamaged, no crouch and a feet overlap.
                        if (anim.hitEntities.get(Integer.valueOf(getId())) == null) {
                            takeDamageFrom(other, other.damage);
                            anim.hitEntities.put(Integer.valueOf(getId()), this);
                        }
                    } else if (anim.activeTimer.isEnabled() && canBeDamaged() && !isCrouching()) {
                        if (isFeetHit(anim)) {
                            lastDamageInfo.isAnimationHit = true;

                            takeDamageFrom(other, other.damage);
                        }
                    }
                }
                break;
            case 123:
                if (fireBurn != null && !fireBurn.isBurning && health > 0 && !isHuman) {
                    fireBurn.ignite(1);
                }
                break;

            case 100:
                Player player = (Player) other;
                if (tempCounter == 1 && health <= 0) {
                    tempCounter = 2;
                }
                DamageInfo damageInfo = ViewGameplay.getPlayer().damageInfo;
                // One player attack counts once: its attackId must differ from the one stored in
                // lastDamageInfo, and 0 is treated as no attack.
                if (damageInfo.attackId != lastDamageInfo.attackId && damageInfo.attackId != 0) {
                    if (player.activeTimer.isEnabled()) {
                        if (primaryDamageId == -1 && secondaryDamageId == -1) {
                            lastDamageInfo.copyFrom(damageInfo);
                            lastDamageInfo.hitCount = 1;
                            applyDamage(damageInfo);
                            player.onEnemyHit(this);
                        } else {
                            applyPlayerDamage(player, damageInfo);
                        }
                    }
                    // A dashing player throws humans not already in a dead animation. Flying ones
                    // go to state 6 or 132, and ground ones leave any parachute and are launched 6
                    // units along the player's facing and 8 up. Their health is set straight to 0,
                    // so takeDamageFrom's score and wave handling does not run for this kill.
                    if (isHuman && player.isDashing() && !isDeadAnim()) {
                        if (isFlyingEnemy) {
                            if (fallbackStateId == 6) {
                                setState(6);
                            } else {
                                setState(132);
                            }
                        } else {
                            if (parent.typeId == 111) {
                                ((Parachute) parent).detachRider();
                                clearParentReference();
                            }

                            flipAndSetState(14);
                            velocity.x = other.facingX * 6;
                            velocity.y = -8.0F;
                            health = 0;
                        }
                        return false;
                    } else if (Constants.isDoorEventId(typeId) && player.isDashing()) {
                        health = 0;
                        setHidden(true);
                        other.onChildEvent(10, this);
                        return false;
                    } else if (health <= 0 && hasPlayerRide && player.canRide() && !player.isDashing()) {
                        player.rideEnemy = this;
                        ControllerManager.switchToVehicle();
                    }

                }
                break;
            default:
                break;
        }

        onObjectHit(other);
        onGameObjectHit(other);

        return false;
    }

    public final boolean isNotLowHealth() {
        return !isLowHealth();
    }

    /**
     * Chooses a reaction state from the hitter: no hitter gives 11 with a small bounce, special
     * damage gives 13, types 123, 425, 120 and 112 give 12, type 109 gives 37 with a blood
     * splatter for grounded humans, and anything else gives 11 with knockback.
     */
    public final void handleHitBy(Entity entity, float damage) {
        if (entity == null) {
            setState(11);
            bounceOffPlayer();
        } else if (entity.isSpecialDamage) {
            setState(13);
        } else {
            switch (entity.typeId) {
                case 123:
                case 425:
                case 120:
                case 112:
                    setState(12);
                    break;
                case 109:
                    if (isHuman && isOnGround) {
                        BloodSplatter.spawn(position.x, position.y, z - 2.0F);
                    }
                    setState(37);
                    break;
                default:
                    setState(11);
                    knockbackFrom(entity);
                    break;
            }
        }
    }

    /**
     * Loads the hp switches and the shake and slot-impact bones from the skeleton, and finds the
     * decoration polygon the enemy stands in.
     */
    @Override
    public void setupEntitiesToDraw() {
        findPlayer();

        loadHpSwitches();
        if (animation != null) {
            int currentId = animation.currentAnimation;
            int currentFrame = animation.currentFrame;
            lastPosition = velocity;
            if (animation.spineSkeleton != null) {
                loadShakeBones();
                loadSlotImpacts();
            }
        }

        for (int j = 0; j < PolygonMap.getInstance().decorationPolygons.size(); j++) {
            DecorationPolygon tempPoly = PolygonMap.getInstance().decorationPolygons.get(j);
            // The rectangle uses the polygon's left and top with absolute width and height, so the
            // order of the edges does not matter; the first containing polygon wins.
            if (isInsideRect(new Rect(tempPoly.left, tempPoly.top, Math.abs(tempPoly.left - tempPoly.right), Math.abs(tempPoly.top - tempPoly.bottom)))) {
                currentPolygon = tempPoly;
                break;
            }
        }
    }

    /**
     * Clearing wave after event 607 means the wave is told only once, however many death paths
     * call this.
     */
    public final void removeFromWave() {
        if (wave != null) {
            wave.onChildEvent(607, wave);
            wave = null;
        }
    }

    /**
     * When outcomeTimer fires, the slot impact attachments are hidden and the timer stops until
     * the next impact.
     */
    public void updateDeathDelay() {
        if (outcomeTimer.update(entityTimeScale)) {
            clearSlotSkins();
            outcomeTimer.stop();
        }
    }

    /**
     * Death reaction, called by takeDamage once health reaches 0, and skipped while a dead
     * animation already plays. A human on a parachute is pulled off and flung 8 units backward and
     * 10 up. Other flying humans (except type 94) go to state 13, 6 or 132, and other humans go
     * through handleHitBy. Non-humans always enter fallbackStateId.
     */
    public void applyHitReaction(Entity entity, float damage) {
        if (isDeadAnim()) {
            return;
        }

        if (isHuman) {
            if (parent.typeId == 111) {
                ((Parachute) parent).detachRider();
                clearParentReference();
                if (entity != null && entity.isSpecialDamage) {
                    setState(13);
                } else if (entity != null && (entity.typeId == 123 || entity.typeId == 425)) {
                    setState(12);
                } else if (states.get(Integer.valueOf(fallbackStateId)) == null) {
                    setState(11);
                } else {
                    setState(fallbackStateId);
                }
                velocity.x = facing * 8 * -1;
                velocity.y = -10.0F;
                health = 0;
            } else if (isFlyingEnemy && this.typeId != 94) {
                if (fallbackStateId == 6) {
                    if (entity != null && entity.isSpecialDamage) {
                        setState(13);
                    } else {
                        setState(6);
                    }
                } else if (entity != null && entity.isSpecialDamage) {
                    setState(13);
                } else {
                    setState(132);
                }
            } else {
                handleHitBy(entity, damage);
            }
        } else {
            setState(fallbackStateId);
        }

    }

    /**
     * Tells every enemy about the removal with event 624, leaves the wave by sending event 607
     * through this enemy's own onChildEvent, updates the parent's split count and sends any
     * pending dance event.
     */
    @Override
    public void onRemoved() {
        ArrayList<GameObject> temp = PolygonMap.getInstance().getEnemies();

        for (int i = 0; i < temp.size(); i++) {
            temp.get(i).onChildEvent(624, this);
        }

        ViewGameplay.getInstance().removeSelectableObject(this);
        if (wave != null) {
            onChildEvent(607, this);
            wave = null;
        }

        PolygonMap.getInstance().gameObjects.remove(this);

        onRemovedFromMap();

        if (attachedVfx != null) {
            attachedVfx.setHidden(true);
        }

        if (parentEnemy != null) {
            parentEnemy.splitCount--;
        }

        if (playerDanceOnDie) {
            enemy.player.onChildEvent(612, this);
            playerDanceOnDie = false;
        }
    }

    /**
     * When the x positions are equal the enemy faces left; a missing or dead player leaves facing
     * unchanged.
     */
    public void faceTowardPlayer() {
        Player target = enemy.player;
        if (target == null || target.isDead()) {
            return;
        }
        if (enemy.player.position.x > position.x) {
            facing = facingX = 1;
        } else {
            facing = facingX = -1;
        }

    }

    /**
     * Runs the hit-flash, slot-impact and shake timers in that order; the shake period starts only
     * when the flash ends.
     */
    public void updateHitFlash() {
        if (hitFlashTimer.update(entityTimeScale)) {
            hitFlashTimer.stop();
            color.set(1.0F, 1.0F, 1.0F, 1.0F);
            shakeTimer.start();
        }

        updateDeathDelay();
        if (shakeTimer.update(entityTimeScale)) {
            shakeTimer.stop();
        }
    }

    public final void playIdleAnim(boolean b) {
        if (b) animation.setAnimation(fireAnimId, false, -1);
        else animation.setAnimation(fireAnimId, true, idleTimeScale);
    }

    public void faceTowardPlayerSide() {
        Player target = enemy.player;
        if (target == null || target.isDead()) {
            return;
        }
        if (enemy.player.position.x > position.x) {
            facing = facingX = 1;
        } else {
            facing = facingX = -1;
        }
    }

    /**
     * Moves the enemy against the scroll velocity of SimpleObject. This applies when the enemy is
     * dead and not a special-event or store-item type, or when it is grounded and not a control
     * type. With a scroll velocity of (3, 0) and time scale 1, x drops by 3 per frame.
     */
    public void applyScrollOffset() {
        if (SimpleObject.getInstance() != null && position != null
                && (!Constants.isSpecialEventId(typeId) && !Constants.isStoreItemId(typeId) && health <= 0.0F
                || !Constants.isControlId(typeId) && isOnGround)) {
            position.x -= SimpleObject.getInstance().scrollVelocity.x * entityTimeScale;
            position.y -= SimpleObject.getInstance().scrollVelocity.y * entityTimeScale;

            // A human scrolled along while its speed is exactly 8, the horizontal speed
            // applyHitReaction gives a rider knocked off a parachute, stops moving horizontally.
            if (isHuman && Math.abs(velocity.x) == 8) {
                velocity.x = 0;
            }
        }
    }

    // spawnSide: -1 random side, 1 left edge, 2 right edge
    public final void applySpawnSide() {
        if (!needsPosition) {
            return;
        } else if (spawnSide == -1) {
            // Random placement: the enemy faces the player, then, when randomInt(0, 2) returns 1,
            // moves one animation width past the camera edge on the side opposite the camera
            // centre. It is skipped for disposed enemies and parachute riders.
            if (!disposed && parent.typeId != 111) {
                faceTowardPlayer();
                if (PlatformService.randomInt(0, 2) == 1) {
                    if (position.x > CameraController.getCenterX()) {
                        position.x = CameraController.getLeft() - animation.getWidth();
                    } else {
                        position.x = CameraController.getRight() + animation.getWidth();
                    }
                }
            }

        } else if (spawnSide == 1) {
            position.x = CameraController.getLeft() - animation.getWidth();
        } else if (spawnSide == 2) {
            position.x = CameraController.getRight() + animation.getWidth();

        }
        // Runs for every spawn side, including 0, so the entry animation starts once the final
        // position is known.
        refreshAnimation();
        needsPosition = false;
    }

    @Override
    public void onFinish() {
        tempCounter = 3;
        if (spineEffect != null) {
            spineEffect.setAttachment((Attachment) null);
        }
    }

    /**
     * One-time spawn setup. A parentWave property starts the off-screen timer and skips the
     * parachute handling, spawnWithParachute creates a parachute, and an existing parachute parent
     * is moved to this enemy's position one z unit behind.
     */
    public void spawnChildren() {
        if (!needsSpawnInit) {
            return;
        }
        if (mapInfo.properties.containsKey("parentWave"))
            parentWaveTimer.start();
        else if (Boolean.parseBoolean(mapInfo.properties.getOrDefault("spawnWithParachute", "false"))) {
            spawnParachute();
        } else if (parent.typeId == 111) {
            parent.position.set(position.x, position.y, position.z - 1.0F);
            parent.z = z - 1.0F;
        }

        // Children of hit-reaction types and of type 34 are placed at this enemy's top, spread
        // horizontally in steps of a tenth of its animation width; with width 200, randomInt(-4,
        // 4) gives offsets in steps of 20.
        if (Constants.isHitReactionId(typeId) || typeId == 34) {
            if (children != null) {
                for (int i = 0; i < children.count(); i++) {
                    Enemy tempSpawned = ((Enemy) children.get(i));
                    tempSpawned.position.y = top - tempSpawned.collision.getHeight() / 2;
                    tempSpawned.position.x = position.x + animation.getWidth() * 0.1f * PlatformService.randomInt(-4, 4);
                    if (isEnemyAirborne(tempSpawned)) {
                        tempSpawned.animation.setAnimation(tempSpawned.primaryAnimId, false, -1);
                        // Each airborne child gets its own spawnTimer with a 1–5 s value.
                        tempSpawned.spawnTimer = new Timer(PlatformService.randomFloat(1.f, 5.f));
                    }

                }
            }
        }
        faceTowardPlayer();
        needsSpawnInit = false;
    }

    /**
     * Called by takeDamageFrom when a non-human survives a hit. Type 109 hitters and player
     * bullets play test2Anim on the nearest shake bone, and everything else goes through
     * onHitPlayer, which plays testAnim.
     */
    public void onPlayerDamaged(Entity other) {
        if (damageBlocked) {
            return;
        }
        if (other != null && (other.typeId == 109 || isPlayerBullet(other))) {
            setSlotAnim(other, Constants.test2Anim);
        } else {
            onHitPlayer(other);
        }
    }

    @Override
    public void onAfterUpdate() {
        super.onAfterUpdate();
        // Death found after the update sends the dance event once, since the flag is cleared here.
        if (playerDanceOnDie && health <= 0) {
            enemy.player.onChildEvent(612, this);
            playerDanceOnDie = false;
        }
    }

    /**
     * rotation and entityTimeScale both multiply the path velocity before it is added to the position.
     */
    public void moveByVelocity() {
        // With rotation 0 the position does not change however large the path velocity is, since
        // the product is zero.
        velocity = path.getNextVelocity(position, velocity, rotation, pathType);

        position.x += velocity.x * rotation * entityTimeScale;
        position.y += velocity.y * rotation * entityTimeScale;
        if (applyRotation) {
            applyRotation();
        }
    }

    /**
     * Reads the map properties needed before the animation ids are chosen; the constructor calls
     * it before initAnimState.
     */
    public final void loadSettings(EntityMapInfo mapInfoL) {
        loadDeathSettings(mapInfoL);
        loadRide(mapInfoL);
        loadEntryState(mapInfoL);
        loadPowerUps(mapInfoL);
        clearShakeCamera(mapInfoL);
        // Defaults: rotation follows velocity, death removes the enemy from its wave, and the
        // enemy is not a bonus.
        applyRotation = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("applyRotation", "true"));
        removeFromWaveOnDie = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("removeFromWaveOnDie", "true"));
        isBonus = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("isBonus", "false"));
    }

    /**
     * Needs a bone named "formation"; without it the method returns null, and both updateAnimation
     * and spine event 81 skip formation blasts.
     */
    public final FormationBlasts createFormationBlasts() {
        Bone transform = animation.spineSkeleton.skeleton.findBone("formation");
        if (transform == null) return null;

        return new FormationBlasts(transform, BitmapCacher.formationBlastData, this);
    }

    public final void loadDeathSettings(EntityMapInfo mapInfoL) {
        killBulletsOnDie = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("killBulletsOnDie", "false"));
        playerDanceOnDie = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("playerDanceOnDie", "false"));
        // A dance on death always clears bullets as well, whatever killBulletsOnDie says on the
        // map.
        if (playerDanceOnDie) killBulletsOnDie = true;
    }

    /**
     * Humans only: the type ids are always loaded, then a roll entry swaps in the roll ids and a
     * jump entry the jump ids.
     */
    public final void initAnimState() {
        if (isHuman) {
            loadAnimIds();
            if (entryState == 2) {
                setAnimIdsB();
            } else if (entryState == 1) {
                setJumpAnims();
            }
        }
    }

    public final void clearShakeCamera(EntityMapInfo mapInfoL) {
        mapInfoL.properties.get("shakeCamera");
    }

    /**
     * True while any of these twelve animations plays; it blocks new hit reactions, the dash
     * reaction and slow-motion scaling.
     */
    public boolean isDeadAnim() {
        return animation.currentAnimation == shootAnimId
                || animation.currentAnimation == deadAnimId
                || animation.currentAnimation == landAnimId
                || animation.currentAnimation == attackAnimId
                || animation.currentAnimation == deathAnimId
                || animation.currentAnimation == wakeAnimId
                || animation.currentAnimation == jumpAnimIdB
                || animation.currentAnimation == hitAnimId
                || animation.currentAnimation == hurtAnimId
                || animation.currentAnimation == dieAnimId
                || animation.currentAnimation == fallAnimId
                || animation.currentAnimation == turnAnimId;
    }

    /**
     * "jump" gives 1 and "roll" gives 2. A missing property ("---") leaves entryState unchanged,
     * and any other text gives 3, a non-airborne entry.
     */
    public void loadEntryState(EntityMapInfo mapInfoL) {
        String entry = mapInfoL.properties.getOrDefault("entryState", "---");
        switch (entry) {
            case "jump": {
                entryState = 1;
                break;
            }
            case "roll":
                entryState = 2;
                break;
            case "---":
                break;
            default:
                entryState = 3;
                break;
        }
    }

    public boolean isCrouching() {
        return animation.currentAnimation == crouchAnimA
                || animation.currentAnimation == crouchAnimB
                || animation.currentAnimation == crouchAnimC;
    }

    /**
     * playerRide sets both the flag and the id. directPlayerRide sets only the id and overrides
     * playerRide when both are present. Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    public void loadRide(EntityMapInfo mapInfoL) {
        if (mapInfoL.properties.get("playerRide") != null) {
            hasPlayerRide = true;
            playerRideId = Integer.parseInt(mapInfoL.properties.get("playerRide").toLowerCase());
        }
        if (mapInfoL.properties.get("directPlayerRide") != null) {
            playerRideId = Integer.parseInt(mapInfoL.properties.get("directPlayerRide").toLowerCase());
        }
    }

    public final boolean isAirborneState() {
        return entryState == 1 || entryState == 2;
    }

    /**
     * Power-ups start dropping as soon as the enemy is built: the timer starts here with
     * powerUpInterval seconds (15 by default). powerUpRangeX "0.2-0.8" parses to {0.2, 0.8}.
     * Because the text is split on "-", negative bounds cannot be written.
     */
    public void loadPowerUps(EntityMapInfo mapInfoL) {
        if (mapInfoL.properties.containsKey("powerUpList")) {
            powerUps = new NumberPool<>(Utility.splitString(mapInfoL.properties.get("powerUpList"), ","));
            float pwpTimer = Float.parseFloat(mapInfoL.properties.getOrDefault("powerUpInterval", "15"));
            powerUpTimer = new Timer(pwpTimer);
            powerUpTimer.start();
            if (mapInfoL.properties.containsKey("powerUpRangeX")) {
                String[] ranges = mapInfoL.properties.get("powerUpRangeX").split("-");
                powerUpRangeX = new float[]{Float.parseFloat(ranges[0]), Float.parseFloat(ranges[1])};
            } else {
                // Without an X range, power-ups fly in between 20% and 30% of the camera height,
                // at powerUpFlySpeed (5 by default).
                powerUpRangeY = new float[]{0.2f, 0.3f};
                powerUpFlySpeed = Float.parseFloat(mapInfoL.properties.getOrDefault("powerUpFlySpeed", "5"));
            }
            moveInScreen = Boolean.parseBoolean(mapInfoL.properties.getOrDefault("moveInScreen", "false"));
        }
    }

    /**
     * States 18 (special) and 19 or 21 (idle) always count; otherwise health must still be above
     * the low-health line. takeDamage uses this to choose between hit VFX and the hit-react
     * animation.
     */
    public final boolean canTakeHit() {
        return (specialStateId == 18 || idleStateId == 19 || idleStateId == 21 || isNotLowHealth());
    }

    /**
     * The change is deferred: only the id is stored, so the last call before the next
     * updateAnimation wins and onExit/onEnter run there.
     */
    public void setState(int id) {
        if (states.get(Integer.valueOf(id)) == null) {
            throw new RuntimeException("STATE NOT FOUND FOR: " + this + ", " + id);
        }
        pendingState = id;
    }

    public final boolean isReloading() {
        return animation.currentAnimation == reloadAnimId || animation.currentAnimation == reloadStartAnimId || animation.currentAnimation == reloadEndAnimId;
    }

    /**
     * A dead enemy is drawn only on frames whose stun frame count is divisible by 4, one frame in
     * four, which gives the blink; drawEntity calls this only when stunTimer exists.
     */
    public final void drawWithBlink(PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        if (health <= 0 && stunTimer.getElapsedFrames() % 4 == 0) {
            drawBody(spriteBatch, cameraPoint);
        } else if (health > 0) {
            drawBody(spriteBatch, cameraPoint);
        }
    }

    @Override
    public void releaseResources() {
        if (isDisposed) {
            return;
        }
        isDisposed = true;
        if (this.aimOffset != null) {
            this.aimOffset.deallocate();
        }
        this.aimOffset = null;
        if (this.stunTimer != null) {
            this.stunTimer.dispose();
        }
        this.stunTimer = null;
        this.aimBone = null;
        if (this.attachedVfx != null) {
            this.attachedVfx.releaseResources();
        }
        this.attachedVfx = null;
        if (this.bulletData != null) {
            this.bulletData.deallocate();
        }
        this.bulletData = null;
        if (this.parentEnemy != null) {
            this.parentEnemy.releaseResources();
        }
        this.parentEnemy = null;
        this.range = null;
        if (this.hitFlashTimer != null) {
            this.hitFlashTimer.dispose();
        }
        this.hitFlashTimer = null;
        if (this.currentState != null) {
            this.currentState.deallocate();
        }
        this.currentState = null;
        if (this.previousState != null) {
            this.previousState.deallocate();
        }
        this.previousState = null;
        if (this.states != null) {
            Iterator<Integer> iter = this.states.keys();
            while (iter.hasNext()) {
                EnemyState st = this.states.get(iter.next());
                if (st != null) {
                    st.deallocate();
                }
            }
            this.states.clear();
        }
        this.states = null;
        if (this.cooldownTimer != null) {
            this.cooldownTimer.dispose();
        }
        this.cooldownTimer = null;
        if (this.parentWaveTimer != null) {
            this.parentWaveTimer.dispose();
        }
        this.parentWaveTimer = null;
        this.boneTracker = null;
        if (this.fireBurn != null) {
            this.fireBurn.dispose();
        }
        this.fireBurn = null;
        if (this.dieExplosions != null) {
            this.dieExplosions.dispose();
        }
        this.dieExplosions = null;
        if (this.explosionFrame != null) {
            this.explosionFrame.releaseResources();
        }
        this.explosionFrame = null;
        if (this.lastPosition != null) {
            this.lastPosition.deallocate();
        }
        this.lastPosition = null;
        if (this.spawnTimer != null) {
            this.spawnTimer.dispose();
        }
        this.spawnTimer = null;
        if (this.nearbyObjects != null) {
            for (int i = 0; i < this.nearbyObjects.count(); i++) {
                if (this.nearbyObjects.get(i) != null) {
                    this.nearbyObjects.get(i).releaseResources();
                }
            }
            this.nearbyObjects.clear();
        }
        this.nearbyObjects = null;
        isDisposed = false;
    }

    /**
     * Example: maxHealth 50 and safeHpMargin 10 make health 40 or less count as low.
     */
    public boolean isLowHealth() {
        return enemy.health <= (enemy.maxHealth - enemy.safeHpMargin);
    }

    /**
     * Format is "threshold-switchName" pairs separated by commas, e.g. "50-sw1,20-sw2". Switch
     * names are looked up in PolygonMap.entitiesByName, and a missing name stores null.
     */
    public final void loadHpSwitches() {
        String s = mapInfo.properties.get("hpSwitchToActivate");
        if (s != null) {
            hpThresholds = new ArrayList<>();
            hpSwitches = new DictionaryKeyValue<>();
            String arr[] = s.split(",");
            for (String temp : arr) {
                String b[] = temp.split("-");
                float f = Float.parseFloat(b[0]);
                Switch_v2 sw = (Switch_v2) PolygonMap.entitiesByName.get(b[1]);
                hpSwitches.put(f, sw);
                hpThresholds.add(f);
            }
        }
    }

    @Override
    public void updateSelf() {
        // tempCounter 3 comes from onFinish; the enemy is then kept just above the player in z and
        // skips the base update.
        if (tempCounter == 3) {
            z = ViewGameplay.getPlayer().z + 0.01f;
        } else {
            super.updateSelf();
        }
    }

    /**
     * Each bone whose name contains "slotImpact" is paired with the slot of the same name. The
     * first default-skin attachment of that slot is remembered, so such a slot needs at least one
     * attachment or get(0) fails.
     */
    public final void loadSlotImpacts() {
        Array<Bone> transformList = animation.spineSkeleton.skeleton.getBones();

        for (int i = 0; i < transformList.size; i++) {
            Bone transform = transformList.get(i);
            if (transform.getData().getName().contains("slotImpact")) {
                if (slotImpacts == null) {
                    slotImpacts = new ArrayList<>();
                    impactSkins = new DictionaryKeyValue<>();
                    impactColors = new DictionaryKeyValue<>();
                }
                slotImpacts.add(transform);
            }
        }

        if (slotImpacts != null) {
            Iterator<Bone> i = slotImpacts.iterator();

            while (i.hasNext()) {
                final Bone transform = i.next();

                Slot skin = animation.spineSkeleton.skeleton.findSlot(transform.getData().getName());

                if (skin != null) {
                    impactSkins.put(transform.getData().getIndex(), skin);

                    int id = skin.getData().getIndex();
                    Array<Attachment> tempList = new Array<>();
                    animation.spineSkeleton.skeleton.getData().getDefaultSkin().findAttachmentsForSlot(id, tempList);
                    Attachment attachment = tempList.get(0);
                    impactColors.put(id, attachment);
                }
            }
        }
    }

    /**
     * Looks up "shakeBone", then "shakeBone2", "shakeBone3" and so on, stopping at the first
     * missing name: without shakeBone2 no later bone is collected. Each call appends to any list
     * already built.
     */
    public final void loadShakeBones() {
        Bone transform = animation.spineSkeleton.skeleton.findBone("shakeBone");
        int count = 1;
        String boneName = "shakeBone";

        while (transform != null) {
            if (shakeBones == null) {
                shakeBones = new ArrayList<>();
            }
            shakeBones.add(transform);
            count++;
            boneName = "shakeBone" + count;
            transform = animation.spineSkeleton.skeleton.findBone(boneName);
        }
    }

    /**
     * Picks a random voice line per size class, three for small, two for big and three for fat;
     * sizeClass -1 plays nothing. Only spine event 44 on a human calls it.
     */
    public final void playSoundForType() {
        switch (sizeClass) {
            case 3:
                switch (PlatformService.nextInt(3)) {
                    case 0:
                        SoundManager.playSoundAtVolume(376, 1.0f, false);
                        break;
                    case 1:
                        SoundManager.playSoundAtVolume(377, 1.0f, false);
                        break;
                    case 2:
                        SoundManager.playSoundAtVolume(378, 1.0f, false);
                        break;
                }
                break;
            case 2:
                switch (PlatformService.nextInt(2)) {
                    case 0:
                        SoundManager.playSoundAtVolume(371, 1.0f, false);
                        break;
                    case 1:
                        SoundManager.playSoundAtVolume(372, 1.0f, false);
                        break;
                }
                break;
            case 1:
                switch (PlatformService.nextInt(3)) {
                    case 0:
                        SoundManager.playSoundAtVolume(373, 1.0f, false);
                        break;
                    case 1:
                        SoundManager.playSoundAtVolume(374, 1.0f, false);
                        break;
                    case 2:
                        SoundManager.playSoundAtVolume(375, 1.0f, false);
                        break;
                }
                break;
        }
    }

    /**
     * When the hit-react animation completes, onAnimationComplete returns the enemy to
     * idleStateId.
     */
    public final void stopShootAnim() {
        velocity.x = 0;
        animation.setAnimation(hitReactAnimId, true, 1);
    }

    /**
     * The parachute's game object is marked grounded before the rider detaches. The parachute is
     * told with onDetached and the idle state is queued for the next frame.
     */
    public void detachFromParachute() {
        if (parent != null) {
            if (parent.gameObject != null) {
                parent.gameObject.isOnGround = true;
            }
        }

        ((Parachute) parent).detachRider();
        clearParentReference();
        parent.onDetached();
        setState(idleStateId);
    }

    public void checkStunExpired() {
        if (stunTimer != null && stunTimer.update(entityTimeScale)) {
            setHidden(true);
        }
    }

    /**
     * parentWaveTimer advances only while the enemy is off camera. When it fires, the enemy is
     * killed, taken off its wave and hidden, together with a type 111 parent. Parents of type
     * 8999 and enemies with an attached VFX are exempt.
     */
    public void checkOutOfScreen() {
        // The timer advances only on off-screen frames, so an enemy that keeps coming back into
        // view takes longer than 3 seconds to expire.
        if (!Utility.isInside(enemy, PolygonMap.viewRect) && parentWaveTimer.update(entityTimeScale)) {
            Entity entity = parent;
            int parentType = entity.typeId;
            if (parentType != 8999 && attachedVfx == null) {
                health = 0;
                removeFromWave();
                if (parentType == 111) {
                    entity.setHidden(true);
                }
                Debug.log("Removing Enemy (Out Of Screen): " + name);
                setHidden(true);
                if (fireBurn != null && fireBurn.isBurning) {
                    fireBurn.extinguish();
                }
            }
        }
    }

    @Override
    public void spawnParachute() {
        super.spawnParachute();
        playAnimByState();
    }

    /**
     * The current world rotation is negated and normalised, moved turnSpeed of the way toward
     * targetAngle, and the difference is added to the local rotation. The sign flips on a flipped
     * skeleton, whose rotations are mirrored.
     */
    public void rotateAim() {
        currentAngle = Utility.normalizeAngle(-aimBone.getWorldRotationX());
        float delta = Utility.normalizeAngle(Utility.lerpAngle(currentAngle, targetAngle, turnSpeed) - currentAngle) * (animation.spineSkeleton.skeleton.getFlipX() ? -1 : 1);
        aimBone.setRotation(aimBone.getRotation() + delta);
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cPoint) {
        if (currentState != null) {
            // Adds the current state's text to the debug lines that drawDebugLines renders in
            // drawEntity.
            debugLines.add("state: " + currentState);
        }
    }

    /**
     * Bullet type 351 and special damage leave no blood. The blood VFX for this size class is
     * spawned at the bullet's impact point (or the hitter's position) at 0.8 of the enemy's x
     * scale, and turned 180 degrees when the bullet's angle is exactly 0.
     */
    public final void spawnHitVfx(Entity bullet) {
        if (bullet.typeId == 351 || bullet.isSpecialDamage) {
            return;
        }

        float flipAngle = 0;
        if (bullet.angle == 270.0F || bullet.angle == 90.0F) {
            flipAngle = bullet.angle;
        }
        float angle = 0;
        boolean flipY = bullet.angle == 0;

        Point p = bullet.position;
        // getImpactPoint is paired with freeImpactPoint at the end, so p is not used after the
        // effect is spawned.
        if (bullet.isBullet) {
            Bullet b = bullet.bullet;
            p = b.getImpactPoint();
        }
        ParticleFX fx = (ParticleFX) VFXData.spawnAtPositionDefault(getBloodVfx(sizeClass), p.x, p.y, false, 1, 0, getScaleX() * 0.8F,
                false, this, false, null);
        if (fx != null) {
            fx.angle = flipY ? 180 : angle;
        }
        if (bullet.isBullet) {
            Bullet b = bullet.bullet;
            b.freeImpactPoint();
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cPoint) {
        // Drawing blinks only when a stun timer exists; the time text is drawn only after a time
        // bonus has been credited.
        if (stunTimer != null) {
            drawWithBlink(spriteBatch, cPoint);
        } else {
            drawBody(spriteBatch, cPoint);
        }
        if (timeConverted != 0) {
            drawTimeText(spriteBatch, cPoint);
        }
        if (range != null) {
            boolean debug = Debug.debugEnabled;
        }
        drawDebugLines(spriteBatch, cPoint);
    }

    /**
     * While textTimer runs (1 s), "+<timeText>s" is drawn centred on textPosition. Bonuses above 2
     * show in green at target scale 1.8, others in white at 1.5, and the scale eases 40% per frame
     * toward its target from the 0 set at death.
     */
    public final void drawTimeText(PolygonSpriteBatch spriteBatch, Point cPoint) {
        if (!textTimer.isEnabled()) {
            return;
        }
        float targetScale;
        int r = 255;
        int b = 255;
        if (timeConverted > 2) {
            targetScale = 1.8f;
            b = 0;
            r = 0;
        } else {
            targetScale = 1.5f;
        }
        textScale = Utility.lerp(textScale, targetScale, 0.4f);
        String s = "+" + timeText + "s";
        float left = HUDManager.hudFont.getStringWidth(s);
        float top = HUDManager.hudFont.getLineHeight();
        textPosition.y -= 0.2f;
        HUDManager.hudFont.drawString(s, spriteBatch, textPosition.x - cPoint.x - (left * textScale) / 2, textPosition.y - cPoint.y - (top * textScale) / 2, r, 255, b, 255, textScale);
    }

    public final boolean isPlayerBullet(Entity entity) {
        // Shooter type 5 marks bullets that come from the player.
        return entity != null && entity.bullet != null && entity.bullet.shooterType == 5;
    }

    public void onHitPlayer(Entity entity) {
        setSlotAnim(entity, Constants.testAnim);
    }

    /**
     * Drops a power-up: the next one of the enemy's powerUpList, or the plain one without a list.
     */
    public final void spawnPowerUp() {
        spawnPowerUp(powerUps != null ? powerUps.next() : "powerup");
    }

    /**
     * Built from a fresh map info marked to remove itself on a timer. With an X range it drops at
     * a random x inside that share of the camera width (camera left 0, width 1000 and range
     * 0.2-0.8 give x between 200 and 800), at the view top and 20 above the player's z.
     */
    public final void spawnPowerUp(String id) {
        EntityMapInfo mapInfo = new EntityMapInfo();
        mapInfo.init();
        mapInfo.name = id;
        mapInfo.properties.put("removeOnTimer", "true");
        mapInfo.properties.put("moveInScreen", "" + moveInScreen);

        if (powerUpRangeX != null) {
            mapInfo.position = new float[]{PlatformService.randomFloat(CameraController.getLeft() + powerUpRangeX[0] * CameraController.getWidth(), CameraController.getLeft() + powerUpRangeX[1] * CameraController.getWidth()), PolygonMap.viewRect.getTop(), enemy.player.z + 20};
        } else {
            mapInfo.properties.put("isFlying", "true");
            mapInfo.properties.put("flySpeed", "" + powerUpFlySpeed);
            // A positive fly speed enters from the right edge of the view and any other speed from
            // the left.
            float x = powerUpFlySpeed > 0 ? PolygonMap.viewRect.getRight() : PolygonMap.viewRect.getLeft();
            float y = PlatformService.randomFloat(CameraController.getTop() + powerUpRangeY[0] * CameraController.getHeight(), CameraController.getTop() + powerUpRangeY[1] * CameraController.getHeight());
            mapInfo.position = new float[]{x, y, enemy.player.z + 20};
        }
        PowerUps powerUps = new PowerUps(mapInfo);
        EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), powerUps, mapInfo.name, mapInfo.properties);
    }

    /**
     * Any size class other than 1, 2 or 3 (including -1) falls back to the small blood.
     */
    public final VFXData getBloodVfx(int sizeClass) {
        switch (sizeClass) {
            case 3: {
                return sideBloodSmall;
            }
            case 2: {
                return sideBloodBig;
            }
            case 1: {
                return sideBloodFat;
            }
        }
        return this.sideBloodSmall;
    }

    /**
     * Animation-complete handling for parachute riders. A dead rider starts its stun, and the
     * reload animations chain reload, reload start, reload end, then shooting again. A finished
     * fire animation starts a reload, and a crouch leads into shooting.
     */
    public final void handleAnimEvent(int id) {
        if (health <= 0) {
            updateStun();
        } else if (id == reloadAnimId) {
            animation.setAnimation(reloadStartAnimId, false, transitionSpeed);
        } else if (id == reloadStartAnimId) {
            animation.setAnimation(reloadEndAnimId, false, 1);
        } else if (id == reloadEndAnimId) playShootAnim();

        if (id == fireAnimId) {
            playReloadAnim();
        } else if (isCrouching()) {
            playShootAnim();
        }
    }

    /**
     * The old state is told which state comes next before the new one is told which came before.
     * states.get returns null for an unknown id, which only setState checks.
     */
    public final void setStateById(int id) {
        EnemyState state = states.get(Integer.valueOf(id));

        previousState = currentState;
        previousState.onExit(state);

        currentState = state;
        currentState.onEnter(previousState);
    }

    /**
     * State 20 ignores all damage. Human hit by types 123, 109, 120, 112 or a player bullet take
     * 999 instead, which kills any human with less than 999 times baseScale health. The damage is
     * scaled by baseScale: health 10, baseScale 1 and damage 3 leave 7.
     */
    public void takeDamage(Entity entity, float damage) {
        State state = this.currentState;
        if (state != null && state.id == 20) {
            return;
        }
        if (isHuman && entity != null && (entity.typeId == 123 || entity.typeId == 109 || entity.typeId == 120 || entity.typeId == 112 || isPlayerBullet(entity))) {
            damage = 999;
        }
        health -= baseScale * damage;
        if (health > 0) {
            spawnHitEffect(false, entity != null && entity.wasFlipped);
            if (isHuman) {
                // A human damaged with no hitter, as in takeDamageFromCollider, only gets the hit
                // effect.
                if (entity == null) {
                    return;
                }
                // Above the low-health line, humans bleed when the player's blood effect is on, or
                // else play the hit-react animation for bullets; once low, they always bleed.
                if (canTakeHit()) {
                    if (enemy.player.hasBloodEffect()) {
                        spawnHitVfx(entity);
                    } else if (entity.isBullet) {
                        stopShootAnim();
                    }

                } else {
                    spawnHitVfx(entity);
                }
            } else {
                playDeathAnim();
                onDamaged(entity);
            }

        } else if (health <= 0) {
            // An enemy waiting for death explodes and hides instead of playing a death reaction;
            // the flag is cleared when its hurt animation completes.
            if (waitingForDeath) {
                explodeOnDeath(entity);
            } else {
                spawnHitEffect(false, entity != null && entity.wasFlipped);
                if (isHuman) {
                    if (entity != null) {
                        spawnHitVfx(entity);
                    }
                }
                applyHitReaction(entity, damage * baseScale);
            }
        }
    }

    public void onStateChanged(int id) {

    }

    /**
     * Shows the stored attachment on the impact slot nearest the hitter and starts outcomeTimer to
     * hide it again. With no hitter, findClosestSlot returns the root bone, which has no parent,
     * so nothing is shown.
     */
    public final void playSlotImpact(Entity entity) {
        if (slotImpacts == null) {
            return;
        }

        outcomeTimer.start();
        Bone transform = findClosestSlot(entity, slotImpacts);
        if (transform.getParent() != null) {
            Slot skin = impactSkins.get(Integer.valueOf(transform.getData().getIndex()));
            if (skin != null) {
                skin.setAttachment(impactColors.get(Integer.valueOf(skin.getData().getIndex())));
            }
        }
    }

    /**
     * A config with particleEffectBlasts "true" builds name-based die explosions; otherwise the
     * names are turned into VFX ids. Both default to "smallBlast" and "inAirExplosionBIG" at scale
     * 0.2. A null config builds no die explosions, which spine events 70 and 60 then require.
     */
    public final void initDieEffects(final ConfigrationAttributes config) {
        Array<Bone> transformPolygonList = animation.spineSkeleton.skeleton.getBones();

        if (config != null) {
            String particleEffectBlastString = config.attributes.getOrDefault("particleEffectBlasts", "false");
            if (particleEffectBlastString != null && particleEffectBlastString.equals("true")) {
                String vfxName[] = config.dieBlastVfx != null ? config.dieBlastVfx.split(",") : new String[]{"smallBlast", "inAirExplosionBIG"};
                String burnVfxName = config.burnVfx != null ? config.burnVfx : "";
                float scale = config.dieBlastScale != 0 ? config.dieBlastScale : 0.2f;

                int burnVfxIds[] = new int[0];
                dieExplosions = new DieExplosions(this, burnVfxIds, 0, scale, transformPolygonList, vfxName, burnVfxName);
            } else {
                String vfxName[] = config.dieBlastVfx != null ? config.dieBlastVfx.split(",") : new String[]{"smallBlast", "inAirExplosionBIG"};
                int[] vfxIds = new int[vfxName.length];
                for (int i = 0; i < vfxIds.length; i++) {
                    vfxIds[i] = PlatformService.convertStringToInt(vfxName[i]);
                }
                int burnVfxId = config.burnVfx != null ? PlatformService.convertStringToInt(config.burnVfx) : VFX.SMALL_BLAST;
                float scale = config.dieBlastScale != 0 ? config.dieBlastScale : 0.2f;

                dieExplosions = new DieExplosions(this, vfxIds, burnVfxId, scale, transformPolygonList);
            }
        }

        // Only non-human enemies can catch fire, matching the fire collision in onObjectCollision.
        if (!isHuman) {
            fireBurn = new FireBurn(this, transformPolygonList);
        }

        formationBlasts = createFormationBlasts();
    }

    /**
     * Hits during a flash or shake are ignored. Enemies with slot-impact bones show a local impact
     * instead of the red tint.
     */
    public void onDamaged(Entity origin) {
        if (!hitFlashTimer.isEnabled() && !shakeTimer.isEnabled()) {
            if (slotImpacts != null) {
                clearSlotSkins();
                playSlotImpact(origin);
            } else {
                if (color != null) {
                    color.set(hitTint);
                }
                hitFlashTimer.start();
            }
        }
    }

    public final void knockbackFrom(Entity origin) {
        if (isHuman) {
            // Pushed the way the hitter moves; a hitter with zero or negative x velocity pushes
            // toward -x.
            float dir = origin.velocity.x > 0 ? 1 : -1;
            velocity.x = dir * 5;
            velocity.y = -8;
            enemy.isOnGround = false;
        }
    }

    /**
     * maxHealth times timeMultiplier, raised to a floor when the hitter is of type 337, 115 or
     * 312. The floor is 5 for special-event or power-up types, 0.5 for humans and 1 otherwise.
     * maxHealth 10 and multiplier 0.02 give 0.2, or 0.5 on a human hit by type 115.
     */
    public final float getDamageMultiplier(Entity from) {
        float multiplier = maxHealth * timeMultiplier;
        if (from != null && (from.typeId == 337 || from.typeId == 115 || from.typeId == 312)) {
            if (Constants.isSpecialEventId(typeId) || Constants.isPowerUpId(typeId)) {
                if (multiplier < 5) {
                    multiplier = 5;
                }
            } else {
                if (isHuman) {
                    if (multiplier < 0.5f) {
                        multiplier = 0.5f;
                    }
                } else {
                    if (multiplier < 1) {
                        multiplier = 1;
                    }
                }
            }
        }
        return multiplier;
    }

    /**
     * Only parachute riders reach this, from onAnimationSpineEvent; event 10 triggers the shoot
     * hook.
     */
    public final void onEventTen(int eventCode) {
        if (eventCode == 10) {
            onShootEvent();
        }
    }

    /**
     * Every spine event ends here, so the current state sees it after this class's own handling.
     */
    public void onEvent(int eventCode, float eventTime, String eventName) {
        State state = this.currentState;
        if (state != null) {
            state.onAnimEvent(eventCode, eventTime, eventName);
        }
    }

    public void flipAndSetState(int state) {
        // aimOffset.x of 30 becomes -30 with the player to the right and stays 30 otherwise,
        // whatever its previous sign.
        aimOffset.x = Math.abs(aimOffset.x);
        if (enemy.player.position.x > position.x) {
            aimOffset.x = -aimOffset.x;
        }
        setState(state);
    }

    /**
     * The enemy is always hidden; the ground blast is shown only when the enemy is inside the
     * view.
     */
    public void explodeOnDeath(Entity fromEntity) {
        setHidden(true);
        if (Utility.isInside(this, PolygonMap.viewRect)) {
            VFXData.spawnAtPositionDefault(groundBlastVfx, position.x, position.y, false, 1, 0, 1, false, this, false, null);
        }
    }

    /**
     * isRandomSpawn falls back to the config's value, and a parachute spawn is never random.
     * spawnLeft is checked before spawnRight, and with no flag spawnSide is 0.
     */
    public final void loadSpawnSide(ConfigrationAttributes config) {
        DictionaryKeyValue<String, String> properties = mapInfo.properties;

        if (Boolean.parseBoolean(properties.getOrDefault("isRandomSpawn", "" + config.isRandomSpawn)) && !Boolean.parseBoolean(properties.getOrDefault("spawnWithParachute", "false"))) {
            spawnSide = -1;
        } else if (Boolean.parseBoolean(properties.getOrDefault("spawnLeft", "false"))) {
            spawnSide = 1;
        } else if (Boolean.parseBoolean(properties.getOrDefault("spawnRight", "false"))) {
            spawnSide = 2;
        } else {
            spawnSide = 0;
        }
    }

    public void onRemovedFromMap() {

    }

    @Override
    public void onAnimationComplete(int id) {
        if (parent.typeId == 111) {
            handleAnimEvent(id);
        } else if (id == Constants.testAnim || id == Constants.test2Anim) {
            slotImpactActive = false;
            if (currentSlot != null) {
                currentSlot.setX(slotOffsetX);
                currentSlot.setY(slotOffsetY);
            }
        } else if (id == defaultAnimId) playJumpAnim();
        else if (id == rollAnimId) {
            animation.setAnimation(primaryAnimId, false, -1);
            velocity.x = 0;
            entryState = 3;

            enemy.updateTargetAngle();
        } else if (!isAirborneState()) {
            onStateChanged(id);
        }
        if (id == hurtAnimId && waitingForDeath) {
            waitingForDeath = false;
        }
        if (id == hitReactAnimId) {
            setState(idleStateId);
        }
        State state = this.currentState;
        if (state != null) {
            state.onAnimComplete(id);
        }
    }

    /**
     * Always false here, so custom-animation hits deal damage through their active window only to
     * subclasses that override it; tempCounter 4 hits are unaffected.
     */
    public boolean canBeDamaged() {
        return false;
    }

    /**
     * The primary box is tested first and the secondary only when the primary misses or is -1. A
     * hit stores the attack in lastDamageInfo, so onObjectCollision ignores the same attackId
     * afterwards.
     */
    public final void applyPlayerDamage(Player player, DamageInfo damageInfo) {
        boolean applyDamage = false;
        float attachmentPoly[] = player.getAttachmentPolygon(damageInfo.attachmentId);

        if (primaryDamageId != -1) {
            applyDamage = collision.spine.overlapsBoundingBox(attachmentPoly, primaryDamageId);
        }
        if (applyDamage) {
            lastDamageInfo.copyFrom(damageInfo);
            lastDamageInfo.hitCount = 1;
        } else {
            if (secondaryDamageId != -1) {
                applyDamage = collision.spine.overlapsBoundingBox(attachmentPoly, secondaryDamageId);
                if (applyDamage) {
                    lastDamageInfo.copyFrom(damageInfo);
                    lastDamageInfo.hitCount = 1;
                }
            }
        }
        if (!applyDamage) {
            return;
        }
        applyDamage(damageInfo);
        player.onEnemyHit(this);
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
        // Event 404 spawns coins and returns, so neither the current state nor the other handlers
        // see it.
        if (eventInt == 404) {
            Coin.spawnCoins(this.position);
            return;
        }
        // These events act only on a dead enemy. 40 sends event 12 to every enemy, which
        // Enemy.onChildEvent turns into 9999 damage. 50 notifies the enemy bullets (611) and kills
        // this enemy's split children (618). 70 and 60 start and stop the die explosions, 191
        // spawns blood and 222 shows text.
        if (health <= 0) {
            switch (eventInt) {
                case 40: {
                    ArrayList<GameObject> explosion = PolygonMap.getInstance().getEnemies();
                    for (int k = 0; k < explosion.count(); k++) {
                        explosion.get(k).onChildEvent(12, this);
                    }
                    break;
                }
                case 50: {
                    nearbyObjects.clear();
                    nearbyObjects = PolygonMap.getInstance().getEnemyBullets();
                    for (int k = 0; k < nearbyObjects.count(); k++) {
                        nearbyObjects.get(k).onChildEvent(611, (Entity) this);
                    }
                    ArrayList<GameObject> enemyList = PolygonMap.getInstance().getEnemies();
                    for (int k = 0; k < enemyList.count(); k++) {
                        enemyList.get(k).onChildEvent(618, this);
                    }
                    break;
                }
                case 70: {
                    if (Utility.isInside(this, PolygonMap.viewRect)) {
                        dieExplosions.reset();
                        dieExplosions.start();
                    }
                    break;
                }
                case 60:
                    dieExplosions.stop();
                    break;
                case 191:
                    Entity blood = VFXData.spawnAtPositionDefault(VFXData.createFromId(PlatformService.convertStringToInt("fatGuyBlood"), 1), this.position.x, CameraController.getCenterY() + PlatformService.nextInt(100), false, 1, 0, 4, false, this, false, null);
                    if (blood != null) {
                        blood.z = 200;
                    }
                    break;
                case 222:
                    onTextEvent(eventString);
                    break;
            }
        }
        if (eventInt == 44) {
            if (isHuman) {
                playSoundForType();
            }
        } else if (eventInt == 55) {
            if (playerDanceOnDie) {
                enemy.player.onChildEvent(612, this);
                playerDanceOnDie = false;
            }
        } else if (eventInt == 81) {
            if (formationBlasts != null) {
                formationBlasts.blast(eventString);
            }
        }

        // Riders also get the shoot hook from event 10 before the current state sees the event.
        if (parent.typeId == 111) {
            onEventTen(eventInt);
        }

        onEvent(eventInt, eventFloat, eventString);
    }

    public void onShootEvent() {

    }

    /**
     * The test applies only when both sides define a feet box; then the custom animation's box
     * must overlap this enemy's feetBoundingbox polygon.
     */
    public final boolean isFeetHit(EnemyCustomAnim other) {
        if (this.feetBoxId != -1 && other.feetBoxId != -1) {
            final float[] b = getFloatArray("feetBoundingbox");
            return other.collision.spine.overlapsBoundingBox(b, other.feetBoxId);
        } else {
            return true;
        }
    }

    @Override
    public boolean isInView(Rect rect) {
        // A parachute rider counts as visible exactly when its parachute does.
        if (parent.typeId == 111) {
            return parent.isInView(rect);
        }
        return super.isInView(rect);
    }

    public void applyDamage(DamageInfo damageInfo) {
        takeDamageFrom(damageInfo.source, damageInfo.damage);
    }

    @Override
    public final void takeDamageFrom(Entity origin, float damage) {
        // An enemy already at 0 health ignores further damage, so the death handling below runs
        // once.
        if (health <= 0) {
            return;
        }
        takeDamage(origin, damage);

        if (health <= 0) {
            health = 0;
            stopSpineSkeleton();
            if (removeFromWaveOnDie) {
                removeFromWave();
            }
            // Non-rideable, non-human enemies with tempCounter 0 stop colliding once dead.
            if (!hasPlayerRide && !isHuman && tempCounter == 0) {
                this.collision.setLayer("ignoreCollisions");
            }
            // Only bullets and the player earn score for the kill, and a player (type 100) kill
            // also counts as a melee kill.
            if (origin != null && (origin.isBullet || origin.typeId == 100)) {
                if (origin.typeId == 100) {
                    AchievementsStorageClass.recordMeleeKill();
                }
                ScoreManager.onObjectDestroyed(this, origin);
            }

            GameMode currentGameMode = LevelInfo.currentGameMode;
            // In game mode 1009 a kill adds time: with a multiplier of 3, the timer gains 3 and
            // "+3.0s" floats up from the enemy's top.
            if (currentGameMode != null && currentGameMode.id == 1009) {
                float deltaT = getDamageMultiplier(origin);
                ScoreManager.updateTimer(deltaT);
                if (deltaT != 0) {
                    timeConverted = deltaT;
                    timeText = String.format("%.1f", timeConverted);
                    textPosition.x = position.x;
                    textPosition.y = top - 0;
                    textScale = 0;
                    textTimer.start();
                }
            }
            if (powerUpTimer != null) {
                powerUpTimer.stop();
            }
        } else {
            if (!isHuman) {
                onPlayerDamaged(origin);
            }
        }

        // Thresholds fire in list order while health is at or below them, each only once because
        // it is removed. With [50, 20], a drop from 60 to 45 fires 50 and stops at 20, and a drop
        // from 60 to 10 fires both in one hit.
        if (hpThresholds != null) {
            Iterator<Float> it = hpThresholds.iterator();
            while (it.hasNext()) {
                Float temp = it.next();
                if (health <= temp) {
                    hpSwitches.get(temp).activate();
                    it.remove();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * By default the effect appears 100 units in front of the player at the player's height.
     * Holding a weapon or a flipped hitter moves it to a random point within 50 units of the
     * enemy. It is drawn at scale 2.5 and 1000 in front of this enemy's start z.
     */
    public void spawnHitEffect(boolean hitAllEnemies, boolean direction) {

        Player player = ViewGameplay.getPlayer();
        PlayerWeapon playerWeaponEntity = player.heldWeapon;
        float x = player.position.x + player.facingDirection * 100;
        float y = player.position.y;

        if (playerWeaponEntity != null) {
            x = PlatformService.randomInt(-50, 50) + this.position.x;
            y = this.position.y + PlatformService.randomInt(-50, 50);
        }
        if (direction) {
            x = this.position.x + PlatformService.randomInt(-50, 50);
            y = PlatformService.randomInt(-50, 50) + this.position.y;
        }
        int hitId = pickVfxType(hitAllEnemies, playerWeaponEntity != null);
        Entity entity = VFX.spawnSimple(hitId, x, y, false, 1, this);
        if (entity != null) {
            entity.setScale(2.5f);
            entity.startZ = startZ + 1000;
        }
    }

    /**
     * Five variants per group, picked at random: hitAllEnemies wins over the second flag (which
     * spawnHitEffect sets when the player holds a weapon). -1 is returned only if nextInt(5) gives
     * a value outside 0 to 4.
     */
    public final int pickVfxType(boolean hitAllEnemies, boolean instantKill) {
        if (hitAllEnemies) {
            switch (PlatformService.nextInt(5)) {
                case 0:
                    return VFX.IMPACT_WEAPON_1;
                case 1:
                    return VFX.IMPACT_WEAPON_2;
                case 2:
                    return VFX.IMPACT_WEAPON_3;
                case 3:
                    return VFX.IMPACT_WEAPON_4;
                case 4:
                    return VFX.IMPACT_WEAPON_5;
            }
        } else if (instantKill) {
            switch (PlatformService.nextInt(5)) {
                case 0:
                    return VFX.IMPACT_FINAL_1;
                case 1:
                    return VFX.IMPACT_FINAL_2;
                case 2:
                    return VFX.IMPACT_FINAL_3;
                case 3:
                    return VFX.IMPACT_FINAL_4;
                case 4:
                    return VFX.IMPACT_FINAL_5;
            }
        } else {
            switch (PlatformService.nextInt(5)) {
                case 0:
                    return VFX.IMPACT_1;
                case 1:
                    return VFX.IMPACT_2;
                case 2:
                    return VFX.IMPACT_3;
                case 3:
                    return VFX.IMPACT_4;
                case 4:
                    return VFX.IMPACT_5;
            }
        }

        return -1;
    }

    /**
     * Humans only: for others an error is shown, but damage is still applied. States 13, 11 and 37
     * ignore collider damage, and a deadly collider forces state 13 after the damage.
     */
    public final void takeDamageFromCollider(CollisionPoly col, float damage) {
        if (!isHuman) {
            GameError.showError("takeDamageFromCollider should only be called for human Enemies !!!");
        }
        switch (currentState.id) {
            case 13:
            case 11:
            case 37:
                return;
        }
        takeDamageFrom((Entity) null, (float) col.damage);

        if (col.isDeadly) {
            setState(13);
        }
    }

    /**
     * Setup that needs the config and the loaded skeleton. It sets the spawn side, builds the
     * range sector, the bone tracker and the die effects, and the walk id and mixes for humans. It
     * then reads the time multiplier and keepRunning before finishSetup.
     */
    public void loadAttributes(ConfigrationAttributes config) {
        loadSpawnSide(config);

        String defaultDectInfo = "" + rangeAngle / 2;

        rangeAngle = Float.parseFloat(mapInfo.properties.getOrDefault("rangeAngle", defaultDectInfo)) * 2;
        Float.parseFloat(mapInfo.properties.getOrDefault("rangeCenterOffset", "" + config.rangeCenterOffset));
        String rangeShootAngle = config.attributes.getOrDefault("rangeShootAngle", String.valueOf(rangeAngle));
        Float.parseFloat(mapInfo.properties.getOrDefault("rangeShootAngle", rangeShootAngle));
        range = new Range(800.0F, 70.0F, 110.0F, this);
        new Range(800.0F, 40.0f, 140.0f, this);
        initBoneTracker();

        initDieEffects(config);

        if (isHuman) {
            walkAnimId = Constants.HUMAN_JUMP.WALK;
        }
        // Enemies whose name contains "swimming" get no animation mixes.
        if (!this.enemy.name.toLowerCase().contains("swimming")) {
            setupAnimMixes();
        }

        if (hasPlayerRide) {
            animation.spineSkeleton.skeleton.findBone("launcherExplosion");
        }
        timeMultiplier = Float.parseFloat(mapInfo.properties.getOrDefault("timeConversionMultiplier", "0"));
        keepRunning = Boolean.parseBoolean(mapInfo.properties.getOrDefault("keepRunning", "false"));
        finishSetup();

    }

    /**
     * The nearest shake bone to the source is chosen (the root bone without a source or shake
     * bones). A still-running slot animation is undone first, the new bone's rest position is
     * saved and animId plays on the shake skeleton.
     */
    public void setSlotAnim(Entity source, int animId) {
        Bone transform;

        float offset = source != null && source.isBullet ? source.angle : 0;
        transform = findClosestSlot(source, shakeBones);

        if (slotImpactActive && currentSlot != null) {
            currentSlot.setX(slotOffsetX);
            currentSlot.setY(slotOffsetY);
        }

        currentSlot = transform;
        slotOffsetX = transform.getX();
        slotOffsetY = transform.getY();

        skeleton.setAnimation(animId, 1);
        slotImpactActive = true;
    }

    /**
     * Linear scan for the bone whose world position is nearest the source; ties keep the earlier
     * bone, and an empty list returns null.
     */
    public final Bone findClosestSlot(Entity source, ArrayList<Bone> slots) {
        if (source == null || slots == null) {
            return animation.spineSkeleton.skeleton.getRootBone();
        }
        Point temp = source.position;

        float x = temp.x;
        float y = temp.y;
        float candidateDistance = Integer.MAX_VALUE;
        Bone candidateSlot = null;
        Iterator<Bone> i = slots.iterator();

        while (i.hasNext()) {
            Bone transform = i.next();

            float customBoneDist = Utility.distance(x, y, transform.getWorldX(), transform.getWorldY());

            if (customBoneDist < candidateDistance) {
                candidateSlot = transform;
                candidateDistance = customBoneDist;
            }
        }
        return candidateSlot;
    }

    public final boolean isEnemyAirborne(Enemy enemy) {
        return enemy.entryState == 1 || enemy.entryState == 2;
    }

    @Override
    public void onChildEvent(int msg, Entity entity) {
        super.onChildEvent(msg, entity);
        switch (msg) {
            case 607: {
                wave.onChildEvent(607, wave);
                break;
            }
            case 606: {
                wave.onChildEvent(606, wave);
                break;
            }
            case 618:
                if (parentEnemy != null) {
                    if (entity.uniqueId == parentEnemy.uniqueId) {
                        takeDamageFrom((Entity) null, 9999.0F);
                    }
                }
                break;
            case 613: {
                onDamaged(entity);
                break;
            }
            case 12: {
                takeDamageFrom((Entity) null, 9999.0F);
                break;
            }
            case 622: {
                isTargetHit = true;
                break;
            }
            default:
                break;
        }

    }

    /**
     * Non-humans get no mixes. An id of 0 shows an on-screen message naming the enemy instead of
     * calling setMix.
     */
    public void mixAnim(int fromAnim, int toAnim, float deltaSec) {
        if (!isHuman) return;
        if (fromAnim == 0 || toAnim == 0) {
            DebugScreenDisplay.addMessage("Animation state not found for enemy mixing " + name, 2000);
            return;
        }
        animation.spineSkeleton.setMix(fromAnim, toAnim, deltaSec);
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onEnter() {
    }

    /**
     * Per-frame logic for the normal, non-airborne case; updateAnimation calls it only when no
     * parent-riding, parachute or airborne path applies.
     */
    public abstract void updateEnemy();

    public final void updateHumanParachute() {
    }

    public final void postFrame() {
    }

    public abstract void onGameObjectHit(GameObject other);

    public void onObjectHit(GameObject other) {
    }

    public abstract void drawBody(PolygonSpriteBatch spriteBatch, Point cPoint);

    /**
     * Circular sector of the given radius around its owner, used for detection tests and for debug
     * drawing clipped by the owner's decoration polygon.
     */
    public class Range {
        public float radius;
        public float startAngle;
        public float endAngle;
        public Enemy owner;
        public boolean sectorOnly;
        public boolean combined;
        public short[] triangleIndices = {0, 1, 2};
        public float[] vertices = new float[15];
        public Point direction = new Point();
        public Color fillColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        public Point rayEndA = new Point();
        public Point rayEndB = new Point();
        public Point startVector = new Point();
        public Point endVector = new Point();
        public Point startEdge = new Point();
        public Point endEdge = new Point();

        public Range(float radius, float startAngle, float endAngle, Enemy owner) {
            set(radius, startAngle, endAngle, owner, owner.rangeSectorOnly, owner.rangeCombined);
        }

        /**
         * The start and end edge vectors are fixed in the unrotated frame and used by the edge
         * test in containsPoint; draw overwrites startVector and endVector each time it runs.
         */
        public void set(float radius, float startAngle, float endAngle, Enemy owner, boolean sectorOnly, boolean combined) {
            this.radius = radius;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
            startVector.set(Utility.cos(startAngle) * radius, Utility.sin(startAngle) * radius);
            endVector.set(Utility.cos(endAngle) * radius, Utility.sin(endAngle) * radius);
            startEdge.set(Utility.cos(startAngle) * radius, Utility.sin(startAngle) * radius);
            endEdge.set(Utility.cos(endAngle) * radius, radius * Utility.sin(endAngle));
            this.owner = owner;
            this.sectorOnly = sectorOnly;
            this.combined = combined;
        }

        /**
         * dx runs from the point to the owner while dy runs from the owner to the point. The angle
         * window has width endAngle - startAngle and is centred on owner.angle + 90: with
         * owner.angle 0, start 70 and end 110 it covers 70 to 110 degrees.
         */
        public boolean containsPoint(float x, float y, boolean useEdges) {
            Point ownerPosition = owner.position;
            float ownerX = ownerPosition.x;
            float dx = ownerX - x;
            float ownerY = ownerPosition.y;
            float dy = y - ownerY;
            // points right on top of the owner always count as inside
            if (dx * dx + dy * dy < 16.0F) {
                return true;
            }
            float pointAngle = Utility.normalizeAngle((float) Utility.angleBetween(ownerX, ownerY, x, y));
            float end = endAngle;
            float start = startAngle;
            float minAngle = Utility.normalizeAngle(owner.angle + 90.0F - (end - start) / 2.0F);
            float maxAngle = Utility.normalizeAngle(owner.angle + 90.0F + (endAngle - startAngle) / 2.0F);
            // the sector wraps around 0/360 degrees
            if (maxAngle - (end - start) < 0.0F) {
                // Example: owner.angle 270 gives the window 340 to 20 with width 40; since 20 - 40
                // < 0, a point at 350 tests against 340..380 and a point at 10 against -20..20.
                if (pointAngle > 270.0F) {
                    maxAngle += 360.0F;
                } else {
                    minAngle -= 360.0F;
                }
            }
            boolean inAngle = pointAngle >= minAngle && pointAngle <= maxAngle;
            boolean inSector = isWithinRadius(dx, dy) && inAngle;
            // sectorOnly returns the radius-and-angle result alone; otherwise the edge test is
            // computed, and combined accepts a point that passes either test.
            if (sectorOnly) {
                return inSector;
            }
            boolean betweenEdges = isWithinRadius(dx, dy)
                    && !isClockwise(startEdge.x, startEdge.y, dx, dy)
                    && isClockwise(endEdge.x, endEdge.y, dx, dy);
            if (combined) {
                return inSector || betweenEdges;
            }
            return useEdges ? betweenEdges : inSector;
        }

        /**
         * Squared distances avoid a square root; a point exactly on the radius counts as inside.
         */
        public final boolean isWithinRadius(float dx, float dy) {
            return dx * dx + dy * dy <= radius * radius;
        }

        /**
         * The sector is drawn as 10 triangle slices from startAngle to endAngle, turned by the
         * owner's angle. Each ray is stepped outward 10 units at a time and stops at the first
         * blocked node of currentPolygon: radius 800 gives 80 steps, of which j = 1 to 79 are
         * tested.
         */
        public void draw(PolygonSpriteBatch batch, Point camera, Color color) {
            float ownerAngle = this.owner.angle;
            float from = startAngle + ownerAngle;
            float to = endAngle + ownerAngle;
            this.startVector.set(radius * Utility.cos(from), radius * Utility.sin(from));
            this.endVector.set(radius * Utility.cos(to), radius * Utility.sin(to));
            float step = Math.abs(from - to) / 10;
            for (int i = 0; i < 10; i++) {
                this.startVector.set(radius * Utility.cos(from), radius * Utility.sin(from));
                from += step;
                this.endVector.set(radius * Utility.cos(from), radius * Utility.sin(from));
                Point ownerPosition = this.owner.position;
                rayEndA.x = ownerPosition.x + startVector.x;
                rayEndA.y = ownerPosition.y - startVector.y;
                rayEndB.x = ownerPosition.x + endVector.x;
                rayEndB.y = ownerPosition.y - endVector.y;
                int steps = (int) (radius / 10.0F);
                // shorten each ray at the first solid pixel of the current decoration polygon
                Utility.unitVector(ownerPosition, rayEndA, this.direction);
                for (int j = 1; j < steps; j++) {
                    Point origin = this.owner.position;
                    float distance = j * 10.0F;
                    float px = origin.x + direction.x * distance;
                    float py = origin.y + direction.y * distance;
                    int index = this.owner.currentPolygon.getIndexAt(px, py);
                    if (index > 0) {
                        boolean[] solid = this.owner.currentPolygon.blockedNodes;
                        if (index < solid.length && solid[index]) {
                            rayEndA.x = px;
                            rayEndA.y = py;
                            break;
                        }
                    }
                }
                Utility.unitVector(this.owner.position, rayEndB, this.direction);
                for (int j = 1; j < steps; j++) {
                    Point origin = this.owner.position;
                    float distance = j * 10.0F;
                    float px = origin.x + direction.x * distance;
                    float py = origin.y + direction.y * distance;
                    int index = this.owner.currentPolygon.getIndexAt(px, py);
                    if (index > 0) {
                        boolean[] solid = this.owner.currentPolygon.blockedNodes;
                        if (index < solid.length && solid[index]) {
                            rayEndB.x = px;
                            rayEndB.y = py;
                            break;
                        }
                    }
                }
                // Five floats per vertex (x, y, packed colour, u, v) for three vertices fill the
                // 15-float array; the centre uses the full colour and the outer ends 0.3 alpha, so
                // the slice fades outward.
                Point origin = this.owner.position;
                vertices[0] = origin.x;
                vertices[1] = origin.y;
                vertices[2] = color.toFloatBits();
                vertices[3] = 0.0F;
                vertices[4] = 0.0F;
                fillColor.r = color.r;
                fillColor.g = color.g;
                fillColor.b = color.b;
                fillColor.a = 0.3F;
                vertices[5] = rayEndA.x;
                vertices[6] = rayEndA.y;
                vertices[7] = fillColor.toFloatBits();
                vertices[8] = 1.0F;
                vertices[9] = 1.0F;
                vertices[10] = rayEndB.x;
                vertices[11] = rayEndB.y;
                vertices[12] = fillColor.toFloatBits();
                vertices[13] = 1.0F;
                vertices[14] = 1.0F;
                if (Debug.showRangeLines) {
                    Point linePosition = this.owner.position;
                    Bitmap.drawLine(batch, linePosition.x, linePosition.y, rayEndA.x, rayEndA.y, 5, 255, 9, 9, 255, camera);
                    Point secondLinePosition = this.owner.position;
                    Bitmap.drawLine(batch, secondLinePosition.x, secondLinePosition.y, rayEndB.x, rayEndB.y, 5, 255, 0, 0, 255, camera);
                }
                Bitmap.drawPolygon(batch, vertices, -camera.x, -camera.y, 0.0F, 0.0F, 1.0F, 1.0F, triangleIndices, Bitmap.whiteTexture, 255, 255, 255, 255);
            }
        }

        /**
         * Sign of the 2D cross product, reversed: a=(0,1), b=(1,0) gives 1 and counts as
         * clockwise, while a=(1,0), b=(0,1) gives -1 and does not.
         */
        public final boolean isClockwise(float ax, float ay, float bx, float by) {
            return -ax * by + ay * bx >= 0.0F;
        }
    }
}
