package com.taltavik.debug;

/**
 * Errors in the game's data (a missing entity, a bad map value...): logged, and while debugging
 * also shown on screen for a few seconds.
 */
public class GameError {

    public static final int SHOW_MS = 5000;

    public static void showError(String message) {
        Debug.logError(message);
        if (Debug.debugEnabled) {
            DebugScreenDisplay.addMessage(message, SHOW_MS);
        }
    }

    /**
     * level is written in front of the message.
     */
    public static void showError(String message, int level) {
        showError("[" + level + "] " + message);
    }
}
