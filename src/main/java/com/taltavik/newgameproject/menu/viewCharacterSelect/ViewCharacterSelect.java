package com.taltavik.newgameproject.menu.viewCharacterSelect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.player.PlayerProfile;

/**
 * The character select (view 509, on its GUI maps). A button with the action
 * custom>character_ID makes ID (a player skin, e.g. P1) the player's character; the character
 * chosen is shown.
 */
public class ViewCharacterSelect extends GUIGameView {

    public ViewCharacterSelect() {
        super(509);
    }

    @Override
    public void onCustomAction(String name) {
        if (name.startsWith("character_")) {
            PlayerProfile.changePlayerId(name.substring(10));
        } else {
            super.onCustomAction(name);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        super.paintGUI(spriteBatch);
        String text = "Character: " + PlayerProfile.getPlayerId();
        Game.primaryFont.drawString(text, spriteBatch, GameManager.screenWidth / 2f - Game.primaryFont.getStringWidth(text) / 2, GameManager.screenHeight * 0.85f);
    }
}
