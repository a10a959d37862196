/*
 * Turns the string-array arguments of Spine animation events into SpineEventData records, one
 * static parser per command: play or stop a sound, spawn or stop a VFX, or start slow motion.
 * Parsing a sound also registers it with SoundManager under its string hash, and a timeline VFX
 * makes the particle manager load the effect, so parsing has loading side effects. Each parser
 * prints and swallows exceptions, and the caller then gets null or a partly filled record.
 */
package com.taltavik.platform;

import com.esotericsoftware.spine.Animation;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.particleEngine.ParticleEffectManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpriteVFX;
import com.taltavik.newgameproject.VFXData;

public class SpineEventData {
    public int soundId;
    public int repeat;
    public int drawOrder;
    public String boneName;
    public String drawOrderSlot;
    public int slotId;
    public boolean boneRotation;
    public boolean hasBoneOptions;
    public boolean flipBone;
    public int boneIndex;

    public VFXData vfxData;
    public String vfxPath;

    public float slowMoScale;
    public float slowMoDuration;
    public float slowMoFade;

    public float volume;
    public SpineEventData.Command command;
    public enum Command {
        PLAY_SOUND, STOP_SOUND, SPAWN_VFX, STOP_VFX, START_SLOW_MOTION;
    }

    public enum Type {
        SOUND, VFX, SLOW_MOTION;
    }



