/*
 * Runs the gameplay view, with most of its state held in static fields: the current overlay
 * screen, the player lookup, health bars and a time-scale tween. Each frame's update, paint and
 * input go to the active Screen if there is one; otherwise they go to the level map, players,
 * controllers, collisions and HUD. setPendingScreen only queues a screen change, and
 * switchPendingScreen applies it, called from update when GameGDX is not busy. Level-end flow
 * moves through showInterstitialAd, showLevelScreen, continueAfterAd and showLevelCompleteScreen,
 * partly driven by the static adTimer. Teardown runs from deallocate through releaseResources and
 * many static resets, and clearStaticState clears this class's own statics.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.TweenFunctions;
import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugFreeScroller;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.CamShakeSpine;
import com.taltavik.gamemanager.DeallocateStatic;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.EntityLifecycleListener;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.ListsToDisposeLists;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Selector;
import com.taltavik.gamemanager.StaticInitializer;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.CinematicManager;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.particleEngine.ParticleEffect;
import com.taltavik.gamemanager.particleEngine.ParticleEffectManager;
import com.taltavik.gamemanager.sound.MusicNode;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.BoosterParent;
import com.taltavik.newgameproject.Boosters;
import com.taltavik.newgameproject.CameraObject;
import com.taltavik.newgameproject.CheckpointInfo;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.FormationAttack;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.HealthBar;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerStoppingDetector;
import com.taltavik.newgameproject.PlayerSupplies;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.ScreenRedEffect;
import com.taltavik.newgameproject.ScreenSpecialAttackEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.playerbullets.Laser;
import com.taltavik.newgameproject.bullets.playerbullets.WeaponXBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WideGunBullet;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.laserNode.LaserBeam;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.ExplosiveObject;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.drone.ChaserDrone;
import com.taltavik.newgameproject.player.drone.ChaserDroneUnlimited;
import com.taltavik.newgameproject.player.drone.HeavyDrone;
import com.taltavik.newgameproject.player.drone.MachineGunDrone;
import com.taltavik.newgameproject.player.drone.MachineGunDroneUnlimited;
import com.taltavik.newgameproject.screens.ScreenFadeIn;
import com.taltavik.newgameproject.screens.ScreenGameOver;
import com.taltavik.newgameproject.screens.ScreenLoading;
import com.taltavik.newgameproject.shop.GunAndMeleeItems;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.SidePacksManager;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * Because most fields are static, they outlive any one instance until releaseResources or
 * clearStaticState nulls them. instance is set by the constructor so that static methods such as
 * showLoadingScreen and exitGameplay can reach the live view.
 */
public class ViewGameplay extends GameView implements EntityLifecycleListener {
    /**
     * Read only by activateCheckpoint; while null, that method does nothing.
     */
    public static CheckpointInfo checkpointInfo;

    public GUIObject guiObject;
    public Point touchPoint;
    public int touchPointerId;
    public boolean touchActive;
    /**
     * Created with 2.0 and disposed and nulled in releaseResources, so it is null on an instance
     * that has been released.
     */
    public Timer lastTouchTimer = new Timer(2.0F);

    public static Screen introScreen;
    public static Screen fadeInScreen;
    public static Screen loadingOverlayScreen;
    public static Screen pauseScreen;
    public static Screen hudPopupScreen;

    public static Screen defaultLevelScreen;
    public static Screen bonusLevelScreen;
    public static Screen bonusLevel1005Screen;
    public static Screen specialLevel1008Screen;
    public static Screen specialLevel1009Screen;

    public static Screen resultScreen;

    /**
     * Replaced by each constructor call and nulled by releaseResources and clearStaticState.
     * getPlayer, the pointer handlers, applyTouchDrag and exitGameplay dereference it directly, so
     * they need a live view.
     */
    public static PlayerQuery playerQuery;

    public static PlayerManager playerManager;

    public static HealthBar playerHealthBar;
    public static HealthBar companionHealthBar;

    /**
     * clearStaticState calls releaseResources on it before nulling it.
     */
    public static Entity focusEntity;

    public static Screen secondaryScreen;

    public static Screen auxiliaryScreen;

    public static CameraObject cameraObject;

    /**
     * Debug Information
     */
    public static String debugLabel;
    public static float debugValue;
    public static String debugPrefix;
    /**
     * Started by resetAdTimer. When update sees it fire, it is stopped, and continueAfterAd runs
     * unless the current screen has id 404; in that case the fire is dropped, not retried.
     */
    public static final Timer adTimer = new Timer(2.0F);

    /**
     * While true, a press does not claim the tracked touch pointer, and drags and releases of the
     * tracked pointer are not passed to the controllers. The constructor clears it.
     */
    public static boolean inputLocked;

    /**
     * Set together with pendingScreen by setPendingScreen. A null pendingScreen with this flag set
     * means a return to live gameplay, which switchPendingScreen handles by resetting GameManager.
     */
    public static boolean screenChangePending;
    public static Screen pendingScreen;

    /**
     * Advanced by a fixed 16 per updateTimeScaleTween call, not by measured frame time, and
     * clamped to the duration in milliseconds.
     */
    public static int tweenElapsedMs;

    /**
     * The start values are captured, and the end values and duration in seconds are set, by
     * startTimeScaleTween; tweenActive gates updateTimeScaleTween.
     */
    public static float tweenStartTimeScale;
    public static float tweenStartVolume;
    public static float tweenEndTimeScale;
    public static float tweenEndVolume;
    public static float tweenDuration;
    public static boolean tweenActive;


