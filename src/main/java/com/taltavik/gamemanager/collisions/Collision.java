/*
 * Base type for collision shapes: each concrete shape points one of its typed references (aabb,
 * spine, spineAabb, poly) at itself, and collidesWith implementations check which reference is
 * non-null on the other shape to pick a test. Layer id and debug colour come from CollisionManager
 * when the object is built and whenever setLayer runs. dispose tears down every typed reference
 * under a reentrancy flag, while deallocate only drops the references.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Point;
import com.taltavik.platform.ArrayList;

public abstract class Collision {
    public int id;
    /**
     * Shared across all shapes; subclasses such as CollisionAABB copy it into id and then
     * increment it.
     */
    public static int idCounter = 1;
    public CollisionAABB aabb;
    public CollisionSpine spine;
    public CollisionSpineAABB spineAabb;
    public CollisionPoly poly;
    public CollisionInfo info;
    public String tag;
    public int layer = CollisionManager.getLayerId("defaultLayer");
    public Color layerData = CollisionManager.getLayerColor(layer);

    public boolean disposing = false;
    public void dispose()
    {
        // A shape's typed reference can be the shape itself, so the dispose calls below can
        // re-enter this method; the flag makes the nested call return at once instead of
        // recursing.
        if(disposing)
            return;
        disposing = true;
        layerData = null;

        if (aabb != null) {
            aabb.dispose();
        }
        aabb = null;
        if (spine != null) {
            spine.dispose();
        }
        spine = null;
        if (spineAabb != null) {
            spineAabb.dispose();
        }
        spineAabb = null;
        if (poly != null) {
            poly.dispose();
        }
        poly = null;
        // Reset so a later dispose call on the same object runs again.
        disposing = false;
    }

    public ArrayList<Point> getIntersections(Point sP, Point eP) {
        return findIntersections(sP, eP);
    }


    public int getLayer() {
        return layer;
    }

    public abstract ArrayList<Point> findIntersections(Point sP, Point eP);

    public abstract boolean segmentIntersect(Point sP, Point eP, Point segmentStartOut, Point segmentEndOut, Point intersectionOut);

    /**
     * Hook for subclasses, does nothing by default
     */
    public void update() {
    }

    /**
     * Draws the collision bounds
     */
    public abstract void draw(PolygonSpriteBatch spriteBatch, Point offset);


    public abstract boolean collidesWith(Collision collision);
    public abstract boolean containsPoint(float x, float y);
    public abstract float[] getXBounds(float degrees);
    public abstract float[] getYBounds(float degrees);
    public abstract float getHeight();
    public abstract float getMinX();
    public abstract float getMaxX();
    public abstract float getMinY();
    public abstract float getMaxY();

    public abstract float getWidth();

    /**
     * Unlike dispose, the referenced shapes are only dropped, not disposed, and layer and
     * layerData are left as they are.
     */
    public void deallocate() {
        aabb = null;
        spine = null;
        spineAabb = null;
        poly = null;
        tag = null;
    }

    public void setLayer(String recieverLayer) {
        layer = CollisionManager.getLayerId(recieverLayer);
        // Re-read the colour so draw uses the new layer's colour.
        layerData = CollisionManager.getLayerColor(layer);
    }

    public void setLayer(int recieverLayer) {
        layer = recieverLayer;
        layerData = CollisionManager.getLayerColor(layer);
    }

    public static void initStatics() {
    }

    public abstract void refreshBounds();
}
