/*
 * Pooled, data-driven bullet whose look, motion and trails come from a BulletData and a shared
 * enemy-bullet Spine skeleton. spawn takes a free instance from bulletPool, and initialize resets
 * it, applies the data, picks a collision shape and layer, and adds it to a bullet list. Each
 * frame updateBullet advances the trails, moves the bullet (straight, pinned to a bone, or homing
 * on a target) and updates the skeleton. Bullets that do not draw their own skeleton share one
 * skeleton update per animation through CustomBulletManager, and drawMesh draws them from cached
 * mesh data. onRemoved hands the bullet and its trails back to their pools.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.Animation;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.InvalidEntity;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.bullets.BitmapTrail;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.BulletTrailMetaData;
import com.taltavik.newgameproject.bullets.BulletTrailPool;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class CustomBullet extends Bullet {

    /**
     * Pool that spawn draws from and onRemoved returns to. It must be assigned before spawn runs,
     * and clearPool leaves it null.
     */
    public static ObjectPool bulletPool;

    public static final int sawLeftId = PlatformService.getId("saw_left");
    public static final int sawRightId = PlatformService.getId("saw_right");
    public static final int enemyBullet11Id = PlatformService.getId("enemyBullet11");

    /**
     * Animation ids whose bullets get a collision box fitted to the Spine skeleton instead of the
     * fixed 65 by 65 box. initSpecialBulletIds fills it, and it must be filled before any
     * initialize call, because initialize reads it without a null check.
     */
    public static DictionaryKeyValue<Integer, Integer> specialBulletIds;
    /**
     * Fallbacks that applyData uses for a homing bullet's straight-flight duration and initial
     * speed when the data leaves those values at zero.
     */
    public int defaultRange = 300;
    public int defaultSpeed = 10;

    public BulletData bulletData;
    public BitmapTrail trail;
    public BulletTrailMetaData trailMetaData;
    //TRAIL
    public boolean trailInitialized;
    /**
     * When true, updateFacing and updateMotion flip the skeleton vertically and mirror angle
     * according to horizontal velocity. initialize copies this value from the data.
     */
    public boolean flipsWithDirection = true;

    /**
     * Scratch buffer that drawMesh copies each attachment's vertices into before transforming
     * them. A mesh with more than 100 floats (20 vertices of 5 floats) does not fit and makes the
     * copy throw.
     */
    public static float[] tempVertices = new float[100];

    /**
     * Homing timers: delayTimer runs the launch delay, and retargetTimer then limits how long the
     * bullet chases the locked point.
     */
    public Timer retargetTimer;
    public Point lockedTargetPoint;
    public Timer delayTimer;
    public float baseSpeed;
    public float turnRate;
    /**
     * Created by initialize only when data.lifeTime is zero or more; when it expires, updateBullet
     * deactivates the bullet.
     */
    public Timer lifeTimer;
    /**
     * Accumulated flight time in moveChasing, compared against bulletData.initialDuration to end
     * the straight phase.
     */
    public int elapsedTime;
    public Entity target;

    public static ConfigrationAttributes config;

    public Animation defaultAnimation;

    public boolean useAltDamage = false;

    /**
     * Per-bone trails created for multipleTrails data. onRemoved frees and clears them.
     */
    public ArrayList<BitmapTrail> extraTrails = new ArrayList<>();
    public ArrayList<Integer> targetIds;
    public boolean isEnergyBall;
    public int energyBallId = PlatformService.getId("energyBall3");
    /**
     * Holds the real position while updateBullet updates the shared skeleton at the origin.
     */
    public Point savedPosition = new Point();

    public CustomBullet() {
        super(610, 2);
        this.spineAnimation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        animation = defaultAnimation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton, true);
        // The config must be loaded before loadAttributes reads it. It is loaded once and shared
        // by every instance.
        loadConfig();
        targetIds = new ArrayList<>();
        loadAttributes(config);
    }

    /**
     * Releases the resources of every instance in every per-class list, empties the lists and the
     * pool, then drops the pool. spawn cannot run again until bulletPool is reassigned.
     */
    public static void clearPool() {
        if (bulletPool != null) {
            Object[] lists = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                ArrayList<Bullet> list = (ArrayList<Bullet>) lists[i];
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null) {
                        ((CustomBullet) list.get(j)).releaseResources();
                    }
                }
                list.clear();
            }
            bulletPool.clear();
        }
        bulletPool = null;
    }

    /**
     * Builds a fresh map, so calling it again discards earlier entries. The value 1 only marks
     * presence, because initialize checks only for a non-null lookup.
     */
    public static void initSpecialBulletIds() {
        specialBulletIds = new DictionaryKeyValue<>();
        specialBulletIds.put(PlatformService.getId("playerBullet5"), 1);
        specialBulletIds.put(PlatformService.getId("saw_right"), 1);
        specialBulletIds.put(PlatformService.getId("saw_left"), 1);
        specialBulletIds.put(PlatformService.getId("playerBullet57"), 1);
        specialBulletIds.put(PlatformService.getId("playerBullet58"), 1);
        specialBulletIds.put(PlatformService.getId("playerBullet56"), 1);
    }

    /**
     * Loads the CSV attributes on the first call only; later calls reuse the shared config.
     */
    public static void loadConfig() {
        if (config == null) {
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/CustomBullet.csv");
        }
    }

    /**
     * Method called to make the entity ready for use.
     *
     * @param data
     */
    public static CustomBullet spawn(BulletData data) {
        // Returns null when the pool has no free bullet, so callers must check the result.
        // A spawner that names another bullet class fires that one instead.
        if (data.bulletTypeName != null) {
            Bullet.spawn(data);
            return null;
        }
        CustomBullet bullet = (CustomBullet) bulletPool.getObject(CustomBullet.class);
        if (bullet == null) {
            reportPoolEmpty("CustomBullet");
            return null;
        }
        bullet.initialize(data);
        // The list is chosen from isPlayerBullet as initialize leaves it: enemy bullets join the
        // CustomBulletManager list and player bullets join the PolygonMap player list.
        if (!bullet.isPlayerBullet) {
            EntityCreatorAlphaGuns2.addElementToCustomBulletList(CustomBulletManager.getInstance(), bullet, null);
        } else {
            EntityCreatorAlphaGuns2.addToPlayerCustomBulletList(PolygonMap.getInstance(), bullet, null);
        }
        return bullet;
    }

    public static void clearStatics() {
        bulletPool = null;
        specialBulletIds = null;
    }


    /**
     * Resets a pooled bullet and applies data to it. The order of steps matters because later
     * steps read what earlier ones set: the animation must be chosen before the bone lookup, the
     * pose reset and the collision choice, and speed must be set before velocity is scaled.
     */
    public void initialize(BulletData data) {
        prepareForReuse();
        this.bulletData = data;
        this.flipsWithDirection = data.flipsWithDirection;
        // Homing setup writes defaults into bulletData, which after the line above is data itself.
        if (data.isHoming) {
            applyData(data);
        }
        // A negative lifeTime creates no timer; zero creates a timer of length zero.
        if (data.lifeTime >= 0) {
            this.lifeTimer = new Timer(data.lifeTime);
            this.lifeTimer.start();
        }
        if (data.useSpineAnimation) {
            this.animation = this.spineAnimation;
            this.usesSkeletonAnimation = true;
        } else {
            this.animation = this.defaultAnimation;
            this.usesSkeletonAnimation = false;
        }
        if (this.animation.spineSkeleton != null) {
            this.bloodBone = this.animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        this.animation.spineSkeleton.skeleton.setToSetupPose();
        loadBulletData(data);
        this.speed = data.speed;
        this.baseSpeed = this.speed;
        this.owner = data.owner;
        this.health = data.health;
        this.animation.setAnimation(data.animationId, false, -1);
        this.damage = data.damage;
        this.maxHealth = this.health;
        // Only energyBall3 bullets pass true to animation.update.
        this.isEnergyBall = data.animationId == this.energyBallId;
        // The root bone takes the entity's scale so the skeleton is drawn at the bullet's size.
        this.animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        this.animation.refresh();
        this.useAltDamage = data.useAltDamage;
        // destroyableMode 0 keeps the current isDestroyable, 1 sets it true, and any other value
        // sets it false.
        if (data.destroyableMode != 0) {
            this.isDestroyable = data.destroyableMode == 1;
        }
        this.hitInterval = 10;
        // Scales the velocity present at this point by speed; for example, a direction of (0.6,
        // 0.8) with speed 10 becomes (6, 8).
        this.velocity.x *= this.speed;
        this.velocity.y *= this.speed;
        setRemove(false);
        this.hitDisabled = false;
        this.spawnTimer.start();
        this.isPlayerBullet = true;
        // The collision shape is chosen from the animation set above, before applyBulletData runs.
        if (specialBulletIds.get(this.animation.currentAnimation) != null) {
            // This box is computed from the skeleton's current pose rather than from fixed sizes.
            this.collision = new CollisionSpineAABB(this.animation.spineSkeleton.skeleton, this);
        } else {
            // Fixed 65 by 65 box for every animation not in specialBulletIds.
            this.collision = new CollisionAABB(this, 65, 65);
        }
        // Bounds are refreshed only once the new collision shape exists.
        updateBounds();
        this.eventCounter = 2;
        // Destroyable bullets go on their own layer; the others are also made untargetable.
        if (this.isDestroyable) {
            this.collision.setLayer("enemyBulletDestroyable");
        } else {
            this.canBeTargeted = false;
            this.collision.setLayer("enemyBulletNonDestroyable");
        }
        // Bullets that do not flip with direction start flipped vertically. For the rest,
        // updateFacing sets the flip every frame.
        this.animation.spineSkeleton.skeleton.setFlipY(!this.flipsWithDirection);
        applyBulletData(data);
        // player bullets, saws and a few enemy bullets update and draw their own skeleton
        this.useSpine = this.isPlayerBullet
                || data.animationId == sawLeftId
                || data.animationId == sawRightId
                || data.animationId == PlatformService.getId("enemyBullet69")
                || data.animationId == enemyBullet11Id;
        // Enemy bullets pick up a pooled trail right away when trail metadata for their animation
        // is already registered.
        if (!this.isPlayerBullet) {
            this.trailMetaData = CustomBulletManager.getInstance().trailMetaData.get(data.animationId);
            if (this.trailMetaData != null) {
                this.trail = BulletTrailPool.obtain(this.trailMetaData, this);
            }
        }
    }

    /**
     * Switches a spawned bullet to player behaviour: the playerBullet layer, eventCounter 1 so
     * that updateTarget can retarget, an update interval of 30 for homing bullets, and
     * InvalidEntity as the starting target.
     */
    public void initPlayerBullet() {
        this.collision.setLayer("playerBullet");
        this.eventCounter = 1;
        if (this.bulletData.isHoming) this.setUpdateInterval(30);
        this.target = InvalidEntity.getInstance();
        this.canBeTargeted = false;
    }


    /**
     * Returns the bullet to bulletPool and frees its trails. trailInitialized is cleared so the
     * next life can build trails again from a spine event.
     */
    @Override
    public void onRemoved() {
        bulletPool.returnObject(this);
        if (trail != null) {
            BulletTrailPool.free(trail);
            trail = null;
        }
        for (int i = 0; i < extraTrails.size(); i++) {
            BulletTrailPool.free(extraTrails.get(i));
        }
        extraTrails.clear();
        trailInitialized = false;
    }

    /**
     * Homing setup called from initialize. With initialSpeed 0 the first phase flies at
     * defaultSpeed 10, and with initialDuration of 0 or less it lasts defaultRange 300. turnRate
     * is the enemy rate unless eventCounter is already 1. The retarget timer gets a random length
     * between 1 and 12 and is started only when a launch delay ends. The player is the first
     * target.
     */
    public final void applyData(BulletData data) {
        this.elapsedTime = 0;
        this.canBeTargeted = true;
        this.bulletData.initialSpeed = data.initialSpeed == 0 ? this.defaultSpeed : data.initialSpeed;
        this.bulletData.initialDuration = data.initialDuration > 0 ? data.initialDuration : this.defaultRange;
        this.baseSpeed = data.speed;
        this.turnRate = config.turnRate;
        if (this.eventCounter == 1) this.turnRate = config.playerTurnRate;
        if (data.launchDelay > 0) {
            this.delayTimer = new Timer(data.launchDelay);
            this.delayTimer.start();
        }
        this.retargetTimer = new Timer(PlatformService.random(1, 12));
        this.target = ViewGameplay.playerQuery.getPlayer();
    }

    /**
     * Retargets only for bullets with eventCounter 1 whose target has no health left. The dead
     * target and the player are excluded, and the closest enemy within 4000 becomes the target. If
     * none is found, InvalidEntity is used, so this path never leaves target null.
     */
    @Override
    public void updateTarget() {
        /* if the target has completely blown up, then find another target
         * only do this during event==1
         */
        if (this.eventCounter == 1 && this.target.health <= 0) {
            targetIds.clear();
            targetIds.add(this.target.uniqueId);
            targetIds.add(ViewGameplay.playerQuery.getPlayer().uniqueId);

            this.target = PolygonMap.getInstance().findClosestEnemy(this.position, 4000, targetIds);
            if (this.target == null) {
                this.target = InvalidEntity.getInstance();
            }
        }
    }

    /**
     * Per-frame step in this order: trails, movement, facing, skeleton update, angle restore,
     * effects, collision, then the life timer.
     */
    @Override
    public void updateBullet() {
        if (trail != null) trail.update();
        for (int i = 0; i < extraTrails.size(); i++) {
            extraTrails.get(i).update();
        }
        // Homing bullets move through moveChasing; all others move through updatePosition.
        if (bulletData.isHoming) {
            moveChasing();
        } else {
            updatePosition();
        }
        // updateFacing may negate angle for the skeleton update below, and updateMotion negates it
        // back afterwards, so these calls must stay paired around the animation update.
        faceDirection();
        updateFacing();
        CustomBulletManager manager = CustomBulletManager.getInstance();
        // Bullets drawn by drawMesh share one skeleton pose per animation. The first to reach here
        // registers itself in updatedSkeletons and updates the skeleton with position and angle at
        // zero, so the pose does not depend on any one bullet's placement. drawMesh then adds each
        // bullet's own position and rotation.
        if (!useSpine) {
            // one skeleton update per animation and frame, done at the origin; the other bullets reuse it
            if (!manager.updatedSkeletons.containsKey(animation.currentAnimation)) {
                savedPosition.set(position);
                position.set(Point.ZERO);
                float angle = this.angle;
                this.angle = 0;
                manager.updatedSkeletons.put(animation.currentAnimation, this);
                animation.update(isEnergyBall);
                this.angle = angle;
                position.set(savedPosition);
            } else {
                if (Debug.debugEnabled) {
                    DebugScreenDisplay.addEntry("SavedSkeletonUpdates", Integer.valueOf(++PolygonMap.getInstance().savedSkeletonUpdates));
                }
                // A bullet that reuses another's skeleton update takes its trail from the metadata
                // registered for this animation, once any exists.
                if (this.trail == null) {
                    this.trailMetaData = CustomBulletManager.getInstance().trailMetaData.get(bulletData.animationId);
                    if (this.trailMetaData != null) {
                        this.trail = BulletTrailPool.obtain(this.trailMetaData, this);
                    }
                }
            }
        } else {
            animation.update(isEnergyBall);
        }
        updateMotion();
        updateEffects();
        updateCollision();

        // When the life timer reports expiry, it is stopped and the bullet is deactivated.
        if (this.lifeTimer != null && this.lifeTimer.update(deltaTime)) {
            this.lifeTimer.stop();
            this.deactivate();
        }
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
    }


    /* *
     * Flies straight at the initial speed for a while, then homes in on the target
     * @Condition bulletData.isHoming=true
     */
    public final void moveChasing() {
        // Each call adds deltaTime * 16. At deltaTime 1 and the default duration of 300, the
        // bullet flies straight for 18 frames (288 is still below 300) and starts homing on the
        // 19th, at 304.
        this.elapsedTime += deltaTime * 16;
        if (this.elapsedTime < this.bulletData.initialDuration) {
            this.speed = this.bulletData.initialSpeed;
            // x is negated, so an angle of 0 moves toward negative x, matching the velocity set in
            // the untargetable branch below.
            this.position.x += -speed * Utility.cos(this.angle) * deltaTime;
            this.position.y += speed * Utility.sin(this.angle) * deltaTime;
        } else { // home in after the initial flight
            this.speed = this.baseSpeed;
            // Homing needs a live, targetable target; otherwise the bullet keeps its current
            // heading.
            if (target.health > 0 && target.canBeTargeted) {
                // if there is a launch delay
                if (this.delayTimer != null && this.delayTimer.isEnabled()) {

                    // when the delay ends, lock a point and start the retarget timer
                    if (this.delayTimer.update(deltaTime)) {
                        // The point is captured once, when the delay ends; the retarget timer then
                        // bounds how long the bullet steers toward it before it is deactivated.
                        this.lockedTargetPoint = Utility.getTargetPoint();
                        this.delayTimer.stop();
                        this.retargetTimer.start();
                    }

                    // follow to target
                    BulletUtils.moveTowardTarget(this, this.target, this.turnRate);
                } else {
                    // moveChasing starts retargetTimer only when a launch delay ends, so a bullet
                    // with no delay takes the else branch and follows the target directly.
                    if (this.retargetTimer.isEnabled()) {
                        // deactivate once the timer runs out
                        if (this.retargetTimer.update(deltaTime)) {
                            this.retargetTimer.stop();
                            this.deactivate();
                        }
                        // keep following the Point
                        BulletUtils.moveTowardPoint(this, this.lockedTargetPoint, this.turnRate);
                    } else {
                        // follow the target
                        BulletUtils.moveTowardTarget(this, this.target, this.turnRate);
                    }
                }
            } else {
                // Sets a unit velocity from the current angle, with x negated as in the straight
                // phase, and moves along it.
                this.velocity.x = (-Utility.cos(this.angle));
                this.velocity.y = (Utility.sin(this.angle));
                BulletUtils.moveStraight(this);
            }
        }
    }

    /**
     * Undoes the angle mirroring done by updateFacing: when the skeleton is not flipped, angle is
     * negated back.
     */
    public final void updateMotion() {
        if (this.flipsWithDirection) {
            if (!this.animation.spineSkeleton.skeleton.getFlipY()) angle = -angle;
        }
    }

    /**
     * Moving left (velocity.x below zero) flips the skeleton vertically; a velocity.x of zero
     * counts as moving right.
     */
    public final void updateFacing() {
        if (this.flipsWithDirection) {
            boolean facingFlipped = this.velocity.x < 0;
            animation.spineSkeleton.skeleton.setFlipY(facingFlipped);

            //if not flipped, mirror the angle for the skeleton update; updateMotion restores it
            if (!facingFlipped)
                this.angle = -this.angle;

        }
    }


    @Override
    public void updatePosition() {
        // A bullet with followBone is pinned to that bone's world position each frame. With
        // followBoneRotation, it takes the bone's rotation negated to match this class's angle
        // convention.
        if (this.bulletData.followBone != null) {
            this.position.x = this.bulletData.followBone.getWorldX();
            this.position.y = this.bulletData.followBone.getWorldY();
            if (this.bulletData.followBoneRotation) {
                this.angle = -this.bulletData.followBone.getRotation();
            }
        } else {
            if (this.useAltDamage) {
                this.updateOrientation();
            }
            BulletUtils.move(this.bullet, 1);
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventID, float eventFrame, String event) {
        // A trailEffect event sets up this bullet's trails once per life. The event is
        // comma-separated: field 1 lists bone names joined by '-', field 2 is the trail image
        // path, fields 3 and 4 give width and interval only when there are more than four fields,
        // and field 5 adds to trailOffset. For example, "trailEffect,b1-b2,img,40,6" gives two
        // bones, a width of 40 times scaleX and an interval of 6.
        if (event.contains("trailEffect")) {
            if (!this.trailInitialized) {
                String[] ev = event.split(",");
                bulletData.trailImagePath = ev[2];
                BitmapTrail repatTrail = null;
                String[] attachmentNames = ev[1].split("-");
                // Each lookup is stored as returned, so a name not found in the skeleton leaves a
                // null entry.
                bulletData.trailBones = new Bone[attachmentNames.length];
                for (int i = 0; i < bulletData.trailBones.length; i++) {
                    bulletData.trailBones[i] = this.animation.spineSkeleton.skeleton.findBone(attachmentNames[i]);
                }
                int alpha = 255;
                // The default width is half the animation width times scaleX; for example, width
                // 80 at scale 1.5 gives 60.
                int width = (int) (this.animation.getWidth() / 2 * this.getScaleX());
                if (ev.length > 4) {
                    width = (int) (Integer.parseInt(ev[3]) * this.getScaleX());
                    bulletData.trailInterval = Integer.parseInt(ev[4]);
                }
                this.trailInitialized = true;
                if (ev.length > 5) {
                    // The offset is added rather than assigned, so it adds to whatever trailOffset
                    // the data already holds.
                    bulletData.trailOffset += Integer.parseInt(ev[5]);
                }
                // A single trail uses 5 for homing bullets and 2 for the rest, as both of its
                // interval values.
                int intervalVisible = this.bulletData.isHoming ? 5 : 2;
                if (bulletData.multipleTrails) {
                    // One pooled trail per bone, at interval 8 when the data gives 0; a null from
                    // the pool is skipped.
                    int interval = bulletData.trailInterval == 0 ? 8 : bulletData.trailInterval;
                    for (int j = 0; j < bulletData.trailBones.length; ++j) {
                        BulletTrailMetaData trail = new BulletTrailMetaData(bulletData.trailImagePath, this, interval, 0, bulletData.trailBones[j], width, alpha);
                        repatTrail = BulletTrailPool.obtain(trail, this);
                        if (repatTrail != null) {
                            if (this.extraTrails == null) {
                                this.extraTrails = new ArrayList<>();
                            }
                            this.extraTrails.add(repatTrail);
                        }
                    }
                } else {
                    // The single-trail metadata is stored in the manager by animation id and
                    // shared by every bullet with that animation; an existing entry is overwritten
                    // with this bullet's settings. No trail is obtained here; updateBullet obtains
                    // one from this metadata.
                    BulletTrailMetaData trail = CustomBulletManager.getInstance().trailMetaData.get(bulletData.animationId);
                    if (trail == null) {
                        trail = new BulletTrailMetaData(bulletData.trailImagePath, this, intervalVisible, intervalVisible, null, width, alpha);
                        CustomBulletManager.getInstance().trailMetaData.put(bulletData.animationId, trail);
                    } else {
                        trail.set(bulletData.trailImagePath, this, intervalVisible, intervalVisible, null, width, alpha);
                        CustomBulletManager.getInstance().trailMetaData.put(bulletData.animationId, trail);
                    }
                }
            }
        }
    }

    /**
     * Draws the bullet using textures
     *
     * @param polygonSpriteBatch
     * @param point
     */
    @Override
    public void drawMesh(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        // Shared-skeleton path. For each draw-order slot with cached mesh data for the current
        // animation, the origin-based vertices are copied, moved to the bullet's position, rotated
        // by angle around it and made camera-relative. They are then drawn with the cached indices
        // and texture.
        if (!useSpine) {
            Array poly = animation.spineSkeleton.skeleton.getDrawOrder();
            DictionaryKeyValue<Integer, float[]> vertices = CustomBulletManager.getInstance().meshVertices.get(animation.currentAnimation);
            DictionaryKeyValue<Integer, short[]> indices = CustomBulletManager.getInstance().meshIndices.get(animation.currentAnimation);
            DictionaryKeyValue<Integer, Texture> regions = CustomBulletManager.getInstance().meshTextures.get(animation.currentAnimation);
            for (int i = 0; i < poly.size; i++) {
                float[] vArray = vertices.get(i);
                if (vArray != null) {
                    short[] iArray = indices.get(i);
                    System.arraycopy(vArray, 0, tempVertices, 0, vArray.length);
                    // The stride of 5 matches the PolygonSpriteBatch vertex layout of x, y, color,
                    // u, v, so only x and y are changed.
                    for (int j = 0, len = tempVertices.length; j < len; j += 5) {
                        float vertexX = tempVertices[j] + position.x;
                        float vertexY = tempVertices[j + 1] + position.y;
                        tempVertices[j] = Utility.rotatePointX(position.x, position.y, vertexX, vertexY, angle, 1f, 1f) - point.x;
                        tempVertices[j + 1] = Utility.rotatePointY(position.x, position.y, vertexX, vertexY, angle, 1f, 1f) - point.y;
                    }
                    polygonSpriteBatch.draw(regions.get(i), tempVertices, 0, vArray.length, iArray, 0, iArray.length);
                }
            }
        } else {
            // Bullets with useSpine draw their own posed skeleton directly.
            SpineSkeleton.draw(polygonSpriteBatch, animation.spineSkeleton.skeleton, point);
        }
        if (Debug.debugEnabled) {
            this.collision.draw(polygonSpriteBatch, point);
        }
    }

    /**
     * Drops the collision shape and disables further hits.
     */
    @Override
    public void clearTarget() {
        this.collision = null;
        this.hitDisabled = true;
    }

    @Override
    public void onCollision(GameObject collider) {

    }


    @Override
    public void drawTrails(PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        if (trail != null) trail.draw(spriteBatch, cameraPoint);
        for (int i = 0; i < this.extraTrails.size(); i++) {
            this.extraTrails.get(i).draw(spriteBatch, cameraPoint);
        }
    }

    @Override
    public void drawBullet(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        SpineSkeleton.draw(polygonSpriteBatch, animation.spineSkeleton.skeleton, point);
        this.drawDebugLines(polygonSpriteBatch, point);
        if (Debug.debugEnabled) {
            this.collision.draw(polygonSpriteBatch, point);
        }
    }

    /**
     * Draws only for non-player bullets; for player bullets it draws nothing.
     */
    public void drawUnflipped(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        if (!isPlayerBullet) {
            SpineSkeleton.drawAtEntity(polygonSpriteBatch, animation.spineSkeleton.skeleton, this);
        }
    }

    /**
     * Set while releaseResources runs, so that a nested call returns at once.
     */
    public boolean isReleasing = false;

    @Override
    public void releaseResources() {
        if (isReleasing) {
            return;
        }
        isReleasing = true;
        // The default animation is disposed and dropped before the base class releases the rest.
        if (defaultAnimation != null)
            defaultAnimation.dispose();
        defaultAnimation = null;


        super.releaseResources();
        isReleasing = false;
    }

    @Override
    public void onCollisionEnd(GameObject collider) {

    }

    @Override
    public String toString() {
        // owner must be non-null here.
        return super.toString() + " owner [" + owner.getClass().getSimpleName() + "]";
    }

    @Override
    public void drawCollision(PolygonSpriteBatch polygonSpriteBatch, Point camPos) {
        collision.draw(polygonSpriteBatch, camPos);
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        // Each call also sets tutorialOnly before the base check runs.
        tutorialOnly = true;
        return super.isInsideRect(rect);
    }


    @Override
    public void onAnimationComplete(int val) {
    }
}
