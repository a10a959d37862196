/*
 * Shows the daily reward popup as a screen added on top of a GUIGameView, which then gets all of
 * the view's input. A tap released on collectBox, or key 118, calls collect, which grants the
 * reward, marks it taken in DailyRewards and closes the popup.
 */
package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.DailyRewards;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.GuiScreens;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.StoreConstants;

/**
 * The popup of the daily reward. Collect grants the currency reward (PlayerProfile.onRewardReceived)
 * and uses up the day's reward; back closes it and leaves the reward for later.
 */
public class GuiScreenDailyReward extends GuiScreens {
    public Rect collectBox;

    public GuiScreenDailyReward(int id, String[] mapFiles, GUIGameView view) {
        super(id, mapFiles, view);
        // Sized and placed as fractions of the screen, so the Collect box sits centred across the
        // width, below the message, on any screen size.
        collectBox = new Rect(GameManager.screenWidth * 0.4f, GameManager.screenHeight * 0.6f, GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.1f);
    }

    public void collect() {
        // The currency is granted before DailyRewards.collect marks the day's reward as taken.
        PlayerProfile.onRewardReceived(StoreConstants.RewardsOnAdReturn.currencyRewardId);
        DailyRewards.collect();
        close();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch batch) {
        paintPanel(batch, "Daily Reward");
        paintCentredText(batch, "Your reward for today is ready", GameManager.screenWidth / 2f, GameManager.screenHeight * 0.45f);
        paintBox(batch, collectBox, "Collect", 40, 160, 60);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // Every press is claimed, even outside the box; collecting waits for the release.
        return true;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        if (isInBox(collectBox, x, y)) {
            collect();
        }
        return true;
    }

    @Override
    public void keyPressed(int keyCode) {
        // 118 is the same select key GUIGameView uses to press its picked button.
        if (keyCode == 118) {
            collect();
        }
    }
}
