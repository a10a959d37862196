package com.taltavik.newgameproject.menu;

import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * A button of a screen skeleton: a copy of one of its bounding boxes, placed where the skeleton's
 * pose puts the box when updateBounds runs (ButtonSelector builds the buttons from a posed
 * skeleton). A disabled button cannot be picked.
 */
public class SelectableButton extends BoundingBoxAttachment {
    public Slot slot;
    public boolean enabled = true;
    public float[] worldVertices = new float[0];
    public int pointCount;
    public float minX, minY, maxX, maxY;

    public SelectableButton(BoundingBoxAttachment box, Slot slot) {
        super(box.getName());
        setBones(box.getBones());
        setVertices(box.getVertices());
        setWorldVerticesLength(box.getWorldVerticesLength());
        this.slot = slot;
        updateBounds();
    }

    /**
     * The box's outline and extent in the skeleton's present pose.
     */
    public void updateBounds() {
        int length = getWorldVerticesLength();
        if (worldVertices.length < length) {
            worldVertices = new float[length];
        }
        computeWorldVertices(slot, 0, length, worldVertices, 0, 2);
        pointCount = length / 2;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (int i = 0; i < pointCount; i++) {
            minX = Math.min(minX, worldVertices[i * 2]);
            maxX = Math.max(maxX, worldVertices[i * 2]);
            minY = Math.min(minY, worldVertices[i * 2 + 1]);
            maxY = Math.max(maxY, worldVertices[i * 2 + 1]);
        }
    }

    public float getCenterX() {
        return (minX + maxX) / 2;
    }

    public float getCenterY() {
        return (minY + maxY) / 2;
    }

    /**
     * Whether the point lies inside the outline (even-odd rule).
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
            float xi = worldVertices[i * 2], yi = worldVertices[i * 2 + 1];
            float xj = worldVertices[j * 2], yj = worldVertices[j * 2 + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
