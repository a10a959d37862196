package com.taltavik.newgameproject.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;

/**
 * A fading streak behind a moving entity: every metaData.interval updates it records where the
 * entity (or its bone) is, keeping the last MAX_POINTS points, and draws the trail image stretched
 * from point to point, metaData.width wide, alphaStart at the head and alphaStep less per point.
 */
public class BitmapTrail {
    public static final int MAX_POINTS = 16;

    public BulletTrailMetaData metaData;
    public Entity owner;
    /** Recorded points, newest first. */
    public float[] pointsX = new float[MAX_POINTS];
    public float[] pointsY = new float[MAX_POINTS];
    public int pointCount;
    public int frameCount;
    /** Alpha (0-1) at the head of the trail and the part of it each older point loses. */
    public float alphaStart = 1;
    public float alphaStep = 1f / MAX_POINTS;

    public void init(BulletTrailMetaData metaData, Entity owner) {
        this.metaData = metaData;
        this.owner = owner;
        pointCount = 0;
        frameCount = 0;
        alphaStart = metaData.alpha / 255f;
        alphaStep = alphaStart / MAX_POINTS;
    }

    public void update() {
        if (metaData == null || owner == null) {
            return;
        }
        frameCount++;
        if (pointCount == 0 || frameCount >= metaData.interval) {
            frameCount = 0;
            addPoint();
        }
    }

    public void addPoint() {
        for (int i = Math.min(pointCount, MAX_POINTS - 1); i > 0; i--) {
            pointsX[i] = pointsX[i - 1];
            pointsY[i] = pointsY[i - 1];
        }
        if (metaData.bone != null) {
            pointsX[0] = metaData.bone.getWorldX();
            pointsY[0] = metaData.bone.getWorldY();
        } else {
            pointsX[0] = owner.position.x;
            pointsY[0] = owner.position.y;
        }
        if (pointCount < MAX_POINTS) {
            pointCount++;
        }
    }

    public void draw(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (metaData == null || metaData.image == null) {
            return;
        }
        Bitmap image = metaData.image;
        float halfWidth = metaData.width / 2f;
        for (int i = Math.max(1, metaData.intervalVisible); i < pointCount; i++) {
            float alpha = alphaStart - alphaStep * i;
            if (alpha <= 0) {
                break;
            }
            float x1 = pointsX[i - 1], y1 = pointsY[i - 1];
            float x2 = pointsX[i], y2 = pointsY[i];
            float length = Utility.distance(x1, y1, x2, y2);
            if (length == 0) {
                continue;
            }
            float angle = Utility.atan2Degrees(y2 - y1, x2 - x1);
            Bitmap.drawTransformed(batch, image, x1 - cameraTopLeft.x, y1 - cameraTopLeft.y - halfWidth, 0, halfWidth, angle, length, metaData.width, alpha * 255);
        }
    }

    public void deallocate() {
        metaData = null;
        owner = null;
        pointCount = 0;
    }
}
