/*
 * Drives one game process through GameHarness from start through splash, the gameplay view and
 * loading. It then checks coins, the wallet and ranks, sound and music, ads and purchases, reading
 * the map file, and spine sound events and messages. Checks run inside GameHarness.run or call,
 * and until waits for a condition with a limit. State carries from test to test. program9 is
 * declared before program8 but runs after it, since the names sort that way.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Message;
import com.taltavik.gamemanager.MessageQueue;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerRankInfo;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.screens.ScreenLoading;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.views.ViewSplash;
import com.taltavik.platform.BinaryFileReader;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.Sound;
import com.taltavik.platform.SpineEventData;
import com.taltavik.platform.Storage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * One run of the program from its start into play, on a new install; the tests follow it in the
 * order of their names.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramRunTest {

    /**
     * Set just before the harness starts, so program2 can measure the splash's wait from it.
     */
    static long started;

    @BeforeClass
    public static void start() {
        started = System.currentTimeMillis();
        GameHarness.start();
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    @Test
    public void program1StartShowsTheSplashWithTheFontsLoaded() {
        GameHarness.run(() -> {
            assertTrue(GameManager.currentView instanceof ViewSplash);
            // The splash view's id is 516; program2 expects the gameplay view's id, 500.
            assertEquals(516, GameManager.currentView.viewId);
            assertNotNull(Game.primaryFont);
            assertNotNull(Game.largeFont);
        });
    }

    @Test
    public void program2SplashSetsUpTheManagersAndHandsOverToGameplayAfterItsWait() {
        GameHarness.until("gameplay view", 20, () -> GameManager.currentView instanceof ViewGameplay);
        // At least 3000 ms must pass between start and gameplay, so the splash holds at least that
        // long.
        assertTrue(System.currentTimeMillis() - started >= 3000);
        GameHarness.run(() -> {
            assertEquals(500, GameManager.currentView.viewId);
            // On a new install the current level is the last unlocked one.
            assertEquals(LevelInfo.getLastUnlockedLevel(), LevelInfo.getCurrentLevel().getId());
            assertEquals("audio/music/music1.ogg", MusicManager.currentMusic.getPath());
        });
    }

    @Test
    public void program3LoadingReachesAHundredAndHandsOverToPlay() {
        GameHarness.until("end of loading", 30, () -> ViewGameplay.currentScreen == null);
        GameHarness.run(() -> {
            // The gameplay view's screen is cleared only after loading's target progress has
            // reached 100 and a player exists.
            assertEquals(100, ScreenLoading.targetProgress, 0);
            assertNotNull(ViewGameplay.playerQuery.getPlayer());
        });
        GameHarness.frames(30);
    }

    /**
     * Coins an enemy drops fly out, then home in on the player; each one collected adds a coin and
     * a combo step.
     */
    @Test
    public void program4DroppedCoinsAreCollectedIntoCoinsAndCombo() {
        // The coin count is read before spawning, so the check counts only the coins gained from
        // this drop.
        int before = GameHarness.call(ScoreManager::getCoins);
        GameHarness.run(() -> Coin.spawnCoins(ViewGameplay.playerQuery.getPlayer().position));
        GameHarness.until("a coin collected", 10, () -> ScoreManager.getCoins() > before);
        // Combo counts from zero, one step per collected coin, so it equals the coins gained since
        // before.
        GameHarness.run(() -> assertEquals(ScoreManager.getCoins() - before, ScoreManager.getCombo()));
    }

    @Test
    public void program5SpentPremiumCurrencyScoresInPlayAndRanksCarryXpOver() {
        GameHarness.run(() -> {
            PlayerWallet.addCurrency(50, 1);
            int score = ScoreManager.getScore();
            // Spending 20 of the 50 units of currency 1 leaves 30 and adds the 20 spent to the
            // score.
            PlayerWallet.spendCurrency(20, 1);
            assertEquals(30, PlayerWallet.getBalance(1), 0);
            assertEquals(score + 20, ScoreManager.getScore());

            // The XP for ranks 2 and 3 plus 5 lifts the rank to 3 with 5 left over, and both
            // ranks' rewards are stored as pending, "2,3,".
            PlayerProfile.addXp(PlayerRankInfo.getRankXp(2) + PlayerRankInfo.getRankXp(3) + 5);
            assertEquals(3, PlayerProfile.rank);
            assertEquals(5, PlayerProfile.xp, 1e-3);
            assertEquals("2,3,", Storage.get("rankRewardsPending", null));
            // Far more XP than rank 4 needs stops at the top rank, getRankCount, and xp is set to
            // 0 there rather than kept.
            PlayerProfile.addXp(PlayerRankInfo.getRankXp(4) + 50);
            assertEquals(PlayerRankInfo.getRankCount(), PlayerProfile.rank);
            assertEquals(0, PlayerProfile.xp, 0);
        });
    }

    @Test
    public void program6SoundsAreThrottledAndMusicFollowsTheProfile() {
        GameHarness.run(() -> {
            Sound.playId = 1000; // the throttle holds on the last id before playId wraps, and after it
            // The first play of sound 157 gets an id, and an immediate repeat gets -1. After 10
            // frames the sound plays again.
            assertNotEquals(-1, SoundManager.playSoundLooped(157, false));
            assertEquals(-1, SoundManager.playSoundLooped(157, false));
        });
        GameHarness.frames(10);
        GameHarness.run(() -> {
            assertNotEquals(-1, SoundManager.playSoundLooped(157, false));
            assertTrue(MusicManager.currentMusic.player.isLooping());
            assertTrue(MusicManager.isPlaying());
            // Muting through the profile stops the music. Saving a volume of 0.5 starts it again,
            // with the player's volume at half the track's volume.
            PlayerProfile.setMusicVolume(false);
            assertFalse(MusicManager.isPlaying());
            PlayerProfile.saveMusicVolume(0.5f);
            assertTrue(MusicManager.isPlaying());
            assertEquals(MusicManager.currentMusic.getVolume() / 2, MusicManager.currentMusic.player.getVolume(), 1e-4);
        });
    }

    @Test
    public void program7NoAdIsReadyAndAnUnpaidPurchaseIsNotGranted() {
        StringBuilder heard = new StringBuilder();
        GameHarness.run(() -> {
            assertFalse(Game.isVideoAvailable());
            // With no video ready, the listener hears only onNoInternet: neither the unavailable
            // nor the reward callback runs.
            Game.showRewardedAd("x", new AdEventListener() {
                public void onNoInternet() {
                    heard.append("no internet");
                }

                public void onVideoUnavailable() {
                    heard.append("no video");
                }

                public void onRewardGranted() {
                    heard.append("reward");
                }
            }, "test");
            float balance = PlayerWallet.getBalance(0);
            // Buying the free premium offer fails, leaving balance 0 unchanged and storing nothing
            // under the offer id.
            assertFalse(ShopManagerV2.buyItem(StoreConstants.FreePremiumCurrency.firstOfferId, 100, 2));
            assertEquals(balance, PlayerWallet.getBalance(0), 0);
            assertNull(Storage.get(StoreConstants.FreePremiumCurrency.firstOfferId, null));
        });
        assertEquals("no internet", heard.toString());
    }

    @Test
    public void program9TheLevelMapIsReadUnpackedAndKeyValueFilesParsed() throws Exception {
        // Every line BinaryFileReader returns keeps its newline, so the lines joined together must
        // equal the whole map body as unpack inflates it.
        String path = LevelInfo.getMapPathForLevel(GameHarness.call(LevelInfo::getCurrentLevel));
        StringBuilder read = new StringBuilder();
        BinaryFileReader reader = GameHarness.call(() -> new BinaryFileReader(path));
        for (String line; (line = reader.readLine()) != null; ) {
            assertTrue(line.endsWith("\n"));
            read.append(line);
        }
        reader.close();
        assertEquals(unpack(GameHarness.call(() -> AssetsBundleManager.getFileHandle(path).readBytes())), read.toString());

        // The key-value file yields exactly two entries: speed and name.
        DictionaryKeyValue<String, String> values = GameHarness.call(() -> LoadResources.loadKeyValues("testdata/keyValues.txt"));
        assertEquals("5", values.get("speed"));
        assertEquals("marine", values.get("name"));
        assertEquals(2, values.size());
    }

    @Test
    public void program8SpineSoundEventsAndTheirStopNameOneSoundAndMessagesExpire() {
        GameHarness.run(() -> {
            // repeat comes from the second field and volume from the fourth.
            SpineEventData play = SpineEventData.parseSound(new String[]{"audio/gui/pop Up", "2", "", "0.5"}, null, null);
            assertEquals(2, play.repeat);
            assertEquals(0.5f, play.volume, 0);
            // A stop parsed from the same path names the same sound id, and any path gives the
            // STOP_SOUND command.
            assertEquals(play.soundId, SpineEventData.parseStopSound("audio/gui/pop Up").soundId);
            assertEquals(SpineEventData.Command.STOP_SOUND, SpineEventData.parseStopSound("x").command);
        });

        MessageQueue queue = new MessageQueue();
        Message message = new Message();
        message.position = new Point(0, 0);
        message.velocity = new Point(2, 1);
        message.duration = message.remainingTime = 40;
        queue.messages.add(message);
        // Each update moves the message by its velocity, so two updates take x from 0 to 4.
        // remainingTime 40 lasts through those two updates, and the third removes the message.
        queue.update();
        queue.update();
        assertEquals(4, message.position.x, 0);
        assertEquals(1, queue.messages.size());
        queue.update();
        assertEquals(0, queue.messages.size());
    }

    /**
     * Skips the first 15 bytes, the length of the "POLYGONMAP 1.0\n" header that PolygonMapTest
     * writes, and inflates the rest as UTF-8.
     */
    static String unpack(byte[] file) throws IOException {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(file, 15, file.length - 15))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
