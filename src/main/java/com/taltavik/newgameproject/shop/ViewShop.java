package com.taltavik.newgameproject.shop;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * The shop: a scrolling list of catalogue items with their prices and the wallet's balances. The
 * shop id picks the items: 515 weapons, 517 drones, crates, skills and packs sold for game
 * currency, 518 what is sold for real money, 519 (trial mode) everything sold for game currency.
 * The in-level gadgets are left out: every level start empties them (LevelInfo). A tap on an
 * item asks to buy it, on an owned weapon equips it; back returns to the view the player came
 * from.
 */
public class ViewShop extends GameView {
    public static final int ROW_HEIGHT = 56;
    public static final int ROW_SPACING = 64;
    /**
     * A pointer that moves further than this while pressed scrolls instead of tapping.
     */
    public static final int DRAG_THRESHOLD = 10;

    public Bitmap background;
    public GUIObject backButton;
    public ArrayList<String> shownItems = new ArrayList<>();
    public ArrayList<GUIObject> rows = new ArrayList<>();
    public float listTop;
    public float listBottom;
    public float scrollY;
    public int pressedRow = -1;
    public int pressY;
    public int lastDragY;
    public boolean exitRequested;

    public ViewShop(int shopId) {
        viewId = shopId;
        background = new Bitmap("Images/GUI/background.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        listTop = GameManager.screenHeight * 0.22f;
        listBottom = GameManager.screenHeight * 0.95f;
        for (int i = 0; i < InformationCenter.itemIds.size(); i++) {
            String id = InformationCenter.itemIds.get(i);
            if (isSoldHere(id)) {
                shownItems.add(id);
            }
        }
        buildRows();
        // Opened for one item (ShopManagerV2.openShop): that item's row starts at the top.
        if (ShopManagerV2.requestedItem != null) {
            int index = shownItems.indexOf(ShopManagerV2.requestedItem);
            if (index >= 0) {
                setScroll(-index * ROW_SPACING);
            }
            ShopManagerV2.requestedItem = null;
        }
    }

    public boolean isSoldHere(String id) {
        int type = InformationCenter.getGunType(id);
        if (type == InformationCenter.GADGET) {
            return false;
        }
        boolean weapon = ItemBuilder.isWeapon(type);
        boolean forGameCurrency = InformationCenter.getPrice(id, 0) >= 0 || InformationCenter.getPrice(id, 1) >= 0;
        boolean forMoney = InformationCenter.getPrice(id, 2) >= 0;
        switch (viewId) {
            case 515:
                return weapon;
            case 517:
                return !weapon && forGameCurrency;
            case 518:
                return forMoney;
            default:
                return forGameCurrency;
        }
    }

    public void buildRows() {
        rows = new ArrayList<>();
        int width = (int) (GameManager.screenWidth * 0.6f);
        for (int i = 0; i < shownItems.size(); i++) {
            String id = shownItems.get(i);
            String status = InformationCenter.isPurchased(id) ? (InformationCenter.isEquipped(id) ? "Equipped" : "Owned") : ShopManagerV2.getPriceText(id, ShopManagerV2.getCurrency(id));
            rows.add(GUIObject.create(i, InformationCenter.getDisplayName(id) + "   " + status, GameManager.screenWidth / 2, 0, width, ROW_HEIGHT));
        }
        setScroll(scrollY);
    }

    /**
     * Keeps the list between its first row at the top and its last row at the bottom.
     */
    public void setScroll(float y) {
        float lowest = Math.min(0, listBottom - listTop - rows.size() * ROW_SPACING);
        scrollY = Math.max(lowest, Math.min(0, y));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).y = listTop + ROW_HEIGHT / 2 + i * ROW_SPACING + scrollY;
        }
    }

    public int getRowAt(int x, int y) {
        if (y < listTop || y > listBottom) return -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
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
        for (int i = 0; i < rows.size(); i++) {
            GUIObject row = rows.get(i);
            if (row.y >= listTop && row.y <= listBottom) {
                row.paint(sb);
            }
        }
        Bitmap.fillRect(sb, 0, 0, GameManager.screenWidth, listTop - ROW_SPACING / 4, 0, 0, 0, 200);
        Bitmap.drawText(sb, "SHOP", GameManager.screenWidth * 0.45f, GameManager.screenHeight * 0.05f, 2);
        String balances = PlayerWallet.currencySymbol(1) + " " + (int) PlayerWallet.getBalance(1);
        if (!Game.trialMode) {
            balances = PlayerWallet.currencySymbol(0) + " " + (int) PlayerWallet.getBalance(0) + "     " + balances;
        }
        Bitmap.drawText(sb, balances, GameManager.screenWidth * 0.7f, GameManager.screenHeight * 0.05f, 1.5f);
        backButton.paint(sb);
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        pressedRow = getRowAt(x, y);
        if (pressedRow >= 0) {
            rows.get(pressedRow).state = 1;
        }
        pressY = y;
        lastDragY = y;
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
        setScroll(scrollY + y - lastDragY);
        lastDragY = y;
        if (pressedRow >= 0 && Math.abs(y - pressY) > DRAG_THRESHOLD) {
            rows.get(pressedRow).state = 0;
            pressedRow = -1;
        }
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
            return;
        }
        if (pressedRow < 0) return;
        int row = pressedRow;
        rows.get(row).state = 0;
        pressedRow = -1;
        String id = shownItems.get(row);
        if (getRowAt(x, y) == row && !InformationCenter.isPurchased(id)) {
            Game.playClickSound();
            ShopManagerV2.showBuyDialog(id, ShopManagerV2.getCurrency(id));
        } else if (getRowAt(x, y) == row && ItemBuilder.isWeapon(InformationCenter.getGunType(id))) {
            // An owned weapon is equipped: into its slot (the first primary, the pistol or the melee
            // weapon) for the next level.
            Game.playClickSound();
            GunSlotAndEquip.equipGun(id, 0, true);
            buildRows();
        }
    }

    @Override
    public void scrolled(int amountX, int amountY) {
        setScroll(scrollY - amountY * ROW_SPACING);
    }

    /**
     * Yes in a buy dialog buys the item for the dialog's currency.
     */
    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
        if (buttonIndex != 0) return;
        if (dialogId == ShopManagerV2.DIALOG_BUY_PC) {
            ShopManagerV2.buyItem(data[0], 100, 0);
        } else if (dialogId == ShopManagerV2.DIALOG_BUY_RC) {
            ShopManagerV2.buyItem(data[0], 100, 1);
        } else if (dialogId == ShopManagerV2.DIALOG_BUY_USD) {
            ShopManagerV2.buyItem(data[0], 100, 2);
        }
        buildRows();
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void releaseResources() {
        if (background != null) background.dispose();
        if (backButton != null) backButton.release();
        background = null;
        backButton = null;
        rows = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
