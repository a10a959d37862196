package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.cinematic.CinematicManager;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.gamemanager.decorations.DecorationAnimation;
import com.taltavik.gamemanager.sound.SoundNode;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.LaserBooster;
import com.taltavik.newgameproject.MagnetBooster;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SpeechBubble;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.platforms.PlatformCollapsing;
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
 * One walk through mission 6 from its start, to the right and before the wave fight: the map's
 * boosters and coin at the start, then the speech bubble, sound node and decorations, the
 * collapsing platform, the cinematic and the knife on the ground; then mission 13's reward basket.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapEntitiesRunTest {

    static int coinsBefore;

    @BeforeClass
    public static void start() {
        GameHarness.start();
        GameHarness.until("play", 40, () -> GameManager.currentView instanceof ViewGameplay && ViewGameplay.currentScreen == null);
        GameHarness.run(() -> PlayerProfile.prologuePlayed = true);
        RideDroneRunTest.startMission(6, "platform1");
        coinsBefore = GameHarness.call(() -> ScoreManager.getCoins() - (((Coin) get("coin1")).collected ? 1 : 0));
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    static Entity get(String name) {
        return PolygonMap.entitiesByName.get(name);
    }

    static Player player() {
        return ViewGameplay.getPlayer();
    }

    /** At the start the laser and magnet boosters are on the player, and the coin comes to it. */
    @Test
    public void map1BoostersAndCoinAtTheStart() {
        GameHarness.run(() -> assertTrue("laser on", LaserBooster.laserActive && MagnetBooster.shieldTimer.isEnabled()));
        GameHarness.until("coin taken", 10, () -> ((Coin) get("coin1")).collected && get("coin1").isHidden());
        GameHarness.run(() -> assertEquals(coinsBefore + 1, ScoreManager.getCoins()));
    }

    /** Walking right shows the bubble's text, starts the looping sound; both decorations move. */
    @Test
    public void map2BubbleSoundAndDecorations() {
        float blockX = GameHarness.call(() -> get("movingBlock").position.x);
        float animTime = GameHarness.call(() -> ((DecorationAnimation) get("decoAnim")).animation.spineSkeleton.state.getCurrent(0).getTrackTime());
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("bubble typing", 10, () -> !get("bubble1").visible && ((SpeechBubble) get("bubble1")).charIndex > 0);
        GameHarness.until("sound on", 10, () -> ((SoundNode) get("sound1")).music.isPlaying());
        GameHarness.run(() -> {
            assertTrue(((SoundNode) get("sound1")).music.player.isLooping());
            assertTrue(get("movingBlock").position.x != blockX);
            assertTrue(((DecorationAnimation) get("decoAnim")).animation.spineSkeleton.state.getCurrent(0).getTrackTime() > animTime);
        });
    }

    /**
     * Jumping onto the platform: it holds the player, then breaks, blasts (particle debris that
     * plays out and is freed), and the player jumping off as it breaks lands on the ground.
     */
    @Test
    public void map3PlatformCollapsesUnderThePlayer() {
        PlatformCollapsing platform = (PlatformCollapsing) get("platform1");
        GameHarness.until("before the platform", 20, () -> player().position.x > 1380);
        PlayRunTest.key(Input.Keys.SPACE, true);
        GameHarness.until("over the platform", 10, () -> player().position.x > 1520);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        PlayRunTest.key(Input.Keys.SPACE, false);
        GameHarness.until("on the platform", 10, () -> platform.playerStanding && player().position.y < 520);
        GameHarness.until("breaking", 10, () -> platform.animation.currentAnimation == platform.intactState);
        PlayRunTest.key(Input.Keys.RIGHT, true);
        PlayRunTest.key(Input.Keys.SPACE, true);
        GameHarness.until("collapsed", 10, () -> platform.collision.getLayer() == CollisionManager.getLayerId("ignoreCollisions"));
        PlayRunTest.key(Input.Keys.RIGHT, false);
        PlayRunTest.key(Input.Keys.SPACE, false);
        GameHarness.until("its blasts' debris showing", 10, () -> ParticleEffectsRunTest.showing("blast/small") != null);
        GameHarness.until("on the ground", 10, () -> player().isOnGround && player().position.y > 590);
        GameHarness.until("the debris played out and freed", 10, ParticleEffectsRunTest::allFreed);
    }

    /** The cinematic starts at its switch, ends, and the player walks on to take the knife and throw it. */
    @Test
    public void map4CinematicEndsAndTheKnifeIsTaken() {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("cinematic on", 10, CinematicManager::isPlaying);
        GameHarness.until("cinematic over", 10, () -> !CinematicManager.isPlaying());
        GameHarness.until("knife taken", 10, () -> player().heldWeapon != null);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        GameHarness.run(() -> {
            assertEquals("knife1", player().heldWeapon.weaponName);
            assertTrue(HUDManager.weaponIcons.get(player().heldWeapon.weaponName) != null);
            assertTrue("laser over", !LaserBooster.laserActive);
        });
        // Thrown (G), the knife lands, blinks and is gone; the player kept alive meanwhile.
        Entity knife = GameHarness.call(() -> player().heldWeapon);
        PlayRunTest.key(Input.Keys.G, true);
        PlayRunTest.key(Input.Keys.G, false);
        GameHarness.until("thrown knife gone", 10, () -> {
            player().health = 100_000;
            return knife.isHidden();
        });
    }

    /**
     * On to the wave fight, the player kept alive and striking the nearest enemy: dead enemies
     * leave their wave, so both waves end and the level clears (404). The first enemy meets the
     * laser (over by now, so its collision is made here): killed, it leaves its wave too.
     */
    @Test
    public void map5WaveFightClearsTheLevel() {
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.until("first enemy", 30, () -> ((WaveManager) get("waves")).currentWave != null);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        GameHarness.run(() -> {
            Wave wave = ((WaveManager) get("waves")).currentWave;
            Enemy first = (Enemy) wave.currentEntity;
            LaserBooster.instance.onObjectCollision(first);
            assertEquals(0, first.health, 0);
            assertEquals(null, first.wave);
        });
        PlayRunTest.strikeNearestEnemyUntil("level not cleared", 120, 2400, () -> {
            player().health = 100_000;
            return ViewGameplay.currentScreen != null && ViewGameplay.currentScreen.id == 404;
        });
    }

    /**
     * In mission 13 the player runs at the two guards on the reward basket and strikes them down:
     * each leaves the basket at the end of its death, and the empty basket fires its switch.
     */
    @Test
    public void map6TheRewardBasketFiresWhenItsGuardsAreDown() {
        RideDroneRunTest.startMission(13, "basket");
        GameHarness.run(() -> player().health = 100_000);
        RideDroneRunTest.hold(Input.Keys.RIGHT, "at the guards", () -> player().position.x > 1150);
        PlayRunTest.strikeUntil("the basket's switch", () -> ((Switch_v2) get("basketReward")).activated);
        GameHarness.run(() -> assertTrue(get("basket").hidden));
    }
}
