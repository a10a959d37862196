/*
 * Runs the revive prompt shown when the player dies. Two Spine skeletons, the prompt and a
 * countdown timer, are drawn over a dark veil. A tap on one of the prompt's bounding-box
 * attachments only starts an animation. onAnimationComplete then turns the finished animation into
 * an action: paying coins through attemptRevive, requesting a rewarded ad, or setting backPressed
 * so the next update shows an interstitial. onEnter must run before update and the key and
 * animation handlers, because it loads the level's cost table, finds the bone the price label
 * follows and builds the button selector. A revive by coins or by ad reward goes through
 * resumeGameplay.
 */
package com.taltavik.newgameproject.screens;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.HUDPlayerInfo;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.menu.SelectableButton;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.PendingItemListener;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;

public class ScreenSaveME extends Screen implements AdEventListener, PendingItemListener {
    /**
     * Animation and event ids are hashed once from their names. Names with a leading underscore
     * form the set used when costEnabled is false, and onAnimationComplete compares incoming event
     * ids against these constants.
     */
    public static final int idleAnimId = PlatformService.stringToId("idle");
    public static final int idle01AnimId = PlatformService.stringToId("idle01");
    public static final int fruitsAnimId = PlatformService.stringToId("fruits");
    public static final int videoAnimId = PlatformService.stringToId("video");
    public static final int saveMeIdleAnimId = PlatformService.stringToId("saveMeIdle");
    public static final int backPressAnimId = PlatformService.stringToId("backPress");
    public static final int backPressSoftAnimId = PlatformService.stringToId("_backPress");
    public static final int fruitsSoftAnimId = PlatformService.stringToId("_fruits");
    public static final int idleSoftAnimId = PlatformService.stringToId("_idle");
    public static final int idle01SoftAnimId = PlatformService.stringToId("_idle01");

    /**
     * Static and shared by every instance: reviveCosts is the price table and reviveCostIndex
     * picks the entry that is charged and displayed. onEnter replaces the table with the current
     * level's costs, so the constructor's seeded price lasts only until then.
     */
    public static int reviveCostIndex = 0;
    public static int[] reviveCosts = {120, 130, 200};

    public ColorRGBA backgroundColor = ColorRGBA.DEFAULT;
    public boolean disposed = false;
    public SkeletonResources saveMeResources;
    public SkeletonResources timerResources;
    public SpineSkeleton saveMeSkeleton;
    public SpineSkeleton timerSkeleton;
    public CollisionSpine collisionSpine;
    public Bone bone;
    /**
     * costEnabled selects between the plain and underscore animation sets and the price label
     * layout. backPressed carries a back tap from onAnimationComplete into the next update.
     */
    public boolean costEnabled;
    public boolean backPressed;

    public static void doNothing() {
    }

    public ScreenSaveME(int id, GameView parent) {
        super(id, parent);
        saveMeResources = new SkeletonResources("Images/GUI/SaveMe", 1f);
        timerResources = new SkeletonResources("Images/GUI/saveMeTimer", 1f);
        saveMeSkeleton = new SpineSkeleton(this, saveMeResources);
        timerSkeleton = new SpineSkeleton(this, timerResources);
        collisionSpine = new CollisionSpine(saveMeSkeleton.skeleton);
        saveMeSkeleton.setAnimation(saveMeIdleAnimId, 1);
        saveMeSkeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        timerSkeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.1f);
        timerSkeleton.setAnimationByName("timer", 1);

        reviveCostIndex = 0;
        // Seeds the first price from the current balance. For example, 100 coins and a random
        // offset of 12 give (int)(80.0 + 12) = 92.
        ScreenSaveME.reviveCosts[reviveCostIndex] = (int) (ScoreManager.getCoins() * 0.8f + PlatformService.getRandomInRange(0, 30));

