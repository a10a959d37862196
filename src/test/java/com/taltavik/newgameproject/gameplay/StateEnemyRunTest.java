package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * One run of mission 16, whose soldiers run their state machine: walking up to the fight, a
 * soldier leaves idle, moves in and attacks; its swing lands and it laughs, and the player lives
 * on. Struck, a soldier takes hurt; struck again, it dies and its coins come to the player.
 */
@RunWith(GameHarness.NewProcess.class)
public class StateEnemyRunTest {

    @BeforeClass
    public static void start() {
        RideDroneRunTest.startWithLivesInMission(16, "enemy1");
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /** A soldier of mission 16 alive in the given state with at most the given health, or null. */
    static EnemyCustomAnim soldierIn(int state, float maxHealth) {
        for (int i = 1; i <= 5; i++) {
            EnemyCustomAnim soldier = (EnemyCustomAnim) PolygonMap.entitiesByName.get("enemy" + i);
            if (soldier.currentState != null && soldier.currentState.id == state && soldier.health > 0 && soldier.health <= maxHealth) {
                return soldier;
            }
        }
        return null;
    }

    /**
     * A soldier's hit lands and it laughs; one the player ignores, invulnerable after a hit, leaves
     * it unharmed, active or not. Struck twice it dies, and the coins it drops there, far from the
     * map's origin, come to the player.
     */
    @Test
    public void aSoldierLaughsAtItsHitAndIsHurtByAStrike() {
        float health = GameHarness.call(() -> ViewGameplay.getPlayer().health);
        int coins = GameHarness.call(ScoreManager::getCoins);
        RideDroneRunTest.hold(Input.Keys.RIGHT, "at the fight", () -> ViewGameplay.getPlayer().position.x > 2150);
        GameHarness.until("a soldier laughs", 20, () -> soldierIn(EnemyCustomAnim.STATE_LAUGH, 1500) != null);
        GameHarness.run(() -> assertTrue(ViewGameplay.getPlayer().health < health && ViewGameplay.getPlayer().health > 0));
        GameHarness.run(() -> {
            EnemyCustomAnim soldier = soldierIn(EnemyCustomAnim.STATE_LAUGH, 1500);
            Player player = ViewGameplay.getPlayer();
            float soldierHealth = soldier.health;
            boolean invulnerable = player.isInvulnerable, active = soldier.isActive;
            player.isInvulnerable = soldier.isActive = true;
            player.takeDamageFrom(soldier, 1);
            player.isInvulnerable = invulnerable;
            soldier.isActive = active;
            assertEquals(soldierHealth, soldier.health, 0);
        });
        // a strike (999) leaves a soldier of HP 1500 hurt, the next one kills it
        EnemyCustomAnim[] struck = new EnemyCustomAnim[1];
        PlayRunTest.strikeUntil("a struck soldier hurt", () -> (struck[0] = soldierIn(EnemyCustomAnim.STATE_HURT, 501)) != null);
        PlayRunTest.strikeUntil("the hurt soldier dead", () -> struck[0].currentState.id == EnemyCustomAnim.STATE_DIE);
        GameHarness.until("its coins collected", 10, () -> ScoreManager.getCoins() > coins);
    }
}
