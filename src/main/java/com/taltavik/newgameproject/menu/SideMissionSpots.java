package com.taltavik.newgameproject.menu;

import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.menu.buttons.GUIButton;

/**
 * A side mission's spot on a GUI map (map type SideMissionSpots): a button whose property
 * "mapPath" names the mission's level map and "mode" its game mode (1006, the default, or 1007).
 * Pressed, it becomes AreaInfo.currentSpot, whose map the side-mission modes play, selects that
 * mode and starts gameplay.
 */
public class SideMissionSpots extends GUIButton {
    public String mapPath;
    public int mode;

    public SideMissionSpots(EntityMapInfo mapInfo) {
        super(mapInfo);
        mapPath = mapInfo.properties.get("mapPath");
        mode = Integer.parseInt(mapInfo.properties.getOrDefault("mode", "1006"));
    }

    @Override
    public void performActions() {
        AreaInfo.currentSpot = this;
        LevelInfo.selectGameMode(mode);
        super.performActions();
        Game.switchView(500);
    }
}