    /**
     * data[0] is the time scale, data[1] the duration and optional data[2] the fade. The record
     * exists before parsing, so a bad number returns it with the command set and the later fields
     * zero.
     */
    public static SpineEventData parseSlowMotion(String[] data) {
        SpineEventData parsedData = null;
        try {
            parsedData = new SpineEventData();
            parsedData.command = Command.START_SLOW_MOTION;
            Type eventType = Type.SLOW_MOTION;

            parsedData.slowMoScale = Float.parseFloat(data[0]);
            parsedData.slowMoDuration = Float.parseFloat(data[1]);
            if (data.length > 2) {
                parsedData.slowMoFade = Float.parseFloat(data[2]);
            } else {
                parsedData.slowMoFade = 0.2f; //default fade
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parsedData;
    }

    public static SpineEventData parseSound(String[] data, String filePath, Animation eD) {
        SpineEventData parsedData = null;
        try {
            // Spaces become underscores, as in parseStopSound, so both hash the same name alike;
            // only this path trims first. Example: "gun shot", "2", anything, "0.5" gives
            // gun_shot, repeat 2, volume 0.5; data[2] is not read.
            String soundName = data[0].trim().replace(" ", "_");

            int repeatCount = 1;
            if (data.length > 1) {
                repeatCount = Integer.parseInt(data[1].trim());
            }
            int hash = PlatformService.getStringHash(soundName);
            Debug.log("Loading Sound : " + soundName + " from " + filePath + ", anim: " + eD);

            SoundManager.loadSound(hash, soundName);
            float vol = 1;
            if (data.length > 3) {
                vol = Float.parseFloat(data[3]);
            }

            // Built only after loading, so a failure above returns null even when the sound was
            // already registered.
            parsedData = new SpineEventData();
            Type eventType = Type.SOUND;
            parsedData.command = Command.PLAY_SOUND;
            parsedData.volume = vol;
            parsedData.repeat = repeatCount;
            parsedData.soundId = hash;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parsedData;
    }

    public static SpineEventData parseStopSound(String eventName) {
        eventName = eventName.replace(" ", "_");
        int hash = PlatformService.getStringHash(eventName);
        SpineEventData parsedData = null;
        try {

            parsedData = new SpineEventData();
            Type eventType = Type.SOUND;
            parsedData.command = Command.STOP_SOUND;
            parsedData.soundId = hash;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parsedData;
    }

    public static boolean tryLoadEffect(String[] data, String filePath, Animation spineData, String root) {
        // Only acts when data[0] mentions timelineFX; data[1] must be pack/effect, and without a
        // slash the index error escapes to the caller. Returns true only when loading threw,
        // telling the caller to drop the event.
        if (data[0].contains("timelineFX")) {
            String[] v = data[1].split("/");
            String effectPackName = v[0];
            String effectName = v[1];
            String path = "Images/GameObjects/particleEffects/" + effectPackName + "/" + effectName + "/";
            try {
                ParticleEffectManager.getInstance().loadEffect(path);

            } catch (RuntimeException ex) {
                try {
                    Debug.log("Effect Missing: " + effectPackName + "/" + effectName + " From  " + (filePath == null ? root : filePath) + ", anim: " + spineData, (short) 4);
                } catch (Exception e) {

                }
                return true;
            }
        }
        return false;
    }

    public static SpineEventData parseVfx(String[] data, String filePath, Animation spineData, String root) {
        try {
            SpineEventData parsedData = new SpineEventData();
            Type eventType = Type.VFX;
            parsedData.command = Command.SPAWN_VFX;



            String type = data[0];
            String path = data[1];
            String boneName=data[2];

            int drawIndexOrder = 1;
            String drawOrderSlot = null;

            if (data.length > 3) {
                String s = data[3];
                // data[3] either names a slot after the 14-character drawOrderSlot+ prefix,
                // keeping order 1, or has a sign and integer from index 9: +1 and -1 match
                // directly, otherwise digits after index 10 are parsed and negated for a minus, so
                // a suffix -3 gives -3.
                if (s.contains("drawOrderSlot+")) {
                    drawOrderSlot = s.substring(14);
                    drawIndexOrder = 1;
                } else {
                    drawIndexOrder = s.substring(9).equals("+1") ? 1 : s.substring(9).equals("-1") ? -1 : Integer.parseInt(s.substring(10)) * (s.substring(9).charAt(0) == '+' ? 1
                            : -1);
                }
            }

            int repeat = 1;
            if (data.length > 4) {
                repeat = Integer.parseInt(data[4]);
            }
            int boneIndex = 0;
            boolean boneRotation = false;
            boolean flipBone = false;
            boolean hasBoneOptions = false;
            // Any value here sets hasBoneOptions; a value other than the two rotation keywords
            // must be a numeric bone index or the whole parse returns null.
            if (data.length > 5) {
                if (data[5].equals("boneRotation")) {
                    boneRotation = true;
                } else if (data[5].equals("boneRotationFlip")) {
                    boneRotation = true;
                    flipBone = true;
                } else {
                    boneIndex = Integer.parseInt(data[5]);
                }
                hasBoneOptions = true;
            }

            int slotId = -1;
            if (data.length > 6) {
                slotId = PlatformService.getStringHash(data[6]);
            }

            parsedData.boneName=boneName;
            parsedData.repeat=repeat;
            parsedData.drawOrder=drawIndexOrder;
            parsedData.drawOrderSlot=drawOrderSlot;
            parsedData.boneIndex=boneIndex;
            parsedData.boneRotation=boneRotation;
            parsedData.flipBone=flipBone;
            parsedData.hasBoneOptions=hasBoneOptions;
            parsedData.slotId=slotId;


            // type is matched by substring in this order, each branch with its own kind code and 1
            // for anything unmatched. Sprite frames load from the raw path, but the resolved path
            // is what is stored.
            if (type.contains("timelineFX")) {
                if (tryLoadEffect(data, filePath, spineData, root)) return null;
                parsedData.vfxData = VFXData.createWithName(path , 3);
            } else if (type.contains("trailSprite")) {
                parsedData.vfxData = VFXData.createWithName(path , 5);
            } else if (type.contains("additiveSpine")) {
                parsedData.vfxData = VFXData.createWithName(path , 2);
            } else if (type.contains("sprite")) {
                SpriteVFX.loadFrames(path);
                path = Utility.resolvePath(path);
                parsedData.vfxData = VFXData.createWithName(path , 4);
            } else {
                parsedData.vfxData = VFXData.createWithName(path , 1);

            }
            parsedData.vfxPath = path;
            return parsedData;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static SpineEventData parseStopVfx(String[] data) {
        SpineEventData parsedData = null;
        try {
            parsedData = new SpineEventData();
            parsedData.command =Command.STOP_VFX;
            Type eventType = Type.VFX;
            // data[0] is not read; a short array returns the record with only the command set.
            parsedData.vfxPath = data[1];
            parsedData.boneName=data[2];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parsedData;
    }
}
