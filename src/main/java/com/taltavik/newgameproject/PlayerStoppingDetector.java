/*
 * Constructs a Timer of 10.0 without keeping it; update has no body.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Timer;

public class PlayerStoppingDetector {

    public PlayerStoppingDetector() {
        new Timer(10.0f);
    }

    public void update() {

    }
}
