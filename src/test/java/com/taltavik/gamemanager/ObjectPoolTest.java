/*
 * Checks ObjectPool. createObjects fills a list for a class, and getObject hands out free objects
 * until none are left, then returns null. returnObject frees an object again, and an object of a
 * class the pool has never seen joins the pool.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void handsOutFreeObjectsAndTakesThemBack() {
        ObjectPool pool = new ObjectPool();
        pool.createObjects(Point.class, 2);
        Point a = pool.getObject(Point.class);
        Point b = pool.getObject(Point.class);
        assertNotNull(a);
        assertNotNull(b);
        assertNull(pool.getObject(Point.class));
        pool.returnObject(a);
        // Returning the same object twice frees it only once: only one getObject succeeds after
        // it, and the list still holds two objects.
        pool.returnObject(a);
        assertSame(a, pool.getObject(Point.class));
        assertNull(pool.getObject(Point.class));
        assertEquals(2, pool.objectsByClass.get(Point.class).size());
    }

    @Test
    public void anUnknownObjectJoinsThePool() {
        ObjectPool pool = new ObjectPool();
        assertNull(pool.getObject(Rect.class));
        Rect r = new Rect();
        pool.returnObject(r);
        assertSame(r, pool.getObject(Rect.class));
        // After the miss and the return, Rect is the only class in the pool's map.
        assertEquals(1, pool.objectsByClass.size());
    }
}
