package com.taltavik.newgameproject.gameplay;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameHarness.NewProcess.class)
public class ScratchT4Test {
    static WaveManager waves() { return (WaveManager) PolygonMap.entitiesByName.get("waves"); }

    static String dump() {
        StringBuilder b = new StringBuilder();
        b.append("player x=" + ViewGameplay.getPlayer().position.x + "," + ViewGameplay.getPlayer().position.y + " hp=" + ViewGameplay.getPlayer().health + " state=" + ViewGameplay.getPlayer().playerStateManager.currentState.stateId + " coins=" + ScoreManager.getCoins() + " screen=" + (ViewGameplay.currentScreen == null ? null : ViewGameplay.currentScreen.id) + "\n");
        WaveManager w = waves();
        if (w.currentWave != null) for (Entity e : w.currentWave.entities) {
            b.append("  " + e.name + " " + e.getClass().getSimpleName() + " pos=" + e.position.x + "," + e.position.y + " hp=" + e.health + "/" + e.maxHealth + " hidden=" + e.hidden + " remove=" + e.remove + " state=" + (e.enemy == null ? "-" : e.enemy.currentState == null ? "null" : "" + e.enemy.currentState.id) + "\n");
        }
        return b.toString();
    }

    @Test
    public void explore() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        System.out.println("LEVEL " + GameHarness.call(() -> LevelInfo.getCurrentLevel().getId()));
        GameHarness.run(() -> GameGDXKey(Input.Keys.RIGHT, true));
        GameHarness.until("first wave on", 30, () -> waves().currentWave != null);
        GameHarness.until("near", 30, () -> ViewGameplay.getPlayer().position.x > waves().currentWave.entities.get(0).position.x - 30);
        GameHarness.run(() -> GameGDXKey(Input.Keys.RIGHT, false));
        for (int i = 0; i < 60; i++) {
            System.out.println("T4 " + GameHarness.call(ScratchT4Test::dump));
            
            final boolean dn = i % 2 == 0; if (i > 0) GameHarness.run(() -> GameGDXKey(Input.Keys.J, dn));
            GameHarness.frames(15);
        }
        GameHarness.stop();
    }

    static void GameGDXKey(int k, boolean d) {
        if (d) com.taltavik.platform.GameGDX.instance.inputListener.keyDown(k); else com.taltavik.platform.GameGDX.instance.inputListener.keyUp(k);
    }
}
