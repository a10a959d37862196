package com.taltavik.platform;

import c.b.a.g_2;
import c.b.a.r.a_2;
import c.b.a.s.k;
import c.b.a.s.l;
import c.b.a.s.m;
import c.b.a.s.s.c_2;
import c.b.a.s.s.h_2;
import c.b.a.w.x;

/**
 * Regions are keyed by file path, and a path is packed only if the atlas has no region for it yet.
 */
public class PixmapAtlas {
    public c_2 packer;
    public h_2 textureAtlas;

    public String name;

    public PixmapAtlas(String name, int width, int height, int paddingBetweenSprites, boolean isTwoDimensional, boolean fast){
        this.name = name;

        packer = new c_2(width, height, k.c_2.RGBA8888, paddingBetweenSprites, isTwoDimensional, fast ? new c_2.d_2() : new c_2.a_2());
        textureAtlas = new h_2();
    }

    public h_2.b_2 getRegion(String filepath){
        // A repeated call returns the existing region without packing again.
        h_2.b_2 cai = textureAtlas.a(filepath);
        if(cai == null){
            this.packer.a(filepath, new k(g_2.e.a(filepath)));
            // The atlas is updated after every single add. Filtering follows Bitmap.useMipMaps:
            // mipmapped when set, linear otherwise.
            if(Bitmap.useMipMaps)
                this.packer.a(this.textureAtlas, m.a_2.MipMapLinearNearest, m.a_2.MipMapLinearNearest, true);
            else
                this.packer.a(this.textureAtlas, m.a_2.Linear, m.a_2.Linear, false);
            cai = textureAtlas.a(filepath);
        }
        return cai;
    }
    /**
     * Same packing rule as getRegion, without returning the region.
     */
    public void loadRegion(String filepath){
        h_2.b_2 cai = textureAtlas.a(filepath);
        if(cai == null){
            this.packer.a(filepath, new k(g_2.e.a(filepath)));
            if(Bitmap.useMipMaps)
                this.packer.a(this.textureAtlas, m.a_2.MipMapLinearNearest, m.a_2.MipMapLinearNearest, true);
            else
                this.packer.a(this.textureAtlas, m.a_2.Linear, m.a_2.Linear, false);
        }
    }

    /**
     * Writes pages in atlas order as prefix + index + ".png", e.g. "out/page" gives
     * "out/page0.png", "out/page1.png".
     */
    public void savePages(String prefix){
        x.a_2 iterator = this.textureAtlas.j().iterator();

        int i = 0;
        while(iterator.a){
            a_2 handle = new a_2(prefix + i + ".png");
            m texture = (m) iterator.next();

            if(!texture.n().c()){
                texture.n().b();
            }
            l.a(handle, texture.n().d());
            i++;
        }
    }

    public void dispose(){
        this.textureAtlas.dispose();
        // Both fields are nulled, so every method except getName needs a new instance afterwards.
        this.packer.dispose();

        this.textureAtlas = null;
        this.packer = null;
    }

    /**
     * Does nothing when the path already has a region.
     */
    public void addRegion(String filepath, k pixmap){
        if(textureAtlas.a(filepath) == null){
            this.packer.a(filepath, pixmap);

            if(Bitmap.useMipMaps)
                this.packer.a(this.textureAtlas, m.a_2.MipMapLinearNearest, m.a_2.MipMapLinearNearest, true);
            else
                this.packer.a(this.textureAtlas, m.a_2.Linear, m.a_2.Linear, false);
        }
    }

    public String getName() {
        return name;
    }

    public void addSources(c.b.a.w.a_2<k> list){
        // Unlike the single-path methods, this does not update textureAtlas.
        this.packer.a(list);
    }
}
