/*
 * Provides a placeholder entity with typeId -1, placed at Float.MAX_VALUE on both axes, whose
 * update, draw and child hooks do nothing. getInstance creates it on first use, and noOp releases
 * it and forgets it, so the next getInstance builds a fresh one.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.DictionaryKeyValue;

public class InvalidEntity extends Entity {
    public static Entity instance;
    public boolean releasing;

    /**
     * Every construction overwrites the static instance, so an InvalidEntity created directly
     * replaces the shared one.
     */
    public InvalidEntity() {
        releasing = false;
        typeId = -1;
        name = "Invalid";
        instance = this;
        position = new Point(Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public static void noOp() {
        if (instance != null) {
            instance.releaseResources();
        }
        instance = null;
    }

    public static Entity getInstance() {
        if (instance == null) {
            instance = new InvalidEntity();
        }
        return instance;
    }

    @Override
    public void update() {}

    @Override
    public void updateAnimation() {}

    @Override
    public void updateChildrenPosition() {}

    @Override
    public void onAnimationComplete(int eventId) {}

    @Override
    public void onAnimationSpineEvent(int key, float eventTime, String eventName) {}

    @Override
    public void initParent(DictionaryKeyValue<String, String> properties) {
        parent.name = "InvalidParent";
        parentName = parent.name;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch g, Point cameraTopLeft) {}

    @Override
    public void removeChild(Entity e) {}

    @Override
    public void releaseChildren() {}

    @Override
    public void onChildAdded(Entity child) {}

    @Override
    public void releaseResources() {
        // The releasing flag makes a nested call, made during the parent's release, return at
        // once.
        if (releasing) {
            return;
        }
        releasing = true;
        super.releaseResources();
        releasing = false;
    }

    @Override
    public void storePreviousPosition() {}

    @Override
    public void resetAll() {}

    @Override
    public void onEnter() {}

    /**
     * The parent points at this entity itself rather than null, so the parent reference stays
     * non-null, which initParent needs when it renames the parent.
     */
    @Override
    public void clearParentReference() {
        parent = this;
    }
}
