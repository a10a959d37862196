/*
 * Splash view that draws a centered remote image and runs a centered splash skeleton for six
 * seconds. After two seconds, checked on even frames, it runs once: if the prologue was played, it
 * shows a loading indicator, restarts music and builds a ViewMenu as nextView, then hides the
 * indicator and plays the enter animation once. At six seconds it switches to view 508. It then
 * either makes the prepared menu current or selects mode 1001, starts level 0 and switches to view
 * 500, and finally deallocates itself.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.DeallocateStatic;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.ViewMenu;
import com.taltavik.newgameproject.player.PlayerProfile;

public class FireTV_HelpView extends GameView implements AnimationEventListener {
    public Bitmap remoteImage;
    public boolean disposing = false, helpShown, menuOpened;
    public long startTime;
    /**
     * frameCount drives the skip on frame 8 and the even-frame check; enterKey holds the id of the
     * "enter" animation played at two seconds.
     */
    public int frameCount, enterKey;
    public SpineSkeleton splashSpine;
    public GUIObject helpButton;
    public GameView nextView;

    /**
     * Records each menu view built in update.
     */
    public final ArrayList<Object> childViews;

    public FireTV_HelpView() {
        enterKey = PlatformService.getAnimationId("enter");
        PlatformService.getAnimationId("idle");
        remoteImage = new Bitmap("/Images/GUI/remote1.png");
        startTime = PlatformService.currentTimeMillis();
        // The splash skeleton loads at scale 0.7 and is recentered on every update.
        SkeletonResources splashSpineSR = new SkeletonResources("Images/GUI/splashScreen", 0.7f);
        splashSpine = new SpineSkeleton(this, splashSpineSR);
        childViews = new ArrayList<>();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        Bitmap.drawBitmap(spriteBatch, remoteImage, GameManager.screenWidth / 2 - remoteImage.getWidth() / 2, GameManager.screenHeight / 2 - remoteImage.getHeight() / 2);
    }

    @Override
    public void releaseResources() {
        if (disposing) {
            return;
        }
        disposing = true;
        if (remoteImage != null) {
            remoteImage.dispose();
        }
        remoteImage = null;
        if (helpButton != null) {
            helpButton.release();
        }
        helpButton = null;
        if (nextView != null) {
            nextView.releaseResources();
        }
        // The menu reference is dropped after its resources are released.
        nextView = null;
        if (splashSpine != null) {
            splashSpine.dispose();
            splashSpine.resources.dispose();
        }
        splashSpine = null;



        disposing = false;
    }

    @Override
    public void deallocate() {
        releaseResources();
        // Unlike the title views, this one clears statics through DeallocateStatic.deallocateAll.
        DeallocateStatic.deallocateAll();
    }

    @Override
    public void update() {
        frameCount++;
        // On frame 8 the whole update returns early, so the skeleton is neither recentered nor
        // advanced on that frame.
        if (frameCount == 8) {
            return;
        }
        if (PlatformService.currentTimeMillis() - startTime > 6000) {
            // switchView(508) runs first; in the prologue-played case GameManager.currentView is
            // then set directly to the menu built at two seconds.
            Game.switchView(508);

            if (PlayerProfile.prologuePlayed) {
                GameManager.currentView = nextView;

            } else {
                {
                    // Without a played prologue, game mode 1001 is selected before level 0 starts.
                    LevelInfo.selectGameMode(1001);

                    LevelInfo.startLevelById(0);
                    Game.switchView(500);
                }
            }

            deallocate();
            return;
        }
        // helpShown is set on the first pass that meets the two-second test, so the block below
        // runs once.
        if (frameCount % 2 == 0 && !helpShown) {
            if (PlatformService.currentTimeMillis() - startTime > 2000 && !helpShown) {
                if (!helpShown) {
                    helpShown = true;
                }
                if (!menuOpened) {
                    if (PlayerProfile.prologuePlayed) {

                        PlatformService.showLoadingIndicator();
                        SoundManager.stopAll();
                        MusicManager.playMusic(1);
                        nextView = new ViewMenu();
                        childViews.add(nextView);
                    }
                    menuOpened = true;
                    // The indicator is hidden whether or not it was shown, and the enter animation
                    // plays once in both cases.
                    PlatformService.hideLoadingIndicator();
                    splashSpine.playAnimation(enterKey,1);
                }
            }
        }
        // Recentering runs before updateFrame so each frame is posed at the current screen center.
        splashSpine.skeleton.setX(GameManager.screenWidth * 0.5f);
        splashSpine.skeleton.setY(GameManager.screenHeight * 0.5f);
        splashSpine.updateFrame();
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
    public void keyPressed(int keyCode, int player) {

    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

    }

    @Override
    public void keyReleased(int keyCode, int player) {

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
