package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GUIObjectEventListener;

/**
 * A button on the screen, centred on (x, y): its picture is bitmaps[state] (state 1 = pressed or
 * switched off, falling back to bitmaps[0]), or for a labelled button a grey box with its label.
 * contains tests a point against its box at its scale; trigger switches its state and tells its
 * listener.
 */
public class GUIObject {

    public int id;
    public float x;
    public float y;
    public float width;
    public float height;
    public float scale = 1.0f;
    public int state;
    public Bitmap[] bitmaps;
    public String label;
    public GUIObjectEventListener listener;

    public static GUIObject create(int id, float x, float y, Bitmap[] bitmaps) {
        return create(id, x, y, bitmaps, 1.0f);
    }

    public static GUIObject create(int id, float x, float y, Bitmap[] bitmaps, float scale) {
        GUIObject object = new GUIObject();
        object.id = id;
        object.x = x;
        object.y = y;
        object.bitmaps = bitmaps;
        object.width = bitmaps[0].getWidth();
        object.height = bitmaps[0].getHeight();
        object.scale = scale;
        return object;
    }

    public static GUIObject create(int id, float x, float y, Bitmap bitmap) {
        return create(id, x, y, new Bitmap[]{bitmap}, 1.0f);
    }

    /**
     * A button drawn as bitmap stretched to width x height.
     */
    public static GUIObject create(int id, float x, float y, Bitmap bitmap, float width, float height) {
        GUIObject object = create(id, x, y, new Bitmap[]{bitmap}, 1.0f);
        object.width = width;
        object.height = height;
        return object;
    }

    /**
     * A labelled box width x height.
     */
    public static GUIObject create(int id, String label, int x, int y, int width, int height) {
        GUIObject object = new GUIObject();
        object.id = id;
        object.label = label;
        object.x = x;
        object.y = y;
        object.width = width;
        object.height = height;
        return object;
    }

    public int getId() {
        return id;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setEventListener(GUIObjectEventListener listener) {
        this.listener = listener;
    }

    public boolean contains(int px, int py) {
        float halfWidth = width * scale / 2.0f;
        float halfHeight = height * scale / 2.0f;
        return px >= x - halfWidth && px <= x + halfWidth && py >= y - halfHeight && py <= y + halfHeight;
    }

    /**
     * Switches the state between 0 and 1 and tells the listener: pressed when it becomes 1,
     * released when it goes back to 0.
     */
    public void trigger() {
        state = state == 0 ? 1 : 0;
        if (listener != null) {
            if (state == 1) {
                listener.onGUIObjectPressed(this);
            } else {
                listener.onGUIObjectReleased(this);
            }
        }
    }

    /**
     * Keeps the box the size of the current picture (labelled and stretched buttons keep theirs).
     */
    public void update() {
        if (bitmaps != null && bitmaps.length > 1) {
            Bitmap bitmap = currentBitmap();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public Bitmap currentBitmap() {
        if (state < bitmaps.length && bitmaps[state] != null) {
            return bitmaps[state];
        }
        return bitmaps[0];
    }

    public void paint(PolygonSpriteBatch sb) {
        float drawWidth = width * scale;
        float drawHeight = height * scale;
        if (bitmaps == null) {
            Bitmap.fillRect(sb, x - drawWidth / 2, y - drawHeight / 2, drawWidth, drawHeight, 80, 80, 80, state == 1 ? 255 : 180);
            Bitmap.drawText(sb, label, x - drawWidth / 2 + 8, y - drawHeight / 4);
            return;
        }
        Bitmap.draw(sb, currentBitmap(), x - drawWidth / 2, y - drawHeight / 2, 0, 0, 0, drawWidth, drawHeight);
    }

    public void release() {
        bitmaps = null;
        listener = null;
    }

    public void deallocate() {
        release();
        label = null;
    }
}
