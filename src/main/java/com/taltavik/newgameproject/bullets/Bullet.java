package com.taltavik.newgameproject.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Animation;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.enemybullets.AirTargetMissiles;
import com.taltavik.newgameproject.bullets.enemybullets.AriesBossBullet;
import com.taltavik.newgameproject.bullets.enemybullets.BazookaBullet;
import com.taltavik.newgameproject.bullets.enemybullets.BouncyBallBullet;
import com.taltavik.newgameproject.bullets.enemybullets.BugBossRoofBomb;
import com.taltavik.newgameproject.bullets.enemybullets.CannonBallBullet;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.bullets.enemybullets.EnergyWave;
import com.taltavik.newgameproject.bullets.enemybullets.EnergyWaveJumBoss;
import com.taltavik.newgameproject.bullets.enemybullets.HelicopterBombBullet;
import com.taltavik.newgameproject.bullets.enemybullets.KomodoAirBullet;
import com.taltavik.newgameproject.bullets.enemybullets.KomodoMissile;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.enemybullets.MachineGunBullet;
import com.taltavik.newgameproject.bullets.enemybullets.MagneticBullets;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.AircraftMissile;
import com.taltavik.newgameproject.bullets.playerbullets.HammerBullet;
import com.taltavik.newgameproject.bullets.playerbullets.HomingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WeaponXBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WideGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Base of every bullet. Each bullet class keeps its own static pool; the pools are filled from
 * Configs/GameObjects/Bullets/BulletPool.csv (class name;count). A bullet moves in updateBullet,
 * deals its damage to the targets of the other side that it touches (applyHit), and ends through
 * deactivate: its impact runs in onDestroyed and it leaves the map once markedForRemoval is set.
 * It also leaves when it flies out of the update rect.
 */
public abstract class Bullet extends GameObject {
    /** Pool size of a bullet class that BulletPool.csv does not list. */
    public static final int DEFAULT_POOL_SIZE = 10;
    /** Value of shooterType for a bullet the player fired. */
    public static final int SHOOTER_PLAYER = 5;

    public static DictionaryKeyValue<String, String> poolSizes;
    public static VFXData defaultImpactVFX;

    // side and origin
    /** 1 for a bullet of the player, 2 for one of an enemy. */
    public int bulletType;
    public int shooterType;
    public boolean isPlayerBullet;
    public Entity owner;
    public Entity source;
    public Player targetPlayer;
    public boolean firedByDrone;
    public int killAchievementId;
    public BulletData bulletData;

    // animation
    /** A second skeleton that the bullet steps itself in updateBullet (the base leaves it alone). */
    public Animation spineAnimation;
    public Animation secondaryAnimation;
    public boolean usesSkeletonAnimation;
    public boolean useSpine;
    public Bone bloodBone;

    // hits
    public boolean isDestroyable;
    public boolean isPierce;
    public boolean killOnPlayerCollision;
    public boolean hitDisabled;
    public boolean skipCollision;
    /** Frames before an indestructible bullet may hit again after a hit. */
    public int hitInterval = 10;
    public int hitCounter;
    public Entity attachedTo;
    public int impactEffect;
    public Entity impactTarget;
    public VFXData impactVFX;
    public ArrayList<Integer> impactSoundIds;
    public Point impactPoint;
    public ArrayList<GameObject> contacts = new ArrayList<>();
    public ArrayList<GameObject> previousContacts = new ArrayList<>();

    // timers
    /** Runs the hit interval after a hit that did not end the bullet. */
    public Timer spawnTimer = new Timer(10 / 60f);
    public Timer lifeTimer = new Timer(10);
    public int updateInterval;
    public int frameCounter;

    // motion
    public float currentAngle;
    public float currentSpeed;
    public float launchSpeed;
    public float verticalSpeed;
    public float bounceHeight;
    public int direction = 1;
    public boolean isAirborne;
    public boolean bounceRequested;
    public Point movement = new Point();

    public boolean markedForRemoval;
    public boolean activated;

