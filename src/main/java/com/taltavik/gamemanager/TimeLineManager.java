package com.taltavik.gamemanager;

/**
 * The timeline an entity is played along: the area it covers, its running state, its playing
 * direction (1 forwards, -1 backwards, 0 stopped) and time scale.
 */
public class TimeLineManager {
    public Rect timeLine = new Rect();
    public boolean isRunning;
    public int direction = 1;
    public float speed;
    public float timeScale = 1;
    public float elapsedTime;
    public float duration;
}
