/*
 * Launches AndroidLauncher through Robolectric and checks what it leaves in ExtensionManager's
 * static fields: the activity, the context, a root layout whose first child is the libGDX view,
 * the foreground flag, and the launch, session and day counters. A Recorder added as a
 * LifeCycleEventListener shows which callbacks are passed on, and in what order.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.platform.GameGDX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * Logs each callback by name, in call order. A result also logs its request and result codes,
     * so the whole list can be compared as one string.
     */
    static class Recorder implements LifeCycleEventListener {
        final List<String> calls = new ArrayList<>();
        public void onCreate(Object a) { calls.add("create"); }
        public void onStart() { calls.add("start"); }
        public void onResume(Object a) { calls.add("resume"); }
        public void onPause(Object a) { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy(Object a) { calls.add("destroy"); }
        public void onActivityResult(int req, int res, Object data) { calls.add("result " + req + " " + res); }
    }

    @Test
    public void launcherRunsTheGameInItsLayoutAndDispatchesLifeCycle() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();
        // A libGDX application on GameGDX, whose GL view sits in the layout the library adds to.
        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof GameGDX);
        assertSame(launcher, ExtensionManager.activity);
        assertSame(launcher, ExtensionManager.context);
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), ((RelativeLayout) ExtensionManager.rootLayout).getChildAt(0));
        assertTrue(ExtensionManager.isAppInForeground);

        Recorder recorder = new Recorder();
        // The Recorder is added after setup, so create, start and resume have already run and must
        // not appear in the list.
        ExtensionManager.addLifeCycleEventListener(recorder);
        launcher.onActivityResult(7, 1, null);
        // pause, stop and destroy must reach the listener in this order. By the end,
        // isAppInForeground must be false.
        controller.pause().stop().destroy();
        assertEquals("[result 7 1, pause, stop, destroy]", recorder.calls.toString());
        assertFalse(ExtensionManager.isAppInForeground);
    }

    @Test
    public void eachLaunchCountsOneSessionOnDayOne() {
        // The count is read after one launch, so the check compares the two launches and holds
        // whatever value the counter started from.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        int first = ExtensionManager.launchCount;
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertEquals(first + 1, ExtensionManager.launchCount);
        // The session number follows the launch count, and both launches fall on day 1.
        assertEquals(ExtensionManager.launchCount, ExtensionManager.sessionNumber);
        assertEquals(1, ExtensionManager.dayNumber);
    }
}
