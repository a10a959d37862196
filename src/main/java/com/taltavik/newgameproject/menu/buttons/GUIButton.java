package com.taltavik.newgameproject.menu.buttons;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.Bitmap;

/**
 * The plain button of a GUI map (map type GUIButton): the image named by the property "image",
 * centred on its position, or else its bounds filled with the entity colour; the text of the
 * property "label" over it. It darkens while pressed.
 */
public class GUIButton extends GUIButtonAbstract {
    public Bitmap image;
    public String label;

    public GUIButton(EntityMapInfo mapInfo) {
        super(mapInfo);
        label = mapInfo.properties.get("label");
        if (mapInfo.properties.containsKey("image")) {
            image = new Bitmap(mapInfo.properties.get("image"));
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        float shade = pressed ? 0.6f : 1.0f;
        float x = left - cameraTopLeft.x;
        float y = top - cameraTopLeft.y;
        if (image != null) {
            float imageX = position.x - cameraTopLeft.x - image.getWidth() / 2f;
            float imageY = position.y - cameraTopLeft.y - image.getHeight() / 2f;
            Bitmap.drawTintedBitmap(batch, image, imageX, imageY, 255 * shade, 255 * shade, 255 * shade, 255 * color.a);
        } else {
            Bitmap.fillRect(batch, x, y, right - left, bottom - top, 255 * color.r * shade, 255 * color.g * shade, 255 * color.b * shade, 255 * color.a);
            Bitmap.drawRect(batch, x, y, right - left, bottom - top, 255, 255, 255, 255, 2);
        }
        if (label != null) {
            float textX = (left + right) / 2 - cameraTopLeft.x - Game.primaryFont.getStringWidth(label) / 2;
            float textY = (top + bottom) / 2 - cameraTopLeft.y - Game.primaryFont.getHeight() / 2;
            Game.primaryFont.drawString(label, batch, textX, textY);
        }
    }

    @Override
    public void releaseResources() {
        if (image != null) {
            image.dispose();
        }
        image = null;
        super.releaseResources();
    }
}
