package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.screens.ScreenControllerConfig;

/**
 * Test view that hosts one ScreenControllerConfig. It forwards rendering, updates and key events
 * to it and ignores pointer input.
 */
public class ViewControllerTest extends GameView {
    public Screen screen;


    public ViewControllerTest() {
        super();
        // The screen is initialized before the first update or render reaches it.
        this.screen = new ScreenControllerConfig(1,this);
        this.screen.initialize();
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float alpha) {
        screen.paintBackground(spriteBatch);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void keyPressed(int key, int keyCode) {
        this.screen.keyPressed(key);
    }
    @Override
    public void pointerMoved(int x, int y) {
    }
    @Override
    public void pointerPressed(int x, int y, int button) {
    }
    @Override
    public void pointerDragged(int x, int y, int button) {
    }

    @Override
    public void keyReleased(int x, int y) {
        // The first argument is forwarded as the key.
        this.screen.keyReleased(x);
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
    public void pointerReleased(int status, int x, int y) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessageReceived(int eventId, String data) {
    }

    @Override
    public void onDialogResult(int buttonId, int dialogId, String[] msg) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void debugPaint(ModelBatch event) {
    }

    @Override
    public void onBackKey() {
    }
}
