/*
 * Shows a splash background and a "Thank You for Playing" line for three seconds and then moves on
 * to gameplay. The constructor loads the bitmap and font, records the start time and silences all
 * sounds. Once three seconds have passed, update resets the player profile to "P1" with last
 * unlocked level 0 and initializes the managers, both only once. It then starts music and the last
 * unlocked level, makes a new ViewGameplay the current view and deallocates this view.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.riextensions.ui.dialogbox.implementations.AndroidProgressDialogBox;

import java.io.IOException;

public class ViewThankYou extends GameView implements AnimationEventListener, AndroidProgressDialogBox.AndroidProgessListener {

    /**
     * Tint alpha for the background, where 255 is fully opaque; nothing in this class changes it.
     */
    public int alpha = 255;
    /**
     * Guards the one-time profile reset and manager initialization in update.
     */
    public boolean progressSaved;
    public GameView nextView;
    /**
     * When true, paintGUI draws nothing and update builds no gameplay view, so currentView becomes
     * whatever nextView already holds.
     */
    public boolean skipped;
    /**
     * Re-entry guard so a nested call to releaseResources returns at once.
     */
    public boolean disposing = false;
    /**
     * Start of the three-second display window checked in update.
     */
    public long startTime;
    public com.taltavik.gamemanager.GameFont font;
    public com.taltavik.platform.Bitmap background;

    public ViewThankYou() {
        super("ViewThankYou");
        int enterKey = PlatformService.getAnimationId("enter");
        int idleKey = PlatformService.getAnimationId("idle");
        PlatformService.initView();
        viewId = 516;

        background = new com.taltavik.platform.Bitmap("Images/GUI/splashScreen.png");

        startTime = PlatformService.currentTimeMillis();
        // Any sound still playing from the previous view is cut before the splash shows.
        SoundManager.stopAll();

        progressSaved = false;

        // If the font fails to load, the stack trace is printed and font stays null.
        try {
            font = new GameFont("fonts/hud/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        if (skipped)
            return;

        // Centers the background and shifts it by GameGDX.offsetY; for example, a 1280-wide screen
        // and an 800-wide image give x = 640 - 400 = 240.
        com.taltavik.platform.Bitmap.drawBitmapTinted(spriteBatch, background, GameManager.screenWidth / 2 - background.getWidth() / 2, GameManager.screenHeight / 2 - background.getHeight() / 2 + GameGDX.offsetY, 255, 255, 255, alpha);
        // The string is drawn at scale 1.5 and at 65% of screen height; with a measured width of
        // 300 on a 1280-wide screen, x = 640 - 300 / 1.5 = 440.
        font.drawString(spriteBatch, "Thank You for Playing !!!", GameManager.screenWidth * 0.5f - font.getStringWidth("Thank You for Playing !!!") / 1.5f, GameManager.screenHeight * 0.65f, 1.5f);

    }


    @Override
    public void releaseResources() {
        if (disposing)
            return;
        disposing = true;
        if (background != null)
            background.dispose();
        background = null;
        disposing = false;
        if (font != null) {
            font.dispose();
        }
        font = null;

    }

    @Override
    public void deallocate() {
        // Frees the bitmap and font before clearing statics; clearStatics has no body here.
        releaseResources();
        clearStatics();
    }

    @Override
    public void update() {

        // The elapsed-time check runs on every update after three seconds, so the work below
        // relies on the view swap and deallocate ending this view.
        if (PlatformService.currentTimeMillis() - startTime > 3000) {

            if (!progressSaved) {
                // The player id is set before the level is saved and the managers are initialized,
                // so both act on profile "P1".
                PlayerProfile.setPlayerId("P1");
                LevelInfo.saveLastUnlockedLevel(0);

                Game.initManagers();

                progressSaved = true;
            }

            // Music and the level start only when the view was not skipped; the level id read back
            // here is the one just saved as 0.
            if (!skipped) {
                SoundManager.stopAll();
                MusicManager.playMusic(1);
                if (LevelInfo.getLastUnlockedLevel() >= 29) {
                    LevelInfo.startLevelById(LevelInfo.getLastUnlockedLevel());
                    nextView = new ViewGameplay();
                } else {
                    LevelInfo.startLevelById(LevelInfo.getLastUnlockedLevel());
                    nextView = new ViewGameplay();
                }
            }
            // Control passes to nextView before this view frees its bitmap and font.
            GameManager.currentView = nextView;
            deallocate();
        }

    }

    public static void clearStatics() {

    }

    @Override
    public void onAnimationComplete(int eventCode) {

    }

    @Override
    public void onAnimationSpineEvent(int type, float eventFloat, String eventString) {

    }

    @Override
    public void scrolled(int amountX, int amountY) {

    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {

    }

    @Override
    public void onDialogResult(int type, int count, String[] params) {

    }

    @Override
    public void onMessageReceived(int type, String name) {

    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float alpha) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void debugPaint(ModelBatch event) {

    }

    @Override
    public void onProgressUpdate(String title, String message, String progress) {

    }

    @Override
    public void keyPressed(int x, int y) {

    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

    }

    @Override
    public void keyReleased(int x, int y) {

    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {

    }

    @Override
    public void pointerMoved(int x, int y) {

    }

    @Override
    public void onBackKey() {
    }
}
