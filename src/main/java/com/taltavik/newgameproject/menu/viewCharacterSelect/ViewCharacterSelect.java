package com.taltavik.newgameproject.menu.viewCharacterSelect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewSkinSelect;

/**
 * The character select (view 509, on its GUI maps). A button with the action
 * custom>character_ID makes ID (a player skin, e.g. P1) the player's character when it is
 * unlocked, as in the skin select; the character chosen is shown, its picture by the map's
 * cinematic cs_Cinematic_ID.
 */
public class ViewCharacterSelect extends GUIGameView {

    public ViewCharacterSelect() {
        super(509);
        cinematicNodes = Utility.parseButtonActions("playCinematic>cs_Cinematic_" + PlayerProfile.getPlayerId(), null);
    }

    @Override
    public void onCustomAction(String name) {
        if (name.startsWith("character_")) {
            String id = name.substring(10);
            if (id.equals(ViewSkinSelect.DEFAULT_SKIN) || PlayerProfile.isCharacterUnlocked(id)) {
                PlayerProfile.changePlayerId(id);
                playCinematic("cs_Cinematic_" + id);
            }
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
