/*
 * Checks the geometry helpers: a Rect built from x, y, width and height, its overlap and contains
 * rules, point rotation about a centre, shortest-way angles, segment crossing, and
 * point-in-polygon with an offset.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void rectOverlapExcludesTouchingEdges() {
        // The last two arguments are width and height, so (0, 0, 100, 50) gives right 100 and
        // bottom 50.
        Rect r = new Rect(0, 0, 100, 50);
        assertEquals(100, r.right, 0);
        assertEquals(50, r.bottom, 0);
        assertTrue(r.intersects(90, 40, 120, 60));
        // Rectangles that only share the edge x = 100 don't overlap, yet contains accepts the
        // corner (100, 50).
        assertFalse(r.intersects(100, 0, 150, 50));
        assertTrue(r.contains(new Point(100, 50)));
        // setX keeps the width, so right becomes 20 + 100 = 120.
        r.setX(20);
        assertEquals(120, r.right, 0);
    }

    @Test
    public void pointTurnsAroundCentre() {
        // (20, 10) turned 90 degrees about (10, 10): the offset (10, 0) becomes (0, 10), which
        // gives (10, 20).
        assertEquals(10, Utility.rotatePointX(10, 10, 20, 10, 90), 1e-4);
        assertEquals(20, Utility.rotatePointY(10, 10, 20, 10, 90), 1e-4);
    }

    @Test
    public void angleDifferenceTakesTheShortWayRound() {
        // From 350 to 10 the short way is +20 across 0, and the reverse is -20.
        assertEquals(20, Utility.angleDifference(350, 10), 1e-4);
        assertEquals(-20, Utility.angleDifference(10, 350), 1e-4);
        assertEquals(350, Utility.normalizeAngle(-10), 1e-4);
        // Going three quarters of the 20-degree step from 350 gives 365, which normalizes to 5.
        assertEquals(5, Utility.normalizeAngle(Utility.lerpAngle(350, 10, 0.75f)), 1e-4);
    }

    @Test
    public void segmentsCrossOnlyWithinBothSegments() {
        Point p = Utility.getLineIntersection(0, 0, 10, 10, 0, 10, 10, 0);
        assertEquals(5, p.x, 1e-4);
        assertEquals(5, p.y, 1e-4);
        // This segment stops at (4, 4), short of the crossing at (5, 5), so the result is null;
        // the parallel pair below is null as well.
        assertNull(Utility.getLineIntersection(0, 0, 4, 4, 0, 10, 10, 0));
        assertNull(Utility.getLineIntersection(0, 0, 10, 0, 0, 1, 10, 1));
    }

    @Test
    public void pointInPolygonUsesTheOffset() {
        Point[] square = {new Point(0, 0), new Point(10, 0), new Point(10, 10), new Point(0, 10)};
        assertTrue(Utility.isPointInPolygon(5, 5, square, 0, 0));
        // The offset moves the square to x 20..30, so (5, 5) falls outside it and (25, 5) inside.
        assertFalse(Utility.isPointInPolygon(5, 5, square, 20, 0));
        assertTrue(Utility.isPointInPolygon(25, 5, square, 20, 0));
    }
}
