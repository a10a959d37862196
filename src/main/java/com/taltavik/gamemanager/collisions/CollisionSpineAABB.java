/*
 * Collision box for a skeleton-driven object. refreshBounds asks Spine's SkeletonBounds for the
 * box around all bounding-box attachments and records a box per attachment in bounds. update
 * re-runs that step, so the shape follows the animation only if update is called each frame. Hit
 * tests use the box with strict comparisons, polygon shapes are handed to CollisionPoly's exact
 * test, and segment queries walk the four sides through crossing.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * The axis-aligned box around all bounding-box attachments of a Spine skeleton, refreshed from
 * the skeleton on every update. bounds keeps one box per attachment name.
 */
public class CollisionSpineAABB extends Collision {
    public Skeleton skeleton;
    public GameObject owner;
    public SkeletonBounds skeletonBounds = new SkeletonBounds();
    public Boxes bounds = new Boxes();
    public float minX, minY, maxX, maxY;

    /**
     * The box of each bounding-box attachment, by attachment name.
     */
    public static class Boxes {
        public DictionaryKeyValue<String, Rect> boxes = new DictionaryKeyValue<String, Rect>();

        public Rect getBox(String name) {
            return boxes.get(name);
        }
    }

    public CollisionSpineAABB(Skeleton skeleton, GameObject owner) {
        this.id = idCounter++;
        this.skeleton = skeleton;
        this.owner = owner;
        this.spineAabb = this;
        refreshBounds();
    }

    @Override
    public void update() {
        refreshBounds();
    }

    @Override
    public void refreshBounds() {
        // Passing true makes SkeletonBounds compute the overall box read below. Its polygons come
        // back indexed like its bounding-box attachments, which the loop relies on.
        skeletonBounds.update(skeleton, true);
        // With no attachments the box shrinks to the skeleton's position with zero size, so
        // containsPoint is false for every point.
        if (skeletonBounds.getBoundingBoxes().size == 0) {
            minX = maxX = skeleton.getX();
            minY = maxY = skeleton.getY();
            return;
        }
        minX = skeletonBounds.getMinX();
        minY = skeletonBounds.getMinY();
        maxX = skeletonBounds.getMaxX();
        maxY = skeletonBounds.getMaxY();
        for (int i = 0; i < skeletonBounds.getBoundingBoxes().size; i++) {
            String name = skeletonBounds.getBoundingBoxes().get(i).getName();
            FloatArray polygon = skeletonBounds.getPolygons().get(i);
            // Per-attachment min and max of its polygon, with l and t as the smaller x and y.
            float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
            for (int j = 0; j < polygon.size; j += 2) {
                l = Math.min(l, polygon.items[j]);
                r = Math.max(r, polygon.items[j]);
                t = Math.min(t, polygon.items[j + 1]);
                b = Math.max(b, polygon.items[j + 1]);
            }
            // An existing Rect is reused, so anyone holding it sees the new values. Entries for
            // attachments no longer reported keep their last values.
            Rect box = bounds.boxes.get(name);
            if (box == null) {
                box = new Rect();
                bounds.boxes.put(name, box);
            }
            // Stored as left, top, width, height: the polygon (2,3),(8,3),(8,7),(2,7) gives 2, 3,
            // 6, 4.
            box.set(l, t, r - l, b - t);
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Strict comparisons, so points on the box's edges count as outside.
        return x > minX && x < maxX && y > minY && y < maxY;
    }

    @Override
    public boolean collidesWith(Collision collision) {
        // A polygon runs its own test against this box, so box against polygon is judged by the
        // polygon's shape, not just its bounding box.
        if (collision.poly != null) {
            return collision.poly.collidesWith(this);
        }
        // Touching edges do not count as a hit.
        return minX < collision.getMaxX() && maxX > collision.getMinX() && minY < collision.getMaxY() && maxY > collision.getMinY();
    }

    @Override
    public ArrayList<Point> findIntersections(Point sP, Point eP) {
        ArrayList<Point> out = new ArrayList<Point>();
        float[] box = corners();
        Point hit = new Point(), a = new Point(), b = new Point();
        // Sides run around the corners and wrap with % 8, giving at most four points, one per side
        // crossed.
        for (int i = 0; i < 8; i += 2) {
            a.set(box[i], box[i + 1]);
            b.set(box[(i + 2) % 8], box[(i + 3) % 8]);
            if (crossing(a, b, sP, eP, hit)) {
                out.add(new Point(hit));
            }
        }
        return out;
    }

    @Override
    public boolean segmentIntersect(Point sP, Point eP, Point segmentStartOut, Point segmentEndOut, Point intersectionOut) {
        float[] box = corners();
        Point a = new Point(), b = new Point();
        for (int i = 0; i < 8; i += 2) {
            a.set(box[i], box[i + 1]);
            b.set(box[(i + 2) % 8], box[(i + 3) % 8]);
            // crossing fills intersectionOut only on a hit, and the first side in corner order
            // wins.
            if (crossing(a, b, sP, eP, intersectionOut)) {
                segmentStartOut.copyFrom(a);
                segmentEndOut.copyFrom(b);
                return true;
            }
        }
        return false;
    }

    private float[] corners() {
        // Corners go around the box, so consecutive pairs form its sides.
        return new float[]{minX, minY, maxX, minY, maxX, maxY, minX, maxY};
    }

    /**
     * Whether segments ab and cd cross; the crossing point goes to out.
     */
    private static boolean crossing(Point a, Point b, Point c, Point d, Point out) {
        // Same parametric test as CollisionPoly's, but it writes into out instead of allocating a
        // Point.
        float rx = b.x - a.x, ry = b.y - a.y, sx = d.x - c.x, sy = d.y - c.y;
        float denominator = rx * sy - ry * sx;
        if (denominator == 0) {
            return false;
        }
        float t = ((c.x - a.x) * sy - (c.y - a.y) * sx) / denominator;
        float u = ((c.x - a.x) * ry - (c.y - a.y) * rx) / denominator;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return false;
        }
        out.set(a.x + t * rx, a.y + t * ry);
        return true;
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch, Point offset) {
        if (Debug.drawCollisions) {
            Bitmap.drawPolygon(spriteBatch, corners(), (int) CameraController.lineWidth, 4, (int) (255 * layerData.r), (int) (255 * layerData.g), (int) (255 * layerData.b), (int) (255 * layerData.a), -offset.x, -offset.y);
        }
    }

    @Override
    public float[] getXBounds(float degrees) {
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
        // Clears the skeleton links and the self-reference set in the constructor.
        skeleton = null;
        owner = null;
        skeletonBounds = null;
        bounds = null;
        spineAabb = null;
        super.dispose();
    }
}
