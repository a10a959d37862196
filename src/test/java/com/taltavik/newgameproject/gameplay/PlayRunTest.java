package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.Checkpoint;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.GameGDX;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of a new install's first level, played with the keyboard; the tests follow the level.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static void key(int key, boolean down) {
        GameHarness.run(() -> {
            if (down) {
                GameGDX.instance.inputListener.keyDown(key);
            } else {
                GameGDX.instance.inputListener.keyUp(key);
            }
        });
    }

    /**
     * Until done holds (within seconds): walks to the nearest living soldier in the map of the
     * waves' current wave and strikes it (J) once beside it; with none there, walks to restX.
     */
    static void strikeNearestEnemyUntil(String what, int seconds, float restX, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!GameHarness.call(done::getAsBoolean)) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            float dx = GameHarness.call(() -> {
                WaveManager waves = (WaveManager) PolygonMap.entitiesByName.get("waves");
                float px = player().position.x;
                float best = restX - px;
                boolean found = false;
                if (waves != null && waves.currentWave != null) {
                    for (Entity e : waves.currentWave.entities) {
                        if (e.health > 0 && PolygonMap.getInstance().entityList.contains(e) && (!found || Math.abs(e.position.x - px) < Math.abs(best))) {
                            best = e.position.x - px;
                            found = true;
                        }
                    }
                }
                return best;
            });
            int key = dx < 0 ? Input.Keys.LEFT : Input.Keys.RIGHT;
            key(key, true);
            GameHarness.frames(Math.abs(dx) > 30 ? 5 : 0);
            key(key, false);
            if (Math.abs(dx) <= 30) {
                key(Input.Keys.J, true);
                GameHarness.frames(10);
                key(Input.Keys.J, false);
                GameHarness.frames(10);
            }
        }
    }

    /** Strikes (J pressed and let go every ten frames) until condition holds, within 20 s. */
    static void strikeUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        for (int i = 0; !GameHarness.call(condition::getAsBoolean); i++) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            key(Input.Keys.J, i % 2 == 0);
            GameHarness.frames(10);
        }
        key(Input.Keys.J, false);
    }

    static Player player() {
        return ViewGameplay.getPlayer();
    }

    static int state() {
        return GameHarness.call(() -> player().playerStateManager.currentState.stateId);
    }

    /**
     * Held right runs the player on; space jumps it up off the ground and it lands again; with
     * no gun in hand the shoot key strikes.
     */
    @Test
    public void play1KeysRunJumpAndStrike() {
        GameHarness.until("standing on the ground", 10, () -> player().isOnGround);
        float x = GameHarness.call(() -> player().position.x);
        float ground = GameHarness.call(() -> player().position.y);
        key(Input.Keys.RIGHT, true);
        GameHarness.until("running", 5, () -> player().playerStateManager.currentState.stateId == 3);
        GameHarness.frames(10);
        assertTrue(GameHarness.call(() -> player().position.x) > x + 30);
        key(Input.Keys.SPACE, true);
        GameHarness.until("jumping", 5, () -> player().playerStateManager.currentState.stateId == 4);
        GameHarness.until("up in the air", 5, () -> player().position.y < ground - 100);
        key(Input.Keys.SPACE, false);
        GameHarness.until("back on the ground", 5, () -> player().isOnGround && player().playerStateManager.currentState.stateId != 4);
        key(Input.Keys.RIGHT, false);
        GameHarness.until("standing", 5, () -> player().playerStateManager.currentState.stateId == 2);
        key(Input.Keys.J, true);
        GameHarness.until("striking", 5, () -> player().playerStateManager.currentState.stateId == 32);
        key(Input.Keys.J, false);
    }

    /**
     * Running on, the player takes the map's checkpoint, then passes the switch that sets the
     * wave manager going with its first wave.
     */
    @Test
    public void play2CheckpointIsTakenAndTheSwitchStartsTheWaves() {
        key(Input.Keys.RIGHT, true);
        GameHarness.until("checkpoint taken", 20, () -> ViewGameplay.checkpointInfo != null);
        GameHarness.run(() -> assertTrue(((Checkpoint) PolygonMap.entitiesByName.get("checkpoint1")).activated));
        GameHarness.until("first wave on", 20, () -> ((WaveManager) PolygonMap.entitiesByName.get("waves")).currentWave != null);
        key(Input.Keys.RIGHT, false);
        GameHarness.run(() -> assertTrue(((WaveManager) PolygonMap.entitiesByName.get("waves")).activated));
    }

    static void touch(int x, int y) {
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDown(x, y, 0, 0));
        GameHarness.run(() -> GameGDX.instance.inputListener.touchUp(x, y, 0, 0));
    }

    /**
     * P opens the pause screen (401) and freezes play; a touch on SOUND turns sound off, one on
     * RESUME resumes play after the countdown.
     */
    @Test
    public void play3PauseAndResumeAfterTheCountdown() {
        key(Input.Keys.P, true);
        key(Input.Keys.P, false);
        GameHarness.until("paused", 5, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 401);
        float x = GameHarness.call(() -> player().position.x);
        GameHarness.frames(20);
        assertEquals(x, GameHarness.call(() -> player().position.x), 0);
        touch(640, 510);
        GameHarness.until("sound off", 5, () -> !PlayerProfile.hasSFX());
        touch(640, 250);
        GameHarness.until("resumed", 10, () -> ViewGameplay.currentScreen == null);
    }
}
