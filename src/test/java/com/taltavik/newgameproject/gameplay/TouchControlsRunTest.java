package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.controller.Controller;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.GameGDX;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The first level played with the mouse as the touch screen and the joystick layout (controls
 * view 523 sets controllerPreference 3).
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TouchControlsRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        GameHarness.run(() -> PlayerProfile.controllerPreference = 3);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static Player player() {
        return ViewGameplay.getPlayer();
    }

    /**
     * A touch moved by x, y in steps of 20 px over some frames, one move a frame.
     */
    static void drag(int x0, int y0, int dx, int dy) {
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDown(x0, y0, 0, 0));
        int steps = Math.max(Math.abs(dx), Math.abs(dy)) / 20;
        for (int i = 1; i <= steps; i++) {
            int x = x0 + dx * i / steps, y = y0 + dy * i / steps;
            GameHarness.run(() -> GameGDX.instance.inputListener.touchDragged(x, y, 0));
        }
    }

    static void release(int x, int y) {
        GameHarness.run(() -> GameGDX.instance.inputListener.touchUp(x, y, 0, 0));
    }

    /**
     * A drag of 200 px to the right, held, runs the player right until the touch lets go.
     */
    @Test
    public void touch2JoystickDragRunsThePlayer() {
        GameHarness.until("standing on the ground", 10, () -> player().isOnGround);
        float x = GameHarness.call(() -> player().position.x);
        drag(500, 400, 200, 0);
        GameHarness.frames(60);
        assertTrue(GameHarness.call(() -> player().position.x) > x + 100);
        release(700, 400);
        GameHarness.until("standing", 5, () -> player().velocity.x == 0);
    }

    /**
     * The stick dragged back into its dead zone, still held, stops the player; with the keyboard
     * layout chosen (preference 1), a drag goes through without a crash.
     */
    @Test
    public void touch1JoystickBackInItsDeadZoneStopsThePlayer() {
        GameHarness.until("standing on the ground", 10, () -> player().isOnGround);
        drag(500, 400, 60, 0);
        GameHarness.until("running", 5, () -> player().velocity.x != 0);
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDragged(500, 400, 0));
        GameHarness.until("stopped", 5, () -> player().velocity.x == 0);
        release(500, 400);
        GameHarness.run(() -> PlayerProfile.controllerPreference = 1);
        drag(500, 400, 60, 0);
        release(560, 400);
        GameHarness.run(() -> PlayerProfile.controllerPreference = 3);
    }

    /**
     * A quick drag 200 px up is an up swipe: the player jumps.
     */
    @Test
    public void touch3UpSwipeJumps() {
        GameHarness.until("standing on the ground", 10, () -> player().isOnGround && player().isFreeToAct());
        float ground = GameHarness.call(() -> player().position.y);
        drag(500, 500, 0, -200);
        release(500, 300);
        GameHarness.until("up in the air", 5, () -> player().position.y < ground - 100);
    }

    /**
     * With the meter full (the debug key 162 fills it) the special button shows; a touch held on
     * it and let go sends the player at the soldier on screen, and the full-screen effect runs
     * (the B and A sets start it, the C set has none, so the special is tried a few times).
     */
    @Test
    public void touch4SpecialButtonStartsTheSpecialAndItsEffect() {
        drag(500, 400, 200, 0);
        GameHarness.until("a soldier on screen", 30, () -> PolygonMap.getInstance().findClosestEnemy(player().position, CameraController.getWidth(), null) != null);
        release(700, 400);
        int x = (int) (GameManager.screenWidth * 0.1f), y = (int) (GameManager.screenHeight * 0.7f);
        for (int i = 0; i < 6 && !GameHarness.call(() -> ViewGameplay.getInstance().specialAttackEffect.isActive()); i++) {
            GameHarness.until("free to act", 10, () -> player().isFreeToAct());
            GameHarness.run(() -> ViewGameplay.getInstance().keyPressed(162, 0));
            drag(x, y - 20, 0, 20);
            GameHarness.frames(20);
            release(x, y);
            GameHarness.until("special attack", 5, () -> player().specialInProgress);
            GameHarness.until("special over", 10, () -> !player().specialInProgress || ViewGameplay.getInstance().specialAttackEffect.isActive());
        }
        assertTrue(GameHarness.call(() -> ViewGameplay.getInstance().specialAttackEffect.isActive()));
    }

    /**
     * With the keyboard layout chosen (preference 1), a drag puts the keyboard controller in once
     * and keeps it, instead of building a new touch joystick at every drag.
     */
    @Test
    public void touch5KeyboardLayoutKeepsTheKeyboardControllerThroughDrags() {
        GameHarness.run(() -> PlayerProfile.controllerPreference = 1);
        drag(500, 400, 60, 0);
        release(560, 400);
        Controller keyboard = GameHarness.call(() -> ControllerManager.controllers.get(1));
        assertEquals(1, keyboard.controllerType);
        drag(500, 400, 60, 0);
        release(560, 400);
        GameHarness.run(() -> assertSame(keyboard, ControllerManager.controllers.get(1)));
        GameHarness.run(() -> PlayerProfile.controllerPreference = 3);
    }
}
