package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.views.ViewSplash;

/**
 * Makes the first view the game shows: the splash view, 516.
 */
public class GameStart {

    public static GameView createStartView() {
        GameManager.currentViewId = 516;
        return new ViewSplash();
    }
}
