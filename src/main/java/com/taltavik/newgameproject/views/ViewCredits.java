/*
 * Rolls a credits image, scaled up, upward over a full-screen background and leaves for the
 * previous view when asked. Each update moves creditsY up by SCROLL_SPEED. Once the scaled image
 * is wholly above the top, creditsY wraps back to the bottom edge. paintGUI draws the image
 * centred across the screen at creditsY. The back button and the back key only set exitRequested,
 * and the switch happens on the next update.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.platform.Bitmap;

/**
 * Credits (view 502): the credits picture rolls up over the background, starting again below
 * the screen once it has left the top. Back returns to the view the player came from.
 */
public class ViewCredits extends GameView {
    /**
     * Pixels the credits move up per update.
     */
    public static final float SCROLL_SPEED = 1.5f;
    /**
     * Factor applied to the credits image's width and height, both when drawing and in the wrap
     * test.
     */
    public static final float CREDITS_SCALE = 3;

    public Bitmap background;
    public Bitmap credits;
    public GUIObject backButton;
    public float creditsY;
    public boolean exitRequested;

    public ViewCredits() {
        viewId = 502;
        background = new Bitmap("Images/GUI/background.png");
        credits = new Bitmap("Images/GUI/viewLevelSelect/CREDITS.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        // Starts with the image's top edge on the bottom of the screen, so the first pass scrolls
        // in from off-screen.
        creditsY = GameManager.screenHeight;
    }

    @Override
    public void update() {
        if (exitRequested) {
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            // -1 means the stack holds no previous view; view 508 is used then.
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
            // Skips the scroll on the frame that leaves.
            return;
        }
        creditsY -= SCROLL_SPEED;
        // Wraps only when the bottom edge is above the top. For example, a 400 px image scales to
        // 1200, so it wraps below -1200; on a 1080 px screen a pass takes (1080 + 1200) / 1.5 =
        // 1520 updates.
        if (creditsY < -credits.getHeight() * CREDITS_SCALE) {
            creditsY = GameManager.screenHeight;
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        float width = credits.getWidth() * CREDITS_SCALE;
        // Centred horizontally: on a 1920 px screen a 300 px image scales to 900 and is drawn at x
        // = 510.
        Bitmap.draw(sb, credits, (GameManager.screenWidth - width) / 2, creditsY, 0, 0, 0, width, credits.getHeight() * CREDITS_SCALE);
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
        }
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void releaseResources() {
        // The null checks and the nulling below make a second call, as through deallocate, do
        // nothing.
        if (background != null) background.dispose();
        if (credits != null) credits.dispose();
        if (backButton != null) backButton.release();
        background = null;
        credits = null;
        backButton = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
