/*
 * Describes one effect through a single kind-specific field and spawns it. parseSpec turns a
 * prefixed text spec into a VFXData through createWithName, first checking that particle effects
 * and sprites can be loaded, and createFromId builds the same from an already resolved id.
 * spawnAtPosition then picks the spawner from whichever field is set: additive, Spine, sprite,
 * particle timeline or trail. The kind codes 1 to 5 mean the same in parseSpec, createFromId and
 * createWithName.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.particleEngine.ParticleEffectManager;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

public class VFXData {
    /**
     * These defaults mark a field as unset: 0 for the ids, null for the names and -999 for
     * trailId, which are exactly the values spawnAtPosition tests.
     */
    public int spineId = 0;
    public int additiveId = 0;
    public String timelineName = null;
    public String spriteName = null;
    public int trailId = -999;

    /**
     * The prefix decides the kind and is stripped off. For example, "spine/blood" gives
     * substring(6) = "blood" and kind 1, so spineId = stringToId("blood"). A spec with no known
     * prefix takes trailResolve as its kind, and the particle effect is checked only when that
     * kind is 3.
     */
    public static VFXData parseSpec(String spec, int trailResolve) {
        if (spec == null || spec.equals("---")) {
            return null;
        } else if (spec.startsWith("spine/")) {
            return createWithName(spec.substring(6), 1);
        } else if (spec.startsWith("additiveSpine/")) {
            return createWithName(spec.substring(14), 2);
        } else if (spec.startsWith("timelineFX/")) {
            String name = spec.substring(11);
            if (!particleEffectExists(name)) return null;
            return createWithName(name, 3);
        } else if (spec.startsWith("trailSprite/")) {
            return createWithName(spec.substring(12), 5);
        } else if (spec.startsWith("sprite/")) {
            String name = spec.substring(7);
            if (!loadSprite(name)) return null;
            return createWithName(name, 4);
        } else {
            if (trailResolve == 3 && !particleEffectExists(spec)) return null;
            return createWithName(spec, trailResolve);
        }
    }

    /**
     * Unprefixed specs are read as additive Spine names.
     */
    public static VFXData parseAdditive(String spec) {
        return parseSpec(spec, 2);
    }

    /**
     * A kind code outside 1 to 5 leaves every field at its default, and spawnAtPosition then
     * returns null for it.
     */
    public static VFXData createFromId(int environmentId, int jsonId) {
        VFXData vfx = new VFXData();
        switch (jsonId) {
            case 1:
                vfx.spineId = environmentId;
                break;
            case 2:
                vfx.additiveId = environmentId;
                break;
            case 3:
                vfx.timelineName = PlatformService.idToString(environmentId);
                break;
            case 4:
                vfx.spriteName = PlatformService.idToString(environmentId);
                break;
            case 5:
                vfx.trailId = environmentId;
                break;
        }
        return vfx;
    }

    /**
     * Same kinds as createFromId, but built from names: Spine and additive names become ids, and
     * trail names go through Trail.getTrailId.
     */
    public static VFXData createWithName(String environmentId, int jsonId) {
        VFXData vfx = new VFXData();
        switch (jsonId) {
            case 1:
                vfx.spineId = PlatformService.stringToId(environmentId);
                break;
            case 2:
                vfx.additiveId = PlatformService.stringToId(environmentId);
                break;
            case 3:
                vfx.timelineName = environmentId;
                break;
            case 4:
                vfx.spriteName = environmentId;
                break;
            case 5:
                vfx.trailId = Trail.getTrailId(environmentId);
                break;
        }
        return vfx;
    }

    public static Entity spawnFromPoint(VFXData vfxId, Point position, boolean relative, int animationIndex, float angle, float scale, boolean mirrored, Entity owner, boolean updatePositionWithBody, Bone anchor) {
        return spawnAtPositionDefault(vfxId, position.x, position.y, relative, animationIndex, angle, scale, mirrored, owner, updatePositionWithBody, anchor);
    }

    /**
     * Branches are tried in a fixed order: additive, Spine, sprite, particle, then trail. A
     * timeline effect with particle effects disabled falls through to the trail test and, with
     * trailId still -999, yields null. relative reaches only the additive spawner; the others use
     * updatePositionWithBody as their follow flag.
     */
    public static Entity spawnAtPosition(VFXData vfxId, float x, float y, boolean relative, int animationIndex, float angle, float scale, boolean mirrored, Entity owner, boolean updatePositionWithBody, Bone anchor, int trailColor) {
        Entity vfx = null;
        if (vfxId.additiveId != 0) {
            vfx = AdditiveVFX.spawnPooled(vfxId.additiveId, x, y, relative, animationIndex, angle, scale, mirrored, 1, 1, 1, 1, 1, owner, updatePositionWithBody, anchor);
        } else if (vfxId.spineId != 0) {
            vfx = VFX.spawnFromPool(vfxId.spineId, x, y, updatePositionWithBody, animationIndex, angle, scale, mirrored, 1, 1, 1, 1, anchor, owner, true, false);
        } else if (vfxId.spriteName != null) {
            vfx = SpriteVFX.spawn(PlatformService.stringToId(vfxId.spriteName), x, y, updatePositionWithBody, animationIndex, angle, scale, mirrored, 1, 1, 1, 1, anchor, owner, -1);
        } else if (vfxId.timelineName != null && Game.particleEffectsEnabled) {
            vfx = ParticleFX.create(vfxId.timelineName, x, y, updatePositionWithBody, 1, angle, scale, false, 255, 255, 255, 255, anchor, owner, false, false, true);
            // Particle effects are started right after creation.
            if (vfx != null) ((ParticleFX) vfx).start();
        } else if (vfxId.trailId != -999) {
            TrailJsonData trailJsonData = null;
            // A trailColor of -1, or a colour with no entry in trailDataMap, falls back to
            // Trail.create with the stored trail id.
            if (trailColor != -1 && Trail.trailDataMap != null) {
                trailJsonData = Trail.trailDataMap.get(trailColor);
            }
            if (trailJsonData == null) {
                vfx = Trail.create(vfxId.trailId, 40, x, y, updatePositionWithBody, scale, anchor, owner);
            } else {
                vfx = Trail.createFromData(Trail.trailDataMap.get(trailColor), x, y, updatePositionWithBody, anchor, owner);
            }
        }
        return vfx;
    }

    /**
     * Frames are loaded once per sprite id and cached in SpriteVFX.frameCache along with a
     * lifetime entry. Nothing loads when the cache is null, and an IOException is printed while
     * the method still returns true.
     */
    public static boolean loadSprite(String spriteName) {
        int spriteNo = PlatformService.stringToId(spriteName);
        if (SpriteVFX.frameCache != null) {
            if (SpriteVFX.frameCache.get(spriteNo) == null) {
                try {
                    SpriteFrame[] spriteFrame = SpriteFrame.load("Images/Sprites/" + spriteName);
                    SpriteVFX.frameCache.put(spriteNo, spriteFrame);
                    SpriteVFX.lifetimes.put(PlatformService.stringToId(spriteName), 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static Entity spawnFromPointWithId(VFXData vfxId, Point position, boolean relative, int animationIndex, float angle, float scale, boolean mirrored, Entity owner, boolean updatePositionWithBody, Bone anchor, int trailColor) {
        return spawnAtPosition(vfxId, position.x, position.y, relative, animationIndex, angle, scale, mirrored, owner, updatePositionWithBody, anchor, trailColor);
    }


    public static Entity spawnAtPositionDefault(VFXData vfxId, float x, float y, boolean relative, int animationIndex, float angle, float scale, boolean mirrored, Entity owner, boolean updatePositionWithBody, Bone anchor) {
        return spawnAtPosition(vfxId, x, y, relative, animationIndex, angle, scale, mirrored, owner, updatePositionWithBody, anchor, -1);
    }

    /**
     * Checks by calling loadEffect: success returns true, while a RuntimeException is printed,
     * logged with (short) 2 and turned into false.
     */
    public static boolean particleEffectExists(String effectName) {
        try {
            ParticleEffectManager.getInstance().loadEffect("Images/GameObjects/particleEffects/" + effectName);
            return true;
        } catch (RuntimeException e) {
            try {
                e.printStackTrace();
                Debug.log("VFXData Effect Missing: " + effectName, (short) 2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }
}
