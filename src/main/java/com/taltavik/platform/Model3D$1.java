package com.taltavik.platform;

import c.b.a.f_2;
import c.b.a.g_2;

public class Model3D$1 implements Runnable {
    public c.b.a.s.t.l.a_2 modelAsset;
    public String fileName;
    public Model3D owner;

    @Override
    public void run() {
        // modelInstance is assigned before loaded is set, so loaded being true implies an instance
        // is present.
        owner.modelInstance = this.modelAsset.a(g_2.e.a(fileName, f_2.a_2.Internal));
        owner.loaded = true;
    }
}
