/*
 * Starts mission 9 with the wide gun equipped in slot 0 through the shop's equip call, then checks
 * that it is the player's current gun. Running right for 120 frames without the shoot key must
 * leave its recorded ammo exactly unchanged. Holding J must then put a WideGunBullet carrying two
 * child bullets in the map, a fan of three, with no PlayerCustomBullet anywhere, and leave the
 * ammo below 80.
 */
package com.taltavik.newgameproject.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WideGunBullet;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.views.ViewGameplay;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A gun equipped as the shop equips it is carried into the next mission and fires its own bullet
 * kind, spending its ammunition.
 */
@RunWith(GameHarness.NewProcess.class)
public class GunsRunTest {

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /** Running with the gun in hand spends nothing; it fires only on J. */
    @Test
    public void theEquippedWideGunFiresItsFanAndSpendsAmmo() {
        RideDroneRunTest.startWithLivesInMission(9, "waves", () -> GunSlotAndEquip.equipGun("wideGun", 0, true));
        GameHarness.run(() -> assertEquals("wideGun", ViewGameplay.getPlayer().getCurrentGunName()));
        float ammo = GameHarness.call(() -> InformationCenter.getAmmo("wideGun"));
        PlayRunTest.key(Input.Keys.RIGHT, true);
        GameHarness.frames(120);
        PlayRunTest.key(Input.Keys.RIGHT, false);
        // Delta 0: even a fractional spend fails here.
        GameHarness.run(() -> assertEquals(ammo, InformationCenter.getAmmo("wideGun"), 0));
        PlayRunTest.key(Input.Keys.J, true);
        GameHarness.until("a wide gun shot of three", 10, () -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                // The null check on children comes first, since calling size on a bullet without
                // children would throw; exactly two children means three shots in all.
                if (e instanceof WideGunBullet && ((WideGunBullet) e).children != null && ((WideGunBullet) e).children.size() == 2) {
                    return true;
                }
            }
            return false;
        });
        PlayRunTest.key(Input.Keys.J, false);
        GameHarness.run(() -> {
            for (Entity e : PolygonMap.getInstance().entityList) {
                // Checked after J is released, over every entity still in the map.
                assertTrue("no tank shells", !(e instanceof PlayerCustomBullet));
            }
            assertTrue("ammo spent", InformationCenter.getAmmo("wideGun") < 80);
        });
    }
}
