/*
 * Checks shop purchases, the rare loot crate's rewards and the level rank formula in the running
 * game, which is started once and waited on until play. Each test body runs through
 * GameHarness.run. Wallet, inventory, unlock and rank changes are game state that carries from
 * test to test, so each test either empties or reads the values it checks before changing them.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.newgameproject.menu.InGameRankCalculater;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.player.RareLootCrateBuilder;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.platform.Storage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shop's rules and the player data they rest on, in a running program.
 */
@RunWith(GameHarness.NewProcess.class)
public class ShopTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        PersistenceTest.untilPlay();
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /**
     * An item is paid in the currency it is bought for, only when the wallet holds enough; what is
     * bought is owned, and items held in numbers are saved.
     */
    @Test
    public void buyingPaysFromTheWalletOnlyWhenItCan() {
        GameHarness.run(() -> {
            // Spends all of currency 1, cut to an int, so the next purchase fails; that failure
            // opens the dialog that is checked after the run.
            PlayerWallet.spendCurrency((int) PlayerWallet.getBalance(1), 1);
            assertFalse(ShopManagerV2.buyItem("shotGun", 100, 1));
            assertFalse(InformationCenter.isPurchased("shotGun"));
            // This is enough for the shotgun: the check below expects exactly 500 of currency 1
            // left after it.
            PlayerWallet.addCurrency(3000, 1);
            assertTrue(ShopManagerV2.buyItem("shotGun", 100, 1));
            assertTrue(InformationCenter.isPurchased("shotGun"));

            float premium = PlayerWallet.getBalance(0);
            int airstrikes = PlayerInventory.getItemCount(PlayerInventory.AIRSTRIKE, null);
            // The airstrike must take exactly this one unit of currency 0: a balance p goes to p +
            // 1 and back to p.
            PlayerWallet.addCurrency(1, 0);
            assertTrue(ShopManagerV2.buyItem("airstrike", 100, 0));
            assertArrayEquals(new float[]{premium, 500}, new float[]{PlayerWallet.getBalance(0), PlayerWallet.getBalance(1)}, 0);
            assertEquals(airstrikes + 1, PlayerInventory.getItemCount(PlayerInventory.AIRSTRIKE, null));
            // The new count is also stored as a decimal string under the item's storage key.
            assertEquals("" + (airstrikes + 1), Storage.load(PlayerInventory.storageKey(PlayerInventory.AIRSTRIKE), "0"));

            int drones = PlayerInventory.getItemCount(PlayerInventory.CHASER_DRONE, null);
            PlayerWallet.addCurrency(2, 0);
            assertTrue(ShopManagerV2.buyItem("chaserDrone", 100, 0));
            assertEquals(drones + 1, PlayerInventory.getItemCount(PlayerInventory.CHASER_DRONE, null));
        });
        // The refused shotgun's dialog is still shown after the run, and Escape closes it.
        assertEquals("Not enough money", ViewsTest.dialog());
        ViewsTest.key(Input.Keys.ESCAPE);
    }

    /**
     * A crate gives no item that the player's rank has not unlocked yet.
     */
    @Test
    public void crateRewardsLeaveOutLockedItemsUntilTheRankUnlocksThem() {
        GameHarness.run(() -> {
            // Ties the chaser drone to the rank above the current one, so it is still locked for
            // the first build.
            InformationCenter.registerUnlocks(new String[]{"chaserDrone"}, PlayerProfile.rank + 1);
            RareLootCrateBuilder.init();
            String[] rewards = InformationCenter.getItem("rareLootCrate").attributes;
            // The leading 3 matches the three rewards after it; init runs again after the rank
            // rises because the list only changes when it is rebuilt.
            assertEquals("3,RegularCurrency:800:Cash,PremiumCurrency:2:Gold,AirStrike:2:Air Strike", String.join(",", rewards));
            PlayerProfile.rank++;
            RareLootCrateBuilder.init();
            // One entry more than the four above, with the drone now among the rewards.
            assertEquals(5, InformationCenter.getItem("rareLootCrate").attributes.length);
        });
    }

    /**
     * A cleared level's rank: a rank per 10 points of accuracy, one less per death, within 1-10.
     */
    @Test
    public void levelRankFollowsAccuracyAndDeaths() {
        GameHarness.run(() -> {
            assertEquals(10, InGameRankCalculater.calculateRank(0, 100));
            assertEquals(3, InGameRankCalculater.calculateRank(2, 45));
            assertEquals(1, InGameRankCalculater.calculateRank(5, 10));
            assertEquals("perfect", InGameRankCalculater.getRankName(10));
        });
    }
}
