package com.taltavik.gamemanager;

import com.taltavik.debug.DebugFreeScroller;
import com.taltavik.debug.DebugScreenDisplay;

/**
 * Clears the engine's statics that belong to the view being left: the debug lines, the key
 * selector and the debug free camera.
 */
public class DeallocateStatic {

    public static void deallocateAll() {
        DebugScreenDisplay.clear();
        Selector.active = false;
        DebugFreeScroller.active = false;
    }
}
