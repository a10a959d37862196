/*
 * Checks that GameManager's time scale gates view updates. At 0.5 the current view updates on
 * every other GameManager.update call, and at 0 it does not update at all.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameManagerTest {

    static class CountingView extends GameView {
        int updates;

        @Override
        public void update() {
            updates++;
        }
    }

    @Before
    public void setUp() {
        GameManager.pendingViewId = -1;
        GameManager.reset();
    }

    @After
    public void tearDown() {
        // The view and the time scale are static, so they are put back here and later tests don't
        // inherit this test's settings.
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
        // Six steps at half scale give 6 × 0.5 = 3 view updates.
        assertEquals(3, view.updates);
        GameManager.instance.setTimeScale(0);
        GameManager.update();
        assertEquals(3, view.updates);
    }
}
