package com.taltavik.gamemanager.controller;

import com.taltavik.platform.inputmapping.AG2Action;

/**
 * Callbacks a controller fires. KeyboardController sends onRelease when it is released.
 */
public interface ControllerListener {

    public void onStickMoved(float mx, float my);

    public void onActionStart(AG2Action action);

    public void onTriggerPressure(float pressure);

    public void onActionEnd(AG2Action action);

    public boolean isActive();

    public void onRelease();
}
