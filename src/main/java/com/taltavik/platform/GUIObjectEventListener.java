package com.taltavik.platform;

import com.taltavik.gamemanager.GUIObject;

/**
 * Receives the presses and releases of a GUIObject.
 */
public interface GUIObjectEventListener {

    boolean onGUIObjectPressed(GUIObject guiObject);

    boolean onGUIObjectReleased(GUIObject guiObject);
}
