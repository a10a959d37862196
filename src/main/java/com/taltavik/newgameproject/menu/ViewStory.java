package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.Bitmap;

/**
 * The story screen before a story level (view 506): the area, mission and name of the current
 * level. A tap or the select key (118) goes on to play it (500); back returns to the view it came
 * from.
 */
public class ViewStory extends GameView {
    public Level level;

    public ViewStory() {
        super("ViewStory");
        viewId = 506;
        level = LevelInfo.getCurrentLevel();
    }

    public static GameView createView() {
        return new ViewStory();
    }

    public void startLevel() {
        // A story level is played in the story mode, also after a survival run picked another.
        LevelInfo.selectGameMode(1001);
        Game.switchView(500);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        Bitmap.fillRect(spriteBatch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 255);
        String heading = "Area " + level.getArea() + " - Mission " + level.getMission();
        String title = level.getDisplayName();
        String hint = "Tap to start";
        float centreX = GameManager.screenWidth / 2f;
        Game.primaryFont.drawString(heading, spriteBatch, centreX - Game.primaryFont.getStringWidth(heading) / 2, GameManager.screenHeight * 0.35f);
        Game.primaryFont.drawString(title, spriteBatch, centreX - Game.primaryFont.getStringWidth(title) / 2, GameManager.screenHeight * 0.45f);
        Game.primaryFont.drawString(hint, spriteBatch, centreX - Game.primaryFont.getStringWidth(hint) / 2, GameManager.screenHeight * 0.7f);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        startLevel();
    }

    @Override
    public void keyReleased(int keyCode, int player) {
        if (keyCode == 118) {
            startLevel();
        }
    }

    @Override
    public void onBackKey() {
        StackOfViewsEntered.returnToPreviousView();
    }
}
