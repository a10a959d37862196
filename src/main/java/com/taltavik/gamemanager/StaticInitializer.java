package com.taltavik.gamemanager;

/**
 * Puts the engine's settings back to their start values for the next view: normal speed, no
 * transition, an unturned camera and GUI scale 1.
 */
public class StaticInitializer {

    public static void reset() {
        GameManager.reset();
        GameManager.scaleSettings.setScale(1.0f);
    }
}
