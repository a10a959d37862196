/*
 * Wraps a per-instance PixmapPacker with static slots for a shared Pixmap, a shared TextureAtlas
 * and a pending TextureAtlas. loadPage adds ".png" when needed, skips assets the bundle manager
 * reports as unavailable and replaces sharedPixmap, disposing the old one only after the new one
 * is built. GenerateAtlasTask builds an atlas from a packer and stores it as pendingTexture, and
 * UpdateAtlasTask refreshes a given atlas from a packer. dispose drops the pending atlas reference
 * without disposing it, while releaseShared disposes all three static objects.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.taltavik.newgameproject.AssetsBundleManager;
import com.badlogic.gdx.graphics.Texture;

public class AtlasPacker {

    public PixmapPacker atlas;
    public static Pixmap sharedPixmap;
    public static TextureAtlas sharedTexture;
    public static TextureAtlas pendingTexture;

    /**
     * Returns its argument unchanged; the tasks call it with true and ignore the result.
     */
    public static boolean passThrough(boolean value) {
        return value;
    }

    public static void loadInto(AtlasPacker packer, String imagePath, float scale) {
        packer.loadPage(imagePath, scale);
    }

    public void dispose() {
        if (atlas != null) atlas.dispose();
        // The pending atlas is only dereferenced here; releaseShared is the path that disposes it.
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
        // A path already ending in ".png" is used as given; any other path, such as "atlas",
        // becomes "atlas.png".
        if (!atlasPath.endsWith(".png")) atlasPath += ".png";
        if (AssetsBundleManager.isUnavailable(atlasPath)) return;

        Pixmap previous = sharedPixmap;
        // The new pixmap is created before the old one is disposed, so a failed load leaves the
        // old pixmap disposed of only if creation succeeded.
        sharedPixmap = new Pixmap(AssetsBundleManager.getFileHandle(atlasPath));
        if (previous != null) previous.dispose();
    }

    public static class GenerateAtlasTask implements Runnable {
        public AtlasPacker packer;

        @Override // java.lang.Runnable
        public void run() {
            // Uses linear filtering for min and mag without mipmaps; the new atlas replaces
            // pendingTexture without disposing the previous one.
            AtlasPacker.setPendingTexture(AtlasPacker.getAtlas(this.packer).generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false));
            AtlasPacker.passThrough(true);
        }
    }

    public static class UpdateAtlasTask implements Runnable {
        public AtlasPacker packerRef;
        public TextureAtlas texture;

        @Override // java.lang.Runnable
        public void run() {
            // Refreshes an existing atlas in place from the packer's current pages, using the same
            // filters.
            AtlasPacker.getAtlas(this.packerRef).updateTextureAtlas(this.texture, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
            AtlasPacker.passThrough(true);
        }
    }
}
