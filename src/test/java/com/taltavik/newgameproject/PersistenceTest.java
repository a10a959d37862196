package com.taltavik.newgameproject;

import static org.junit.Assert.assertArrayEquals;

import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Storage;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameHarness.NewProcess.class)
public class PersistenceTest {

    static void untilPlay() {
        GameHarness.until("play", 30, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    /**
     * The balances, sound level, and current level of a run of the program.
     */
    public static class State implements Callable<float[]> {

        @Override
        public float[] call() {
            untilPlay();
            return GameHarness.call(() -> new float[]{PlayerWallet.getBalance(1), PlayerWallet.getBalance(0), PlayerProfile.getSfxVolume(), LevelInfo.getCurrentLevel().getId()});
        }
    }

    /**
     * What a player earns and sets in one run of the program, and the level a clear unlocks (as
     * the level-clear screen does), are there when the program starts again, also with ranks
     * saved for fewer levels; the splash then starts the unlocked level.
     */
    @Test
    public void walletProfileAndLevelProgressSurviveARestart() throws Exception {
        GameHarness.start();
        float level = new State().call()[3];
        GameHarness.run(() -> {
            // Balances are loaded once the prologue has been played, as finishing it saves.
            Storage.save("prologuePlayed", "true");
            PlayerWallet.addCurrency(120, 1);
            PlayerWallet.addCurrency(30, 0);
            PlayerProfile.saveEffectsVolume(0.25f);
            LevelInfo.unlockNextLevel();
            // Ranks saved by a version with 20 levels.
            Storage.save("InGameRankKeyEpisode1_NEW", "01".repeat(20));
        });
        assertArrayEquals(new float[]{120, 30, 0.25f, level + 1}, GameHarness.restart(State.class), 0);
    }
}