    public static Timer debugTimer = new Timer(1.0F);

    /**
     * Reset to 0 by both the constructor and clearStaticState.
     */
    public static int levelState;

    /**
     * When null, the view is in live gameplay: update runs updateGameplay, paint draws the map,
     * and input goes to the HUD, player and controllers. When set, each of these goes to the
     * screen instead.
     */
    public static Screen currentScreen;

    public static Screen musicScreen;
    public static Screen levelStartScreen;
    public static Screen levelCompleteScreen;
    public static Screen gameOverScreen;

    /**
     * Selectable objects
     **/
    public static ArrayList<GameObject> selectableObjects = new ArrayList<GameObject>();
    /**
     * Changed only through applyTimeScale, which also sets the particle frame rate to 60 divided
     * by this value.
     */
    public static float timeScale = 1.0F;

    /**
     * True only while the body of releaseResources runs after its first steps.
     */
    public boolean disposed = false;

    public static ViewGameplay instance = null;

    public static ViewGameplay getInstance() {
        return instance;
    }

    public static Player getPlayer() {
        return playerQuery.getPlayer();
    }

    public static float getTimeScale() {
        return timeScale;
    }

    /**
     * After control passed between the player and a ride: the controllers feed the one now in
     * control.
     */
    public void refreshControls() {
        // Nothing is rebound when there is no manager or no active player. The listener is bound
        // with the controller id that the active player carries.
        if (playerManager != null && playerManager.getActivePlayer() != null) {
            Player active = playerManager.getActivePlayer();
            ControllerManager.setListener(active, active.controllerId);
        }
    }

    /**
     * All three are updated every frame by update. The red effects are drawn only in live gameplay
     * by paintGUI, and the special attack effect only by renderPolygonMap.
     */
    public ScreenRedEffect redEffectLeft;
    public ScreenRedEffect redEffectRight;
    public ScreenSpecialAttackEffect specialAttackEffect;

    /**
     * Created here and updated once per gameplay frame by updateGameplay.
     */
    public PlayerStoppingDetector playerStoppingDetector;

    /**
     * Snapshot of GameData's five unused counters. loadSavedGameData fills it and saveGameData
     * writes it back; exitGameplay takes the snapshot again.
     */
    public int savedR, savedS, savedQ, savedO, savedP;

    /**
     * Order matters: instance must be set before showLoadingScreen runs, because that static
     * method hands instance to the new ScreenLoading, and playerQuery is created first so later
     * steps see a live query.
     */
    public ViewGameplay() {
        super("ViewGameplay");
        playerQuery = new PlayerQuery();
        GUIGameView.currentView = null;

        PlatformService.onGameplayEnter();
        Sound.loadTime = 0L;

        // exitGameplay passes this same id, 500, to Game.switchView when it does not go to the
        // main menu.
        viewId = 500;
        instance = this;
        redEffectLeft = new ScreenRedEffect(102);
        redEffectRight = new ScreenRedEffect(101);
        specialAttackEffect = new ScreenSpecialAttackEffect();
        new Bitmap("Images/GUI/overlay.png").dispose();

        // Either path leaves a screen current when the constructor returns. After the prologue,
        // the loading screen becomes current directly; before it, the fade-in screen is queued and
        // switched to at once.
        if (PlayerProfile.prologuePlayed) {
            ViewGameplay.showLoadingScreen();
        } else {
            fadeInScreen = new ScreenFadeIn(415, this);

            setPendingScreen(fadeInScreen);
            switchPendingScreen();
        }
        playerStoppingDetector = new PlayerStoppingDetector();
        loadSavedGameData();
        PowerUps.loadedCount = 1;
        ScoreManager.setCombo(0);
        GameData.persist();
        levelState = 0;

        selectableObjects = new ArrayList<GameObject>();

        inputLocked = false;
        PlatformService.onGameplayReady();
        GameGDX.instance.onGameplayCreated();

    }

    /**
     * Always returns true, so a failure shows only as an exception from the map calls. The map for
     * the current level is loaded and initialized before the camera target is set, so the player
     * is looked up only after the map's entities exist.
     */
    public static boolean loadLevelMap() {
        // A camera object of the level left (ended in its manual control) is not kept.
        cameraObject = null;
        PolygonMap map = PolygonMap.create();
        map.load(101, new String[]{LevelInfo.getMapPathForLevel(LevelInfo.getCurrentLevel())}, null, ".tex", "gameData", new EntityCreatorAlphaGuns2());
        map.initialize();
        CameraController.setTarget((Entity) ViewGameplay.playerQuery.getPlayer());
        return true;
    }

    public static void doNothing() {

    }

    /**
     * Reads the scale table, the bullet pool and each drone type's configuration from their fixed
     * sources, in the order written.
     */
    public static void preloadAssets() {
        BitmapCacher.loadScaleConfig("Configs/GameObjects/Scales.csv");

        Bullet.loadBulletPool("Configs/GameObjects/Bullets/BulletPool.csv");
        HeavyDrone.loadConfig();
        MachineGunDrone.loadConfig();
        ChaserDrone.loadConfig();

        MachineGunDroneUnlimited.loadConfig();
        ChaserDroneUnlimited.loadConfig();
    }

