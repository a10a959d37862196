/*
 * Shows the crate list and the per-crate screens, both built from one view class whose view id
 * sets the mode. View 529 gives crate = -1 and builds only crateButtons. Views 526–528 give crate
 * 0–2 into CRATES and build the chest, Open and Buy. Every method checks crateButtons or chest for
 * null to tell the two modes apart. Opening a crate hands the chosen id to ViewOpenCrate through
 * its static crateId before switching to view 525. A buy dialog answer comes back through
 * onDialogResult, which updates the counts.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.ViewOpenCrate;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineSkeleton;

/**
 * Crate screens. 529 lists the three crates with the number the player holds; a tap opens that
 * crate's screen: 526 common, 527 rare, 528 legendary. A crate screen shows the chest, opens one
 * crate (view 525) when the player holds one, and sells more. Back returns to the view the player
 * came from.
 */
public class ViewCrateSelect extends GameView {
    /**
     * The order counts: an index here plus 526 is that crate's view id, and getCrateCount uses the
     * same indices.
     */
    public static final String[] CRATES = {"commonLootCrate", "rareLootCrate", "legendaryLootCrate"};

    /**
     * The crate of this screen (index into CRATES), -1 on the list (529).
     */
    public int crate;
    public Bitmap background;
    public GUIObject backButton;
    public GUIObject[] crateButtons;
    public GUIObject openButton;
    public GUIObject buyButton;
    public SpineSkeleton chest;
    public boolean exitRequested;

    public ViewCrateSelect(int viewID) {
        viewId = viewID;
        // For example, 527 gives 1, which is "rareLootCrate".
        crate = viewID == 529 ? -1 : viewID - 526;
        background = new Bitmap("Images/GUI/background.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        int buttonWidth = (int) (GameManager.screenWidth * 0.3f);
        if (crate < 0) {
            crateButtons = new GUIObject[CRATES.length];
            for (int i = 0; i < CRATES.length; i++) {
                // The buttons stack down the centre at 30%, 45% and 60% of the screen height.
                // Their labels start empty and are filled by refreshLabels below.
                crateButtons[i] = GUIObject.create(i, "", GameManager.screenWidth / 2, (int) (GameManager.screenHeight * (0.3f + i * 0.15f)), buttonWidth, 70);
            }
        } else {
            BitmapCacher.loadChestPowerUp();
            // No listener is given: this screen only loops "spawn" and never reacts when an
            // animation ends.
            chest = new SpineSkeleton(null, BitmapCacher.chestPowerUpSkeleton);
            chest.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.4f);
            chest.setAnimationByName("spawn", true);
            int y = (int) (GameManager.screenHeight * 0.75f);
            openButton = GUIObject.create(0, "Open", (int) (GameManager.screenWidth * 0.35f), y, buttonWidth, 70);
            String crateId = CRATES[crate];
            // The price text is built once, here, and stays fixed for the screen's life.
            buyButton = GUIObject.create(1, "Buy  " + ShopManagerV2.getPriceText(crateId, ShopManagerV2.getCurrency(crateId)), (int) (GameManager.screenWidth * 0.65f), y, buttonWidth, 70);
        }
        refreshLabels();
    }

    /**
     * Index 0 is common and 1 is rare. Any other value, -1 included, gives the legendary count.
     */
    public static int getCrateCount(int crate) {
        if (crate == 0) return PlayerProfile.getCommonLootCrates();
        if (crate == 1) return PlayerProfile.getRareLootCrates();
        return PlayerProfile.getLegendaryLootCrates();
    }

    /**
     * crateButtons is null only on a crate screen, which has openButton instead. This is called
     * after the constructor and after each buy, so the counts shown match the profile.
     */
    public void refreshLabels() {
        if (crateButtons != null) {
            for (int i = 0; i < CRATES.length; i++) {
                crateButtons[i].label = InformationCenter.getDisplayName(CRATES[i]) + "  x" + getCrateCount(i);
            }
        } else {
            openButton.label = "Open (" + getCrateCount(crate) + ")";
        }
    }

    @Override
    public void update() {
        if (exitRequested) {
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
            return;
        }
        // On the list screen (529) there is no chest to animate.
        if (chest != null) {
            chest.update();
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        if (crateButtons != null) {
            Bitmap.drawText(sb, "CRATES", GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.1f, 2);
            for (int i = 0; i < crateButtons.length; i++) {
                crateButtons[i].paint(sb);
            }
        } else {
            Bitmap.drawText(sb, InformationCenter.getDisplayName(CRATES[crate]), GameManager.screenWidth * 0.4f, GameManager.screenHeight * 0.1f, 2);
            SpineSkeleton.draw(sb, chest.skeleton);
            openButton.paint(sb);
            buyButton.paint(sb);
        }
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        // The back button is checked first, so it wins over any button it overlaps. Each other
        // branch applies only to its own mode.
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
        } else if (crateButtons != null) {
            for (int i = 0; i < crateButtons.length; i++) {
                if (crateButtons[i].contains(x, y)) {
                    Game.playClickSound();
                    // Moves to the tapped crate's own screen, 526 + i.
                    Game.switchView(526 + i);
                }
            }
        } else if (openButton.contains(x, y) && getCrateCount(crate) > 0) {
            Game.playClickSound();
            // This must be set before the switch, because ViewOpenCrate's constructor reads it to
            // choose which crate to spend.
            ViewOpenCrate.crateId = CRATES[crate];
            Game.switchView(525);
        } else if (buyButton.contains(x, y)) {
            Game.playClickSound();
            ShopManagerV2.showBuyDialog(CRATES[crate], ShopManagerV2.getCurrency(CRATES[crate]));
        }
    }

    /**
     * Yes in the buy dialog buys a crate for the dialog's currency.
     */
    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
        // Only the first button (Yes) buys. data[0] carries the item id, and currencies 0 and 1
        // are the only ones handled here.
        if (buttonIndex != 0) return;
        if (dialogId == ShopManagerV2.DIALOG_BUY_PC) {
            ShopManagerV2.buyItem(data[0], 100, 0);
        } else if (dialogId == ShopManagerV2.DIALOG_BUY_RC) {
            ShopManagerV2.buyItem(data[0], 100, 1);
        }
        // Runs after every answer, so the Open count shows a bought crate at once.
        refreshLabels();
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
