package com.taltavik.gamemanager;

/**
 * One line of a TextBox: its text, its place (x, y) from the box's centre at the box's scale,
 * and its colour (null: the colour the caller draws with).
 */
public class TextLine {
    public String text;
    public float x;
    public float y;
    public ColorRGBA color;

    public TextLine(String text, float x, float y, ColorRGBA color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
