/*
 * A collectible pickup, placed on the map or spawned at runtime by spawnPowerUp, tuned by a static
 * CSV config shared by all instances with per-entity map overrides. The constructor runs init,
 * whose order matters: config and timers first, then attributes, then the animation and collision
 * that read them. Each update either bounces it inside the camera view or lets it fall and ride
 * the scroll, runs its life and blink timers, and once the player touches it pulls it in and
 * grants a gun or drone. Power-ups whose name matches "Ad" instead ask for a rewarded ad and, on
 * reward, spawn a new power-up of a chosen type where they stand.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.drone.ChaserDroneUnlimited;
import com.taltavik.newgameproject.player.drone.MachineGunDroneUnlimited;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.screens.ScreenPause;
import com.taltavik.newgameproject.shop.GunAndMeleeItems;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class PowerUps extends GameObject implements AdEventListener {

    /**
     * Loaded by the first createTimers and shared by all power-ups; releaseConfigs disposes it and
     * clearConfigs only drops the reference, and either way the next power-up reloads the file.
     */
    public static ConfigrationAttributes configs;
    public static int loadedCount;
    public Timer lifeTimer;
    public Timer blinkTimer;
    public boolean isRandom, removeOnTimer, isFlying;
    public boolean moveInScreen;
    public float flySpeed;
    public boolean wasRendered;
    public boolean isAttracted;
    /**
     * Lerp factor towards the player; it grows by 0.01 each attracted frame, so the pull speeds
     * up: 0.3, 0.31, 0.32 and so on.
     */
    public float attractSpeed = 0.3f;
    public String animationName = "";
    public boolean isDestroying = false;
    /**
     * Guards grantPowerUp so a power-up grants its reward at most once, even if the attraction
     * step reaches the player again.
     */
    public boolean granted;

    static {
        PlatformService.getStringId("powerup");
    }

    public static final String powerUpVariants[] = {
            "PowerUpVariant1", "PowerUpVariant2", "PowerUpVariant3", "PowerUpVariant4", "PowerUpVariant5"};

    public static final String chaserGunNames[] = {"PowerUpChaserGun"};

    public boolean adPowerUp;
    public String adPowerUpType;

    public PowerUps(EntityMapInfo eminfo) {
        this(eminfo, false);
    }

    public static void releaseConfigs() {
        if (configs != null) {
            configs.dispose();
        }
        configs = null;
    }

    public PowerUps(EntityMapInfo eminfo, boolean isFlying) {
        super(112, eminfo);

        init();

        // Negative y is upward here, as updateBounds puts top at y minus half the height, so the
        // power-up starts with an upward jump of jumpHeight.
        if (isFlying) {
            velocity.y = -jumpHeight;
        }

        // Assigned after init, which does not read this flag.
        this.isFlying = isFlying;

    }

    public static void spawnPowerUp(String name,Point position) {
        EntityMapInfo enMapInfo = new EntityMapInfo();

        // Appends a dot and a number from getRandom(100), for example "PowerUpChaserGun.42";
        // initAnimationAndCollision cuts the name at the first dot, so the animation still uses
        // the base name.
        name = name + "." + PlatformService.getRandom(100);

        DictionaryKeyValue<String, String> attributes = new DictionaryKeyValue<String, String>();
        enMapInfo.initialize(
                name,
                new float[]{position.x, position.y, position.z},
                new float[3],
                new float[]{1, 1, 1},
                new float[]{1, 1, 1, 1},
                attributes);
        enMapInfo.properties.put("hasBox", "false");
        enMapInfo.properties.put("isRandom", "false");
        enMapInfo.properties.put("isFlying", "true");
        enMapInfo.properties.put("removeOnTimer", "true");

        // Always built as flying, so it jumps up and drifts sideways until it lands.
        PowerUps powerup = new PowerUps(enMapInfo, true);

        EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), powerup, enMapInfo.name, attributes);
    }

    public static void clearConfigs() {
        configs = null;
    }

    static public boolean isPowerUpVariant(String enemyName) {
        for (int i = 0; i < powerUpVariants.length; i++) {
            if (Utility.matches(enemyName, powerUpVariants[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void updateAnimation() {
        // During cinematics only the animation advances; movement, timers and attraction wait.
        if (CameraController.isCinematic()) {
            animation.update();
            return;
        }

        // An ad power-up is shown each frame and hidden again when ads are removed, so it stays
        // visible only while ads are on.
        if (adPowerUp) {
            setHidden(false);
        }

        if(Game.adsRemoved && adPowerUp) {
            setHidden(true);
        }

        if (moveInScreen) {
            updateTimers();
            bounceOffEdges();
        } else {
            // Not bound to the screen: it falls under normal physics and can land.
            GameObjectUtils.resetCollision(this.gameObject);

            // While falling or at rest, ground and wall collisions are allowed; while rising
            // isOnGround is cleared, so the timers and the scroll drift wait until it lands.
            if (velocity.y >= 0) {
                GameObjectUtils.allowSpecial(gameObject, CollisionPoly.FLAG_GROUND | CollisionPoly.FLAG_WALL);

                if (isOnGround) {
                    // Once landed on an entity whose typeId is 111, the parent link is cleared.
                    if (parent.typeId == 111) {

                        clearParentReference();
                    }

                    updateTimers();
                    applyParentVelocity();
                }
            } else {
                isOnGround = false;
            }
        }

        if (isFlying) {
            updateFlight();
        }

        // collected power-ups fly towards the player
        if (isAttracted && !ViewGameplay.playerQuery.getPlayer().isDead()) {
            // The distance is measured before this frame's move; once it is under 400 the reward
            // is granted, the pickup sound and effect play at the player, and the power-up hides.
            float distInit = Utility.distance(ViewGameplay.playerQuery.getPlayer().position, position);
            // Example: with attractSpeed 0.3 a gap of 1000 shrinks to 700 this frame.
            position.x = Utility.lerp(position.x, ViewGameplay.playerQuery.getPlayer().position.x, attractSpeed);
            position.y = Utility.lerp(position.y, ViewGameplay.playerQuery.getPlayer().position.y, attractSpeed);
            attractSpeed += 0.01f;

            if (distInit < 400) {
                grantPowerUp(ViewGameplay.playerQuery.getPlayer());
                SoundManager.playSoundAtVolume(222, 1.0f, false);
                AdditiveVFX.spawnPooledWithDrawOrder(PlatformService.getStringId("powerupTaken"), 0.0f, 0.0f, true, 1, 0.0f, 1.0f, false, 1.0f, 1.0f, 1.0f, 1.0f, 1, ViewGameplay.playerQuery.getPlayer(), false, null, (int) (ViewGameplay.playerQuery.getPlayer().z - 5));

                setHidden(true);
            }
        }

        animation.update();

        collision.refreshBounds();

    }

    @Override
    public void updateBounds() {
        if (animation != null) {
            float width = animation.getWidth() * getScaleX();
            float height = animation.getHeight() * getScaleY();

            // Horizontal bounds use five times the scaled animation width while the vertical ones
            // use the plain height: an animation 20 wide at scale 1 gives left = x - 50 and right
            // = x + 50.
            left = position.x - 5 * width / 2;
            right = position.x + 5 * width / 2;

            top = position.y - 1 * height / 2;
            bottom = position.y + 1 * height / 2;
        }
    }

    public final void tryCollect() {
        String adSource = "PowerUp";
        // Unless ads are removed or bought off or trial mode is on, the touch opens the menu
        // screen and requests a rewarded ad with this power-up as listener, and the reward arrives
        // later through onRewardGranted; otherwise the chosen power-up spawns at once.
        if(!InformationCenter.isPurchased("removeAds") && !Game.trialMode && !Game.adsRemoved) {
            ViewGameplay.showMenuScreen();
            Game.showRewardedAd(null,this,adSource);
            return;
        }
        spawnAdPowerUp();
        setHidden(true);
    }

    public final void spawnAdPowerUp() {
        spawnPowerUp(adPowerUpType,position);
    }

    @Override
    public boolean onObjectCollision(GameObject obj) {
        // Only a non-GUI object with typeId 100 that the player query contains triggers a pickup;
        // the method always returns false.
        if (!isGUIEntity && obj.typeId == 100 && ViewGameplay.playerQuery.contains(obj)) {
            if (adPowerUp) {
                tryCollect();
            } else {
                isAttracted = true;
            }
        }
        return false;
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
        collision.draw(spriteBatch, cameraOffset);
        super.drawDebug(spriteBatch, cameraOffset);
    }

    public void init() {
        BitmapCacher.loadPowerUp();
        SoundManager.loadPowerUpSound();
        createTimers();
        loadAttributes();
        initAnimationAndCollision();
        isInitialized = true;
    }

    @Override
    public boolean isInsideRect(Rect r) {
        // GUI power-ups count as inside any rectangle.
        if (this.isGUIEntity) {
            return true;
        }
        return super.isInsideRect(r);
    }

    @Override
    public void onRemoved() {
        // Raises child event 607 on itself, which onChildEvent passes on to the wave.
        if (wave != null) {
            onChildEvent(607, this);
        }
    }

    public final void createTimers() {
        // Must run before loadAttributes, since getConfigValue reads configs, and before
        // playAnimation, which may start lifeTimer.
        if (configs == null) {
            configs = new ConfigrationAttributes("Configs/GameObjects/powerUps.csv");
        }
        lifeTimer = new Timer(configs.lifeTime);
        blinkTimer = new Timer(configs.blinkTime);
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void postUpdate() {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
        if (CameraController.isCinematic()) {
            // Auto update is switched off while a cinematic plays and back on at the first draw
            // after it ends.
            this.setAutoUpdate(false);
            return;
        }

        this.setAutoUpdate(true);
        // blink while the blink timer runs
        if (blinkTimer.isEnabled()) {
            // Blinks on a 10-frame cycle: frames 0 to 4 of each cycle are skipped and frames 5 to
            // 9 drawn.
            if (blinkTimer.getElapsedFrames() % 10 >= 5) {
                drawSkeleton(spriteBatch, cameraOffset);
            }
        } else {
            drawSkeleton(spriteBatch, cameraOffset);
        }
        wasRendered = true;
    }

    public final void bounceOffEdges() {
        position.x += velocity.x * deltaTime;
        position.y += velocity.y * deltaTime;

        // The margin is 5% of the camera size: with camera right 1000 and width 800 the limit is
        // 960, and a power-up past it is set to 960 with its x velocity reversed.
        if (position.x > (CameraController.getRight() - (CameraController.getWidth() * 0.05))) {
            velocity.x = -velocity.x;
            position.x = (CameraController.getRight() - (CameraController.getWidth() * 0.05f));
        } else if (position.x < (CameraController.getLeft() + (CameraController.getWidth() * 0.05))) {
            velocity.x = -velocity.x;
            position.x = (CameraController.getLeft() + (CameraController.getWidth() * 0.05f));
        }
        if (position.y > (CameraController.getBottom() - (CameraController.getHeight() * 0.05))) {
            velocity.y = -velocity.y;
            position.y = (CameraController.getBottom() - (CameraController.getHeight() * 0.05f));
        } else if (position.y < (CameraController.getTop() + (CameraController.getHeight() * 0.05))) {
            velocity.y = -velocity.y;
            position.y = (CameraController.getTop() + (CameraController.getHeight() * 0.05f));
        }
    }

    @Override
    public void releaseResources()
    {
        // A call made while this release is still running returns at once.
        if (isDestroying) return;
        isDestroying = true;

        if (lifeTimer != null) {
            lifeTimer.dispose();
        }
        lifeTimer = null;
        if (blinkTimer != null) {
            blinkTimer.dispose();
        }
        blinkTimer = null;
        super.releaseResources();

        isDestroying = false;
    }

    @Override
    public void onPendingRemoval() {
    }


    public final void loadAttributes() {
        // Each value comes through getConfigValue, so a map property with the same key replaces
        // the CSV value.
        maxHealth = Float.parseFloat(getConfigValue("HP"));
        health = maxHealth;
        gravity = Float.parseFloat(getConfigValue("gravity"));
        maxDownwardVelocity = Float.parseFloat(getConfigValue("maxDownwardVelocity"));

        flySpeed = Float.parseFloat(getConfigValue("flySpeed"));
        isRandom = Boolean.parseBoolean(getConfigValue("isRandom"));
        removeOnTimer = Boolean.parseBoolean(getConfigValue("removeOnTimer"));
        jumpHeight = Float.parseFloat(getConfigValue("jumpHeight"));
        jumpSpeed = Float.parseFloat(getConfigValue("jumpSpeed"));
        moveInScreen = Boolean.parseBoolean(getConfigValue("moveInScreen"));

        // Ad power-ups take gravity and maximum fall speed straight from the config, so map
        // properties cannot change them, and their HP from HPAdPowerUp.
        if(Utility.matches(name, "Ad")) {
            gravity = Float.parseFloat(configs.attributes.get("adGravity"));
            maxDownwardVelocity = Float.parseFloat(configs.attributes.get("adMaxDownwardVelocity"));

            maxHealth = Float.parseFloat(getConfigValue("HPAdPowerUp"));
            health = maxHealth;
            adPowerUp = true;

            // powerUpList is comma-separated and one entry is picked at random; without it the
            // type is a random chaser gun name, which with the single entry in chaserGunNames is
            // always "PowerUpChaserGun".
            if (mapInfo.properties.containsKey("powerUpList")) {
                String powerups = mapInfo.properties.get("powerUpList");
                String[] list = Utility.splitString(powerups, ",");
                int index = PlatformService.getRandom(list.length);
                adPowerUpType = list[index];
            } else {
                adPowerUpType = pickRandomChaserGun();
            }
        }
    }

    // map attributes override the values from the config file
    public String getConfigValue(String key) {
        return mapInfo.properties.getOrDefault(key, configs.attributes.get(key));
    }

    public void initAnimationAndCollision() {
        animation = new SkeletonAnimation(this, BitmapCacher.powerUpSkeleton);

        String animName;
        // isRandom picks a chaser gun animation instead of the entity's own name.
        if (isRandom) {
            animName = pickRandomChaserGun();
        } else {
            animName = this.name;
        }

        if (animName.contains(".")) {
            animName = animName.substring(0, animName.indexOf("."));
        }

        if (moveInScreen) {
            // Screen-bound power-ups start moving diagonally at flySpeed on both axes, and
            // bounceOffEdges reverses each component at the edges.
            velocity.set(flySpeed, flySpeed);
        }

        // playAnimation also starts lifeTimer when removeOnTimer is set, so the timers must exist
        // by now.
        playAnimation(PlatformService.getStringId(animName));
        animation.update();

        collision = new CollisionAABB(this);
        collision.aabb.xPadding = -2000;
        collision.aabb.yPadding = -2000;
        collision.setLayer("layerPowerUp");
    }

    /**
     * Once, as it reaches the player, the power-up gives what its name says: a chaser gun is the
     * homing gun of the chaser drones, added to the player's guns (as HammerGun.forPlayer adds
     * its gun; the gun keys take it in hand); a chaser or machine gun drone joins the player as
     * its unlimited kind, which uses up no drone the player owns.
     */
    public void grantPowerUp(Player player) {
        if (granted) return;
        granted = true;
        // The branches are exclusive and checked in this order; the homing gun is added only if
        // the player lacks it, and a drone is spawned only if the player has no drone of that
        // type.
        if (Utility.matches(name, "ChaserGun")) {
            Gun gun = GunAndMeleeItems.getGun("homingGun");
            if (!player.guns.contains(gun)) {
                player.guns.add(gun);
            }
        } else if (Utility.matches(name, "ChaserDrone") && !player.hasDrone(881)) {
            ChaserDroneUnlimited.spawn(player);
        } else if (Utility.matches(name, "MachineGunDrone") && !player.hasDrone(MachineGunDroneUnlimited.TYPE)) {
            MachineGunDroneUnlimited.spawn(player);
        }
    }

    public final String pickRandomChaserGun() {
        // With one name in chaserGunNames the index is always 0.
        int rand = PlatformService.getRandom(chaserGunNames.length);
        return chaserGunNames[rand];
    }

    @Override
    public void onAnimationComplete(int eventID) {
    }

    public void deactivate() {
        setHidden(true);
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {

    }

    @Override
    public void onAfterUpdate() {
        super.onAfterUpdate();
    }

    public final void updateFlight() {
        if (!isOnGround) {
            // Moves sideways by jumpSpeed per unit of time while airborne and stops on landing.
            position.x += jumpSpeed * deltaTime;
        }

        // no collisions while moving upwards
        if (velocity.y < 0) {
            collision.setLayer("ignoreCollisions");
        } else {
            collision.setLayer("layerPowerUp");
        }
    }

    public final void playAnimation(int state) {
        animation.setAnimation(state, false, -1);

        if (removeOnTimer) {
            lifeTimer.start();
        }
    }

    public final void updateTimers() {
        // A finished life timer is reset and starts the blink timer; a finished blink timer hides
        // the power-up.
        if (lifeTimer.update(deltaTime)) {
            lifeTimer.reset();
            blinkTimer.start();
        }

        if (blinkTimer.update(deltaTime)) {
            setHidden(true);
        }
    }

    @Override
    public void spawnParachute() {
        super.spawnParachute();
    }

    public final void drawSkeleton(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, cameraOffset);
    }

    public final void applyParentVelocity() {
        if (SimpleObject.getInstance() != null) {
            // Subtracting the scroll velocity moves a landed power-up against the scroll; with no
            // SimpleObject instance it stays put.
            position.x -= SimpleObject.getInstance().scrollVelocity.x * deltaTime;
            position.y -= SimpleObject.getInstance().scrollVelocity.y * deltaTime;
        }
    }

    @Override
    public void onChildEvent(int eventID, Entity childEntity) {
        super.onChildEvent(eventID, childEntity);
        // Events 606 and 607 are passed to the wave with the wave itself as the child; other ids
        // reach only the superclass.
        switch (eventID) {
            case 606:
                wave.onChildEvent(606, wave);
                break;
            case 607:
                wave.onChildEvent(607, wave);
                break;
        }
    }

    @Override
    public void onRewardGranted() {
        Debug.log("//** Giving In Game reward");
        grantReward();
    }

    @Override
    public void onVideoUnavailable() {
        // Without a video or a connection the pause screen closes and the power-up hides, so
        // nothing is granted.
        ScreenPause.onExitAnimComplete();
        deactivate();
    }

    public void grantReward(){
        // Plays sound 153, then places the chosen power-up where this one stands and hides this
        // one.
        SoundManager.playSoundLooped(153,false);
        spawnAdPowerUp();
        setHidden(true);
    }

    @Override
    public void onNoInternet() {
        ScreenPause.onExitAnimComplete();
        deactivate();
    }

    @Override
    public void deallocate() {
    }
}
