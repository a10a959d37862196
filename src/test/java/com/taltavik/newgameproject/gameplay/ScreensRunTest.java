package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of the program through the gameplay view's screens.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /**
     * With the prologue not yet played, gameplay opens on the prologue (415) with game time
     * frozen; after its hold and fade it hands over to loading and play at normal speed.
     */
    @Test
    public void screens1PrologueFreezesTimeThenLeadsIntoLoading() {
        GameHarness.switchView(() -> {
            PlayerProfile.prologuePlayed = false;
            Game.switchView(500);
        });
        GameHarness.until("prologue", 10, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 415);
        GameHarness.run(() -> assertEquals(0, Game.timeScale, 0));
        GameHarness.until("loading", 20, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 400);
        GameHarness.run(() -> assertEquals(1, Game.timeScale, 0));
        GameHarness.until("play", 30, () -> ViewGameplay.currentScreen == null);
    }

    /**
     * A time-scale tween eases game and animation speed to its end values over its duration, one
     * 16 ms step a frame; a tween of no duration applies them at once.
     */
    @Test
    public void screens2TimeScaleTweensEaseToTheirEnd() {
        GameHarness.run(() -> ViewGameplay.startTimeScaleTween(0.5f, 0.25f, 0.5f));
        GameHarness.frames(5);
        GameHarness.run(() -> assertEquals(true, ViewGameplay.timeScale > 0.25f && ViewGameplay.timeScale < 1));
        GameHarness.until("tween done", 10, () -> !ViewGameplay.tweenActive);
        GameHarness.run(() -> {
            assertEquals(0.25f, ViewGameplay.timeScale, 1e-5);
            assertEquals(0.5f, Player.animationTimeScale, 1e-5);
            ViewGameplay.startTimeScaleTween(1, 1, 0);
            assertFalse(ViewGameplay.tweenActive);
            assertEquals(1, ViewGameplay.timeScale, 0);
        });
    }
}
