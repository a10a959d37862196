package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameManagerTest {

    static class CountingView extends GameView {
        int updates;
        int presses;

        @Override
        public void update() {
            updates++;
        }

        @Override
        public void pointerPressed(int pointerId, int x, int y) {
            presses++;
        }
    }

    static class Popup extends GuiSubGameView {
        boolean consume;

        @Override
        public boolean onPointerPressed(int pointerId, int x, int y) {
            return consume;
        }
    }

    @Before
    public void setUp() {
        GameManager.pendingViewId = -1;
        GameManager.reset();
    }

    @After
    public void tearDown() {
        GameManager.currentView = null;
        GameManager.instance.setTimeScale(1);
    }

    @Test
    public void halfTimeScaleUpdatesTheViewEveryOtherStep() {
        CountingView view = new CountingView();
        GameManager.currentView = view;
        GameManager.instance.setTimeScale(0.5f);
        for (int i = 0; i < 6; i++) {
            GameManager.update();
        }
        assertEquals(3, view.updates);
        GameManager.instance.setTimeScale(0);
        GameManager.update();
        assertEquals(3, view.updates);
    }

    @Test
    public void popupThatUsesAPressHidesItFromTheView() {
        CountingView view = new CountingView();
        Popup popup = new Popup();
        view.addSubView(popup);
        GameManager.currentView = view;

        popup.consume = true;
        GameManager.pointerPressed(0, 10, 10);
        assertEquals(0, view.presses);
        assertEquals(1, GameManager.inputMode);

        popup.consume = false;
        GameManager.pointerPressed(0, 10, 10);
        assertEquals(1, view.presses);

        view.reset();
        assertEquals(0, view.subViews.size());
        assertFalse(popup.parentView == view);
    }
}
