package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * The survival modes (view 514, on its GUI maps): saviour (1002), mercenary (1004), boss rush
 * (1008) and time trial (1009), each with the best wave reached. The map's buttons pick a mode
 * with the action custom>mode_ID and start it with custom>play. The mode picked is kept between
 * visits, unless the view is opened with startFresh, which picks saviour again.
 */
public class ViewSurvival extends GUIGameView {
    public static final int[] MODES = {1002, 1004, 1008, 1009};
    public static boolean startFresh;
    public static int selectedMode = MODES[0];

    public ViewSurvival() {
        super(514);
        if (startFresh) {
            selectedMode = MODES[0];
            startFresh = false;
        }
    }

    public static int getBestWave(int mode) {
        switch (mode) {
            case 1004:
                return PlayerProfile.bestWaveMercenary;
            case 1008:
                return PlayerProfile.bestWaveBossRush;
            case 1009:
                return PlayerProfile.bestWaveTimeTrial;
            default:
                return PlayerProfile.bestWave;
        }
    }

    @Override
    public void onCustomAction(String name) {
        if (name.startsWith("mode_")) {
            selectedMode = Integer.parseInt(name.substring(5));
        } else if (name.equals("play")) {
            // By name, so the mode's armory (armoriesInDifferentModes.json) gives the run its guns.
            LevelInfo.selectGameModeByName(LevelInfo.getGameModeName(selectedMode));
            // A run starts at the map's start, not at a checkpoint a story level left taken.
            ViewGameplay.checkpointInfo = null;
            Game.switchView(500);
        } else {
            super.onCustomAction(name);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        super.paintGUI(spriteBatch);
        float y = GameManager.screenHeight * 0.3f;
        for (int i = 0; i < MODES.length; i++) {
            String text = LevelInfo.getGameModeName(MODES[i]) + "  best wave " + getBestWave(MODES[i]);
            int shade = MODES[i] == selectedMode ? 255 : 150;
            Game.primaryFont.drawString(text, spriteBatch, GameManager.screenWidth * 0.55f, y, shade, shade, shade, 255, 1);
            y += Game.primaryFont.getLineHeight() * 1.5f;
        }
    }
}
