/*
 * Shows the splash image fading in. Once more than three seconds have passed since construction,
 * it initialises the game managers once, starts music, starts the last unlocked level and builds a
 * ViewGameplay as nextView. The following update sees gameplayReady, hands GameManager.currentView
 * to that view and deallocates the splash. When the title skeleton's enter animation completes it
 * switches to idle, and spine event 12 plays a music cue.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.riextensions.ui.dialogbox.implementations.AndroidProgressDialogBox;

public class ViewSplash extends GameView implements AnimationEventListener, AndroidProgressDialogBox.AndroidProgessListener {
    public boolean gameplayReady;   //Gameplay view instantiated and ready to switch.
    public boolean menuStarted;
    public GameView nextView;
    /**
     * Splash image alpha, reset to 0 in the constructor and raised by 3 per update, so it reaches
     * 255 after 85 updates.
     */
    public int fadeAlpha = 255;
    public float animTimer = 0f;

    public SpineSkeleton titleSkeleton;
    public Bitmap titleImage;
    public float wobbleAngle = 180;
    public boolean disposed = false;
    public int enterAnim = PlatformService.stringToId("enter");
    public int idleAnim = PlatformService.stringToId("idle");
    public Bitmap splashImage;
    /**
     * Alpha of the black fill drawn over the title skeleton while menuStarted is true; raised by 3
     * per update once gameplayReady is set.
     */
    public int fadeOutAlpha = 0;
    public int overlayAlpha = 160;
    /**
     * Construction time in milliseconds; every timing check in update measures from it.
     */
    public long startTime;
    /**
     * Lets Game.initManagers run only once.
     */
    public boolean gameInitialized;


    public ViewSplash() {

        super("ViewSplash");
        PlatformService.onSplashStarted();

        viewId = 516;
        splashImage = new Bitmap("Images/GUI/splashScreen.png");
        loadTitle();

        menuStarted = false;
        PlatformService.setCursorPosition(GameManager.screenWidth / 2, (int) (GameManager.screenHeight * 0.6f));
        startTime = PlatformService.currentTimeMillis();

        fadeAlpha = 0;
        SoundManager.loadGuiSounds();
        gameInitialized = false;

    }


    @Override
    public void onAnimationComplete(int id) {
        // When the enter animation finishes, the title skeleton switches to idle.
        if (id == enterAnim) {
            titleSkeleton.playAnimation(idleAnim, -1);
        }
    }


    @Override
    public void releaseResources() {
        // Guarded by disposed; frees the splash and title images and the title skeleton.
        if (disposed) return;
        disposed = true;

        if (splashImage != null) splashImage.dispose();
        splashImage = null;

        if (titleImage != null) titleImage.dispose();
        titleImage = null;

        if (titleSkeleton != null) {
            // The skeleton's resources are disposed with it, since loadTitle created them for this
            // skeleton alone.
            titleSkeleton.dispose();
            titleSkeleton.resources.dispose();
        }
        titleSkeleton = null;

        disposed = false;
    }

    @Override
    public void deallocate() {
        // Frees instance assets, then calls disposeStatics, which is empty in this class.
        releaseResources();
        disposeStatics();
    }

    @Override
    public void update() {
        if ( overlayAlpha >= 160) overlayAlpha--;
        if (overlayAlpha >= 160) overlayAlpha--;
        // Because gameplayReady is only set after more than 3000 ms, the elapsed-time clause
        // already holds here, so the hand-off happens on the first update after the gameplay view
        // is built. The return keeps the rest of update from running on a deallocated view.
        if (gameplayReady) {
            fadeOutAlpha += 3;
            if ((fadeOutAlpha > 255 && PlatformService.currentTimeMillis() - startTime > 8_000L) || PlatformService.currentTimeMillis() - startTime > 3_000L) {
                fadeOutAlpha = 255;
                GameManager.currentView = nextView;
                deallocate();
                return;
            }
        }

        if (fadeAlpha < 255) fadeAlpha += 3;

        wobbleAngle += 0.4f;
        animTimer += .5f;

        // Any elapsed time above 3000 ms satisfies this test, and it stays true on every later
        // update.
        if (PlatformService.currentTimeMillis() - startTime > 8_000L || PlatformService.currentTimeMillis() - startTime > 3_000L) {
            if (gameInitialized == false) {
                Game.initManagers();
                gameInitialized = true;
            }

            // menuStarted stays false in this class, so this block would run on each update past
            // three seconds; the hand-off above returns first on the update after it runs.
            if (menuStarted == false) {

                SoundManager.loadGuiSounds();
                MusicManager.playMusic(1);
                // Both branches start the last unlocked level and build a ViewGameplay.
                if (LevelInfo.getLastUnlockedLevel() >= 29) {
                    LevelInfo.startLevelById(LevelInfo.getLastUnlockedLevel());
                    nextView = new ViewGameplay();
                } else {
                    LevelInfo.startLevelById(LevelInfo.getLastUnlockedLevel());
                    nextView = new ViewGameplay();
                }


                // Setting gameplayReady here makes the next update take the hand-off path.
                gameplayReady = true;
                PlatformService.onGameplayLoaded();
            }
        }
    }

    public final void loadTitle() {
        titleImage = new Bitmap("Images/GUI/Title/TitleScreen.png");
        SkeletonResources titleResources = new SkeletonResources("Images/GUI/Title", 1.0f);
        titleSkeleton = new SpineSkeleton(this, titleResources);
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
        // Spine event 12 from the title skeleton plays music cue 1.
        if (eventInt == 12) {
            MusicManager.playMusicCue(1);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        // While menuStarted is true, the title skeleton is drawn under a black fill of
        // fadeOutAlpha. Otherwise the splash image is drawn centred, shifted by verticalOffset and
        // tinted with fadeAlpha.
        if (menuStarted) {
            SpineSkeleton.draw(sb, titleSkeleton.skeleton);
            Bitmap.fillRect(sb, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, fadeOutAlpha);
        }

        if (menuStarted == false) {
            Bitmap.drawTintedBitmap(sb, splashImage, GameManager.screenWidth / 2 - splashImage.getWidth() / 2, GameManager.screenHeight / 2 - splashImage.getHeight() / 2 + GameGDX.verticalOffset, 255, 255, 255, fadeAlpha);
        }
    }

    public static void disposeStatics() {
    }

    @Override
    public void pointerMoved(int x, int y) {
    }

    @Override
    public void pointerDragged(int id, int x, int y) {
    }

    @Override
    public void onDialogResult(int id, int buttonIndex, String[] data) {
    }

    @Override
    public void onMessageReceived(int id, String message) {
    }

    @Override
    public void paint(PolygonSpriteBatch sb, float alpha) {

    }

    @Override
    public void debugPaint(ModelBatch renderer) {

    }

    @Override
    public void onProgressUpdate(String title, String message, String progress) {
    }

    @Override
    public void keyPressed(int keyCode, int player) {

    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
    }

    @Override
    public void scrolled(int amountX, int amountY) {

    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
    }

    @Override
    public void keyReleased(int keyCode, int player) {

    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
