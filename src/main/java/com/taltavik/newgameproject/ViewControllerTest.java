package com.taltavik.newgameproject;

import c.b.a.s.s.e_2;
import c.b.a.s.t.f_2;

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
        this.screen.init();
    }

    @Override
    public void renderView(e_2 spriteBatch, float alpha) {
        screen.render(spriteBatch);
    }

    @Override
    public void ensureMenuShown() {
    }

    @Override
    public void onKeyDown(int key, int keyCode) {
        this.screen.onKeyDown(key);
    }
    @Override
    public void onPointerUp(int x, int y) {
    }
    @Override
    public void onPointerDown(int x, int y, int button) {
    }
    @Override
    public void onPointerDragged(int x, int y, int button) {
    }

    @Override
    public void onKeyUp(int x, int y) {
        // The first argument is forwarded as the key.
        this.screen.onKeyUp(x);
    }

    @Override
    public void updateView() {
        this.screen.update();
    }

    @Override
    public void renderFrame(e_2 spriteBatch) {
        this.screen.draw(spriteBatch);
    }

    @Override
    public void onPointerHeld(int status, int x, int y) {
    }

    @Override
    public void onViewHidden() {
    }

    @Override
    public void onStringEvent(int eventId, String data) {
    }

    @Override
    public void onDialogResult(int buttonId, int dialogId, String[] msg) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onSceneUnloaded(f_2 event) {
    }

    @Override
    public void handleBack() {
    }
}
