/*
 * Lends the player the strongest primary gun they have not bought, for a trial, and offers to sell
 * it. The static startGunTry scans InformationCenter.itemIds for that gun, equips it in primary
 * slot 0 and switches to view 524. The constructor then reads trialGun to label the buy button
 * with its price. paintGUI shows the gun's name, power and ammo, and it shows the buy button only
 * while the gun is unpurchased. A buy tap opens ShopManagerV2's buy dialog, and onDialogResult
 * turns a confirmed dialog into a buyItem call. Leaving works through exitRequested, as in the
 * other views.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

/**
 * Gun trial (view 524), the reward "guntry": the strongest primary gun the player does not own is
 * put in the first primary slot for the next mission without being saved, and this view shows it
 * with an offer to buy it. Back returns to the view the player came from.
 */
public class ViewGunTry extends GameView {
    /**
     * Static, so it is shared by startGunTry and the view instance it opens; null when no gun
     * qualified.
     */
    public static String trialGun;

    public Bitmap background;
    public GUIObject backButton;
    public GUIObject buyButton;
    public boolean exitRequested;

    /**
     * Picks the trial gun, equips it and opens this view; says so when every gun is owned.
     */
    public static void startGunTry() {
        // Reset so that a gun from an earlier call is not kept when none qualifies now.
        trialGun = null;
        for (int i = 0; i < InformationCenter.itemIds.size(); i++) {
            String id = InformationCenter.itemIds.get(i);
            // The strict > keeps the earlier id on a tie: powers 40, 60, 60 in list order pick the
            // second item.
            if (InformationCenter.getGunType(id) == InformationCenter.PRIMARY_GUN && !InformationCenter.isPurchased(id)
                    && (trialGun == null || InformationCenter.getItemPower(id) > InformationCenter.getItemPower(trialGun))) {
                trialGun = id;
            }
        }
        // Reached when every primary gun is bought or there is none; the message replaces the view
        // switch.
        if (trialGun == null) {
            PlatformService.showMessage("Gun Trial", "You already own every gun.");
            return;
        }
        GunSlotAndEquip.equipPrimary(trialGun, 0, false);
        Game.switchView(524);
    }

    public ViewGunTry() {
        viewId = 524;
        background = new Bitmap("Images/GUI/background.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        // The label is built once, here, from the price in the gun's own currency; it does not
        // change while the view is open.
        buyButton = GUIObject.create(1, "Buy  " + ShopManagerV2.getPriceText(trialGun, ShopManagerV2.getCurrency(trialGun)), GameManager.screenWidth / 2, (int) (GameManager.screenHeight * 0.7f), (int) (GameManager.screenWidth * 0.3f), 70);
    }

    @Override
    public void update() {
        if (exitRequested) {
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        float x = GameManager.screenWidth * 0.35f;
        Bitmap.drawText(sb, "GUN TRIAL", x, GameManager.screenHeight * 0.1f, 2);
        Bitmap.drawText(sb, InformationCenter.getDisplayName(trialGun) + " is yours for the next mission.", x, GameManager.screenHeight * 0.3f, 1.5f);
        Bitmap.drawText(sb, "Power " + (int) InformationCenter.getItemPower(trialGun) + "    Ammo " + (int) InformationCenter.getAmmo(trialGun), x, GameManager.screenHeight * 0.4f, 1.5f);
        // The button disappears once the gun is bought, and pointerReleased repeats the check, so
        // the hidden button does not react to taps.
        if (!InformationCenter.isPurchased(trialGun)) {
            buyButton.paint(sb);
        }
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
        } else if (buyButton.contains(x, y) && !InformationCenter.isPurchased(trialGun)) {
            Game.playClickSound();
            // The purchase itself happens later, in onDialogResult, when the dialog reports its
            // answer.
            ShopManagerV2.showBuyDialog(trialGun, ShopManagerV2.getCurrency(trialGun));
        }
    }

    /**
     * Yes in the buy dialog buys the gun for the dialog's currency.
     */
    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
        // Button index 0 is taken as Yes; any other answer just closes the dialog.
        if (buttonIndex != 0) return;
        if (dialogId == ShopManagerV2.DIALOG_BUY_PC) {
            // data[0] is the item id the dialog sends back. The three calls differ only in the
            // last argument, 0, 1 or 2, chosen by which buy dialog answered.
            ShopManagerV2.buyItem(data[0], 100, 0);
        } else if (dialogId == ShopManagerV2.DIALOG_BUY_RC) {
            ShopManagerV2.buyItem(data[0], 100, 1);
        } else if (dialogId == ShopManagerV2.DIALOG_BUY_USD) {
            ShopManagerV2.buyItem(data[0], 100, 2);
        }
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void releaseResources() {
        // Null checks make repeated calls, as through deallocate, harmless.
        if (background != null) background.dispose();
        if (backButton != null) backButton.release();
        background = null;
        backButton = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
