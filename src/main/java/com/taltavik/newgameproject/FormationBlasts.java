package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.platform.ArrayList;

/**
 * Blasts along an enemy formation: the members of the formation are the child bones of the
 * skeleton's "formation" bone. blast queues members, and update sets them off one every
 * BLAST_INTERVAL frames with the blast effect, each at its member's place.
 */
public class FormationBlasts {
    public static final int BLAST_INTERVAL = 4;

    public Bone formation;
    public VFXData blastData;
    public Entity owner;
    public ArrayList<Bone> queued = new ArrayList<Bone>();
    public int frameCount;

    public FormationBlasts(Bone formation, VFXData blastData, Entity owner) {
        this.formation = formation;
        this.blastData = blastData;
        this.owner = owner;
    }

    /**
     * Queues the members named in names (a comma list of bone names); empty or null queues every
     * member in order. A name that is no bone of the skeleton is skipped.
     */
    public void blast(String names) {
        if (names == null || names.trim().length() == 0) {
            for (int i = 0; i < formation.getChildren().size; i++) {
                queued.add(formation.getChildren().get(i));
            }
        } else {
            String[] parts = names.split(",");
            for (int i = 0; i < parts.length; i++) {
                Bone bone = owner.animation.spineSkeleton.skeleton.findBone(parts[i].trim());
                if (bone != null) {
                    queued.add(bone);
                }
            }
        }
    }

    public void update() {
        if (queued.size() == 0) {
            frameCount = 0;
            return;
        }
        if (frameCount % BLAST_INTERVAL == 0) {
            Bone bone = queued.removeAt(0);
            if (blastData != null) {
                VFXData.spawnAtPositionDefault(blastData, bone.getWorldX(), bone.getWorldY(), false, 1, 0, owner.getScaleX(), false, owner, false, null);
            }
        }
        frameCount++;
    }
}
