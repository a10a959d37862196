/*
 * Handles the controls view's own custom actions and draws its text over the GUI map; actions it
 * does not know go to GUIGameView, and the base GUI is painted first so the text lands on top.
 */
package com.taltavik.newgameproject.menu.viewMenuAndScreens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.player.PlayerProfile;

/**
 * The controls screen (view 523, on its GUI map): the keys of the game, and the on-screen
 * controller layout, which a button with the action custom>controls_N makes N and saves
 * (PlayerProfile.controllerPreference).
 */
public class ViewControlsMapping extends GUIGameView {
    public static final String[] KEYS = {"Arrows / WASD: move", "Space: jump", "J: shoot", "1-3: guns",
            "Q: next gun", "G: throw", "C: charge", "Z: stop", "P: pause"};

    public ViewControlsMapping() {
        super(523);
    }

    @Override
    public void onCustomAction(String name) {
        if (name.startsWith("controls_")) {
            // substring(9) skips the nine characters of "controls_", so controls_2 stores 2; text
            // after the prefix that is not a number throws NumberFormatException.
            PlayerProfile.controllerPreference = Integer.parseInt(name.substring(9));
            PlayerProfile.saveControllerPreference();
        } else {
            super.onCustomAction(name);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        super.paintGUI(spriteBatch);
        float x = GameManager.screenWidth * 0.1f;
        float y = GameManager.screenHeight * 0.2f;
        for (int i = 0; i < KEYS.length; i++) {
            Game.primaryFont.drawString(KEYS[i], spriteBatch, x, y);
            // Lines start a tenth in and a fifth down the screen, each 1.4 line heights below the
            // last.
            y += Game.primaryFont.getLineHeight() * 1.4f;
        }
        Game.primaryFont.drawString("Controller layout: " + PlayerProfile.controllerPreference, spriteBatch, x, y + Game.primaryFont.getLineHeight());
    }
}
