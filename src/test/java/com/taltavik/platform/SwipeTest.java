package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import org.junit.Test;

public class SwipeTest {

    /**
     * A quick upward drag of 200 px, found by the first commit's MyGesture, reaches the current
     * view as the swipe code 120 (up) through GameGDX's gesture listener and GameManager; the
     * finger lifted and swiped again at once, the second swipe reaches it too.
     */
    @Test
    public void anUpwardDragReachesTheViewAsSwipeUp() throws InterruptedException {
        final StringBuilder moves = new StringBuilder();
        GameManager.currentView = new GameView() {
            @Override
            public void pointerMoved(int swipeCode, int pointer) {
                moves.append(swipeCode).append('/').append(pointer);
            }
        };
        GameGDX game = new GameGDX();
        GameGDX.instance = game;
        game.gestureListener = game.new GestureListener();
        MyGesture gesture = new MyGesture();
        for (int swipe = 0; swipe < 2; swipe++) {
            for (int y = 500; y >= 300; y -= 50) {
                gesture.addPoint(0, 100, y);
                Thread.sleep(5);
            }
            gesture.checkGestures(false);
            gesture.clearTouch(0);
        }
        assertEquals("120/0120/0", moves.toString());
    }
}
