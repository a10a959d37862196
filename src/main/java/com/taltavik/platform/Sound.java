/*
 * Wraps a libGDX sound asset and limits how often and how many times it can play, while static
 * state shared by every Sound tracks each non-looping playback until its estimated end.
 * initSoundTimes must run before tick or any non-looping play, since both touch the shared
 * soundTimes ring. playInstance applies the tick-based gap from canPlay and the duration-based
 * instance estimate, then startPlayback starts the libGDX instance and records it through
 * recordPlay. Each eighth tick runs releaseExpired, which ends expired slots through
 * removeInstance, firing the listener and dropping the id from the maps.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.AssetsBundleManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.player.PlayerProfile;

public class Sound {
    /**
     * When false, gun sounds are not played; checked in startPlayback.
     */
    static public boolean sfxEnabled = true;
    static public int loadedCount = 0;
    public static long loadTime = 0;
    /**
     * Cycles through 1..1000 in tick; lastPlayId keeps its value from the last successful start so
     * canPlay can measure elapsed ticks.
     */
    public static int playId = 1;
    public static SoundTime[] soundTimes;
    public static int writeIndex = 0;
    public static int cleanupCounter = 0;
    public int maxPlaying = 1;

    public com.badlogic.gdx.audio.Sound player;
    public SoundEventListener listener;
    public String soundName;
    public boolean paused;
    public int lastPlayId;

    public int playIdGap = 9;
    /**
     * Added to PlatformService.currentTime values by recordPlay and playInstance, so it is used in
     * the same units; -1 when reading failed.
     */
    public int duration = -1;
    public long maxInstances = -1;
    public long instanceCount = 0;
    public long lastPlayTime = 0;
    /**
     * playingIds holds each started instance until it is stopped or ended; activeIds holds only
     * those started since canPlay last allowed a reset; volumes holds per-instance multipliers
     * read only by applyVolume.
     */
    public DictionaryKeyValue<Long, Boolean> playingIds;
    public DictionaryKeyValue<Long, Boolean> activeIds;
    public DictionaryKeyValue<Long, Float> volumes;
    public boolean isGunSound;

    public Sound(String soundName) {
        if (soundName.startsWith("/")) {
            soundName = soundName.substring(1);
        }
        this.soundName = soundName;
        //set the duration of the sound, -1 if it could not be read
        try {
            long lT = PlatformService.currentTime();
            duration = GameGDX.instance.soundInfo.getDuration(soundName);
            loadTime += PlatformService.currentTime() - lT;
        } catch (Exception ex) {
            duration = -1;
            ex.printStackTrace();
        }

        loadAsset(soundName);

        playingIds = new DictionaryKeyValue<>(5);
        activeIds = new DictionaryKeyValue<>();
        volumes = new DictionaryKeyValue<>();

        if (soundName.contains("player/guns/")) {
            isGunSound = true;
        }

    }

    /**
     * Called when the given instance of the sound has finished.
     */
    public static void notifyEnded(Sound s, long instanceId) {
        s.removeInstance(instanceId);
    }

    /**
     * Slots of a paused sound are skipped, so they expire only after resume; reset slots have a
     * null sound and are skipped too. If ending a slot throws, the error is printed, that slot
     * stays unreset and the loop goes on.
     */
    public static void releaseExpired() {
        for (int i = 0; i < soundTimes.length; ++i) {
            long time = PlatformService.currentTime();
            if (soundTimes[i].sound != null && !soundTimes[i].sound.paused) {
                if (soundTimes[i].isExpired(time)) {
                    try {
                        soundTimes[i].end();
                        soundTimes[i].reset();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }
    }

    public static void initSoundTimes() {
        writeIndex = 0;
        soundTimes = new SoundTime[100];
        for (int i = 0; i < soundTimes.length; ++i) {
            soundTimes[i] = new SoundTime();
        }
        loadedCount = 0;

    }

    /**
     * cleanupCounter counts 1 through 8; on the eighth call it is zeroed and releaseExpired runs,
     * so cleanup happens once per eight ticks.
     */
    public static void tick() {
        playId++;
        if (playId > 1000) {
            playId = 1;
        }
        cleanupCounter++;
        if (cleanupCounter > 7) {
            cleanupCounter = 0;
            releaseExpired();
        }
    }

    public static int defaultDuration(String soundName) {
        return 99;
    }

    /**
     * Writes the next ring slot and wraps writeIndex after slot 99, overwriting the oldest slot
     * whether or not it has expired. With duration 500 at time 1000 the slot expires once time
     * exceeds 1500; with duration -1 it is already in the past, so the next cleanup ends it.
     */
    public static void recordPlay(long instanceId, Sound sound, String label) {
        String soundLabel = label == null ? "" : label;
        soundTimes[writeIndex].sound = sound;
        soundTimes[writeIndex].endTime = PlatformService.currentTime() + sound.duration;
        soundTimes[writeIndex].label = soundLabel;
        soundTimes[writeIndex].instanceId = instanceId;
        writeIndex++;
        if (writeIndex >= soundTimes.length) {
            writeIndex = 0;
        }
    }

    /**
     * Final volume is the given value times the stored multiplier (1 if none), the time scale and
     * the profile SFX volume: 0.5, 0.8, 1 and 0.5 give 0.2.
     */
    public void applyVolume(long instanceId, float volume) {
        Float cVol = volumes.get(instanceId);
        if (cVol == null) {
            cVol = 1f;
        }
        player.setVolume(instanceId, volume * cVol * Game.timeScale * PlayerProfile.getSfxVolume());
    }

    public void stopInstance(long iId) {
        if (iId == -1) {
            stopAll();
            return;
        }
        DebugScreenDisplay.removeEntry(iId + " " + soundName);
        playingIds.remove(iId);
        activeIds.remove(iId);

        player.stop(iId);
    }

    public int getDuration() {
        return duration;
    }

    public void setVolume(long instanceId, float value) {
        volumes.put(instanceId, value);
    }

    public long playOnce() {
        return play(false);
    }

    public void resume() {
        Iterator<Long> iId = playingIds.keys();
        while (iId.moveNext()) {
            if (playingIds.get(iId.current())) {
                player.resume(iId.current());
            }

        }
        paused = false;
    }

    public void stopAll() {
        if (player == null) return;
        playingIds.clear();
        activeIds.clear();

        player.stop();

    }

    public boolean unload() {
        try {//sometimes player can be null
            if (player != null) {
                Debug.log("Unloading Sound...." + soundName);
                player.stop();
                player.dispose();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        player = null;
        loadedCount--;
        return true;
    }

    public boolean loadAsset(String filePath) {
        if (!filePath.contains(".")) {
            filePath += ".ogg";
        }

        FileHandle file = AssetsBundleManager.getFileHandle(filePath);
        player = Gdx.audio.newSound(file);

        loadedCount++;

        // Every file gets maxPlaying 1; only the gap differs, 9 ticks for paths containing
        // enemyShoot and 2 otherwise.
        if (filePath.contains("enemyShoot")) {
            maxPlaying = 1;
            playIdGap = 9;
        } else {
            maxPlaying = 1;
            playIdGap = 2;
        }

        return true;
    }

    public long play(boolean loopable) {
        return playInstance(1f, 0, 0, loopable, null);
    }

    public long playWithVolume(float volume, boolean loopable, String label) {
        return playInstance(volume, 0, 0, loopable, label);
    }

    /**
     * The second argument limits how many instances of the sound may play at once.
     */
    public Sound(String soundName, int durationInSeconds) {
        this(soundName);
        this.maxInstances = durationInSeconds;//maxInstances used for calculation

    }

    /**
     * Refuses while playId is within playIdGap ticks of lastPlayId. Wrap example: gap 9,
     * lastPlayId 998, playId 3 gives 1000-998=2<9 and 3<998, so thisId becomes 1003, the distance
     * is 5 and the answer is false. Since lastPlayId starts at 0 and playId at 1, the first calls
     * after start also return false.
     */
    public final boolean canPlay() {
        float thisId = playId;
        if (1000 - lastPlayId < playIdGap && playId < lastPlayId) {// playId wraps around at 1000
            thisId += 1000;
        }

        if (Math.abs(thisId - lastPlayId) <= playIdGap) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 without playing when gun sounds are off, the profile has SFX off or sound is
     * blocked. Pitch is an offset: 0 plays at rate 1, and anything below -0.5 is clamped to rate
     * 0.5. Only non-looping starts enter the ring, so releaseExpired never ends a loop.
     */
    public final long startPlayback(float volume, float pitch, float pan, boolean loop, String label) {
        if (!sfxEnabled && isGunSound) {
            return -1;
        }
        if(!PlayerProfile.hasSFX()){
            return -1;
        }

        if (GameManager.soundBlocked) return -1;
        long id = -1;
        if (loop) {
            id = player.loop(volume, Math.max(0.5f, pitch+1), pan);
        } else {
            id = player.play(volume, Math.max(0.5f, pitch+1), pan);
            if (id != -1) {
                recordPlay(id, this, label);
            }
        }

        if (id != -1) {
            DebugScreenDisplay.addEntry(id + " " + soundName, loop ? "looping" : "once");
        }

        return id;

    }

    /**
     * When canPlay reports the gap has passed, activeIds is emptied; within the gap, plays are
     * refused once activeIds holds maxPlaying entries. Sounds with no known duration skip the
     * instance estimate.
     */
    public long playInstance(float volume, float pitch, float pan, boolean loop, String label) {
        boolean canPlay = canPlay();
        if (canPlay) {
            activeIds.clear();
        }
        if (activeIds.size() >= maxPlaying) {
            return -1;
        }

        volume *= Game.timeScale * PlayerProfile.getSfxVolume();

        long instanceId = -1;
        if (duration <= 0) {
            instanceId = startPlayback(volume, pitch, pan, loop, label);
            if (instanceId != -1) {
                playingIds.put(instanceId, true);
                activeIds.put(instanceId, true);
                lastPlayId = playId;
            }
            return instanceId;
        }

        /*
         * Instances estimated as finished since the last play are subtracted from the count
         */
        long now = PlatformService.currentTime();
        // Whole durations elapsed since lastPlayTime count as finished instances, and lastPlayTime
        // advances by just those. Example: duration 500, lastPlayTime 1000, now 2300 gives diff 2,
        // lastPlayTime 2000 and instanceCount 3 down to 1.
        long diff = (now - lastPlayTime) / duration;
        lastPlayTime += diff * duration;

        instanceCount -= diff;
        if (instanceCount <= 0) {
            instanceCount = 0;
            lastPlayTime = now;
        }

        if (maxInstances > 0 && instanceCount >= maxInstances) {
            Debug.log("Cant play " + soundName + " as max exceding max instances " + maxInstances + " current " + instanceCount, (short) 32);
            return -1;
        }

        instanceCount++;

        instanceId = startPlayback(volume, pitch, pan, loop, label);
        if (instanceId != -1) {
            playingIds.put(instanceId, true);
            activeIds.put(instanceId, true);
            lastPlayId = playId;
        }

        return instanceId;

    }
    public final void removeInstance(long instanceId) {
        if (listener != null) {
            listener.onComplete();
        }

        playingIds.remove(instanceId);
        activeIds.remove(instanceId);
        DebugScreenDisplay.removeEntry(instanceId + " " + soundName);
    }

    public void pause() {
        Iterator<Long> iId = playingIds.keys();
        while (iId.moveNext()) {
            if (playingIds.get(iId.current())) {
                player.pause(iId.current());
            }

        }
        paused = true;
    }

    /**
     * A missing duration is only logged; the answer comes from playingIds alone, so an id counts
     * as playing until stopInstance, stopAll or removeInstance drops it.
     */
    public boolean isPlaying(long instanceId) {
        if (duration == -1) {//duration stays -1 when it could not be read
            Debug.log("Sound->isPlaying: Sound duration is not set!!! " + soundName, (short)2);
        }
        Boolean result = playingIds.get(instanceId);
        if (result == null) {
            return false;
        }
        return result;

    }

    public static class SoundTime {
        public Sound sound;
        public long instanceId;
        public long endTime = -1;
        public String label;

        private SoundTime() {
        }

        public boolean isExpired(long currentTime) {
            // Strictly later than endTime, so a slot is still live at exactly its end time.
            return currentTime > endTime;
        }

        public void reset() {
            instanceId = -1;
            endTime = -1;
            sound = null;
        }

        @Override
        public String toString() {
            return " Sound = " + sound + " endTime " + endTime;
        }

        public void end() {
            if (sound != null) {
                sound.notifyEnded(sound, instanceId);
            }

        }
    }

}
