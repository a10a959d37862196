/*
 * Wraps a libGDX streaming music track loaded through AssetsBundleManager, scaling its volume by
 * global and profile settings. Playback can carry a list of timed events whose triggered flags
 * reset on play, and playStartTime is turned into an elapsed time on pause. Finishing the track is
 * forwarded to an optional MusicEventListener. A static counter tracks how many tracks have been
 * loaded and not yet disposed.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.AssetsBundleManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.player.PlayerProfile;

public class Music implements com.badlogic.gdx.audio.Music.OnCompletionListener{

    public com.badlogic.gdx.audio.Music player;
    public ArrayList<Event> events;
    public MusicEventListener listener;
    public long playStartTime = 0;
    /**
     * Incremented in load and decremented in dispose; resetInstanceCount sets it back to zero.
     */
    public static int instanceCount;
    public float volume;
    /**
     * Keeps the volume given at construction, while volume changes with setVolume.
     */
    public float baseVolume;

    public String path;

    public static void resetInstanceCount() {
        instanceCount = 0;
    }

    public Music(float volume, String path, int loops) {

        if(path.startsWith("/"))   path = path.substring(1);
        this.volume = volume;
        this.baseVolume = volume;
        this.path = path;
        this.load(volume, path, loops);
    }

    public void setVolume(float volume) {
        // The stored volume is unscaled. The player gets volume × Game.musicVolume ×
        // Game.unitScale × profile volume, e.g. 0.5 with the first two at 1 and profile 0.8
        // gives 0.4.
        if(player != null)
        player.setVolume(volume * Game.musicVolume * Game.unitScale * PlayerProfile.getMusicVolume());
        this.volume = volume;
    }

    public String getPath() {
        return path;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isPlaying() {
        if(player == null)  return false;
        return player.isPlaying();
    }

    public void pause() {
        player.pause();

        if(this.events != null) {
            // When events are set, the start timestamp becomes the milliseconds played so far,
            // e.g. starting at 10000 and pausing at 12500 stores 2500.
            playStartTime = PlatformService.currentTimeMillis() - playStartTime;
        }
    }

    public void play() {
        if(isPlaying())
            return;
        // Nothing plays while the player profile has music turned off.
        if(!PlayerProfile.hasMusic())
            return;
        player.play();
        if(this.events != null) {
            playStartTime = PlatformService.currentTimeMillis();

            // Clearing every triggered flag lets each event fire again on this run.
            for(int i=0; i<events.size(); i++) {
                events.get(i).triggered = false;
            }
        }
    }

    public void stop() {

        if(this.player != null) {
            this.player.stop();
        }
        playStartTime = 0;

    }

    /**
     * Stops playback, frees the native player and lowers the instance count; always returns true.
     */
    public boolean dispose() {
        this.stop();
        player.dispose();
        player = null;
        instanceCount--;

        return true;
    }

    public float getBaseVolume() {
        return baseVolume;
    }

    public boolean load(float volume, String path,int loops)
    {
        Debug.log("Loading..." + path, (short) 64);
        try {
            com.badlogic.gdx.files.FileHandle music = AssetsBundleManager.getFileHandle(path);
            // If creating the player throws, the exception is printed, player stays null and the
            // count is still incremented.
            player = Gdx.audio.newMusic(music);
            player.setOnCompletionListener(this);
            // Only -1 turns looping on; any other loops value plays the track once.
            boolean loopBool = loops == -1;
            player.setLooping(loopBool);
            player.setVolume(volume * Game.musicVolume * Game.unitScale * PlayerProfile.getMusicVolume());
        } catch (Exception e) {
            e.printStackTrace();
        }
        instanceCount+=1;
        return true;
    }

    @Override
    public void onCompletion(com.badlogic.gdx.audio.Music music) {
        // Called by libGDX when a non-looping track reaches its end; with no listener set it does
        // nothing.
        if(this.listener != null) {
            this.listener.onComplete();
        }
    }
}
