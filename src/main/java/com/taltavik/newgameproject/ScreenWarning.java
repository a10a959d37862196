package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Warning overlay that plays entry, then loop, then end. It then activates endSwitch and clears
 * the pending screen. Player controls are paused while it runs and resumed on exit.
 */
public class ScreenWarning extends Screen {

    public SpineSkeleton skeleton;

    /**
     * The Switch_v2 activated when the warning animation ends.
     */
    public static Switch_v2 endSwitch;
    /**
     * Animation IDs for different parts of the warning animation.
     */
    public int entryAnimId;
    public int loopAnimId;
    public int endAnimId;

    /**
     * Constructor for the ScreenWarning class.
     *
     * @param screenId        The ID of the screen.
     * @param ownerGameView   The GameView instance associated with this screen.
     */
    public ScreenWarning(int screenId, GameView ownerGameView) {
        super(screenId, ownerGameView);
        BitmapCacher.loadWarningScreen();
        skeleton = new SpineSkeleton(this, BitmapCacher.warningScreenSkeleton);
        skeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        entryAnimId = PlatformService.getAnimationId("warning_entry");
        loopAnimId = PlatformService.getAnimationId("warning_loop");
        endAnimId = PlatformService.getAnimationId("warning_end");
    }

    /**
     * Render the main content of the screen.
     *
     * @param gl The SpriteBatch for rendering.
     */
    @Override
    public void paintBackground(PolygonSpriteBatch gl) {
        // Gameplay is drawn underneath, and the warning skeleton is drawn in paint.
        ViewGameplay.getInstance().renderPolygonMap(gl);
    }

    /**
     * Render overlay content on the screen.
     *
     * @param gl The SpriteBatch for rendering.
     */
    @Override
    public void paint(PolygonSpriteBatch gl) {
        SpineSkeleton.render(gl, skeleton.skeleton);
    }

    /**
     * Update method for the ScreenWarning.
     */
    @Override
    public void update() {
        // Runs on every update, so controls are paused again each frame. onExit is the only place
        // they are resumed.
        Iterator<Player> players = ViewGameplay.playerQuery.getPlayers().iterator();
        while (players.hasNext()) {
            players.next().pauseControls();
        }

        skeleton.update();

    }

    /**
     * Called when exiting the ScreenWarning.
     */
    @Override
    public void onExit() {
        Iterator<Player> players = ViewGameplay.playerQuery.getPlayers().iterator();
        while (players.hasNext()) {
            players.next().resumeControls();
        }
    }

    /**
     * Called when the ScreenWarning is shown.
     */
    @Override
    public void onEnter() {
        // Advances gameplay once before the screen appears. The skeleton is updated here, before
        // any render.
        ViewGameplay.getInstance().updateGameplay();
        skeleton.skeleton.getRootBone().setScale(0.5f);
        playEntryAnimation();
        skeleton.update();
    }


    /**
     * Plays the end animation for the warning screen.
     */
    public void playEndAnimation() {
        skeleton.playAnimation(endAnimId, 1);
    }

    /**
     * Plays the entry animation for the warning screen.
     */
    public final void playEntryAnimation() {
        skeleton.playAnimation(entryAnimId, 1);
    }

    /**
     * Plays the loop animation for the warning screen.
     */
    public final void playLoopAnimation() {
        // Played with count 1, so it completes and hands over to the end animation.
        skeleton.playAnimation(loopAnimId, 1);
    }

    /**
     * Callback when an animation completes in the warning screen.
     *
     * @param trackIndex The track index of the completed animation.
     */
    @Override
    public void onAnimationComplete(int trackIndex) {
        // Each completion starts the next step. Only completion of the end animation leaves the
        // screen.
        if (trackIndex == entryAnimId) {
            playLoopAnimation();
        } else if (trackIndex == loopAnimId) {
            playEndAnimation();
        } else if (trackIndex == endAnimId) {
            endSwitch.activate();
            ViewGameplay.setPendingScreen((Screen) null);
        }
    }

    /**
     * Callback when an animation starts in the warning screen.
     *
     * @param trackIndex The track index of the started animation.
     * @param loopCount  The loop count of the started animation.
     */
    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    /**
     * Handle spine event callbacks in the warning screen.
     *
     * @param trackIndex The track index of the spine event.
     * @param time       The time of the spine event.
     * @param eventName  The name of the spine event.
     */
    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {

    }


    /**
     * Handle pointer drag events in the warning screen.
     *
     * @param pid The pointer ID.
     * @param x   The x-coordinate of the pointer.
     * @param y   The y-coordinate of the pointer.
     */
    @Override
    public void pointerDragged(int pid, int x, int y) {

    }

    /**
     * Handle dialog result events in the warning screen.
     *
     * @param result The dialog result.
     * @param data1  Additional data 1.
     * @param data2  Additional data 2.
     */
    @Override
    public void onDialogResult(int result, int data1, String[] data2) {

    }

    /**
     * Handle pointer down events in the warning screen.
     *
     * @param pid The pointer ID.
     * @param x   The x-coordinate of the pointer.
     * @param y   The y-coordinate of the pointer.
     */
    @Override
    public void pointerPressed(int pid, int x, int y) {

    }

    /**
     * Handle string events in the warning screen.
     *
     * @param eventName The name of the string event.
     */
    @Override
    public void onMessage(String eventName) {

    }

    /**
     * Handle controller button down events in the warning screen.
     *
     * @param button The controller button ID.
     */
    @Override
    public void keyPressed(int button) {

    }

    /**
     * Handle pointer held events in the warning screen.
     * @param pid pointer id
     * @param x x coord
     * @param y y coord
     */
    @Override
    public void pointerReleased(int pid, int x, int y) {

    }

    /**
     * Handle controller button up events in the warning screen.
     *
     * @param button The controller button ID.
     */
    @Override
    public void keyReleased(int button) {

    }

    /**
     * Called when the ScreenWarning is deallocated.
     */
    @Override
    public void deallocate() {

    }

    /**
     * Called when the warning screen is paused.
     */
    @Override
    public void onPause() {

    }

    /**
     * Called when the warning screen is resumed.
     */
    @Override
    public void onResume() {

    }

}
