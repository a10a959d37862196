/*
 * Spawns enemy or player bullets, and optionally a laser beam, from a point placed on the map. Its
 * settings come from map properties, with defaults from a shared CSV config. The constructor loads
 * configs, sets bounds and reads attributes into one reusable BulletData, and setupEntitiesToDraw
 * then wires a linked spawner, timed speed changes, a laser and a player weapon. Each frame
 * updateAnimation places the spawner by camera, path or parent bone, ticks spawnTimer and fires
 * volleys through spawnBullets and fireBullet. Bullets of a volley can be kept in spawnedBullets
 * so the link and speed-change timers can act on them later.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Animation;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.camera.CameraEventListerner;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.enemies.EnemyUtils;
import com.taltavik.newgameproject.laserNode.LaserBeam;
import com.taltavik.newgameproject.player.PlayerWeapon;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;

import java.util.TreeSet;

public class BulletSpawner extends GameObject implements CameraEventListerner {
    /**
     * Values for offsetXDirectionMode: forward wraps the offset slot back to the start, reverse
     * sweeps back and forth (see updateOffsetIndex).
     */
    public static int OFFSET_DIRECTION_FORWARD = 1, OFFSET_DIRECTION_REVERSE = 2;

    /**
     * Static, so all spawners share them; loadConfigs fills them once, and getStringAttribute
     * falls back to attributesConfig for any property the map leaves out.
     */
    public static ConfigrationAttributes attributesConfig, impactAttributesConfig;
    public String bulletTypeName;
    public BulletData bulletData;
    public Timer spawnTimer, speedChangeTimer, linkTimer;
    /**
     * bulletsFired is counted only while maxNoOfBullets is not -1; offsetXCounter is the current
     * slot among offsetXNoOfBullets horizontal positions.
     */
    public int simultaneousBullets, maxNoOfBullets, bulletsFired, soundId, spawnWidth, spawnHeight, offsetXNoOfBullets, offsetXCounter, offsetXDirection, offsetXDirectionMode, rotationBoneOffset, animationId, bulletTrailId, bulletGroupId, critDmgOnlyAnimId;
    public boolean followCamera, rotateWithParent, playerBullets, rotateWithParentBone, forwardParentBoneToBullet, flipWithParent, isDestroying = false, targetPlayer, destroyBulletsOnDie, useWorldRotation, addSelfRotationToAngleRange, removeOnFinish;
    public float cameraOffsetX, cameraOffsetY, initialCameraWidth, initialCameraHeight, critDmgOnlyProbability;

    public Entity parentEntity;
    /**
     * angularVelocity is added to angle on each updateAnimation call; laserLength is replaced from
     * the laserLenght attribute when a laser is spawned.
     */
    public float angularVelocity = 0f, laserLength = 800f;
    public String namespace = "";
    /**
     * Round-robin value sources: each fireBullet draws one speed and, when angleRange is set, one
     * angle.
     */
    public MultiValueList bulletSpeedRange, angleRange;
    /**
     * spawnedBullets stays null unless a link or speed-change attribute is set, and fireBullet
     * records bullets only while it exists; mapEntities is reassigned by destroyAllBullets.
     */
    public ArrayList<CustomBullet> mapEntities, spawnedBullets;
    /**
     * Set to -1 in initBounds when the map scale is negative on either axis.
     */
    public int directionSign = 1;
    public VFXData impactVFX, muzzleVFX, critDmgOnlyImpactVFX;
    public Entity spawnedMuzzleEntity;
    public LaserBeam laserBeam;
    public ArrayList<Integer> impactSoundIds;
    /**
     * Keyed by cumulative time since the first volley, with a factor that multiplies bullet
     * velocity; speedChangeTimes holds the times not yet scheduled, in ascending order.
     */
    public DictionaryKeyValue<Float, Float> speedChangeMap;
    public TreeSet<Float> speedChangeTimes;
    public float offsetXGap, offsetXRange;
    public Bone[] laserAnticipationBitmaps;
    /**
     * Fired from each recorded bullet's position when linkTimer elapses.
     */
    public BulletSpawner linkedSpawner;

    public Rect boundingRect = new Rect();

    /**
     * Stops spawning on each BulletSpawner attached to the player. 353 is the type id this class
     * passes to its super constructor, so the check picks spawners out of the player's children;
     * spawners whose timer is already off are left alone.
     */
    public static void updateAllSpawners() {
        ArrayList<Entity> gameObjects = ViewGameplay.playerQuery.getPlayer().children;
        if (gameObjects != null) {
            Iterator<Entity> i = gameObjects.iterator();
            while (i.hasNext()) {
                Entity go = i.next();

                if (go != null && go.typeId == 353) {
                    BulletSpawner bs = ((BulletSpawner) go);
                    if (bs.spawnTimer.isEnabled()) {
                        bs.deactivateSpawning();
                    }
                }
            }
        }
    }

    public BulletSpawner(EntityMapInfo mapInfo) {
        super(353, mapInfo);

        // Order matters: configs must exist before readAttributes, whose lookups fall back to
        // attributesConfig, and initBounds must run first because readAttributes derives
        // spawnWidth and spawnHeight from the bounds.
        loadConfigs();
        initBounds(mapInfo);
        readAttributes(mapInfo.properties);
    }

    public static void loadConfigs() {
        Bullet.loadConfigs();
        // Bullet configs are loaded on each call; the spawner's own two CSV files are read only
        // once, guarded by attributesConfig.
        if (attributesConfig != null) return;

        attributesConfig = new ConfigrationAttributes("Configs/GameObjects/BulletSpawner.csv");
        impactAttributesConfig = new ConfigrationAttributes("Configs/GameObjects/BulletSpawnerImpacts.csv");
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        // Format is time-name, e.g. "0.5-turretB": linkTimer gets 0.5 and the spawner named
        // turretB plus namespace is looked up, while a name of "null" disables the link. The value
        // must contain a dash, as split[1] is read unconditionally; namespace was already set by
        // readAttributes during construction.
        String bulletSpawnerToActivate = getStringAttribute("bulletSpawnerToActivate");
        String[] split = Utility.splitString(bulletSpawnerToActivate, "-");
        if (!split[1].equals("null")) {
            // Creating the list here makes fireBullet start recording bullets for the link.
            spawnedBullets = new ArrayList<>();
            float activationTime = Float.parseFloat(split[0]);
            linkTimer = new Timer(activationTime);
            linkedSpawner = (BulletSpawner) PolygonMap.entitiesByName.get(split[1] + namespace);

            // Falls back to the spawner registry when no entity of that name exists.
            if (linkedSpawner == null) {
                linkedSpawner = PolygonMap.bulletSpawnerMap.get(split[1] + namespace);
            }
        }

        // Comma-separated delay-speed pairs with cumulative delays: "1-0.5,2-2" maps time 1 to
        // factor 0.5 and time 3 to factor 2. A pair whose speed is "null" is skipped, and its
        // delay is not added to the running time.
        String speedChangeData = getStringAttribute("changeSpeed");
        if (speedChangeData != null) {
            speedChangeMap = new DictionaryKeyValue<>();
            speedChangeTimes = new TreeSet<>();
            spawnedBullets = new ArrayList<>();
            split = Utility.splitString(speedChangeData, ",");
            float curTime = 0;
            for (int i = 0; i < split.length; i++) {
                String[] s1 = Utility.splitString(split[i], "-");
                if (s1[1].equals("null")) continue;
                curTime += Float.parseFloat(s1[0]);
                float newSpeed = Float.parseFloat(s1[1]);
                speedChangeTimes.add(curTime);
                speedChangeMap.put(curTime, newSpeed);
            }
            // The earliest time becomes the first timer duration and is removed, so
            // speedChangeTimes holds only later changes.
            if (speedChangeTimes.size() > 0) {
                speedChangeTimer = new Timer(speedChangeTimes.first());
                speedChangeTimes.remove(speedChangeTimes.first());
            }
        }


        boolean spawnLaser = Boolean.parseBoolean(getStringAttribute("spawnLaser"));
        String laserAnticipation = getStringAttribute("laserAnticipation");

        // A parent with type id 100 makes the beam follow its parent; updateLaser also pins the
        // beam end to the camera bottom for that id.
        if (spawnLaser) {
            boolean followParent = false;
            if (parent.typeId == 100) {
                followParent = true;
            }
            laserBeam = new LaserBeam(77, mapInfo, bulletData.damage, followParent, PlatformService.idToString(animationId), laserAnticipation, impactVFX);
            laserBeam.startPoint = new Point(position.x, position.y);
            laserBeam.endPoint = new Point(position.x, position.y);
            // The beam is added to the map and activated at setup, apart from spawnTimer.
            PolygonMap.getInstance().addEntity(laserBeam);
            laserBeam.setActive(true);
            // Parsed with Integer.parseInt, so the attribute must be a whole number such as "800".
            laserLength = Integer.parseInt(getStringAttribute("laserLenght"));
        }

        // A spawner that belongs to a PlayerWeapon is handed to that weapon through attachSpawner.
        if (mapInfo.properties.containsKey("belongsTo")) {
            String parentID = mapInfo.properties.get("belongsTo");
            Entity parentEntity = PolygonMap.entitiesByName.get(parentID);
            if (parentEntity instanceof PlayerWeapon) {
                PlayerWeapon pw = (PlayerWeapon) parentEntity;
                pw.attachSpawner(this);
            }
        }
    }

    public final void initBounds(EntityMapInfo mapInfo) {
        // mapInfo.bounds holds left, top, right and bottom offsets from the position.
        if (mapInfo.scale[0] < 0 || mapInfo.scale[1] < 0) {
            directionSign = -1;
        }

        // A flipped spawner swaps its horizontal bounds
        if (directionSign == -1) {
            // For bounds {-20, -10, 30, 10} at x = 100, the normal case gives left 80 and right
            // 130, the flipped case left 130 and right 80.
            this.left = this.position.x + mapInfo.bounds[2];
            this.right = this.position.x + mapInfo.bounds[0];
        } else {
            this.left = this.position.x + mapInfo.bounds[0];
            this.right = this.position.x + mapInfo.bounds[2];
        }

        this.bottom = this.position.y + mapInfo.bounds[3];
        this.top = this.position.y + mapInfo.bounds[1];
    }

    public final void readAttributes(DictionaryKeyValue<String, String> mapAttributes) {
        // Registering with CameraController is what makes onCameraChanged get called.
        followCamera = Boolean.parseBoolean(mapAttributes.getOrDefault("followCamera", "false"));
        if (followCamera) CameraController.addListener(this);
        spawnTimer = new Timer(getFloatAttribute("spawnInterval"));
        bulletTypeName = getStringAttribute("bulletTypeName");
        // The speed attribute (default 2) is stored in rotation, which followPath uses as the step
        // multiplier along a path.
        this.rotation = Float.parseFloat(mapAttributes.getOrDefault("speed", "2"));
        maxNoOfBullets = Integer.parseInt(getStringAttribute("maxNoOfBullets"));
        removeOnFinish = Boolean.parseBoolean(getStringAttribute("removeOnFinish"));
        // Both rotate flags negate their attribute, so they are true when the attribute reads
        // false or is absent, since Boolean.parseBoolean(null) is false.
        rotateWithParent = !Boolean.parseBoolean(getStringAttribute("dontRotateWithParent"));
        targetPlayer = Boolean.parseBoolean(getStringAttribute("targetPlayer"));
        rotateWithParentBone = !Boolean.parseBoolean(getStringAttribute("dontRotateWithParentBone"));
        forwardParentBoneToBullet = Boolean.parseBoolean(getStringAttribute("forwardParentBoneToBullet"));
        addSelfRotationToAngleRange = Boolean.parseBoolean(getStringAttribute("addSelfRotationToAngleRange"));
        destroyBulletsOnDie = Boolean.parseBoolean(getStringAttribute("destroyBulletsOnDie"));
        useWorldRotation = Boolean.parseBoolean(getStringAttribute("useWorldRotation"));
        rotationBoneOffset = Integer.parseInt(getStringAttribute("rotationBoneOffset"));
        // Must be read before initBulletData, which uses it for an omnidirectional spread.
        simultaneousBullets = Integer.parseInt(getStringAttribute("simultaneousBullets"));
        critDmgOnlyProbability = getFloatAttribute("critDmgOnlyProbability");
        playerBullets = Boolean.parseBoolean(getStringAttribute("playerBullets"));
        offsetXNoOfBullets = Integer.parseInt(getStringAttribute("offsetXNoOfBullets"));
        flipWithParent = Boolean.parseBoolean(getStringAttribute("flipWithParent"));
        offsetXGap = getFloatAttribute("offsetXGap");
        setTrailEffect(getStringAttribute("trailEffect"));
        // Any value other than "reverse" selects forward mode; the attribute must resolve to a
        // non-null string here.
        if (getStringAttribute("offsetXDirectionChange").equals("reverse"))
            offsetXDirectionMode = OFFSET_DIRECTION_REVERSE;
        else {
            offsetXDirectionMode = OFFSET_DIRECTION_FORWARD;
        }
        offsetXDirection = 1;
        // Width of the offset sweep: gap 20 with 5 bullets gives 80. With 0 or 1 bullets
        // offsetXRange stays 0, and calculateOffsetX leaves x unchanged.
        if (offsetXNoOfBullets > 0) {
            offsetXRange = offsetXGap * (offsetXNoOfBullets - 1);
            offsetXCounter = 0;
        }
        bulletsFired = 0;
        soundId = -1;
        String soundPath = getStringAttribute("soundPath");
        // Without a sound path soundId stays -1, which spawnBullets reads as no firing sound.
        if (soundPath != null) {
            soundId = PlatformService.stringToId(soundPath);
            SoundManager.loadSound(soundId, soundPath);
        }
        // Box size from the initBounds result; updateBounds recentres this box on the position.
        spawnWidth = (int) (right - left);
        spawnHeight = (int) (bottom - top);

        initBulletData();

        // Spawners with playerBullets do not start here even when activate is true; their
        // spawnTimer runs only after a later activateSpawning.
        if (getStringAttribute("activate").equalsIgnoreCase("true") && !playerBullets) activateSpawning();

        mapEntities = new ArrayList<CustomBullet>();
        angularVelocity = Float.parseFloat(getStringAttribute("angularVelocity"));

        // namespace is appended to linked spawner names in setupEntitiesToDraw.
        String tempString = mapInfo.properties.get("namespace");
        if (tempString != null) {
            namespace = tempString;
        }
    }

    public final void setTrailEffect(String trailEffectString) {
    }

    /**
     * Map properties win, and the CSV value for the same key is the default. Boolean parsing reads
     * a missing value as false, while Integer and Float parsing need a value in one of the two
     * sources.
     */
    public final String getStringAttribute(String attribName) {
        return mapInfo.properties.getOrDefault(attribName, attributesConfig.attributes.get(attribName));
    }

    public final float getFloatAttribute(String attribName) {
        return Float.parseFloat(mapInfo.properties.getOrDefault(attribName, attributesConfig.attributes.get(attribName)));
    }

    /**
     * Fills the BulletData that fireBullet reuses for each bullet, reading per-spawner values once
     * so a shot sets only position, angle, speed and the crit fields.
     */
    public final void initBulletData() {
        bulletData = new BulletData();
        bulletData.isAdditiveAnim = Boolean.parseBoolean(getStringAttribute("isAdditiveAnim"));

        bulletData.scaleX = getScaleX();
        bulletData.scaleY = getScaleY();
        // y is negated because y grows downward here (top is y - 50 and bottom y + 50 in
        // onCameraChanged); angle 90 gives dirX 0 and dirY -1, pointing up.
        bulletData.dirX = Utility.cos(angle);
        bulletData.dirY = -Utility.sin(angle);
        bulletData.spawner = this;
        bulletSpeedRange = parseValueRange("bulletSpeedRange");

        // angleRange comes only from map properties, not the CSV default, and an omnidirectional
        // setting then overrides it.
        if (mapInfo.properties.containsKey("angleRange")) {
            angleRange = parseValueRange("angleRange");
        }
        if (mapInfo.properties.getOrDefault("omnidirectionalShoot", "false").equals("true")) {
            angleRange = createCircularSpread(simultaneousBullets);
        }

        bulletData.damage = getFloatAttribute("bulletDamage");

        bulletData.lifeTime = getFloatAttribute("lifeTime");

        bulletData.isHoming = Boolean.parseBoolean(getStringAttribute("isChaser"));
        bulletData.health = getFloatAttribute("bulletHP");
        bulletData.applyGravity = Boolean.parseBoolean(getStringAttribute("applyGravity"));
        // Stored as 1 for destroyable bullets and 2 otherwise.
        bulletData.destroyableMode = Boolean.parseBoolean(getStringAttribute("isBulletDestroyable")) ? 1 : 2;
        bulletData.chasingTimer = getFloatAttribute("chasingTimer");

        bulletData.killOnPlayerCollision = Boolean.parseBoolean(getStringAttribute("killBulletOnPlayerCollision"));

        String animation = getStringAttribute("animation");
        animationId = PlatformService.stringToId(animation);

        String critDmgOnlyAnimation = getStringAttribute("critDmgOnlyAnimation");
        critDmgOnlyAnimId = PlatformService.stringToId(critDmgOnlyAnimation);

        // The config default comes first; an impacts CSV entry keyed by the animation name
        // replaces it.
        String impactVFXString = getStringAttribute("defaultTmpactVFX");
        String defaultImpact = (String) impactAttributesConfig.attributes.get(animation);
        if (defaultImpact != null) {
            // Several impacts may be listed; one is picked at random
            String[] array = defaultImpact.split("-");
            impactVFXString = array[PlatformService.randomIndex(array.length)];
        }
        impactVFX = VFXData.parseAdditive(impactVFXString);

        String critDmgOnlyImpactVFXString = getStringAttribute("critDmgOnlyImpactVFX");
        // Unlike the normal impact, a crit entry is used whole, without splitting on dashes.
        String critDmgImpact = (String) impactAttributesConfig.attributes.get(critDmgOnlyAnimation);
        if (critDmgImpact != null) {
            critDmgOnlyImpactVFXString = critDmgImpact;
        }

        // Muzzle and sound entries are keyed by the animation name plus a suffix; without a muzzle
        // entry muzzleVFX stays null, and spawnBullets spawns no muzzle effect.
        String muzzle = (String) impactAttributesConfig.attributes.get(animation + "Muzzle");
        if (muzzle != null) {
            muzzleVFX = VFXData.parseAdditive(muzzle);
        }
        if (animation.equals("saw")) {
            System.out.println("");
        }
        String impactSound = (String) impactAttributesConfig.attributes.get(animation + "Sound");
        if (impactSound != null) {
            impactSoundIds = new ArrayList<>();
            // Dash-separated sound names, each loaded from audio/explosion/<name>.ogg:
            // "boomA-boomB" loads two files and keeps both ids.
            String[] ids = impactSound.split("-");
            for (int i = 0; i < ids.length; i++) {
                SoundManager.loadSound(PlatformService.stringToId(ids[i]), "audio/explosion/" + ids[i] + ".ogg");
                impactSoundIds.add(PlatformService.stringToId(ids[i]));
            }
        }

        critDmgOnlyImpactVFX = VFXData.parseAdditive(critDmgOnlyImpactVFXString);

        // Offsets start at zero; fireBullet shifts the spawn x itself through calculateOffsetX.
        bulletData.offsetX = 0;
        bulletData.offsetY = 0;
        bulletData.offsetAngle = 0;

        bulletData.flipsWithDirection = Boolean.parseBoolean(getStringAttribute("flipYBasedOnDirection"));

        // Comma-separated animation names become ids for camera shake on impact.
        String impactCamShakeAnim = getStringAttribute("impactCamShakeAnim");
        if (impactCamShakeAnim != null) {
            String[] array = impactCamShakeAnim.split(",");
            int[] animIDs = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                animIDs[i] = PlatformService.stringToId(array[i]);
            }
            bulletData.impactCamShakeAnims = animIDs;
        }


    }


    /**
     * Acts only when followCamera is set and the camera is not locked, using the offsets captured
     * by initCameraOffsets, and it also resets the bounds to a 100 by 100 box around the new
     * position.
     */
    @Override
    public void onCameraChanged() {
        if (followCamera) {
            if (!CameraController.isLocked()) {
                // The offset scales with camera size: initial width 1000 and offset 200, then
                // width 1500 and centre 600, give addX 300 and x 300.
                float changeWidth = CameraController.getWidth() / initialCameraWidth;
                float addX = changeWidth * cameraOffsetX;
                if (this.position == null) {
                    this.position = new Point();
                }

                this.position.x = CameraController.getCenterX() - addX;

                float changeHeight = CameraController.getHeight() / initialCameraHeight;
                float addY = changeHeight * cameraOffsetY;

                this.position.y = CameraController.getCenterY() - addY;

                top = position.y - 50;
                bottom = position.y + 50;
                right = position.x + 50;
                left = position.x - 50;
            }
        }
    }


    @Override
    public void updateSelf() {
    }

    @Override
    public void postUpdate() {
    }

    @Override
    public void resetAll() {

    }

    /**
     * Step order matters: the laser is built from the previous frame's position and angle, then
     * the position comes from camera, path and parent bone in turn, so a bone overrides the other
     * two. Bullets spawn from the final position, and the link and speed timers act after
     * spawning.
     */
    @Override
    public void updateAnimation() {
        updateLaser();
        storePreviousPosition();
        // Spin accumulates each frame; a parent bone with rotateWithParentBone overwrites the
        // angle below.
        angle += angularVelocity;
        angle = Utility.normalizeAngle(angle);
        if (followCamera) {
            // Captures the camera offsets on the first frame; later frames reuse them.
            initCameraOffsets();
            float changeWidth = CameraController.getWidth() / initialCameraWidth;
            float addX = changeWidth * cameraOffsetX;
            this.position.x = CameraController.getCenterX() - addX;

            float changeHeight = CameraController.getHeight() / initialCameraHeight;
            float addY = changeHeight * cameraOffsetY;
            this.position.y = CameraController.getCenterY() - addY;
        }
        if (path != null) {

            followPath();
        }
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            if (rotateWithParentBone) {
                if (useWorldRotation) {
                    // A bone at 30 with rotationBoneOffset 90 gives angle 60.
                    angle = rotationBoneOffset - parentBone.getWorldRotationX();
                } else {
                    angle = rotationBoneOffset - parentBone.getRotation();
                }
            }
            setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
        }
        // The spawn interval runs scaled by entityTimeScale.
        if (spawnTimer.update(entityTimeScale)) {
            spawnBullets();
        }
        updateChildrenPosition();

        // The linked spawner fires once from every bullet spawned by this one
        if (linkedSpawner != null && linkTimer != null && linkTimer.update()) {
            for (int i = 0; i < spawnedBullets.size(); i++) {
                Point bulletPos = spawnedBullets.get(i).position;
                linkedSpawner.position.x = bulletPos.x;
                linkedSpawner.position.y = bulletPos.y;
                linkedSpawner.spawnOnEvent(this.name);
            }

            // Stopping it makes the link fire once per activation; spawnBullets restarts it on the
            // next volley when it is not enabled.
            linkTimer.stop();
            // The list is cleared here when there is no speed-change timer or this timer's elapsed
            // time is greater than that one's; otherwise it is left for the speed-change branch
            // below.
            if ((speedChangeTimer == null) || (linkTimer.getElapsedTime() > speedChangeTimer.getElapsedTime())) {
                spawnedBullets.clear();
            }
        }

        if (speedChangeTimer != null && speedChangeTimer.update()) {
            for (int i = 0; i < spawnedBullets.size(); i++) {
                CustomBullet b = (CustomBullet) spawnedBullets.get(i);
                // The factor is looked up by the timer's current duration, which is always one of
                // the keys put in speedChangeMap; velocities are multiplied, so 0.5 halves the
                // current speed.
                b.velocity.x = b.velocity.x * speedChangeMap.get(speedChangeTimer.getDuration());
                b.velocity.y = b.velocity.y * speedChangeMap.get(speedChangeTimer.getDuration());
            }

            // Schedules the next cumulative time as the new duration; with none left the timer
            // stops.
            if (speedChangeTimes.size() > 0) {
                float time = speedChangeTimes.first();
                speedChangeTimes.remove(speedChangeTimes.first());
                speedChangeTimer.setDuration(time);
            } else {
                speedChangeTimer.stop();
                if ((linkTimer == null) || (speedChangeTimer.getElapsedTime() > linkTimer.getElapsedTime())) {
                    spawnedBullets.clear();
                }
            }
        }
    }

    @Override
    public void translate(float addX, float addY, float addRotation, float globalX, float globalY) {
        // Nothing moved, so the grid and children need no update.
        if (addRotation == 0 && addY == 0 && addX == 0) return;

        // Bone-attached spawners take their position from the bone in updateAnimation, so parent
        // movement is ignored here.
        if (parentBone != null) return;

        storePreviousPosition();
        position.x = position.x + addX;
        position.y = position.y + addY;

        // Rotate the moved position around the parent
        float x1 = Utility.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, globalX, globalY);

        float y1 = Utility.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, globalX, globalY);

        float deltaX = x1 - position.x;
        float deltaY = y1 - position.y;

        // The spawner turns with its parent unless dontRotateWithParent was set.
        if (rotateWithParent) {
            angle += addRotation;
        }

        position.x += deltaX;
        position.y += deltaY;

        // Keeps the map's entity grid in step with the new position.
        if (PolygonMap.getInstance() != null && gameObject != null) {
            PolygonMap.getInstance().entityGrid.updateEntity(this);
        }
        updateChildrenPosition();
    }


    @Override
    public void updateBounds() {
        try {
            // Integer halving: a width of 51 gives 25 on each side.
            this.left = position.x - spawnWidth / 2;
            this.right = position.x + spawnWidth / 2;
            this.top = position.y - spawnHeight / 2;
            this.bottom = position.y + spawnHeight / 2;
        } catch (Exception e) {
            Debug.log("ID ................ " + typeId);
            e.printStackTrace();
        }
    }

    public void activateSpawning() {
        // Resets the count so maxNoOfBullets applies again from zero.
        bulletsFired = 0;
        spawnTimer.start(true);
    }

    public void deactivateSpawning() {
        spawnTimer.stop();
    }

    public final void destroyAllBullets() {
        // Each enemy bullet on the map gets child event 611 with this spawner as sender, and
        // mapEntities now refers to the map's enemy bullet list.
        bulletsDestroyed = true;
        mapEntities.clear();
        mapEntities = PolygonMap.getInstance().getEnemyBullets();
        for (int i = 0; i < mapEntities.size(); i++) {
            mapEntities.get(i).onChildEvent(611, (Entity) this);
        }
    }

    public final void followPath() {
        // The path gives a direction; rotation, which holds the speed attribute, and
        // entityTimeScale scale the step.
        velocity = path.getNextVelocity(position, velocity, rotation, pathType);
        position.x = position.x + velocity.x * rotation * entityTimeScale;
        position.y = position.y + velocity.y * rotation * entityTimeScale;
    }

    public final void spawnBullets() {
        // The link and speed timers count from the first volley after they were last stopped, and
        // a running timer is not restarted.
        if (linkTimer != null && !linkTimer.isEnabled()) linkTimer.start();
        if (speedChangeTimer != null && !speedChangeTimer.isEnabled()) speedChangeTimer.start();

        if (soundId != -1) SoundManager.playSoundAtVolume(soundId, volumeScale, false);

        // One muzzle effect at a time: the VFX callbacks below clear spawnedMuzzleEntity, which
        // lets a later volley spawn a new one. bulletData.spawner is this spawner, so with a
        // parent bone the effect gets the spawner angle and that bone.
        if (muzzleVFX != null && spawnedMuzzleEntity == null) {
            Bone bodyTransform = this.bulletData.spawner.parentBone;
            if (bodyTransform != null) {
                spawnedMuzzleEntity = VFXData.spawnFromPoint(muzzleVFX, this.position, false, 1, this.angle, 1, false, this, true, bodyTransform);
            } else {
                spawnedMuzzleEntity = VFXData.spawnFromPoint(muzzleVFX, this.position, false, 1, 0, 1, false, this, false, null);
            }
        }

        // Each shot of the volley draws its own offset, speed and angle.
        for (int i = 0; i < simultaneousBullets; i++) fireBullet();

        // -1 means no limit. The limit is checked after the whole volley, so a max of 5 with 3 per
        // volley stops after 6 bullets.
        if (maxNoOfBullets != -1) {
            if (bulletsFired >= maxNoOfBullets) {
                if (removeOnFinish) {
                    setHidden(true);
                }
                deactivateSpawning();
            }
        }
    }

    /**
     * bulletData is shared across shots, so fields a shot may change are set again here, including
     * animationId and impactVFX, which a crit shot swaps.
     */
    public final void fireBullet() {
        float posX, posY;
        posX = calculateOffsetX(this.position.x);
        posY = this.position.y;

        bulletData.animationId = animationId;
        bulletData.impactVFX = impactVFX;
        bulletData.muzzleVFX = muzzleVFX;
        bulletData.impactSoundIds = impactSoundIds;

        bulletData.posX = posX;
        bulletData.posY = posY;
        bulletData.drawOrder = z;
        bulletData.parentBone = forwardParentBoneToBullet ? parentBone : null;
        bulletData.rotateWithParentBone = rotateWithParentBone;

        // With angleRange and targetPlayer the range value is an offset from the aim at the
        // player; with angleRange alone it is used as is, plus 180 when the flip applies; with
        // targetPlayer alone the aim is direct; otherwise the spawner angle is used.
        float bulletAngle = this.angle;
        // The flip applies when the parent skeleton is not flipped on x.
        if (flipWithParent && parent != null && parent.animation != null && parent.animation.spineSkeleton != null && !parent.animation.spineSkeleton.skeleton.getFlipX()) {
            bulletAngle += 180;
        }

        if (angleRange != null && targetPlayer) {
            bulletAngle = angleRange.nextValue() + (addSelfRotationToAngleRange ? this.angle : 0);
            bulletAngle += EnemyUtils.getAngleTowards(posX, posY, ViewGameplay.playerQuery.getPlayer());
        } else if (angleRange != null) {
            bulletAngle = angleRange.nextValue() + (addSelfRotationToAngleRange ? this.angle : 0);
            if (flipWithParent && parent != null && parent.animation != null && parent.animation.spineSkeleton != null && !parent.animation.spineSkeleton.skeleton.getFlipX()) {
                bulletAngle += 180;
            }
        } else if (targetPlayer) {
            bulletAngle = EnemyUtils.getAngleTowards(posX, posY, ViewGameplay.playerQuery.getPlayer());
        }

        bulletData.dirX = Utility.cos(bulletAngle);
        bulletData.dirY = -Utility.sin(bulletAngle);

        bulletData.angle = bulletAngle - 180;

        bulletData.speed = bulletSpeedRange.nextValue();

        float prob = PlatformService.randomFloat(0, 1);
        // A critDmgOnlyProbability of 0 marks no bullet; 0.25 marks about one shot in four.
        bulletData.isCritDmgOnly = prob < critDmgOnlyProbability;

        if (bulletData.isCritDmgOnly) {
            bulletData.animationId = critDmgOnlyAnimId;
            bulletData.impactVFX = critDmgOnlyImpactVFX;
        }


        bulletData.bulletTypeName = bulletTypeName;
        bulletData.laserAnticipationBitmaps = laserAnticipationBitmaps;
        bulletData.bulletGroupId = bulletGroupId;
        bulletData.bulletTrailId = bulletTrailId;
        bulletData.isReflected = false;
        bulletData.isPlayerBullet = playerBullets;
        bulletData.playerBottom = ViewGameplay.getPlayer().bottom;
        CustomBullet bullet = CustomBullet.spawn(bulletData);
        // Player bullets take their damage from bulletData, multiplied by 10 while cheats are
        // enabled.
        if (playerBullets && bullet != null) {
            bullet.initPlayerBullet();
            bullet.damage = bulletData.damage;
            if (Debug.cheatsEnabled) bullet.damage *= 10;
        }
        // Recorded only while a link or speed change needs the bullets.
        if (bullet != null && spawnedBullets != null) {
            spawnedBullets.add(bullet);
        }
        // Gravity bullets get a shadow created at the spawn point.
        if (bulletData.applyGravity && bullet != null) ShadowObject.createShadow(bulletData.posX, bulletData.posY, bullet);

        if (maxNoOfBullets != -1) {
            bulletsFired++;
        }

    }

    /**
     * Rebuilds the beam from the spawner position and angle unless a laser booster is active; in
     * that case only the shared boosterActive flag is set and the beam geometry keeps its last
     * state.
     */
    public final void updateLaser() {
        if (laserBeam == null) return;
        if (LaserBooster.laserActive) {
            LaserBeam.boosterActive = true;
        } else {
            LaserBeam.boosterActive = false;
            // The end point is (x + laserLength, y) rotated by angle about the spawner.
            float laserEndX = Utility.rotatePointX(position.x, position.y, position.x + laserLength, position.y, angle);
            float laserEndY = Utility.rotatePointY(position.x, position.y, position.x + laserLength, position.y, angle);
            // For a parent with type id 100 the end y is set to the camera bottom.
            if (parent.typeId == 100) laserEndY = CameraController.getBottom();
            laserBeam.startPoint.x = position.x;
            laserBeam.startPoint.y = position.y + 10;
            laserBeam.endPoint.x = laserEndX;
            laserBeam.endPoint.y = laserEndY;
            // Offset on each side of the beam line: animation height 80 at scale 1 gives 20.
            int bulletWidth = (int) (laserBeam.animation.getHeight() * mapInfo.scale[1]) / 4;
            // offX and offY form an offset of length bulletWidth at right angles to the beam.
            float laserSlope = Utility.atan((position.y - laserEndY) / (position.x - laserEndX));
            float offX = Utility.sin(laserSlope) * bulletWidth;
            float offY = Utility.cos(laserSlope) * bulletWidth;
            float bottomRightX = laserEndX - this.position.x;
            float bottomRightY = laserEndY - this.position.y;
            // Collision quad along the beam, relative to the spawner
            laserBeam.collision.poly.points[0].x = 0 - offX;
            laserBeam.collision.poly.points[0].y = 0 + offY;
            laserBeam.collision.poly.points[1].x = offX + 0;
            laserBeam.collision.poly.points[1].y = -offY + 0;
            laserBeam.collision.poly.points[2].x = +offX + bottomRightX;
            laserBeam.collision.poly.points[2].y = -offY + bottomRightY;
            laserBeam.collision.poly.points[3].x = -offX + bottomRightX;
            laserBeam.collision.poly.points[3].y = +offY + bottomRightY;

            // The quad points are relative to this origin, the spawner position.
            laserBeam.collision.poly.origin[0] = this.position.x;
            laserBeam.collision.poly.origin[1] = this.position.y;

            laserBeam.updateBounds();
        }
    }

    /**
     * Spreads successive bullets over offsetXNoOfBullets evenly spaced slots centred on initialX:
     * for x 100, range 80 and 5 slots the step is 20, and slots 0 to 4 give 60, 80, 100, 120, 140.
     * offsetXRange is nonzero only when there are more than 1 slots, so the division by
     * offsetXNoOfBullets - 1 is reached only then.
     */
    public final float calculateOffsetX(float initialX) {
        if (offsetXRange == 0) return initialX;
        float changedX = initialX - offsetXRange / 2 + offsetXCounter * (offsetXRange / (offsetXNoOfBullets - 1));
        offsetXCounter += offsetXDirection * 1;
        updateOffsetIndex();
        return changedX;
    }

    /**
     * Forward mode wraps from the last slot to slot 0: 60, 80, 100, 120, 140, 60. Reverse mode
     * turns at each end and repeats the end slot: after 140 the counter reaches 5, is set back to
     * 4 and the direction flips, so 140 fires twice before 120, and 60 repeats the same way at the
     * low end.
     */
    public final void updateOffsetIndex() {
        if (offsetXDirectionMode == OFFSET_DIRECTION_FORWARD) {
            if (offsetXCounter == offsetXNoOfBullets) offsetXCounter = 0;
        } else {
            if (offsetXCounter == -1) {
                offsetXDirection = 1;
                offsetXCounter = 0;
            } else if (offsetXCounter == offsetXNoOfBullets) {
                offsetXDirection = -1;
                offsetXCounter = offsetXNoOfBullets - 1;
            }
        }
    }

    /**
     * activate 1 starts spawning and any other value stops it, and targetPlayer 1 enables aiming.
     * angularVelocity and activate are checked apart from the if-else chain for the other names;
     * all names but angularVelocity ignore case.
     */
    @Override
    public void onSwitchFloatMessage(Switch_v2 swtchEntity, String propName, float value) {
        if (propName.equals("angularVelocity")) {
            angularVelocity = value;
        }
        if (propName.equalsIgnoreCase("activate")) {

            if (value == 1) activateSpawning();
            else deactivateSpawning();
        }
        if (propName.equalsIgnoreCase("spawnInterval")) {
            spawnTimer.setDuration(value);
        } else if (propName.equalsIgnoreCase("targetPlayer")) {
            targetPlayer = value == 1;
        } else if (propName.equalsIgnoreCase("destroyAllBullets")) {
            destroyAllBullets();
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 swtchEntity, String propName, String value) {
        // The CameraController listener is registered only in readAttributes, so turning the flag
        // on here makes updateAnimation follow the camera each frame.
        if (propName.equalsIgnoreCase("followCamera")) {
            followCamera = value.equals("true");
        }
    }

    @Override
    public boolean onObjectCollision(GameObject obstacle) {
        return false;
    }

    /**
     * Captures the camera size and the centre-to-position offset once; a size of zero means not
     * yet captured.
     */
    public final void initCameraOffsets() {
        if (initialCameraHeight == 0) {
            initialCameraHeight = CameraController.getHeight();
            cameraOffsetY = CameraController.getCenterY() - position.y;
        }
        if (initialCameraWidth == 0) {
            initialCameraWidth = CameraController.getWidth();
            cameraOffsetX = CameraController.getCenterX() - position.x;
        }
    }

    /**
     * Draws only in debug mode: a grey 50-unit square and a magenta 6-unit dot at the position,
     * the path, a direction line and the namespace label.
     */
    @Override
    public void drawEntity(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        if (Debug.debugEnabled) {
            drawDebugLines(spriteBatch, cameraPoint);
            Bitmap.drawRect(spriteBatch, this.position.x - cameraPoint.x - 25.0F, this.position.y - cameraPoint.y - 25.0F, 50.0F, 50.0F, 175, 175, 175, 255);
            Bitmap.drawRect(spriteBatch, this.position.x - cameraPoint.x - 3.0F, this.position.y - cameraPoint.y - 3.0F, 6.0F, 6.0F, 255, 0, 255, 255);

            if (path != null) {
                path.draw(spriteBatch, cameraPoint);
            }
            drawDirection(spriteBatch, cameraPoint);
            if (!this.namespace.equals("")) {
                Bitmap.drawString(spriteBatch, "" + this.namespace, this.position.x, this.position.y, cameraPoint);
            }
        }
    }

    /**
     * A 100-unit line from the position, rotated by angle.
     */
    public final void drawDirection(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        float startX = this.position.x;
        float startY = this.position.y;
        float endX = 100.0F + startX;
        Bitmap.drawLine(spriteBatch, startX, startY, Utility.rotatePointX(startX, startY, endX, startY, angle), Utility.rotatePointY(startX, startY, endX, startY, angle), 2, 255, 0, 255, 255, cameraPoint);
    }

    /**
     * Matches by uniqueId and clears the muzzle reference, so spawnBullets may spawn a new muzzle
     * effect.
     */
    public final void clearMuzzleEntity(Entity entity) {
        if (this.spawnedMuzzleEntity != null && entity.uniqueId == this.spawnedMuzzleEntity.uniqueId) {
            this.spawnedMuzzleEntity = null;
        }
    }

    /**
     * Each VFX removal and event callback below funnels into clearMuzzleEntity.
     */
    @Override
    public void onVFXRemoved(VFX vfx, int trackIndex) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onVFXEvent(VFX vfx, int trackIndex, float eventTime, String eventName) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onSpriteVFXRemoved(SpriteVFX vfx, int trackIndex) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onAdditiveVFXRemoved(AdditiveVFX vfx, int trackIndex) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onAdditiveVFXEvent(AdditiveVFX vfx, int trackIndex, float eventTime, String eventName) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onFireVFXRemoved(FireVFX vfx, int trackIndex) {
        clearMuzzleEntity(vfx);
    }

    @Override
    public void onFireVFXEvent(FireVFX vfx, int trackIndex, float eventTime, String eventName) {
        clearMuzzleEntity(vfx);
    }

    /**
     * isDestroying makes a nested call during release return at once. parentEntity and
     * boundingRect are released and nulled before the superclass runs.
     */
    @Override
    public void releaseResources() {
        if (isDestroying) return;
        isDestroying = true;
        if (spawnTimer != null) {
            spawnTimer.dispose();
        }
        spawnTimer = null;
        if (parentEntity != null) {
            parentEntity.releaseResources();
        }
        parentEntity = null;
        if (boundingRect != null) {
            boundingRect.dispose();
        }
        boundingRect = null;
        super.releaseResources();
        isDestroying = false;
    }

    @Override
    public void deallocate() {

    }

    /**
     * Looks up the named bone on the parent's skeleton, only while parentBone is still null; a
     * missing bone throws, so a bad name fails at setup.
     */
    @Override
    public void findParentBone() {
        Animation animation = parent.animation;
        if (parentBone == null && animation != null && mapInfo != null && mapInfo.properties != null && mapInfo.properties.containsKey("parentBone")) {
            String parent_bone_label = String.valueOf(mapInfo.properties.get("parentBone"));
            parentBone = animation.spineSkeleton.skeleton.findBone(parent_bone_label);
            if (parentBone == null) {
                throw new RuntimeException("Parent Bone not found: " + parent_bone_label + " in parent: " + parent);
            }
        }
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        tutorialOnly = true;
        return super.isInsideRect(rect);
    }

    @Override
    public void onRemoved() {

        // Clears bullets before the superclass removal when destroyBulletsOnDie is set.
        if (destroyBulletsOnDie) destroyAllBullets();
        super.onRemoved();
    }

    /**
     * Hands out values in order and wraps: elements A, B give A, B, A. At least one element must
     * be added first, because add creates the list.
     */
    public class MultiValueList {
        public ArrayList<MultiValueElement> elements;
        public int index = 0;

        public float nextValue() {
            MultiValueElement element = elements.get(index);
            index++;
            if (index >= elements.size()) index = 0;
            return element.getValue();
        }

        public void add(MultiValueElement element) {
            if (elements == null) elements = new ArrayList<>();
            elements.add(element);
        }
    }

    /**
     * Evenly spaced angles using integer division: 8 bullets give 45, 90 … 360, and 7 give steps
     * of 51 ending at 357. Zero bullets throws ArithmeticException.
     */
    public final MultiValueList createCircularSpread(int simultaneousBullets) {
        MultiValueList multiValueList = new MultiValueList();
        int angleGap = 360 / simultaneousBullets;
        int angle = angleGap;
        for (int i = 0; i < simultaneousBullets; i++) {
            multiValueList.add(new SingleFloat(angle));
            angle += angleGap;
        }
        return multiValueList;
    }


    /**
     * Comma-separated entries, each a single number or a min-max range: "5,2-4,1.5F-3F" yields 5,
     * an int range 2 to 4 and a float range. A range is float only when an end contains F,
     * otherwise both ends go to Integer.parseInt, so decimals need the F. Since '-' separates the
     * ends, an entry cannot hold a negative number. Returns null when neither the map nor the CSV
     * has the attribute.
     */
    public final MultiValueList parseValueRange(String name) {
        MultiValueList list = new MultiValueList();
        String str = mapInfo.properties.getOrDefault(name, attributesConfig.attributes.get(name));
        if (str == null) return null;
        String[] range = str.split(",");
        for (int i = 0; i < range.length; i++) {
            if (range[i].contains("-")) {
                String[] splitRange = range[i].split("-");
                if (splitRange[0].toLowerCase().contains("F".toLowerCase()) || splitRange[1].toLowerCase().contains("F".toLowerCase())) {
                    list.add(new RangeFloat(splitRange[0], splitRange[1]));
                } else {
                    list.add(new RangeInt(splitRange[0], splitRange[1]));
                }
            } else {
                list.add(new SingleFloat(range[i]));
            }
        }
        return list;
    }

    public interface MultiValueElement {
        float getValue();
    }

    public class RangeFloat implements MultiValueElement {
        public float min, max;

        public RangeFloat(String min, String max) {
            this.min = Float.parseFloat(min);
            this.max = Float.parseFloat(max);
        }

        @Override
        public float getValue() {
            return PlatformService.randomFloat(min, max + 0.1f);
        }
    }


    public class RangeInt implements MultiValueElement {
        public int min, max;

        public RangeInt(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public float getValue() {
            // For "2-4" this calls randomInt(2, 5).
            return PlatformService.randomInt(min, max + 1);
        }
    }

    public class SingleFloat implements MultiValueElement {
        public float value;

        public SingleFloat(float value) {
            this.value = value;
        }

        public SingleFloat(String value) {
            this.value = Float.parseFloat(value);
        }

        @Override
        public float getValue() {
            return value;
        }
    }

    @Override
    public void onAnimationComplete(int event_id) {

    }

    @Override
    public void onAnimationSpineEvent(int eventNameId, float time, String name) {

    }


    /**
     * spawnInterval and targetPlayer read their value from values[1], followCamera from values[0].
     */
    @Override
    public void handleCinematicAction(String action, String[] values, Cinematic cinematic) {
        super.handleCinematicAction(action, values, cinematic);
        if (action.equalsIgnoreCase("activate")) {
            activateSpawning();
        } else if (action.equalsIgnoreCase("deactivate")) {
            deactivateSpawning();
        } else if (action.equalsIgnoreCase("spawnInterval")) {
            spawnTimer.setDuration(Float.parseFloat(values[1]));
        } else if (action.equalsIgnoreCase("targetPlayer")) {
            targetPlayer = Boolean.parseBoolean(values[1]);
        } else if (action.equalsIgnoreCase("followCamera")) {
            followCamera = values[0].equals("true");
        } else if (action.equalsIgnoreCase("destroyAllBullets")) {
            destroyAllBullets();
        }

    }

    /**
     * The id is not used. A linking spawner calls this after moving this spawner onto one of its
     * bullets, so a full volley fires there.
     */
    public void spawnOnEvent(String spawnerID) {
        spawnBullets();
    }

    /**
     * Hiding also hides the laser, including when spawnBullets hides a finished spawner with
     * removeOnFinish.
     */
    @Override
    public void setHidden(boolean isHidden) {
        super.setHidden(isHidden);
        if (laserBeam != null) {
            laserBeam.setHidden(isHidden);
        }
    }
}
