package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.hud.HUDHighScoreText;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of a new install's prologue with a life to spare: a gun equipped as the loadout does
 * it shoots; then the wave's soldiers hurt the player and the HUD shows it, and kill the player.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatRunTest {

    static float health;

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        GameHarness.run(() -> PlayerProfile.setLives(2));
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /**
     * Standing among the wave's soldiers, the player is attacked and loses health; the red screen
     * flashes.
     */
    @Test
    public void combat2TheWavesSoldiersHurtThePlayer() {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("first wave on", 30, () -> ((WaveManager) PolygonMap.entitiesByName.get("waves")).currentWave != null);
        GameHarness.until("at the enemy", 20, () -> ViewGameplay.getPlayer().position.x > WaveFightRunTest.enemy(0).position.x - 150);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        health = GameHarness.call(() -> ViewGameplay.getPlayer().maxHealth);
        GameHarness.until("player hurt", 30, () -> ViewGameplay.getPlayer().health < health);
        GameHarness.run(() -> assertTrue("red screen", ViewGameplay.getInstance().redEffectLeft.isActive || ViewGameplay.getInstance().redEffectRight.isActive));
    }

    /**
     * The HUD's health bar eases down to the player's lowered health; a new high score shown again
     * while its text rests plays its update, and the text then leaves.
     */
    @Test
    public void combat3TheHudHealthFollowsThePlayer() {
        GameHarness.until("HUD health lowered", 10, () -> HUDManager.playerInfo.displayedHealth < health - 0.5f
                && HUDManager.playerInfo.displayedHealth > ViewGameplay.getPlayer().health - 1);
        GameHarness.run(HUDManager::addHighScore);
        GameHarness.until("high score resting", 10, () -> HUDManager.highScoreText.skeleton.currentAnimation == HUDHighScoreText.highScoreIdleAnim);
        GameHarness.run(HUDManager::addHighScore);
        GameHarness.until("high score text gone", 10, () -> !HUDManager.highScoreText.active);
    }

    /**
     * A gun put in the primary slot and handed to the player as at a level's start fires a
     * player bullet on J.
     */
    @Test
    public void combat1AnEquippedGunFiresOnJ() {
        GameHarness.run(() -> {
            Player player = ViewGameplay.getPlayer();
            GunSlotAndEquip.equipGun("machineGun", 0, false);
            PlayerInventory.applyToPlayer(player);
            assertTrue("machineGun".equals(player.getCurrentGunName()));
        });
        PlayRunTest.key(Input.Keys.J, true);
        GameHarness.until("player bullet", 10, () -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                if (e instanceof PlayerCustomBullet) {
                    return true;
                }
            }
            return false;
        });
        PlayRunTest.key(Input.Keys.J, false);
    }

    /**
     * Killed with a life to spare, the player is back at the respawn point behind the door
     * transition (406), which then gives the play back.
     */
    @Test
    public void combat4KilledWithALifeLeftTheDoorsCoverTheRespawn() {
        GameHarness.until("doors", 40, () -> ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 406);
        GameHarness.until("play again", 20, () -> ViewGameplay.currentScreen == null);
        GameHarness.run(() -> {
            Player player = ViewGameplay.getPlayer();
            assertTrue(player.health > 0);
            assertEquals(Respawner.getRespawnPoint(player).x, player.position.x, 50);
        });
    }
}
