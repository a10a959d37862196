package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.views.ViewSplash;
import com.taltavik.platform.FireTV_HelpView;

/**
 * Makes the first view the game shows. The system property game.platform stands in for the
 * platform the game runs on: "phone" starts the title (540), "thanks" the thank-you view (531),
 * after which the game starts over from the first level (it resets the last unlocked level to 0),
 * "tv" the TV help view and "pads" the controller test; any other value, or
 * none, the splash view (516). The title, thank-you and splash set up the managers themselves; the
 * TV help view and the controller test lead on at once, so the managers are set up before them.
 */
public class GameStart {

    public static final String PLATFORM_SETTING = "game.platform";

    public static GameView createStartView() {
        switch (System.getProperty(PLATFORM_SETTING, "")) {
            case "phone":
                Game.loadViewForId(540);
                return GameManager.currentView;
            case "thanks":
                Game.loadViewForId(531);
                return GameManager.currentView;
            case "tv":
                initManagers();
                return new FireTV_HelpView();
            case "pads":
                initManagers();
                return new ViewControllerTest();
            default:
                GameManager.currentViewId = 516;
                return new ViewSplash();
        }
    }

    /**
     * As the splash does before it leads on: the managers, the GUI sounds and the last unlocked
     * level as the current one (the menu's survival run shows its name while loading).
     */
    static void initManagers() {
        Game.initManagers();
        SoundManager.loadGuiSounds();
        LevelInfo.startLevelById(LevelInfo.getLastUnlockedLevel());
    }
}
