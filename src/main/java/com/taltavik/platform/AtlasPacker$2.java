package com.taltavik.platform;

import c.b.a.s.m;

public class AtlasPacker$2 implements Runnable {
    public AtlasPacker packer;

    /**
     * Calls the atlas with Linear for both filter arguments and stores the result as the shared
     * pending texture.
     */
    @Override // java.lang.Runnable
    public void run() {
        AtlasPacker.setPendingTexture(AtlasPacker.getAtlas(this.packer).a(m.a_2.Linear, m.a_2.Linear, false));
        boolean unused = AtlasPacker.passThrough(true);
    }
}