    public Bullet(int typeId, int bulletType) {
        super(typeId);
        this.bulletType = bulletType;
        isPlayerBullet = bulletType == 1;
        shooterType = isPlayerBullet ? SHOOTER_PLAYER : 0;
        bullet = this;
        isBullet = true;
        // Enemies treat an entity with moveInScreen as a projectile (EnemyCustomAnim.takeDamage).
        moveInScreen = true;
        canBeTargeted = true;
    }

    // ---------------------------------------------------------------- pools

    /**
     * Reads the pool sizes ("ClassName;count"); a class not listed gets DEFAULT_POOL_SIZE.
     */
    public static void loadBulletPool(String path) {
        poolSizes = LoadResources.loadKeyValues(path);
    }

    public static int getPoolSize(Class<?> type) {
        if (poolSizes != null) {
            String size = poolSizes.get(type.getSimpleName());
            if (size != null) {
                return Integer.parseInt(size);
            }
        }
        return DEFAULT_POOL_SIZE;
    }

    /**
     * A pool holding the BulletPool.csv count of the class; an existing pool is kept.
     */
    public static ObjectPool createPool(ObjectPool pool, Class<?> type) {
        if (pool != null) {
            return pool;
        }
        pool = new ObjectPool();
        int count = getPoolSize(type);
        if (count > 0) {
            pool.createObjects(type, count);
        }
        return pool;
    }

    /**
     * The enemy bullet pools of the level, built by the loading screen: every enemy bullet class
     * that BulletPool.csv gives a count above 0.
     */
    public static void initObjectPools() {
        loadConfigs();
        CustomBullet.initSpecialBulletIds();
        CustomBulletManager.getInstance();
        if (isListed(CustomBullet.class)) CustomBullet.bulletPool = createPool(CustomBullet.bulletPool, CustomBullet.class);
        if (isListed(EnergyWave.class)) EnergyWave.energyWavePool = createPool(EnergyWave.energyWavePool, EnergyWave.class);
        if (isListed(EnergyWaveJumBoss.class)) EnergyWaveJumBoss.energyWavePool = createPool(EnergyWaveJumBoss.energyWavePool, EnergyWaveJumBoss.class);
        if (isListed(AirTargetMissiles.class)) AirTargetMissiles.bulletPool = createPool(AirTargetMissiles.bulletPool, AirTargetMissiles.class);
        if (isListed(BazookaBullet.class)) BazookaBullet.bulletPool = createPool(BazookaBullet.bulletPool, BazookaBullet.class);
        if (isListed(BugBossRoofBomb.class)) BugBossRoofBomb.bulletPool = createPool(BugBossRoofBomb.bulletPool, BugBossRoofBomb.class);
        if (isListed(CannonBallBullet.class)) CannonBallBullet.bulletPool = createPool(CannonBallBullet.bulletPool, CannonBallBullet.class);
        if (isListed(HelicopterBombBullet.class)) HelicopterBombBullet.bombPool = createPool(HelicopterBombBullet.bombPool, HelicopterBombBullet.class);
        if (isListed(KomodoAirBullet.class)) KomodoAirBullet.airPool = createPool(KomodoAirBullet.airPool, KomodoAirBullet.class);
        if (isListed(KomodoMissile.class)) KomodoMissile.missilePool = createPool(KomodoMissile.missilePool, KomodoMissile.class);
        if (isListed(MachineGunBullet.class)) MachineGunBullet.machineGunPool = createPool(MachineGunBullet.machineGunPool, MachineGunBullet.class);
        if (isListed(MagneticBullets.class)) MagneticBullets.magneticPool = createPool(MagneticBullets.magneticPool, MagneticBullets.class);
        if (isListed(AriesBossBullet.class)) AriesBossBullet.loadConfig();
        if (isListed(BouncyBallBullet.class)) BouncyBallBullet.bulletPool = createPool(BouncyBallBullet.bulletPool, BouncyBallBullet.class);
        if (isListed(LaserBullet.class)) LaserBullet.laserPool = createPool(LaserBullet.laserPool, LaserBullet.class);
    }

