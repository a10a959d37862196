package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;

import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.ViewSurvival;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Storage;
import com.taltavik.platform.GameGDX;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One survival run of a player who has played the prologue: the menu's survival button, a mode
 * picked and played, its waves on.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SurvivalRunTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static void reach(int viewId) {
        GameHarness.until("view " + viewId, 20, () -> GameManager.currentView != null && GameManager.currentViewId == viewId);
    }

    /**
     * A tap on the middle of the GUI map's button name.
     */
    static void tap(String name) {
        GUIButtonAbstract b = GameHarness.call(() -> GUIGameView.currentView.screens.getButton(name));
        int x = (int) ((b.left + b.right) / 2 - PolygonMap.guiOrigin.x);
        int y = (int) ((b.top + b.bottom) / 2 - PolygonMap.guiOrigin.y);
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDown(x, y, 0, 0));
        GameHarness.run(() -> GameGDX.instance.inputListener.touchUp(x, y, 0, 0));
        GameHarness.frames(2);
    }

    /**
     * From the menu, survival (514), mercenary and play lead into gameplay on the mode's own map,
     * where its wave manager sends its first wave of enemies.
     */
    @Test
    public void survivalButtonLeadsIntoAModesWaves() {
        GameHarness.switchView(() -> Game.switchView(508));
        reach(508);
        tap("menu_GUI_Button.002");
        reach(514);
        tap("survivalOptionPanel_GUI_Button.002");
        tap("survivalOptionPanel_GUI_Button.005");
        reach(500);
        GameHarness.until("first wave's enemies in the map", 40, () -> {
            WaveManager waves = (WaveManager) PolygonMap.entitiesByName.get("waves");
            return waves != null && waves.currentWave != null && PolygonMap.getInstance().entityList.contains(waves.currentWave.entities.get(0));
        });
        GameHarness.run(() -> {
            assertEquals(1004, LevelInfo.currentGameMode.id);
            assertEquals("maps/survival/mercenary/mercenary.map", LevelInfo.getMapPathForLevel(LevelInfo.getCurrentLevel()));
        });
    }

    /**
     * The first wave fought down, under lives to spare, is the mode's best wave, saved under the
     * key the profile loads for mercenary. Then from the menu, the story view's start plays the
     * story level on its own map.
     */
    @Test
    public void survivalWaveSavedUnderItsModeThenTheStoryPlaysItsMap() {
        GameHarness.run(() -> PlayerProfile.setLives(5));
        PlayRunTest.strikeNearestEnemyUntil("wave 1 not survived", 120, Float.MAX_VALUE, () -> PlayerProfile.getSurvivedWaves() > 0);
        GameHarness.switchView(() -> {
            assertEquals("1", Storage.load("BestWave_Mercenary", "0"));
            assertEquals("0", Storage.load("BestWave", "0"));
            assertEquals(1, ViewSurvival.getBestWave(1004));
            Game.switchView(508);
        });
        reach(508);
        tap("menu_GUI_Button.007");
        reach(506);
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDown(10, 10, 0, 0));
        GameHarness.run(() -> GameGDX.instance.inputListener.touchUp(10, 10, 0, 0));
        reach(500);
        GameHarness.run(() -> {
            assertEquals(1001, LevelInfo.currentGameMode.id);
            assertEquals("maps/episode1/prologue/prologue.map", LevelInfo.getMapPathForLevel(LevelInfo.getCurrentLevel()));
        });
    }
}