    /**
     * Does nothing without a checkpoint. Each named music node and switch is looked up in
     * PolygonMap.entitiesByName and cast; a name that yields null throws NullPointerException on the
     * call. A null switch-name array skips the loop.
     */
    public static void activateCheckpoint() {
        if (checkpointInfo != null) {
            String checkpointMusic = checkpointInfo.getMusicName();
            if (checkpointMusic != null) {
                ((MusicNode) PolygonMap.entitiesByName.get(checkpointMusic)).startMusic();
            }

            String[] checkpointSwitches = checkpointInfo.getSwitchNames();
            for (int i = 0; checkpointSwitches != null && i < checkpointSwitches.length; i++) {
                ((Switch_v2) PolygonMap.entitiesByName.get(checkpointSwitches[i])).activate();
            }
        }
    }

    /**
     * Synchronized on the class, so two threads cannot interleave the deactivate, replace and
     * activate steps. Unlike switchPendingScreen, it replaces currentScreen directly and leaves
     * pendingScreen alone, so a change already queued still applies on the next switch. A failure
     * while logging the analytics event is caught and logged, so it does not stop the screen from
     * showing.
     */
    public static synchronized void showLoadingScreen() {
        if (currentScreen != null) {
            currentScreen.deactivate();
        }
        ScreenLoading.isActive = true;
        currentScreen = new ScreenLoading(400, instance);
        currentScreen.load();
        currentScreen.activate();

        try {
            DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
            dictionaryKeyValue.put("ScreenName", currentScreen.name);
            AnalyticsManager.logEvent("game_view_screen", dictionaryKeyValue, false);
        } catch (Exception e) {
            Debug.log("Error While Creating Analytics View gamePlay Event");
        }


    }

    /**
     * Music is paused at once, but the screen change waits for the next switch. If musicScreen is
     * null, the queued change returns to gameplay and also clears Selector.active.
     */
    public static void showMenuScreen() {
        setPendingScreen(musicScreen);
        MusicManager.pauseMusic();
    }

    /**
     * Queues only; the game-over screen appears on the next switchPendingScreen.
     */
    public static void showGameOverScreen() {
        setPendingScreen(gameOverScreen);
    }

    /**
     * Does nothing unless a change is queued. The old screen is deactivated before the new one
     * activates, and a null target resets GameManager instead. Afterwards currentScreen is the
     * queued value, even if null, and the queue is cleared, so each setPendingScreen applies at
     * most once.
     */
    public static void switchPendingScreen() {
        if (ViewGameplay.screenChangePending) {
            if (ViewGameplay.currentScreen != null) {
                ViewGameplay.currentScreen.deactivate();
            }

            if (ViewGameplay.pendingScreen != null) {
                ViewGameplay.pendingScreen.activate();

                try {
                    DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
                    dictionaryKeyValue.put("ScreenName", ViewGameplay.pendingScreen.name);
                    AnalyticsManager.logEvent("game_view_screen", dictionaryKeyValue, false);
                } catch (Exception e) {
                    Debug.log("Error While Creating Analytics View gamePlay Event");
                }

            } else {
                resetGameManager();

                try {
                    DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
                    dictionaryKeyValue.put("ScreenName", "gameplayScreen");
                    AnalyticsManager.logEvent("game_view_screen", dictionaryKeyValue, false);
                } catch (Exception e) {
                    Debug.log("Error While Creating Analytics View gamePlay Event");
                }
            }

            ViewGameplay.currentScreen = ViewGameplay.pendingScreen;
            ViewGameplay.pendingScreen = null;
            ViewGameplay.screenChangePending = false;
        }
    }

    /**
     * Later calls made before the switch overwrite earlier ones. For example, showGameOverScreen
     * followed by showMenuScreen in the same frame leaves only musicScreen to be shown.
     */
    public static void setPendingScreen(Screen screen) {
        if (screen == null) {
            Selector.active = false;
        }
        screenChangePending = true;
        ViewGameplay.pendingScreen = screen;
    }

    //set timescale value
    public static void applyTimeScale(float timeScaleFactor, float timeScale) {
        // The first argument goes to Player.animationTimeScale, and the second becomes timeScale
        // and sets the particle rate. For example, timeScale 0.5 gives 120 fps and 2.0 gives 30.
        Player.animationTimeScale = timeScaleFactor;
        ViewGameplay.timeScale = timeScale;
        ParticleEffect.setFps(60.0F / ViewGameplay.timeScale);
    }


    /**
     * Method to deallocate all static members in ViewGameplay
     */
    public static void clearStaticState() {
        // Each static is disposed before it is nulled. playerQuery is already null when
        // instance.releaseResources runs, so that method's own playerQuery release is skipped.
        if (playerQuery != null) {
            playerQuery.clear();
        }
        playerQuery = null;
        if (playerManager != null) {
            playerManager.dispose();
        }
        playerManager = null;
        if (playerHealthBar != null) {
            playerHealthBar.dispose();
        }
        playerHealthBar = null;
        if (companionHealthBar != null) {
            companionHealthBar.dispose();
        }
        companionHealthBar = null;
        if (focusEntity != null) {
            focusEntity.releaseResources();
        }
        focusEntity = null;
        if (secondaryScreen != null) {
            secondaryScreen.dispose();
        }
        secondaryScreen = null;
        if (auxiliaryScreen != null) {
            auxiliaryScreen.dispose();
        }
        auxiliaryScreen = null;
        if (pendingScreen != null) {
            pendingScreen.dispose();
        }

        pendingScreen = null;

        // instance is nulled only after this call, so releaseResources still has its target here.
        if (instance != null) {
            instance.releaseResources();
        }

        levelState = 0;
        instance = null;

    }


    /**
     * Static method to reset GameManager on screen Change
     */
    public static void resetGameManager() {
        GameManager.reset();
    }


