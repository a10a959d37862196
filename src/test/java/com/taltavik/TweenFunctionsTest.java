package com.taltavik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TweenFunctionsTest {

    @Test
    public void cubicEaseInOutIsSlowAtBothEndsAndHalfwayAtMidTime() {
        assertEquals(1f, TweenFunctions.Cubic.easeInOut(1, 0, 0, 1000), 1e-6);
        assertEquals(0.5f, TweenFunctions.Cubic.easeInOut(1, 0, 500, 1000), 1e-6);
        assertEquals(0f, TweenFunctions.Cubic.easeInOut(1, 0, 1000, 1000), 1e-6);
        // a quarter of the time covers a sixteenth of the way (4 * 0.25^3)
        assertEquals(6.25f, TweenFunctions.Cubic.easeInOut(0, 100, 250, 1000), 1e-4);
    }
}
