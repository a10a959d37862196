package com.taltavik.newgameproject;

/**
 * Drawing shortcuts for slow devices. While skipDecorations is set, decoration polygons are not
 * drawn.
 */
public class ViewOptimization {
    public static boolean skipDecorations = false;
}