    /**
     * Draws the prefix at 5% and the label with its value at 10% of the screen height, both at 10%
     * of the width. The label is cleared once debugTimer.update returns true, unless a camera
     * shake is active, in which case it stays on screen.
     */
    public final void drawDebugInfo(PolygonSpriteBatch spriteBatch) {
        if (debugLabel != null && Debug.debugEnabled) {
            Bitmap.drawString(spriteBatch, "" + debugPrefix, GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.05f);
            Bitmap.drawString(spriteBatch, debugLabel + ": " + debugValue, GameManager.screenWidth * 0.1f, GameManager.screenHeight * .1f);

            if (debugTimer.update(1.0F) && !CamShakeSpine.active) {
                debugLabel = null;
            }
        }

    }

    @Override
    public void releaseResources() {
        // playerQuery and PlayerSupplies are released on every call, even a nested one. A call
        // made from inside one of the dispose calls below returns right after these steps instead
        // of disposing the screens a second time.
        if (playerQuery != null) {
            playerQuery.deallocate();
        }
        playerQuery = null;

        PlayerSupplies.deallocate();

        if (disposed) {
            return;
        }
        disposed = true;

        if (currentScreen != null) {
            currentScreen.dispose();
        }
        currentScreen = null;

        if (musicScreen != null) {
            musicScreen.dispose();
        }
        musicScreen = null;

        if (levelStartScreen != null) {
            levelStartScreen.dispose();
        }
        levelStartScreen = null;

        if (levelCompleteScreen != null) {
            levelCompleteScreen.dispose();
        }
        levelCompleteScreen = null;

        if (gameOverScreen != null) {
            gameOverScreen.dispose();
        }
        gameOverScreen = null;

        if (introScreen != null) {
            introScreen.dispose();
        }
        introScreen = null;

        if (fadeInScreen != null) {
            fadeInScreen.dispose();
        }
        fadeInScreen = null;

        if (loadingOverlayScreen != null) {
            loadingOverlayScreen.dispose();
        }
        loadingOverlayScreen = null;

        if (pauseScreen != null) {
            pauseScreen.dispose();
        }
        pauseScreen = null;

        if (hudPopupScreen != null) {
            hudPopupScreen.dispose();
        }
        hudPopupScreen = null;

        if (defaultLevelScreen != null) {
            defaultLevelScreen.dispose();
        }
        defaultLevelScreen = null;

        if (bonusLevelScreen != null) {
            bonusLevelScreen.dispose();
        }
        bonusLevelScreen = null;

        if (bonusLevel1005Screen != null) {
            bonusLevel1005Screen.dispose();
        }
        bonusLevel1005Screen = null;

        if (specialLevel1008Screen != null) {
            specialLevel1008Screen.dispose();
        }
        specialLevel1008Screen = null;

        if (specialLevel1009Screen != null) {
            specialLevel1009Screen.dispose();
        }
        specialLevel1009Screen = null;

        if (resultScreen != null) {
            resultScreen.dispose();
        }
        resultScreen = null;

        if (guiObject != null) {
            guiObject.release();
        }
        guiObject = null;

        if (lastTouchTimer != null) {
            lastTouchTimer.dispose();
        }
        lastTouchTimer = null;
        // Cleared at the end, so a later call runs the body again and finds every field already
        // null.
        disposed = false;
    }

    /**
     * Tears down shared statics as well as calling releaseResources. Queued lists and bitmaps are released
     * before the screens are disposed. Afterwards Bitmap packing is NONE.
     */
    @Override
    public void deallocate() {
        ListsToDisposeLists.disposeQueued();
        Bitmap.disposeAll();
        Bitmap.clearCache();
        releaseResources();
        DeallocateStatic.deallocateAll();
        SoundManager.unloadAll();
        // Only the reference is dropped here; no dispose is called on the particle manager.
        ParticleEffectManager.instance = null;
        MusicManager.deallocate();


        PlayerInventory.reset();
        ExplosiveObject.resetExplosiveStatics();
        FormationAttack.resetFormationStatics();

        StackOfViewsEntered.clear();
        Respawner.reset();
        CollisionManager.deallocate();
        PlayerProfile.resetSessionCounter();
        GunAndMeleeItems.clearStatic();

        StaticInitializer.reset();

        PlatformService.onGameplayDeallocate();


        InformationCenter.clearStatic();
        Bitmap.setPacking(Bitmap.Packing.NONE);
        BitmapCacher.deallocate();
        CameraController.deallocate();
        ControllerManager.deallocate();

        GameObject.resetGameObjectStatics();

    }

    @Override
    public void scrolled(int amountX, int amountY) {
        if (currentScreen != null) {
            currentScreen.scrolled(amountX, amountY);
        }
    }

    @Override
    public void update() {
        boolean debug = Debug.debugEnabled;

        updateTimeScaleTween();

        if (!GameGDX.instance.isBusy) {
            switchPendingScreen();
        }

        if (currentScreen != null) {
            currentScreen.update();
        } else {
            updateGameplay();
        }
        redEffectLeft.update();
        if (hudPopupScreen != null) {
            hudPopupScreen.update();
        }
        redEffectRight.update();
        specialAttackEffect.update();



        // adTimer fires once: it is stopped here, and continueAfterAd also stops it.
        if (adTimer.update()) {
            adTimer.stop();
            if (currentScreen == null || currentScreen.id != 404) {
                continueAfterAd();
            }
        }
    }

