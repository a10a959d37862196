/*
 * Shows the prologue's story text over a black overlay and then fades into gameplay. onEnter sets
 * Game.timeScale to 0, makes the overlay opaque and starts a Timer built with 9.0f; while that
 * timer runs, each update raises the text alpha by 3. Once the timer's update reports true,
 * fadingOut lowers the overlay and the text together by 2 per update. At alpha 0 the screen
 * deallocates ControllerManager and calls ViewGameplay.showLoadingScreen; onExit puts timeScale
 * back to 1.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

import java.io.IOException;

public class ScreenFadeIn extends Screen {

    public boolean disposed = false;
    /**
     * Alpha of the black overlay: 255 on entry, lowered to 0 during the fade-out.
     */
    public int fadeAlpha;
    public Timer fadeTimer;
    public boolean fadingOut;
    public GameFont font;
    /**
     * One alpha shared by every story line; it climbs while the timer runs and then tracks
     * fadeAlpha down.
     */
    public int textAlpha;
    public ViewGameplay gameplay;
    public String[] storyLines;

    public ScreenFadeIn(int i, GameView gameView) {
        super(i, gameView);
        // The owning view has to be a ViewGameplay, or this cast throws ClassCastException.
        this.gameplay = (ViewGameplay) gameView;
        this.storyLines = new String[]{"July 30 2701", "Earth is under attack & humanity is at the edge of extinction.", "A soldier named Max rises out of nowhere to be the last hope of saving the World."};
        // On IOException only the stack trace is printed and font stays null.
        try {
            this.font = new GameFont("fonts/prologueFont/font");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void paint(PolygonSpriteBatch spriteBatch) {
        // The overlay is filled before the text so the story lines are drawn on top of it.
        Bitmap.fillRect(spriteBatch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, this.fadeAlpha);
        drawStory(spriteBatch);
    }

    /**
     * Each line is centred on the screen's midpoint, with lines spaced lineHeight + 20 apart
     * starting 40% down the screen; for height 720 and line height 40, the first line is drawn at
     * y = 288 − 20 = 268 and the second at 348 − 20 = 328.
     */
    public final void drawStory(PolygonSpriteBatch spriteBatch) {
        int i = GameManager.screenWidth / 2;
        float f = ((float) GameManager.screenHeight) * 0.4f;
        int i2 = 0;
        while (true) {
            String[] strArr = this.storyLines;
            if (i2 >= strArr.length) {
                return;
            }
            this.font.drawString(this.storyLines[i2], spriteBatch, (float) (i - (this.font.getStringWidth(strArr[i2]) / 2)), f - ((float) (this.font.getLineHeight() / 2)), 255, 255, 255, this.textAlpha, 1.0f);
            f += (float) (this.font.getLineHeight() + 20);
            i2++;
        }
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * disposed blocks nested calls while the release runs, and it is reset at the end so a later
     * call can release again.
     */
    public void releaseResources() {
        if (!this.disposed) {
            this.disposed = true;
            GameFont gameFont = this.font;
            if (gameFont != null) {
                gameFont.dispose();
            }
            this.font = null;
            ViewGameplay viewGameplay = this.gameplay;
            if (viewGameplay != null) {
                viewGameplay.releaseResources();
            }
            this.gameplay = null;
            Timer timer = this.fadeTimer;
            if (timer != null) {
                timer.dispose();
            }
            this.fadeTimer = null;
            this.storyLines = null;
            super.releaseResources();
            this.disposed = false;
        }
    }

    @Override
    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }

    public void onEnter() {
        this.fadingOut = false;
        this.fadeAlpha = 255;
        // Each entry builds a fresh timer, so the sequence replays from the start.
        this.fadeTimer = new Timer(9.0f);
        this.fadeTimer.start();
        Game.timeScale = 0.0f;
    }

    public void onExit() {
        Game.timeScale = 1.0f;
    }

    public void update() {
        updateFade();
    }

    /**
     * From 255, the fade-out steps 255, 253, …, 1 and then −1, which is clamped to 0; that takes
     * 128 updates, and the update after those leaves the screen.
     */
    public final void updateFade() {
        if (this.fadeTimer.update()) {
            this.fadeTimer.stop();
            this.fadingOut = true;
        } else if (this.fadingOut) {
            int i = this.fadeAlpha;
            if (i == 0) {
                // Returning here skips the text ramp below on the frame that leaves.
                ControllerManager.deallocate();
                ViewGameplay.showLoadingScreen();
                return;
            }
            this.fadeAlpha = i - 2;
            int i2 = this.fadeAlpha;
            if (i2 < 0) {
                this.fadeAlpha = 0;
            }
            this.textAlpha = this.fadeAlpha;
        }
        if (this.fadeTimer.isEnabled()) {
            // The text ramp only runs while the timer is enabled, and 3 per update reaches the 255
            // cap after 85 updates.
            this.textAlpha += 3;
            if (this.textAlpha > 255) {
                this.textAlpha = 255;
            }
        }
    }

    public void onMessage(String message) {
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void pointerPressed(int pointerId, int x, int y) {
    }

    public void pointerReleased(int pointerId, int x, int y) {
    }

    public void onAnimationComplete(int animationId) {
    }

    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    public void paintBackground(PolygonSpriteBatch spriteBatch) {
    }

    public void keyReleased(int keyCode) {
    }

    public void initialize() {
    }

    public void onPause() {
    }
}
