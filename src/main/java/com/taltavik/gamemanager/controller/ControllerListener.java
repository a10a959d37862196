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

    /**
     * The stick's direction in degrees, -999 for none.
     */
    public void setAngle(float angle);

    public void setDirectionStrength(int x, int y);

    /**
     * Whether the stick may give the four diagonal directions too.
     */
    public boolean allowsDiagonals();
}
