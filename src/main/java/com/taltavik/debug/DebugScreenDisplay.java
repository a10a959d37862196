/*
 * Keeps debug lines in two static maps that keep insertion order, and draws them while visible.
 * Each entry is drawn as "key: value" from y 10 in steps of 20, then each unexpired message below
 * it in red.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lines of debug values drawn over the game (GameManager.paint) while visible: one "key: value"
 * line per entry, then the timed messages.
 */
public class DebugScreenDisplay {

    public static boolean visible;
    public static final Map<Object, Object> entries = new LinkedHashMap<>();
    /**
     * Message -> the time (System.currentTimeMillis) it stops showing.
     */
    public static final Map<String, Long> messages = new LinkedHashMap<>();

    public static void addEntry(Object key, Object value) {
        entries.put(key, value);
    }

    public static void removeEntry(Object key) {
        entries.remove(key);
    }

    /**
     * Messages are keyed by their text, so adding the same one again resets its end time instead
     * of adding a line.
     */
    public static void addMessage(String message, int durationMs) {
        messages.put(message, System.currentTimeMillis() + durationMs);
    }

    public static void clear() {
        entries.clear();
        messages.clear();
    }

    public static void paint(PolygonSpriteBatch sb) {
        if (!visible) {
            return;
        }
        float y = 10;
        for (Map.Entry<Object, Object> entry : entries.entrySet()) {
            Bitmap.drawText(sb, entry.getKey() + ": " + entry.getValue(), 10, y);
            y += 20;
        }
        long now = System.currentTimeMillis();
        // Expired messages are dropped only here, so none are removed while the display is hidden.
        messages.values().removeIf(end -> end < now);
        for (String message : messages.keySet()) {
            Bitmap.drawText(sb, message, 10, y, 255, 80, 80, 255);
            y += 20;
        }
    }
}
