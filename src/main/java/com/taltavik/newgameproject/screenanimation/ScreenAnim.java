package com.taltavik.newgameproject.screenanimation;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * A full-screen transition that covers the screen and uncovers it again. Its state goes
 * CLOSING (0) -> CLOSED (1) by itself; the owner then sets OPENING (2), which goes on to OPENED (3).
 */
public abstract class ScreenAnim {
    public static final int CLOSING = 0;
    public static final int CLOSED = 1;
    public static final int OPENING = 2;
    public static final int OPENED = 3;

    public int state = CLOSING;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * One frame of the transition.
     */
    public abstract void update();

    /**
     * Draws the transition over the whole screen.
     */
    public abstract void paint(PolygonSpriteBatch batch);

    public abstract void release();
}
