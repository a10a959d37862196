package com.taltavik.newgameproject.player.guns;

import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.HammerBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ArrayList;

/**
 * Throws a fan of six hammers; it fires again only once all of them are gone.
 */
public class HammerGun extends Gun {
    public static final int TYPE = 4;
    public static final int HAMMERS = 6;
    public static final float SPREAD = 12;

    /** The hammers of the last throw that are still out. */
    public ArrayList<HammerBullet> bullets = new ArrayList<HammerBullet>();

    public HammerGun() {
        super("hammerGun", TYPE);
        fireInterval = 0.6f;
    }

    /**
     * The player's hammer gun, added to its guns the first time.
     */
    public static Gun forPlayer(Player player) {
        for (int i = 0; i < player.guns.size(); i++) {
            if (player.guns.get(i) instanceof HammerGun) {
                return player.guns.get(i);
            }
        }
        HammerGun gun = new HammerGun();
        player.guns.add(gun);
        return gun;
    }

    @Override
    public boolean fire(Player player) {
        for (int i = 0; i < bullets.size(); i++) {
            if (bullets.get(i).remove || bullets.get(i).hidden) {
                bullets.remove(i--);
            }
        }
        if (bullets.size() > 0) {
            return false;
        }
        return super.fire(player);
    }

    /**
     * The six hammers leave around the aim angle, SPREAD degrees apart.
     */
    @Override
    public void spawnBullet(BulletData data) {
        float baseX = data.dirX;
        float baseY = data.dirY;
        float baseAngle = Utility.atan2Degrees(-baseY, baseX);
        for (int i = 0; i < HAMMERS; i++) {
            float angle = baseAngle + (i - (HAMMERS - 1) / 2f) * SPREAD;
            data.dirX = Utility.cos(angle);
            data.dirY = -Utility.sin(angle);
            HammerBullet bullet = HammerBullet.spawn(data);
            if (bullet != null) {
                bullets.add(bullet);
            }
        }
        data.dirX = baseX;
        data.dirY = baseY;
    }
}
