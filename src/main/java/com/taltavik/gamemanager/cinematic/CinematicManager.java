package com.taltavik.gamemanager.cinematic;

/**
 * Runs one cinematic at a time. While one plays, the camera reports isCinematic. In debug builds
 * a tap or a key skips the running cinematic to its end.
 */
public class CinematicManager {
    public static Cinematic current;

    /**
     * Ends the running cinematic, if any, and starts this one.
     */
    public static void play(Cinematic cinematic) {
        if (current != null && current != cinematic) {
            finish(current);
        }
        current = cinematic;
        cinematic.start();
    }

    public static void finish(Cinematic cinematic) {
        if (current == cinematic) {
            current = null;
        }
        cinematic.end();
    }

    public static boolean isPlaying() {
        return current != null && current.playing;
    }

    public static void pointerPressed(int pointerId, int x, int y) {
        if (current != null) {
            finish(current);
        }
    }

    public static void keyPressed(int keycode) {
        if (current != null) {
            finish(current);
        }
    }
}
