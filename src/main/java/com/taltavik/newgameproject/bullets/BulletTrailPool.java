package com.taltavik.newgameproject.bullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.ObjectPool;

/**
 * The trails bullets borrow while they fly; the loading screen fills it with POOL_SIZE trails.
 */
public class BulletTrailPool {
    public static final int POOL_SIZE = 60;
    public static ObjectPool pool;

    public static void createPool() {
        if (pool == null) {
            pool = new ObjectPool();
            pool.createObjects(BitmapTrail.class, POOL_SIZE);
        }
    }

    /**
     * A trail set up for the owner, or null when all are in use.
     */
    public static BitmapTrail obtain(BulletTrailMetaData metaData, Entity owner) {
        if (pool == null) {
            return null;
        }
        BitmapTrail trail = pool.getObject(BitmapTrail.class);
        if (trail != null) {
            trail.init(metaData, owner);
        }
        return trail;
    }

    public static void free(BitmapTrail trail) {
        if (trail == null || pool == null) {
            return;
        }
        trail.deallocate();
        pool.returnObject(trail);
    }
}
