package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Texture;

/**
 * One textured face of a decoration polygon: vertices packed as x, y, colour bits, u, v, and the
 * triangle indices into them.
 */
public class PolygonFace {
    public float[] vertices;
    public short[] triangles;
    public Texture texture;

    public PolygonFace(float[] vertices, short[] triangles, Texture texture) {
        this.vertices = vertices;
        this.triangles = triangles;
        this.texture = texture;
    }
}
