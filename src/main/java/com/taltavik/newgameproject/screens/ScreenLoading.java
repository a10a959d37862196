/*
 * Shows a loading bar while it builds the gameplay state, then hands control back to ViewGameplay.
 * update() works in phases over frames: the first call starts the platform loading thread, the
 * next call does all loading in one pass, and later calls wait for the bar to finish. The loading
 * pass records milestones through setProgress into the static targetProgress. paint() eases
 * displayProgress toward that target and draws the bar and a character riding its edge. When the
 * shown bar passes 99 and the target has reached 100, update() sends the start events and clears
 * ViewGameplay's pending screen.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.gamemanager.particleEngine.ParticleEffect;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.AdditiveObjectManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.PlayerSupplies;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.ScreenWarning;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpriteVFX;
import com.taltavik.newgameproject.Trail;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletTrailPool;
import com.taltavik.newgameproject.hud.HUDHelpPrompts;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.HealthBar;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

public class ScreenLoading extends Screen {

    /**
     * Static flag shared by all instances: set in onEnter and cleared in onExit, so other code can
     * check whether a loading screen is showing.
     */
    public static boolean isActive;

    /**
     * Together with assetsLoaded, this picks the update() phase: neither set means start the
     * thread, only this set means run the loading pass, and both set means wait for the bar.
     */
    public boolean loadingThreadStarted;
    /**
     * Target percentage, raised only by setProgress and capped at 100 in paintBackground. It is
     * static, so initialize() resets it to 0 for each new load.
     */
    public static float targetProgress;
    /**
     * Factor passed to Utility.lerp each frame. update() changes it while loading: 0.001 around
     * the map load, back to 0.01, then 0.1 or 0.5 at the end.
     */
    public float progressStep = 0.01f;
    public boolean assetsLoaded;
    /**
     * The smoothed value that is actually drawn. It lags behind targetProgress and decides when
     * the screen may close.
     */
    public float displayProgress;
    public float aspectRatio;
    public SpineSkeleton loadingSkeleton;
    public boolean isReleasing = false;
    public Bitmap backgroundBitmap, barBitmap, barFillBitmap, characterBitmap;

    public ScreenLoading(int id, GameView v) {
        super(id, v, "screenLoading");

        // screens taller than 16:9 get a scale factor relative to 16:9
        if ((float) Gdx.app.getGraphics().getHeight() / Gdx.app.getGraphics().getWidth() > 1.78f) {
            aspectRatio = (float) Gdx.app.getGraphics().getHeight() / Gdx.app.getGraphics().getWidth() / 1.77f;
        } else {
            aspectRatio = 1;
        }
        // Bitmaps are loaded here rather than in initialize(), so paint() has them ready from the
        // first frame.
        loadBitmaps();
    }

    @Override
    public void paintBackground(PolygonSpriteBatch spriteBatch) {
        // Clamps any overshoot before paint() reads the target, so the bar's scale never goes past
        // 1.
        targetProgress = targetProgress > 100 ? 100 : targetProgress;
    }


    @Override
    public void paint(PolygonSpriteBatch spriteBatch) {


        // Eases toward the target instead of jumping, so large milestone steps such as 50 to 80
        // show as steady motion.
        displayProgress = Utility.lerp(displayProgress, targetProgress, progressStep);
        Bitmap.drawBitmapAroundPoint(spriteBatch,backgroundBitmap,0,GameManager.screenHeight/2 - backgroundBitmap.getHeight()/2 + GameGDX.screenOffsetY,0,1,1,Point.ZERO);
        Bitmap.drawBitmap(spriteBatch,barFillBitmap,(GameManager.screenWidth - barFillBitmap.getWidth()) /2,GameManager.screenHeight*9/10 + GameGDX.screenOffsetY);
        // the bar is scaled horizontally by the displayed progress
        Bitmap.drawBitmapScaled(spriteBatch,barBitmap,(GameManager.screenWidth - barBitmap.getWidth()) /2,GameManager.screenHeight*9/10 + 2.75f + GameGDX.screenOffsetY,0,0,0,displayProgress/100,1);


        // Places the character at the current fill edge. Above 50% it is shifted left by its own
        // width so it stays inside the bar. Example: a fill width of 400 at 60% gives 240 minus
        // the character width, plus the centring margin.
        float diff = 0;
        if(displayProgress>50) {
            diff = displayProgress * barFillBitmap.getWidth()/100  - characterBitmap.getWidth() ;
            diff += (GameManager.screenWidth - barBitmap.getWidth()) /2;
        }
        else {
            diff = displayProgress * barFillBitmap.getWidth()/100 ;
            // The margin uses barBitmap's width, while the progress offset uses barFillBitmap's
            // width.
            diff += (GameManager.screenWidth - barBitmap.getWidth()) /2;
        }

        Bitmap.drawBitmap(spriteBatch,characterBitmap,diff,GameManager.screenHeight*9/10 - characterBitmap.getHeight()/2 + 10 + GameGDX.screenOffsetY);

        drawLevelName(spriteBatch);


    }


    /**
     * Centres the current level's name, upper-cased and drawn at scale 3, three line heights above
     * the middle. Example: a 1280-wide screen and a string width of 100 give x = 640 - 150 = 490.
     */
    public final void drawLevelName(PolygonSpriteBatch spriteBatch) {
        GameFont f = Game.secondaryFont;
        String message = LevelInfo.getCurrentLevel().getName().toUpperCase();
        f.drawString(message, spriteBatch, GameManager.screenWidth / 2 - f.getStringWidth(message) * 3.0f / 2, GameManager.screenHeight / 2 - f.lineHeight * 3.0f, 255, 255, 255, 255, 3, 3);
    }



    @Override
    public void releaseResources() {
        // Re-entrancy guard: a nested call made while releasing returns at once instead of
        // deallocating the selector twice.
        if(isReleasing)
            return;
        isReleasing = true;

        ButtonSelector selector = this.buttonSelector;
        if (selector != null) {
            selector.deallocate();
        }
        // The field is read into a local and cleared afterwards, so a later release finds null and
        // skips the deallocate.
        this.buttonSelector = null;

        isReleasing = false;
    }

    @Override
    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }


    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {

    }

    @Override
    public void onMessage(String message) {

    }

    public static void noop(){
    }

    /**
     * Only raises the target: a value below the current target is ignored. For example, calling
     * setProgress(0) when the target is already 10 leaves it at 10, so the bar never moves
     * backwards.
     */
    public void setProgress(int progress) {
        Debug.log("LOADING :  " + progress);
        if (progress >= targetProgress) {
            targetProgress = progress;
        }

    }

    /**
     * Releases the screen's resources before clearing isActive.
     */
    @Override
    public void onExit() {
        releaseResources();
        isActive = false;
    }


    @Override
    public void initialize() {
        // Resets the time scale to normal so the bar's easing and any gameplay tween start from
        // scale 1.
        GameManager.instance.setTimeScale(1.0f);
        Bitmap.setPacking(Bitmap.Packing.NONE);
        // Any failure while setting up the loading skeleton is printed and skipped, so a missing
        // asset does not stop the load.
        try {
            new Bitmap("Images/GUI/LoadingScreen/bg.png").dispose();
            SkeletonResources resources = new SkeletonResources( "Images/GUI/LoadingScreen", 1.0f);
            loadingSkeleton = new SpineSkeleton(null, resources);
            loadingSkeleton.skeleton.setX(GameManager.screenWidth/2 );
            loadingSkeleton.skeleton.setY(GameManager.screenHeight/2);
            loadingSkeleton.setAnimation(PlatformService.getStringId("idle"), -1);
            loadingSkeleton.skeleton.findBone("text");
            loadingSkeleton.skeleton.findBone("levelName");


        }catch (Exception e){
            e.printStackTrace();
        }
        // Resets the static target, which may still hold 100 from a previous load.
        targetProgress = 0;


    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {

    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {

    }

    @Override
    public void keyPressed(int key) {

    }


    @Override
    public void keyReleased(int key) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void update() {
        // The first call only starts the thread and returns, so the heavy pass below begins on the
        // next frame.
        try {
            if (!loadingThreadStarted) {
                Debug.log("loading screen startLoadingThread");
                PlatformService.startLoadingThread();
                loadingThreadStarted = true;
                return;

            } else if (!assetsLoaded) {
                Game.incrementSessionCount();
                GameManager.instance.setTransitionAlpha(0.0f);
                Debug.log("Creating Atlas");
                PlatformService.createAtlas();

                // Flushes any pending packing batch before the HUD package switches the packing
                // mode.
                if (Bitmap.isPacking()) Bitmap.finishPacking();

                // Help prompts are refreshed only when the current level's id equals
                // Level.sharedCounter. A null current level skips this check.
                if (LevelInfo.getCurrentLevel() != null)
                    if (LevelInfo.getCurrentLevel().getId() == Level.sharedCounter) {
                        HUDHelpPrompts.refreshHelpPrompts();
                    }

                BulletTrailPool.createPool();
                // The packing mode is switched around groups of loads: HUD for the HUD package and
                // HUDManager, DEFAULT for general gameplay assets, and NONE for the created
                // screens and particle effects.
                Bitmap.setPacking(Bitmap.Packing.HUD);
                Bitmap.loadPackage("Images/GUI/GamePlayView/HUD/package");
                setProgress(0);
                Debug.log("Init Controller");
                ControllerManager.init(true);
                Bitmap.setPacking(Bitmap.Packing.DEFAULT);


                Debug.log("Loading loadConfigFiles");
                PlayerSupplies.init();
                ViewGameplay.startTimeScaleTween(1, 1, 0);
                ViewGameplay.preloadAssets();

                setProgress(10);


                Debug.log("Loading loadGeneralBitmaps");
                BitmapCacher.loadGeneralBitmaps();

                Debug.log("Loading loadViewGamePlayScreens");
                Bitmap.setPacking(Bitmap.Packing.NONE);
                createScreens();


                setProgress(15);

                Bitmap.setPacking(Bitmap.Packing.DEFAULT);


                Debug.log("Loading initObjectPools");
                Bullet.initObjectPools();

                Debug.log("Loading initVFXPool");
                VFX.createPool();
                Trail.createPool();
                SpriteVFX.initPool();

                setProgress(20);
                Debug.log("Loading initAdditiveVFXPool");
                AdditiveVFX.createPool();
                AdditiveObjectManager.resetInstances();
                ParticleFX.createPool();
                Debug.log("Loading initFireVFXPool");

                Debug.log("loading Sounds");


                SoundManager.preloadPlayerSounds();
                setProgress(23);
                SoundManager.onPause();
                 SoundManager.loadGuiSounds();
                 SoundManager.loadBulletHitSound();
                 SoundManager.loadExplosionSounds();


                setProgress(25);

                Debug.log("Loading initializePolygonMap");
                PlayerInventory.init();
                PlayerProfile.updateLevelSettings();

                setProgress(30);

                Bitmap.setPacking(Bitmap.Packing.HUD);
                HUDManager.init();
                // The map load is the longest step, so a slow factor stretches the bar's movement
                // toward 50 across it.
                progressStep = 0.001f;
                setProgress(50);

                Bitmap.setPacking(Bitmap.Packing.DEFAULT);
                ViewGameplay.loadLevelMap();
                ViewGameplay.levelState = 1;
                setProgress(80);
                progressStep = 0.01f;

                // Each player gets its supplies first and then its inventory. This loop runs after
                // the level map is loaded and levelState is set to 1.
                Iterator<Player> iterator = ViewGameplay.playerQuery.getPlayers().iterator();
                while (iterator.hasNext()) {
                    Player player = iterator.next();
                    PlayerSupplies.setupPlayer(player);
                    PlayerInventory.applyToPlayer(player);
                }

                ViewGameplay.activateCheckpoint();
                setProgress(90);
                // Passes whether a checkpoint was activated just above, so the camera can start
                // from it.
                CameraController.initialize(ViewGameplay.checkpointInfo != null);
                // Binds controller input to the first player using that player's own controller
                // id.
                ControllerManager.setListener(ViewGameplay.playerQuery.getPlayer(), ViewGameplay.playerQuery.getPlayer().controllerId);
                ViewGameplay.playerManager = new PlayerManager();
                ViewGameplay.playerHealthBar = new HealthBar(ViewGameplay.getPlayer(), "big", ViewGameplay.getPlayer().position);
                ViewGameplay.playerHealthBar.applyBarType();
                Debug.log("Loading ScoreManager");
                ScoreManager.reset();
                Respawner.init();

                Bitmap.setPacking(Bitmap.Packing.NONE);
                InputToGameMapper.setEnabled(false);
                setProgress(95);
                ParticleEffect.preload();
                progressStep = 0.1f;
                // speed up the bar when it is already close to the target
                if (Math.abs(displayProgress - targetProgress) < 5) {
                    progressStep = 0.5F;
                }
                // The thread is ended and 100 is recorded last, so the completion check below can
                // pass once the displayed bar catches up.
                assetsLoaded = true;
                if(GameGDX.controllerSupported) ControllerManager.activate();
                PlatformService.endLoadingThread();
                setProgress(100);
            }

        } catch (Exception e) {
            // The loading thread is ended before the error is rethrown wrapped, so a failed load
            // does not leave the thread open.
            PlatformService.endLoadingThread();
            if (Debug.debugEnabled) e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Needs both the displayed bar and the target near full. A target of 100 alone waits until
        // the easing brings displayProgress above 99.
        if(displayProgress > 99 && targetProgress >= 100){
            Bitmap.setPacking(Bitmap.Packing.NONE);
            // Each analytics call has its own catch, so a failure there never blocks the screen
            // change at the end of this block.
            try {
                Constants.Analytics.sendEvent("Level_Start");
            }catch (Exception e){
            }
            try {
                DictionaryKeyValue parameters = new DictionaryKeyValue();
                parameters.put("lives", "NA");
                parameters.put("currency", ScoreManager.getCoins()+"");
                parameters.put("level", LevelInfo.getCurrentLevel().getMission()+"");
                // Unlike the other values, which are stored as strings, this parameter is stored
                // as a boxed Integer.
                parameters.put("unlockedLevel", Integer.valueOf(LevelInfo.getLastUnlockedLevel()));
                AnalyticsManager.logEvent("Level_Start", parameters, false);
            } catch (Exception e) {
                Debug.log("Error While Creating Analytics View gamePlay Event");
            }
            // Clearing the pending screen is the final step, taken after the analytics events.
            ViewGameplay.setPendingScreen((Screen) null);

        }
    }

    /**
     * Called from the constructor. These four bitmaps are the only images paint() draws, apart
     * from the level name text.
     */
    public final void loadBitmaps() {
        backgroundBitmap = new Bitmap("Images/loadingScreens/bg.png");
        barBitmap = new Bitmap("Images/loadingScreens/bar.png");
        barFillBitmap = new Bitmap("Images/loadingScreens/bar2.png");
        characterBitmap = new Bitmap("Images/loadingScreens/char.png");
    }

    /**
     * Builds the overlay screens ViewGameplay keeps, each with the shared parentView. The
     * level-screen fields each get their own ScreenGameOver instance with id 405.
     */
    public final void createScreens() {
        //Create ViewGameplay screens
        ViewGameplay.musicScreen = new ScreenPause(401, parentView);
        ViewGameplay.levelCompleteScreen = new ScreenLevelClear(404, parentView);
        ViewGameplay.gameOverScreen = new ScreenSaveME(418, parentView);
        ViewGameplay.levelStartScreen = new ScreenGameOver(405, parentView);
        // The survival modes' level screens (ViewGameplay.showLevelScreen): their run ends on game over too.
        ViewGameplay.defaultLevelScreen = new ScreenGameOver(405, parentView);
        ViewGameplay.specialLevel1008Screen = new ScreenGameOver(405, parentView);
        ViewGameplay.specialLevel1009Screen = new ScreenGameOver(405, parentView);
        ViewGameplay.introScreen = new ScreenFadeOut(410, parentView);
        ViewGameplay.pauseScreen = new ScreenReset(406, parentView);
        ViewGameplay.resultScreen = new ScreenWarning(421, parentView);

    }

    @Override
    public void onEnter() {
        // Marks the screen active for code that checks the static flag.
        isActive = true;
    }

}
