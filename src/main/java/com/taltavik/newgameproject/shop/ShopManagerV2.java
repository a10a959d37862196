package com.taltavik.newgameproject.shop;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.GuiScreens;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.IAPManager;
import com.taltavik.platform.PlatformService;

/**
 * Buys catalogue items. Items priced in premium (0) or regular (1) currency are paid from
 * PlayerWallet; items priced in USD (2) go through IAPManager, and the purchase is granted only
 * when the store reports it paid. Every bought item is granted through InformationCenter.
 */
public class ShopManagerV2 {

    /**
     * Buy-confirmation dialogs: for regular currency, premium currency and USD. The view that
     * shows one calls buyItem with resultData[0] when the first button ("Yes") is chosen.
     */
    public static final int DIALOG_BUY_RC = 2007;
    public static final int DIALOG_BUY_PC = 2008;
    public static final int DIALOG_BUY_USD = 2012;

    /**
     * The item the shop view opens at, set by openShop.
     */
    public static String requestedItem;

    public static class PendingItem {
        public String itemId;
        public PendingItemListener listener;
    }

    public static ArrayList<PendingItem> pendingItems = new ArrayList<>();

    /**
     * During gameplay the item is offered in a buy dialog over the game. Elsewhere the menu screen
     * that asked (if any) is closed and the shop view opens at the item.
     */
    public static void openShop(String itemId, GuiScreens screen) {
        if (GameManager.currentView != null && GameManager.currentView.viewId == 500) {
            showBuyDialog(itemId, getCurrency(itemId));
        } else {
            if (screen != null) {
                screen.close();
            }
            requestedItem = itemId;
            Game.switchView(517);
        }
    }

    /**
     * The currency an item is offered for: regular if it is sold for it, else premium, else USD;
     * -1 when it is not sold.
     */
    public static int getCurrency(String itemId) {
        if (InformationCenter.getPrice(itemId, 1) >= 0) return 1;
        if (InformationCenter.getPrice(itemId, 0) >= 0) return 0;
        if (InformationCenter.getPrice(itemId, 2) >= 0) return 2;
        return -1;
    }

    /**
     * The price with its currency symbol; trial mode shows premium prices in regular currency, as
     * PlayerWallet charges them.
     */
    public static String getPriceText(String itemId, int currency) {
        float price = InformationCenter.getPrice(itemId, currency);
        if (currency == 2) {
            return PlayerWallet.currencySymbol(2) + " " + price;
        }
        if (Game.trialMode && currency == 0) {
            return PlayerWallet.currencySymbol(1) + " " + (int) Cost.convert(price);
        }
        return PlayerWallet.currencySymbol(currency) + " " + (int) price;
    }

    public static void showBuyDialog(String itemId, int currency) {
        int dialogId = currency == 0 ? DIALOG_BUY_PC : (currency == 1 ? DIALOG_BUY_RC : DIALOG_BUY_USD);
        PlatformService.showDialog(dialogId, "Buy", "Buy " + InformationCenter.getDisplayName(itemId) + " for " + getPriceText(itemId, currency) + "?",
                new String[]{"Yes", "No"}, new String[]{itemId}, new boolean[]{true, false});
    }

    /**
     * Buys the item for pricePercent percent of its price in currency. Returns whether it was
     * bought: a wallet that cannot pay plays the "insufficient" sound and says so, and a USD
     * purchase the store does not report paid is not granted.
     */
    public static boolean buyItem(String itemId, int pricePercent, int currency) {
        if (currency == 2) {
            if (!IAPManager.purchase(itemId)) {
                PlatformService.showMessage("Purchase failed", "The store did not complete the purchase.");
                return false;
            }
            PlayerProfile.onRewardReceived(itemId);
        } else {
            float cost = InformationCenter.getPrice(itemId, currency) * pricePercent / 100;
            if (!PlayerWallet.canAfford(cost, currency)) {
                SoundManager.playSoundLooped(152, false);
                PlatformService.showMessage("Not enough money", "You need " + PlayerWallet.currencySymbol(currency) + " " + (int) cost + " for " + InformationCenter.getDisplayName(itemId) + ".");
                return false;
            }
            PlayerWallet.spendCurrency((int) cost, currency);
            InformationCenter.grantItem(itemId);
        }
        SoundManager.playSoundLooped(153, false);
        notifyPendingItems();
        return true;
    }

    /**
     * Remembers an item the player could not pay for in currency; its listener is told after the
     * next purchase, which may have made it affordable.
     */
    public static void addPendingItem(String itemId, int currency, PendingItemListener listener) {
        PendingItem pending = new PendingItem();
        pending.itemId = itemId;
        pending.listener = listener;
        pendingItems.add(pending);
    }

    public static void notifyPendingItems() {
        ArrayList<PendingItem> told = pendingItems;
        pendingItems = new ArrayList<>();
        for (int i = 0; i < told.size(); i++) {
            told.get(i).listener.onItemPurchased(told.get(i).itemId);
        }
    }
}
