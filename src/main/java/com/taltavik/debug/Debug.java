package com.taltavik.debug;

import com.badlogic.gdx.Gdx;

/**
 * Debug switches and the game's log. The log goes to the libGDX application log (standard
 * output on the desktop); a channel mask, when given, is written in front of the line.
 */
public class Debug {

    public static final String TAG = "Game";

    public static boolean debugEnabled;
    public static boolean logEnabled;
    public static boolean debugView;
    public static boolean debugDraw;
    public static boolean drawCollisions;
    public static boolean showBounds;
    public static boolean showPathGrid;
    public static boolean showSlotInfo;
    public static boolean showRangeLines;
    public static boolean showFrameInfo;
    public static boolean hideEffects;
    public static boolean unlimitedAmmo;
    public static boolean cheatsEnabled;
    /**
     * The game key code that turns debugEnabled on and off (GameManager.keyPressed).
     */
    public static int toggleKey = -1;

    public static void enable() {
        debugEnabled = true;
    }

    public static void log(String message) {
        if (logEnabled) {
            write(message);
        }
    }

    public static void log(String message, short channel) {
        if (logEnabled) {
            write("[" + channel + "] " + message);
        }
    }

    public static void logError(String message) {
        if (Gdx.app != null) {
            Gdx.app.error(TAG, message);
        } else {
            System.err.println(TAG + ": " + message);
        }
    }

    private static void write(String message) {
        if (Gdx.app != null) {
            Gdx.app.log(TAG, message);
        } else {
            System.out.println(TAG + ": " + message);
        }
    }
}
