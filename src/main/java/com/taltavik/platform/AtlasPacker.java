package com.taltavik.platform;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.taltavik.newgameproject.AssetsBundleManager;

/**
 * Each instance holds its own atlas, but the pixmap and textures are static and shared by all
 * instances.
 */
public class AtlasPacker {

    public PixmapPacker atlas;
    public static Pixmap sharedPixmap;
    public static TextureAtlas sharedTexture;
    public static TextureAtlas pendingTexture;

    public static boolean passThrough(boolean value) {
        return value;
    }

    public static void loadInto(AtlasPacker packer, String imagePath, float scale) {
        packer.loadPage(imagePath, scale);
    }

    /**
     * Disposes the shared pixmap too, which affects every packer. The pending texture is only
     * dropped here, not disposed.
     */
    public void dispose() {
        if (atlas != null) atlas.dispose();
        pendingTexture = null;
        if (sharedPixmap != null) sharedPixmap.dispose();
        sharedPixmap = null;
    }

    public static TextureAtlas setPendingTexture(TextureAtlas texture) {
        pendingTexture = texture;
        return texture;
    }

    public static PixmapPacker getAtlas(AtlasPacker packer) {
        return packer.atlas;
    }

    public static void releaseShared() {
        if (sharedPixmap != null) sharedPixmap.dispose();
        sharedPixmap = null;
        if (sharedTexture != null) sharedTexture.dispose();
        sharedTexture = null;
        if (pendingTexture != null) pendingTexture.dispose();
        pendingTexture = null;
    }

    public final void loadPage(String atlasPath, float scaleFactor) {
        // Adds ".png" when it is missing, so "atlas/page" becomes "atlas/page.png". If the asset
        // is unavailable, it returns before replacing sharedPixmap.
        if (!atlasPath.endsWith(".png")) atlasPath += ".png";
        if (AssetsBundleManager.isUnavailable(atlasPath)) return;

        Pixmap previous = sharedPixmap;
        sharedPixmap = new Pixmap(AssetsBundleManager.getFileHandle(atlasPath));
        if (previous != null) previous.dispose();
    }
}
