/*
 * Holds the help-prompt state as static fields and methods shared across the game: four prompt
 * bitmaps, enabled and paused flags, and one flag per taught control that the on*Pressed hooks
 * set. Both release and deallocate call setPromptState(false), then dispose each non-null bitmap
 * and null its field. Because the fields are nulled, either method can run again, or after the
 * other, without disposing a bitmap twice. refreshHelpPrompts reruns prompt setup in a fixed
 * order.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

public class HUDHelpPrompts {

    public static Bitmap helpPromptBitmap1;
    public static Bitmap helpPromptBitmap2;
    public static Bitmap helpPromptBitmap3;
    public static Bitmap helpPromptBitmap4;
    public static boolean helpPromptEnabled;
    public static boolean helpPromptPaused;
    /**
     * The controls the prompts teach that the player has used: a prompt has served once its
     * control was pressed.
     */
    public static boolean joystickUsed, shootUsed, jumpUsed;

    public static void onJoystickPressed() {
        joystickUsed = true;
    }

    public static void onShootPressed() {
        shootUsed = true;
    }

    public static void onJumpPressed() {
        jumpUsed = true;
    }

    public static void release() {
        setPromptState(false);
        if (helpPromptBitmap1 != null) {
            helpPromptBitmap1.dispose();
        }
        helpPromptBitmap1 = null;
        if (helpPromptBitmap2 != null) {
            helpPromptBitmap2.dispose();
        }
        helpPromptBitmap2 = null;
        if (helpPromptBitmap3 != null) {
            helpPromptBitmap3.dispose();
        }
        helpPromptBitmap3 = null;
        if (helpPromptBitmap4 != null) {
            helpPromptBitmap4.dispose();
        }
        helpPromptBitmap4 = null;
    }

    public static void setPromptState(boolean s) {

    }

    public static void pauseHelpPrompt() {
        helpPromptPaused = true;
    }

    /**
     * The order is reset, then setPromptState(true), then initPrompts, so the prompt state is on
     * before initPrompts runs.
     */
    public static void refreshHelpPrompts() {
        resetPrompts();
        setPromptState(true);
        initPrompts();
    }

    /**
     * Clears the enabled flag and leaves the bitmaps and the used flags as they are.
     */
    public static void disableHelpPrompt() {
        helpPromptEnabled = false;
    }

    public static void drawPrompt(PolygonSpriteBatch spriteBatch, Point point) {

    }

    public static void resetPrompts() {

    }

    public static void drawPromptOverlay(PolygonSpriteBatch spriteBatch, Point point) {

    }

    public static void updatePrompts() {

    }

    public static void initPrompts() {

    }

    /**
     * Has the same effect as release, except that here all four bitmaps are disposed before any
     * field is nulled.
     */
    public static void deallocate() {
        setPromptState(false);
        if (helpPromptBitmap1 != null) {
            helpPromptBitmap1.dispose();
        }
        if (helpPromptBitmap2 != null) {
            helpPromptBitmap2.dispose();
        }
        if (helpPromptBitmap3 != null) {
            helpPromptBitmap3.dispose();
        }
        if (helpPromptBitmap4 != null) {
            helpPromptBitmap4.dispose();
        }
        helpPromptBitmap1 = null;
        helpPromptBitmap2 = null;
        helpPromptBitmap3 = null;
        helpPromptBitmap4 = null;
    }
}
