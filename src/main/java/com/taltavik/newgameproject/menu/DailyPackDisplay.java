package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.DailyRewards;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.Bitmap;

/**
 * The daily pack of the menu map (map type DailyPackDisplay), a box over its bounds that says
 * whether today's reward is waiting. A tap on it while the reward waits opens the daily reward
 * popup (GuiScreenDailyReward, id 20000) in the GUI view shown.
 */
public class DailyPackDisplay extends Entity {

    public DailyPackDisplay(EntityMapInfo mapInfo) {
        super(mapInfo);
    }

    /**
     * A tap at the screen point x, y.
     */
    public void pointerPressed(int x, int y) {
        GUIGameView view = GUIGameView.currentView;
        if (hidden || !DailyRewards.rewardAvailable || view == null || view.getTopScreen() != null) {
            return;
        }
        float px = x + PolygonMap.guiOrigin.x;
        float py = y + PolygonMap.guiOrigin.y;
        if (px >= left && px <= right && py >= top && py <= bottom) {
            view.addScreen(new GuiScreenDailyReward(20000, null, view));
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        float x = left - cameraTopLeft.x;
        float y = top - cameraTopLeft.y;
        int green = DailyRewards.rewardAvailable ? 160 : 70;
        Bitmap.fillRect(batch, x, y, right - left, bottom - top, 60, green, 60, 255);
        Bitmap.drawRect(batch, x, y, right - left, bottom - top, 255, 255, 255, 255, 2);
        String text = DailyRewards.rewardAvailable ? "Daily Pack!" : "Daily Pack";
        float textX = (left + right) / 2 - cameraTopLeft.x - Game.primaryFont.getStringWidth(text) / 2;
        float textY = (top + bottom) / 2 - cameraTopLeft.y - Game.primaryFont.getHeight() / 2;
        Game.primaryFont.drawString(text, batch, textX, textY);
    }
}
