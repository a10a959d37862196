/*
 * Checks a Timer that counts frames. Calls before start never fire. Once started, a period of 0.5
 * fires after 30 frames at scale 1 and after 15 at scale 2. pause holds the count, and stop clears
 * it and disables the timer.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TimerTest {

    /**
     * Counts the update calls up to and including the one that fires.
     */
    private static int framesUntilFire(Timer t, float scale) {
        int frames = 0;
        do {
            frames++;
        } while (!t.update(scale));
        return frames;
    }

    @Test
    public void firesEachPeriodWhileRunning() {
        Timer t = new Timer(0.5f);
        assertFalse(t.update());
        t.start();
        // A period of 0.5 fires after 30 frames, which is 60 frames per unit; scale 2 halves that
        // to 15.
        assertEquals(30, framesUntilFire(t, 1));
        assertEquals(15, framesUntilFire(t, 2));
        // The game polls isFinished and hasFinished once a frame, and each poll is the advance.
        int polls = 1;
        while (!t.isFinished()) {
            polls++;
        }
        // The first poll is counted before the loop, so the 30 polls match the 30 frames of one
        // period.
        assertEquals(30, polls);
        assertFalse(t.hasFinished());
    }

    @Test
    public void pauseKeepsTheCountAndStopClearsIt() {
        Timer t = new Timer(1);
        t.start();
        for (int i = 0; i < 40; i++) {
            t.update();
        }
        t.pause();
        assertFalse(t.update());
        t.resume();
        t.update();
        // The 40 updates before the pause plus 1 after resume make 41; the update made while
        // paused added nothing.
        assertEquals(41, t.getElapsedFrames());
        t.stop();
        assertEquals(0, t.getElapsedFrames());
        assertFalse(t.isEnabled());
    }
}
