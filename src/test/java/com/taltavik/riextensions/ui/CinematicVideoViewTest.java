/*
 * Exercises CinematicVideoView.playVideo after a launch. The second flag shows the skip button.
 * The third flag starts CinematicFullVideoView as its own activity instead of adding an overlay to
 * ExtensionManager.rootLayout. The overlay tests check that the overlay goes on top of the game's
 * view and is removed when the video ends or skip is pressed.
 */
package com.taltavik.riextensions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltavik.riextensions.AndroidLauncher;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.R;
import com.taltavik.riextensions.ui.Video.CinematicVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CinematicVideoViewTest {

    @Test
    public void inlineVideoOverlayIsAddedAndRemovedWhenItEnds() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        RelativeLayout root = (RelativeLayout) ExtensionManager.rootLayout;
        // The video is not skippable, so the skip button exists in the overlay but is set to
        // INVISIBLE.
        CinematicVideoView.playVideo("intro", false, false);
        // Over the game's view.
        assertSame(CinematicVideoView.overlayLayout, root.getChildAt(root.getChildCount() - 1));
        assertEquals(View.INVISIBLE, CinematicVideoView.overlayLayout.findViewById(R.id.video_skip_btn).getVisibility());

        // Calls the completion listener the video view registered, as the end of playback would.
        // After that, the overlay must be gone from the root layout.
        shadowOf(CinematicVideoView.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(-1, root.indexOfChild(CinematicVideoView.overlayLayout));
    }

    @Test
    public void skipButtonRemovesTheOverlay() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        RelativeLayout root = (RelativeLayout) ExtensionManager.rootLayout;
        CinematicVideoView.playVideo("intro", true, false);
        // The click alone must remove the overlay, with no other step before the check.
        CinematicVideoView.overlayLayout.findViewById(R.id.video_skip_btn).performClick();
        assertEquals(-1, root.indexOfChild(CinematicVideoView.overlayLayout));
    }

    @Test
    public void backgroundVideoStartsTheFullScreenActivity() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        CinematicVideoView.playVideo("intro", true, true);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The intent names CinematicFullVideoView. Building that activity from the same intent
        // shows that the video name and the skip flag pass through it.
        assertEquals(CinematicVideoView.CinematicFullVideoView.class.getName(), started.getComponent().getClassName());
        CinematicVideoView.CinematicFullVideoView full = Robolectric.buildActivity(CinematicVideoView.CinematicFullVideoView.class, started).setup().get();
        assertEquals("intro", full.videoName);
        assertEquals(View.VISIBLE, full.skipButton.getVisibility());
    }
}
