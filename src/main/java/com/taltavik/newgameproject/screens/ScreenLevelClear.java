/*
 * Runs the end-of-level results screen: onEnter() records rank, stars and skin-unlock progress,
 * saves game data and logs analytics, and then update() drives a phase-based state machine each
 * frame while paint() draws the level-clear Spine skeleton, the level name, the coin total and an
 * unlock progress bar. Taps are hit-tested against named attachments of that skeleton through a
 * CollisionSpine, and key presses reach the same handlers through a ButtonSelector. A tap on
 * "collectBox" or the nextClick animation event moves on to the next level, while "collect2xBox"
 * or the watchAdsClick event requests a rewarded ad whose listener doubles the combo. The static
 * phase, countTarget, slideX, centerX and exitReady are shared by every instance and are set again
 * by resetStatics() and onEnter(). The constructor must call initialize() before any field that it
 * creates is used.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ComboManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.menu.InGameRankCalculater;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.player.SkinUnlockManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

import java.io.IOException;

public class ScreenLevelClear extends Screen implements AdEventListener, AnimationEventListener {
    /**
     * slideX is lerped towards centerX in updateSlideIn() and towards 1.3 screen widths in
     * updateSlideOut(); onEnter() starts it at twice the screen width, to the right of the screen.
     */
    public static float slideX, centerX;
    /**
     * phase selects the handler in update(): 1 fade in, 2 fade out, 3 slide in, 4 slide out, 5
     * wait for exit, 6 row count-up. countTarget is the value countUp approaches, and onEnter()
     * sets it to 190 with phase 5.
     */
    public static int phase, countTarget;
    /**
     * Only setExitReady() sets this to true, and onEnter() clears it; updateWaitForExit() leaves
     * the screen only while it is true.
     */
    public static boolean exitReady = false;
    /**
     * Set by the rewarded-ad listener. Once it is true, update() moves the collect2x bone to
     * (1000, 1000) on every frame.
     */
    public boolean doubleEarned;
    public SpineSkeleton levelSkeleton;
    public SpineSkeleton playerSkeleton;
    /**
     * Built from levelSkeleton in initialize(). update() refreshes its bounds on every frame, so
     * the attachment names found in pointerPressed() follow the current pose. It also supplies the
     * buttonSelector's buttons.
     */
    public CollisionSpine spineCollider;
    public GUIObject continueButton;
    public AdEventListener doubleRewardListener;
    /**
     * Percentage filled by onEnter(), which paint() divides by 100 to scale the fill bar
     * horizontally. Example: startLevel 10, endLevel 14 and next level id 12 give (2 / 5) * 100 =
     * 40, so the fill is drawn at 0.4 of its width.
     */
    public float unlockProgress;
    public Bitmap progressFill, progressFrame;
    public SpineSkeleton unlockSkeleton;
    /**
     * Stays non-null only when the next level id has reached the unlock's startLevel. In that case
     * onEnter() also creates unlockSkeleton, which paint() needs whenever this is set.
     */
    public SkinUnlockManager.unlockObj nextUnlock;
    public SpineSkeleton petSkeleton;

    public Timer bannerTimer;
    /**
     * pointerPressed() tests the skeleton's boxes only while this is false, and tests the stars
     * and continue button only while it is true.
     */
    public boolean rating;
    /**
     * Remains 0 until a star is tapped, after which it holds 1 to 5; pointerReleased() branches on
     * it.
     */
    public int selectedRating;
    public boolean finished;
    /**
     * The star points are the top-left corners of their hit areas, 74 px apart at y 690.
     * isInside() sizes each area from BitmapCacher.reviewEmptyBitmap.
     */
    public Point screenCentre,rateStar1, rateStar2, rateStar3, rateStar4, rateStar5;
    public Timer hideTimer;
    public Point iconPosition;
    public boolean isDeallocating = false;

    public GameFont font, fallbackFont;
    public SkeletonResources skeletonResources;
    /**
     * Vertical offsets for six rows, filled in initialize().
     */
    public float[] rowY;
    public String[] rowLabels;
    public Timer introTimer;
    public Timer tickTimer = new Timer(1.0f), countTimer = new Timer(1.0f);
    /**
     * rowIndex is the row being counted up by updateRowValue(): -1 means counting has not started,
     * and phase 6 sets it to 0 on its first frame. The *Shown fields hold the values currently
     * displayed for each row, and rewardValue is the target for row 5.
     */
    public int rowIndex = -1,
            rankShown, deathsShown, enemiesShown, comboShown, cashShown, rewardShown, accuracyShown, bestRankShown,rewardValue;
    public int rank, bestRank;
    public float rowSpacing;
    /**
     * countUp moves towards countTarget through Utility.approach with a step argument of 3.
     * appreciationSound is the sound id that onEnter() builds from the rank word.
     */
    public int countUp = 0, appreciationSound;
    /**
     * The id returned when looped sound 367 is started, checked in updateRowValue() so the loop is
     * not started again while it is playing.
     */
    public long countSoundId;
    public Timer rewardTimer;
    /**
     * Gates increaseCountUp() in phase 5. While it is false, countUp does not change in that
     * phase, so the exit test there needs countUp to already equal countTarget.
     */
    public boolean countingEnabled;
    /**
     * Event ids are looked up once per instance and compared in onAnimationComplete(int).
     */
    public int watchAdsClickId = PlatformService.stringToId("watchAdsClick");
    public int nextClickId = PlatformService.stringToId("nextClick");

    static {
        // Sets the same defaults that resetStatics() restores. countTarget starts at 255, and
        // onEnter() later lowers it to 190.
        PlatformService.stringToId("MissionClear1");
        countTarget = 255;
        centerX = GameManager.screenWidth / 2;
        int halfHeight = GameManager.screenHeight / 2;
    }

    public ScreenLevelClear(int id, GameView v) {
        super(id, v, "ScreenLevelClear");
        PlatformService.stringToId("levelClearIdle");
        // Runs before initialize(), which builds levelSkeleton from
        // BitmapCacher.levelClearSkeleton.
        BitmapCacher.loadLevelClearScreen();
        // initialize() must run before createContinueButton(), because the button is placed
        // at iconPosition, which initialize() creates.
        initialize();

        SoundManager.loadVictorySounds();
        BitmapCacher.levelClearScreen = new Bitmap("Images/GUI/LevelClearScreen/SCREEN");
        this.continueButton = createContinueButton();
        // The pets skeleton data must be loaded before the SpineSkeleton below reads
        // BitmapCacher.petsSkeleton; its "pets" animation then loops.
        BitmapCacher.loadPetsSkeleton();
        petSkeleton = new SpineSkeleton(this, BitmapCacher.petsSkeleton);
        petSkeleton.setAnimation(PlatformService.stringToId("pets"), true);
    }

    /**
     * Restores countTarget, centerX and slideX to their defaults, with slideX at 0; phase and
     * exitReady are left unchanged.
     */
    public static void resetStatics() {
        countTarget = 255;
        centerX = GameManager.screenWidth / 2;
        slideX = 0.0f;
        int halfHeight = GameManager.screenHeight / 2;
    }

    /**
     * The only shown code that sets exitReady to true, which lets phase 5 finish.
     */
    public static void setExitReady() {
        exitReady = true;
    }

    @Override
    public void deallocate() {
        // Passes this screen to Deallocator, with null and false as the other arguments.
        Deallocator.deallocate(this, null, false);
    }

    @Override
    public void releaseResources() {

        // These three releases come before the re-entry guard, so they run on every call,
        // re-entrant ones included. Setting each field to null afterwards makes a repeated call
        // skip it.
        if (unlockSkeleton != null) { unlockSkeleton.deallocate(); }
        unlockSkeleton = null;

        if (progressFrame != null) { progressFrame.dispose(); }
        progressFrame = null;

        if (progressFill != null) { progressFill.dispose(); }
        progressFill = null;

        // Re-entry guard. The flag stays true while super.releaseResources() runs and is cleared
        // afterwards, so a call back into releaseResources() from the base class returns here
        // instead of recursing.
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        // Each resource below follows the same null-check, dispose, null pattern, so a second call
        // leaves that field untouched.
        if (introTimer != null) {
            introTimer.dispose();
        }
        introTimer = null;
        if (rewardTimer != null) {
            rewardTimer.dispose();
        }
        rewardTimer = null;
        if (tickTimer != null) {
            tickTimer.dispose();
        }
        tickTimer = null;
        if (countTimer != null) {
            countTimer.dispose();
        }
        countTimer = null;
        if (font != null) {
            font.dispose();
        }
        font = null;

        if (skeletonResources != null) {
            skeletonResources.dispose();
        }
        skeletonResources = null;

        if (bannerTimer != null) {
            bannerTimer.dispose();
        }
        bannerTimer = null;
        if (screenCentre != null) {
            screenCentre.dispose();
        }
        screenCentre = null;
        if (rateStar1 != null) {
            rateStar1.dispose();
        }
        rateStar1 = null;
        if (rateStar2 != null) {
            rateStar2.dispose();
        }
        rateStar2 = null;
        if (rateStar3 != null) {
            rateStar3.dispose();
        }
        rateStar3 = null;
        if (rateStar4 != null) {
            rateStar4.dispose();
        }
        rateStar4 = null;
        if (rateStar5 != null) {
            rateStar5.dispose();
        }
        rateStar5 = null;
        if (hideTimer != null) {
            hideTimer.dispose();
        }
        hideTimer = null;
        if (iconPosition != null) {
            iconPosition.dispose();
        }
        iconPosition = null;
        // The base class releases its resources last, while isDeallocating is still true.
        super.releaseResources();
        isDeallocating = false;
    }

    public static void noOp() {
    }

    @Override
    public void keyPressed(int keyCode) {
        // Keys are ignored until initialize() has created the buttonSelector. The selector handles
        // the key first, so a key-118 tap lands on the button that the key just selected.
        if (this.buttonSelector != null) {
            this.buttonSelector.keyPressed(keyCode);
            // Key 118 also acts as a tap at the selector's current point. A press maps to
            // pointerPressed(0, x, y) and a release maps to pointerReleased(0, x, y).
            if (keyCode == 118 && this.buttonSelector.getSelectedButton() != null) {
                pointerPressed(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        // Mirrors keyPressed(), so a synthetic press and its release use the same pointer id 0 and
        // the same selected button's centre.
        if (this.buttonSelector != null) {
            this.buttonSelector.keyReleased(keyCode);
            if (keyCode == 118 && this.buttonSelector.getSelectedButton() != null) {
                pointerReleased(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void onAnimationComplete(int animationId) {
        // Level id 29 records stars and switches to view 516; any other level runs the same
        // next-level sequence as a tap on "collectBox". CustomBulletManager is disposed in both
        // branches.
        if (animationId == nextClickId) {
            if (LevelInfo.getCurrentLevel().getId() == 29) {
                // Uses the same star formula as onEnter(): enemy kills divided by combo hits, then
                // multiplied by 100.
                LevelInfo.recordStars(ScoreManager.getEnemyKills() / ScoreManager.getComboHits() * 100);
                Game.switchView(516);
            } else {
                rating = false;
                finished = true;
                goToNextScreen();
                // The coin reset and the next-level request come after goToNextScreen() has
                // already started the next level or switched view.
                ScoreManager.resetCoins();
                GameManager.nextLevelRequested = true;
            }
            CustomBulletManager.getInstance().dispose();
        } else if (animationId == watchAdsClickId) {
            Game.showRewardedAd("DoubleEarnedReward", doubleRewardListener, "LvlClrScrn-DoubleEarnedReward");
        } else {
            // Any completed animation other than the two click events puts levelSkeleton back into
            // its looping idle animation.
            levelSkeleton.setAnimation(PlatformService.stringToId("levelClearIdle"), true);
        }
    }

    @Override
    public void onRewardGranted() {
        Debug.log("ADDED REWARD....");
        PlayerWallet.addCurrency(ComboManager.getTotalXp(), 1);
    }

    @Override
    public void onEnter() {

        // Skin-unlock progress is worked out only while the current level id is below
        // LevelInfo.lastLevelIndex.
        if (LevelInfo.getCurrentLevel().getId() < LevelInfo.lastLevelIndex) {
            nextUnlock = SkinUnlockManager.getInstance().getNextUnlock();
            if (nextUnlock != null) {
                int startLevel = nextUnlock.startLevel;
                int endLevel = nextUnlock.endLevel;
                if (LevelInfo.getNextLevel().getId() >= startLevel) {
                    // Uses float arithmetic, so partial progress is kept; the range spans endLevel
                    // - startLevel + 1 levels.
                    unlockProgress = (((LevelInfo.getNextLevel().getId() - startLevel) * 1.0f) / (endLevel - startLevel + 1)) * 100;
                    unlockSkeleton = new SpineSkeleton(this, BitmapCacher.loadSkin(nextUnlock.skinName));
                    unlockSkeleton.skeleton.setX(GameManager.screenWidth * 0.5f);
                    unlockSkeleton.skeleton.setY(GameManager.screenHeight * 0.8f);
                    unlockSkeleton.skeleton.getRootBone().setScale(0.6f);
                    unlockSkeleton.setAnimation(Constants.Player.standAnim, true);
                    // Unlocks when the next level id reaches endLevel. Example: endLevel 14 and
                    // next id 14 give 0, so the skin is unlocked on this visit.
                    if ((nextUnlock.endLevel - LevelInfo.getNextLevel().getId()) <= 0) {
                        SkinUnlockManager.getInstance().unlockCharacter(nextUnlock.skinName);
                    }
                } else {
                    // Cleared when the unlock range has not started yet, so paint() draws no
                    // progress bar.
                    nextUnlock = null;
                }
            }
            LevelInfo.unlockNextLevel();
        }

        // Game data is saved before the stars, best rank and level availability below are updated.
        GameData.persist();
        LevelInfo.recordStars(ScoreManager.getEnemyKills() / ScoreManager.getComboHits() * 100);

        // The "middle" ad is cached only when ads are enabled and that ad is neither available nor
        // already loading, so a second request is never issued while one is pending.
        if (!Game.adsDisabled) {
            if (!AdManager.isAdAvailable("middle")) {
                if (!AdManager.isAdLoading("middle")) {
                    AdManager.cacheAd("middle");
                }
            }
        }
        PowerUps.loadedCount = 1;
        exitReady = false;
        MusicManager.stopMusic();
        InputToGameMapper.init(true);
        // The cleared level's checkpoint is not carried into the next run.
        ViewGameplay.checkpointInfo = null;
        LevelInfo.getCurrentLevel().setAvailable(true);
        if (LevelInfo.getCurrentLevel().getId() < 29) {
            LevelInfo.unlockNextLevel();
        }
        // Resets the animation state for this visit: slideX starts off-screen at twice the screen
        // width, counting starts from 0, and the screen waits in phase 5 for countUp to reach 190.
        centerX = GameManager.screenWidth / 2;
        slideX = GameManager.screenWidth * 2.0f;
        countUp = 0;
        phase = 5;
        countTarget = 190;
        // The stored best rank is kept as a maximum and written back. Example: stored 4 with a new
        // rank of 6 saves 6, while a new rank of 3 keeps 4.
        rank = InGameRankCalculater.calculateRank(ScoreManager.getRoundCount(), (int) ScoreManager.accuracy.getAccuracy());
        bestRank = LevelInfo.getListIndex(LevelInfo.getCurrentLevel());
        if (rank > bestRank) {
            bestRank = rank;
        }
        LevelInfo.setListIndex(LevelInfo.getCurrentLevel(), bestRank);
        Player player = ViewGameplay.playerQuery.getPlayer();
        Bone pBone = player.rootBone;
        // Reuses the gameplay player's skeleton, switched to the looping victory animation with
        // its skin set to null.
        playerSkeleton = player.animation.spineSkeleton;
        playerSkeleton.setAnimation(Constants.Player.victoryAnim, true);
        playerSkeleton.setSkin(null);
        Debug.log(" level RANK " + rank);
        Debug.log(" Best RANK " + bestRank);
        // Example: rank 5 gives the sound path "audio/gui/appreciation/welldone". updateRowValue()
        // plays this sound when row 7 completes.
        appreciationSound = PlatformService.stringToId("audio/gui/appreciation/" + getRankWord(rank));
        levelSkeleton.setAnimation(PlatformService.stringToId("levelClearIdle"), true);
        rating = false;
        ScoreManager.logCurrencySource("levelClear", ScoreManager.getCombo(), LevelInfo.getCurrentLevel().getMission());
        // Analytics failures are caught, so the rest of onEnter() still runs.
        try{

            Constants.Analytics.sendEvent("Level_Clear");
        }catch(Exception e){

        }
        try {
            DictionaryKeyValue dict = new DictionaryKeyValue();
            dict.put("lives", "NA");
            dict.put("currency", ScoreManager.getCoins()+"");
            dict.put("level", LevelInfo.getCurrentLevel().getMission() + "");
            dict.put("unlockedLevel",LevelInfo.getLastUnlockedLevel());
            AnalyticsManager.logEvent("Level_Clear", dict, false);

        } catch (Exception e) {
            Debug.log("Error While Creating Analytics Level clear Event");
        }
    }

    @Override
    public void update() {

        // Hides the 2x collect button by moving its bone to (1000, 1000) on every frame after the
        // reward.
        if (doubleEarned){
            this.levelSkeleton.skeleton.findBone("collect2x").setPosition(1000,1000);
        }

        if (this.buttonSelector != null) {
            this.buttonSelector.update();
        }
        switch (phase) {
            case 1:
                updateFadeIn();
                break;
            case 2:
                updateFadeOut();
                break;
            case 5:
                updateWaitForExit();
                break;
            case 3:
                updateSlideIn();
                break;
            case 4:
                updateSlideOut();
                break;
            case 6:
                // On the first frame of phase 6, rowIndex goes from -1 to 0 so that row 0 starts
                // counting.
                if (rowIndex == -1) {
                    rowIndex++;
                }
                // rewardTimer is started only after row 7 completes; it plays sound 369 when it
                // fires, and while it runs the rows stop updating.
                if (rewardTimer.update()) {
                    SoundManager.playSoundLooped(369, false);
                }
                if (!rewardTimer.isEnabled()) {
                    updateRowValues();
                }
                break;
        }
        // These run on every frame, whatever the phase. The skeleton is updated before the
        // collider's bounds are refreshed, so the bounds match the new pose.
        ScoreManager.finishLevel();
        this.levelSkeleton.update();
        this.spineCollider.refreshBounds();
    }


    @Override
    public void initialize() {
        progressFill = new Bitmap("Images/loadingScreens/bar3.png");
        progressFrame = new Bitmap("Images/loadingScreens/bar4.png");

        // The skeleton is centred on the screen and updated three times before the collider is
        // used for input.
        levelSkeleton = new SpineSkeleton(this, BitmapCacher.levelClearSkeleton);
        levelSkeleton.skeleton.setPosition(GameManager.screenWidth / 2f, (GameManager.screenHeight) / 2f);
        spineCollider = new CollisionSpine(levelSkeleton.skeleton);
        levelSkeleton.update();
        levelSkeleton.update();
        levelSkeleton.update();
        levelSkeleton.skeleton.findBone("enemy");

        // On reward, adds the current combo to coins and then doubles the combo. Example: combo 40
        // and coins 100 give coins 140 and combo 80; the alert shows 40, while the logged amount
        // is 80 because logging happens after the doubling.
        doubleRewardListener =
                new AdEventListener() {
                    @Override
                    public void onNoInternet() {
                    }

                    @Override
                    public void onRewardGranted() {
                        PlatformService.showAlert(1, "Congratulations", "Congratulations!! You earned " + ScoreManager.getCombo() + " extra Coins.");
                        ScoreManager.setCoins(ScoreManager.getCoins() + ScoreManager.getCombo());
                        ScoreManager.setCombo(ScoreManager.getCombo() * 2);
                        ScoreManager.logCurrencySource("levelClear_doubleFruits", ScoreManager.getCombo(), LevelInfo.getCurrentLevel().getMission());
                        doubleEarned = true;
                    }

                    @Override
                    public void onVideoUnavailable() {
                    }
                };

        finished = false;
        SoundManager.loadIncrementingSound();
        // If the font fails to load, the stack trace is printed and font stays null. fallbackFont
        // comes from Game.primaryFont only when it is unset.
        if (font == null) {
            try {
                font = new GameFont("fonts/hud/fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fallbackFont == null) {
            fallbackFont = Game.primaryFont;
        }

        // rowY[0] stays 0 and each later row adds rowSpacing + 7. With rowSpacing still 0, this
        // gives 0, 7, 14, 21, 28 and 35.
        rowY = new float[6];
        for (int i = 1; i < rowY.length; i++) {
            rowY[i] = rowY[i - 1] + rowSpacing + 7;
        }

        rowLabels = new String[6];
        rowLabels[0] = "ACCURACY";
        rowLabels[1] = "DEATHS";
        rowLabels[2] = "ENEMIES KILLED";
        rowLabels[3] = "MAX COMBO";
        rowLabels[4] = "CASH EARNED";
        // The last row's label depends on whether the game is in trial mode.
        if (Game.trialMode) {
            rowLabels[5] = "LEVEL REWARD";
        } else {
            rowLabels[5] = "GOLD EARNED";
        }
        introTimer = new Timer(1.0f);

        rewardTimer = new Timer((float) (500.0f * 100));
        bannerTimer = new Timer(2);

        screenCentre = new Point(GameManager.screenWidth / 2, GameManager.screenHeight / 2);


        rateStar1 = new Point(171, 690);
        rateStar2 = new Point(245, 690);
        rateStar3 = new Point(319, 690);
        rateStar4 = new Point(393, 690);
        rateStar5 = new Point(467, 690);

        // Created and then stopped at once, so it does not run until it is started.
        hideTimer = new Timer(2.0f);
        hideTimer.stop();

        // createContinueButton() places the continue button at this point.
        iconPosition = new Point(358, 816);
        this.buttonSelector = new ButtonSelector();
        // Its buttons are the screen's boxes, as on the game-over screen.
        this.buttonSelector.setCollisionSpine(spineCollider, true);
        this.levelSkeleton.skeleton.findBone("enemy");
    }

    /**
     * Called from pointerReleased() for ratings 1 to 4. Any exception is caught and logged.
     */
    public final void logBadRating() {
        try {
            DictionaryKeyValue dict = new DictionaryKeyValue();
            dict.put("UserRating", selectedRating+"");
            dict.put("currency", ScoreManager.getCoins());
            dict.put("unlockedLevel",LevelInfo.getLastUnlockedLevel());
            AnalyticsManager.logEvent("BadRating", dict, false);
        } catch (Exception e) {
            Debug.log("Error while logging event");
        }
    }

    /**
     * Builds GUI object 1 at iconPosition from the submit bitmap and its pressed variant.
     */
    public final GUIObject createContinueButton() {
        return GUIObject.create(1, (int) iconPosition.x, (int) iconPosition.y, new Bitmap[]{
                BitmapCacher.submitBitmap,
                BitmapCacher.submitPressedBitmap
        });
    }

    public final void closeRating() {
        rating = false;
    }

    /**
     * Logged on every release over continue while the rating panel is open, before the star count
     * is acted on.
     */
    public final void logRateApp() {
        try {
            DictionaryKeyValue dict = new DictionaryKeyValue();
            dict.put("UserRating", selectedRating+"");
            dict.put("currency", ScoreManager.getCoins());
            dict.put("unlockedLevel",LevelInfo.getLastUnlockedLevel());
            AnalyticsManager.logEvent("RateApp", dict, false);
        } catch (Exception e) {
            Debug.log("Error while logging event");
        }
    }

    public final void increaseCountUp() {
        {
            this.countUp = (int) Utility.approach(countUp, countTarget, 3);
        }
    }

    /**
     * Levels below lastLevelIndex start the next level and switch to view 500; the last level
     * switches to view 505.
     */
    public final void goToNextScreen() {
        if (LevelInfo.getCurrentLevel().getId() < LevelInfo.lastLevelIndex) {
            LevelInfo.startLevelById(LevelInfo.getNextLevel().getId());
            Game.switchView(500);
        } else {
            Game.switchView(505);
        }
    }

    public final void updateFadeIn() {
        increaseCountUp();
        // The phase is not changed here, so both timers are started again on each frame while
        // countUp stays at the target.
        if (countUp == countTarget) {
            introTimer.start();
            tickTimer.start();
        }
    }

    public final void updateFadeOut() {
        {
            // Moves countUp towards 0 with the same step of 3 used for counting up.
            this.countUp = (int) Utility.approach(countUp, 0, 3);
        }
        if (countUp == 0) {
            {
                // Unlike goToNextScreen(), this always starts the next level, without checking
                // lastLevelIndex.
                LevelInfo.startLevelById(LevelInfo.getNextLevel().getId());
                Game.switchView(500);
            }
        }
    }

    public final void updateWaitForExit() {
        if (countingEnabled) {
            increaseCountUp();
        }
        // Leaving needs all three conditions: the count finished, not already finished, and
        // exitReady set. Setting finished first stops goToNextScreen() from running again on a
        // later frame.
        if (countUp == countTarget && !finished && exitReady) {
            rating = false;
            finished = true;
            goToNextScreen();
        }
    }

    public final void updateSlideIn() {
        // The slide waits until introTimer fires and is stopped. After that, slideX is lerped
        // towards centerX with a factor of 0.3 on every frame.
        if (introTimer.isEnabled()) {
            if (introTimer.update()) {
                introTimer.stop();
            }
        } else {
            BitmapCacher.rateUsBaseBitmap.getWidth();
            slideX = Utility.lerp(slideX, centerX, 0.3f);
            Math.abs(slideX - centerX);
        }
        // tickTimer fires once, plays sound 370 and stops until updateFadeIn() starts it again.
        if (tickTimer.update()) {
            tickTimer.stop();
            SoundManager.playSoundLooped(370, false);
        }
    }

    public final void updateSlideOut() {
        BitmapCacher.rateUsBaseBitmap.getWidth();
        // Lerps towards 1.3 screen widths with a factor of 0.08; this method never changes phase.
        slideX = Utility.lerp(slideX, GameManager.screenWidth * 1.3f, 0.08f);
        Math.abs(slideX - GameManager.screenWidth * 1.3f);
    }

    /**
     * Rows 0 to 7 are updated in order, each with its own stored value, so row 0 carries accuracy
     * in rankShown and row 7 carries bestRank in accuracyShown. Every call first checks
     * countTimer, so a running timer is updated once for each row on every frame.
     */
    public final void updateRowValues() {
        rankShown = updateRowValue(0, (int) ScoreManager.accuracy.getAccuracy(), rankShown);
        deathsShown = updateRowValue(1, ScoreManager.getRoundCount(), deathsShown);
        enemiesShown = updateRowValue(2, ScoreManager.getBonusCount() + ScoreManager.getRegularCount(), enemiesShown);
        comboShown = updateRowValue(3, ComboManager.getMaxCombo(), comboShown);
        cashShown = updateRowValue(4, (int) ComboManager.getTotalXp(), cashShown);
        rewardShown = updateRowValue(5, rewardValue, rewardShown);
        bestRankShown = updateRowValue(6, rank, bestRankShown);
        accuracyShown = updateRowValue(7, bestRank, accuracyShown);
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        // Darkens an area reaching 20% past each screen edge with black at alpha 200, then draws
        // the skeleton and text anchored to its bones.
        Bitmap.fillRect(g, -GameManager.screenWidth * 0.2f, -GameManager.screenHeight * 0.2f, GameManager.screenWidth * 1.4f, GameManager.screenHeight * 1.4f, 0, 0, 0, 200);
        SpineSkeleton.draw(g, levelSkeleton.skeleton);
        String levelCleared = "" + LevelInfo.getCurrentLevel().getName().toUpperCase();
        Bone levelBone = levelSkeleton.skeleton.findBone("levelCleared");
        // The level name ends at the bone's x position and sits one line height plus 175 below the
        // bone's y position.
        font.drawString(g, levelCleared, levelBone.getWorldX() - font.getStringWidth(levelCleared), levelBone.getWorldY() - font.getLineHeight() - 175, 2f);

        String totalCash = "" + ScoreManager.getCombo();
        Bone coinBone = levelSkeleton.skeleton.findBone("coin");
        // Shows the current combo centred on the coin bone; after the double reward, this is the
        // doubled value.
        font.drawString(g, totalCash, coinBone.getWorldX() - font.getStringWidth(totalCash) / 2f, coinBone.getWorldY() - font.getLineHeight(), 2f);

        if (nextUnlock != null) {
            // Both bars are centred horizontally and sit at nine tenths of the screen height,
            // shifted by GameGDX.screenOffsetY.
            Bitmap.drawBitmap(g, progressFrame, (GameManager.screenWidth - progressFrame.getWidth()) / 2, GameManager.screenHeight * 9 / 10 + GameGDX.screenOffsetY);
            Bitmap.drawBitmapScaled(g, progressFill, (GameManager.screenWidth - progressFill.getWidth()) / 2, GameManager.screenHeight * 9 / 10 + 2.75f + GameGDX.screenOffsetY, 0, 0, 0, unlockProgress / 100f, 1);

            // Example with endLevel 14: next id 12 gives 3 and "after 3 Levels", next id 14 gives
            // "after 1 Level", and next id 15 gives 0, which shows the unlocked text and tints the
            // skin white.
            int pending = nextUnlock.endLevel + 1 - LevelInfo.getNextLevel().getId();
            String text;
            if (pending > 1) {
                text = "Unlock " + nextUnlock.skinName.toUpperCase() + " after " + pending + " Levels";
            } else if (pending == 1) {
                text = "Unlock " + nextUnlock.skinName.toUpperCase() + " after 1 Level";
            } else {
                unlockSkeleton.skeleton.setColor(Color.WHITE);
                text = "You have unlocked " + nextUnlock.skinName.toUpperCase();
            }
            // The pet is placed at the same spot and scale as the unlock skin and drawn first, so
            // the skin appears on top. Both skeletons advance here, during paint().
            petSkeleton.skeleton.setX(GameManager.screenWidth * 0.5f);
            petSkeleton.skeleton.setY(GameManager.screenHeight * 0.8f);
            petSkeleton.skeleton.getRootBone().setScale(0.6f);
            SpineSkeleton.draw(g, petSkeleton.skeleton);
            petSkeleton.update();
            unlockSkeleton.skeleton.getRootBone().setScale(0.6f);
            unlockSkeleton.update();
            SpineSkeleton.draw(g, unlockSkeleton.skeleton);
            font.drawString(g, text, GameManager.screenWidth * 0.5f - font.getStringWidth(text) / 2f, GameManager.screenHeight * 0.89f - font.getLineHeight(), 1);

        }
    }

    public final void setRating(int rating) {
        selectedRating = rating;
        Game.playClickSound();
    }

    /**
     * Hit areas are anchored at the point's top-left corner, and the strict comparisons exclude
     * their edges.
     */
    public final boolean isInside(int x, int y, Point p, Bitmap image) {
        return (x > p.x && x < p.x + image.getWidth() && y > p.y && y < p.y + image.getHeight());
    }

    @Override
    public void paintBackground(PolygonSpriteBatch ex) {
        // The background comes entirely from the shared PolygonMap instance.
        PolygonMap.getInstance().paint(ex);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void pointerMoved(int x, int y) {
        if (this.buttonSelector != null) {
            this.buttonSelector.pointerMoved(x, y);
        }
    }

    @Override
    public void pointerPressed(int pID, int x, int y) {
        if (!rating) {
            String muteCollision = spineCollider.getAttachmentNameAt(x, y);
            // A tap on "collectBox" does not return, so it goes on to the rating check below,
            // which returns while rating is false.
            if (muteCollision.equals("collectBox")) {

                // The tap path tests for 29 or above, while the animation-event path in onAnimationComplete(int)
                // tests only for 29.
                if (LevelInfo.getCurrentLevel().getId() >= 29) {
                    Game.switchView(505);
                } else {
                    rating = false;
                    finished = true;
                    goToNextScreen();
                    ScoreManager.resetCoins();
                    GameManager.nextLevelRequested = true;
                }
            }
            // The 2x button requests the same rewarded ad as the watchAdsClick animation event and
            // returns at once.
            if (muteCollision.equals("collect2xBox")) {

                Game.showRewardedAd("DoubleEarnedReward", doubleRewardListener, "LvlClrScrn-DoubleEarnedReward");
                return;
            }

        }

        if (!rating) {
            return;
        }

        // The first matching star wins; a tap on none of the stars falls through to the continue
        // button.
        if (isInside(x, y, rateStar1, BitmapCacher.reviewEmptyBitmap)) {
            setRating(1);
        } else if (isInside(x, y, rateStar2, BitmapCacher.reviewEmptyBitmap)) {
            setRating(2);
        } else if (isInside(x, y, rateStar3, BitmapCacher.reviewEmptyBitmap)) {
            setRating(3);
        } else if (isInside(x, y, rateStar4, BitmapCacher.reviewEmptyBitmap)) {
            setRating(4);
        } else if (isInside(x, y, rateStar5, BitmapCacher.reviewEmptyBitmap)) {
            setRating(5);
        } else if (this.continueButton.contains(x, y)) {
            Game.playClickSound();
            this.continueButton.trigger();
        }
    }

    @Override
    public void pointerReleased(int pID, int x, int y) {
        // Releasing on continue stores "rated" whatever the star count. 0 only closes the panel, 1
        // to 4 log a bad rating and show a thank-you, and 5 calls GameGDX.instance.storeLauncher.openRatingPage().
        if (rating) {
            if (this.continueButton.contains(x, y)) {
                logRateApp();
                Storage.save("rateApp", "rated");
                rating = false;
                switch (selectedRating) {
                    case 0:
                        closeRating();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        logBadRating();
                        PlatformService.showMessage("Escape Assassin", "Thank you for rating.");
                        break;
                    case 5:
                        GameGDX.instance.storeLauncher.openRatingPage();
                        closeRating();
                        break;
                }
            }
        }
    }

    /**
     * Example: ranks 3 and 4 give "victory" and rank 7 gives "awesome"; any rank not listed uses
     * InGameRankCalculater's name.
     */
    public final String getRankWord(int rank) {

        switch (rank) {
            case 3:
            case 4:
                return "victory";
            case 5:
            case 6:
                return "welldone";
            case 7:
            case 8:
                return "awesome";
            case 9:
                // Ranks 9 and 10 pick between two words by the parity of PlatformService.randomInt().
                // Ranks not listed fall back to InGameRankCalculater.getRankName(rank).
                if (PlatformService.randomInt() % 2 == 0) {
                    return "epic";
                } else {
                    return "incredible";
                }
            case 10:
                if (PlatformService.randomInt() % 2 == 0) {
                    return "perfect";
                } else {
                    return "flawless";
                }
        }
        return InGameRankCalculater.getRankName(rank);
    }

    // Counts the current row's shown value up towards its actual value; earlier rows show the
    // full value, later rows show zero.
    public final int updateRowValue(int rowIndex, int actualValue, int shownValue) {
        // While countTimer runs, it creates a pause between rows: the shown value is returned
        // unchanged and the timer stops once it fires.
        if (countTimer.isEnabled()) {
            if (countTimer.update()) {
                countTimer.stop();
            }
            return shownValue;
        }

        if (rowIndex == this.rowIndex) {
            // The current row's value is lerped towards its actual value with a factor of 0.8 and
            // rounded up. Reaching or passing the actual value completes the row.
            int nextValue = (int) Math.ceil(Utility.lerp(shownValue, actualValue, 0.8f));
            if (nextValue >= actualValue) {
                // Here the parameter equals this.rowIndex, so both checks refer to the row being
                // completed. Completing row 7 in phase 6 starts rewardTimer and plays the
                // appreciation sound.
                if (rowIndex == 7 && !(rewardTimer.isEnabled())) {
                    if (phase == 6) {
                        rewardTimer.start();
                    }
                }
                if (this.rowIndex == 7) {
                    SoundManager.playSoundLooped(appreciationSound, false);
                }
                // Advances to the next row, swaps the looping count sound 367 for sound 368, and
                // starts the pause before that row.
                this.rowIndex++;
                SoundManager.stopSound(367, -1);
                SoundManager.playSoundLooped(368, false);
                countTimer.start();
                return actualValue;
            }
            // Sound 367 is started only when the stored id is not playing, so there is one loop
            // rather than one per frame.
            if (!SoundManager.isSoundPlaying(367, countSoundId)) {
                countSoundId = SoundManager.playSoundLooped(367, true);
            }
            return nextValue;
        }
        // Rows after the current one show 0, and rows before it show their full value.
        if (rowIndex > this.rowIndex) {
            return 0;
        }
        return actualValue;
    }

    /**
     * This callback and those below it do nothing on this screen.
     */
    @Override
    public void onNoInternet() {

    }

    @Override
    public void onMessage(String id) {

    }

    @Override
    public void onVideoUnavailable() {

    }

    @Override
    public void onDialogResult(int animID, int trackID, String[] ids) {

    }

    @Override
    public void pointerDragged(int animID, int trackID, int evenID) {

    }
}
