/*
 * Loads ogg sound effects and plays them by integer ID, all through static state. soundIds links
 * each caller ID to a numeric key taken from the normalized file path, and sounds links that key
 * to one loaded Sound, so IDs that use the same file share one Sound: SMALL_BLAST and
 * LAUNCHER_EXPLOSION both resolve to the smallExplosion.ogg key. The load* groups all go through
 * loadSoundWithFlag. The play methods check the SFX setting and the current screen before playing,
 * and the bulk methods walk every loaded Sound. Before init or the first load, sounds is null and
 * the guarded methods return -1, false or nothing.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.utils.GdxRuntimeException;

import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Sound;

public class SoundManager {
    /**
     * Keyed by the path key from PlatformService.getStringId, not by caller ID, so each file is
     * held once.
     */
    public static DictionaryKeyValue<Integer, Sound> sounds;
    /**
     * Maps a caller ID to a path key; several IDs may point at the same key.
     */
    public static DictionaryKeyValue<Integer, Integer> soundIds;

    /**
     * Replaces both maps with empty ones without unloading what they held; unloadAll is the call
     * that unloads the Sounds.
     */
    public static void init() {
        sounds = new DictionaryKeyValue<Integer, Sound>();
        soundIds = new DictionaryKeyValue<Integer, Integer>();
    }

    /**
     * Two lookups, ID to path key and then key to Sound. It reads both maps directly, so init or a
     * prior load must have run.
     */
    public static Sound getSound(int ID) {
        return sounds.get(soundIds.get(ID));
    }

    public static void loadGameOverSounds() {
        String tag = "audio/gui/";
        loadSound(151, tag + "gameover.ogg");
    }


    public static void preloadPlayerSounds() {
        loadPlayerSounds();
    }

    public static void loadGuiSounds() {
        String tag = "audio/gui/";
        loadSound(152, tag + "insufficient.ogg");
        loadSound(153, tag + "itemBought.ogg");
        loadSound(156, tag + "buttonBackward.ogg");
        loadSound(157, tag + "buttonForward.ogg");
        loadSound(380, tag + "popUp.ogg");

    }

    public static void loadIncrementingSound() {
        String tag = "audio/gui/";
        loadSound(367, tag + "incrementing.ogg");
    }

    public static void loadVictorySounds() {
        String tag = "audio/gui/";
        // Loading 367 again here only relinks the ID, because loadSoundWithFlag builds no second
        // Sound for a path already loaded.
        loadSound(367, tag + "incrementing.ogg");
        loadSound(Constants.SOUND.soundGroupId, "audio/victory.ogg");
    }

    public static void loadBulletHitSound() {
        String tag = "audio/surrounding/";
        loadSound(229, tag + "bulletHit.ogg");
    }

    public static void loadPlayerSounds() {
        String tag = "audio/player/";
        loadSound(363, tag + "hurt.ogg");
        loadSound(232, tag + "playerHa.ogg");
        loadSound(233, tag + "playerHa1.ogg");
        loadSound(234, tag + "playerHa2.ogg");
        loadSound(235, tag + "playerHa3.ogg");
    }

    public static void loadPowerUpSound() {
        String tag = "audio/player/powerUp/";
        loadSound(222, tag + "powerUp.ogg");
    }

    public static void loadExplosionSounds() {
        String tag = "audio/explosion/";

        loadSound(VFX.SMALL_BLAST, tag + "smallExplosion.ogg");
        loadSound(VFX.LAUNCHER_EXPLOSION, tag + "smallExplosion.ogg");
        loadSound(VFX.GROUND_EXPLOSION, tag + "bigExplosion.ogg");
    }

    /**
     * Stops every instance of every loaded sound; does nothing before the first load.
     */
    public static void stopAll() {
        if (sounds == null)
            return;
        for (Object sound : sounds.getAllValues()) {
            ((Sound) sound).stopAll();
        }
    }

    /**
     * The sound setting was switched: off stops every sound, so the ones the pause screen holds
     * paused do not come back when it resumes them.
     */
    public static void onSoundToggled() {
        if (!PlayerProfile.hasSFX()) {
            stopAll();
        }
    }

    /**
     * Unloads each Sound and then clears both maps, so IDs resolve to nothing until they are
     * loaded again. The maps stay non-null, so the other methods keep running instead of returning
     * early.
     */
    public static void unloadAll() {
        if (sounds == null)
            return;
        Object[] keys = sounds.getAllValues();
        for (int i = 0; i < keys.length; i++) {
            Sound s = (Sound) keys[i];
            s.unload();
        }
        sounds.clear();
        soundIds.clear();
    }

    public static void pauseAll() {
        if (sounds == null)
            return;
        for (Object sound : sounds.getAllValues()) {
            ((Sound) sound).pause();
        }
    }

    public static void resumeAll() {
        if (sounds == null)
            return;
        Object[] keys = sounds.getAllValues();
        for (int i = 0; i < keys.length; i++) {
            Sound s = (Sound) keys[i];
            s.resume();
        }
    }

    public static void seekSound(int name, long time) {
        if (sounds == null)
            return;
        Sound sound = getSound(name);
        if (sound != null) {
            sound.stopInstance(time);
        }
    }

    /**
     * Stops one playing instance of a sound (the handle a play method returned; -1 stops all).
     */
    public static void stopSound(int name, long instance) {
        if (sounds == null)
            return;
        Sound sound = getSound(name);
        if (sound != null) {
            sound.stopInstance(instance);
        }
    }

    public static void resumeSound(int name) {
        if (sounds == null)
            return;
        Sound sound = getSound(name);
        if (sound != null) {
            sound.resume();
        }
    }

    public static void loadSound(int ID, String URL) {
        loadSoundWithFlag(ID, URL, -1);
    }

    /**
     * loadSound passes -1 as instance; the value only reaches the Sound constructor when the path
     * is not loaded yet.
     */
    public static void loadSoundWithFlag(int ID, String URL, int instance) {
        if (sounds == null) {
            sounds = new DictionaryKeyValue<Integer, Sound>();
        }
        if (soundIds == null) {
            soundIds = new DictionaryKeyValue<Integer, Integer>();
        }
        // Normalizes the path so that differently written forms give the same key. For example
        // "\audio\gui\popUp/" becomes "/audio/gui/popUp/", then "audio/gui/popUp/", then
        // "audio/gui/popUp", then "audio/gui/popUp.ogg". Only one leading and one trailing slash
        // are removed. The extension test uses contains, so a path with .ogg anywhere in it gets
        // no extension added.
        URL = URL.replace('\\', '/');
        // To remove excessing slashes at the start
        if (URL.startsWith("/")) {
            URL = URL.substring(1);
        }
        // To remove excessing slashes at the end
        if (URL.endsWith("/")) {
            URL = URL.substring(0, URL.length() - 1);
        }

        // Adding file extension if it isnt included.
        if (!URL.contains(".ogg")) URL = URL + ".ogg";
        // Map the path to its numeric key and link the ID to it
        int key = PlatformService.getStringId(URL);
        // The ID is linked before the Sound is built, so if construction throws below, the ID
        // stays linked to a key that has no Sound.
        soundIds.put(ID, key);
        // An already loaded path only gets the new ID link, and the existing Sound keeps its
        // original instance flag.
        if (sounds.containsKey(key)) {
            return;
        }
        // Load failures are printed and swallowed, so one bad file does not stop the rest of a
        // load group.
        try {
            sounds.put(key, new Sound(URL, instance));
        } catch (GdxRuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long playSoundChecked(int name, float volume, boolean loop, String id) {
        // A silent one-shot is skipped and reports -1, like a failed play, while a looped sound
        // still starts at volume 0.
        if (volume == 0 && !loop)
            return -1L;

        return playSoundAtVolumeTagged(name, volume, loop, id);
    }

    public static long playSoundAtVolume(int name, float volume, boolean loop) {
        return playSoundAtVolumeTagged(name, volume, loop, null);
    }

    public static long playSoundLooped(int name, boolean loop) {
        Screen screen = ViewGameplay.currentScreen;
        // Nothing plays while the current screen's id is 400 or the SFX setting is off. In those
        // cases, and when the ID has no Sound, the method returns -1.
        boolean loading = screen != null && screen.id == 400;
        if (sounds != null && !loading) {
            if (!PlayerProfile.hasSFX()) return -1;
            Sound sound = getSound(name);
            if (sound != null) {
                return sound.play(loop);
            }
        }
        return -1;
    }

    public static long playSoundAtVolumeTagged(int name, float volume, boolean loop, String id) {
        Screen screen = ViewGameplay.currentScreen;
        // Uses the same gating as playSoundLooped, and passes the volume and tag on to
        // playWithVolume.
        boolean loading = screen != null && screen.id == 400;
        if (sounds != null && !loading) {
            if (!PlayerProfile.hasSFX()) return -1;
            Sound sound = getSound(name);
            if (sound != null) {
                return sound.playWithVolume(volume, loop, id);
            }
        }
        return -1;
    }

    public static Sound fetchSound(int ID) {
        return getSound(ID);
    }

    /**
     * Returns false before any load and for IDs with no Sound; otherwise it asks the Sound about
     * that instance handle.
     */
    public static boolean isSoundPlaying(int id, long instance) {
        if (sounds == null)
            return false;

        Sound sound = getSound(id);
        if (sound != null) {
            return sound.isPlaying(instance);
        }
        return false;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void reset() {
    }

    public static void onDestroy() {
    }

    /**
     * Holds a sound ID with an end time, both -1 until they are set.
     */
    public static class SoundTime {
        public int soundId = -1;
        public double endTime = -1;

        @Override
        public String toString() {
            return " ID = " + soundId + " endTime " + endTime;
        }
    }
}
