package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.Color;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Collision layers and the pairs of layers that touch. Each update tests every pair of game
 * objects in the map whose layers pair up, and on contact calls onObjectCollision on both, once
 * per update for as long as they overlap. "defaultLayer" touches every layer but
 * "onlyWithPlayer" and "ignoreCollisions"; "ignoreCollisions" touches none.
 */
public class CollisionManager {
    private static final String[] LAYERS = {"defaultLayer", "ignoreCollisions", "playerLayer", "onlyWithPlayer",
            "enemyLayer", "environmentalDamage", "playerBullet", "enemyBulletDestroyable", "enemyBulletNonDestroyable",
            "bulletCollidePlatform", "bulletIgnorePlatform", "layerPowerUp", "rideableVehicle"};

    /**
     * The layers each layer touches besides defaultLayer (pairs are symmetric).
     */
    private static final String[][] PAIRS = {
            {"playerLayer", "onlyWithPlayer", "enemyLayer", "environmentalDamage", "enemyBulletDestroyable",
                    "enemyBulletNonDestroyable", "bulletCollidePlatform", "bulletIgnorePlatform", "layerPowerUp", "rideableVehicle"},
            {"enemyLayer", "playerBullet", "environmentalDamage", "enemyLayer"},
            {"playerBullet", "enemyBulletDestroyable", "bulletCollidePlatform"},
            {"environmentalDamage", "enemyLayer"}};

    private static DictionaryKeyValue<String, Integer> layerIds;
    private static ArrayList<Color> layerColors;
    private static boolean[][] touches;

    public static void init() {
        layerIds = new DictionaryKeyValue<String, Integer>();
        layerColors = new ArrayList<Color>();
        touches = new boolean[0][0];
        for (int i = 0; i < LAYERS.length; i++) {
            getLayerId(LAYERS[i]);
        }
        for (int i = 0; i < PAIRS.length; i++) {
            for (int j = 1; j < PAIRS[i].length; j++) {
                setPair(getLayerId(PAIRS[i][0]), getLayerId(PAIRS[i][j]));
            }
        }
    }

    private static void setPair(int a, int b) {
        touches[a][b] = true;
        touches[b][a] = true;
    }

    /**
     * The id of a layer; a name seen for the first time becomes a new layer that touches
     * defaultLayer (unless it is ignoreCollisions or onlyWithPlayer).
     */
    public static int getLayerId(String name) {
        if (layerIds == null) {
            init();
        }
        Integer id = layerIds.get(name);
        if (id == null) {
            id = layerColors.size();
            layerIds.put(name, id);
            float hue = (id * 67) % 360;
            layerColors.add(new Color().fromHsv(hue, 0.8F, 1.0F));
            boolean[][] grown = new boolean[id + 1][id + 1];
            for (int i = 0; i < touches.length; i++) {
                System.arraycopy(touches[i], 0, grown[i], 0, touches.length);
            }
            touches = grown;
            Integer all = layerIds.get("defaultLayer");
            if (all != null && !name.equals("ignoreCollisions") && !name.equals("onlyWithPlayer")) {
                setPair(all, id);
            }
        }
        return id;
    }

    /**
     * The debug colour of a layer (opaque).
     */
    public static Color getLayerColor(int layer) {
        if (layerIds == null) {
            init();
        }
        Color color = layerColors.get(layer);
        color.a = 1;
        return color;
    }

    public static boolean layersTouch(int a, int b) {
        return touches[a][b];
    }

    /**
     * Tests the game objects of the current map pair by pair.
     */
    public static void update() {
        PolygonMap map = PolygonMap.getInstance();
        if (map == null) {
            return;
        }
        ArrayList<GameObject> objects = new ArrayList<GameObject>();
        for (int i = 0; i < map.gameObjects.size(); i++) {
            GameObject g = map.gameObjects.get(i);
            if (g.collision != null && !g.remove) {
                objects.add(g);
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            for (int j = i + 1; j < objects.size(); j++) {
                testPair(objects.get(i), objects.get(j));
            }
        }
    }

    /**
     * Calls both contact handlers when the layers of a and b touch and their shapes overlap.
     */
    private static boolean testPair(GameObject a, GameObject b) {
        Collision ca = a.collision, cb = b.collision;
        if (ca == null || cb == null || a.remove || b.remove || !layersTouch(ca.getLayer(), cb.getLayer())) {
            return false;
        }
        if (ca.getMinX() > cb.getMaxX() || ca.getMaxX() < cb.getMinX() || ca.getMinY() > cb.getMaxY() || ca.getMaxY() < cb.getMinY()) {
            return false;
        }
        if (!ca.collidesWith(cb)) {
            return false;
        }
        a.onObjectCollision(b);
        b.onObjectCollision(a);
        return true;
    }

    public static void deallocate() {
        layerIds = null;
        layerColors = null;
        touches = null;
    }
}
