/*
 * Adapts a Spine skeleton's bounding-box attachments into the game's collision system.
 * SkeletonBounds caches the world-space polygons and their AABB, filled by refreshBounds from the
 * skeleton's current pose. Every query here (extents, point containment, scanline crossings,
 * segment hits, collider overlap) reads that cache, so results reflect the pose as of the last
 * refresh. collidesWith tests other spine colliders and axis-aligned boxes directly and hands
 * polygon and spineAabb colliders back to their own test. For spine pairs it writes the hit tag
 * and position into both CollisionInfo objects, which update() clears; the four Point fields are
 * scratch storage reused by the edge tests.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.Attachment;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

public class CollisionSpine extends Collision {
    /**
     * Cached polygons and AABB of the skeleton's bounding-box attachments; valid only as of the
     * last refreshBounds call.
     */
    public SkeletonBounds bounds;
    public Skeleton skeleton;

    /**
     * Set while dispose runs so a nested call returns at once; it is set back to false when
     * teardown ends.
     */
    public boolean disposed = false;

    /**
     * Scratch endpoints for the edge under test on this collider in collidesWith, overwritten on
     * every iteration; after a hit they still hold that edge.
     */
    public Point point1 = new Point();
    public Point point2 = new Point();

    /**
     * Scratch endpoints for the other collider's edge, or for the current side of an AABB.
     */
    public Point point3 = new Point();
    public Point point4 = new Point();

    public CollisionSpine(Skeleton skeleton) {
        this(skeleton, null);
    }

    public CollisionSpine(Skeleton skeleton, String layer) {
        // Each instance takes the current shared counter value, then the counter is bumped.
        id = Collision.idCounter++;
        this.bounds = new SkeletonBounds();

        this.skeleton = skeleton;
        // A non-null spine field is how collidesWith recognises a skeleton collider and reaches
        // its bounds.
        this.spine = this;
        // Needs bounds and skeleton assigned first; fills the polygons and AABB so queries work
        // right after construction.
        refreshBounds();
        info = new CollisionInfo();
        // setLayer is skipped when layer is null.
        if (layer != null) setLayer(layer);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        bounds = null;
        skeleton = null;
        // Each point is returned with deallocate before its reference is dropped; the null checks
        // let a later teardown pass skip points already released.
        if (point1 != null) {
            point1.deallocate();
        }
        point1 = null;
        if (point2 != null) {
            point2.deallocate();
        }
        point2 = null;
        if (point3 != null) {
            point3.deallocate();
        }
        point3 = null;
        if (point4 != null) {
            point4.deallocate();
        }
        point4 = null;

        // Base teardown runs after the local references are cleared.
        super.dispose();
        disposed = false;
    }

    @Override
    public void update() {
        // Clears the tag and offset left by the previous collision so they are not read again.
        info.clear();
    }


    @Override
    public float getMaxY() {
        // The extents come from the AABB cached by the last refreshBounds, not from the live
        // skeleton.
        return bounds.getMaxY();
    }

    @Override
    public float getHeight() {
        return bounds.getHeight();
    }

    @Override
    public float getMinX() {
        return bounds.getMinX();
    }

    @Override
    public float getMaxX() {
        return bounds.getMaxX();
    }

    @Override
    public float getMinY() {
        return bounds.getMinY();
    }

    @Override
    public float getWidth() {
        return bounds.getWidth();
    }

    @Override
    public void refreshBounds() {
        // Passing true also recomputes the AABB, which the min/max getters and the AABB prefilters
        // in containsPoint and collidesWith rely on; call after the skeleton's pose changes.
        bounds.update(skeleton, true);
    }

    public SkeletonBounds getBounds() {
        return bounds;
    }

    /**
     * Whether the polygon (world x, y pairs) overlaps the skeleton's bounding box of the given
     * index (the order of SkeletonBounds.getBoundingBoxes()); false for an index it lacks.
     */
    public boolean overlapsBoundingBox(float[] polygon, int boxIndex) {
        Array<FloatArray> polygons = bounds.getPolygons();
        // Guards the index so out-of-range input yields false instead of an exception.
        if (boxIndex < 0 || boxIndex >= polygons.size) {
            return false;
        }
        FloatArray box = polygons.get(boxIndex);
        // Only the first size floats of items are valid, so the length is passed explicitly; a
        // null translation vector skips computing the push-out. The separating axis test assumes
        // both polygons are convex.
        return Intersector.overlapConvexPolygons(polygon, 0, polygon.length, box.items, 0, box.size, null);
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public String getAttachmentNameAt(float x, float y) {
        // The cheap AABB test rejects most misses before the per-polygon test; an empty string
        // means no attachment holds the point.
        if (bounds.aabbContainsPoint(x, y)) {
            Attachment attachment = bounds.containsPoint(x, y);
            if (attachment != null) {
                return attachment.getName();
            }
        }
        return "";
    }

    @Override
    public float[] getYBounds(float x) {
        // Holds up to four crossings of the vertical line at x; unused slots keep Float.MAX_VALUE,
        // so callers must skip them.
        float[] yBounds = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        Array<FloatArray> polygons = bounds.getPolygons();
        float x1, y1, x2, y2;
        int yBoundsIndex = 0;
        for (int i = 0; i < polygons.size; i++) {
            float[] vertices = polygons.get(i).items;
            int vertexCount = polygons.get(i).size;
            for (int j = 0; j < vertexCount && yBoundsIndex < yBounds.length; j += 2) {
                x1 = vertices[j];
                y1 = vertices[j + 1];
                int k = j + 2;
                // Wraps the last vertex back to the first so the closing edge is tested too.
                if (k >= vertexCount) k -= vertexCount;
                x2 = vertices[k];
                y2 = vertices[k + 1];
                // Strict comparisons skip vertical edges and edges with an end exactly on x, so
                // the slope never divides by zero. Example: edge (0,0)-(4,8) at x=1 gives y =
                // 1*(8/4)+0 = 2.
                if ((x1 < x && x2 > x) || (x1 > x && x2 < x)) {
                    yBounds[yBoundsIndex] = ((x - x1) * ((y2 - y1) / (x2 - x1))) + y1;
                    yBoundsIndex++;
                }
            }
        }
        // The scan stops once four crossings are stored, so this logs whenever the buffer fills,
        // and any further crossings go unrecorded.
        if (yBoundsIndex == yBounds.length) {
            Debug.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!", (short) 2);
        }
        // No crossing means the line misses every polygon.
        if (yBoundsIndex == 0) {
            return null;
        }
        return yBounds;
    }

    @Override
    public float[] getXBounds(float y) {
        // Same scan as getYBounds with the axes swapped, for the horizontal line at y.
        float[] xBounds = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        Array<FloatArray> polygons = bounds.getPolygons();
        float x1, y1, x2, y2;
        int xBoundsIndex = 0;
        for (int i = 0; i < polygons.size; i++) {
            float[] vertices = polygons.get(i).items;
            int vertexCount = polygons.get(i).size;
            for (int j = 0; j < vertexCount && xBoundsIndex < xBounds.length; j += 2) {
                x1 = vertices[j];
                y1 = vertices[j + 1];
                int k = j + 2;
                if (k >= vertexCount) k -= vertexCount;
                x2 = vertices[k];
                y2 = vertices[k + 1];
                // Example: edge (0,0)-(4,8) at y=2 has slope 8/4 = 2, so x = 0 + 2/2 = 1. For a
                // vertical edge the slope is infinite, the quotient becomes zero and x1 is
                // returned.
                if ((y1 < y && y2 > y) || (y1 > y && y2 < y)) {
                    xBounds[xBoundsIndex] = x1 + ((y - y1) / ((y2 - y1) / (x2 - x1)));
                    xBoundsIndex++;
                }
            }
        }
        if (xBoundsIndex == xBounds.length) {
            Debug.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!", (short) 2);
        }
        if (xBoundsIndex == 0) {
            return null;
        }
        return xBounds;
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Point offset) {
        // Colliders are drawn only when debug drawing is on.
        if (!Debug.debugDraw) {
            return;
        }
        Array<FloatArray> polygons = bounds.getPolygons();

        float[] verts;
        for (int i = 0; i < polygons.size; i++) {
            FloatArray e = polygons.get(i);
            verts = e.items;
            // Each vertex takes two floats, so this is the vertex count.
            int vlen = e.size / 2;
            // Layer colour components are scaled by 255 to integers and the offset is negated
            // before drawing.
            Bitmap.drawPolygon(batch, verts, 3, vlen, (int) (layerData.r * 255), (int) (layerData.g * 255), (int) (layerData.b * 255), (int) (layerData.a * 255), -offset.x, -offset.y);
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // The AABB check short-circuits before the slower polygon scan; true means some
        // bounding-box polygon holds the point.
        return bounds.aabbContainsPoint(x, y) && bounds.containsPoint(x, y) != null;
    }

    @Override
    public boolean collidesWith(Collision collision) {
        // Branch order decides which test runs: spine, then aabb, then poly, then spineAabb; a
        // collider with none of these never collides.
        if (collision.spine != null) {
            // AABB rejection before the edge tests. The cast relies on spine being set only on
            // CollisionSpine instances, as the constructor does.
            if (bounds.aabbIntersectsSkeleton(((CollisionSpine) collision).bounds)) {
                CollisionSpine c = collision.spine;
                Array<FloatArray> otherPolygons = c.bounds.getPolygons();
                Array<FloatArray> polygons = bounds.getPolygons();
                // Every edge of every own polygon is tested against every edge of every other
                // polygon; the first crossing ends the search.
                for (int i = 0; i < polygons.size; i++) {
                    float[] verts = polygons.get(i).items;
                    int vertCount = polygons.get(i).size;

                    for (int j = 0; j < otherPolygons.size; j++) {
                        float[] otherVerts = otherPolygons.get(j).items;
                        int otherVertCount = otherPolygons.get(j).size;

                        for (int k = 0; k < vertCount; k += 2) {
                            point1.x = verts[k];
                            point1.y = verts[k + 1];
                            // Modulo wraps the closing edge: with 8 floats and k=6, indices 8 and
                            // 9 become 0 and 1.
                            point2.x = verts[(k + 2) % vertCount];
                            point2.y = verts[(k + 3) % vertCount];
                            for (int l = 0; l < otherVertCount; l += 2) {
                                point3.x = otherVerts[l];
                                point3.y = otherVerts[l + 1];
                                point4.x = otherVerts[(l + 2) % otherVertCount];
                                point4.y = otherVerts[(l + 3) % otherVertCount];
                                if (Utility.segmentsIntersect(point1, point2, point3, point4)) {
                                    // Polygon i lines up with bounding box i, so the box name tags
                                    // which part was hit.
                                    String myTag = bounds.getBoundingBoxes().get(i).getName();
                                    String theirTag = c.bounds.getBoundingBoxes().get(j).getName();
                                    info.setTag(myTag);
                                    // Both infos get the same two edges, so each side computes its
                                    // intersection from the same segment pair.
                                    info.computeIntersection(point1, point2, point3, point4);
                                    collision.info.computeIntersection(point1, point2, point3, point4);
                                    collision.info.setTag(theirTag);
                                    return true;
                                }
                            }
                        }
                    }
                }
                //Check if either collider has a point inside of the other.
                for (int i = 0; i < otherPolygons.size; i++) {
                    // With no edges crossing, one shape may lie wholly inside the other; a vertex
                    // of the other collider inside this one marks that case.
                    float[] verts = otherPolygons.get(i).items;
                    int vertCount = otherPolygons.get(i).size;
                    for (int j = 0; j < vertCount; j += 2) {
                        if (containsPoint(verts[j], verts[j + 1])) {
                            info.setOffset(verts[j], verts[j + 1]);
                            // containsPoint just succeeded for this vertex, so this lookup returns
                            // a non-null attachment for the tag.
                            Attachment a = bounds.containsPoint(verts[j], verts[j + 1]);
                            info.setTag(a.getName());
                            collision.info.setOffset(verts[j], verts[j + 1]);
                            String theirTag = c.bounds.getBoundingBoxes().get(i).getName();
                            collision.info.setTag(theirTag);
                            return true;
                        }
                    }
                }

                // Reverse case: a vertex of this collider inside the other one.
                for (int i = 0; i < polygons.size; i++) {
                    float[] verts = polygons.get(i).items;
                    int vertCount = polygons.get(i).size;
                    for (int j = 0; j < vertCount; j += 2) {
                        if (collision.containsPoint(verts[j], verts[j + 1])) {
                            info.setOffset(verts[j], verts[j + 1]);
                            String myTag = bounds.getBoundingBoxes().get(i).getName();
                            info.setTag(myTag);
                            collision.info.setOffset(verts[j], verts[j + 1]);
                            // collision.containsPoint has already accepted this vertex, so the
                            // lookup finds the attachment that holds it.
                            Attachment a = c.bounds.containsPoint(verts[j], verts[j + 1]);
                            collision.info.setTag(a.getName());
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return false;
            }
        } else if (collision.aabb != null) {
            CollisionAABB b = collision.aabb;
            // Rejects at once when the two AABBs are separated on either axis.
            if (b.minX > bounds.getMaxX() || b.maxX < bounds.getMinX() || b.minY > bounds.getMaxY() || b.maxY < bounds.getMinY()) {
                return false;
            }
            //Check if either collider has a line intersecting.
            Array<FloatArray> polygons = bounds.getPolygons();
            for (int i = 0; i < polygons.size; i++) {
                float[] verts = polygons.get(i).items;
                int vertCount = polygons.get(i).size;
                for (int j = 0; j < vertCount; j += 2) {
                    point1.x = verts[j];
                    point1.y = verts[j + 1];
                    point2.x = verts[(j + 2) % vertCount];
                    point2.y = verts[(j + 3) % vertCount];

                    // The four blocks test the current edge against the box's left, right, bottom
                    // and top sides in turn; a hit against a box returns without writing tags or
                    // offsets.
                    point3.x = b.minX;
                    point3.y = b.minY;
                    point4.x = b.minX;
                    point4.y = b.maxY;
                    if (Utility.segmentsIntersect(point1, point2, point3, point4)) {
                        return true;
                    }

                    point3.x = b.maxX;
                    point3.y = b.minY;
                    point4.x = b.maxX;
                    point4.y = b.maxY;
                    if (Utility.segmentsIntersect(point1, point2, point3, point4)) {
                        return true;
                    }

                    point3.x = b.minX;
                    point3.y = b.minY;
                    point4.x = b.maxX;
                    point4.y = b.minY;
                    if (Utility.segmentsIntersect(point1, point2, point3, point4)) {
                        return true;
                    }

                    point3.x = b.minX;
                    point3.y = b.maxY;
                    point4.x = b.maxX;
                    point4.y = b.maxY;
                    if (Utility.segmentsIntersect(point1, point2, point3, point4)) {
                        return true;
                    }
                }
            }

            //Check if either collider has a point inside of the other.
            if (containsPoint(b.minX, b.maxY)) {
                return true;
            }

            if (containsPoint(b.minX, b.minY)) {
                return true;
            }

            if (containsPoint(b.maxX, b.maxY)) {
                return true;
            }

            if (containsPoint(b.maxX, b.minY)) {
                return true;
            }
            // Last case: a polygon lying wholly inside the box; the corner checks above already
            // covered the box lying inside a polygon.
            for (int i = 0; i < polygons.size; i++) {
                float[] verts = polygons.get(i).items;
                int vertCount = polygons.get(i).size;
                // Stopping at vertCount - 1 keeps j + 1 in range even for an odd size.
                for (int j = 0; j < vertCount - 1; j += 2) {
                    point1.x = verts[j];
                    point1.y = verts[j + 1];
                    if (b.containsPoint(point1.x, point1.y)) {
                        return true;
                    }
                }
            }
            return false;
        } else if (collision.poly != null) {
            // Both branches call the other collider's test with the arguments reversed.
            return collision.collidesWith(this);
        } else if (collision.spineAabb != null) {
            return collision.collidesWith(this);
        }


        return false;
    }

    @Override
    public ArrayList <Point> findIntersections(Point point1, Point point2) {
        Array<FloatArray> polygons = bounds.getPolygons();
        Point p;
        // A new list per call; it stays empty if no edge meets the query.
        ArrayList<Point> out = new ArrayList<Point>();
        for (int i = 0; i < polygons.size; i++) {
            float[] verts = polygons.get(i).items;
            int vertCount = polygons.get(i).size;
            for (int j = 0; j < vertCount; j += 2) {
                // Index of the next vertex, wrapping around to the first one.
                int k = (j + 2) >= vertCount ? (j + 2) - vertCount : (j + 2);
                // The point1 and point2 parameters shadow the scratch fields here. Every edge that
                // meets the query is collected, so the result can hold several points from several
                // polygons.
                if ((p = Utility.getLineIntersection(verts[j], verts[j + 1], verts[k], verts[k + 1], point1.x, point1.y, point2.x, point2.y)) != null) {
                    out.add(p);
                }
            }
        }

        return out;
    }

    @Override
    public boolean segmentIntersect(Point p1, Point p2, Point out, Point normal, Point intersectionPoint) {
        Array<FloatArray> polygons = bounds.getPolygons();
        for (int i = 0; i < polygons.size; i++) {
            float[] verts = polygons.get(i).items;
            int vertCount = polygons.get(i).size;
            for (int j = 0; j < vertCount; j += 2) {
                //Check for collision vs every edge of each polygon.
                float x1, y1, x2, y2;
                x1 = verts[j];
                y1 = verts[j + 1];
                // Same wrap as in findIntersections, so the closing edge is included.
                int k = (j + 2) >= vertCount ? (j + 2) - vertCount : (j + 2);
                x2 = verts[k];
                y2 = verts[k + 1];
                Point iPoint;
                if ((iPoint = Utility.getLineIntersection(x1, y1, x2, y2, p1.x, p1.y, p2.x, p2.y)) != null) {
                    // Only the first edge hit is reported; out receives the edge's start and
                    // normal its end point, not a direction vector.
                    intersectionPoint.copyFrom(iPoint);
                    out.set(x1, y1);
                    normal.set(x2, y2);
                    return true;
                }

            }
        }

        return false;
    }
}
