package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.taltavik.newgameproject.Game;

/**
 * Loads a view whose loading was deferred (GameManager.deferViewLoading) from any thread, e.g.
 * an ad's callback: the load runs on the game's thread before its next frame.
 */
public class ChangeViewOnThread {

    public static void changeView(final int viewId) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (GameManager.deferViewLoading && viewId != -1) {
                    GameManager.deferViewLoading = false;
                    Game.loadViewForId(viewId);
                }
            }
        });
    }
}
