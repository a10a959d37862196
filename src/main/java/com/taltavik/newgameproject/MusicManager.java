package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.Music;

/**
 * Plays the background music: one current track (currentMusic) and, on top of it, a one-shot cue.
 * Music with id n is "audio/music/music" + n + ".ogg", cue n is "audio/music/cue" + n + ".ogg";
 * music nodes of the map give their own paths. Track volumes are scaled by the profile's music
 * volume (see Music.setVolume), and nothing plays while the profile has music off. Fades run on
 * libGDX's timer, in FADE_STEPS steps over FADE_SECONDS.
 */
public class MusicManager {
    public static final float FADE_SECONDS = 1.0f;
    public static final int FADE_STEPS = 20;

    public static Music currentMusic;
    public static Music cueMusic;
    public static com.badlogic.gdx.utils.Timer.Task fadeTask;

    public static String getMusicPath(int musicId) {
        return "audio/music/music" + musicId + ".ogg";
    }

    public static String getCuePath(int cueId) {
        return "audio/music/cue" + cueId + ".ogg";
    }

    /**
     * Plays music musicId for ever, at full volume. When it is already the current track it is
     * only started again if it is not playing.
     */
    public static void playMusic(int musicId) {
        String path = getMusicPath(musicId);
        if (currentMusic != null && currentMusic.getPath().equals(path)) {
            if (fadeTask != null) {
                cancelFade();
                currentMusic.setVolume(1.0f);
            }
            currentMusic.play();
            return;
        }
        playMusic(1.0f, path, -1);
    }

    /**
     * Starts the current track again (after music was switched back on).
     */
    public static void playMusic() {
        if (currentMusic != null) {
            currentMusic.play();
        }
    }

    /**
     * Replaces the current track at once by path at volume; loops -1 plays it for ever, any other
     * value once.
     */
    public static void playMusic(float volume, String path, int loops) {
        cancelFade();
        releaseCurrent();
        currentMusic = new Music(volume, path, loops);
        currentMusic.play();
    }

    /**
     * Starts path silent and raises it to volume over the fade time.
     */
    public static void fadeInMusic(float volume, String path, int loops) {
        cancelFade();
        releaseCurrent();
        currentMusic = new Music(0.0f, path, loops);
        currentMusic.play();
        fade(currentMusic, 0.0f, volume, null);
    }

    /**
     * Fades the current track out, then fades path in. Without a current track, path fades in at
     * once.
     */
    public static void crossFadeMusic(final float volume, final String path, final int loops) {
        cancelFade();
        if (currentMusic == null) {
            fadeInMusic(volume, path, loops);
            return;
        }
        fade(currentMusic, currentMusic.getVolume(), 0.0f, new Runnable() {
            @Override
            public void run() {
                fadeInMusic(volume, path, loops);
            }
        });
    }

    public static boolean isPlaying() {
        return currentMusic != null && currentMusic.isPlaying();
    }

    /**
     * Plays cue cueId once over the current track, replacing a cue still playing.
     */
    public static void playMusicCue(int cueId) {
        if (cueMusic != null) {
            cueMusic.dispose();
        }
        cueMusic = new Music(1.0f, getCuePath(cueId), 1);
        cueMusic.play();
    }

    public static void pauseMusic() {
        if (currentMusic != null && currentMusic.isPlaying()) {
            currentMusic.pause();
        }
    }

    /**
     * Continues the current track where pauseMusic left it (from its start after stopMusic).
     */
    public static void resumeMusic() {
        if (currentMusic != null) {
            currentMusic.play();
        }
    }

    /**
     * Stops the current track and the cue. The track stays loaded, so playMusic() or resumeMusic
     * start it again.
     */
    public static void stopMusic() {
        cancelFade();
        if (currentMusic != null) {
            currentMusic.stop();
        }
        if (cueMusic != null) {
            cueMusic.stop();
        }
    }

    /**
     * Applies the profile's music volume to the current track.
     */
    public static void enableMusic() {
        if (currentMusic != null) {
            currentMusic.setVolume(currentMusic.getVolume());
        }
    }

    /**
     * The music setting was switched: off stops the music, on applies the volume again; the track
     * starts again at the next resume.
     */
    public static void onMusicToggled() {
        if (PlayerProfile.hasMusic()) {
            enableMusic();
        } else {
            stopMusic();
        }
    }

    /**
     * Sets the current track's own volume again, applying the present global scales.
     */
    public static void setVolume(float volume) {
        if (currentMusic != null) {
            currentMusic.setVolume(volume);
        }
    }

    public static void deallocate() {
        cancelFade();
        releaseCurrent();
        if (cueMusic != null) {
            cueMusic.dispose();
        }
        cueMusic = null;
    }

    public static void releaseCurrent() {
        if (currentMusic != null) {
            currentMusic.dispose();
        }
        currentMusic = null;
    }

    /**
     * Moves music's volume from one value to another in FADE_STEPS steps; then runs done, if any.
     * A fade of a track that is no longer current stops.
     */
    public static void fade(final Music music, final float from, final float to, final Runnable done) {
        fadeTask = new com.badlogic.gdx.utils.Timer.Task() {
            int step = 0;

            @Override
            public void run() {
                if (music != currentMusic) {
                    cancel();
                    return;
                }
                step++;
                music.setVolume(from + (to - from) * step / FADE_STEPS);
                if (step >= FADE_STEPS) {
                    cancel();
                    fadeTask = null;
                    if (done != null) {
                        done.run();
                    }
                }
            }
        };
        com.badlogic.gdx.utils.Timer.schedule(fadeTask, FADE_SECONDS / FADE_STEPS, FADE_SECONDS / FADE_STEPS);
    }

    public static void cancelFade() {
        if (fadeTask != null) {
            fadeTask.cancel();
        }
        fadeTask = null;
    }
}
