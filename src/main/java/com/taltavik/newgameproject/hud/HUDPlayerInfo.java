/*
 * Keeps the player panel's bitmaps and smoothed health and energy values, and draws the coin
 * count. updateDisplay, called each frame by HUDManager.updateHUD, eases displayedHealth and
 * displayedEnergy toward the player's real values so that anything reading them moves gradually.
 * drawCoins is static and uses the shared coinIcon, which each constructor call reloads and
 * releaseBitmaps disposes along with the instance bitmaps.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;

public class HUDPlayerInfo {
    public static Bitmap coinIcon;
    public Bitmap panelBitmap;
    public Bitmap characterBitmap;
    public Bitmap redFillBitmap;
    public Bitmap yellowFillBitmap;
    public Point hudOrigin;
    public float displayedHealth;
    public float displayedEnergy;

    public HUDPlayerInfo() {
        coinIcon = new Bitmap("Images/GUI/GamePlayView/HUD/coin.png");
        panelBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/panel.png");
        characterBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/character.png");
        redFillBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/redFill.png");
        yellowFillBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/yellowFill.png");
        hudOrigin = new Point();
        hudOrigin.x = GameManager.screenWidth * 0.05f;
        // The origin sits 5% in from the left and 5% down plus the screen offset, e.g. 64, 36 on a
        // 1280 by 720 screen with a zero offset.
        hudOrigin.y = GameManager.screenHeight * 0.05f + GameGDX.screenOffsetY;
    }

    public void updateDisplay() {
        Player player = ViewGameplay.getPlayer();
        // The rate doubles to 0.1 once health is zero or below, so the shown values catch up twice
        // as fast.
        float speed = player.health <= 0f ? 0.1f : 0.05f;
        displayedHealth = Utility.lerp(displayedHealth, player.health, 1f * speed);
        displayedEnergy = Utility.lerp(displayedEnergy, player.energy, 1f * speed);
    }

    public static void reset() {
    }


    public static void drawCoins(PolygonSpriteBatch spriteBatch, float x, float y, int coins) {
        // The icon is drawn at scale 2, centred on x, y. For example, a 16-pixel icon at x 100
        // starts at 84, and the text starts 10 past its right edge, at 126.
        Bitmap.drawScaled(spriteBatch, coinIcon, x - coinIcon.getWidth() * 2.0f / 2.0f, y - coinIcon.getHeight() * 2.0f / 2.0f, 2.0f);

        String text = "" + coins;
        Game.secondaryFont.drawString(spriteBatch, text, x + coinIcon.getWidth() * 2.0f / 2.0f + 10.0f, y - Game.secondaryFont.getLineHeight() * 2.0f / 2.0f, 2.0f);

    }

    public static void update() {
    }

    public void releaseBitmaps() {
        if (coinIcon != null) {
            coinIcon.dispose();
        }
        coinIcon = null;
        if (redFillBitmap != null) {
            redFillBitmap.dispose();
        }
        redFillBitmap = null;
        if (yellowFillBitmap != null) {
            yellowFillBitmap.dispose();
        }
        yellowFillBitmap = null;
        if (panelBitmap != null) {
            panelBitmap.dispose();
        }
        panelBitmap = null;
        if (characterBitmap != null) {
            characterBitmap.dispose();
        }
        characterBitmap = null;
    }
}
