package com.taltavik.gamemanager;

/**
 * Whether a screen's buttons are being picked with keys or a game pad. Off at the start and
 * whenever gameplay takes over from a screen.
 */
public class Selector {

    public static boolean active;

    public static void init() {
        active = false;
    }
}
