package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.IOException;

/**
 * One frame of a sprite animation. The frames of an animation are the regions of a libGDX atlas
 * "<path>.atlas" (its page image lies beside it), in the atlas' order.
 */
public class SpriteFrame {

    public TextureAtlas.AtlasRegion region;
    public Bitmap bitmap;
    public TextureAtlas atlas;

    public SpriteFrame(TextureAtlas atlas, TextureAtlas.AtlasRegion region) {
        this.atlas = atlas;
        this.region = region;
        this.bitmap = new Bitmap(region, region.name);
    }

    /**
     * The frames of the animation at path (backslashes are read as slashes).
     */
    public static SpriteFrame[] loadFrames(String path) throws IOException {
        path = path.replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        FileHandle file = Gdx.files.internal(path + ".atlas");
        if (!file.exists()) {
            throw new IOException("frames not found: " + file.path());
        }
        TextureAtlas atlas = new TextureAtlas(file);
        SpriteFrame[] frames = new SpriteFrame[atlas.getRegions().size];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new SpriteFrame(atlas, atlas.getRegions().get(i));
        }
        return frames;
    }

    public static SpriteFrame[] load(String path) throws IOException {
        return loadFrames(path);
    }

    /**
     * Frees the atlases of the frames; null is allowed.
     */
    public static void disposeFrames(SpriteFrame[] frames) {
        if (frames == null) {
            return;
        }
        for (SpriteFrame frame : frames) {
            if (frame != null) {
                frame.bitmap.dispose();
                frame.atlas.dispose();
            }
        }
    }
}
