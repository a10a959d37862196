package com.taltavik.newgameproject.player.guns;

import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.HomingBullet;
import com.taltavik.platform.ArrayList;

/**
 * The gun of the chaser drones: slow, long-ranged bullets that turn towards their target.
 */
public class HomingGun extends Gun {
    public static final int TYPE = 3;

    public HomingGun() {
        super("homingGun", TYPE);
        fireInterval = 0.5f;
        bulletData.speed = 12;
        bulletData.range = 5000;
        bulletData.turnRate = 0.1f;
        bulletData.bulletType = TYPE;
        bulletData.isHoming = true;
    }

    /**
     * The one homing gun kept in pool, made the first time it is asked for.
     */
    public static Gun getInstance(ObjectPool pool) {
        ArrayList<Object> known = pool.objectsByClass.get(HomingGun.class);
        if (known != null && known.size() > 0) {
            return (HomingGun) known.get(0);
        }
        HomingGun gun = new HomingGun();
        pool.returnObject(gun);
        return gun;
    }

    @Override
    public void spawnBullet(BulletData data) {
        HomingBullet.create(data);
    }
}
