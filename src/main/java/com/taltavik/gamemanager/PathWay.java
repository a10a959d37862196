package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A path of map points that entities move along. Each entity that follows a path gets its own
 * copy (assignPaths), which keeps the point it is heading for. Properties: "speed" (units per
 * step, default 2) and "mode" (pingPong, once or loop, default loop).
 */
public class PathWay {
    public static final int PING_PONG = 1;
    public static final int ONCE = 2;
    public static final int LOOP = 3;

    public String name;
    public float[] points;
    public float speed;
    public int mode;
    public int targetIndex;
    public int direction = 1;
    public boolean finished;
    public float left, top, right, bottom;

    public PathWay(EntityMapInfo info) {
        name = info.name;
        points = new float[info.points.length];
        for (int i = 0; i < points.length; i += 2) {
            points[i] = info.position[0] + info.points[i];
            points[i + 1] = info.position[1] + info.points[i + 1];
        }
        left = top = Float.MAX_VALUE;
        right = bottom = -Float.MAX_VALUE;
        for (int i = 0; i < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        speed = Float.parseFloat(info.properties.getOrDefault("speed", "2"));
        String modeName = info.properties.getOrDefault("mode", "loop");
        mode = modeName.equals("pingPong") ? PING_PONG : modeName.equals("once") ? ONCE : LOOP;
    }

    public PathWay(PathWay template) {
        name = template.name;
        points = template.points;
        speed = template.speed;
        mode = template.mode;
        left = template.left;
        top = template.top;
        right = template.right;
        bottom = template.bottom;
    }

    /**
     * Gives every entity whose "path" property names one of ways its own copy of that path,
     * heading for the path point nearest to it.
     */
    public static void assignPaths(ArrayList<PathWay> ways, ArrayList<Entity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            if (e.mapInfo == null || !e.mapInfo.properties.containsKey("path")) {
                continue;
            }
            String pathName = e.mapInfo.properties.get("path");
            for (int j = 0; j < ways.size(); j++) {
                if (ways.get(j).name.equals(pathName)) {
                    e.path = new PathWay(ways.get(j));
                    e.path.attachEntity(e, -1);
                }
            }
        }
    }

    /**
     * Starts entity on this path at point index, or at the point nearest to it when index is -1.
     */
    public void attachEntity(Entity entity, int index) {
        if (index < 0) {
            float best = Float.MAX_VALUE;
            for (int i = 0; i < points.length / 2; i++) {
                float dx = points[i * 2] - entity.position.x, dy = points[i * 2 + 1] - entity.position.y;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    index = i;
                }
            }
        }
        targetIndex = Math.max(0, index);
        direction = 1;
        finished = false;
    }

    /**
     * The path point the entity is heading for.
     */
    public Point getNextPosition(Entity entity) {
        return new Point(points[targetIndex * 2], points[targetIndex * 2 + 1]);
    }

    /**
     * The velocity that takes position toward the current path point at the path's speed, for a
     * move of velocity times step. When that move would reach the point, the next point becomes
     * the target (pathType PING_PONG, ONCE or LOOP, else the path's own mode); a finished ONCE
     * path gives zero velocity. The result is written into velocity when it is not null.
     */
    public Point getNextVelocity(Point position, Point velocity, float step, int pathType) {
        if (velocity == null) {
            velocity = new Point();
        }
        if (finished || points.length < 2) {
            velocity.set(0, 0);
            return velocity;
        }
        float dx = points[targetIndex * 2] - position.x;
        float dy = points[targetIndex * 2 + 1] - position.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float travel = speed * Math.abs(step);
        if (distance <= travel) {
            advance(pathType == PING_PONG || pathType == ONCE || pathType == LOOP ? pathType : mode);
            if (step == 0 || distance == 0) {
                velocity.set(0, 0);
            } else {
                velocity.set(dx / step, dy / step);
            }
            return velocity;
        }
        velocity.set(dx / distance * speed, dy / distance * speed);
        return velocity;
    }

    public void advance(int pathMode) {
        int count = points.length / 2;
        int next = targetIndex + direction;
        if (next >= count || next < 0) {
            if (pathMode == ONCE) {
                finished = true;
                return;
            }
            if (pathMode == PING_PONG) {
                direction = -direction;
                next = targetIndex + direction;
            } else {
                next = 0;
            }
        }
        targetIndex = Math.max(0, Math.min(count - 1, next));
    }

    /**
     * The path as lines, for debug views.
     */
    public void draw(PolygonSpriteBatch batch, Point camera) {
        for (int i = 0; i + 3 < points.length; i += 2) {
            Bitmap.drawLine(batch, points[i], points[i + 1], points[i + 2], points[i + 3], 2, 0, 255, 255, 255, camera);
        }
    }
}