    public static boolean isListed(Class<?> type) {
        return poolSizes != null && poolSizes.get(type.getSimpleName()) != null && getPoolSize(type) > 0;
    }

    /**
     * The configs the map's bullet spawners fire with; each loads once.
     */
    public static void loadConfigs() {
        CustomBullet.loadConfig();
    }

    /**
     * The machine gun and shotgun bullets of the player's rides and guns.
     */
    public static void preloadPlayerBullets() {
        BitmapCacher.loadShotGunBullets();
        PlayerTankMachineGunBullet.pool = createPool(PlayerTankMachineGunBullet.pool, PlayerTankMachineGunBullet.class);
        if (isListed(WideGunBullet.class)) WideGunBullet.pool = createPool(WideGunBullet.pool, WideGunBullet.class);
        if (isListed(WeaponXBullet.class)) WeaponXBullet.pool = createPool(WeaponXBullet.pool, WeaponXBullet.class);
        if (isListed(HammerBullet.class)) HammerBullet.pool = createPool(HammerBullet.pool, HammerBullet.class);
        if (isListed(HomingBullet.class)) HomingBullet.pool = createPool(HomingBullet.pool, HomingBullet.class);
    }

    public static void preloadLaserBullets() {
        LaserBullet.laserPool = createPool(LaserBullet.laserPool, LaserBullet.class);
    }

    public static void preloadRoundingBullets() {
        RoundingBullet.pool = createPool(RoundingBullet.pool, RoundingBullet.class);
    }

    /**
     * The tank's machine gun bullets, custom shells and bouncing balls.
     */
    public static void loadTankBullets() {
        preloadPlayerBullets();
        PlayerCustomBullet.pool = createPool(PlayerCustomBullet.pool, PlayerCustomBullet.class);
        BouncyBallBullet.bulletPool = createPool(BouncyBallBullet.bulletPool, BouncyBallBullet.class);
    }

    public static void loadMissileBullets() {
        AircraftMissile.pool = createPool(AircraftMissile.pool, AircraftMissile.class);
    }

    /**
     * An aircraft is being built: its missiles and machine gun bullets get their pools, loaded
     * without packing; endBulletCreation restores the packing mode that was set before.
     */
    public static void startBulletCreation() {
        Bitmap.setPacking(Bitmap.Packing.NONE);
        preloadPlayerBullets();
        loadMissileBullets();
    }

    public static void endBulletCreation() {
        Bitmap.resetPacking();
    }

    public static VFXData getDefaultImpactVFX() {
        if (defaultImpactVFX == null) {
            defaultImpactVFX = VFXData.createFromId(VFX.SMALL_BLAST, 1);
        }
        return defaultImpactVFX;
    }

