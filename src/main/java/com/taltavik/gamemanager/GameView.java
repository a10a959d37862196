package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.platform.ArrayList;

/**
 * Base of every view (splash, menu, gameplay...). GameManager runs the current view: its update
 * once per step, its two drawing passes each frame (the world in paint, then the GUI in paintGUI)
 * and the input, which its sub-views (popups) see first. The slots below have empty bodies: a
 * view overrides those it needs.
 */
public abstract class GameView {

    public int viewId;
    public String name;
    /**
     * Popups shown over this view, the last added on top.
     */
    public ArrayList<GuiSubGameView> subViews = new ArrayList<>();

    public GameView() {
        this.name = getClass().getSimpleName();
    }

    public GameView(String name) {
        this.name = name;
    }

    // ---------------------------------------------------------------- per frame

    public void update() {
    }

    /**
     * The first drawing pass (the world). alpha is GameManager's transition alpha, 0 to 1.
     */
    public void paint(PolygonSpriteBatch sb, float alpha) {
    }

    /**
     * The second drawing pass, over the first (the GUI).
     */
    public void paintGUI(PolygonSpriteBatch sb) {
    }

    public void debugPaint(ModelBatch modelBatch) {
    }

    // ---------------------------------------------------------------- life cycle

    public void releaseResources() {
    }

    public void deallocate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackKey() {
    }

    public void onControllerDisconnected() {
    }

    /**
     * A code for what the view is showing, -1 for nothing in particular.
     */
    public int getScreenState() {
        return -1;
    }

    /**
     * Hook for views that build their screens (GUIGameView); GameView does not call it.
     */
    public void initScreens() {
    }

    // ---------------------------------------------------------------- input

    public void pointerPressed(int pointerId, int x, int y) {
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void pointerReleased(int pointerId, int x, int y) {
    }

    /**
     * A pointer move, or a swipe given as (swipe code, pointer).
     */
    public void pointerMoved(int x, int y) {
    }

    public void keyPressed(int keyCode, int player) {
    }

    public void keyReleased(int keyCode, int player) {
    }

    public void scrolled(int amountX, int amountY) {
    }

    // ---------------------------------------------------------------- messages

    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    public void onMessageReceived(int id, String message) {
    }

    public void onInputReceived(String text) {
    }

    public void onInputCancelled(String text) {
    }

    public void onAdDownloadEvent(String assetName) {
    }

    public void onAdDownloadFailed(String errorMessage) {
    }

    // ---------------------------------------------------------------- views

    /**
     * Leaves this view for the view viewId. The switch is made by GameManager at the start of its
     * next update, so this view finishes the step it is in.
     */
    public void switchTo(int viewId) {
        GameManager.switchView(viewId);
    }

    /**
     * Closes every sub-view.
     */
    public void reset() {
        while (subViews.size() > 0) {
            removeSubView(subViews.get(subViews.size() - 1));
        }
    }

    public void removeSubView(GuiSubGameView subView) {
        if (subViews.remove(subView)) {
            subView.parentView = null;
        }
    }
}
