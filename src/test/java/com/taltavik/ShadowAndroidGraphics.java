package com.taltavik;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's answer that it has OpenGL ES 2.0. libGDX asks EGL through javax.microedition
 * classes, which Robolectric always leaves to the JVM (where EGL's native code is missing), so the
 * question cannot reach a device stand-in. With the answer, libGDX makes its GL view; no surface is
 * ever made for that view, so the game itself is not created here.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
