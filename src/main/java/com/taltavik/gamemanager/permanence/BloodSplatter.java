package com.taltavik.gamemanager.permanence;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A blood stain left on the ground where a human enemy fell. Stains stay for the rest of the
 * level; beyond MAX_SPLATS the oldest one is reused.
 */
public class BloodSplatter extends Entity {
    public static final int MAX_SPLATS = 20;
    public static final String IMAGE = "Images/GameObjects/bloodSplatter.png";

    public static Bitmap image;
    public static ArrayList<BloodSplatter> splats = new ArrayList<BloodSplatter>();

    public BloodSplatter() {
        position = new Point();
    }

    /**
     * Leaves a stain centred on x, y at draw depth z.
     */
    public static BloodSplatter spawn(float x, float y, float z) {
        if (image == null) {
            image = new Bitmap(IMAGE);
        }
        BloodSplatter splat;
        if (splats.size() >= MAX_SPLATS) {
            splat = splats.remove(0);
        } else {
            splat = new BloodSplatter();
            PolygonMap.getInstance().addEntity(splat);
        }
        splat.position.set(x, y);
        splat.z = z;
        splat.left = x - image.getWidth() / 2f;
        splat.right = x + image.getWidth() / 2f;
        splat.top = y - image.getHeight() / 2f;
        splat.bottom = y + image.getHeight() / 2f;
        splats.add(splat);
        return splat;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        Bitmap.drawBitmap(batch, image, left - cameraTopLeft.x, top - cameraTopLeft.y);
    }

    public static void resetStatics() {
        if (image != null) {
            image.dispose();
        }
        image = null;
        splats.clear();
    }
}
