package com.taltavik.gamemanager;

/**
 * A line of text MessageQueue shows: it moves by velocity each step for duration ms, and fading
 * messages ease their alpha (also their scale) toward targetAlpha. Colours are 0-255.
 */
public class Message {
    public String text;
    public Point position;
    public Point velocity;
    public float duration;
    public float remainingTime;
    public float alpha;
    public float targetAlpha;
    public int red;
    public int green;
    public int blue;

    public void dispose() {
        text = null;
        position = null;
        velocity = null;
    }
}
