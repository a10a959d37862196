package com.taltavik.platform;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AtlasPacker$4 implements Runnable {
    public AtlasPacker packerRef;
    public TextureAtlas texture;

    @Override // java.lang.Runnable
    public void run() {
        // Hands the stored texture to this packer's atlas, with Linear for both filter arguments.
        AtlasPacker.getAtlas(this.packerRef).updateTextureAtlas(this.texture, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        boolean unused = AtlasPacker.passThrough(true);
    }
}
