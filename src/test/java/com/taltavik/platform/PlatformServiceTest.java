/*
 * Tests static helpers of PlatformService: names turned into stable int ids and back, the
 * inclusive bounds of random(int, int), and whether a date string is yesterday.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import org.junit.Test;

public class PlatformServiceTest {

    @Test
    public void namesGetStableDistinctIdsThatMapBack() {
        int enter = PlatformService.stringToId("enter");
        assertEquals(enter, PlatformService.getAnimationId("enter"));
        assertNotEquals(enter, PlatformService.stringToId("idle"));
        assertEquals("enter", PlatformService.idToString(enter));
        // Id 12 is expected to have no name behind it, so the reverse lookup gives null.
        assertNull(PlatformService.idToString(12));
    }

    @Test
    public void intRangesIncludeBothEnds() {
        boolean low = false, high = false;
        // With 500 draws, both ends should appear. If draws are uniform, each end is missed with
        // chance (2/3)^500.
        for (int i = 0; i < 500; i++) {
            int r = PlatformService.random(1, 3);
            assertTrue(r >= 1 && r <= 3);
            low |= r == 1;
            high |= r == 3;
        }
        assertTrue(low && high);
    }

    @Test
    public void consecutiveDayIsOnlyYesterday() {
        assertTrue(PlatformService.isConsecutiveDay(LocalDate.now().minusDays(1).toString()));
        assertFalse(PlatformService.isConsecutiveDay(PlatformService.getCurrentDate()));
        // A string that is not a date must give false rather than throw.
        assertFalse(PlatformService.isConsecutiveDay("not a date"));
    }
}
