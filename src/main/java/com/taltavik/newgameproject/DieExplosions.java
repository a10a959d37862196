package com.taltavik.newgameproject;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.platform.PlatformService;

/**
 * The explosions of a dying object: while started, a blast goes off every BLAST_INTERVAL frames
 * on a random bone of its skeleton, and one burn effect goes off on the object when they start.
 * Blasts are Spine effects (VFX ids) or, when names are given, particle effects (ParticleFX
 * names); each is drawn at the given scale.
 */
public class DieExplosions {
    public static final int BLAST_INTERVAL = 6;

    public Entity owner;
    public int[] vfxIds;
    public int burnVfxId;
    public String[] vfxNames;
    public String burnVfxName;
    public float scale;
    public Array<Bone> bones;
    public boolean running;
    public int frameCount;

    public DieExplosions(Entity owner, int[] vfxIds, int burnVfxId, float scale, Array<Bone> bones) {
        this(owner, vfxIds, burnVfxId, scale, bones, null, null);
    }

    public DieExplosions(Entity owner, int[] vfxIds, int burnVfxId, float scale, Array<Bone> bones, String[] vfxNames, String burnVfxName) {
        this.owner = owner;
        this.vfxIds = vfxIds;
        this.burnVfxId = burnVfxId;
        this.scale = scale;
        this.bones = bones;
        this.vfxNames = vfxNames;
        this.burnVfxName = burnVfxName;
    }

    /**
     * Sets off the burn effect and starts the blasts; the first blast goes off at once.
     */
    public void start() {
        running = true;
        if (burnVfxId != 0) {
            VFX.spawnAtScaled(burnVfxId, owner.position.x, owner.position.y, 1, scale, owner);
        } else if (burnVfxName != null && burnVfxName.length() > 0) {
            spawnParticles(burnVfxName, owner.position.x, owner.position.y);
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * The next start begins a fresh series.
     */
    public void reset() {
        frameCount = 0;
    }

    public void update() {
        if (!running) {
            return;
        }
        if (frameCount % BLAST_INTERVAL == 0) {
            blast();
        }
        frameCount++;
    }

    /**
     * One blast on a random bone (on the object itself when the skeleton has no bones).
     */
    public void blast() {
        float x = owner.position.x;
        float y = owner.position.y;
        if (bones != null && bones.size > 0) {
            Bone bone = bones.get(PlatformService.random(bones.size));
            x = bone.getWorldX();
            y = bone.getWorldY();
        }
        if (vfxNames != null && vfxNames.length > 0) {
            spawnParticles(vfxNames[PlatformService.random(vfxNames.length)], x, y);
        } else if (vfxIds != null && vfxIds.length > 0) {
            VFX.spawnAtScaled(vfxIds[PlatformService.random(vfxIds.length)], x, y, 1, scale, owner);
        }
    }

    public void spawnParticles(String name, float x, float y) {
        ParticleFX particles = ParticleFX.create(name, x, y, false, 1, 0, scale, false, 255, 255, 255, 255, null, owner, false, false, true);
        if (particles != null) {
            particles.start();
        }
    }

    public void dispose() {
        running = false;
        owner = null;
        bones = null;
    }
}