        saveMeSkeleton.skeleton.setSkin("candy");
    }


    @Override
    public void paintBackground(PolygonSpriteBatch polyBatch) {
        PolygonMap.getInstance().paint(polyBatch);
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch) {
        // Black veil with alpha 210 of 255, drawn from 150 pixels above the screen to 150 pixels
        // below it, so its height is screenHeight + 300.
        Bitmap.fillRect(spriteBatch, 0, -150, GameManager.screenWidth, GameManager.screenHeight + 300, 0, 0, 0, 210);

        SpineSkeleton.draw(spriteBatch, saveMeSkeleton.skeleton);
        SpineSkeleton.draw(spriteBatch, timerSkeleton.skeleton);

        collisionSpine.draw(spriteBatch, Point.ZERO);

        // The price follows bone3's world position. It is hidden while the active set plays its
        // idle, idle01 or backPress animation. The offsets differ by branch: this one shifts the
        // text 10 left and one line height down, plus 5.
        if (costEnabled && bone != null && saveMeSkeleton.currentAnimation != saveMeIdleAnimId && saveMeSkeleton.currentAnimation != idle01AnimId && saveMeSkeleton.currentAnimation != backPressAnimId) {
            GuiViewAssetCacher.gameFont.drawString(spriteBatch, (reviveCosts[reviveCostIndex] + ""), bone.getWorldX() - 10.0f, bone.getWorldY() - GuiViewAssetCacher.gameFont.getLineHeight() + 5.0f, 2.0f);
        } else if (!costEnabled && bone != null && saveMeSkeleton.currentAnimation != saveMeIdleAnimId && saveMeSkeleton.currentAnimation != idle01SoftAnimId && saveMeSkeleton.currentAnimation != backPressSoftAnimId) {
            // A zero entry in the cost table shows FREE instead of a number. In trial mode the
            // number sits a full line height below the bone, while the other branches centre it on
            // the bone using half its width and half the line height.
            if (reviveCosts[reviveCostIndex] == 0) {
                GuiViewAssetCacher.gameFont.drawString(spriteBatch, " FREE ", bone.getWorldX() - GuiViewAssetCacher.gameFont.getStringWidth(" FREE ") / 2, bone.getWorldY() - GuiViewAssetCacher.gameFont.getLineHeight() / 2, 2.0f);
            } else if (Game.trialMode) {
                GuiViewAssetCacher.gameFont.drawString(spriteBatch, (reviveCosts[reviveCostIndex] + ""), bone.getWorldX() - GuiViewAssetCacher.gameFont.getStringWidth((reviveCosts[reviveCostIndex] + "")) / 2.0f, bone.getWorldY() - GuiViewAssetCacher.gameFont.getLineHeight(), 2.0f);
            } else {
                GuiViewAssetCacher.gameFont.drawString(spriteBatch, (reviveCosts[reviveCostIndex] + ""), bone.getWorldX() - GuiViewAssetCacher.gameFont.getStringWidth((reviveCosts[reviveCostIndex] + "")) / 2, bone.getWorldY() - GuiViewAssetCacher.gameFont.getLineHeight() / 2, 2.0f);
            }
        }

        // buttonSelector stays null until the first onEnter, so paint, update and the key and move
        // handlers check it first.
        if (buttonSelector != null) {
            buttonSelector.paint(spriteBatch);
        }

        collisionSpine.draw(spriteBatch, Point.ZERO);

        //draw coins
        HUDPlayerInfo.drawCoins(spriteBatch, GameManager.screenWidth * 0.7f, GameManager.screenHeight * 0.2f, ScoreManager.getCoins());
    }

    @Override
    public void keyPressed(int keyCode) {
        if (buttonSelector != null) {
            buttonSelector.keyPressed(keyCode);
            // the select key acts as a tap on the selected button
            if (keyCode == 118 && buttonSelector.getSelectedButton() != null) {
                // Feeding the selected button's centre through pointerPressed makes its hit test
                // on collisionSpine pick the same attachment a touch at that point would.
                pointerPressed(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void releaseResources() {
        // Each step null-checks its field and then nulls it, so a second call only reaches
        // super.releaseResources. The disposed flag blocks re-entry only while the teardown runs
        // and is cleared again at the end.
        if (disposed) {
            return;
        }
        disposed = true;
        if (saveMeResources != null) {
            saveMeResources.dispose();
        }
        saveMeResources = null;
        if (timerResources != null) {
            timerResources.dispose();
        }
        timerResources = null;
        if (collisionSpine != null) {
            collisionSpine.dispose();
        }
        collisionSpine = null;
        if (saveMeSkeleton != null) {
            saveMeSkeleton.dispose();
        }
        saveMeSkeleton = null;
        if (timerSkeleton != null) {
            timerSkeleton.dispose();
        }
        timerSkeleton = null;
        if (bone != null) {
            bone = null;
        }
        if (backgroundColor != null) {
            backgroundColor.dispose();
        }
        backgroundColor = null;
        super.releaseResources();
        disposed = false;
    }

    @Override
    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }

    @Override
    public void onEnter() {
        // Input mapping stays paused for the whole prompt and is unpaused only in resumeGameplay.
        InputToGameMapper.setPaused(true);
        // The level's table replaces the static array. findBone may give null, in which case paint
        // skips the price label.
        reviveCosts = LevelInfo.getCurrentLevel().getSaveMeCost();
        bone = saveMeSkeleton.skeleton.findBone("bone3");
        SoundManager.resumeAll();
        costEnabled = true;
        // The timer restarts at normal speed on every entry because onAdShown sets its time scale
        // to 0. When its timer animation completes, onAnimationComplete deactivates the buttons
        // and shows an interstitial.
        timerSkeleton.setTimeScale(1.0f);
        timerSkeleton.setAnimationByName("timer", 1);

        // costEnabled was just set to true, so this picks the plain looping idle. The underscore
        // branch matters only if that assignment changes.
        if (costEnabled) {
            saveMeSkeleton.setAnimation(idleAnimId, -1);
        } else {
            saveMeSkeleton.setAnimation(idleSoftAnimId, -1);
        }

        // The skeleton is posed and its bounds refreshed before addButtons reads collisionSpine,
        // so the buttons are built from the idle pose's bounding boxes.
        saveMeSkeleton.update();
        saveMeSkeleton.update();

        collisionSpine.refreshBounds();
        collisionSpine.refreshBounds();

        backgroundColor = new ColorRGBA(ColorRGBA.DEFAULT);

        // A new selector is built on each entry from collisionSpine's attachments, replacing any
        // selector from an earlier visit.
        buttonSelector = new ButtonSelector();
        buttonSelector.addButtons(collisionSpine);

        // Trial mode disables the ad option, sets the back button's world vertices length to 50
        // through the BoundingBoxAttachment cast, and preselects cost for key navigation.
        if (Game.trialMode) {
            buttonSelector.disableButton("freeAd");
            SelectableButton s = buttonSelector.getButton("back");
            if (s != null) {
                (((BoundingBoxAttachment) s)).setWorldVerticesLength(50);
            }
            buttonSelector.selectButton("cost");
        }
    }

    @Override
    public void onPause() {
        //Nothing to be done here.
    }

    @Override
    public void onResume() {
        //Nothing to be done here.
    }

    @Override
    public void onExit() {
        //Nothing to be done here.
    }

    @Override
    public void update() {
        // A back tap shows the interstitial on the next tick, and nothing animates during that
        // tick. Otherwise the selector and both skeletons advance, and the bounds are refreshed
        // after the prompt skeleton so that hits match its current frame.
        if (backPressed) {
            ViewGameplay.getInstance().showInterstitialAd();
            backPressed = false;
        } else {
            if (buttonSelector != null) {
                buttonSelector.update();
            }
            timerSkeleton.update();
            saveMeSkeleton.update();
            collisionSpine.refreshBounds();
        }
    }

    public final void showSaveMeAd() {
        // Passes this screen as the ad listener. A granted reward arrives in onRewardGranted,
        // which revives without charging coins.
        Game.showRewardedAd("saveMeAd", this, "SaveMe");
    }

    public final void attemptRevive() {
        // Coins are charged only when the balance covers the current price, and an equal balance
        // is enough. For example, 150 coins against a price of 130 leaves 20 and logs a sink of
        // 130.
        if (ScoreManager.getCoins() >= reviveCosts[reviveCostIndex]) {

            SoundManager.playSoundLooped(153, false);

            ScoreManager.setCoins(ScoreManager.getCoins() - reviveCosts[reviveCostIndex]);

            ScoreManager.logCurrencySink("saveMe", reviveCosts[reviveCostIndex], LevelInfo.getCurrentLevel().getMission());

            resumeGameplay();
            ControllerManager.releaseAll();
        } else {
            // When coins are short, saveMe is queued as a pending shop item with this screen as
            // its listener, and an alert points the player to the ad route instead.
            ShopManagerV2.addPendingItem("saveMe", 0, ScreenSaveME.this);
            PlatformService.showAlert(Constants.checksumSeed, "Insufficient Coins",
                    "Watch an AD to revive yourself");
        }
    }

    public final void resumeGameplay() {
        InputToGameMapper.setPaused(false);
        // Every player gets health and maxHealth set to PlayerProfile.levelDuration, is respawned
        // and has its animation reset. One life is then added and the pending screen is cleared.
        Iterator<Player> playerIter = ViewGameplay.playerQuery.getPlayers().iterator();
        while (playerIter.hasNext()) {
            Player p = playerIter.next();
            p.health = p.maxHealth = PlayerProfile.levelDuration;
            p.respawn();
            p.animation.reset();
        }
        PlayerProfile.addLives(1);
        ViewGameplay.setPendingScreen(null);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, String[] extras) {

    }

    @Override
    public void onItemPurchased(String item) {

    }

    @Override
    public void onNoInternet() {
    }

    @Override
    public void pointerDragged(int id, int x, int y) {
    }

    @Override
    public void onVideoUnavailable() {
    }

    @Override
    public void onAdShown(String placement) {
        Game.purchaseRemoveAds();
        // A time scale of 0 stops the countdown while the ad plays, so its completion cannot
        // trigger an interstitial in the meantime. onEnter restores the scale to 1.
        timerSkeleton.setTimeScale(0.0f);
    }

    @Override
    public void pointerMoved(int x, int y) {
        if (buttonSelector != null) {
            buttonSelector.pointerMoved(x, y);
        }
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        // A tap only starts the button's animation, and the action runs in onAnimationComplete
        // when that animation ends. For example, cost plays _fruits, whose end calls
        // attemptRevive. Names other than freeAd, cost and back do nothing.
        String tapButtonName = collisionSpine.getAttachmentNameAt(x, y);
        if (tapButtonName.equals("freeAd")) {
            saveMeSkeleton.setAnimation(videoAnimId, 1);
        } else if (tapButtonName.equals("cost")) {
            saveMeSkeleton.setAnimation(fruitsSoftAnimId, 1);
        } else if (tapButtonName.equals("back")) {
            if (costEnabled) {
                saveMeSkeleton.setAnimation(backPressAnimId, 1);
            } else {
                saveMeSkeleton.setAnimation(backPressSoftAnimId, 1);
            }
        }
    }

    @Override
    public void pointerReleased(int id, int x, int y) {

    }

    @Override
    public void keyReleased(int key) {
        if (buttonSelector != null) {
            buttonSelector.keyReleased(key);
            // Key release mirrors keyPressed by forwarding the selected button's centre to
            // pointerReleased, which takes no action.
            if (key == 118 && buttonSelector.getSelectedButton() != null) {
                pointerReleased(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void onAnimationComplete(int eventID) {
        // When the countdown runs out, the buttons are deactivated and an interstitial is shown. A
        // back tap reaches the same interstitial later, through update.
        if (eventID == PlatformService.stringToId("timer")) {
            buttonSelector.deactivate();
            ViewGameplay.getInstance().showInterstitialAd();
        } else if (eventID == idle01AnimId) {
            saveMeSkeleton.setAnimation(idleAnimId, -1);
        } else if (eventID == idle01SoftAnimId) {
            saveMeSkeleton.setAnimation(idleSoftAnimId, -1);
        } else if (eventID == fruitsAnimId || eventID == fruitsSoftAnimId) {
            attemptRevive();
            if (costEnabled) {
                saveMeSkeleton.setAnimation(idle01AnimId, 1);
            } else {
                saveMeSkeleton.setAnimation(idle01SoftAnimId, 1);
            }
        } else if (eventID == videoAnimId) {
            showSaveMeAd();
            if (costEnabled) {
                saveMeSkeleton.setAnimation(idle01AnimId, 1);
            } else {
                saveMeSkeleton.setAnimation(idle01SoftAnimId, 1);
            }
        } else if (eventID == backPressAnimId || eventID == backPressSoftAnimId) {
            buttonSelector.deactivate();
            backPressed = true;
        }
    }

    @Override
    public void onRewardGranted() {
        resumeGameplay();
    }
}
