package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.ComboManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.WaveManager;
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
 * One run of a new install through the end screens: the player dies in the prologue, game over
 * restarts the level.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndScreensRunTest {

    static Player dead;

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static boolean screen(int id) {
        return ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == id;
    }

    /**
     * Left standing among the prologue's soldiers, the player is killed: save-me (418) offers a
     * revive, and when its time runs out game over (405) follows.
     */
    @Test
    public void end1KilledThePlayerGetsSaveMeThenGameOver() {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("first wave on", 30, () -> ((WaveManager) PolygonMap.entitiesByName.get("waves")).currentWave != null);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        dead = GameHarness.call(ViewGameplay::getPlayer);
        GameHarness.until("save-me", 40, () -> screen(418));
        GameHarness.run(() -> assertTrue(dead.health <= 0));
        GameHarness.until("game over", 40, () -> screen(405));
    }

    /**
     * Return on game over presses its selected restart button: the level loads again with its
     * player alive.
     */
    @Test
    public void end2GameOversRestartReloadsTheLevel() {
        GameHarness.frames(30);
        PlayRunTest.key(Input.Keys.ENTER, true);
        PlayRunTest.key(Input.Keys.ENTER, false);
        GameHarness.until("level again", 60, () -> GameManager.currentView.viewId == 500 && ViewGameplay.currentScreen == null
                && ViewGameplay.getPlayer() != null && ViewGameplay.getPlayer() != dead);
        GameHarness.run(() -> assertTrue(ViewGameplay.getPlayer().health > 0));
    }

    /**
     * Started from the level select, mission 1 is fought through both waves, facing the nearest
     * soldier each time: level clear (404) shows, mission 2 is unlocked and the kills' XP raises
     * the rank.
     */
    @Test
    public void end3MissionOneClearedShowsLevelClearAndUnlocksTheNext() {
        GameHarness.switchView(() -> {
            PlayerProfile.prologuePlayed = true;
            LevelInfo.startLevelById(1);
            Game.switchView(500);
        });
        GameHarness.until("mission 1", 60, () -> LevelInfo.getCurrentLevel().getId() == 1 && ViewGameplay.currentScreen == null
                && ViewGameplay.getPlayer() != null && PolygonMap.entitiesByName.get("waves") != null);
        // Lives to spare, so that a soldier's lucky blow only sends the player back (406); XP one
        // short of rank 2.
        GameHarness.run(() -> {
            PlayerProfile.setLives(5);
            PlayerProfile.xp = 99;
        });
        PlayRunTest.strikeNearestEnemyUntil("no level clear", 120, Float.MAX_VALUE, () -> screen(404));
        GameHarness.run(() -> assertEquals(2, LevelInfo.getLastUnlockedLevel()));
        GameHarness.until("the kills' XP paid, rank 2", 10, () -> PlayerProfile.rank == 2);
        GameHarness.run(() -> assertTrue("combo cash paid", ComboManager.getTotalXp() > 0));
    }
}
