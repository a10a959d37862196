/*
 * Plays a raw-resource video either full screen in a separate activity or as a fading overlay
 * added to ExtensionManager.rootLayout. When inBackground is true, playVideo passes the video name
 * and skip flag as intent extras to CinematicFullVideoView and starts it on the UI thread; that
 * activity finishes on completion or skip. Otherwise playVideo inflates an overlay, fades it in,
 * and starts playback when the video's own fade-in ends; the overlay removes itself on completion
 * or skip. The static fields hold only the most recent overlay's views, and isPlaying reads them.
 */
package com.taltavik.riextensions.ui.Video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.R;
import com.taltavik.riextensions.utilities.Utility;

public class CinematicVideoView {

    public static VideoView videoView;
    public static RelativeLayout overlayLayout;
    public static Animation fadeInAnimation;
    public static Animation videoFadeInAnimation;

    /**
     * videoName is a raw resource name, resolved at runtime with getIdentifier. The overlay branch
     * touches views directly instead of posting to the UI thread, so it must be called on the UI
     * thread.
     */
    public static void playVideo(String videoName, boolean showSkip, boolean inBackground) {
        if(inBackground) {
            final Intent intent = new Intent((Activity) ExtensionManager.activity, CinematicFullVideoView.class);
            intent.putExtra("videoName", videoName);
            intent.putExtra("showButton", showSkip);
            ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Activity) ExtensionManager.activity).startActivity(intent);


                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {

            fadeInAnimation = AnimationUtils.loadAnimation((Context) ExtensionManager.activity, R.anim.fadein);

            videoFadeInAnimation = AnimationUtils.loadAnimation((Context) ExtensionManager.activity, R.anim.fadein);

            LayoutInflater inflater = LayoutInflater.from((Context) ExtensionManager.activity);

            overlayLayout = new RelativeLayout((Context) ExtensionManager.activity);
            // Captured in a final local so that the skip and completion listeners remove this
            // call's overlay, even if a later call replaces the static field.
            final RelativeLayout currentOverlay = overlayLayout;

            // Inflated with attachToRoot false and then added explicitly; passing the parent still
            // gives the inflated view RelativeLayout layout params.
            View layout = inflater.inflate(R.layout.cinematic_videoview, overlayLayout, false);

            overlayLayout.addView(layout);

            overlayLayout.startAnimation(fadeInAnimation);

            ((RelativeLayout) ExtensionManager.rootLayout).addView(overlayLayout);

            videoView = (VideoView) layout.findViewById(R.id.cinematicvideoView);
            // Captured so the animation listener starts this call's video rather than whatever
            // videoView holds by then.
            final VideoView currentVideo = videoView;

            Button skipBtn = (Button) layout.findViewById(R.id.video_skip_btn);

            if(showSkip) {
                // The font is loaded from assets on every call; createFromAsset throws if the file
                // is missing.
                Typeface skipButtonTypeFace = Typeface.createFromAsset(((Context) ExtensionManager.activity).getAssets(),
                        "donotdelete/dialog_font.ttf");

                skipBtn.setTypeface(skipButtonTypeFace);

                skipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RelativeLayout) ExtensionManager.rootLayout).removeView(currentOverlay);
                    }
                });
            } else {
                // INVISIBLE hides the button and stops it from receiving clicks, but keeps its
                // space in the layout.
                skipBtn.setVisibility(View.INVISIBLE);
            }

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer vp) {
                    ((RelativeLayout) ExtensionManager.rootLayout).removeView(currentOverlay);
                }
            });

            // getIdentifier returns 0 when no raw resource has that name, which gives a URI ending
            // in /0 that names no resource.
            int id = layout.getResources().getIdentifier(videoName, "raw", Utility.getPackageName());
            Uri uri = Uri.parse("android.resource://" + Utility.getPackageName() + "/" + id);

            videoView.setMediaController(null);
            videoView.setVideoURI(uri);

            // Puts the video's surface above other surfaces in the window while keeping it behind
            // the window itself, so it shows over any underlying surface view.
            videoView.setZOrderMediaOverlay(true);

            // The listener is attached after this call; that still works because a view animation
            // only begins at the next draw pass.
            videoView.startAnimation(videoFadeInAnimation);

            // Playback starts once the fade-in has finished
            videoFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    currentVideo.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Reflects only the overlay path's most recent video; full-screen playback in
     * CinematicFullVideoView is not seen here, and the result is false before any overlay has been
     * created.
     */
    public static boolean isPlaying() {
        if(videoView != null)
            return videoView.isPlaying();
        else
            return false;
    }

    /**
     * Full-screen player started by playVideo when inBackground is true. It reads the videoName
     * and showButton extras and finishes itself on skip or completion.
     */
    public static class CinematicFullVideoView extends Activity {

        public String videoName;
        public VideoView videoView;
        public Button skipButton;
        public Typeface typeface;
        public Boolean showButton;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cinematic_videoviewactivity);
            try {
                videoName = getIntent().getExtras().getString("videoName");
                showButton = getIntent().getExtras().getBoolean("showButton");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

            videoView = (VideoView) findViewById(R.id.cinematicFullVideoView);

            skipButton = (Button) findViewById(R.id.skip_btn);

            if (showButton) {
                typeface = Typeface.createFromAsset(getAssets(), "donotdelete/dialog_font.ttf");
                skipButton.setTypeface(typeface);
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CinematicFullVideoView.this.finish();
                    }
                });
            } else {
                skipButton.setVisibility(View.INVISIBLE);
            }

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer vp) {
                    CinematicFullVideoView.this.finish();
                }
            });

            // Same resource lookup as the overlay path, but it uses this activity's own package
            // name.
            int id = this.getResources().getIdentifier(videoName, "raw", this.getPackageName());
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);
            videoView.setMediaController(null);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        /**
         * Calls start again when the activity returns to the foreground, so a video paused with
         * the activity resumes; the first resume after onCreate repeats the start made there.
         */
        @Override
        public void onResume() {
            super.onResume();
            videoView.start();
        }
    }
}
