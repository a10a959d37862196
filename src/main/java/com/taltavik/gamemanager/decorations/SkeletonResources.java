package com.taltavik.gamemanager.decorations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * The shared data of one Spine skeleton: its texture atlas and skeleton data. A skeleton folder
 * holds "skeleton.atlas" (with its page images) and "skeleton.json"; the data is read at the
 * given scale.
 */
public class SkeletonResources {

    public static final String ATLAS_FILE = "skeleton.atlas";
    public static final String SKELETON_FILE = "skeleton.json";

    public TextureAtlas atlas;
    public SkeletonData resourceData;
    /**
     * The folder the skeleton was read from, e.g. "Images/GUI/splashScreen".
     */
    public String skeletonName;

    public SkeletonResources(String folder, float scale) {
        while (folder.startsWith("/")) {
            folder = folder.substring(1);
        }
        while (folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        skeletonName = folder;
        FileHandle dir = Gdx.files.internal(folder);
        atlas = new TextureAtlas(dir.child(ATLAS_FILE));
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(scale);
        resourceData = json.readSkeletonData(dir.child(SKELETON_FILE));
    }

    public SkeletonResources(TextureAtlas atlas, SkeletonData skeletonData) {
        this.atlas = atlas;
        this.resourceData = skeletonData;
        this.skeletonName = skeletonData.getName();
    }

    /**
     * Frees the atlas textures; skeletons built from these resources must not be drawn afterwards.
     */
    public void dispose() {
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        resourceData = null;
    }

    public void release() {
        dispose();
    }
}
