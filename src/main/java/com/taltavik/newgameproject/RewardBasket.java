package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;

/**
 * Map object that fires its switch when its children run out, or drop below the
 * count taken at setup. Which rule applies is set by the triggerCondition property. After firing,
 * the object hides itself.
 */
public class RewardBasket extends GameObject {

    public boolean isDisposing = false;
    public Point anchorPoint;
    public Switch_v2 triggerSwitch;
    public int triggerMode;
    public boolean removeChildrenOnDie;
    public int childCountAtStart;

    public RewardBasket(int gameobjectId, EntityMapInfo entityMapInfo) {
        super(gameobjectId, entityMapInfo);
        initDefaults();
        readSettings(entityMapInfo);
        applyBounds(entityMapInfo);
    }

    @Override
    public void updateAnimation() {
        //Sync with animation
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            angle = parentBone.getRotation();
            setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
        }

        // This check runs on every animation update. Firing changes no state here except
        // setHidden(true).
        if (isTriggerMet()) {
            // With no switch, nothing is activated. The missing switch is reported with level 1.
            if (triggerSwitch == null) {
                GameError.showError(name + ": Switch Missing", 1);
            } else
                triggerSwitch.activate();
            setHidden(true);
        }

    }

    /**
     * Checks if the trigger condition for this basket has been met based on the trigger mode.
     *
     * @return true if the trigger condition is met, false otherwise
     */
    public final boolean isTriggerMet() {
        // Mode 0, from an unrecognised triggerCondition, never fires. In mode 2 with 5 children at
        // setup, the trigger fires once 4 remain.
        return (triggerMode == 1 && children.size() == 0) || (triggerMode == 2 && children.size() < childCountAtStart);
    }

    @Override
    public void translate(float distance, float distance2, float angle, float sin, float cos) {
        // A move that is zero in all three parts returns early, without storing the previous
        // position.
        if (angle == 0 && distance2 == 0 && distance == 0) {
            return;
        }
        storePreviousPosition();

        position.x += distance;
        position.y += distance2;
        // Both rotated coordinates are computed from the same shifted point before either is
        // written back. If x were assigned first, the y rotation would use the already rotated x.
        float x = Utility.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, sin, cos);
        float y = Utility.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, sin, cos);
        position.x += x - position.x;
        position.y += y - position.y;
        this.angle += angle;
        // The object is added to the current map's objects only when a map exists and gameObject
        // is set.
        if (PolygonMap.getInstance() != null && gameObject != null) {
            PolygonMap.getInstance().gameObjects.add(this);
        }
        updateChildrenPosition();
    }

    @Override
    public void updateSelf() {
    }

    public void initDefaults() {
    }

    @Override
    public void onAnimationComplete(int eventID) {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPosition) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAfterUpdate() {
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();
        // Taken after the base setup. Mode 2 compares the live child count against this value.
        childCountAtStart = children.size();
        // The switch fired is the one the property "switchToActivate" names, as for a door.
        triggerSwitch = (Switch_v2) PolygonMap.entitiesByName.get(mapInfo.properties.get("switchToActivate"));
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        return false;
    }

    /**
     * Sets the bounds relative to the current position.
     *
     * @param entityMapInfo the map info holding the bounds
     */
    public final void applyBounds(EntityMapInfo entityMapInfo) {
        // The bounds array holds offsets from position in the order left, top, right, bottom.
        left = position.x + entityMapInfo.bounds[0];
        right = position.x + entityMapInfo.bounds[2];
        top = position.y + entityMapInfo.bounds[1];
        bottom = position.y + entityMapInfo.bounds[3];
    }

    /**
     * Reads the trigger condition and child removal settings.
     *
     * @param entityMapInfo the map info holding the properties
     */
    public final void readSettings(EntityMapInfo entityMapInfo) {
        // With no property, the mode is zeroChildren (mode 1).
        String mode = entityMapInfo.properties.get("triggerCondition", "zeroChildren");
        if (mode.equals("zeroChildren")) {
            triggerMode = 1;
        } else if (mode.equals("reduceChildren")) {
            triggerMode = 2;
        }
        // Defaults to true. Boolean.parseBoolean gives false for any value other than "true",
        // ignoring case.
        removeChildrenOnDie = Boolean.parseBoolean(entityMapInfo.properties.get("removeChildrenOnDie", "true"));
    }

    @Override
    public void releaseChildren() {
        // When removeChildrenOnDie is false, children are left attached.
        if (removeChildrenOnDie) {
            super.releaseChildren();
        }
    }

    @Override
    public void releaseResources() {
        // Re-entry guard: a nested call during release returns at once. The flag is reset at the
        // end, so a later call releases again.
        if (isDisposing) {
            return;
        }
        isDisposing = true;

        // The switch is a map entity, which the map releases itself.
        triggerSwitch = null;

        if (anchorPoint != null) {
            anchorPoint.dispose();
        }
        anchorPoint = null;

        super.releaseResources();
        isDisposing = false;
    }

}
