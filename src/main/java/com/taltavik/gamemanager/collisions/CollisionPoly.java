/*
 * Polygon collision shape whose vertices are offsets from a shared origin, with a cached bounding
 * box that every query checks first. containsPoint and insidePolygon use even-odd ray casting.
 * overlaps combines those containment tests with the edge-crossing test of segmentIntersection,
 * which also backs findIntersections and segmentIntersect. The vertical and horizontal line scans
 * give the surface heights, slopes and wall positions read at probe points. The cached box is only
 * recomputed by refreshBounds, so it has to be called after points or origin change.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A closed polygon: the level's ground, walls and platforms, or a shape that follows its owner
 * (points are relative to origin). type holds the FLAG_ bits that the map queries test, the
 * booleans the surface kinds the rides react to.
 *
 * The PolygonMap queries that find a polygon at a probe point store that point in
 * yIntersectionData (its x) and xIntersectionData (its y), so getYIntersections and
 * getXIntersections of those values give the surface crossings under and beside the probe.
 */
public class CollisionPoly extends Collision {
    /**
     * Bit values for type; they can be OR-ed, so FLAG_GROUND | FLAG_WALL is 3, and DEFAULT_MASK
     * (-1) has every bit set.
     */
    public static final int FLAG_GROUND = 1;
    public static final int FLAG_WALL = 2;
    public static final int PLATFORM_ONE_WAY = 4;
    public static final int DEFAULT_MASK = -1;

    /**
     * Vertex offsets in order around the polygon; edge i runs from vertex i to vertex i+1, and the
     * last vertex wraps back to vertex 0.
     */
    public Point[] points;
    /**
     * Shared offset added to every vertex by getX and getY, with index 0 as x and index 1 as y.
     * Moving the shape means changing origin and then calling refreshBounds.
     */
    public float[] origin;
    public int type = FLAG_GROUND;
    public float damage;
    public boolean isOneWay;
    public boolean isPlatform;
    public boolean isBreakable;
    public boolean isClimbable;
    public boolean isDeadly;
    public boolean isPassable;
    public boolean isTrigger;
    public boolean isDamaging;
    public boolean isSpikes;
    public boolean isStatic;
    public boolean ignoresSideCollision;
    public float yIntersectionData;
    public float xIntersectionData;
    public ArrayList<Entity> standingEntities = new ArrayList<Entity>();

    /**
     * Cached box around the placed vertices; the queries read these values instead of recomputing
     * them.
     */
    public float minX, minY, maxX, maxY;

    public CollisionPoly(Point[] points, float[] origin) {
        this.id = idCounter++;
        this.points = points;
        this.origin = origin;
        this.poly = this;
        // Bounds must exist before any query, since containsPoint and collidesWith reject on them
        // first.
        refreshBounds();
    }

    public float getX(int i) {
        return origin[0] + points[i].x;
    }

    public float getY(int i) {
        return origin[1] + points[i].y;
    }

    @Override
    public void refreshBounds() {
        // Starting from the extreme values lets the first vertex set all four. With no points the
        // box stays inverted, so every box test fails.
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            minX = Math.min(minX, getX(i));
            maxX = Math.max(maxX, getX(i));
            minY = Math.min(minY, getY(i));
            maxY = Math.max(maxY, getY(i));
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Cheap rejection before the per-edge loop.
        if (x < minX || x > maxX || y < minY || y > maxY) {
            return false;
        }
        boolean inside = false;
        // Even-odd ray cast: j trails i by one vertex, so each pass looks at one edge. The test
        // counts edge crossings to the right of the point, and each crossing flips inside.
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = getX(i), yi = getY(i), xj = getX(j), yj = getY(j);
            // The first test keeps only edges whose ends lie on opposite sides of y, which also
            // guarantees yj differs from yi so the division is safe. For the square
            // (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge at x=10 lies to the
            // right, so inside flips once and the result is true.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The y of every edge crossing of the vertical line at x, in ascending order (top first).
     */
    public float[] getYIntersections(float x) {
        float[] found = new float[points.length];
        int n = 0;
        // Each edge covers the half-open span [min x, max x), so a vertex shared by two edges is
        // counted once and vertical edges, whose span is empty, never divide by zero. For the
        // square above, x=5 gives [0, 10], while x=10 gives nothing because it is no edge's lower
        // end.
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = getX(i), yi = getY(i), xj = getX(j), yj = getY(j);
            if ((xi <= x && x < xj) || (xj <= x && x < xi)) {
                found[n++] = yi + (yj - yi) * (x - xi) / (xj - xi);
            }
        }
        float[] ys = new float[n];
        System.arraycopy(found, 0, ys, 0, n);
        java.util.Arrays.sort(ys);
        return ys;
    }

