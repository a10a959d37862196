package com.taltavik.gamemanager;

/**
 * A colour as red, green, blue and alpha from 0 to 255.
 */
public class ColorRGBA {
    public static final ColorRGBA DEFAULT = new ColorRGBA(255, 255, 255, 255);
    /** Debug marks: plain points, highlighted points and accents. */
    public static final ColorRGBA debugColor = new ColorRGBA(255, 0, 255, 255);
    public static final ColorRGBA highlight = new ColorRGBA(255, 255, 0, 255);
    public static final ColorRGBA accent = new ColorRGBA(0, 255, 255, 255);

    public int r;
    public int g;
    public int b;
    public int a;

    public ColorRGBA(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public ColorRGBA(ColorRGBA color) {
        this(color.r, color.g, color.b, color.a);
    }

    public void dispose() {
    }
}
