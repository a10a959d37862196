/*
 * Reads the key/value pairs once in the constructor, then fills every typed field in one pass
 * through the two private parsers, getFloat and getBoolean. Both parsers look keys up in
 * attributes, so the map must be loaded before any field is read. The fields are plain values
 * copied from it. dispose only drops the map, so the parsed fields keep working afterwards.
 */
package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;

/**
 * Default attributes of one kind of game object, read from a "key;value" CSV under Configs/
 * (LoadResources.loadKeyValues). The raw pairs stay in attributes; the keys that callers read as
 * typed values are parsed into the fields of the same name (missing keys give 0, false or null).
 */
public class ConfigrationAttributes {
    public DictionaryKeyValue<String, String> attributes;

    public float turnRate;
    public float playerTurnRate;
    public float health;
    public float speed;
    public boolean isDestroyable;
    public float launchSpeed;
    public float gravity;
    public float bounceHeight;
    public float lifeTime;
    public float blinkTime;
    /**
     * Kept as the raw text; the interval value is not parsed here.
     */
    public String intervalBetweenTwoObjects;
    public boolean isSequence;
    public String defaultInterval;
    public boolean defaultLoop;
    public boolean defaultSequence;
    public boolean defaultActivatedFromWaveSwitch;
    public int defaultLoopCount;
    public float defaultHealth;
    public float defaultSpeed;
    public boolean isRandomSpawn;
    public float rangeCenterOffset;
    public String dieBlastVfx;
    public String burnVfx;
    public float dieBlastScale;

    public ConfigrationAttributes(String csvPath) {
        attributes = LoadResources.loadKeyValues(csvPath);

        turnRate = getFloat("turnRate");
        playerTurnRate = getFloat("playerTurnRate");
        health = getFloat("health");
        speed = getFloat("speed");
        isDestroyable = getBoolean("isDestroyable");
        launchSpeed = getFloat("launchSpeed");
        gravity = getFloat("gravity");
        bounceHeight = getFloat("bounceHeight");
        lifeTime = getFloat("lifeTime");
        blinkTime = getFloat("blinkTime");
        intervalBetweenTwoObjects = attributes.get("intervalBetweenTwoObjects");
        isSequence = getBoolean("isSequence");
        defaultInterval = attributes.get("defaultInterval");
        defaultLoop = getBoolean("defaultLoop");
        defaultSequence = getBoolean("defaultSequence");
        defaultActivatedFromWaveSwitch = getBoolean("defaultActivatedFromWaveSwitch");
        // Read as a float and then cast, which truncates toward zero: "3.7" gives 3 and "-1.5"
        // gives -1.
        defaultLoopCount = (int) getFloat("defaultLoopCount");
        defaultHealth = getFloat("defaultHealth");
        defaultSpeed = getFloat("defaultSpeed");
        isRandomSpawn = getBoolean("isRandomSpawn");
        rangeCenterOffset = getFloat("rangeCenterOffset");
        dieBlastVfx = attributes.get("dieBlastVfx");
        burnVfx = attributes.get("burnVfx");
        dieBlastScale = getFloat("dieBlastScale");
    }

    /**
     * A missing key gives 0. A present value goes to Float.parseFloat, which ignores surrounding
     * spaces but throws NumberFormatException on text that is not a number, such as "abc".
     */
    private float getFloat(String key) {
        String value = attributes.get(key);
        return value == null ? 0 : Float.parseFloat(value);
    }

    /**
     * Only "true" in any letter case gives true; a missing key (null), "1" or "yes" all give
     * false.
     */
    private boolean getBoolean(String key) {
        return Boolean.parseBoolean(attributes.get(key));
    }

    /**
     * Empties and drops the raw map; fields parsed in the constructor keep their values.
     */
    public void dispose() {
        if (attributes != null) {
            attributes.clear();
        }
        attributes = null;
    }
}
