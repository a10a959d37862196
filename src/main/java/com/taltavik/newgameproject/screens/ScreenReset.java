/*
 * Keeps gameplay running under a door transition: the background draws the gameplay map and paint
 * draws the transition on top. Each update advances the transition and moves state 1 straight to
 * 2. At state 3 it clears ViewGameplay's pending screen, and it updates the gameplay in every
 * state. initialize puts the transition back to state 0 and runs both on construction and on every
 * onEnter.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.screenanimation.ScreenAnim;
import com.taltavik.newgameproject.screenanimation.ScreenAnimImageDoor;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class ScreenReset extends Screen {
    public ViewGameplay gameplayView;
    public boolean disposed = false;
    public ScreenAnim transitionAnim;

    public ScreenReset(int id, GameView v) {
        super(id, v);
        // The cast requires the owning view to be a ViewGameplay.
        gameplayView = (ViewGameplay) v;
        // Must be created before initialize, which sets and updates it.
        transitionAnim = new ScreenAnimImageDoor();
        initialize();
    }

    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {

    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {

    }

    @Override
    public void onAnimationSpineEvent(int animationId, float time, String eventName) {

    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {

    }

    @Override
    public void onAnimationComplete(int animationId) {

    }

    @Override
    public void paintBackground(PolygonSpriteBatch batch) {
        // Bitmap.prepare runs before the map is drawn.
        Bitmap.prepare();
        gameplayView.renderPolygonMap(batch);
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        transitionAnim.paint(batch);
    }

    @Override
    public void releaseResources() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (transitionAnim != null) {
            transitionAnim.release();
        }
        transitionAnim = null;
        // Releasing this screen also releases the gameplay view it holds.
        if (gameplayView != null) {
            gameplayView.releaseResources();
        }
        gameplayView = null;
        super.releaseResources();
        disposed = false;
    }

    @Override
    public void keyReleased(int keyCode) {

    }

    @Override
    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }

    @Override
    public void onEnter() {
        initialize();
    }

    @Override
    public void onExit() {

    }

    @Override
    public void initialize() {
        transitionAnim.setState(0);
        transitionAnim.update();
    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void update() {
        transitionAnim.update();
        // State 1 is held for a single update before moving to 2, and state 3 hands control back
        // by clearing the pending screen.
        switch (transitionAnim.getState()) {
            case 0:
                break;
            case 1:
                transitionAnim.setState(2);
                break;
            case 2:
                break;
            case 3:
                ViewGameplay.setPendingScreen(null);
                break;
        }
        // Gameplay advances under the transition whatever its state.
        gameplayView.updateGameplay();
    }

    @Override
    public void keyPressed(int keyCode) {
    }
}
