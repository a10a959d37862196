/*
 * Runs a configurable enemy built on a Spine skeleton. Almost all of its behaviour comes from a
 * shared CSV of defaults, which map properties override, read through getConfigString and
 * getConfigFloat. The constructor loads the skeleton, collision and config, then sets depth-based
 * bounds and a parallax factor; setupEntitiesToDraw later resolves named map entities and, when
 * useStates is set, builds the idle, move, attack, hurt, die and laugh states. While health is
 * above zero, updateEnemy either plays the attack, heads for an alert point, pursues the player
 * after a stepped grid test finds a clear line, or follows its path. Death runs through
 * explodeOnDeath and onStateChanged, and drawEntity draws the skeleton or, while it is off screen,
 * an edge-clamped warning marker.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.Pathfinding.NodeV2;
import com.taltavik.debug.Debug;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.DecorationPolygonMoving;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ExplosionFrame;
import com.taltavik.newgameproject.HealthBar;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.PlayerAttackSlot;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.BitmapTrail;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletTrailMetaData;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.player.PlayerWeapon;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class EnemyCustomAnim extends Enemy
{
    /**
     * Shared id of the attack animation: updateEnemy replays it every frame while isAttacking, and
     * onStateChanged treats receiving this id as the end of the attack.
     */
    public static final int attackAnimId = PlatformService.stringToId("attack");

    public static Bitmap rayBitmap;
    public PlayerAttackSlot attackSlot;
    public boolean showWarningIndicator;
    public Timer groundContactTimer;
    public SpineSkeleton missileIndicatorSkeleton;
    public boolean startsBelowScreen;
    /**
     * Kept as text: null makes the warning marker loop forever; otherwise the constructor parses
     * it as a loop count, so it must hold an integer.
     */
    public String warningLoopCount;

    public boolean isDisposed = false;
    /**
     * Set true by updateEnemy when the stepped test towards the player meets no blocked grid cell.
     * While true the enemy pursues the player at double step and double animation speed,
     * drawEntity draws its range in red, and touching the player can start an attack. It is
     * cleared when the player leaves chaseRadius and when the attack animation ends.
     */
    public boolean lineOfSightBlocked;
    /**
     * The alert detour uses isAlertedToPoint, alertTimer and alertPoint together: onChildEvent
     * sets all three, and updateEnemy walks to alertPoint until navNodes runs empty or the timer
     * finishes, then clears the flag.
     */
    public boolean isAlertedToPoint;
    /**
     * Guards path.attachEntity so the nearest path point is looked up only once each time the
     * enemy rejoins its path; chasing and alert detours clear it again.
     */
    public boolean isOnPath;
    public Timer alertTimer;
    public Point alertPoint;
    public String weaponType;
    public float weaponHP;
    public ArrayList<EnemyAnimationLoopInfo> weaponDropLoops; //List of pair containing attack animation loop count and behaviour
    public int weaponDropDistanceType;
    /**
     * Filled only when the configured velocityX is a comma list; in the single-value case it stays
     * null and the one velocity pair is applied directly.
     */
    public ArrayList<VelocitySet> velocitySets;
    public int velocitySetIndex;
    public Timer velocityTimer;
    /**
     * Slots are appended through addAttackSlot and only emptied by clearAttackSlots;
     * freeAttackSlots is just a scratch list for findFreeAttackSlot.
     */
    public ArrayList<PlayerAttackSlot> attackSlots;
    public ArrayList<PlayerAttackSlot> freeAttackSlots;

    public boolean removeBulletSpawnerOnDie;
    /**
     * The 500 here is replaced by idle_LineOfSight in loadExtraConfig, and switch messages can
     * change it later; a state enemy in the idle state moves to the move state once the player is
     * closer than this.
     */
    public float idleLineOfSight = 500;
    public float animWidth, animHeight;

    public int pickUpAnimId = PlatformService.stringToId("pickUp");

    public int standAnimId;
    public boolean dashPlayer;
    public boolean isFacingSet;
    public int getUpAnimId;
    public int walkAnimId;
    public int walkReverseAnimId;
    public boolean shakeOnHurtBig;
    public boolean shakeOnHurt;
    /**
     * Comma-separated entity names from the enemyToTint key; setupEntitiesToDraw resolves them
     * into enemiesToTint, whose child links are drawn with this enemy's own.
     */
    public String enemyToTintNames;
    public Enemy[] enemiesToTint;
    /**
     * Gates trail drawing in drawDebug. setTrailEffect sets it whenever a trail effect is
     * configured, and each hide or death path in this class clears it.
     */
    public boolean trailsActive;
    public boolean trailsInitialized = false;
    public boolean isAttacking;
    /**
     * The way the enemy walks (1 right, -1 left); EnemyStateMove plays the walk-back animation
     * while it differs from facingDirection, and a hurt or dying enemy moves away from its facing.
     */
    public int movingDirection;
    public BitmapTrail leftTrail;
    public BitmapTrail rightTrail;
    public BulletTrailMetaData leftTrailMetaData;
    public BulletTrailMetaData rightTrailMetaData;

    public boolean allowSpecialAttack;
    public boolean sendFlyingOnDie;

    public boolean critDamageOnly;

    public int hurtBigUpAnimId;
    public int hurtBigMidAnimId;

    public int hurtSmallUpAnimId;
    public int hurtSmallUp1AnimId;
    public int hurtSmallMid1AnimId;
    public int hurtSmallMidAnimId;

    /**
     * Both pools are rebuilt by initHurtAnimsEnemy and initHurtAnimsWeapon, so they match
     * whichever hurt animation set was loaded last.
     */
    public NumberPool<Integer> smallHurtPool;
    public NumberPool<Integer> bigHurtPool;

    /**
     * Null when dieAnimation is "-1"; isAnimPlaying, and through it isDead and onStateChanged,
     * recognise a death only by an id in this array.
     */
    public int[] dieAnimIds;
    public int dieAnimId;
    public int laughAnimId;

    /**
     * Filled from the four moveInScreen limit keys; the right limit is stored in
     * cameraFollowFactor and the bottom limit in boundsWidth.
     */
    public float moveInScreenLeftLimit;
    public float cameraFollowFactor;
    public float moveInScreenTopLimit;
    public float boundsWidth;
    public VFXData dieVfxData;

    /**
     * Parallel arrays from the nextAnim property: for each index i, receiving eventAnimIds[i] in
     * onStateChanged plays the animation text eventAnimNames[i].
     */
    public int[] eventAnimIds;
    public String[] eventAnimNames;
    public boolean ignoreDamageFromParent;
    /**
     * Latches to true the first time the enemy is on screen after groundContactTimer; only after
     * that can leaving the map rect hide it.
     */
    public boolean hasReachedScreen;
    public SkeletonResources skeletonResources;
    public boolean resetRotationOnDie;
    /**
     * Either 1 or -1, taken from the skeleton name; rotateAim multiplies every bone rotation step
     * by it.
     */
    public int skeletonDirectionSign;
    public BulletSpawner dieBulletSpawner;

    public String trailType;

    /**
     * Keys into the states dictionary; setState, isDead, isCrouching, flipAndSetState and the idle
     * check in updateEnemy compare currentState.id with them.
     */
    public static final int STATE_IDLE = 139;
    public static final int STATE_MOVE = 140;
    public static final int STATE_ATTACK = 8;
    public static final int STATE_HURT = 9;
    public static final int STATE_DIE = 141;
    public static final int STATE_LAUGH = 142;
    public boolean useStates;
    public int defaultAnimId;
    public boolean moveInScreenEnabled;
    public int slotDistanceType;
    public ArrayList<EnemyAnimationLoopInfo> attackLoops;

    /**
     * targetBones and the three float arrays below are parallel, one entry per skeleton bone whose
     * name contains "targetBone"; initTargetBones creates them, and all stay null when
     * rotateTargetBone is off or no such bone exists.
     */
    public boolean rotateTargetBone;
    public Bone[] targetBones;
    public float[] boneRotations;
    public float[] boneTargetAngles;
    public float[] boneRotationLerps;
    public boolean isSniper;
    public boolean lockX;
    public boolean lockY;
    public boolean chasePlayer;
    /**
     * Set by initPosition to -z/1000 for depths beyond 20 and to 0 otherwise; drawEntity scales
     * the camera's offset from parallaxAnchor by it.
     */
    public float parallaxFactor;
    public boolean patrol;
    public boolean ignoreEnemyBullet;
    public boolean ignoreBullet;
    public boolean hurtEnemyAndPlayer;
    public float explosiveDamage;
    public float vfxBoundsMultiplier;
    public boolean isHiddenCam = false;
    public Point startPosition;
    /**
     * Spawn position used as the fixed origin for parallax placement; no code in this class moves
     * it after construction.
     */
    private Point parallaxAnchor;
    public boolean hasExplosiveAnim;
    public float chaseRadius;
    /**
     * Mirrors velocity right after config loading; explodeOnDeath zeroes it together with
     * velocity.
     */
    public Point velocityCopy;

    /**
     * Loaded once and shared by all instances; getConfigString falls back to its attributes for
     * any key the map does not set.
     */
    public static ConfigrationAttributes defaultConfig;

    /**
     * Loads the shared defaults only on the first call; later calls return at once, so every
     * constructor can call it.
     */
    public static void loadStaticConfig() {
        if(defaultConfig!=null) return;
        defaultConfig = new ConfigrationAttributes("Configs/GameObjects/enemies/EnemyCustomAnim.csv");
    }

    public EnemyCustomAnim (SkeletonResources skeletonRes, EntityMapInfo spawnInfo)
    {
        super(432, spawnInfo);

        // loadConfig and the getConfig helpers read defaultConfig, so it has to exist before
        // anything below parses config.
        loadStaticConfig();
        BitmapCacher.loadDefaults();
        alertTimer = new Timer(5);
        // Two separate copies: startPosition later becomes the next path target, while
        // parallaxAnchor stays at the spawn point.
        startPosition = new Point(position);
        parallaxAnchor = new Point(position);
        // The skeleton must exist before the bounding-box bone, the collision shape, the config
        // and the initial animation can be set up.
        setSkeleton(skeletonRes);

        //bounding box bone of the skeleton
        childBone = animation.spineSkeleton.skeleton.findBone("boundingbox");
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        // Must come before the layer choice, the hidden-camera override and the warning marker
        // setup, which read hurtEnemyAndPlayer, isHiddenCam, showWarningIndicator and
        // warningLoopCount from it.
        loadConfig(spawnInfo.properties);
        // An enemy that shows its health gets a bar on its skeleton's hpBarBone.
        if (showHealthBar && animation.spineSkeleton.skeleton.findBone("hpBarBone") != null) {
            healthBar = new HealthBar(this, "small", position);
            healthBar.applyBarType();
        }
        // True when this skeleton defines the shared after-die animation; onStateChanged then
        // plays it after a death animation instead of hiding the enemy.
        hasExplosiveAnim = animation.spineSkeleton.skeleton.getData().findAnimation(PlatformService.idToString(Constants.EXPLOSIVE_OBJECT.afterDieAnim))!=null;
        if (hurtEnemyAndPlayer) {
            collision.setLayer("environmentalDamage");
        } else {
            collision.setLayer("enemyLayer");
        }

        // Sets scale, the initial animation, the spawn bounds and parallaxFactor; it runs after
        // loadConfig, so its bounds replace nothing read from config.
        initPosition(skeletonRes,spawnInfo);

        // isHiddenCam is read at the end of loadConfig, so this replaces whichever layer was
        // chosen just above; the 800 below also overrides the configured chaseRadius.
        if(isHiddenCam)
            collision.setLayer("ignoreCollisions");

        if (isHiddenCam) {
            chaseRadius =800;
        }
        if(showWarningIndicator)
        {
            missileIndicatorSkeleton = new SpineSkeleton(null, BitmapCacher.spineAtlas);
            if(warningLoopCount==null)
            {
                missileIndicatorSkeleton.setAnimation("missileIndicator",true);
            }
            else {
                missileIndicatorSkeleton.setAnimation("missileIndicator", Integer.parseInt(warningLoopCount));
            }
        }
        // One update and a bounds refresh give the collision shape its first pose before any frame
        // runs.
        animation.update();
        collision.refreshBounds();
        String hideCondition = spawnInfo.properties.get("hideCondition");
        if (hideCondition != null) {
            Utility.splitString(hideCondition,"\\|");
        }

        // The mixing property takes entries of the form "from,to,time" separated by "|", or
        // "all,time"; see applyMixing.
        if (spawnInfo.properties.containsKey("mixing")) {
            applyMixing(spawnInfo.properties.get("mixing"));
        }
        loadAttributes(defaultConfig);
        waitingForDeath = true;
        // initPosition stores only absolute scales, so the sign of the map's x scale lives on
        // here: a scale of -1.5 gives a skeleton scale of 1.5 and facingDirection -1.
        facingDirection = Utility.sign(spawnInfo.scale[0]);
        velocityCopy = new Point();
        // velocityCopy takes its value only after loadConfig has set velocity from config.
        velocityCopy.set(velocity);
        if (rotateTargetBone) {
            initTargetBones();
        }
        // Started at once; updateChaseState resets it when it finishes and only lets
        // hasReachedScreen become true once it reports not enabled.
        groundContactTimer = new Timer(0.5f);
        groundContactTimer.start();
        // This bitmap is shared by all instances. The first constructor that finds it null loads
        // it, and releaseResources() on any instance disposes it and sets it back to null.
        if(rayBitmap==null) {
            rayBitmap = new Bitmap("Images/lasers/anticipations/ray.png");
            rayBitmap.setPivot(1, 0);
        }
        // Remembers an enemy that enters from below; drawSkeletonOrWarning then keeps its marker
        // above the centre line instead of near the bottom edge.
        if(velocity.y<0 && showWarningIndicator) {
            startsBelowScreen = true;
        }
        attackSlots = new ArrayList<>();
        freeAttackSlots = new ArrayList<>();
        ViewGameplay.getInstance().addSelectableObject(this);
        z = 510;
    }

    @Override
    public void playDeathAnim()
    {
        if (this.currentState != null) {
            setState(9);
            states.get(9).onDamage(lastDamageInfo);
        }
    }

    @Override
    public void postUpdate()
    {
        super.postUpdate();
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.setFlipX(this.facingDirection == 1);
        if (collision != null) {
            collision.refreshBounds();
        }
        updateHitFlash();
    }

    @Override
    public void updateBounds() {
        if (this.collision != null) {
            left = collision.getMinX() - 20;
            right = collision.getMaxX() + 20;
            top = collision.getMinY() - 20;
            bottom = collision.getMaxY() + 20;
        } else if (this.animation != null) {
            left = position.x - this.animation.getWidth() / 2 - 20;
            right = position.x + this.animation.getWidth() / 2 + 20;
            top = position.y - this.animation.getHeight() / 2 - 20;
            bottom = position.y + this.animation.getHeight() / 2 + 20;
        }
    }

    @Override
    public boolean isSpecialAttackAllowed()
    {
        return allowSpecialAttack;
    }

    @Override
    public void updateEnemy()
    {
        // The movement logic runs only while health is above zero; updateChaseState and
        // updateTrailsAndVisuals at the end run on every call.
        if (health > 0) {
            // A state enemy leaves idle once the player comes within idle_LineOfSight.
            if (currentState != null && currentState.id == STATE_IDLE && Utility.distance(position, ViewGameplay.getPlayer().position) < idleLineOfSight) {
                setState(STATE_MOVE);
            }
            // While attacking, the attack animation is requested every frame and angle tracks the
            // player, offset by -90 degrees; no other movement happens.
            if (isAttacking) {
                animation.setAnimation(attackAnimId,false,1);
                angle=Utility.normalizeAngle((float)Utility.angleBetween(this.position, ViewGameplay.getPlayer().position)-90);
            } else {
                if (isAlertedToPoint) { //priority to go towards alert location
                    isOnPath = false;
                    // A step scale of 2 makes the detour twice as fast as returning to the path,
                    // which uses 1.
                    moveTowards(alertPoint, 2);
                    if (navNodes.size() == 0 || alertTimer.isFinished()) { //reached alert position
                        alertTimer.reset();
                        isAlertedToPoint = false;
                        if(this.path != null) {
                            startPosition = this.path.getNextPosition(this);
                            moveTowards(startPosition, 1); //set navnodes towards next path
                        }
                    }
                }

                // The clear-line test only runs while the player is in range, alive, not busy and
                // above zero health; otherwise the field keeps whatever value it had.
                if (isPlayerInRange() && !ViewGameplay.getPlayer().isDead && !ViewGameplay.getPlayer().isBusy() && ViewGameplay.getPlayer().health > 0) {
                    float talkDelay = 100;
                    // talkDelay is the sampling step in world units. At a distance of 450,
                    // loopCount is 4.5 and cells are tested at 100, 200 and 300; at 250 only the
                    // cell at 100 is tested; below 200 nothing is tested, so the line counts as
                    // clear.
                    float loopCount = Utility.distance(this.position, ViewGameplay.getPlayer().position) / talkDelay;
                    Point dirToPlayer = Utility.directionTo(this.position, ViewGameplay.getPlayer().position);
                    float lastX = this.position.x;
                    float lastY = this.position.y;
                    // This local shadows the field of the same name; the field is only ever set to
                    // true in this block and is cleared elsewhere.
                    boolean lineOfSightBlocked = false;
                    // walk towards the player in fixed steps and stop at the first blocked cell
                    for (int i = 1; i < loopCount - 1; i++) {
                        float x = this.position.x + dirToPlayer.x * (i * talkDelay);
                        float y = this.position.y + dirToPlayer.y * (i * talkDelay);

                        // Samples outside the polygon grid, or with no area polygon, are skipped.
                        int gridIndex = currentPolygon == null ? -1 : currentPolygon.getIndexAt(x, y);
                        // The left side of the || short-circuits, so a missing polygon never
                        // reaches the blockedNodes lookup; samples off the grid are skipped rather
                        // than treated as blocked.
                        if (gridIndex < 0 || gridIndex >= currentPolygon.blockedNodes.length) {
                            continue;
                        }
                        if (currentPolygon.blockedNodes[gridIndex]) {
                            lineOfSightBlocked = true;
                            break;
                        }

                    }
                    if (!lineOfSightBlocked) {
                        this.lineOfSightBlocked = true;
                    }
                }
                // Here the name refers to the field again: a pursuit ends when the player leaves
                // chaseRadius, and the enemy heads back to its next path point.
                if(!isPlayerInChaseRange() && lineOfSightBlocked){
                    if(this.path != null) {
                        startPosition = this.path.getNextPosition(this);
                    }
                    lineOfSightBlocked = false;
                }
                // Reset every frame so the doubled time scale of a pursuit lasts only as long as
                // the pursuit.
                animation.spineSkeleton.setTimeScale(1);
                if (lineOfSightBlocked) {
                    isAlertedToPoint = false;
                    alertTimer.reset();
                    isOnPath = false;
                    moveTowards(ViewGameplay.getPlayer().position, 2);
                    animation.spineSkeleton.setTimeScale(2);
                } else {
                    // An alert detour takes priority; otherwise, with no nav route left, the enemy
                    // attaches to its path once and moves by velocity along it, and with a route
                    // left it keeps walking that route back to startPosition.
                    if(!isAlertedToPoint) {
                        if (navNodes.size() == 0) {
                            if (this.path != null) {
                                if (!isOnPath) {
                                    isOnPath = true;
                                    this.path.attachEntity(this, -1); //update nearest point on path
                                }
                                moveByVelocity(); //move along path
                            }
                        } else {
                            moveTowards(startPosition, 1); //set navnodes towards next path
                        }
                    }
                }
            }


        }

        // These run even at zero health, so visibility, trails and the skeleton pose keep updating
        // during death.
        updateChaseState();
        updateTrailsAndVisuals();
    }

    /**
     * Any exception is printed and not rethrown, so animation and skeletonDirectionSign keep their
     * previous values when loading fails.
     */
    public void setSkeleton(SkeletonResources resources) {
        skeletonResources = resources;
        try {
            animation = new SkeletonAnimation(this, new SpineSkeleton(this, resources));
            animation.spineSkeleton.skeletonName = resources.skeletonName;
            skeletonDirectionSign = getSkeletonDirectionSign(animation.spineSkeleton.skeletonName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadConfig(DictionaryKeyValue<String, String> properties) {
        // --------------------------------------------------
        // Common config for enemies
        // --------------------------------------------------
        health = properties.containsKey("HP")?
                Float.parseFloat(properties.get("HP")):defaultConfig.defaultHealth;
        // maxHealth is taken from the starting health, whether it came from the HP property or
        // from the defaults.
        maxHealth  = health;
        damage = getConfigFloat("damage");
        isSolidBody = Boolean.parseBoolean(getConfigString("isSolidBody"));

        speed = properties.containsKey("speed")?
                Float.parseFloat(properties.get("speed")):defaultConfig.defaultSpeed;
        String velocityX = getConfigString("velocityX");
        // A comma list defines a velocity schedule: velocityX "3,-3" with velocityY "0,1",
        // velocityTimer "2,4" and velocityLerp "1,1" gives two sets. Each of the other three lists
        // needs at least as many entries as velocityX, or parsing throws.
        if (velocityX.contains(",")) {
            String[] velocityXArr = velocityX.split(",");
            String[] velocityYArr = getConfigString("velocityY").split(",");
            String[] velocityTimerArr = getConfigString("velocityTimer").split(",");
            String[] velocityLerpArr = getConfigString("velocityLerp").split(",");

            velocitySets = new ArrayList<>(velocityXArr.length);
            for (int i = 0; i < velocityXArr.length; i++) {
                VelocitySet velocitySet = new VelocitySet();
                velocitySet.velocityX = Float.parseFloat(velocityXArr[i]);
                velocitySet.velocityY = Float.parseFloat(velocityYArr[i]);
                velocitySet.duration = Float.parseFloat(velocityTimerArr[i]);
                velocitySet.lerp = Float.parseFloat(velocityLerpArr[i]);
                velocitySets.add(velocitySet);
            }
            velocitySetIndex= 0;
            // Only the first set is applied here, and velocityTimer starts with that set's
            // duration.
            this.velocity.x = velocitySets.get(velocitySetIndex).velocityX;
            this.velocity.y = velocitySets.get(velocitySetIndex).velocityY;
            float velocityLerp = velocitySets.get(velocitySetIndex).lerp;
            float velocityTimer = velocitySets.get(velocitySetIndex).duration;
            this.velocityTimer = new Timer(velocityTimer);
            this.velocityTimer.start();
        }
        else{
            this.velocity.x = Float.parseFloat(getConfigString("velocityX"));
            this.velocity.y = Float.parseFloat(getConfigString("velocityY"));
            float velocityLerp = Float.parseFloat(getConfigString("velocityLerp"));
        }
        isImmune = Boolean.parseBoolean(getConfigString("isImmune"));
        if(isImmune)
            ScoreManager.removeComboHit();
        patrol = Boolean.parseBoolean(getConfigString("patrol"));
        // A patrolling enemy takes its speed from the configured horizontal velocity, so a
        // velocityX of -4 gives speed 4.
        if(patrol)
            speed = Math.abs(velocity.x);
        isSniper = Boolean.parseBoolean(getConfigString("isSniper"));
        Boolean.parseBoolean(getConfigString("dontRotateWithParentBone"));
        // Either spelling of the key turns the flag on.
        ignoreBullet = Boolean.parseBoolean(getConfigString("ignoreBullet")) || Boolean.parseBoolean(getConfigString("ignoreBullets"));

        ignoreEnemyBullet = Boolean.parseBoolean(getConfigString("ignoreEnemyBullet"));
        hurtEnemyAndPlayer = Boolean.parseBoolean(getConfigString("hurtEnemyAndPlayer"));
        explosiveDamage = Float.parseFloat(getConfigString("explosiveDamage"));
        Boolean.parseBoolean(getConfigString("targetPlayer"));
        dashPlayer = Boolean.parseBoolean(getConfigString("dashPlayer"));
        Boolean.parseBoolean(getConfigString("ignoreParentBoneScale"));
        removeBulletSpawnerOnDie = Boolean.parseBoolean(getConfigString("removeBulletSpawnerOnDie"));
        shakeOnHurt = Boolean.parseBoolean(getConfigString("shakeOnHurt"));
        shakeOnHurtBig = Boolean.parseBoolean(getConfigString("shakeOnHurtBig"));
        ignoreDamageFromParent = Boolean.parseBoolean(getConfigString("ignoreDamageFromParent"));
        resetRotationOnDie = Boolean.parseBoolean(getConfigString("resetRotationOnDie"));
        showWarningIndicator = Boolean.parseBoolean(getConfigString("showWarningIndicator"));
        isBoss = Boolean.parseBoolean(getConfigString("isBoss"));
        // The key is read as "WarningLoopCount" with a capital W; when neither the map nor the
        // defaults define it, the result is null and the marker loops forever.
        warningLoopCount = getConfigString("WarningLoopCount");
        Boolean.parseBoolean(getConfigString("facePlayer"));
        chasePlayer = Boolean.parseBoolean(getConfigString("chasePlayer"));
        Boolean.parseBoolean(getConfigString("isAcidBody"));
        Boolean.parseBoolean(getConfigString("applyGravity"));
        maxVelocityY = Float.parseFloat(getConfigString("maxVelocityY"));
        gravity = Float.parseFloat(getConfigString("gravity"));
        Boolean.parseBoolean(getConfigString("spawnHealth"));
        String shootRadius = getConfigString("shootRadius");
        if (shootRadius.contains("-")) {
            String[] shootRadiusArray = shootRadius.split("-");
            float idleRadius = Float.parseFloat(shootRadiusArray[0]);
            int wakingUpAnimId = PlatformService.stringToId(shootRadiusArray[1]);
        } else {
            float shootRadius1 =Float.parseFloat(getConfigString("shootRadius"));
        }
        vfxBoundsMultiplier = Float.parseFloat(getConfigString("vfxBoundsMultiplier"));
        moveInScreenEnabled = Boolean.parseBoolean(getConfigString("moveInScreen"));
        rotateTargetBone = Boolean.parseBoolean(getConfigString("rotateTargetBone"));
        if (this.chasePlayer) {
            chaseRadius = 999;
            float chaseSpeed = Float.parseFloat(getConfigString("chasingSpeed"));
            int idleAnimId = PlatformService.random(360);
        }
        chaseRadius = Float.parseFloat(getConfigString("chaseRadius"));
        if (this.moveInScreenEnabled) {
            float chaseSpeed = Float.parseFloat(getConfigString("chasingSpeed"));
            float currentVelocityX = this.velocity.x;
            float currentVelocityY = this.velocity.y;
        }
        // A boss always deals 12 damage, whatever the damage key holds.
        if (this.isBoss) {
            damage = 12;
        }
        // getConfigFloat throws when the key is absent or not a number; here the failure is
        // swallowed, and printed only while Debug.showBounds is on.
        try {
            float rotate = getConfigFloat("fixedTargetBoneRotation");
        } catch (Exception ex) {
            if (Debug.showBounds) {
                ex.printStackTrace();
            }
        }

        moveInScreenLeftLimit = getConfigFloat("moveInScreenLeftLimit");
        cameraFollowFactor = getConfigFloat("moveInScreenRightLimit");
        moveInScreenTopLimit = getConfigFloat("moveInScreenTopLimit");
        boundsWidth = getConfigFloat("moveInScreenBottomLimit");
        dieAnimIds = null;
        critDamageOnly = Boolean.parseBoolean(getConfigString("critDmgOnly"));
        // "-1" means no death animation; otherwise a comma list such as "die,dieBack" becomes ids,
        // and explodeOnDeath picks one at random.
        String dieAnimation = getConfigString("dieAnimation");
        if (!dieAnimation.equals("-1")) {
            String[] animStr = dieAnimation.split(",");
            dieAnimIds = new int[animStr.length];
            for (int i = 0; i < dieAnimIds.length; i++) {
                dieAnimIds[i] = PlatformService.stringToId(animStr[i]);
            }
        }

        boolean visible = Boolean.parseBoolean(getConfigString("visible"));
        // This field is stored inverted. drawEntity() renders the skeleton, sniper ray and path only
        // while visible is false, so a config value of true leaves the entity undrawn.
        this.visible = !visible;
        // dieVfxData is also handed to the explosion spawned by the "explode" float switch
        // message.
        dieVfxData = VFXData.parseAdditive(getConfigString("dieVFXType"));
        // nextAnim holds "|"-separated pairs of "animation,animationToPlay"; an absent property
        // leaves both event arrays null.
        parseAnimationEvents(this.mapInfo.properties.get("nextAnim"));
        if (mapInfo.properties.containsKey("enemyToTint")) {
            enemyToTintNames = getConfigString("enemyToTint");
        }
        String trailEffect = getConfigString("trailEffect");
        // A null trailEffect leaves the enemy with no trails and trailsActive false.
        setTrailEffect(trailEffect);
        isHiddenCam = Boolean.parseBoolean(getConfigString("isHiddenCam"));
        // --------------------------------------------------
        // Loading extra configurations
        // --------------------------------------------------
        loadExtraConfig(properties);

    }
    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        if (enemyToTintNames != null) {
            String[] enemies = enemyToTintNames.split(",");
            enemiesToTint = new Enemy[enemies.length];
            for (int i = 0; i < enemies.length; i++) {
                String enemyID = enemies[i];
                Object entity = PolygonMap.entitiesByName.get(enemyID);
                enemiesToTint[i] = (Enemy) entity;
            }
        }

        String bulletSpawnerID = getConfigString("dieBulletSpawnerToActivate");
        // The literal text "null" in config means no spawner; otherwise explodeOnDeath moves this
        // spawner to the enemy and fires it.
        if (!bulletSpawnerID.equals("null")) {
            dieBulletSpawner = (BulletSpawner) PolygonMap.entitiesByName.get(bulletSpawnerID);
        }

        //SETUP STATES
        if (useStates) {
            states = new DictionaryKeyValue<>();
            states.put(STATE_IDLE, new EnemyStateIdle(STATE_IDLE, this));
            states.put(STATE_MOVE, new EnemyStateMove(STATE_MOVE, this));
            states.put(STATE_ATTACK, new EnemyStateAttack(STATE_ATTACK, this));
            states.put(STATE_HURT, new EnemyStateHurt(STATE_HURT, this));
            states.put(STATE_DIE, new EnemyStateDie(STATE_DIE, this));
            states.put(STATE_LAUGH, new EnemyStateLaugh(STATE_LAUGH, this));
            // A state enemy always starts in idle, and onEnter receives whatever previousState
            // holds at this point.
            currentState = states.get(STATE_IDLE);
            idleStateId = STATE_IDLE;
            currentState.onEnter(previousState);
        }


        float minY = position.y;
        animation.getHeight();
        getScaleY();


    }

    public final void loadExtraConfig(DictionaryKeyValue<String, String> props)
    {


        // Read here, after the state-independent config, and used by setupEntitiesToDraw to decide
        // whether to build the state machine.
        useStates = Boolean.parseBoolean(getConfigString("useStates"));

        //Idle Configs
        idleLineOfSight = getConfigFloat("idle_LineOfSight");

        //Move Configs
        float move_AreaX = getConfigFloat("move_AreaX");
        float move_StandLoop = getConfigFloat("move_StandLoop");

        //Attack Configs
        slotDistanceType = PlayerAttackSlot.parseDistanceType(getConfigString("slotDistanceType"));

        // tempCounter doubles as the pick-up marker: 1 means the enemy can be picked up, and
        // explodeOnDeath moves it to 2 when the pick-up animation starts.
        tempCounter = Boolean.parseBoolean(getConfigString("canBePickedUp")) ? 1 : 0;
        knockBackOnHit = Boolean.parseBoolean(getConfigString("knockBackOnHit"));

        // Entries with a loop count of 0 are dropped by parseLoopInfoList.
        attackLoops = parseLoopInfoList("attackLoopBehaviour");
        weaponType = getConfigString("weaponType");

        // "---" means no weapon: weaponType becomes null and the plain hurt animations load;
        // otherwise the weapon set loads and weaponDropLoops waits for restoreWeapon.
        if (!weaponType.equals("---"))
        {
            weaponHP = getConfigFloat("weaponHP");
            weaponDropDistanceType = PlayerAttackSlot.parseDistanceType(getConfigString("weaponDropSlotDistanceType"));
            initHurtAnimsWeapon();
            weaponDropLoops = parseLoopInfoList("weaponDropAttackLoopBehaviour");
        }
        else {
            weaponType = null;
            initHurtAnimsEnemy();
        }

        sendFlyingOnDie = Boolean.parseBoolean(getConfigString("sendFlyingOnDie"));
        allowSpecialAttack = Boolean.parseBoolean(getConfigString("allowSpecialAttack"));
        knockUpwards = Boolean.parseBoolean(getConfigString("knockUpwards"));
    }

    @Override
    public void updateHitFlash() {
        // Both timers are checked against entityTimeScale. When the flash ends, the map tint is
        // restored, or white if there is none, and the shake starts.
        if (shakeTimer.update(this.entityTimeScale)) {
            shakeTimer.reset();
        }
        updateDeathDelay();

        if (hitFlashTimer.update(this.entityTimeScale)) {
            hitFlashTimer.reset();
            if (mapInfo != null && mapInfo.color != null) {
                color.set(mapInfo.color[0], mapInfo.color[1], mapInfo.color[2], mapInfo.color[3]);
            } else {
                color.set(1, 1, 1, 1);
            }
            shakeTimer.start();
        }
    }

    @Override
    public void takeDamage(Entity obj, float dmg)
    {
        if (!isImmune) {
            if (ignoreDamageFromParent && obj != null && parent != null) {
                if (obj.uniqueId == parent.uniqueId) {
                    return;
                }
            }

            if (obj != null && obj.moveInScreen) {
                if (obj.bullet != null) {
                    // With critDamageOnly, only a piercing bullet does damage; any other bullet is
                    // sent signal 12 instead and the hit is dropped.
                    if (critDamageOnly && !obj.bullet.isPierce) {
                        obj.onChildEvent(12, this);
                        return;
                    }
                    if (ignoreEnemyBullet && (obj.bullet.bulletType == 2)){
                        return;
                    }
                    if (ignoreBullet) {
                        if (obj.bullet.bulletType == 1) {
                            return;
                        }
                    }
                }
            }
            super.takeDamage(obj, dmg);
        }
    }


    @Override
    public void playAnimation(String animToPlay) {
        if (animToPlay.contains("*")) {
            String[] newSet = animToPlay.split("\\*");
            animation.setAnimation(PlatformService.stringToId(newSet[0]), true, Integer.parseInt(newSet[1]));

        } else {
            animation.setAnimation(PlatformService.stringToId(animToPlay), true, -1);
        }
    }

    public PlayerAttackSlot findFreeAttackSlot()
    {
        if(attackSlots==null || attackSlots.size() == 0)
            return null;
        // Only the idle slot that is returned is disabled.
        // freeAttackSlots is reused between calls as a scratch list.
        freeAttackSlots.clear();
        Iterator<PlayerAttackSlot> iterator = attackSlots.iterator();
        while (iterator.hasNext())
        {
            PlayerAttackSlot slot = iterator.next();
            if (slot.getState()==PlayerAttackSlot.STATE_IDLE)
            {
                freeAttackSlots.add(slot);
            }
        }
        if (freeAttackSlots.size()>0) {
            // One idle slot is chosen at random, so several enemies asking in the same frame do
            // not all get the first free slot.
            int randomSlot = PlatformService.random(freeAttackSlots.size());
            PlayerAttackSlot chosenSlot = freeAttackSlots.get(randomSlot);
            chosenSlot.disable();
            return chosenSlot;
        }
        return null;
    }

    public final void updateChaseState() {


        // The timer is reset when it finishes; hasReachedScreen below is only set once the timer
        // no longer reports enabled.
        if (groundContactTimer.isFinished()) {
            groundContactTimer.reset();
        }

        // super.isInView is used on purpose, because this class's own isInView always reports the
        // screen rect as in view while the warning marker shows.
        if (!hasReachedScreen && super.isInView(PolygonMap.screenRect)) {
            if (!groundContactTimer.isEnabled()) {
                hasReachedScreen = true;
            }
        }
        // Once it has been on screen, an enemy that leaves the map rect is hidden; a child stays
        // visible for as long as its parent is still inside the map.
        if (hasReachedScreen && !Utility.isInside(this, PolygonMap.mapRect)) {
            if (parent != null) {
                if (!Utility.isInside(parent, PolygonMap.mapRect)) {
                    trailsActive = false;
                    setHidden(true);
                }
            } else {
                trailsActive = false;
                setHidden(true);
            }

        }

    }

    @Override
    public void onPlayerDamaged(Entity obj) {
        if (critDamageOnly && !isPierceBullet(obj)) {
            return;
        }

        if (shakeOnHurt && !isImmune) {
            if (shakeOnHurtBig) {
                setSlotAnim(obj, Constants.HURT_BIG_SHAKE);

            } else {
                onHitPlayer(obj);
            }
        }
    }

    public boolean isPlayerInChaseRange() {
        // Plain distance check; with isHiddenCam the constructor sets the radius to 800.
        return Utility.distance(this.position, ViewGameplay.getPlayer().position) < (this.chaseRadius);
    }

    public void restoreWeapon()
    {
        if (weaponType != null)
        {
            createWeapon( weaponType, weaponHP);
            initHurtAnimsEnemy();
            attackLoops = weaponDropLoops;
            weaponType = null;
            slotDistanceType = weaponDropDistanceType;
        }
    }

    public void clearAttackSlots()
    {
        attackSlots.clear();
    }

    @Override
    public boolean isDead()
    {
        if(useStates)
            return currentState.id == STATE_DIE;
       return isAnimPlaying(animation.currentAnimation);
    }


    public void releaseAttackSlot() {
        // Resets the slot's state before dropping the reference, so the slot can be handed to
        // another enemy.
        if (attackSlot != null)
            attackSlot.resetState();
        attackSlot = null;
    }

    @Override
    public void explodeOnDeath(Entity obj) {
        // The spawner is moved to the enemy's position before it fires, so the bullets start where
        // the enemy dies.
        if (dieBulletSpawner != null) {
            dieBulletSpawner.position.copyFrom(position);
            dieBulletSpawner.spawnOnEvent(name);
        }
        if (isBoss) {
            MusicManager.stopMusic();
            SoundManager.resumeAll();
            collision.setLayer("ignoreCollisions");
        }
        trailsActive = false;
        chasePlayer = false;
        // All velocity, chasing and moveInScreen are switched off before any of the early returns
        // below.
        velocityCopy.y = 0;
        velocityCopy.x = 0;
        velocity.y = 0;
        velocity.x = 0;
        moveInScreenEnabled = false;
        // A pick-up enemy, hit by a source that was not flipped and not by instant damage, plays
        // its pick-up animation instead of dying; tempCounter becomes 2, so this branch runs once,
        // and the slot is released and coins spawn.
        if (obj != null && !obj.wasFlipped && tempCounter == 1 && !lastDamageInfo.isInstant) {
            animation.setAnimation(pickUpAnimId, false, -1);
            tempCounter = 2;
            releaseAttackSlot();
            playDieSound();
            return;
        }

        // Off screen there is no death to show, so the enemy is just hidden.
        if (!Utility.isInside(this, PolygonMap.screenRect)) {
            trailsActive = false;
            setHidden(true);
            return;
        }

        // Turns a non-state enemy into a state enemy with a single die state, so the branch below
        // runs its death through that state.
        if (sendFlyingOnDie) {
            useStates = true;

            states = new DictionaryKeyValue<>();
            states.put(STATE_DIE, new EnemyStateDie(STATE_DIE, this));
            EnemyState state = states.get(STATE_DIE);
            state.onEnter((EnemyState) null);
            currentState = state;
        }

        setHidden(true, obj != null && obj.wasFlipped);
        // A state enemy goes to STATE_DIE; a non-state enemy plays a random death animation, or is
        // hidden when none is configured.
        if (currentState != null) {
            flipAndSetState(0);

        } else if (dieAnimIds != null) {
            if (resetRotationOnDie) {
                angle=0;
            }
            animation.setAnimation(dieAnimIds[PlatformService.random(dieAnimIds.length)], false, 1);
            playDieSound();
            healthBar = null;
            if (givesPowerUp) {
                spawnPowerUp();
            }
            // Children with typeId 353 are cast to BulletSpawner, then reset and hidden when
            // removeBulletSpawnerOnDie is set.
            if (children!=null&&removeBulletSpawnerOnDie) {
                Iterator<Entity> iterator = children.iterator();
                while (iterator.hasNext()) {
                    Entity child = iterator.next();
                    if (child.typeId == 353) {
                        BulletSpawner bulletSpawner = ((BulletSpawner) child);
                        bulletSpawner.resetAll();
                        trailsActive = false;
                        bulletSpawner.setHidden(true);
                    }
                }
            }
        } else {
            trailsActive = false;
            setHidden(true);
        }
    }

    @Override
    public boolean canBeDamaged() {
        return useStates;
    }


    @Override
    public boolean isCrouching()
    {
        return useStates && currentState.id==STATE_HURT;
    }



    public final void initTargetBones() {
        // Collects every bone whose name contains "targetBone" and gives each one a rotation lerp,
        // so rotateAim can turn them towards the player.
        ArrayList<Bone> boneArray = new ArrayList<>();
        for (Bone bone : animation.spineSkeleton.skeleton.getBones()) {

            if (bone.getData().getName().contains("targetBone")) {
                boneArray.add(bone);
            }
        }
        if (boneArray.size() >= 1) {
            // Two formats: "0.2" applies one lerp to all bones, while
            // "targetBoneA-0.1,targetBoneB-0.3" gives each named bone its own. The first entry
            // without a "-" ends parsing and wins, and -999 marks that no fixed value was found.
            String rotateLerps = getConfigString("rotateTargetBoneLerp");
            DictionaryKeyValue<String, Float> lerpMap = new DictionaryKeyValue<>();
            String[] lerpStr = rotateLerps.split(",");
            float fixedLerp = -999;
            for (int i = 0; i < lerpStr.length; i++) {
                String[] bonesAndLerps = lerpStr[i].split("-");
                if (bonesAndLerps.length == 1) {
                    fixedLerp = Float.parseFloat(bonesAndLerps[0]);
                    break;
                }
                lerpMap.put(bonesAndLerps[0], Float.parseFloat(bonesAndLerps[1]));
            }

            targetBones = new Bone[boneArray.size()];
            boneRotations = new float[targetBones.length];
            boneTargetAngles = new float[targetBones.length];
            boneRotationLerps = new float[targetBones.length];

            for (int i = 0; i < targetBones.length; i++) {
                targetBones[i] = boneArray.get(i);
                if (fixedLerp == -999) {
                    boneRotationLerps[i] = lerpMap.get(targetBones[i].getData().getName());
                } else {
                    boneRotationLerps[i] = fixedLerp;
                }
            }
        }
    }

    public final void mixAllAnimations(String timeStr) {
        // Sets the same mix time for every ordered pair, each animation with itself included, so n
        // animations produce n times n mix entries.
        float time = Float.parseFloat(timeStr);
        Array animations = animation.spineSkeleton.skeleton.getData().getAnimations();
        for (int i = 0; i < animations.size; i++) {
            com.esotericsoftware.spine.Animation from = (com.esotericsoftware.spine.Animation) animations.get(i);
            for (int j = 0; j < animations.size; j++) {
                com.esotericsoftware.spine.Animation to = (com.esotericsoftware.spine.Animation) animations.get(j);
                animation.spineSkeleton.setMixByName(from.getName(), to.getName(), time);
            }

        }
    }

    public void playDieSound() {
        // Its only effect is to spawn coins at the enemy's position; explodeOnDeath calls it on
        // both the pick-up path and the death-animation path.
        Coin.spawnCoins(position);
    }



    public final void parseAnimationEvents(String events) {
        // "walk,run|stand,idle*2" gives the ids of walk and stand paired with the texts "run" and
        // "idle*2"; each pair needs a comma, or indexing pair[1] throws.
        if(events==null) return;
        String[] eventsList = events.split("\\|"); //a,b|c,d|e,f
        eventAnimIds = new int[eventsList.length];
        eventAnimNames = new String[eventsList.length];
        for (int i = 0; i < eventsList.length; i++) {

            String[] pair = eventsList[i].split(",");
            eventAnimIds[i] = PlatformService.stringToId(pair[0]);
            eventAnimNames[i] = pair[1];
        }
    }

    public void tryAttachAttackSlot()
    {
        if (attackSlot!=null && attackSlot.eventCounter == PlayerAttackSlot.TYPE_ATTACK) {
            return;
        }
        PlayerAttackSlot bestSlot =  enemy.player.findSlot(this);
        if (attackSlot!=null&& attackSlot.eventCounter == PlayerAttackSlot.TYPE_WAITING && bestSlot == null) {
            return;
        }
        if(bestSlot == null) //In case not found, we get fall back slot
        bestSlot =  enemy.player.findFallbackSlot(this);
        releaseAttackSlot();
        setAttackSlot(bestSlot);
    }

    public final int getSkeletonDirectionSign(String fileName) {
        // A substring test, so any skeleton name containing either sequence gets -1.
        if(fileName.contains("bee") || fileName.contains("rat")) {
            return -1;
        } else {
            return 1;
        }
    }

    public final void initHurtAnimsEnemy() {
        hurtBigUpAnimId = PlatformService.stringToId("hurtBigUp");
        hurtBigMidAnimId = PlatformService.stringToId("hurtBigMid");
        hurtSmallUpAnimId = PlatformService.stringToId("hurtSmallUp");
        hurtSmallUp1AnimId = PlatformService.stringToId("hurtSmallUp1");
        hurtSmallMidAnimId = PlatformService.stringToId("hurtSmallMid");
        hurtSmallMid1AnimId = PlatformService.stringToId("hurtSmallMid1");
        getUpAnimId = PlatformService.stringToId("getUp");
        dieAnimId = PlatformService.stringToId("die");
        laughAnimId = PlatformService.stringToId("laugh");
        walkAnimId = PlatformService.stringToId("walk");
        standAnimId = PlatformService.stringToId("stand");
        // A parachute rider hangs in its stand animation.
        primaryAnimId = standAnimId;
        walkReverseAnimId = PlatformService.stringToId("walkReverse");

        Integer[] array1 = {hurtSmallUpAnimId, hurtSmallUp1AnimId, hurtSmallMid1AnimId, hurtSmallMidAnimId};
        smallHurtPool = new NumberPool<>(array1);
        Integer[] array2 = {hurtBigUpAnimId, hurtBigMidAnimId};
        bigHurtPool = new NumberPool<>(array2);
    }

    public final ArrayList parseLoopInfoList(String attribute)
    {
        ArrayList loopInfos = new ArrayList();
        String[] strArr = getConfigString(attribute).split(",");

        for(int i=0; i<strArr.length; i++)
        {
            EnemyAnimationLoopInfo loopInfo = new EnemyAnimationLoopInfo();
            String[] animCount = strArr[i].split("\\*");
            String anim = animCount[0].trim();
            String count = animCount[1].trim();

            loopInfo.parseName(anim);
            loopInfo.loopCount = Integer.parseInt(count);
            if (loopInfo.loopCount !=0) {
                loopInfos.add(loopInfo);
            }
        }

        return loopInfos;
    }



    public final void initHurtAnimsWeapon() {
        hurtBigUpAnimId = PlatformService.stringToId("weaponHurtBigMid");
        hurtBigMidAnimId = PlatformService.stringToId("weaponHurtBigUp");

        hurtSmallUpAnimId = PlatformService.stringToId("weaponHurtSmallUp");
        hurtSmallUp1AnimId = PlatformService.stringToId("weaponHurtSmallUp1");
        hurtSmallMidAnimId = PlatformService.stringToId("weaponHurtSmallMid");
        hurtSmallMid1AnimId = PlatformService.stringToId("weaponHurtSmallMid1");
        getUpAnimId = PlatformService.stringToId("getUp");
        dieAnimId = PlatformService.stringToId("die");
        laughAnimId = PlatformService.stringToId("weaponLaugh");
        walkAnimId = PlatformService.stringToId("weaponWalk");
        standAnimId = PlatformService.stringToId("weaponStand");
        walkReverseAnimId = PlatformService.stringToId("weaponWalkReverse");
        Integer[] array1 = {hurtSmallUpAnimId, hurtSmallUp1AnimId, hurtSmallMid1AnimId, hurtSmallMidAnimId};
        smallHurtPool = new NumberPool<>(array1);
        Integer[] array2 = {hurtBigUpAnimId, hurtBigMidAnimId};
        bigHurtPool = new NumberPool<>(array2);
    }

    public final String getConfigString(String attribute)
    {
        return mapInfo.properties.getOrDefault(attribute, defaultConfig.attributes.get(attribute));
    }

    public void updateTrailsAndVisuals() {
        // Called at the end of each updateEnemy: root scale and the animation update come before
        // the collision refresh, so the bounds follow the new pose.
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.update();
        if (collision != null) {
            collision.refreshBounds();
        }

        // The warning marker only animates while the enemy is off screen, using the screen check
        // that ignores this class's override.
        if(this.showWarningIndicator && !super.isInView(PolygonMap.screenRect))
        {
            missileIndicatorSkeleton.update();
        }
        // On the first update the trails are set up again with a starting alpha of 0.15 that steps
        // by 0.009, replacing what setTrailEffect set up.
        if (!trailsInitialized) {
            trailsInitialized = true;
            if (leftTrail != null) {
                leftTrail.init(leftTrailMetaData, this);
                leftTrail.alphaStart = 0.15f;
                leftTrail.alphaStep = 0.009f;
            }
            if (rightTrail != null) {
                rightTrail.init(rightTrailMetaData, this);
                rightTrail.alphaStart = 0.15f;
                rightTrail.alphaStep = 0.009f;
            }
        }
        if (leftTrail != null) {
            leftTrail.update();
        }
        if (rightTrail != null) {
            rightTrail.update();
        }
    }


    public final float getConfigFloat(String attribute) {
        // Same lookup as getConfigString, but parsed as a float, so a missing or non-numeric value
        // throws.
        return Float.parseFloat(mapInfo.properties.getOrDefault(attribute, defaultConfig.attributes.get(attribute)));
    }


    public final void applyMixing(String mixings) {
        // Entries of "from,to,time" set one mix each; an "all,time" entry mixes every pair and
        // stops processing any later entries; any other shape reports an error naming this entity
        // and carries on.
        String[] mixing = mixings.split("\\|");
        for (int i = 0; i < mixing.length; i++) {
            String[] values = mixing[i].split(",");
            if (values.length == 3) {
                animation.spineSkeleton.setMixByName(values[0], values[1], Float.parseFloat(values[2]));
            } else if (values.length == 2 && values[0].equals("all")) {
                mixAllAnimations(values[1]);
                return;
            } else {
                GameError.showError("Error in Mixing: " + name);
            }
        }
    }

    public final void setTrailEffect(String trailEffect) {

        if (trailEffect != null) {
            BitmapCacher.loadTrails();
            this.trailsActive = true;
            String[] data = trailEffect.split(",");
            String[] boneNames = data[0].split("-");
            trailType = data[1];
            int trailDelay = Integer.parseInt(data[2]);
            int trailLength = Integer.parseInt(data[3]);

            if (!trailType.equals("fireTrail")) {
                if (boneNames.length == 2) {
                    leftTrail = new BitmapTrail();
                    rightTrail = new BitmapTrail();

                    leftTrailMetaData = new BulletTrailMetaData(trailType, this, 3, 0, animation.spineSkeleton.skeleton.findBone(boneNames[0]), 6, 150);
                    rightTrailMetaData = new BulletTrailMetaData(trailType, this, 3, 0, animation.spineSkeleton.skeleton.findBone(boneNames[1]), 6, 150);

                    leftTrail.init(leftTrailMetaData, this);
                    rightTrail.init(rightTrailMetaData, this);
                }
            }
        }
    }

    @Override
    public void rotateAim() {
        for (int i = 0; i < targetBones.length; i++) {
            float targetAngle = EnemyUtils.getAngleTo(enemy, targetBones[i]);
            boneTargetAngles[i] = Utility.normalizeAngle(targetAngle);
            boneRotations[i] = Utility.normalizeAngle(-targetBones[i].getWorldRotationX());

            float deltaAngle = Utility.normalizeAngle(Utility.lerpAngle(boneRotations[i], boneTargetAngles[i], boneRotationLerps[i]) - boneRotations[i]);
            if (animation.spineSkeleton.skeleton.getFlipX()) {
                deltaAngle = deltaAngle * (skeletonDirectionSign * -1);
            } else {
                deltaAngle = deltaAngle * (skeletonDirectionSign * 1);
            }
            targetBones[i].setRotation(targetBones[i].getRotation() + deltaAngle);
        }
    }

    public final boolean isPierceBullet(Entity obj) {
        if (obj != null && obj.bullet != null) {
            Bullet bullet = obj.bullet;
            if (bullet.isPierce) {
                return true;
            }
        }
        return false;
    }

    public final void drawSkeletonOrWarning(PolygonSpriteBatch skeletonBatch, Point cameraSkeleton)
    {
        if(showWarningIndicator && !super.isInView(PolygonMap.screenRect))
        {
            //Draw Warning
            Point position = this.position;

            float resultPositionX = position.x;
            float resultPositionY = position.y;
            float marginWidthRatio = 0.10f;
            float leftLimit = CameraController.getLeft() + (CameraController.getWidth() * marginWidthRatio);
            float rightLimit = CameraController.getRight() - (CameraController.getWidth() * marginWidthRatio);

            float marginHeightRatio = 0.10f;
            float bottomLimit = CameraController.getBottom() + (CameraController.getHeight() * marginHeightRatio);
            if(startsBelowScreen)
            {
                bottomLimit = CameraController.getCenterY() + (CameraController.getHeight() * 0.20f);
            }
            float topLimit = CameraController.getTop() - (CameraController.getHeight() * marginHeightRatio);
            resultPositionX = Utility.clamp(leftLimit,rightLimit,resultPositionX);
            resultPositionY = Utility.clamp(bottomLimit,topLimit,resultPositionY);
            missileIndicatorSkeleton.skeleton.setPosition(resultPositionX, resultPositionY);

            SpineSkeleton.draw(skeletonBatch, missileIndicatorSkeleton.skeleton, cameraSkeleton);
        }
        else {
            showWarningIndicator = false;
            EnemyUtils.draw(this, skeletonBatch, cameraSkeleton);
        }


    }

    public final boolean isAnimPlaying(int animIndex) {
        // Tests whether the given animation id is one of the configured death animations; the
        // answer is always false when none are configured.
        if (dieAnimIds == null) {
            return false;
        }

        for (int i = 0; i < dieAnimIds.length; i++) {
            if (animIndex == dieAnimIds[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void translate(float dx, float dy, float da, float pX, float pY) {
        storePreviousPosition();
        position.x += dx;
        position.y += dy;

        float tX = position.x;
        float tY = position.y;

        tX = Utility.rotatePointX(parent.position.x, parent.position.y, tX, tY, pX, pY);
        tY = Utility.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, pX, pY);

        float currentPositionX = position.x;
        float currentPositionY = position.y;

        currentPositionX = currentPositionX + (tX - currentPositionX);
        currentPositionY = currentPositionY + (tY - currentPositionY);
        position.x = currentPositionX;
        position.y = currentPositionY;

        this.angle += da;
        if (PolygonMap.getInstance() != null && gameObject != null) {
            PolygonMap.getInstance().entityGrid.updateEntity(this);
        }

        updateChildrenPosition();
    }

    @Override
    public void releaseResources()
    {
        // isDisposed is set before super.releaseResources() and cleared after it, so a nested call during
        // super.releaseResources() returns at once.
        if(isDisposed)
            return;
        //Bitmap
        if(rayBitmap!=null)
            rayBitmap.dispose();
        rayBitmap = null;

        //Trail
        if(leftTrail!=null)
            leftTrail.deallocate();
        leftTrail=null;

        if(leftTrailMetaData!=null)
            leftTrailMetaData.deallocate();
        leftTrailMetaData = null;

        if(rightTrailMetaData!=null)
            rightTrailMetaData.deallocate();
        rightTrailMetaData = null;
        if(rightTrail!=null)
            rightTrail.deallocate();
        rightTrail = null;

        isDisposed = true;
        if(animation!=null)
            animation.deallocate();
        animation=null;
        if(skeletonResources != null)
        {
            skeletonResources.dispose();
        }
        skeletonResources = null;
        if(startPosition!=null)
            startPosition.dispose();
        startPosition = null;
        if(parallaxAnchor!=null)
            parallaxAnchor.dispose();
        parallaxAnchor = null;
        if(collision!=null)
            collision.dispose();
        collision=null;

        super.releaseResources();
        isDisposed = false;
    }

    @Override
    public void drawDebug(PolygonSpriteBatch skeletonBatch, Point pointCamera)
    {
        if (trailsActive) {
            if (leftTrail != null) {
                leftTrail.draw(skeletonBatch, pointCamera);
            }
            if (rightTrail != null) {
                rightTrail.draw(skeletonBatch, pointCamera);
            }
        }
    }

    @Override
    public void drawChildLinks(Entity currentFirstEntity)
    {
        super.drawChildLinks(currentFirstEntity);
        if (enemiesToTint != null && enemiesToTint.length > 0) {
            for (int i = 0; i < enemiesToTint.length; i++) {
                enemiesToTint[i].drawChildLinks(currentFirstEntity);
            }
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch skeletonBatch, Point pointCamera)
    {
        if (!lineOfSightBlocked) {
            range.draw(skeletonBatch, pointCamera, new Color(0,1,0,1));
        } else {
            range.draw(skeletonBatch, pointCamera, new Color(1,0,0,19));
        }
        // A dash enemy aims once, on its first drawn frame: angle 0 gives the velocity (1, -0),
        // and facing -1 adds 180 degrees first; isFacingSet keeps the direction fixed after that.
        if (!visible && dashPlayer && !isFacingSet) {
            angle = EnemyUtils.getAngleTo(this, ViewGameplay.getPlayer().targetPoint);

            if (facingDirection == -1) {
                angle += 180;
            }
            velocity.x = Utility.cos(angle);
            velocity.y = -(Utility.sin(angle));
            isFacingSet = true;
        }
        //Draw line
        if (isSniper && rayBitmap != null && !visible) {
            // The sniper ray starts at the first target bone, is 25 high, as long as the distance
            // to the player and rotated towards them.
            if (targetBones != null && targetBones[0] != null) {
                Bitmap.draw(skeletonBatch, rayBitmap, targetBones[0].getWorldX(), targetBones[0].getWorldY() - rayBitmap.getWidth() / 2, -1, -1, (int) Utility.distance(this.position, ViewGameplay.playerQuery.getPlayer().position), 25, 0f, rayBitmap.getWidth() / 2, (float) Utility.angleBetween(this.position, ViewGameplay.playerQuery.getPlayer().position), 1f, 1f, pointCamera);
            }
        }
        if (!visible) {
            // Parallax placement: with z 500 the factor is -0.5, so an anchor x of 1000 under a
            // camera centre of 1400 puts the skeleton at 1000 + 400 * -0.5 = 800. lockX or lockY
            // pins that axis to the anchor.
            float translateX = CameraController.getCenterX() - parallaxAnchor.x;
            float translateY = CameraController.getCenterY() - parallaxAnchor.y;
            translateX *= (lockX) ? 0 : parallaxFactor;
            translateY *= (lockY) ? 0 : parallaxFactor;
            animation.spineSkeleton.skeleton.setX(parallaxAnchor.x + translateX);
            animation.spineSkeleton.skeleton.setY(parallaxAnchor.y + translateY);
            drawSkeletonOrWarning(skeletonBatch, pointCamera);
            if (healthBar != null) {
                healthBar.render(skeletonBatch, pointCamera);
            }
            drawDebugLines(skeletonBatch, pointCamera);

            if (this.path != null) {
                this.path.draw(skeletonBatch, pointCamera);
            }
        }

        // Registration is repeated on every draw of an enemy that has either trail.
        if (leftTrail != null || rightTrail != null) {
            CustomBulletManager.getInstance().register(this);
        }

        if (Debug.logEnabled) {
            debugLines.add("hurtEnemiesAndPlayer: " + hurtEnemyAndPlayer);
        }

        if (Debug.showBounds) {
            if(lineOfSightBlocked){
                Bitmap.drawLine(skeletonBatch,this.position.x,this.position.y, ViewGameplay.getPlayer().position.x,ViewGameplay.getPlayer().position.y,5,0,255,0,255,pointCamera);
            }
            if(navNodes != null && Debug.showBounds)
            {
                Bitmap.drawString(skeletonBatch, "Index = "+spawnAnimId, this.position.x, this.position.y, pointCamera);

                for(int i=0; i<navNodes.size()-1; i++)
                    Bitmap.drawLine(skeletonBatch,
                            navNodes.get(i).gridX, navNodes.get(i).gridY,
                            navNodes.get(i+1).gridX, navNodes.get(i+1).gridY,
                            5,255,255,255,255,
                            pointCamera);
            }

            Bitmap.drawCircle(skeletonBatch,position,this.chaseRadius,2,50,255,0,255,255,pointCamera);
            if(idleLineOfSight > 0 && currentState!=null && currentState.id == STATE_IDLE)
                Bitmap.drawCircle(skeletonBatch, position, idleLineOfSight, 2, 50, 100,0,255,255, pointCamera);

            if(Debug.showSlotInfo && this.attackSlot != null)
                Bitmap.drawStringScaled(skeletonBatch, "slot: "+attackSlot.name, position.x-pointCamera.x-50, position.y-pointCamera.y+50, 1);

        }
    }


    @Override
    public void flipAndSetState(int id) {
        // The id is ignored: every call sends the enemy to STATE_DIE, unless it is already there.
        if (currentState.id == STATE_DIE) {
            return;
        }
        setState(STATE_DIE);
    }

    public final int findEventAnimIndex(int animID) {
        // Returns the first matching index, or -1 when no nextAnim events are configured.
        if (eventAnimIds == null) return -1;
        for (int i = 0; i < eventAnimIds.length; i++) {
            if (eventAnimIds[i] == animID)
                return i;

        }
        return -1;
    }

    public final PlayerWeapon createWeapon(String animName, float direction) {
        // The weapon spawns at the enemy's x with a second height of position.y plus half the
        // scaled animation height, and is registered in the map under a fresh unique name.
        int animId = PlatformService.stringToId(animName);
        PlayerWeapon weapon = new PlayerWeapon(position.x, position.y, position.y + ((animation.getHeight() * getScaleY()) / 2), animName, animId, direction);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), weapon, "playerWeapon." + PlatformService.uniqueId());
        return weapon;
    }

    public final void initPosition(SkeletonResources resources, EntityMapInfo spawnInfo) {
        // Only absolute scales are applied here; the constructor takes facing from the sign.
        setScaleXY(Math.abs(spawnInfo.scale[0]), Math.abs(spawnInfo.scale[1]));
        lockX = spawnInfo.properties.getOrDefault("lockX", "false").equals("true");
        lockY = spawnInfo.properties.getOrDefault("lockY", "false").equals("true");

        setInitialAnim(resources, spawnInfo);

        Array slots = animation.spineSkeleton.skeleton.getSlots();
        for (int i = 0; i < slots.size; i++) {
            if (((Slot) slots.get(i)).getData().getBlendMode() == BlendMode.additive) {
                hasAdditiveBlend = true;
                break;
            }
        }

        animWidth = animation.getWidth();
        animHeight = animation.getHeight();

        // The spawn bounds are half the scaled animation size around the map position, before any
        // depth widening.
        left = spawnInfo.position[0] - ((animWidth / 2) * Math.abs(spawnInfo.scale[0]));
        right = spawnInfo.position[0] + ((animWidth / 2) * Math.abs(spawnInfo.scale[0]));
        top = spawnInfo.position[1] - ((animHeight / 2) * Math.abs(spawnInfo.scale[1]));
        bottom = spawnInfo.position[1] + ((animHeight / 2) * Math.abs(spawnInfo.scale[1]));

        if (spawnInfo.properties.containsKey("moveWithPlayer")) {
            // Writes the override into spawnInfo.position, so the depth math below uses it as
            // well.
            spawnInfo.position[2] = Float.parseFloat(spawnInfo.properties.get("moveWithPlayer"));
            position.z = spawnInfo.position[2];
        }

        // Deeper layers get wider bounds, scaled by z/(1000 - z): at z 250 the factor is 1/3, so
        // left moves out by a third of half of (screenWidth * 2.2 + scaled width).
        if (Math.abs(spawnInfo.position[2]) <= 1000) {
            left -= (Math.abs(spawnInfo.position[2]) / (1000 - Math.abs(spawnInfo.position[2])) * (GameManager.screenWidth * 2.2f + (animation.getWidth() * getScaleX()))) / 2;
            right += (Math.abs(spawnInfo.position[2]) / (1000 - Math.abs(spawnInfo.position[2])) * (GameManager.screenWidth * 2.2f + (animation.getWidth() * getScaleX()))) / 2;
            top -= (Math.abs(spawnInfo.position[2]) / (1000 - Math.abs(spawnInfo.position[2])) * (GameManager.screenHeight * 2.2f + (animation.getHeight() * getScaleY()))) / 2;
            bottom += (Math.abs(spawnInfo.position[2]) / (1000 - Math.abs(spawnInfo.position[2])) * (GameManager.screenHeight * 2.2f + (animation.getHeight() * getScaleY()))) / 2;
        }

        // Depths within 20 of zero get no parallax; z 200 gives a factor of -0.2.
        if (Math.abs(spawnInfo.position[2]) > 20) {
            parallaxFactor = -spawnInfo.position[2] / 1000;
        } else {
            parallaxFactor = 0;
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch skeletonBatch, Point pointCamera)
    {
        if (currentState != null) {
            currentState.draw(skeletonBatch, pointCamera);
        }
    }


    @Override
    public void onStateChanged(int state) {
        int animIndex = findEventAnimIndex(state);

        if (animIndex != -1) {
            playAnimation(eventAnimNames[animIndex]);
        }
        if(state == attackAnimId)
        {
            isAttacking=false;
            if(this.path !=null)
            {
                this.startPosition = path.getNextPosition(this);
            }
            lineOfSightBlocked = false;
            animation.setAnimation(defaultAnimId,false,-1);
            ViewGameplay.getPlayer().takeDamageFrom(this,999);
        }
        if (isAnimPlaying(state)) {

            if(hasExplosiveAnim && !moveInScreenEnabled)
            {
                collision = null;
                animation.setAnimation(Constants.EXPLOSIVE_OBJECT.afterDieAnim,false,-1);
            }
            else {
                this.clearParentReference();
                trailsActive = false;
                setHidden(true);
            }
            targetBones = null;
        }
    }

    @Override
    public void onParticleFX(ParticleFX particleFX) {
        if (particleFX != null) {
            particleFX.mirrored = vfxBoundsMultiplier;
        }
    }

    @Override
    public float[] getFloatArray(String key) {
        int index = 0;
        while (!collision.spine.getBounds().getBoundingBoxes().get(index).getName().equals(key)) index++;
        FloatArray polygon = (FloatArray) collision.spine.getBounds().getPolygons().get(index);
        float[] vertices = new float[polygon.size];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = polygon.get(i);
        }
        return vertices;
    }

    @Override
    public void onIntFloat(int val, float range) {
        shouldFlip = false;
        tempCounter = 5;
        velocity.y = -10;
        velocity.x = 5;
        scaleConfig = -val;
    }

    @Override
    public void playEventAnimation(String animToPlay) {
        playAnimation(animToPlay);
    }

    @Override
    public boolean isInView(Rect rect) {
        if (showWarningIndicator) {
            if(rect.id == PolygonMap.screenRect.id)
                return true;
        }
        return super.isInView(rect);
    }

    public final void moveTowards(Point target, float deltaTime) {
        // Acts only inside an area polygon. When both cells are inside the grid and not blocked,
        // the route is searched again and steering restarts at index 1. Otherwise any existing
        // route is followed. Nodes before the last are reached within speed units; at the last
        // node the enemy steers to the target itself, and once within speed it clears the route
        // and returns without moving.
        if (currentPolygon != null) { //Area Polygon

            int currentGridIndex = currentPolygon.getIndexAt(this.position.x, this.position.y);
            int targetGridIndex = currentPolygon.getIndexAt(target.x, target.y);
            boolean createNewPath = (currentGridIndex >= currentPolygon.pathNodes.length || currentGridIndex < 0 ||
                    currentPolygon.blockedNodes[currentGridIndex]
                    || targetGridIndex >= currentPolygon.pathNodes.length || targetGridIndex < 0 ||
                    currentPolygon.blockedNodes[targetGridIndex]);
            if (!createNewPath || navNodes.size() != 0) {
                if (!createNewPath) {
                    spawnAnimId = 1;
                    navNodes = currentPolygon.pathFinder.findPath(navNodes, currentPolygon.pathFinder.nodes[currentGridIndex], currentPolygon.pathFinder.nodes[targetGridIndex]);
                }

                Point dir = Point.ZERO;
                if (navNodes != null && navNodes.size() > 0) {
                    if (spawnAnimId < navNodes.size() - 1) {
                        dir = Utility.directionTo(this.position, new Point(navNodes.get(spawnAnimId).gridX, navNodes.get(spawnAnimId).gridY));
                        if (Utility.distance(this.position.x, this.position.y, navNodes.get(spawnAnimId).gridX, navNodes.get(spawnAnimId).gridY) < speed) {
                            spawnAnimId = spawnAnimId + 1;
                        }
                    } else if (spawnAnimId == navNodes.size() - 1 || navNodes.size() == 1) {
                        dir = Utility.directionTo(this.position, target);
                        if (Utility.distance(this.position, target) < speed) {
                            spawnAnimId = 1;
                            navNodes.clear();
                            return;
                        }
                    }
                }
                this.position.x += dir.x * speed * deltaTime;
                this.position.y += dir.y * speed * deltaTime;
                if (isHiddenCam) {
                    float angleDiff;
                    // A direction of (0, -1) gives a target angle of 0 and (1, 0) gives -90,
                    // before normalising; angle moves 10% of the way there on each call.
                    angleDiff = 0 - (float) Math.toDegrees(Math.atan2(dir.x, -dir.y));

                    angleDiff = Utility.lerpAngle(angle, angleDiff, 0.1f);
                    angleDiff = Utility.normalizeAngle(angleDiff);
                    // A moving parent is rotated only during a pursuit and only strictly inside
                    // its angle limits. Every game object is then sent signal 625, which in this
                    // class sends an enemy to the player's position.
                    if (parent instanceof DecorationPolygonMoving && (lineOfSightBlocked && angleDiff > (((DecorationPolygonMoving) parent).minAngle) && angleDiff < (((DecorationPolygonMoving) parent).maxAngle))) {
                            parent.angle = angleDiff;
                            angle = Utility.normalizeAngle(angleDiff);
                            ArrayList<GameObject> gameObjects = PolygonMap.getInstance().getGameObjects();
                            for (int i = 0; i < gameObjects.count(); i++) {
                                gameObjects.get(i).onChildEvent(625, this);
                            }
                    }
                } else {
                    angle = Utility.lerpAngle(angle, 0 - (float) Math.toDegrees(Math.atan2(dir.x, -dir.y)), 0.1f);
                    angle = Utility.normalizeAngle(angle);
                }
            }
        }
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void resetAll() {

    }


    @Override
    public void addAttackSlot(PlayerAttackSlot attackSlot)
    {
        attackSlots.add(attackSlot);
    }

    @Override
    public void onChildEvent(int signal,Entity obj)
    {
        super.onChildEvent(signal,obj);
        if(speed<=0)
            return;
        // Signal 624 sends the enemy towards the sender. With a grid, the point becomes a random
        // unblocked neighbour cell of the sender's cell; without one it stays the sender's own
        // position object and follows it. The detour timer is reset to 5.
        if (signal == 624) {
            VFX.spawnOnPointAtScale(PlatformService.stringToId("exclamationSign"), animation.spineSkeleton.skeleton.getRootBone(), true, 1, 3f, this);
            isAlertedToPoint = true;
            alertPoint = obj.position;
            if (this.currentPolygon != null){
                int alertPointIndex = this.currentPolygon.getIndexAt(alertPoint.x, alertPoint.y);
                ArrayList<NodeV2> onGrid = currentPolygon.pathFinder.getNeighbours(currentPolygon.pathFinder.nodes[alertPointIndex]);
                onGrid = currentPolygon.pathFinder.removeBlocked(onGrid, this.currentPolygon);
                int sizeOfOnGrd = onGrid.size();
                int randomGridNode = PlatformService.random(sizeOfOnGrd);
                if (sizeOfOnGrd > 0) {
                    alertPoint = new Point(onGrid.get(randomGridNode).gridX, onGrid.get(randomGridNode).gridY);
                }
            }
            alertTimer.reset(5);
            alertTimer.start();
        }
        else if (signal == 625){
            VFX.spawnOnPointAtScale(PlatformService.stringToId("exclamationSign"), animation.spineSkeleton.skeleton.getRootBone(), true, 1, 3f, this);
            isAlertedToPoint = true;
            alertPoint = ViewGameplay.getPlayer().position;
            alertTimer.reset(2.5f);
            alertTimer.start();
        }
    }

    public void setInitialAnim(SkeletonResources resources,EntityMapInfo mapInfo) {
        // "animToSet" defaults to "stand" and may carry "*loops". A name the skeleton rejects
        // falls back to "default"; if that is rejected too, no animation is set. defaultAnimId
        // keeps the requested id in either case.
        String defaultAnimString = mapInfo.properties.getOrDefault("animToSet", "stand");
        int defaultAnimLoop;
        if (defaultAnimString.contains("*")) {
            String[] animData = defaultAnimString.split("\\*");
            defaultAnimString = animData[0];
            defaultAnimLoop = Integer.parseInt(animData[1]);
        } else {
            defaultAnimLoop = -1;
        }
        try{
            defaultAnimId = PlatformService.stringToId(defaultAnimString);
            animation.setAnimation(defaultAnimId, false, defaultAnimLoop);
        }
        catch (IllegalArgumentException illegalArgumentException) {
            try {
                animation.setAnimation(PlatformService.stringToId("default"), false, defaultAnimLoop);
            }
            catch (IllegalArgumentException defaultAnimException) {
            }
        }
    }


    @Override
    public void onEvent(int eventId, float value)
    {
        tempCounter = 4;
        scaleConfig = eventId;
        states = null;
        useStates = false;
        velocity.x =50;
        velocity.y=3;
        collision.setLayer("playerLayer");
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float alpha, String eventName)
    {
        if (trackIndex == 56) {
            isImmune = true;
        } else if (trackIndex == 57) {
            isImmune = false;
        } else if (trackIndex == 44 || trackIndex == 45) {
        } else if( eventName.contains("trailEffect")) {
            //Do nothing
        } else {
            super.onAnimationSpineEvent( trackIndex, alpha, eventName);
            if (trackIndex == 6969) {
                playEventAnimation(eventName);
            }
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 sw, String key, float value)
    {
        if (key.equalsIgnoreCase("visible")) {
            // Value 1 stores false, which means the enemy is drawn, because visible is stored
            // inverted.
            this.visible = (value == 1) ? false : true;
        } else if (key.equalsIgnoreCase("speed")) {
            this.speed = value;
        } else if (key.equalsIgnoreCase("idle_LineOfSight")) {
            this.idleLineOfSight = value;
        } else if (key.equalsIgnoreCase("isImmune")) {
            this.isImmune = value == 1;
        } else if (key.equalsIgnoreCase("takeDamage")) {
            takeDamageFrom(this, value);
        } else if (key.equalsIgnoreCase("explode")) {
            // Only an enemy that hurts both sides spawns a damaging explosion sized to its
            // animation; in every case the enemy then deals 999 damage to itself.
            if (hurtEnemyAndPlayer) {
                ExplosionFrame explosionFrame = new ExplosionFrame();
                explosionFrame.spawn(this.position, animation.getWidth(), animation.getHeight(), "playerExplosion", explosiveDamage, dieVfxData, 1);
            }
            takeDamageFrom(this, 999);
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String key, String value)
    {
        if (key.equalsIgnoreCase("visible")) {
            this.visible = !(value.equalsIgnoreCase("true"));
        } else if (key.equalsIgnoreCase("defaultAnim")) {
            // Only changes the stored property, which setInitialAnim reads; the running animation
            // is left alone.
            mapInfo.properties.put("animToSet", value);
        } else if (key.equals("animToSet")) {
            if (isAnimPlaying(animation.currentAnimation)) {
                return;
            }
            playAnimation(value);
        } else if (key.equalsIgnoreCase("isImmune")) {
            this.isImmune = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("ignoreBullets")) {
            this.ignoreBullet = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("explode")) {

            takeDamageFrom(this, 999);
        }
    }

    @Override
    public void onGameObjectHit(GameObject gameObject) {
        int id = gameObject.typeId;
        // Touching the player while pursuing starts the attack; its end deals the damage. Where the
        // player has attack slots, an enemy that holds one attacks through its attack state
        // instead, whose swing (event 10 starts activeTimer) hits the player it touches once.
        if (id == 100 && lineOfSightBlocked) {
            if (ViewGameplay.getPlayer().attackSlots.size() == 0) isAttacking = true;
            else if (attackSlot != null && currentState.id == STATE_MOVE) setState(STATE_ATTACK);
        }
        if (id == 100 && currentState != null && currentState.id == STATE_ATTACK && activeTimer.isEnabled() && !ViewGameplay.getPlayer().isInvulnerable) {
            activeTimer.stop();
            ViewGameplay.getPlayer().takeDamageFrom(this, damage);
        }
    }

    public void setAttackSlot(PlayerAttackSlot slot)
    {
        if(slot==null)
            return;
        attackSlot = slot;
        attackSlot.onAttach(this);
    }

    /**
     * One step of the velocity schedule parsed in loadConfig: the velocity to use, a lerp factor
     * and how long velocityTimer runs for it.
     */
    public class VelocitySet {
        public float velocityX;
        public float velocityY;
        public float lerp;
        public float duration;
    }
}
