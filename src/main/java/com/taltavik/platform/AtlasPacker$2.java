package com.taltavik.platform;

import com.badlogic.gdx.graphics.Texture;

public class AtlasPacker$2 implements Runnable {
    public AtlasPacker packer;

    /**
     * Calls the atlas with Linear for both filter arguments and stores the result as the shared
     * pending texture.
     */
    @Override // java.lang.Runnable
    public void run() {
        AtlasPacker.setPendingTexture(AtlasPacker.getAtlas(this.packer).generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false));
        boolean unused = AtlasPacker.passThrough(true);
    }
}
