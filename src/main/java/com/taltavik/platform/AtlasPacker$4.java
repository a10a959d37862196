package com.taltavik.platform;

import c.b.a.s.m;
import c.b.a.s.s.h_2;

public class AtlasPacker$4 implements Runnable {
    public AtlasPacker packerRef;
    public h_2 texture;

    @Override // java.lang.Runnable
    public void run() {
        // Hands the stored texture to this packer's atlas, with Linear for both filter arguments.
        AtlasPacker.getAtlas(this.packerRef).a(this.texture, m.a_2.Linear, m.a_2.Linear, false);
        boolean unused = AtlasPacker.passThrough(true);
    }
}
