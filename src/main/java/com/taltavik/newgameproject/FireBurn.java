package com.taltavik.newgameproject;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.platform.ArrayList;

/**
 * Sets an object on fire: fires (FireVFX) burn on bones of its skeleton until they are put out.
 * Intensity n lights FIRES_PER_INTENSITY * n fires, on bones spread evenly over the skeleton (the
 * root bone is left out when there are others).
 */
public class FireBurn {
    public static final int FIRES_PER_INTENSITY = 3;

    public Entity owner;
    public Array<Bone> bones;
    public ArrayList<FireVFX> fires = new ArrayList<FireVFX>();
    public boolean isBurning;

    public FireBurn(Entity owner, Array<Bone> bones) {
        this.owner = owner;
        this.bones = bones;
    }

    public void ignite(int intensity) {
        if (isBurning || bones == null || bones.size == 0) {
            return;
        }
        int first = bones.size > 1 ? 1 : 0;
        int available = bones.size - first;
        int count = Math.min(available, FIRES_PER_INTENSITY * intensity);
        for (int i = 0; i < count; i++) {
            Bone bone = bones.get(first + i * available / count);
            FireVFX fire;
            if (i < fires.size()) {
                fire = fires.get(i);
                fire.anchor = bone;
            } else {
                fire = new FireVFX(owner, bone);
                fires.add(fire);
            }
            fire.start(owner.getScaleX());
        }
        isBurning = true;
    }

    public void extinguish() {
        for (int i = 0; i < fires.size(); i++) {
            fires.get(i).stop();
        }
        isBurning = false;
    }

    public void dispose() {
        if (fires != null) {
            extinguish();
            fires.clear();
        }
        fires = null;
        bones = null;
        owner = null;
    }
}
