/*
 * Builds a SpineSkeleton from a SkeletonData assembled in code, with one root bone and one
 * animation. The listener writes each callback as text into heard. One test steps three loops
 * frame by frame and checks the order of event, loop and completion reports. The other checks that
 * an id naming no animation is refused.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import org.junit.Test;

public class SpineSkeletonTest {

    /**
     * JUnit makes a new test instance for each test, so heard starts empty every time.
     */
    final StringBuilder heard = new StringBuilder();

    final AnimationEventListener listener = new AnimationEventListener() {
        @Override
        public void onAnimationComplete(int animationId) {
            heard.append("done ");
        }

        @Override
        public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
            heard.append("event").append(eventInt).append(' ');
        }

        @Override
        public void onAnimationLoopComplete(int animationId, int loopCount) {
            heard.append("loop").append(loopCount).append(' ');
        }
    };

    /**
     * A skeleton with one bone and a 0.5 s animation "enter" that fires an event (int 12) at 0.1 s.
     */
    static SkeletonResources resources() {
        SkeletonData data = new SkeletonData();
        data.getBones().add(new BoneData(0, "root", null));
        Event event = new Event(0.1f, new EventData("music"));
        event.setInt(12);
        // A single frame holding the event at 0.1 s. Its int, 12, reaches the listener as event12.
        Animation.EventTimeline events = new Animation.EventTimeline(1);
        events.setFrame(0, event);
        Array<Animation.Timeline> timelines = new Array<>();
        timelines.add(events);
        data.getAnimations().add(new Animation("enter", timelines, 0.5f));
        return new SkeletonResources(null, data);
    }

    @Test
    public void playsTheGivenNumberOfLoopsThenReportsCompletion() {
        SpineSkeleton skeleton = new SpineSkeleton(listener, resources());
        // The animation is found through the id stringToId gives for its name, so enter must match
        // the name in the data.
        skeleton.playAnimation(PlatformService.stringToId("enter"), 3);
        // The update step must let 81 updates end between 1.1 s (the third event) and 1.5 s (the
        // end of the third loop), and 120 updates pass 1.5 s. A step of 1/60 s, for example, gives
        // 1.35 s and 2.0 s.
        for (int frame = 0; frame < 120; frame++) {
            skeleton.update();
            if (frame == 80) {
                // Well into the third loop, which plays whole.
                assertEquals("event12 loop1 event12 loop2 event12 ", heard.toString());
            }
        }
        // A loop report comes only between loops. The last loop ends with done instead of loop3.
        assertEquals("event12 loop1 event12 loop2 event12 done ", heard.toString());
        // After completion, the skeleton still gives the name of the animation it played.
        assertEquals("enter", skeleton.getAnimationName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownAnimationIsRefused() {
        new SpineSkeleton(listener, resources()).playAnimation(PlatformService.stringToId("missing"), 1);
    }
}
