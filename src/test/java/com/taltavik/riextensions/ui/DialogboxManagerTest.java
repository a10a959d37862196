/*
 * Feeds DialogboxManager a push payload as JSON, then checks the AlertDialog it shows and the
 * launch record it stores. The work runs on a thread kept in the static DialogboxManager.thread,
 * and the dialog only appears once the main looper runs. So every step waits for that thread and
 * then idles the looper before checking.
 */
package com.taltavik.riextensions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.taltavik.riextensions.AndroidLauncher;
import com.taltavik.riextensions.ui.dialogbox.DialogboxManager;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogboxManagerTest {

    /**
     * A sticky dialog allowed for one launch, with a url button and a dismiss button, both running
     * on the ui thread. The second test sends this same payload twice.
     */
    static final String PUSH = "{\"notification_type\":\"STICKY\",\"signature\":\"s1\",\"maximum_launch_count\":\"1\","
            + "\"title\":\"Sale\",\"body\":\"Half price\",\"buttons\":["
            + "{\"text\":\"Open\",\"actions\":[{\"type\":\"url\",\"url\":\"market://details?id=x\",\"thread\":\"ui\"}]},"
            + "{\"text\":\"Later\",\"actions\":[{\"type\":\"dismiss\",\"thread\":\"ui\"}]}]}";

    /**
     * Joins the thread now in the field, waiting up to 5 s, then reads the field again. The work
     * can replace the thread, so the loop ends only when the thread just joined is still the
     * current one.
     */
    static void awaitDialogThreads() throws InterruptedException {
        Thread t;
        do {
            t = DialogboxManager.thread;
            t.join(5000);
        } while (t != DialogboxManager.thread);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickyPushShowsADialogWhoseButtonsAct() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        DialogboxManager.receivedNewDialog2(new JSONObject(PUSH));
        awaitDialogThreads();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sale", shadowOf(dialog).getTitle().toString());
        assertEquals("Half price", shadowOf(dialog).getMessage().toString());
        assertEquals("Open", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The positive button, Open, runs the url action. A started activity must then carry the
        // payload's url as its data.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=x", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void samePushKeepsTheStoredLaunchCount() throws Exception {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        DialogboxManager.receivedNewDialog2(new JSONObject(PUSH));
        awaitDialogThreads();
        JSONObject stored = new JSONObject(DialogboxManager.getStoredDialog());
        // Right after the first delivery, the stored record is not yet at its limit of one launch.
        assertFalse(DialogboxManager.isLaunchLimitReached(stored, true));

        DialogboxManager.receivedNewDialog2(new JSONObject(PUSH));
        awaitDialogThreads();
        // After the same payload arrives again, the record stored under dialog reports the limit
        // reached. This shows the repeat kept the stored count instead of starting over.
        assertTrue(DialogboxManager.isLaunchLimitReached(new JSONObject(Utility.loadString("dialog", null)), false));
    }
}
