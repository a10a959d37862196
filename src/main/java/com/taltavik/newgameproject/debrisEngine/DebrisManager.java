/*
 * Records spine bones by a comma-separated key, and for each recorded bone spawns a piece of
 * debris at that bone's world position, scale and rotation. The image path is derived from the
 * skeleton's path and the attachment in the slot that shares the bone's name. A single BulletData
 * is reused for every spawn, so each piece's values come from the current bone and the random
 * velocity. The constructor makes sure the Debris pool exists.
 */
package com.taltavik.newgameproject.debrisEngine;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Animation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;

public class DebrisManager {
    public BulletData bulletData;
    public DictionaryKeyValue<String, Bone[]> debrisPoints = new DictionaryKeyValue<>();

    public DebrisManager() {
        Debris.createPool();
        bulletData = new BulletData();
    }

    /**
     * The whole comma-separated string is kept as the key. Because useAllPoints returns true,
     * every listed bone is looked up; otherwise only the first half of the list would be used.
     */
    public void registerDebris(String boneName, Animation animation) {
        String[] boneNames = Utility.splitString(boneName, ",");
        int size;
        if (useAllPoints()) size = boneNames.length;
        else size = boneNames.length / 2;
        Bone boneData[] = new Bone[size];
        for (int j = 0; j < size; j++) {
            boneData[j] = animation.spineSkeleton.skeleton.findBone(boneNames[j]);
        }
        debrisPoints.put(boneName, boneData);
    }

    public void spawnDebris(String boneName, Animation animation) {
        // spawnDebris must be called with the exact string that was passed to registerDebris.
        Bone boneDatas[] = debrisPoints.get(boneName);
        for (Bone data : boneDatas) {
            String path = animation.spineSkeleton.skeletonPath;
            // Every "skeleton" in the path is replaced by "debris/" and the attachment name is
            // appended. For example, ".../enemy/skeleton" with an attachment named "arm" becomes
            // ".../enemy/debris/arm".
            path = path.replace("skeleton", "debris/");
            path = path + animation.spineSkeleton.skeleton.findSlot(data.getData().getName()).getAttachment().getName();
            // The velocity on each axis is a fresh random value in the range -3 to 3, and the
            // rotation is taken from the bone's world rotation on x.
            bulletData.setValues(data.getWorldX(), data.getWorldY(), randomOffset(), randomOffset(), data.getScaleX(), data.getScaleY(), data.getWorldRotationX());
            Debris.spawn(path, bulletData);
        }
    }

    public float randomOffset() {
        return PlatformService.randomRange(-3, 3);
    }

    public final boolean useAllPoints() {
        return true;
    }

}
