package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.taltavik.platform.GUIObjectEventListener;
import com.taltavik.platform.SpineSkeleton;

/**
 * A button drawn by a Spine skeleton placed at (x, y). animations names its idle, locked,
 * clicked and current animations. A point inside its skeleton's bounds plays the clicked
 * animation and tells the listener that the button was released.
 */
public class GUIObjectAnimated extends GUIObject {

    public static final int CLICKED = 2;

    public int index;
    public SpineSkeleton spine;
    public String[] animations;
    private final Vector2 boundsOffset = new Vector2();
    private final Vector2 boundsSize = new Vector2();
    private final FloatArray boundsTemp = new FloatArray();

    public static GUIObjectAnimated create(int id, SpineSkeleton spine, float x, float y, String[] animations, GUIObjectEventListener listener) {
        GUIObjectAnimated object = new GUIObjectAnimated();
        object.id = id;
        object.spine = spine;
        object.animations = animations;
        object.listener = listener;
        object.setPosition(x, y);
        return object;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        spine.skeleton.setPosition(x, y);
    }

    /**
     * Advances the animation and takes the box from the skeleton's bounds.
     */
    @Override
    public void update() {
        spine.skeleton.setPosition(x, y);
        spine.updateFrame();
        spine.skeleton.getBounds(boundsOffset, boundsSize, boundsTemp);
        width = boundsSize.x;
        height = boundsSize.y;
    }

    @Override
    public boolean contains(int px, int py) {
        boolean inside = px >= boundsOffset.x && px <= boundsOffset.x + boundsSize.x && py >= boundsOffset.y && py <= boundsOffset.y + boundsSize.y;
        if (inside) {
            spine.setAnimationByName(animations[CLICKED], false);
            if (listener != null) {
                listener.onGUIObjectReleased(this);
            }
        }
        return inside;
    }

    @Override
    public void paint(PolygonSpriteBatch sb) {
        SpineSkeleton.draw(sb, spine.skeleton);
    }

    /**
     * The skeleton with the button's number (index + 1) centred on it.
     */
    public void paintWithFont(PolygonSpriteBatch sb, GameFont font) {
        paint(sb);
        String number = String.valueOf(index + 1);
        font.drawString(number, sb, x - font.getStringWidth(number) / 2, y - font.getLineHeight() / 2.0f);
    }
}
