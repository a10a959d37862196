package com.taltavik;

/**
 * Easing curves: the value from start to end after elapsed of duration (same unit).
 */
public class TweenFunctions {

    public static class Cubic {

        /**
         * Slow at both ends: a cubic ease-in for the first half, a cubic ease-out for the second.
         */
        public static float easeInOut(float start, float end, int elapsed, int duration) {
            float change = end - start;
            float t = elapsed / (duration / 2.0f);
            if (t < 1) {
                return change / 2 * t * t * t + start;
            }
            t -= 2;
            return change / 2 * (t * t * t + 2) + start;
        }
    }
}
