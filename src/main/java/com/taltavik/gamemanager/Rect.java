package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;

/**
 * An axis-aligned rectangle, kept both as its edges and as x, y, width and height (y grows
 * downwards, so top is less than bottom).
 */
public class Rect {
    public float left;
    public float right;
    public float top;
    public float bottom;
    public float x;
    public float y;
    public float width;
    public float height;
    public int id;

    public Rect() {
    }

    public Rect(float x, float y, float width, float height) {
        set(x, y, width, height);
    }

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        update();
    }

    /**
     * Recomputes the edges from x, y, width and height.
     */
    public void update() {
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
    }

    public void setX(float x) {
        this.x = x;
        update();
    }

    public void setY(float y) {
        this.y = y;
        update();
    }

    public void setWidth(float width) {
        this.width = width;
        update();
    }

    public void setHeight(float height) {
        this.height = height;
        update();
    }

    public void copyFrom(Rect r) {
        left = r.left;
        right = r.right;
        top = r.top;
        bottom = r.bottom;
        x = r.x;
        y = r.y;
        width = r.width;
        height = r.height;
    }

    public float getX() {
        return left;
    }

    public float getY() {
        return top;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    public float getCenterX() {
        return (left + right) / 2;
    }

    public float getCenterY() {
        return (top + bottom) / 2;
    }

    public boolean contains(Point p) {
        return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
    }

    /**
     * Whether the box given by its edges overlaps this rect (touching edges do not count).
     */
    public boolean intersects(float l, float t, float r, float b) {
        return l < right && r > left && t < bottom && b > top;
    }

    public boolean intersects(Rect r) {
        return intersects(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Outlines the rect shifted by -camera, with the label at its top-left corner.
     */
    public void drawDebug(PolygonSpriteBatch batch, String label, Point camera, int r, int g, int b, int a, int thickness) {
        Bitmap.drawRect(batch, left - camera.x, top - camera.y, getWidth(), getHeight(), r, g, b, a, thickness);
        if (label != null) {
            Bitmap.drawString(batch, label, left - camera.x, top - camera.y);
        }
    }

    public void deallocate() {
    }

    public void dispose() {
    }
}
