package com.taltavik.platform;

/**
 * Receives the callbacks of a playing animation (SpineSkeleton and the project's animations).
 */
public interface AnimationEventListener {

    /**
     * The animation has played all of its loops.
     */
    void onAnimationComplete(int animationId);

    /**
     * A Spine event was fired by the animation; the arguments are the event's int, float and
     * string values as keyed in Spine.
     */
    default void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    /**
     * One loop of the animation has ended and more loops follow.
     */
    default void onAnimationLoopComplete(int animationId, int loopCount) {
    }
}