    /**
     * Copies the five GameData counters into the instance snapshot; saveGameData does the reverse.
     */
    public final void loadSavedGameData() {
        savedP = GameData.unusedCountP;
        savedO = GameData.unusedCountO;
        savedS = GameData.unusedCountS;
        savedR = GameData.unusedCountR;
        savedQ = GameData.unusedCountQ;
    }

    /**
     * Writes the snapshot back, undoing counter changes made since the last loadSavedGameData.
     */
    public void saveGameData() {
        GameData.unusedCountP = savedP;
        GameData.unusedCountO = savedO;
        GameData.unusedCountS = savedS;
        GameData.unusedCountR = savedR;
        GameData.unusedCountQ = savedQ;
    }

    /**
     * There are three paths. With enough sessions, ads enabled and a start ad ready, it shows that
     * ad and caches the middle and end ads. With too few sessions, ads disabled and a middle ad
     * ready, it shows the middle ad. Otherwise it goes straight to showLevelScreen. Both ad paths
     * set Game.defaultFrameLimit to 52 first and queue no level screen themselves.
     */
    public void showInterstitialAd() {
        if (Game.hasEnoughSessions() && !Game.adsDisabled && AdManager.isAdAvailable("start")) {
            Game.defaultFrameLimit = 52;
            AdManager.showAd("start");
            AdManager.cacheAd("middle");
            AdManager.cacheAd("end");
        } else if (!Game.hasEnoughSessions() && Game.adsDisabled && AdManager.isAdAvailable("middle")) {
            Game.defaultFrameLimit = 52;
            AdManager.showAd("middle");
        } else {
            showLevelScreen();
        }
    }

    /**
     * The pending screen is chosen before the side pack loads; the actual switch happens on a
     * later update. Mode 1001 parses the current level's area as an integer, which throws
     * NumberFormatException if it is not numeric. Before the prologue is played, mode 1001 selects
     * no area and loads no side pack.
     */
    public void showLevelScreen() {
        // Side-pack modes skip the game-mode switch. The current area's side pack is selected and
        // loaded, and mode 1005 gets its own screen in place of bonusLevelScreen.
        if (LevelInfo.currentGameMode.sidePackMode) {
            AreaInfo.selectArea(AreaInfo.currentArea.sidePack.areaIndex);
            if (LevelInfo.currentGameMode.id == 1005) {
                setPendingScreen(bonusLevel1005Screen);
            } else {
                setPendingScreen(bonusLevelScreen);
            }
            SidePacksManager.loadSidePack(AreaInfo.currentArea.sidePack.areaIndex);
        } else {
            // For example, mode 1008 queues specialLevel1008Screen, while an id with no case of
            // its own, such as 1002, falls to defaultLevelScreen.
            switch (LevelInfo.currentGameMode.id) {
                case 1001:
                    if (PlayerProfile.prologuePlayed) {
                        AreaInfo.selectArea(Integer.parseInt(LevelInfo.getCurrentLevel().getArea()));
                    }
                    setPendingScreen(levelStartScreen);
                    if (PlayerProfile.prologuePlayed) {
                        SidePacksManager.loadSidePack(Integer.parseInt(LevelInfo.getCurrentLevel().getArea()));
                    }
                    break;
                case 1008:
                    setPendingScreen(specialLevel1008Screen);
                    break;
                case 1009:
                    setPendingScreen(specialLevel1009Screen);
                    break;
                default:
                    setPendingScreen(defaultLevelScreen);
                    break;
            }
        }
    }

    /**
     * Runs when adTimer fires in update, and on key 158. If the start-ad conditions hold, it shows
     * that ad, sets the frame limit to 53 and resets the session count. Otherwise it requests a
     * start ad when none is ready or loading, and moves to the level-complete screen.
     */
    public void continueAfterAd() {
        adTimer.stop();
        if (Game.hasEnoughSessions() && !Game.adsDisabled && AdManager.isAdAvailable("start")) {
            Game.defaultFrameLimit = 53;
            AdManager.showAd("start");
            Game.resetSessionCount();
        } else {
            if (!AdManager.isAdAvailable("start") && !AdManager.isAdLoading("start")) {
                AdManager.cacheAd("start");
            }
            showLevelCompleteScreen();
        }
    }

    public void showLevelCompleteScreen() {
        // The check compares against currentScreen, not pendingScreen, so calls while the screen
        // is shown do nothing, but two calls in the same frame both record stars and notify the
        // platform.
        if (currentScreen != levelCompleteScreen) {
            PlatformService.onLevelComplete();
            // The star value passed is enemy kills divided by combo hits, scaled by 100.
            LevelInfo.recordStars(ScoreManager.getEnemyKills() / ScoreManager.getComboHits() * 100.0F);
            if (!Game.adsDisabled && !AdManager.isAdLoading("middle") && !AdManager.isAdAvailable("middle")) {
                AdManager.cacheAd("middle");
            }
            setPendingScreen(levelCompleteScreen);
            PowerUps.loadedCount = 1;
        }
    }

    /**
     * The timer was created with 2.0; when it fires, update calls continueAfterAd unless screen
     * 404 is current.
     */
    public void resetAdTimer() {
        adTimer.start();
    }

