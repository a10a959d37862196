/*
 * Checks Deallocator on one object and on a class's static fields. Reference fields not in the
 * keep list are set to null, and primitive fields are left alone. The last argument decides
 * whether each dropped object's dispose method is called.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taltavik.platform.ArrayList;

import org.junit.Test;

public class DeallocatorTest {

    /**
     * Counts its dispose calls, so a test can tell whether deallocation disposed it.
     */
    static class Resource {
        int disposed;

        public void dispose() {
            disposed++;
        }
    }

    static class Holder {
        Resource kept = new Resource();
        Resource dropped = new Resource();
        int count = 7;
    }

    static Resource staticResource;

    @Test
    public void nullsReferencesExceptTheKeptOnesAndDisposesOnlyWhenAsked() {
        Holder holder = new Holder();
        Resource kept = holder.kept;
        Resource dropped = holder.dropped;
        ArrayList<Object> keep = new ArrayList<>();
        keep.add(kept);

        // With false as the last argument, dropped is nulled without being disposed, and the int
        // field keeps its value of 7.
        Deallocator.deallocate(holder, keep, false);
        assertSame(kept, holder.kept);
        assertNull(holder.dropped);
        assertEquals(7, holder.count);
        assertEquals(0, dropped.disposed);

        staticResource = new Resource();
        Resource before = staticResource;
        // The keep list is null here, yet the static field is still cleared and its old value is
        // disposed exactly once.
        Deallocator.deallocateClass(DeallocatorTest.class, null, true);
        assertNull(staticResource);
        assertEquals(1, before.disposed);
    }
}
