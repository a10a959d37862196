package com.taltavik.debug;

/**
 * The debug free camera: while active, gameplay does not pass keys and touches to the players'
 * controllers. GameManager.handleEvent(2) switches it.
 */
public class DebugFreeScroller {

    public static boolean active;
}