    /**
     * Order of one gameplay frame: lasers pre-update, players and health bar, controllers, map
     * update, stop detector, map post-update, camera, collisions, lasers post-update, score, then
     * HUD. Collisions therefore run on positions after both map passes and the camera update.
     */
    public void updateGameplay() {
        LaserBeam.preUpdateAll();
        if (playerManager != null) {
            playerManager.update();
        }
        if (playerHealthBar != null) {
            playerHealthBar.update();
        }
        ControllerManager.updateAll();
        if (PolygonMap.getInstance() != null) {
            PolygonMap.getInstance().update();
        }
        playerStoppingDetector.update();
        PolygonMap.getInstance().postUpdate();
        CameraController.update();
        // A missing camera is only reported, tagged with the polygon and init state, for example
        // "CamNull_gamplay polygon_null_notInit". Any throwable raised while reporting is
        // swallowed so the frame continues.
        try {
            if (CameraController.camera == null) {
                String paramsAreNull = "polygon_NOT_null";
                if (CameraController.polygon == null) {
                    paramsAreNull = "polygon_null";
                }
                if (!CameraController.isInitialized()) {
                    paramsAreNull = paramsAreNull + "_notInit";
                }

                PlatformService.logException("CamNull_gamplay " + paramsAreNull, new NullPointerException());
            }
        } catch (Throwable t) {

        }
        CollisionManager.update();
        LaserBeam.postUpdateAll();
        ScoreManager.finishLevel();
        HUDManager.updateHUD();
    }

    /**
     * Example: a duration of 0.5 gives durationMs 500. After 31 calls the elapsed time is 496, the
     * 32nd call makes it 512, which is clamped to 500, and that call applies the exact end values
     * and ends the tween. The equality test at the end relies on this clamp.
     */
    public final void updateTimeScaleTween() {
        if (!ViewGameplay.tweenActive) {
            return;
        }

        int durationMs = (int) (ViewGameplay.tweenDuration * 1000f);
        ViewGameplay.tweenElapsedMs += 16;

        if (ViewGameplay.tweenElapsedMs > durationMs) {
            ViewGameplay.tweenElapsedMs = durationMs;
        }

        // Both values ease from their captured start to their end over the same duration. Through
        // applyTimeScale, the first is stored into Player.animationTimeScale and the second becomes
        // timeScale.
        float newTimeScale = TweenFunctions.Cubic.easeInOut(ViewGameplay.tweenStartTimeScale, ViewGameplay.tweenEndTimeScale, ViewGameplay.tweenElapsedMs, durationMs);
        float newVolume = TweenFunctions.Cubic.easeInOut(ViewGameplay.tweenStartVolume, ViewGameplay.tweenEndVolume, ViewGameplay.tweenElapsedMs, durationMs);

        applyTimeScale(newTimeScale, newVolume);

        if (ViewGameplay.tweenElapsedMs == durationMs) {
            ViewGameplay.tweenActive = false;
        }
    }

    @Override
    public void onControllerDisconnected() {
        if (currentScreen == null) {
            PlatformService.showMessage("Controller", "Controller Disconnected");
            showMenuScreen();
        }
    }

    /**
     * Needs instance and playerQuery to be set. It restores every player's inventory and drops the
     * current screen without deactivating it. It also takes the GameData snapshot again and
     * resumes sounds, then either raises GameManager event 1 or switches to view 500.
     */
    public static void exitGameplay(boolean toMainMenu) {
        Laser.resetStatic();
        WideGunBullet.clearStatics();
        WeaponXBullet.clearStatics();
        Respawner.reset();
        Iterator<Player> playerIterator = playerQuery.getPlayers().iterator();
        while (playerIterator.hasNext()) {
            PlayerInventory.restore(playerIterator.next());
        }
        currentScreen = null;
        instance.loadSavedGameData();
        SoundManager.resumeAll();

        if (toMainMenu) {
            GameManager.handleEvent(1);
        } else {
            Game.switchView(500);
        }
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

        if (Debug.debugEnabled && currentScreen == null) {
            CinematicManager.pointerPressed(pointerId, x, y);
        }

        if (currentScreen != null) {
            currentScreen.pointerPressed(pointerId, x, y);
            return;
        }

        if ((currentScreen == null || currentScreen.id == 421)) {
            if (HUDManager.isPauseTouched(x, y)) {
                showMenuScreen();
            } else {
                GameObject touchedObject = null;
                if (selectableObjects.size() > 0) {
                    touchedObject = findObjectAt(x, y, selectableObjects);
                    if (touchedObject != null) {
                        touchedObject.onChildEvent(621, null);
                    }
                }

                if (touchedObject != null) {
                    playerQuery.getPlayer().selectObject(touchedObject);
                } else {
                    playerQuery.getPlayer().onTouch(x, y);
                }

                // Only one pointer is tracked at a time: a second finger pressed while the first
                // is active goes to the player but not to the controllers.
                if (!touchActive && !inputLocked) {
                    touchPointerId = pointerId;
                    touchActive = true;
                    ControllerManager.dispatchTouchPressed(pointerId, x, y);
                    storeTouchPoint(x, y);
                }
            }
        }
    }

    @Override
    public int getScreenState() {
        if (currentScreen == null) {
            return -1;
        }
        switch (currentScreen.id) {
            case 400:
                return 3;
            case 401:
                return 4;
            case 404:
                return 5;
            case 405:
                return 6;
            default:
                return -1;
        }
    }



