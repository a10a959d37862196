/*
 * Abstract base for an input source that turns keys and touches into listener calls. Each instance
 * owns a TapToHoldConverter bound to SHOOT, and update runs that converter's timer check before
 * the subclass's updateState, so a latched shot can end before new state is read.
 */
package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.inputmapping.AG2Action;

public abstract class Controller {

    public ControllerListener listener;
    public TapToHoldConverter tapToHold = new TapToHoldConverter(this, AG2Action.SHOOT);
    /**
     * The value 1 marks a keyboard controller, and ControllerManager compares against it when
     * deciding whether to swap controllers.
     */
    public int controllerType;

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public  abstract void updateState();

    public  abstract  void render(PolygonSpriteBatch spriteBatch);

    public abstract void deallocate();

    public static void setup() {

    }
    public abstract void release();

    public final void update() {
        tapToHold.onTimerFired();
        updateState();
    }

    public abstract void keyPressed(int keyCode);
    public abstract void touchReleased(int x, int y,int pointer);
    public abstract void touchDragged(int x, int y,int pointer);
    public abstract void touchPressed(int x, int y,int pointer);
    public void onPointerMove(int x, int y){

    }
    public abstract void keyReleased(int keyCode);

    public void setPaused(boolean b) {

    }


}
