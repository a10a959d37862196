/*
 * Runs the game-over overlay drawn by a Spine skeleton, with hit testing done by a CollisionSpine
 * built from that skeleton. The constructor calls initialize, which loads the skeleton, centres
 * it, binds the enemy bone and builds the rewarded-ad listener; the constructor then attaches the
 * ButtonSelector to the collision. onEnter resets the static flags and lives, starts the game-over
 * sound and idle animation, sets button states from prologue progress and logs analytics. Pointer
 * hits are matched by attachment name for restart, exit, watch-ads and upgrade, and keyboard
 * selection reaches the same code through synthetic pointer events. Finished animations then start
 * the ad or leave gameplay.
 */
package com.taltavik.newgameproject.screens;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameOverStaminaPopUp;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.SidePacksManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

import java.io.IOException;

public class ScreenGameOver extends Screen {
    /**
     * Set by recordFailure and read by update, which plays the resume click animation once and
     * clears the flag; onEnter and onDialogResult also clear it.
     */
    public static boolean adWatched;
    /**
     * Lets recordFailure call the stamina hook only once until the constructor, initialize or
     * onEnter reset the flag.
     */
    public static boolean statsRecorded = false;
    /**
     * Static and null-checked at every use; when set, update places it on the enemy bone, and
     * clearSkeleton sets it back to null.
     */
    public static SpineSkeleton sharedSkeleton;
    public Bitmap background;
    public CollisionSpine collision;
    public AdEventListener adListener;
    /**
     * Set by the reward callback or setAdPending; while true, update moves watchAdsBone to (1000,
     * 1000) on every frame.
     */
    public boolean adPending;
    public Bone enemySlot;

    public boolean isBoss;
    public boolean disposed = false;
    public GameOverStaminaPopUp staminaPopUp;
    public GameFont levelClearFont;

    public GameFont scoreFont;
    public SkeletonResources skeletonResources;
    public SpineSkeleton skeleton;
    public TipMessage tipMessage;
    public boolean restartPending;
    /**
     * Id of the "watchAdsClick" animation, compared with animation ids in onAnimationComplete.
     */
    public int watchAdsButtonId = PlatformService.stringToId("watchAdsClick");

    public ScreenGameOver(int i, GameView gameView) {
        super(i, gameView, "ScreenGameOver");
        statsRecorded = false;
        this.staminaPopUp = new GameOverStaminaPopUp();
        SoundManager.loadGameOverSounds();
        // initialize has to run before the ButtonSelector is built, because setCollisionSpine
        // below uses the collision that initialize creates.
        initialize();
        this.scoreFont = Game.secondaryFont;
        // The tip is anchored at 1% of the screen width and 90% of the screen height.
        this.tipMessage = TipMessage.create(this.scoreFont, (int) (((float) GameManager.screenWidth) * 0.01f), (int) (((float) GameManager.screenHeight) * 0.9f));
        TipMessage tipMessage2 = this.tipMessage;
        tipMessage2.label = "Tip : ";
        this.buttonSelector = new ButtonSelector();
        this.buttonSelector.setCollisionSpine(this.collision, true);
    }

    public void paint(PolygonSpriteBatch spriteBatch) {
        // The dimming rectangle starts 20% outside the top-left and spans 140% of the screen each
        // way, so it covers the edges at alpha 200.
        Bitmap.fillRect(spriteBatch, (-((float) GameManager.screenWidth)) * 0.2f, (-((float) GameManager.screenHeight)) * 0.2f, ((float) GameManager.screenWidth) * 1.4f, ((float) GameManager.screenHeight) * 1.4f, 0, 0, 0, 200);


        // The skeleton is drawn before the selector so the buttons appear above it.
        SpineSkeleton.render(spriteBatch, this.skeleton.skeleton);
        ButtonSelector buttonSelector = this.buttonSelector;
        if (buttonSelector != null) {
            buttonSelector.paint(spriteBatch);
        }
    }

