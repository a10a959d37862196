package com.taltavik.platform;

import c.b.a.s.t.e_2;
import c.b.a.s.t.g_2;
import c.b.a.s.t.o.a_2;
import c.b.a.t.i_2;

/**
 * loaded is set by Model3D$1 once modelInstance has been assigned.
 */
public class Model3D implements a_2.b_2 {

    public g_2 modelBatch;
    public e_2 modelInstance;
    public a_2 animationController;
    public boolean loaded;
    public boolean animating;

    static {
        new i_2();
    }

    public static void prepare() {
    }

    public void playAnimation(String animation, int loops){
        if(animation != null) {
            animationController.a(animation, loops, this);
            throw null;
        } else {
            // Only a null name reaches this branch.
            throw new IllegalArgumentException("animation not found!!!: " + animation);
        }
    }

    public boolean update() {
        // Advances by a fixed step of 1/60 s per call, whatever the real frame time.
        animationController.a(0.016666668F);
        throw null;
    }

    public void refresh() {
        if(animating) return;
        animating = true;


        animating = false;
    }

    @Override
    public void a(a_2.a_3 animation) {
    }

    @Override
    public void b(a_2.a_3 animation) {
    }
}
