package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PromoAnimationManager_Client;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.GuiScreens;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.platform.Storage;

/**
 * The popup offering the starter pack, a real-money item. The offer comes from the promo data the
 * game receives (key "starterPack", value its price) and lasts until it is bought (stored as
 * "starterPack" = "done"). Buy pays for it in real money through the shop; Close and back close
 * it.
 */
public class GuiScreenStarterPack extends GuiScreens {
    public static final String OFFER_KEY = "starterPack";

    /**
     * The current offer: offer is null when there is none.
     */
    public static class OfferInfo {
        public String offer;
        public int price;
    }

    public OfferInfo offerInfo = new OfferInfo();
    public Rect buyBox;
    public Rect closeBox;

    public GuiScreenStarterPack(int id, String[] mapFiles, GUIGameView view) {
        super(id, mapFiles, view);
        float w = GameManager.screenWidth;
        float h = GameManager.screenHeight;
        buyBox = new Rect(w * 0.3f, h * 0.6f, w * 0.18f, h * 0.1f);
        closeBox = new Rect(w * 0.52f, h * 0.6f, w * 0.18f, h * 0.1f);
        Object price = PromoAnimationManager_Client.instance.promoData != null ? PromoAnimationManager_Client.instance.promoData.get(OFFER_KEY) : null;
        if (price != null && !"done".equals(Storage.get(OFFER_KEY, null))) {
            offerInfo.offer = OFFER_KEY;
            offerInfo.price = Integer.parseInt(String.valueOf(price).trim());
        }
    }

    public void buy() {
        if (ShopManagerV2.buyItem(offerInfo.offer, 100, 2)) {
            Storage.save(OFFER_KEY, "done");
        }
        close();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch batch) {
        paintPanel(batch, "Starter Pack");
        paintCentredText(batch, "Price: " + offerInfo.price, GameManager.screenWidth / 2f, GameManager.screenHeight * 0.45f);
        paintBox(batch, buyBox, "Buy", 40, 160, 60);
        paintBox(batch, closeBox, "Close", 160, 50, 40);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        return true;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        if (isInBox(buyBox, x, y)) {
            buy();
        } else if (isInBox(closeBox, x, y)) {
            close();
        }
        return true;
    }

    @Override
    public void keyPressed(int keyCode) {
        if (keyCode == 118) {
            buy();
        }
    }
}
