package com.taltavik.newgameproject.screenanimation;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.Bitmap;

/**
 * Two door images, each half the screen wide, that slide in from the sides until they meet in
 * the middle (CLOSED), then slide back out (OPENED). A full move takes DOOR_FRAMES frames, a
 * little more than the 1.2 s a dead player waits to respawn, so the respawn happens behind them.
 */
public class ScreenAnimImageDoor extends ScreenAnim {
    public static final String LEFT_DOOR_PATH = "Images/GUI/ScreenAnim/doorLeft.png";
    public static final String RIGHT_DOOR_PATH = "Images/GUI/ScreenAnim/doorRight.png";
    public static final int DOOR_FRAMES = 75;

    public Bitmap leftDoor;
    public Bitmap rightDoor;
    /** 0 = doors fully out of the screen, 1 = doors closed. */
    public float closedAmount;

    public ScreenAnimImageDoor() {
        leftDoor = new Bitmap(LEFT_DOOR_PATH);
        rightDoor = new Bitmap(RIGHT_DOOR_PATH);
    }

    /**
     * CLOSING starts with the doors open, OPENING with the doors closed.
     */
    @Override
    public void setState(int state) {
        super.setState(state);
        if (state == CLOSING) {
            closedAmount = 0;
        } else if (state == OPENING) {
            closedAmount = 1;
        }
    }

    @Override
    public void update() {
        if (state == CLOSING) {
            closedAmount += 1.0f / DOOR_FRAMES;
            if (closedAmount >= 1) {
                closedAmount = 1;
                state = CLOSED;
            }
        } else if (state == OPENING) {
            closedAmount -= 1.0f / DOOR_FRAMES;
            if (closedAmount <= 0) {
                closedAmount = 0;
                state = OPENED;
            }
        }
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        if (state == OPENED) {
            return;
        }
        float doorWidth = GameManager.screenWidth / 2f;
        float doorHeight = GameManager.screenHeight;
        float offset = (1 - closedAmount) * doorWidth;
        Bitmap.draw(batch, leftDoor, -offset, 0, 0, 0, 0, doorWidth, doorHeight);
        Bitmap.draw(batch, rightDoor, doorWidth + offset, 0, 0, 0, 0, doorWidth, doorHeight);
    }

    @Override
    public void release() {
        if (leftDoor != null) {
            leftDoor.dispose();
        }
        leftDoor = null;
        if (rightDoor != null) {
            rightDoor.dispose();
        }
        rightDoor = null;
    }
}
