/*
 * A mutable x, y, z value used for map and screen positions and velocities; its methods differ on
 * whether z is copied or cleared.
 */
package com.taltavik.gamemanager;

/**
 * A position in map or screen space (x, y and a draw depth z).
 */
public class Point {
    public static final Point ZERO = new Point();

    public float x;
    public float y;
    public float z;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point(Point p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies x and y only; z keeps its own value, unlike copyFrom and the copy constructor.
     */
    public void set(Point p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Clears x and y; z is left as it is.
     */
    public void reset() {
        x = 0;
        y = 0;
    }

    /**
     * Ignores z, so a point at (0, 0, 5) counts as zero.
     */
    public boolean isZero() {
        return x == 0 && y == 0;
    }

    public void copyFrom(Point p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
    }

    public void dispose() {
    }

    public void deallocate() {
    }
}