    public void keyPressed(int keyCode) {
        ButtonSelector buttonSelector = this.buttonSelector;
        if (buttonSelector != null) {
            buttonSelector.keyPressed(keyCode);
            // Key 118 turns into a press at the centre of the selected button, so keyboard input
            // goes through the same attachment hit test as touch.
            if (keyCode == 118 && this.buttonSelector.getSelectedButton() != null) {
                pointerPressed(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    public void releaseResources() {
        if (!this.disposed) {
            this.disposed = true;
            GameOverStaminaPopUp gameOverStaminaPopUp = this.staminaPopUp;
            if (gameOverStaminaPopUp != null) {
                gameOverStaminaPopUp.release();
            }
            this.staminaPopUp = null;
            CollisionSpine collisionSpine = this.collision;
            if (collisionSpine != null) {
                collisionSpine.dispose();
            }
            this.collision = null;
            Bitmap bitmap = this.background;
            if (bitmap != null) {
                bitmap.dispose();
            }
            // scoreFont is not disposed here; it points to the static Game.secondaryFont.
            GameFont gameFont = this.levelClearFont;
            if (gameFont != null) {
                gameFont.dispose();
            }
            this.levelClearFont = null;
            this.background = null;
            TipMessage tipMessage2 = this.tipMessage;
            if (tipMessage2 != null) {
                tipMessage2.dispose();
            }
            this.tipMessage = null;
            SkeletonResources skeletonResources2 = this.skeletonResources;
            if (skeletonResources2 != null) {
                skeletonResources2.dispose();
            }
            this.skeletonResources = null;
            SpineSkeleton spineSkeleton = this.skeleton;
            if (spineSkeleton != null) {
                spineSkeleton.dispose();
            }
            this.skeleton = null;
            // disposed blocks nested calls while the release runs, and it is reset afterwards so a
            // later release runs again.
            super.releaseResources();
            this.disposed = false;
        }
    }

    @Override
    public void deallocate() {
        // The pop-up is deallocated first, then this screen goes through Deallocator.
        this.staminaPopUp.deallocate();
        Deallocator.deallocate(this, null, false);
    }

    public void onEnter() {
        // Set to 1 on every entry.
        PowerUps.loadedCount = 1;

        InputToGameMapper.setEnabled(true);
        statsRecorded = false;
        adWatched = false;
        PlayerProfile.resetLives();

        SoundManager.resumeAll();
        MusicManager.stopMusic();
        SoundManager.playSoundLooped(151, false);
        this.skeleton.playAnimation(Constants.gameOverAnimation.levelFailedIdleAnim, -1);
        // When the current level's id differs from Level.sharedCounter, getArea must hold an
        // integer string or parseInt throws.
        if (LevelInfo.getCurrentLevel().getId() != Level.sharedCounter) {
            SidePacksManager.onLevelFailed(Integer.parseInt(LevelInfo.getCurrentLevel().getArea()));
        }
        // boundingbox3 is enabled only after the prologue; before that, pointerReleased also
        // returns early, so the upgrade path cannot fire.
        if (PlayerProfile.prologuePlayed) {
            this.buttonSelector.enableButton("boundingbox3");
        } else {
            this.buttonSelector.disableButton("boundingbox3");
            this.buttonSelector.enableButton("boundingbox1");
        }
        chooseIdleAnimation();
        // Each analytics call has its own try, so a failure in the first still lets the second
        // run; failures are only logged.
        try {
            DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
            dictionaryKeyValue.put("lives", "NA");
            dictionaryKeyValue.put("currency", ScoreManager.getCoins() + "");
            dictionaryKeyValue.put("level", LevelInfo.getCurrentLevel().getMission() + "");
            // This entry is a boxed Integer, while the other entries are strings.
            dictionaryKeyValue.put("unlockedLevel", Integer.valueOf(LevelInfo.getLastUnlockedLevel()));
            AnalyticsManager.logEvent("Level_Fail", dictionaryKeyValue, false);
        } catch (Exception unused) {
            Debug.log("Error While Creating Analytics View gamePlay Event");
        }
        try {
            Constants.Analytics.sendEvent("Level_Failed");
        } catch (Exception unused2) {
            Debug.log("Error While Creating Analytics View gamePlay Event");
        }
    }

    @Override
    public void initialize() {
        statsRecorded = false;
        if (this.skeletonResources == null) {
            // The resources are loaded once and reused, but the skeleton and collision are rebuilt
            // on every call.
            this.skeletonResources = new SkeletonResources("Images/GUI/GameOverScreen/", 1.0f);
        }
        this.skeleton = new SpineSkeleton(this, this.skeletonResources);
        this.collision = new CollisionSpine(this.skeleton.skeleton);
        this.skeleton.setAnimation(Constants.gameOverAnimation.levelFailedIdleAnim, true);
        this.skeleton.skeleton.setX(GameManager.screenWidth / 2);
        this.skeleton.skeleton.setY(GameManager.screenHeight / 2);
        // Assigns the shared BitmapCacher.levelClearScreen as a side effect.
        BitmapCacher.levelClearScreen = new Bitmap("Images/GUI/LevelClearScreen/SCREEN");
        if (this.levelClearFont == null) {
            try {
                this.levelClearFont = new GameFont("fonts/levelClear_font/fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.skeleton.updateFrame();
        this.skeleton.updateFrame();
        this.skeleton.updateFrame();
        this.skeleton.updateFrame();
        new Bitmap("Images/GUI/GameOverScreen/generalEnemyKilled.png").dispose();
        this.skeleton.skeleton.findBone("enemy");
        bindSkeletonSlots();
        // When the reward is granted with combo 5 and 100 coins, the alert says 5, coins become
        // 105, combo becomes 10, and 10 is logged as the amount; adPending then starts moving the
        // watch-ads bone.
        this.adListener = new AdEventListener() {
            public void onRewardGranted() {
                PlatformService.showAlert(1, "Congratulations", "Congratulations!! You earned " + ScoreManager.getCombo() + " extra Coins.");
                ScoreManager.setCoins(ScoreManager.getCoins() + ScoreManager.getCombo());
                ScoreManager.setCombo(ScoreManager.getCombo() * 2);
                ScoreManager.logCurrencySource("gameOver_doubleFruits", ScoreManager.getCombo(), LevelInfo.getCurrentLevel().getMission());
                ScreenGameOver.this.adPending = true;
            }

            public void onNoInternet() {
            }

            public void onVideoUnavailable() {
            }
        };
    }

    public void update() {
        // This runs on every frame while adPending is set, not only once.
        if (this.adPending) {
            this.skeleton.skeleton.findBone("watchAdsBone").setPosition(1000.0f, 1000.0f);
        }
        ButtonSelector buttonSelector = this.buttonSelector;
        if (buttonSelector != null) {
            buttonSelector.update();
        }
        if (adWatched) {
            this.skeleton.playAnimation(Constants.gameOverAnimation.resumeClickAnim, 1);
            adWatched = false;
        }
        // The shared skeleton follows the enemy bone; its scale is the bone's scaleX, cut to one
        // fifth for a boss, e.g. 1.5 becomes 0.3.
        if (sharedSkeleton != null) {
            sharedSkeleton.skeleton.setX(this.enemySlot.getWorldX());
            sharedSkeleton.skeleton.setY(this.enemySlot.getWorldY());
            float i = this.enemySlot.getScaleX() * (this.isBoss ? 0.2f : 1.0f);
            sharedSkeleton.skeleton.getRootBone().setScale(i);
            sharedSkeleton.updateFrame();
        }
        // The skeleton is re-centred every frame, and refreshBounds runs after updateFrame so the
        // hit boxes match the pose just computed.
        this.skeleton.skeleton.setX(GameManager.screenWidth / 2);
        this.skeleton.skeleton.setY(GameManager.screenHeight / 2);
        this.collision.update();
        this.skeleton.updateFrame();
        this.collision.refreshBounds();
        // Before the prologue is played, the upgrade attachment is cleared on every frame.
        if (!PlayerProfile.prologuePlayed) {
            this.skeleton.skeleton.setAttachment("upgrade", null);
        }
    }

    /**
     * Only the enemy bone's result is kept; the other lookups discard theirs.
     */
    public void bindSkeletonSlots() {
        this.skeleton.skeleton.findBone("currentLevel");
        this.skeleton.skeleton.findBone("score");
        this.skeleton.skeleton.findBone("score_text");
        this.skeleton.skeleton.findBone("destroyed");
        this.skeleton.skeleton.findBone("watchAdsBone");
        this.skeleton.skeleton.findBone("enemiesKilled");
        this.enemySlot = this.skeleton.skeleton.findBone("enemy");
        this.skeleton.skeleton.findBone("doubleCoin");
        this.skeleton.skeleton.findBone("count");
    }

    public final void exitLevel() {
        // 505 only if a level past the first is unlocked, otherwise 516; bullets are disposed
        // after the switch call. As in ViewGameplay.exitGameplay, this screen stops being the
        // current one first, so that leaving gameplay disposes it once.
        ViewGameplay.currentScreen = null;
        ViewGameplay.checkpointInfo = null;
        if (LevelInfo.getLastUnlockedLevel() > LevelInfo.getFirstLevel().getId()) {
            Game.switchView(505);
        } else {
            Game.switchView(516);
        }
        CustomBulletManager.getInstance().dispose();
    }

    /**
     * Picks the first of stand, fly and idle that the skeleton defines, and keeps the current
     * animation when none exists.
     */
    public final void chooseIdleAnimation() {
        if (sharedSkeleton != null) {
            String[] strArr = {"stand", "fly", "idle"};
            for (int i = 0; i < strArr.length; i++) {
                if (sharedSkeleton.skeleton.getData().findAnimation(strArr[i]) != null) {
                    sharedSkeleton.setAnimation(strArr[i], true);
                    break;
                }
            }
            sharedSkeleton.setSkin(null);
            // The boss check ignores case, so a skeleton data name such as "FinalBoss" sets
            // isBoss.
            this.isBoss = sharedSkeleton.skeleton.getData().getName().toLowerCase().contains("boss");
        }
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setAdPending(ScreenGameOver screenGameOver, boolean z) {
        screenGameOver.adPending = z;
        return z;
    }

    public void paintBackground(PolygonSpriteBatch spriteBatch) {
        PolygonMap.getInstance().paint(spriteBatch);
    }

    public static void clearSkeleton() {
        sharedSkeleton = null;
    }

    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
        adWatched = false;
        // Only dialog id 2006 with button index 0 buys the pack; every result clears adWatched.
        if (dialogId == 2006 && buttonIndex == 0) {
            ShopManagerV2.buyItem("CashPack2", 100, 2);
        }
    }

    public void pointerMoved(int x, int y) {
        ButtonSelector buttonSelector = this.buttonSelector;
        if (buttonSelector != null) {
            buttonSelector.pointerMoved(x, y);
        }
    }

    public void pointerPressed(int pointerId, int x, int y) {
        // The three name checks are independent ifs, and each acts on the same attachment name.
        String b = this.collision.getAttachmentNameAt(x, y);
        if (b.equals("restartBox")) {
            ViewGameplay.exitGameplay(false);
        }
        if (b.equals("exitBox")) {
            exitLevel();
        }
        if (b.equals("watchAds_box")) {
            // This only plays the button animation; the ad is requested in onAnimationComplete
            // when that animation ends.
            this.skeleton.playAnimation(this.watchAdsButtonId, 1);
        }
    }

    public void pointerReleased(int pointerId, int x, int y) {
        String b = this.collision.getAttachmentNameAt(x, y);
        if (!PlayerProfile.prologuePlayed) {
            return;
        }
        if (b.equals("boundingbox3")) {
            SoundManager.playSoundLooped(157, false);
            this.skeleton.skeleton.setAttachment("upgradePressed", "upgradePressed");
            // The checkpoint is cleared before exitGameplay(true) runs.
            ViewGameplay.checkpointInfo = null;
            ViewGameplay.exitGameplay(true);
        }
    }

    public void onExit() {
    }

    public void onMessage(String message) {
    }

    public void onAnimationComplete(int animationId) {
        // Returning early means a finished watch-ads animation skips the restart and exit handling
        // below.
        if (animationId == this.watchAdsButtonId) {
            Game.showRewardedAd("DoubleEarnedReward", this.adListener, "GameOverScrn-DoubleEarnedReward");
            return;
        }
        if (this.restartPending) {
            this.restartPending = false;
        }
        // When the resume click animation ends, gameplay is exited with false and then the bullets
        // are disposed; when the level-select animation ends, exitLevel runs.
        if (animationId == Constants.gameOverAnimation.resumeClickAnim) {
            ViewGameplay.exitGameplay(false);
            CustomBulletManager.getInstance().dispose();
        } else if (animationId == Constants.gameOverAnimation.levelSelectClickAnim) {
            exitLevel();
        }
    }

    public void keyReleased(int keyCode) {
        ButtonSelector buttonSelector = this.buttonSelector;
        if (buttonSelector != null) {
            buttonSelector.keyReleased(keyCode);
            // Key 118 on release becomes a pointer release at the selected button's centre,
            // matching the press path.
            if (keyCode == 118 && this.buttonSelector.getSelectedButton() != null) {
                pointerReleased(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void onPause() {
    }

    /**
     * Each call sets adWatched, so the next update plays the resume click animation, and when it
     * ends onAnimationComplete calls exitGameplay(false); the stamina hook runs only while
     * statsRecorded is false.
     */
    public static void recordFailure() {
        if (!statsRecorded) {
            PlayerProfile.noOpStaminaHook(LevelInfo.getCurrentLevel().getStaminaRequired());
        }
        adWatched = true;
        statsRecorded = true;
    }
}
