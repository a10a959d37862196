/*
 * Runs the title menu: it builds a Spine skeleton from "Images/GUI/Title" with collision boxes
 * that follow it, initializes the loot crate builders and creates 15 Stars. Each update advances
 * the skeleton and its hit boxes. After two seconds, on even frames, it initializes the managers
 * once and, unless advanceBlocked is set or the input mode is 1, switches to view 505. Tapping the
 * play_Box attachment plays the "play" animation, and any completed animation then starts level 0
 * and switches to view 500. A spine event of type 10 starts the music.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.ListsToDisposeLists;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.player.CommonLootCrateBuilder;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.RareLootCrateBuilder;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ViewTitle extends GameView implements AnimationEventListener {

    /**
     * None of these bitmaps is loaded in this class; releaseResources disposes whichever are
     * non-null.
     */
    public Bitmap starImage, glowImage, cratesImage, footerImage, overlayImage;
    public ArrayList<Stars> stars;
    public Bitmap logoImage, backgroundImage, buttonImage;
    public SpineSkeleton titleSpine, menuSpine;
    public CollisionSpine buttonCollisions;
    public int animationFrame;
    /**
     * animating stops the frame counter and the timed switch; transitioned makes the manager
     * initialization run once; advanceBlocked stops only the automatic switch to view 505.
     */
    public boolean animating, disposing = false, transitioned, advanceBlocked;
    public long startTime;

    public ViewTitle() {
        "Press Ok to continue".toUpperCase();
        int enterKey = PlatformService.getAnimationId("enter");
        int idleKey = PlatformService.getAnimationId("idle");
        Debug.log("hey5");

        // Packing is set to NONE before initLayout loads the title skeleton resources.
        Bitmap.setPacking(Bitmap.Packing.NONE);

        CommonLootCrateBuilder.init();
        RareLootCrateBuilder.init();
        transitioned = false;
        viewId = 540;
        initLayout();
        advanceBlocked = false;
        // The global scale is reset to 1.0 each time the title view is built.
        GameManager.scaleSettings.setScale(1.0f);
        Debug.log("hey7");


        stars = new ArrayList<>();
        // Fifteen Stars are created; each constructor draws random values but keeps only alpha.
        int maxStars = 15;
        if (maxStars > 0)
            for (int i = 0; i < maxStars; i++)
                stars.add(new Stars());
        ArrayList<Point> starPoints = new ArrayList<>();

        // Places the indicator at the horizontal center and at 60% of screen height.
        PlatformService.setIndicatorPosition(GameManager.screenWidth / 2, (int) (GameManager.screenHeight * 0.6f));

        // Start point for the two-second delay checked in update.
        startTime = PlatformService.currentTimeMillis();

    }

    public void initLayout() {
        menuSpine = new SpineSkeleton(this, new SkeletonResources("Images/GUI/Title", 1.0f));
        // The collision set is built from the same skeleton, so hit tests name that skeleton's
        // attachments.
        buttonCollisions = new CollisionSpine(menuSpine.skeleton);
    }


    @Override
    public void releaseResources() {
        if (disposing)
            return;
        disposing = true;
        if (stars != null)
            stars.clear();
        stars = null;

        if (logoImage != null)
            logoImage.dispose();
        logoImage = null;
        if (backgroundImage != null)
            backgroundImage.dispose();
        backgroundImage = null;
        if (buttonImage != null)
            buttonImage.dispose();
        buttonImage = null;
        if (starImage != null)
            starImage.dispose();
        starImage = null;
        if (glowImage != null)
            glowImage.dispose();
        glowImage = null;
        if (cratesImage != null)
            cratesImage.dispose();
        cratesImage = null;
        if (footerImage != null)
            footerImage.dispose();
        footerImage = null;
        if (overlayImage != null)
            overlayImage.dispose();
        overlayImage = null;
        if (titleSpine != null)
            titleSpine.dispose();
        titleSpine = null;
        // The view owns the skeleton's resources, so both the skeleton and its SkeletonResources
        // are disposed.
        if (menuSpine != null) {
            menuSpine.dispose();
            menuSpine.resources.dispose();
        }
        menuSpine = null;
        // The guard is cleared at the end so a later release can run again.
        disposing = false;
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float alpha) {

        // paintGUI() is empty, so menuSpine is drawn only through this pass.
        SpineSkeleton.draw(spriteBatch, menuSpine.skeleton);

    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {

    }

    @Override
    public void debugPaint(ModelBatch event) {

    }

    @Override
    public void keyPressed(int x, int y) {


    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

        // Only the play_Box attachment reacts; playing "play" without looping leads to
        // onAnimationComplete, which starts the level.
        if (buttonCollisions.getAttachmentNameAt(x, y).equals("play_Box")) {

            menuSpine.setAnimation("play", false);

        }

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
    public void deallocate() {

        // Music is stopped on leaving only when the prologue has not been played.
        if (!PlayerProfile.prologuePlayed) {
            MusicManager.stopMusic();
        }
        releaseResources();
        clearStatics();
        // Collection is turned on after this view's resources and statics are released.
        ListsToDisposeLists.collecting = true;

    }

    @Override
    public void update() {

        // When the input mode is not 1, the play bone is moved to (1000, 1000) on every update
        // before the skeleton is advanced.
        if (GameManager.inputMode != 1) {
            menuSpine.skeleton.findBone("play").setPosition(1000, 1000);
        }
        menuSpine.updateFrame();
        // Collisions are updated after updateFrame so the hit boxes match the current pose.
        buttonCollisions.update();

        if (animating) {
        } else {
            animationFrame++;
            // On frame 8 the timed check is skipped; the counter keeps rising, so this happens
            // once.
            if (animationFrame == 8) {

                return;
            }
            // The timed check runs only on even frames: 2, 4, 6, 10, 12 and so on.
            if (animationFrame % 2 == 0) {

                if (!transitioned) {
                    if (PlatformService.currentTimeMillis() - startTime > 2000) {

                        if (!transitioned) {
                            Game.initManagers();
                            transitioned = true;
                        }
                        // With input mode 1 or advanceBlocked set, the view stays and waits for a
                        // tap on play_Box.
                        if (!advanceBlocked && GameManager.inputMode != 1)
                            Game.switchView(505);
                    }
                }
            }
        }
    }

    public static void clearStatics() {

    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void onAnimationComplete(int eventCode) {

        // eventCode is ignored, so the completion of any animation starts level 0 and switches to
        // view 500.
        LevelInfo.startLevelById(0);
        Game.switchView(500);
    }

    @Override
    public void onAnimationSpineEvent(int type, float eventFloat, String eventString) {

        // Only events of type 10 start music; playMusic(1) is followed by resumeMusic.
        if (type == 10) {

            MusicManager.playMusic(1);
            MusicManager.resumeMusic();

        }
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
    public void onInputReceived(String message) {

    }

    @Override
    public void onInputCancelled(String message) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * Draws a random position, size and alpha; only alpha, a whole number from 0 to 255 stored as
     * a float, is kept.
     */
    public class Stars {
        public float alpha;

        public Stars() {
            PlatformService.randomFloat(0.2f, 1.0f);
            Point location = new Point((float) PlatformService.randomInt(0, GameManager.screenWidth), PlatformService.randomFloat(0.0f, GameManager.screenHeight * 0.6f));
            PlatformService.randomInt(3, 6);
            alpha = (float) PlatformService.randomInt(0, 255);
        }
    }
}
