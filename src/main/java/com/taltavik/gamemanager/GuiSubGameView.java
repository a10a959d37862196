package com.taltavik.gamemanager;

/**
 * A popup shown inside a view (GameView.subViews). It gets the pointer and controller input
 * before its view: a true answer means it used the event, and the view does not see it.
 */
public abstract class GuiSubGameView extends GameView {

    /**
     * The view showing this popup, null while it is not shown.
     */
    public GameView parentView;

    public boolean onPointerPressed(int pointerId, int x, int y) {
        return false;
    }

    public boolean onPointerReleased(int pointerId, int x, int y) {
        return false;
    }

    public boolean onControllerButtonDown(int keyCode) {
        return false;
    }

    public boolean onControllerButtonUp(int keyCode) {
        return false;
    }
}
