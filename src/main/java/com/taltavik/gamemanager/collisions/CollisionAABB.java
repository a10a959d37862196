/*
 * Axis-aligned box in integer coordinates, centred on the owner GameObject's position, sized from
 * either given dimensions or the owner's animation, scaled, then shrunk by padding percentages. It
 * answers point containment, box overlap and segment-crossing queries, and hands overlap tests
 * against other shape kinds to those shapes. edgeStart, edgeEnd and the intersections list are
 * scratch objects reused by every query, so a list returned by findIntersections is overwritten by
 * the next call. Disposing the box also calls releaseResources on its owner.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

public class CollisionAABB extends Collision {
    /**
     * Stored as ints, so bounds computed from float positions and sizes are truncated.
     */
    public int minX, maxY, minY, maxX;
    public int xPadding, yPadding; //Padding is a percentage of width or height which shrinks the bounds
    public float scaleX, scaleY;
    public GameObject owner;

    //Line segment used in find intersection
    public Point edgeStart, edgeEnd;
    //Intersections returned in findIntersections
    public ArrayList<Point> intersections;

    public CollisionAABB(GameObject owner) {
        this(owner, 0, 0);
    }

    public CollisionAABB(GameObject owner, int xPadding, int yPadding) {
        // Each box takes the current counter value and then advances it, so boxes get increasing
        // ids in construction order.
        this.id = idCounter;
        idCounter++;
        this.owner = owner;
        this.xPadding = xPadding;
        this.yPadding = yPadding;
        // Pointing aabb at itself is what lets collidesWith on any shape recognise this object as
        // a box.
        this.aabb = this;
        scaleX = 1;
        scaleY = 1;
        //Segment used in findIntersections;
        edgeStart = new Point();
        edgeEnd = new Point();
        //List of intersections to be returned
        intersections = new ArrayList<Point>();
    }



    public boolean disposing2=false;

    @Override
    public void dispose()
    {
        // super.dispose calls aabb.dispose, and aabb is this object, so without this flag the call
        // would loop back here.
        if(disposing2)
            return;
        disposing2 = true;
        if (owner != null) {
            owner.releaseResources();
        }
        owner = null;
        if (edgeStart != null) {
            edgeStart.dispose();
        }
        edgeStart = null;
        if (edgeEnd != null) {
            edgeEnd.dispose();
        }
        edgeEnd = null;
        if (intersections != null) {
            // Every stored point is disposed before the list is cleared.
            for (int i = 0; i < intersections.size(); i++) {
                if (intersections.get(i) != null) {
                    intersections.get(i).dispose();
                }
            }
        }
        if (intersections != null) {
            intersections.clear();
        }
        intersections = null;
        super.dispose();
        disposing2 = false;
    }

    /**
     * Update bounds using given width and height anchored at the owners position
     */
    public void updateBounds(float w, float h) {
        // Scale is applied to the full size before halving.
        w *= scaleX;
        h *= scaleY;
        Point position = owner.position;
        // Truncation order differs between the two edges: with position.x 10.7 and w 5, half is
        // cast to 2, so minX is (int)8.7 = 8 while maxX is 10 + 2 = 12.
        minX = (int) (position.x - (int) (w / 2));
        maxX = (int) position.x + (int) (w / 2);

        minY = (int) position.y - (int) (h / 2);
        maxY = (int) (position.y + (int) (h / 2));

        // Bounds are rebuilt from the position on every call, so the padding is applied once per
        // update rather than piling up.
        shrink(xPadding, yPadding);
    }

    /**
     * Shrink the rectangle keep centre the same
     */
    public void shrink(int xPercentage, int yPercentage) {
        int w = maxX - minX;
        int h = maxY - minY;
        // The percentage is the total reduction, split between both sides: width 100 with 20
        // percent gives (100*20/2)/100 = 10, so each edge moves in by 10 and the width becomes 80;
        // integer division truncates any remainder.
        int xPadding = ((w * (xPercentage)) / 2) / 100;
        minX += xPadding;
        maxX -= xPadding;

        int yPadding = ((h * (yPercentage)) / 2) / 100;
        minY += yPadding;
        maxY -= yPadding;
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch, Point offset) {
        if (Debug.drawCollisions) {
            // Corners in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY), the same
            // order findIntersections walks.
            float bb[] = new float[8];
            bb[0] = minX;
            bb[1] = minY;
            bb[2] = maxX;
            bb[3] = minY;
            bb[4] = maxX;
            bb[5] = maxY;
            bb[6] = minX;
            bb[7] = maxY;

            int s = (int) CameraController.lineWidth;
            // Layer colour components are scaled from 0..1 to 0..255, and the offset is passed
            // negated.
            Bitmap.drawPolygon(spriteBatch, bb, s, 4, (int) (255 * layerData.r), (int) (255 * layerData.g), (int) (255 * layerData.b), (int) (255 * layerData.a), -offset.x, -offset.y);

        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Inequalities are strict, so a point lying exactly on an edge is not contained.
        if (x > minX && x < maxX && y > minY && y < maxY)
            return true;
        else
            return false;
    }

    @Override
    public boolean collidesWith(Collision collision) {

        // Box against box is tested here; for spine, poly or spine-box shapes the other shape's
        // own collidesWith is called with this box, so those shapes must handle a box argument.
        if (collision.aabb != null)
        {
            // Touching edges do not count: boxes spanning x 0..10 and 10..20 fail 10 > 10 and
            // report no collision.
            if (minX < collision.aabb.maxX && maxX > collision.aabb.minX && minY < collision.aabb.maxY && maxY > collision.aabb.minY)
            {
                return true;
            } else
            {
                return false;
            }
        }

        else if (collision.spine != null) {
            return collision.collidesWith(this);
        }

        else if (collision.poly != null) {
            return collision.collidesWith(this);
        }

        else if (collision.spineAabb != null) {
            return collision.collidesWith(this);
        }

        else
            return false;
    }

    @Override
    public float[] getXBounds(float degrees) {
        // The angle is ignored because the box never rotates; the same holds for getYBounds.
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
    public float getWidth() {
        return maxX - minX;
    }

    @Override
    public void refreshBounds() {
        // Same steps as updateBounds, but the size comes from the owner's animation, so owner and
        // owner.animation must be non-null.
        float w = owner.animation.getWidth();
        float h = owner.animation.getHeight();
        w *= scaleX;
        h *= scaleY;
        Point position = owner.position;
        minX = (int) (position.x - (int) (w / 2));
        maxX = (int) position.x + (int) (w / 2);

        minY = (int) position.y - (int) (h / 2);
        maxY = (int) (position.y + (int) (h / 2));

        shrink(xPadding, yPadding);
    }

    /**
     * Returns whether the bounds are unset
     */
    public boolean isUnset() {
        // Reports unset either when every bound is 0, as int fields are before any refresh, or
        // when min is 99999 and max is -99999 on both axes, an inverted box.
        return getMinX() == 0 && getMaxX() == 0 && getMinY() == 0 && getMaxY() ==0 ||
                getMinX() == 99999 && getMaxX() == -99999 && getMinY() == 99999 && getMaxY() == -99999 ;
    }

    /**
     * Bounds are not recomputed here; the new scale takes effect on the next updateBounds or
     * refreshBounds.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setXPadding(float width) {
        // Inverts shrink: p is the distance from the current minX to the wanted left edge, and
        // p*200/width is the percentage shrink needs to move each side by p. With minX 0, maxX
        // 100, position.x 50 and width 80, p is 10 and xPadding is 20. The result only matches
        // when the current bounds were computed with no padding. setYPadding does the same on the
        // y axis.
        float p = (float)(int)( owner.position.x -  width/2) - minX;
        xPadding  =   (int) (p * 200 / getWidth() );
    }

    public void setYPadding(float height) {
        float p = (float)(int)( owner.position.y -  height/2) - minY;
        yPadding  =   (int) (p * 200 / getHeight() );
    }

    @Override
    public ArrayList<Point> findIntersections(Point sP, Point eP) {
        /*
            Points
            {x,y}
            0,1     1,1
             ___________
            |           |
            |           |
            |___________|
            0,0     1,0
        */
        float p[] = new float[8];
        p[0] = minX;
        p[1] = minY;
        p[2] = maxX;
        p[3] = minY;
        p[4] = maxX;
        p[5] = maxY;
        p[6] = minX;
        p[7] = maxY;

        // The same list object is cleared and refilled on every call.
        intersections.clear();
        for (int i = 0; i < p.length; i += 2) {
            //Edge
            edgeStart.x = p[i];
            edgeStart.y = p[i + 1];
            // The modulo wraps the last corner back to the first: at i 6 the edge runs from
            // (minX,maxY) to index 0, (minX,minY), closing the rectangle.
            edgeEnd.x = p[(i + 2) % p.length];
            edgeEnd.y = p[(i + 3) % p.length];

            Point intersection = Utility.getSegmentIntersection(edgeStart, edgeEnd, sP, eP);
            if (intersection != null) {
                intersections.add(intersection);
            }
        }
        return intersections;
    }

    @Override
    public boolean segmentIntersect(Point sP, Point eP, Point segmentStartOut, Point segmentEndOut, Point intersectionOut) {
        /*
            Points
            {x,y}
            0,1     1,1
             ___________
            |           |
            |           |
            |___________|
            0,0     1,0
        */
        float p[] = new float[8];
        p[0] = minX;
        p[1] = minY;
        p[2] = maxX;
        p[3] = minY;
        p[4] = maxX;
        p[5] = maxY;
        p[6] = minX;
        p[7] = maxY;
        Point intersection = null;
        for (int i = 0; i < p.length; i += 2) {
            //Edge
            edgeStart.x = p[i];
            edgeStart.y = p[i + 1];
            edgeEnd.x = p[(i + 2) % p.length];
            edgeEnd.y = p[(i + 3) % p.length];

            // Edges are tried bottom, right, top, left, and the first hit wins, which is not
            // necessarily the hit nearest sP.
            intersection = Utility.getSegmentIntersection(edgeStart, edgeEnd, sP, eP);
            if (intersection != null) {
                // Results are copied out because edgeStart and edgeEnd are scratch points
                // overwritten on the next query.
                intersectionOut.copyFrom(intersection);
                segmentStartOut.copyFrom(edgeStart);
                segmentEndOut.copyFrom(edgeEnd);
                return true;
            }
        }

        // On a miss the out points are left unchanged.
        return false;
    }
}
