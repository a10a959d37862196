package com.taltavik.newgameproject;

/**
 * A coloured trail: which trail sprites it uses, how many points long it is, its scale and tint
 * (0-1).
 */
public class TrailJsonData {
    public int trailId;
    public int length;
    public float scale = 1;
    public float r = 1, g = 1, b = 1, a = 1;
}
