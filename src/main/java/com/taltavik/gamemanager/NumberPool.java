/*
 * Hands out the given items in random order without reuse until all are drawn, refilling afterward
 * when refillWhenEmpty is set, and avoids returning the same item twice in a row.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;

public class NumberPool<T> {
    public boolean refillWhenEmpty;
    public ArrayList<T> pool;

    public T[] items;

    public NumberPool(T[] items) {
        this(items, true);
    }

    public NumberPool(T[] items, boolean refillWhenEmpty) {
        this.items = items;
        this.refillWhenEmpty = refillWhenEmpty;
        refill();
    }

    public T last;

    public T next() {
        if (pool.size() == 0) {
            return null;
        }
        int index = PlatformService.random(pool.size());
        T t = pool.get(index);

        //Ensuring no same item twice in a row
        if (t == last) {
            if (pool.size() > 1) {
                // The draw steps to a neighbouring slot: with pool [A, B, C], last B and index 1
                // drawn, it moves to index 0 and returns A. A single remaining item equal to last
                // is returned anyway.
                if (index == 0) {
                    index++;
                } else {
                    index--;
                }
                t = pool.get(index);
            }
        }

        pool.removeAt(index);

        // Without refillWhenEmpty, next returns null once every item has been drawn.
        if (pool.size() == 0 && refillWhenEmpty) {
            refill();
        }

        last = t;
        return t;
    }

    /**
     * Appends without clearing, and both calls here happen when the pool is empty. last is kept,
     * so the first draw after a refill still avoids a repeat.
     */
    public final void refill() {
        if (pool == null) {
            pool = new ArrayList<>(items.length);
        }
        for (int i = 0; i < items.length; i++) {
            pool.add(items[i]);
        }
    }

    @Override
    public String toString() {
        return pool.toString();
    }
}