    /**
     * The x of every edge crossing of the horizontal line at y, in ascending order.
     */
    public float[] getXIntersections(float y) {
        float[] found = new float[points.length];
        int n = 0;
        // Same half-open rule on y: horizontal edges are skipped, and a crossing exactly at maxY
        // is not returned.
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = getX(i), yi = getY(i), xj = getX(j), yj = getY(j);
            if ((yi <= y && y < yj) || (yj <= y && y < yi)) {
                found[n++] = xi + (xj - xi) * (y - yi) / (yj - yi);
            }
        }
        float[] xs = new float[n];
        System.arraycopy(found, 0, xs, 0, n);
        java.util.Arrays.sort(xs);
        return xs;
    }

    /**
     * Pairs (y, angle in degrees) for each crossing of the vertical line at x: where the surface
     * is and how steep it is there, the edge taken left to right (flat ground is 0).
     */
    public float[] getSurfacePoints(float x) {
        // Two slots per edge, since each crossed edge adds a y and an angle.
        float[] found = new float[points.length * 2];
        int n = 0;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = getX(i), yi = getY(i), xj = getX(j), yj = getY(j);
            if ((xi <= x && x < xj) || (xj <= x && x < xi)) {
                found[n++] = yi + (yj - yi) * (x - xi) / (xj - xi);
                // The rise is taken from the left end to the right end whatever order the vertices
                // are in, and the run is made positive, so the angle stays between -90 and 90. The
                // edge (0,10) to (10,0) gives -45 at any x between them.
                found[n++] = (float) Math.toDegrees(Math.atan2(xj > xi ? yj - yi : yi - yj, Math.abs(xj - xi)));
            }
        }
        // Pairs stay in edge order; unlike getYIntersections, they are not sorted by y.
        float[] pairs = new float[n];
        System.arraycopy(found, 0, pairs, 0, n);
        return pairs;
    }

    /**
     * The top surface at x (smallest y of the crossings), or NaN when x is beside the polygon.
     */
    public float getYAtX(float x) {
        float[] ys = getYIntersections(x);
        // NaN makes every comparison false, so callers need Float.isNaN rather than a comparison
        // to detect the miss.
        return ys.length == 0 ? Float.NaN : ys[0];
    }

    @Override
    public boolean collidesWith(Collision collision) {
        // Box rejection against the other shape's bounds; touching edges pass on to the finer
        // tests.
        if (collision.getMinX() > maxX || collision.getMaxX() < minX || collision.getMinY() > maxY || collision.getMaxY() < minY) {
            return false;
        }
        // Each polygon of the other shape's spine bounds is tested in turn. A spine with no
        // polygons never collides.
        if (collision.spine != null) {
            for (int i = 0; i < collision.spine.bounds.getPolygons().size; i++) {
                com.badlogic.gdx.utils.FloatArray polygon = collision.spine.bounds.getPolygons().get(i);
                if (overlaps(polygon.items, polygon.size)) {
                    return true;
                }
            }
            return false;
        }
        // Another polygon is flattened to placed x, y pairs so overlaps can take it like any
        // vertex list.
        if (collision.poly != null) {
            CollisionPoly other = collision.poly;
            float[] verts = new float[other.points.length * 2];
            for (int i = 0; i < other.points.length; i++) {
                verts[i * 2] = other.getX(i);
                verts[i * 2 + 1] = other.getY(i);
            }
            return overlaps(verts, verts.length);
        }
        // Any other shape is treated as its bounding box, with the corners in order around it so
        // the edges close.
        float[] box = {collision.getMinX(), collision.getMinY(), collision.getMaxX(), collision.getMinY(),
                collision.getMaxX(), collision.getMaxY(), collision.getMinX(), collision.getMaxY()};
        return overlaps(box, box.length);
    }

    /**
     * True when the polygon verts (x, y pairs) crosses this one or one lies inside the other.
     */
    public boolean overlaps(float[] verts, int count) {
        // Scratch points reused across the loops: four allocations per call.
        Point a = new Point(), b = new Point(), c = new Point(), d = new Point();
        // The two containment loops catch one shape lying wholly inside the other, where no edges
        // cross and the edge test alone would miss it.
        for (int i = 0; i < count; i += 2) {
            if (containsPoint(verts[i], verts[i + 1])) {
                return true;
            }
        }
        for (int i = 0; i < points.length; i++) {
            if (insidePolygon(getX(i), getY(i), verts, count)) {
                return true;
            }
            a.set(getX(i), getY(i));
            b.set(getX((i + 1) % points.length), getY((i + 1) % points.length));
            // Each edge of this polygon is tested against every edge of verts (count / 2 edges),
            // the last closing back to the first through % count.
            for (int j = 0; j < count; j += 2) {
                c.set(verts[j], verts[j + 1]);
                d.set(verts[(j + 2) % count], verts[(j + 3) % count]);
                if (segmentIntersection(a, b, c, d) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean insidePolygon(float x, float y, float[] verts, int count) {
        boolean inside = false;
        // Same even-odd ray cast as containsPoint, but over a flat array: j starts at the last
        // vertex (count - 2) and both indices step by two, so count must be even.
        for (int i = 0, j = count - 2; i < count; j = i, i += 2) {
            float xi = verts[i], yi = verts[i + 1], xj = verts[j], yj = verts[j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The crossing point of segments ab and cd, or null when they do not cross.
     */
    private static Point segmentIntersection(Point a, Point b, Point c, Point d) {
        // Parametric form: a point is a + t(b - a) on ab and c + u(d - c) on cd, and the
        // denominator is the cross product of the two directions.
        float rx = b.x - a.x, ry = b.y - a.y, sx = d.x - c.x, sy = d.y - c.y;
        float denominator = rx * sy - ry * sx;
        // Parallel or collinear segments give zero and are counted as not crossing.
        if (denominator == 0) {
            return null;
        }
        float t = ((c.x - a.x) * sy - (c.y - a.y) * sx) / denominator;
        float u = ((c.x - a.x) * ry - (c.y - a.y) * rx) / denominator;
        // Both t and u must lie in [0, 1], ends included, so touching counts as crossing. For
        // a=(0,0), b=(10,0), c=(5,-5), d=(5,5), the denominator is 100, t and u are both 0.5, and
        // the result is (5,0).
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new Point(a.x + t * rx, a.y + t * ry);
    }

    @Override
    public ArrayList<Point> findIntersections(Point sP, Point eP) {
        ArrayList<Point> out = new ArrayList<Point>();
        Point a = new Point(), b = new Point();
        // Returns one point per crossed edge, in vertex order rather than by distance from sP. A
        // segment through a vertex can report that point twice, once for each edge meeting there.
        for (int i = 0; i < points.length; i++) {
            a.set(getX(i), getY(i));
            b.set(getX((i + 1) % points.length), getY((i + 1) % points.length));
            Point p = segmentIntersection(a, b, sP, eP);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public boolean segmentIntersect(Point sP, Point eP, Point segmentStartOut, Point segmentEndOut, Point intersectionOut) {
        Point a = new Point(), b = new Point();
        // Stops at the first crossed edge in vertex order, which need not be the one nearest sP.
        // The output points are written only on a hit.
        for (int i = 0; i < points.length; i++) {
            a.set(getX(i), getY(i));
            b.set(getX((i + 1) % points.length), getY((i + 1) % points.length));
            Point p = segmentIntersection(a, b, sP, eP);
            if (p != null) {
                intersectionOut.copyFrom(p);
                segmentStartOut.copyFrom(a);
                segmentEndOut.copyFrom(b);
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch, Point offset) {
        // Drawn only while collision debug drawing is on. The layerData colour channels are scaled
        // from 0..1 to 0..255, and the offset is passed negated.
        if (Debug.drawCollisions) {
            float[] verts = new float[points.length * 2];
            for (int i = 0; i < points.length; i++) {
                verts[i * 2] = getX(i);
                verts[i * 2 + 1] = getY(i);
            }
            Bitmap.drawPolygon(spriteBatch, verts, (int) CameraController.lineWidth, points.length, (int) (255 * layerData.r), (int) (255 * layerData.g), (int) (255 * layerData.b), (int) (255 * layerData.a), -offset.x, -offset.y);
        }
    }

    @Override
    public float[] getXBounds(float degrees) {
        // The angle is ignored and the cached box is returned as is.
        return new float[]{minX, maxX};
    }

    @Override
    public float[] getYBounds(float degrees) {
        return new float[]{minY, maxY};
    }

    @Override
    public float getHeight() {
        return maxY - minY;
    }

    @Override
    public float getWidth() {
        return maxX - minX;
    }

    @Override
    public float getMinX() {
        return minX;
    }

    @Override
    public float getMaxX() {
        return maxX;
    }

    @Override
    public float getMinY() {
        return minY;
    }

    @Override
    public float getMaxY() {
        return maxY;
    }

    @Override
    public void dispose() {
        if (disposing) {
            return;
        }
        // After this, points and origin are null, so any geometry call on the shape throws.
        points = null;
        origin = null;
        standingEntities = null;
        poly = null;
        super.dispose();
    }
}
