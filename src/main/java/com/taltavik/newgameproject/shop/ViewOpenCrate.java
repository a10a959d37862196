/*
 * Opens one crate and shows what it gave. The constructor takes the crate named by crateId from
 * the player's stock and draws and grants its rewards straight away, before any animation plays.
 * Only then does the chest's "open" animation run. When onAnimationComplete sees it finish, it
 * sets opened, which lets paintGUI list the reward labels and lets any tap leave. Exits are only
 * flagged by input and carried out in update.
 */
package com.taltavik.newgameproject.shop;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Open crate (view 525): opens one crate of the kind crateId names. The crate is used up and its
 * rewards are drawn and granted at once; the chest plays its opening, then the rewards are
 * listed. A tap (or back) afterwards returns to the view the player came from.
 *
 * A crate's catalogue attributes are the number of rewards followed by the rewards it can give,
 * each "reward type:count:label"; every reward is drawn from them at random.
 */
public class ViewOpenCrate extends GameView implements AnimationEventListener {
    /**
     * The crate item to open, set before switching here.
     */
    public static String crateId = "commonLootCrate";

    public Bitmap background;
    public GUIObject backButton;
    public SpineSkeleton chest;
    public ArrayList<String> rewardLabels = new ArrayList<>();
    public boolean opened;
    public boolean exitRequested;

    public ViewOpenCrate() {
        viewId = 525;
        background = new Bitmap("Images/GUI/background.png");
        // The back button sits at the bottom left: 6% of the screen width and 90% of its height.
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        BitmapCacher.loadChestPowerUp();
        // This view is the skeleton's listener, so onAnimationComplete hears when "open" finishes.
        chest = new SpineSkeleton(this, BitmapCacher.chestPowerUpSkeleton);
        chest.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.4f);
        chest.setAnimationByName("open", 1);
        // Both calls run as soon as the view is built. The crate is spent and the rewards are
        // granted even if the player leaves before the animation ends.
        useCrate();
        grantRewards();
    }

    /**
     * Legendary and rare are matched by name. Any other id, an unknown one included, takes a
     * common crate.
     */
    public static void useCrate() {
        if (crateId.equals("legendaryLootCrate")) {
            PlayerProfile.removeLegendaryLootCrates(1);
        } else if (crateId.equals("rareLootCrate")) {
            PlayerProfile.removeRareLootCrates(1);
        } else {
            PlayerProfile.removeCommonLootCrates(1);
        }
    }

    public void grantRewards() {
        String[] loot = InformationCenter.getItem(crateId).attributes;
        int count = Integer.parseInt(loot[0]);
        // Each draw is separate, so the same reward line can come up more than once. The 1 +
        // offset skips loot[0], which holds the count. For example, "coins:50:Coins" grants
        // giveReward("coins", "50") and shows the label "50 Coins".
        for (int i = 0; i < count; i++) {
            String[] reward = Utility.splitString(loot[1 + PlatformService.random(loot.length - 1)], ":");
            PlayerProfile.giveReward(reward[0], reward[1]);
            rewardLabels.add(reward[1] + " " + reward[2]);
        }
    }

    @Override
    public void onAnimationComplete(int animationId) {
        // Only the end of "open" matters. It switches the chest to the looping "openIdle" and
        // reveals the rewards.
        if (PlatformService.idToString(animationId).equals("open")) {
            opened = true;
            chest.setAnimationByName("openIdle", true);
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    @Override
    public void update() {
        // The switch happens here and not in the input handler. When there is no previous view
        // (-1), it falls back to view 508.
        if (exitRequested) {
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
            return;
        }
        chest.update();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        Bitmap.drawText(sb, InformationCenter.getDisplayName(crateId), GameManager.screenWidth * 0.4f, GameManager.screenHeight * 0.08f, 2);
        SpineSkeleton.draw(sb, chest.skeleton);
        if (opened) {
            for (int i = 0; i < rewardLabels.size(); i++) {
                Bitmap.drawText(sb, rewardLabels.get(i), GameManager.screenWidth * 0.42f, GameManager.screenHeight * 0.6f + i * 36, 1.5f);
            }
        }
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        // Before the chest has opened, only the back button leaves. After it opens, a tap anywhere
        // does.
        if (opened || backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
        }
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void releaseResources() {
        if (background != null) background.dispose();
        if (backButton != null) backButton.release();
        if (chest != null) chest.dispose();
        background = null;
        backButton = null;
        chest = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
