package com.taltavik.gamemanager;

/**
 * Counts game frames (60 a second) while it runs and fires each time the duration has passed,
 * then starts the next period.
 */
public class Timer {
    public static final float FRAMES_PER_SECOND = 60;

    /** Period in seconds. */
    public float duration;
    /** Frames counted in the current period. */
    public float elapsedFrames;
    public boolean running;

    public Timer(float seconds) {
        duration = seconds;
    }

    /**
     * A duration in seconds as timers take it.
     */
    public static float scaleDuration(float seconds) {
        return seconds;
    }

    /**
     * Advances one frame; true when the period has just passed.
     */
    public boolean update() {
        return update(1);
    }

    /**
     * Advances by scale frames (0.5 in half-speed slow motion); true when the period has just
     * passed. The next period then begins.
     */
    public boolean update(float scale) {
        if (!running) {
            return false;
        }
        elapsedFrames += scale;
        if (elapsedFrames >= duration * FRAMES_PER_SECOND) {
            elapsedFrames = 0;
            return true;
        }
        return false;
    }

    public void start() {
        running = true;
        elapsedFrames = 0;
    }

    /**
     * Starts; with fireAtOnce the first update fires already.
     */
    public void start(boolean fireAtOnce) {
        start();
        if (fireAtOnce) {
            elapsedFrames = duration * FRAMES_PER_SECOND;
        }
    }

    public void stop() {
        running = false;
        elapsedFrames = 0;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    /**
     * Starts again from zero.
     */
    public void reset() {
        start();
    }

    public void reset(float seconds) {
        duration = seconds;
        start();
    }

    public boolean isEnabled() {
        return running;
    }

    /**
     * Polled once a frame: advances one frame and answers as update() does.
     */
    public boolean isFinished() {
        return update();
    }

    /**
     * Polled once a frame: advances one frame and answers as update() does.
     */
    public boolean hasFinished() {
        return update();
    }

    public int getElapsedFrames() {
        return (int) elapsedFrames;
    }

    public float getElapsedTime() {
        return elapsedFrames / FRAMES_PER_SECOND;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float seconds) {
        duration = seconds;
    }

    public void dispose() {
        running = false;
    }
}
