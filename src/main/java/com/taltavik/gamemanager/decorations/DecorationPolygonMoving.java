package com.taltavik.gamemanager.decorations;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.EntityMapInfo;

/**
 * A decoration polygon that travels along its path (map property "path") and may be turned by
 * the entities it carries, within minAngle..maxAngle degrees (properties of the same names,
 * default -180..180).
 */
public class DecorationPolygonMoving extends DecorationPolygon {
    public float minAngle;
    public float maxAngle;
    public Point step = new Point();

    public DecorationPolygonMoving(EntityMapInfo mapInfo) {
        super(mapInfo);
        minAngle = Float.parseFloat(mapInfo.properties.getOrDefault("minAngle", "-180"));
        maxAngle = Float.parseFloat(mapInfo.properties.getOrDefault("maxAngle", "180"));
    }

    @Override
    public void updateAnimation() {
        if (path != null) {
            step = path.getNextVelocity(position, step, 1, 0);
            position.x += step.x;
            position.y += step.y;
            updateBounds();
        }
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }
}
