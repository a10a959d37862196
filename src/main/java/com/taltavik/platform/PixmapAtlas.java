/*
 * Packs images into RGBA8888 pages with a PixmapPacker and exposes them as regions of a
 * TextureAtlas keyed by file path. Regions are loaded on first request from internal files or
 * taken from supplied pixmaps, and the atlas textures are rebuilt after each pack. Pages can be
 * written out as PNG files, and dispose frees both the atlas and the packer.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectSet;

public class PixmapAtlas {
    public PixmapPacker packer;
    public TextureAtlas textureAtlas;

    public String name;

    public PixmapAtlas(String name, int width, int height, int paddingBetweenSprites, boolean isTwoDimensional, boolean fast){
        this.name = name;

        // The fast flag selects the skyline packing strategy; otherwise the guillotine strategy is
        // used.
        packer = new PixmapPacker(width, height, Pixmap.Format.RGBA8888, paddingBetweenSprites, isTwoDimensional, fast ? new PixmapPacker.SkylineStrategy() : new PixmapPacker.GuillotineStrategy());
        textureAtlas = new TextureAtlas();
    }

    /**
     * Returns the region named by filepath, loading and packing the file first if the atlas does
     * not yet have it.
     */
    public TextureAtlas.AtlasRegion getRegion(String filepath){
        TextureAtlas.AtlasRegion cai = textureAtlas.findRegion(filepath);
        if(cai == null){
            Pixmap pixmap = new Pixmap(Gdx.files.internal(filepath));
            this.packer.pack(filepath, pixmap);
            // The packer copies the pixels into its page, so the source pixmap can be freed at
            // once.
            pixmap.dispose();
            // With mipmaps on, the atlas textures get mipmap filtering and mipmap generation;
            // otherwise plain linear filtering.
            if(Bitmap.useMipMaps)
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest, true);
            else
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
            cai = textureAtlas.findRegion(filepath);
        }
        return cai;
    }
    /**
     * Same loading as getRegion, used to add a region ahead of time without returning it.
     */
    public void loadRegion(String filepath){
        TextureAtlas.AtlasRegion cai = textureAtlas.findRegion(filepath);
        if(cai == null){
            Pixmap pixmap = new Pixmap(Gdx.files.internal(filepath));
            this.packer.pack(filepath, pixmap);
            pixmap.dispose();
            if(Bitmap.useMipMaps)
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest, true);
            else
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        }
    }

    /**
     * Writes each atlas texture to prefix followed by an index and ".png", numbered in the set's
     * iteration order.
     */
    public void savePages(String prefix){
        ObjectSet.ObjectSetIterator iterator = this.textureAtlas.getTextures().iterator();

        int i = 0;
        while(iterator.hasNext){
            FileHandle handle = new FileHandle(prefix + i + ".png");
            Texture texture = (Texture) iterator.next();

            // Texture data has to be prepared before consumePixmap can hand out its pixels.
            if(!texture.getTextureData().isPrepared()){
                texture.getTextureData().prepare();
            }
            PixmapIO.writePNG(handle, texture.getTextureData().consumePixmap());
            i++;
        }
    }

    /**
     * Both fields are set to null, so this object cannot pack or look up regions afterwards.
     */
    public void dispose(){
        this.textureAtlas.dispose();
        this.packer.dispose();

        this.textureAtlas = null;
        this.packer = null;
    }

    /**
     * Packs a pixmap the caller supplies under filepath unless that name exists; the pixmap is not
     * disposed here, so the caller still owns it.
     */
    public void addRegion(String filepath, Pixmap pixmap){
        if(textureAtlas.findRegion(filepath) == null){
            this.packer.pack(filepath, pixmap);

            if(Bitmap.useMipMaps)
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest, true);
            else
                this.packer.updateTextureAtlas(this.textureAtlas, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Reorders the list in place using the packer's strategy, ready for packing in that order.
     */
    public void addSources(com.badlogic.gdx.utils.Array<Pixmap> list){
        this.packer.sort(list);
    }
}
