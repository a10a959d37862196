package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Texture;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * One entity of a level map as PolygonMap reads it: its type and name, transform, colour, bounds
 * offsets, key/value properties and, for decoration polygons, the face geometry.
 */
public class EntityMapInfo {
    public String type;
    public String name;
    public float[] position;
    public float[] rotation;
    public float[] scale;
    public float[] color;
    /** Offsets from position: left, top, right, bottom. */
    public float[] bounds;
    public DictionaryKeyValue<String, String> properties;

    /** Polygon data, one entry per face: vertices[f][v] = {x, y}, uvs[f][v] = {u, v}. */
    public float[][][] vertices;
    public float[][][] uvs;
    public int[][] triangles;
    public Texture[] textures;
    public float[][] faceColors;
    public float[][][] vertexColors;

    /** Point data of collision polygons, paths and nodes: x0, y0, x1, y1, ... */
    public float[] points;
    /** Timed lines of a cinematic or messages of a switch, in file order. */
    public String[] lines;

    public EntityMapInfo() {
    }

    /**
     * Gives an empty entry at the origin with unit scale, white colour, zero bounds and no
     * properties.
     */
    public void init() {
        initialize(null, new float[3], new float[3], new float[]{1, 1, 1}, new float[]{1, 1, 1, 1}, new DictionaryKeyValue<String, String>());
    }

    public void initialize(String name, float[] position, float[] rotation, float[] scale, float[] color, DictionaryKeyValue<String, String> properties) {
        this.name = name;
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.color = color;
        this.properties = properties;
        if (bounds == null) {
            bounds = new float[4];
        }
    }
}