    /**
     * A spawner's shot of the enemy bullet class its bulletTypeName names: the kinds with a spawn
     * of their own use it; any other pooled kind is placed and aimed as the shot says, flies at
     * the shot's speed with the shot's animation and joins the map. Null for a name with no pool,
     * or when the pool is empty.
     */
    public static Bullet spawn(BulletData data) {
        String name = data.bulletTypeName;
        if (name.equals("LaserBullet")) return LaserBullet.spawnFromPool(data);
        if (name.equals("RoundingBullet")) return RoundingBullet.spawnFromPool(data);
        if (name.equals("BouncyBallBullet")) return BouncyBallBullet.create(data);
        ObjectPool pool;
        Class<? extends Bullet> type;
        switch (name) {
            case "EnergyWave": pool = EnergyWave.energyWavePool; type = EnergyWave.class; break;
            case "EnergyWaveJumBoss": pool = EnergyWaveJumBoss.energyWavePool; type = EnergyWaveJumBoss.class; break;
            case "AirTargetMissiles": pool = AirTargetMissiles.bulletPool; type = AirTargetMissiles.class; break;
            case "BazookaBullet": pool = BazookaBullet.bulletPool; type = BazookaBullet.class; break;
            case "BugBossRoofBomb": pool = BugBossRoofBomb.bulletPool; type = BugBossRoofBomb.class; break;
            case "CannonBallBullet": pool = CannonBallBullet.bulletPool; type = CannonBallBullet.class; break;
            case "HelicopterBombBullet": pool = HelicopterBombBullet.bombPool; type = HelicopterBombBullet.class; break;
            case "KomodoAirBullet": pool = KomodoAirBullet.airPool; type = KomodoAirBullet.class; break;
            case "KomodoMissile": pool = KomodoMissile.missilePool; type = KomodoMissile.class; break;
            case "MachineGunBullet": pool = MachineGunBullet.machineGunPool; type = MachineGunBullet.class; break;
            case "MagneticBullets": pool = MagneticBullets.magneticPool; type = MagneticBullets.class; break;
            default: pool = null; type = null;
        }
        Bullet b = pool == null ? null : pool.getObject(type);
        if (b == null) {
            reportPoolEmpty(name);
            return null;
        }
        b.prepareForReuse();
        b.loadBulletData(data);
        b.speed = data.speed;
        b.velocity.set(data.dirX * data.speed, data.dirY * data.speed);
        if (data.animationId != 0 && b.animation != null && b.animation.spineSkeleton != null
                && b.animation.spineSkeleton.skeleton.getData().findAnimation(PlatformService.idToString(data.animationId)) != null) {
            b.animation.setAnimation(data.animationId, true, -1);
        }
        b.targetPlayer = ViewGameplay.getPlayer();
        // The kinds that keep a target or a centre of their own take the player and the muzzle.
        if (b instanceof KomodoMissile) ((KomodoMissile) b).targetPlayer = b.targetPlayer;
        if (b instanceof AirTargetMissiles) ((AirTargetMissiles) b).markerPosition.set(b.targetPlayer.position.x, b.targetPlayer.position.y);
        if (b instanceof MagneticBullets) ((MagneticBullets) b).center.set(b.position.x, b.position.y);
        b.applyBulletData(data);
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), b, null);
        return b;
    }

    /**
     * A spawn found its pool empty: the bullet is not fired.
     */
    public static void reportPoolEmpty(String bulletName) {
        Debug.log(bulletName + " Pool Empty", (short) 2);
    }

    /**
     * A pooled player bullet fired with the shot: made fresh, placed, sent along the shot at the
     * shot's speed (its config speed when the shot gives none) on the player bullets' layer, and
     * added to the map. Returns null, after reporting it, when the pool has no free bullet.
     */
    public static <T extends Bullet> T fireFromPool(ObjectPool pool, Class<T> type, BulletData data, int animationId) {
        T bullet = pool.getObject(type);
        if (bullet == null) {
            reportPoolEmpty(type.getSimpleName());
            return null;
        }
        bullet.prepareForReuse();
        bullet.loadBulletData(data);
        bullet.animation.setAnimation(animationId, true, -1);
        float shotSpeed = data.speed == 0 ? bullet.speed : data.speed;
        bullet.velocity.x *= shotSpeed;
        bullet.velocity.y *= shotSpeed;
        bullet.eventCounter = 1;
        bullet.collision.setLayer("playerBullet");
        bullet.lifeTimer.start();
        bullet.applyBulletData(data);
        bullet.animation.update();
        EntityCreatorAlphaGuns2.addtoEntityAndCollisionList(PolygonMap.getInstance(), bullet, null);
        return bullet;
    }

    // ---------------------------------------------------------------- set up

    /**
     * Health, speed, gravity and the other config values every bullet of a kind shares.
     */
    public void loadAttributes(ConfigrationAttributes config) {
        health = maxHealth = config.health;
        speed = config.speed;
        isDestroyable = config.isDestroyable;
        gravity = config.gravity;
        launchSpeed = config.launchSpeed;
        bounceHeight = config.bounceHeight;
        if (config.lifeTime > 0) {
            lifeTimer.setDuration(config.lifeTime);
        }
    }

    /**
     * Makes a pooled bullet fresh again before it is fired.
     */
    public void prepareForReuse() {
        BulletUtils.prepare(this);
    }

    /**
     * Position, direction, scale, angle, depth and damage of the shot.
     */
    public void loadBulletData(BulletData data) {
        bulletData = data;
        position.set(data.posX + data.offsetX, data.posY + data.offsetY);
        velocity.set(data.dirX, data.dirY);
        setScaleXY(data.scaleX, data.scaleY);
        angle = data.angle + data.offsetAngle;
        z = data.drawOrder;
        if (data.damage != 0) {
            damage = data.damage;
        }
        storePreviousPosition();
        updateBounds();
    }

    /**
     * The side, origin and impact of the shot; runs once the bullet is set up, then the bullet is
     * activated.
     */
    public void applyBulletData(BulletData data) {
        bulletData = data;
        isPlayerBullet = data.isPlayerBullet;
        if (data.bulletType != 0) {
            bulletType = data.bulletType;
        } else {
            bulletType = isPlayerBullet ? 1 : 2;
        }
        shooterType = bulletType == 1 ? SHOOTER_PLAYER : 0;
        if (data.owner != null) {
            owner = data.owner;
        }
        source = data.spawner != null ? data.spawner : data.owner;
        isPierce = data.isCritDmgOnly;
        killOnPlayerCollision = data.killOnPlayerCollision;
        impactVFX = data.impactVFX;
        impactSoundIds = data.impactSoundIds;
        if (data.impactEffect != 0) {
            impactEffect = data.impactEffect;
        }
        activated = true;
        onActivated();
    }

    /**
     * The bullet starts its flight in the air, with no bounce pending.
     */
    public void initState() {
        isAirborne = true;
        bounceRequested = false;
    }

    public void setUpdateInterval(int frames) {
        updateInterval = frames;
    }

    // ---------------------------------------------------------------- per frame

    /**
     * One frame of the bullet: its timers, its movement, its animation (unless it steps a second
     * skeleton itself), its bounds and collision shape; it leaves the map once marked.
     */
    @Override
    public void updateAnimation() {
        if (remove) {
            return;
        }
        frameCounter++;
        if (updateInterval <= 1 || frameCounter % updateInterval == 0) {
            updateTarget();
        }
        preUpdate();
        if (!remove && !markedForRemoval) {
            if (this instanceof CustomBullet) {
                CustomBulletManager.getInstance().startUpdate((CustomBullet) this);
            }
            updateBullet();
            if (spineAnimation == null && animation != null && animation.spineSkeleton != null) {
                animation.update();
            }
            updateBounds();
            updateCollision();
        }
        endContacts();
        if (markedForRemoval) {
            setRemove(true);
        }
    }

    /**
     * The bullet's clocks: the hit interval and the life time; a destroyed bullet ends here.
     */
    public void preUpdate() {
        if (spawnTimer.isEnabled() && spawnTimer.update(entityTimeScale)) {
            spawnTimer.stop();
            hitDisabled = false;
        }
        if (lifeTimer.isEnabled() && lifeTimer.update(entityTimeScale)) {
            lifeTimer.stop();
            deactivate();
        }
        if (isDestroyable && maxHealth > 0 && health <= 0) {
            deactivate();
        }
    }

    /**
     * Moves the bullet; by default it only calls updatePosition.
     */
    public void updateBullet() {
        updatePosition();
    }

    /**
     * A straight flight along the velocity.
     */
    public void updatePosition() {
        BulletUtils.move(this, 1);
    }

    /**
     * Chooses the target again; the base bullet has none.
     */
    public void updateTarget() {
    }

    /**
     * Turns the bullet towards its flight: angle 0 flies towards -x, 90 towards +y.
     */
    public void faceDirection() {
        if (!velocity.isZero()) {
            angle = BulletUtils.getFlightAngle(velocity.x, velocity.y);
        }
    }

    /**
     * Turns the bullet's skeleton along its flight, for bullets whose damage follows the flight.
     */
    public void updateOrientation() {
        faceDirection();
        if (animation != null && animation.spineSkeleton != null) {
            animation.spineSkeleton.skeleton.getRootBone().setRotation(angle);
        }
    }

    /**
     * What follows the bullet's new pose: a custom bullet that posed its animation's shared
     * skeleton in this update hands the pose to CustomBulletManager.
     */
    public void updateEffects() {
        if (this instanceof CustomBullet && !useSpine) {
            CustomBulletManager.getInstance().cachePose((CustomBullet) this);
        }
    }

    /**
     * The collision shape follows the bullet.
     */
    public void updateCollision() {
        if (collision != null && !skipCollision) {
            collision.refreshBounds();
        }
    }

    /**
     * Gravity pulls the bullet down, up to maxVelocityY when that is set.
     */
    public void applyPhysics() {
        velocity.y += gravity * entityTimeScale;
        if (maxVelocityY > 0 && velocity.y > maxVelocityY) {
            velocity.y = maxVelocityY;
        }
    }

    /**
     * A bullet outside the update rect is finished: it leaves the map and is not updated.
     */
    @Override
    public boolean isInsideRect(Rect rect) {
        boolean inside = super.isInsideRect(rect);
        if (!inside && !remove) {
            markedForRemoval = true;
            setRemove(true);
        }
        return inside;
    }

    // ---------------------------------------------------------------- hits

    /**
     * Contact with another object, every update while they overlap: a new contact with a target
     * is a hit.
     */
    @Override
    public boolean onObjectCollision(GameObject other) {
        if (remove || markedForRemoval || skipCollision || collision == null) {
            return false;
        }
        if (!contacts.contains(other)) {
            contacts.add(other);
        }
        boolean isNew = !previousContacts.contains(other);
        if (isNew) {
            onCollision(other);
        }
        if (other.collision != null && other.collision.getLayer() == CollisionManager.getLayerId("bulletCollidePlatform")) {
            // Platforms that stop bullets end them without damage.
            deactivate();
            return true;
        }
        if (hitDisabled || !isTarget(other)) {
            return false;
        }
        applyHit(other);
        if (!isPlayerBullet && !isDestroyable && !killOnPlayerCollision) {
            // An indestructible enemy bullet flies on and may hit again after hitInterval frames.
            hitDisabled = true;
            spawnTimer.setDuration(hitInterval / 60f);
            spawnTimer.start();
        } else {
            deactivate();
        }
        return true;
    }

    /**
     * The objects this bullet damages: for the player's bullets living enemies, destroyable enemy
     * bullets and other objects with health that can be targeted; for enemy bullets the player.
     */
    public boolean isTarget(GameObject other) {
        if (other == owner || other == source || other.remove) {
            return false;
        }
        if (other.isBullet) {
            Bullet otherBullet = other.bullet;
            return otherBullet.bulletType != bulletType && otherBullet.isDestroyable && isPlayerBullet;
        }
        if (isPlayerBullet) {
            if (other instanceof Player) {
                return false;
            }
            return other.health > 0 && (other instanceof Enemy || other.canBeTargeted);
        }
        return other instanceof Player && other.health > 0;
    }

    /**
     * Deals the bullet's damage to other, with the impact effect and sound.
     */
    public void applyHit(GameObject other) {
        hitCounter++;
        impactTarget = other;
        other.takeDamageFrom(this, damage);
        if (isPlayerBullet && other instanceof Enemy) {
            ScoreManager.accuracy.recordHit(typeId);
        }
        if (impactVFX != null) {
            Point p = getImpactPoint();
            VFXData.spawnAtPositionDefault(impactVFX, p.x, p.y, false, 1, angle, getScaleX(), false, this, false, null);
            freeImpactPoint();
            onVfx(impactVFX);
        }
        if (impactSoundIds != null && impactSoundIds.size() > 0) {
            SoundManager.playSoundLooped(impactSoundIds.get(PlatformService.randomIndex(impactSoundIds.size())), false);
        } else {
            SoundManager.playSoundLooped(229, false);
        }
    }

    /**
     * Contacts of the last update that ended in this one get onCollisionEnd.
     */
    public void endContacts() {
        for (int i = 0; i < previousContacts.size(); i++) {
            GameObject other = previousContacts.get(i);
            if (!contacts.contains(other)) {
                onCollisionEnd(other);
            }
        }
        ArrayList<GameObject> swap = previousContacts;
        previousContacts = contacts;
        contacts = swap;
        contacts.clear();
    }

    /**
     * Where a hit shows: the bloodBone when the skeleton has one, else the bullet's position.
     * Give it back with freeImpactPoint.
     */
    public Point getImpactPoint() {
        if (impactPoint == null) {
            impactPoint = new Point();
        }
        if (bloodBone != null) {
            impactPoint.set(bloodBone.getWorldX(), bloodBone.getWorldY());
        } else {
            impactPoint.set(position);
        }
        return impactPoint;
    }

    public void freeImpactPoint() {
        if (impactPoint != null) {
            impactPoint.dispose();
        }
        impactPoint = null;
    }

    /**
     * Messages of other entities: 611 (the spawner destroys its bullets) and 12 (the bullet was
     * blocked) end the bullet.
     */
    @Override
    public void onChildEvent(int eventId, Entity sender) {
        if (eventId == 611 || eventId == 12) {
            deactivate();
        }
    }

    // ---------------------------------------------------------------- end

    /**
     * Ends the bullet: it stops hitting, runs its impact (onDestroyed) and leaves the map at the
     * end of the update.
     */
    public void deactivate() {
        if (markedForRemoval || remove) {
            return;
        }
        clearTarget();
        onDestroyed();
        if (activated) {
            activated = false;
            onDeactivated();
        }
        markDone();
    }

    /**
     * The bullet stops dealing damage.
     */
    public void clearTarget() {
        hitDisabled = true;
    }

    public void markDone() {
        markedForRemoval = true;
    }

    // ---------------------------------------------------------------- hooks

    /**
     * The impact of the bullet; the bullets that show one override it.
     */
    public void onDestroyed() {
        markedForRemoval = true;
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    public void onCollision(GameObject other) {
    }

    public void onCollisionEnd(GameObject other) {
    }

    public void onLand() {
    }

    public void onVfx(VFXData vfx) {
    }

    // ---------------------------------------------------------------- drawing

    /**
     * The trails, then the bullet: its own skeleton (drawBullet) or the shared pose (drawMesh).
     */
    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        drawTrails(batch, cameraTopLeft);
        if (usesSkeletonAnimation) {
            drawBullet(batch, cameraTopLeft);
        } else {
            drawMesh(batch, cameraTopLeft);
        }
    }

    public void drawTrails(PolygonSpriteBatch batch, Point cameraTopLeft) {
    }

    public void drawMesh(PolygonSpriteBatch batch, Point cameraTopLeft) {
        drawBullet(batch, cameraTopLeft);
    }

    public void drawBullet(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (animation != null && animation.spineSkeleton != null) {
            SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, cameraTopLeft);
        }
    }

    public void drawCollision(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (collision != null) {
            collision.draw(batch, cameraTopLeft);
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch batch, Point cameraTopLeft) {
        super.drawDebug(batch, cameraTopLeft);
        drawCollision(batch, cameraTopLeft);
    }

    @Override
    public void releaseResources() {
        if (spineAnimation != null && spineAnimation != animation) {
            spineAnimation.deallocate();
        }
        spineAnimation = null;
        if (secondaryAnimation != null) {
            secondaryAnimation.deallocate();
        }
        secondaryAnimation = null;
        freeImpactPoint();
        owner = null;
        source = null;
        targetPlayer = null;
        bulletData = null;
        impactTarget = null;
        attachedTo = null;
        contacts.clear();
        previousContacts.clear();
        super.releaseResources();
    }
}
