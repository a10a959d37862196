/*
 * Fades the finished prologue to black and moves on to the first level. onEnter starts a Timer
 * built with 2.0f; until it fires, only the polygon map is drawn. After it fires, each update
 * raises a black overlay's alpha by 2. At 255 the screen makes the old current level available,
 * selects level 1, saves it as the last unlocked, records prologuePlayed in memory and in Storage,
 * clears the checkpoint and switches to view 506.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;

public class ScreenFadeOut extends Screen {
    public int alpha;
    public boolean disposed = false;
    /**
     * Set once the timer fires; only after that are the overlay drawn and its alpha raised.
     */
    public boolean fadeComplete;
    public ViewGameplay gameplay;
    public Timer fadeTimer;

    public ScreenFadeOut(int i, GameView gameView) {
        super(i, gameView);
        this.gameplay = (ViewGameplay) gameView;
    }

    /**
     * The map stays painted underneath during both the wait and the fade.
     */
    public void paintBackground(PolygonSpriteBatch spriteBatch) {
        PolygonMap.getInstance().paint(spriteBatch);
    }

    public void paint(PolygonSpriteBatch spriteBatch) {
        if (this.fadeComplete) {
            Bitmap.fillRect(spriteBatch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, this.alpha);
        }
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * disposed blocks nested calls while the release runs, and it is reset afterwards so later
     * calls run again.
     */
    public void releaseResources() {
        if (!this.disposed) {
            this.disposed = true;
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
            super.releaseResources();
            this.disposed = false;
        }
    }

    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }

    public void onEnter() {
        // Resetting on every entry lets the wait and the fade run again.
        this.fadeTimer = null;
        this.fadeComplete = false;
        this.fadeTimer = new Timer(2.0f);
        this.fadeTimer.start();
    }

    public void update() {
        updateFade();
    }

    /**
     * The overlay goes 0, 2, …, 254 and then 256, which is clamped to 255; that is 128 updates,
     * and the next update performs the hand-off.
     */
    public final void updateFade() {
        if (this.fadeTimer.update()) {
            this.fadeTimer.stop();
            this.fadeComplete = true;
            this.alpha = 0;
        } else if (this.fadeComplete) {
            int i = this.alpha;
            if (i == 255) {
                // Order matters: the level being left is marked available before the current level
                // is replaced, and the saved id is the id of the new current level.
                LevelInfo.getCurrentLevel().setAvailable(true);
                LevelInfo.setCurrentLevel(LevelInfo.getLevelById(1));
                LevelInfo.saveLastUnlockedLevel(LevelInfo.getCurrentLevel().getId());
                PlayerProfile.prologuePlayed = true;
                // Saved under the key "prologuePlayed" as the string "true", next to the in-memory
                // flag.
                Storage.save("prologuePlayed", "true");
                // The prologue's checkpoint is not carried into the next level.
                ViewGameplay.checkpointInfo = null;
                Game.switchView(506);
                return;
            }
            // Returning after the switch keeps this screen from raising alpha again on that frame.
            this.alpha = i + 2;
            if (this.alpha > 255) {
                this.alpha = 255;
            }
        }
    }

    public void onMessage(String message) {
    }

    public void onAnimationComplete(int animationId) {
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void pointerPressed(int pointerId, int x, int y) {
    }

    public void pointerReleased(int pointerId, int x, int y) {
    }

    public void onExit() {
    }

    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    public void keyReleased(int keyCode) {
    }

    public void initialize() {
    }

    public void onPause() {
    }
}
