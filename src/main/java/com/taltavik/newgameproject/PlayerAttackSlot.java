/*
 * A map-placed marker point that the player and named entities collect as attack slots; it draws
 * nothing in play and shows only as a debug shape. Map properties choose its slot type, distance
 * type, axis locks and whether it follows the camera or a parent bone. Each frame updateAnimation
 * either keeps it at a zoom-scaled offset from the camera centre or copies the parent bone, and
 * the bone wins when both apply. The camera baseline and ratios are static and shared by every
 * slot, so cacheCameraScale must refresh them before slots update. Switch messages and cinematic
 * actions change the flags later.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.camera.CameraEventListerner;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class PlayerAttackSlot extends GameObject implements CameraEventListerner {

    /**
     * Static camera snapshot shared by all slots: the initial sizes are the zoom baseline, the
     * ratios are current size over that baseline, and cameraX and cameraY hold the centre taken at
     * the last cacheCameraScale.
     */
    public static float initialCameraWidth, cameraWidthRatio, initialCameraHeight, cameraHeightRatio, cameraX, cameraY;

    public static int TYPE_ATTACK = 1;
    public static int TYPE_WAITING = 2;

    /**
     * Distance types parsed from the slotDistanceType property; parseDistanceType returns -1 for
     * any other string.
     */
    public static int DISTANCE_NEAR = 1;
    public static int DISTANCE_FAT = 2;
    public static int DISTANCE_MID = 3;

    public static int STATE_ATTACHED = 1;
    public static int STATE_IDLE = 2;

    /**
     * Either STATE_IDLE or STATE_ATTACHED, set through setState by resetState and onAttach.
     */
    public int state;
    public boolean isActive, followCamera, lockX, lockY, rotateWithParentBone;
    public float offsetX, offsetY;
    /**
     * Each offset is captured once, on the first camera-following update, and then reused, so
     * later moves of the slot do not change it.
     */
    public boolean offsetXCaptured, offsetYCaptured;

    public int distanceType;

    public PlayerAttackSlot(EntityMapInfo entityMapInfo) {
        super(-1, entityMapInfo);

        // Bounds start as a 100 by 100 square centred on the map position; onCameraChanged
        // restores this size and drawDebug shrinks it to 20 by 20.
        top = position.y - 50;
        bottom = position.y + 50;
        right = position.x + 50;
        left = position.x - 50;

        lockY = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("lockY","false"));
        lockX = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("lockX","false"));
        followCamera = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("followCamera","false"));
        // The map property is negated, so a missing or false dontRotateWithParentBone leaves
        // rotation following the bone.
        rotateWithParentBone = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("dontRotateWithParentBone","false")) ? false : true;
        isActive = true;
        // The camera listener is added only here, so turning followCamera on later through a
        // switch or cinematic moves the slot only in updateAnimation, not in onCameraChanged.
        if (followCamera) {
            CameraController.addListener(this);
        }
        // eventCounter holds the slot type: 1 for "attack", 2 for "waiting", -1 for anything else,
        // which setupEntitiesToDraw neither adds to nor removes from the player.
        eventCounter = parseSlotType(entityMapInfo.properties.getOrDefault("slotType", "attack"));
        distanceType = parseDistanceType(entityMapInfo.properties.getOrDefault("slotDistanceType", "near"));
        resetState();
    }

    public static void cacheCameraScale() {
        // A zero size means no baseline is set, as at start and after releaseResources; the first
        // call after that takes the current camera size as the baseline.
        if (initialCameraHeight == 0) {
            initialCameraHeight = CameraController.getHeight();
        }
        if (initialCameraWidth == 0) {
            initialCameraWidth = CameraController.getWidth();
        }
        // Example: baseline width 1280 and current width 1920 give a ratio of 1.5, which
        // updateAnimation applies to the captured offsets.
        cameraWidthRatio = CameraController.getWidth() / initialCameraWidth;
        cameraHeightRatio = CameraController.getHeight() / initialCameraHeight;
        cameraX = CameraController.getCenterX();
        cameraY = CameraController.getCenterY();
    }

    public static int parseDistanceType(String slotType) {
        if (slotType.equals("near")) {
            return DISTANCE_NEAR;
        } else if (slotType.equals("fat")) {
            return DISTANCE_FAT;
        }else if (slotType.equals("mid")) {
            return DISTANCE_MID;
        }
        return -1;
    }

    @Override
    public void updateAnimation() {
        // Skipped during cinematics, so the slot keeps its camera-relative position from before
        // the cinematic.
        if (followCamera && !CameraController.isCinematic()) {
            // The offset is measured against the cached centre, so cacheCameraScale must have run
            // before the first follow or the offset is taken from a zero centre.
            captureOffset();
            // Example: camera centre x 500 and slot x 400 give offsetX 100; with a width ratio of
            // 2 the slot is placed at cameraX - 200, on the same side of the centre at twice the
            // distance.
            float cameraPositionDelta = offsetX * cameraWidthRatio;
            position.x = cameraX - cameraPositionDelta;
            cameraPositionDelta = offsetY * cameraHeightRatio;
            position.y = cameraY - cameraPositionDelta;
        }
        // follow the parent bone's position, rotation and scale
        if (parentBone != null) {
            // Runs after the camera step, so a bone-parented slot ends on the bone even when
            // followCamera is set.
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            if (rotateWithParentBone) {
                angle = parentBone.getRotation();
            }
            setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
        }
    }

    @Override
    public void onCinematicStart() {
        // Places the slot on the bone as soon as a cinematic starts, with the same rules as the
        // bone step in updateAnimation.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            if (rotateWithParentBone) {
                angle = parentBone.getRotation();
            }
            setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
        }
    }

    @Override
    public void updateSelf() {

    }

    @Override
    public void postUpdate() {

    }

    public void enable() {
        isActive = true;
    }

    public void disable() {
        isActive = false;
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onObjectCollision(GameObject collider) {
        return false;
    }

    public void resetState() {
        setState(STATE_IDLE);
    }

    // remembers the slot's distance from the camera the first time it follows it
    public final void captureOffset() {
        if (!offsetXCaptured) {
            offsetX = cameraX - position.x;
            offsetXCaptured = true;
        }
        if (!offsetYCaptured) {
            offsetY = cameraY - position.y;
            offsetYCaptured = true;
        }
    }

    @Override
    public boolean isInView(Rect cameraBB) {
        tutorialOnly = true;
        return true;
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String key, String val) {
        // Keys other than these four are ignored; lockX and lockY use Boolean.parseBoolean, which
        // ignores case, while followCamera and activate need exactly "true".
        switch (key) {
            case "lockY":
                lockY = Boolean.parseBoolean(val);
                break;
            case "lockX":
                lockX = Boolean.parseBoolean(val);
                break;
            case "followCamera":
                followCamera = val.equals("true");
                break;
            case "activate":
                isActive = val.equals("true");
                break;
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();
        // Attack slots are added to the gameplay player and waiting slots are removed from it; a
        // slot of unknown type leaves the player's list as it is.
        if (eventCounter == TYPE_ATTACK) {
            //add to slot manager
            ViewGameplay.getPlayer().addAttackSlot(this);
        } else if (eventCounter == TYPE_WAITING) {
            ViewGameplay.getPlayer().removeAttackSlot(this);
        }

        // belongsTo is a comma-separated list of entity names; each name found in
        // PolygonMap.entitiesByName gets this slot and names not found are skipped. This runs for
        // every slot type, so a waiting slot can still be given to named entities.
        String belongsTo = mapInfo.properties.get("belongsTo");
        if (belongsTo != null) {
            String entitiesNames[] = belongsTo.split(",");
            for (int i = 0; i < entitiesNames.length; i++) {
                String entityName = entitiesNames[i];
                Entity bossOrPlayer = PolygonMap.entitiesByName.get(entityName);
                if (bossOrPlayer != null) {
                    bossOrPlayer.addAttackSlot(this);
                }
            }
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        if (Debug.debugDraw) {
            // These 20 by 20 bounds stay set after drawing until onCameraChanged resets them to
            // 100 by 100.
            top = position.y - 10;
            bottom = position.y + 10;
            right = position.x + 10;
            left = position.x - 10;

            super.drawDebug(spriteBatch, cameraPoint);
            // Inactive slots are grey 96,96,96 and active ones green; an attached slot is red
            // whether active or not.
            int r = 96, g, b;
            if (!isActive) {
                b = 96;
                g = 96;
            } else {
                b = 0;
                r = 0;
                g = 255;
            }
            if (state == STATE_ATTACHED) {
                r = 255;
                b = 0;
                g = 0;
            }

            if (eventCounter == TYPE_ATTACK) {
                // Attack slots draw a circle of radius (right - left) / 2, which is 10 with the
                // bounds above; other types draw the bounds as a square outline.
                Bitmap.drawCircle(spriteBatch, position, (right - left) / 2, 3, 20, r, g, b, 255, cameraPoint);
            }else{
                float[] vertices = new float[8];
                vertices[0] = left;
                vertices[1] = top;
                vertices[2] = right;
                vertices[3] = top;
                vertices[4] = right;
                vertices[5] = bottom;
                vertices[6] = left;
                vertices[7] = bottom;

                Bitmap.drawPolygon(spriteBatch, vertices, (int) CameraController.lineWidth,  4, r, g, b, 255, -cameraPoint.x, -cameraPoint.y);
            }
        }
    }

    public void onAttach(Entity player) {
        setState(STATE_ATTACHED);
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPoint) {
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int parseSlotType(String slotType) {
        if (slotType.equals("attack")) {
            return TYPE_ATTACK;
        } else if (slotType.equals("waiting")) {
            return TYPE_WAITING;
        }
        return -1;
    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }

    @Override
    public void onAnimationComplete(int eventId) {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {

    }

    @Override
    public void onCameraChanged() {
        if (followCamera) {
            // Unlike updateAnimation this reads the live camera size and centre rather than the
            // cached ones, and uses whatever offsets are stored; before captureOffset has run they
            // are zero and the slot lands on the camera centre.
            float cameraPositionDelta = (CameraController.getWidth() / initialCameraWidth) * offsetX;
            if (position == null) {
                position = new Point();
            }
            position.x = CameraController.getCenterX() - cameraPositionDelta;
            cameraPositionDelta = (CameraController.getHeight() / initialCameraHeight) * offsetY;
            position.y = CameraController.getCenterY() - cameraPositionDelta;
            top = position.y - 50;
            bottom = position.y + 50;
            right = position.x + 50;
            left = position.x - 50;
        }
    }

    @Override
    public void releaseResources() {
        // The baseline is static, so releasing any one slot clears it for all slots and the next
        // cacheCameraScale takes a new one.
        initialCameraHeight = initialCameraWidth = 0;
    }

    @Override
    public void translate(float x, float y, float x1, float y1, float z1) {
        // A locked axis drops that part of the move entirely.
        if (lockY) {
            y = 0;
        }
        if (lockX) {
            x = 0;
        }
        // With a parent bone the x and y moves are always dropped, since updateAnimation places
        // the slot on the bone; the third argument is dropped as well when the slot rotates with
        // the bone.
        if (parentBone != null) {
            if (rotateWithParentBone) {
                x = y = x1 = 0;
            } else {
                x = y = 0;
            }
        }
        super.translate(x, y, x1, y1, z1);
    }

    @Override
    public void handleCinematicAction(String action, String[] parameters, Cinematic c) {
        // Lock actions read their value from parameters[1], while followCamera and activate read
        // parameters[0]; other actions are ignored.
        switch (action) {
            case "lockY":
                lockY = Boolean.parseBoolean(parameters[1]);
                break;
            case "lockX":
                lockX = Boolean.parseBoolean(parameters[1]);
                break;
            case "followCamera":
                followCamera = parameters[0].equals("true");
                break;
            case "activate":
                isActive = parameters[0].equals("true");
                break;
        }
    }

    @Override
    public void deallocate() {

    }
}
