package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.platform.AnimationEventListener;

/**
 * An overlay shown inside a view (ViewGameplay's loading, pause, game-over... screens). The host
 * view calls load once, activate when the screen is shown and deactivate when it is left, update
 * each step, paintBackground in its world pass and paint in its GUI pass, forwards the input, and
 * calls dispose at the end. The slots have empty bodies: a screen overrides those it needs.
 */
public abstract class Screen implements AnimationEventListener {

    public int id;
    public String name;
    public GameView parentView;
    /**
     * The buttons picked with keys or a pad, when the screen has some.
     */
    public ButtonSelector buttonSelector;
    public boolean loaded;
    public boolean active;

    public Screen(int id, GameView parentView) {
        this(id, parentView, null);
    }

    public Screen(int id, GameView parentView, String name) {
        this.id = id;
        this.parentView = parentView;
        this.name = name != null ? name : getClass().getSimpleName();
    }

    // ---------------------------------------------------------------- life cycle

    /**
     * Loads the screen once: the first call runs initialize, later calls do nothing.
     */
    public void load() {
        if (!loaded) {
            loaded = true;
            initialize();
        }
    }

    /**
     * The screen is shown: loads it if needed, then onEnter.
     */
    public void activate() {
        load();
        active = true;
        onEnter();
    }

    /**
     * The screen is left: onExit, when it was shown.
     */
    public void deactivate() {
        if (active) {
            active = false;
            onExit();
        }
    }

    /**
     * The end of the screen: deallocate, then releaseResources (ScreenGameOver's deallocate still
     * needs the popup that its releaseResources lets go of).
     */
    public void dispose() {
        deallocate();
        releaseResources();
        loaded = false;
    }

    public void initialize() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void releaseResources() {
    }

    public void deallocate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    // ---------------------------------------------------------------- per frame

    public void update() {
    }

    /**
     * Drawn in the host's world pass, under paint.
     */
    public void paintBackground(PolygonSpriteBatch sb) {
    }

    /**
     * Drawn in the host's GUI pass.
     */
    public void paint(PolygonSpriteBatch sb) {
    }

    // ---------------------------------------------------------------- input

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int pointerId, int x, int y) {
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void pointerReleased(int pointerId, int x, int y) {
    }

    public void pointerMoved(int x, int y) {
    }

    public void scrolled(int amountX, int amountY) {
    }

    public void onBackKey() {
    }

    // ---------------------------------------------------------------- messages

    public void onMessage(String message) {
    }

    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    @Override
    public void onAnimationComplete(int animationId) {
    }

    @Override
    public void onAnimationSpineEvent(int animationId, float time, String eventName) {
    }

    @Override
    public void onAnimationLoopComplete(int animationId, int loopCount) {
    }
}
