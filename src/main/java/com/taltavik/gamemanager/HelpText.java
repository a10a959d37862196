/*
 * Shows a line of text over gameplay once a switch activates it, then asks to be removed when its
 * timer reports done. The text arrives through a "setText" string message and activation through
 * an "activate" float message. A "textTime" float message sets the display time and starts the
 * timer. While inactive, update and drawEntity return at once.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class HelpText extends GameObject {

    public String text;
    public boolean active, releasing;
    public Timer textTimer;

    public HelpText(EntityMapInfo mapInfo) {
        super(343, mapInfo);
        releasing = false;
        textTimer = new Timer(0.0f);
        initBounds(mapInfo);
    }

    @Override
    public void update() {
        if (!active) {
            return;
        }
        if (textTimer.update()) {
            setRemove(true);
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 aSwitch, String message, String value) {
        if (message.equalsIgnoreCase("setText")) {
            text = value;
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch g, Point cameraTopLeft) {
        if (!active) {
            return;
        }
        // The text is placed 20 units below the object's position and moved into screen space by
        // subtracting the camera's top-left.
        Bitmap.drawText(g, text, position.x - cameraTopLeft.x, position.y + 20.0f - cameraTopLeft.y, 3.0f);
    }

    @Override
    public boolean onObjectCollision(GameObject obj) {
        return false;
    }

    /**
     * The map's bounds array holds offsets from the position: entries 0 and 2 give left and right,
     * and entries 1 and 3 give top and bottom.
     */
    public final void initBounds(EntityMapInfo mapInfo) {
        left = position.x + mapInfo.bounds[0];
        right = position.x + mapInfo.bounds[2];

        top = position.y + mapInfo.bounds[1];
        bottom = position.y + mapInfo.bounds[3];
    }

    @Override
    public void releaseResources() {
        // The releasing flag makes a nested call, made while the parent's release is still
        // running, return without repeating the work.
        if (releasing) {
            return;
        }
        releasing = true;
        if (textTimer != null) {
            textTimer.dispose();
        }
        textTimer = null;
        super.releaseResources();
        releasing = false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 aSwitch, String message, float value) {
        if (message.equalsIgnoreCase("activate")) {
            // Only a value of exactly 1.0 activates the text and any other value deactivates it.
            // Each activation also queues the intro screen as the pending gameplay screen.
            active = value == 1.0f;
            if (active) {
                ViewGameplay.setPendingScreen(ViewGameplay.introScreen);
            }
        }
        if (message.equalsIgnoreCase("textTime")) {
            // The timer is created with a zero duration, so this message is the only place that
            // gives it a real duration and starts it.
            textTimer.setDuration(value);
            textTimer.start();
        }
    }

    @Override
    public void onAnimationComplete(int eventId) {

    }

    @Override
    public void onAnimationSpineEvent(int key, float eventTime, String eventName) {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }
}
