/*
 * Declares intersection, offset, tag and clear calls, none of which returns a value or changes any
 * field, so calling them has no visible effect on the object.
 */
package com.taltavik.gamemanager.collisions;

import com.taltavik.gamemanager.Point;

public class CollisionInfo {
    public void computeIntersection(Point aStart, Point aEnd, Point bStart, Point bEnd) {
        // Reads the segment coordinates without using them
        float aEndY = aEnd.y;
        float aStartY = aStart.y;
        float aStartX = aStart.x;
        float aEndX = aEnd.x;
        float bEndY = bEnd.y;
        float bStartY = bStart.y;
        float bStartX = bStart.x;
        float bEndX = bEnd.x;
    }

    public void setOffset(float offsetX, float offsetY) {

    }

    public void setTag(String tag) {

    }

    public void clear() {

    }


}