    @Override
    public void pointerMoved(int x, int y) {
        if (currentScreen == null || currentScreen.id == 403) {
            ControllerManager.dispatchPointerMove(x, y);
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float alpha) {
        if ((playerQuery != null) && (playerQuery.getPlayer() != null)) {
            DebugScreenDisplay.addEntry("drawOrder", playerQuery.getPlayer().drawOrder);
        }

        if (currentScreen != null) {
            currentScreen.paintBackground(g);
        } else {
            renderPolygonMap(g);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        // standard alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if (currentScreen != null) {
            currentScreen.paint(spriteBatch);
        } else {
            if (cameraObject != null) {
                cameraObject.onRender(spriteBatch);
            } else {
                if (Debug.debugEnabled) {
                    ScoreManager.renderCombo(spriteBatch);
                }

                if (playerHealthBar != null) {
                    playerHealthBar.renderNoPosition(spriteBatch);
                }
                if (companionHealthBar != null) {
                    companionHealthBar.renderNoPosition(spriteBatch);
                }

                // Render Controllers
                ControllerManager.renderAll(spriteBatch);
                HUDManager.draw(spriteBatch);
            }

            PolygonMap.getInstance().paintGUI(spriteBatch);
            redEffectLeft.render(spriteBatch);
            redEffectRight.render(spriteBatch);
        }

        CameraController.paint(spriteBatch);
        drawDebugInfo(spriteBatch);
    }

    /**
     * Converts to game coordinates once, then returns the first object whose collision contains
     * the point, so an earlier-added object wins where shapes overlap. Returns null when none
     * matches or the list is empty.
     */
    public final GameObject findObjectAt(int screenX, int screenY, ArrayList<GameObject> gameObjects) {
        float x = Utility.toGameX(screenX);
        float y = Utility.toGameY(screenY);
        for (int i = 0; i < gameObjects.size(); i++) {
            if (gameObjects.get(i).collision.containsPoint(x, y)) {
                return gameObjects.get(i);
            }
        }
        return null;
    }

    /**
     * Nothing is drawn before a map instance exists. The effect is positioned at the camera's left
     * and top edges.
     */
    public void renderPolygonMap(PolygonSpriteBatch spriteBatch) {
        if (PolygonMap.getInstance() != null) {
            PolygonMap.getInstance().paint(spriteBatch);
            // The special attack's full-screen effect covers the map, with the player drawn again on top.
            if (specialAttackEffect != null && specialAttackEffect.isActive()) {
                specialAttackEffect.render(spriteBatch, new Point(CameraController.getLeft(), CameraController.getTop()));
            }
        }
    }



    /**
     * Creates the point on first use and keeps the last position for the next drag delta.
     */
    public final void storeTouchPoint(int x, int y) {
        if (touchPoint == null) {
            touchPoint = new Point();
        }
        touchPoint.x = x;
        touchPoint.y = y;
    }

    /**
     * Moves the player's health bar background by twice the finger's movement since the stored
     * point. For example, a drag from (100,200) to (110,195) moves it by (20,-10).
     */
    public final void applyTouchDrag(int x, int y) {
        if (touchPoint == null) {
            touchPoint = new Point();
        }
        float dx = x - touchPoint.x;
        float dy = y - touchPoint.y;
        playerQuery.getPlayer().healthBarBackgroundBitmap.x += dx * 2.0F;
        playerQuery.getPlayer().healthBarBackgroundBitmap.y += dy * 2.0F;
    }

    @Override
    public void onBackKey() {
        if (currentScreen != null) {
            currentScreen.onBackKey();
        } else {
            showMenuScreen();
        }
    }

    @Override
    public void onPause() {
        if (currentScreen == null) {
            showMenuScreen();
        }
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onMessageReceived(int pressedButton, String buttonSFName) {
        Entity sf = PolygonMap.entitiesByName.get(buttonSFName);
        if (sf == null) {
            GameError.showError("Entity Not Found: " + buttonSFName);
        } else {
            CameraController.setTarget(sf);
        }
        if (currentScreen != null) {
            currentScreen.onMessage(buttonSFName);
        }
    }

    @Override
    public void debugPaint(ModelBatch event) {
    }


    @Override
    public void onEntityCreated(Entity e) {
        Debug.log("Entity Create Event " + e.getId());
    }

    @Override
    public void onEntityDestroyed(Entity e) {
        Debug.log("Entity Destroy Event " + e.getId());
    }

    /**
     * A linear contains check keeps at most one entry per object.
     */
    public void addSelectableObject(GameObject gameObject) {
        if (!selectableObjects.contains(gameObject)) {
            selectableObjects.add(gameObject);
        }
    }

    public void removeSelectableObject(GameObject gameObject) {
        selectableObjects.remove(gameObject);
    }

    /**
     * Returns early only when both the current and the requested timeScale differ from 1, as when
     * moving between two slowed states. For example, current 1 with target (1, 0.5) sets
     * Game.unitScale to 0.3, while current 0.5 with the same target returns. When both targets are
     * 1, unitScale becomes 1. Either way the music's current volume is passed back to
     * MusicManager.setVolume.
     */
    public static void updateMusicVolume(float timeScaleFactor, float timeScale) {
        if (getTimeScale() != 1.0f && timeScale != 1.0f) {
            return;
        }

        if (timeScaleFactor == 1.0f && timeScale == 1.0f) {
            if (PlayerProfile.hasMusic()) {
                if (MusicManager.currentMusic != null) {
                    float volume = MusicManager.currentMusic.getVolume();
                    Game.unitScale = 1f;
                    MusicManager.setVolume(volume);
                }
            }
        } else {
            if (PlayerProfile.hasMusic()) {
                if (MusicManager.currentMusic != null) {
                    float volume = MusicManager.currentMusic.getVolume();
                    Game.unitScale = .3f;
                    MusicManager.setVolume(volume);
                }
            }
        }
    }

    /**
     * Only the cinematic keys depend on Debug.debugEnabled; the other keycodes here act whenever this
     * view receives them. Keycode 109 also requires the camera to be ready. Controllers get no key
     * input while the free scroller is active.
     */
    @Override
    public void keyPressed(int keycode, int duration) {
        // Screens get the press too, as they get the release, so their key selection works.
        if (currentScreen != null) {
            currentScreen.keyPressed(keycode);
        }
        // Each keycode check is independent, so one key may run one of these actions and still
        // reach cinematics and controllers below.
        if (keycode == 113) {
            ScoreManager.setCoins(100000);
        }
        if (keycode == 162) getPlayer().cheatAction();
        // Each booster key creates the booster, adds it to the map, and only then applies it to
        // the player.
        if (keycode == 163) {BoosterParent magnet = Boosters.create("Magnet"); PolygonMap.getInstance().addEntity(magnet); playerQuery.getPlayer().applyBooster((Entity) magnet);}
        if (keycode == 151) {BoosterParent shield = Boosters.create("Shield"); PolygonMap.getInstance().addEntity(shield); playerQuery.getPlayer().applyBooster((Entity) shield);}
        if (keycode == 170) {BoosterParent laser = Boosters.create("Laser"); PolygonMap.getInstance().addEntity(laser); playerQuery.getPlayer().applyBooster((Entity) laser);}
        // Key 157 counts a round, takes a life and starts the ad and level-screen path; 165 queues
        // game over; 158 runs continueAfterAd directly.
        if (keycode == 157) {
            ScoreManager.incrementRound();
            PlayerProfile.loseLife();
            showInterstitialAd();
        }
        if (keycode == 165) {
            showGameOverScreen();
        }
        if (keycode == 158) {
            continueAfterAd();
        }

        if (Debug.debugEnabled) {
            CinematicManager.keyPressed(keycode);
        }

        if (keycode == 109 && CameraController.isInitialized()) {
            GameManager.handleEvent(2);
        }

        if (!DebugFreeScroller.active) {
            ControllerManager.dispatchKeyPressed(keycode, duration);
        }

    }

    @Override
    public void keyReleased(int keycode, int duration) {
        if (currentScreen != null) {
            currentScreen.keyReleased(keycode);
        }
        if (!DebugFreeScroller.active) {
            ControllerManager.dispatchKeyReleased(keycode, duration);
        }
    }

    @Override
    public void onDialogResult(int action, int pointerCount, String[] resultData) {
        ScreenGameOver.adWatched = false;
        if (action == 2007) {
            if (pointerCount == 1) {
                return;
            }
            ShopManagerV2.buyItem(resultData[0], 100, 1);
        } else if (action == 2008) {
            if (pointerCount == 1) {
                return;
            }
            ShopManagerV2.buyItem(resultData[0], 100, 0);
        } else if (action == 2012) {
            ShopManagerV2.buyItem(resultData[0], 100, 2);
        } else if (action == 2013) {
            ShopManagerV2.buyItem(resultData[0], 100, 2);
        } else if (ViewGameplay.currentScreen == null && action == 2006) {
            PlatformService.showDialog(Constants.releaseYear,
                    "Quit?",
                    "All your unsaved progress will be lost. Do you wish to quit?",
                    new String[]{"Yes", "No"});
        } else if (action == Constants.releaseYear) {
            if (pointerCount == 0) {
                Game.switchView(517);
                StackOfViewsEntered.clear();
            }
        }
        if (currentScreen != null) {
            currentScreen.onDialogResult(action, pointerCount, resultData);
        }
    }

    public void pauseGame() {
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerReleased(pointerId, x, y);
            return;
        }
        if (currentScreen == null || currentScreen.id == 421) {
            if (touchPointerId == pointerId && !inputLocked) {
                touchActive = false;
                // The free scroller hides the release from the controllers but not from the HUD.
                if (!DebugFreeScroller.active) {
                    ControllerManager.dispatchTouchReleased(pointerId, x, y);
                }

                HUDManager.onGameEvent(pointerId, x, y);
            }
        }
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerDragged(pointerId, x, y);
        }
        if (currentScreen == null || currentScreen.id == 421) {
            if (touchPointerId == pointerId && !inputLocked) {
                ControllerManager.dispatchTouchDragged(pointerId, x, y);

                // applyTouchDrag reads the previous point, so it must run before storeTouchPoint
                // overwrites it.
                applyTouchDrag(x, y);
                storeTouchPoint(x, y);
            }

            playerQuery.getPlayer().onTouch(x, y);
        }
    }

    /**
     * Duration is in seconds. The start values are read from the current Player.animationTimeScale and
     * timeScale, so a new tween continues from wherever a running one had reached. A duration of
     * zero or less applies the end values at once instead of tweening.
     */
    public static void startTimeScaleTween(float endTimeScale, float endVolume, float duration) {
        if (duration > 0) {
            ViewGameplay.tweenElapsedMs = 0;
            ViewGameplay.tweenActive = true;
            ViewGameplay.tweenEndTimeScale = endTimeScale;
            ViewGameplay.tweenEndVolume = endVolume;
            ViewGameplay.tweenDuration = duration;
            ViewGameplay.tweenStartTimeScale = Player.animationTimeScale;
            ViewGameplay.tweenStartVolume = timeScale;

            // Music volume is set once, at the start, for the end values; it is not stepped along
            // with the tween.
            updateMusicVolume(endTimeScale, endVolume);
        } else {
            updateMusicVolume(endTimeScale, endVolume);
            applyTimeScale(endTimeScale, endVolume);
        }
    }

}
