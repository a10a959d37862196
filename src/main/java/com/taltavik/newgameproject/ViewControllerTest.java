/*
 * A view hosting one ScreenControllerConfig screen, built with 1 and this view and initialized in
 * the constructor. update, key presses and key releases are forwarded to the screen. paint draws
 * only the screen's background, and paintGUI draws the screen itself. The pointer, pause, resume,
 * message, dialog, back-key and debug hooks do nothing.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.screens.ScreenControllerConfig;

public class ViewControllerTest extends GameView {
    public Screen screen;


    public ViewControllerTest() {
        super();
        // The screen is initialized immediately, so it is ready before the first update or paint.
        this.screen = new ScreenControllerConfig(1,this);
        this.screen.initialize();
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float alpha) {
        // Only the background is drawn here; the screen's own paint runs in paintGUI.
        screen.paintBackground(spriteBatch);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void keyPressed(int keyCode, int player) {
        this.screen.keyPressed(keyCode);
    }
    @Override
    public void pointerMoved(int x, int y) {
    }
    @Override
    public void pointerPressed(int pointerId, int x, int y) {
    }
    @Override
    public void pointerDragged(int pointerId, int x, int y) {
    }

    @Override
    public void keyReleased(int keyCode, int player) {
        this.screen.keyReleased(keyCode);
    }

    @Override
    public void update() {
        this.screen.update();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        this.screen.paint(spriteBatch);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessageReceived(int eventId, String data) {
    }

    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void debugPaint(ModelBatch modelBatch) {
    }

    @Override
    public void onBackKey() {
    }
}
