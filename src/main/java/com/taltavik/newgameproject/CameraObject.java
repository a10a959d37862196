/*
 * Drives a cinematic camera. While manual control is on, each animation update blends the shared
 * CameraController bounds edge by edge toward this object's own box, and eases black letterbox
 * bars and their alpha in. After control ends, the bars and alpha ease back out. The box comes
 * from the map entry's bounds scaled around the position, or from a screen-sized box centred on
 * the position once a parent Spine bone is attached. Switch messages and cinematic actions start
 * and stop control and set the blend speed. beginManualControl registers this object as
 * ViewGameplay.cameraObject, and easeOffsetsToZero clears that registration once the bars have
 * shrunk.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class CameraObject extends GameObject {
    /**
     * Scratch rect that holds the controller's current bounds during each blend step.
     */
    public Rect cameraBounds;
    /**
     * Controller bounds saved by beginManualControl and written back by endManualControl.
     */
    public Rect manualControlBounds;
    public Rect lastCameraRect;
    public Rect camera;
    /**
     * Fraction of the gap each camera edge covers per step. Switches and cinematic actions can
     * change it, and "default" restores defaultLerpSpeed.
     */
    public float lerpSpeed;
    public float defaultLerpSpeed;
    /**
     * Target bar sizes as fractions of screen width or height, since onRender multiplies them by
     * the screen size. letterboxLerpSpeed is the blend rate for the bars.
     */
    public float letterboxLeft, letterboxRight, letterboxTop, letterboxBottom, letterboxLerpSpeed;
    public boolean manualControlActive;
    public float fadeAlpha;
    /**
     * Current bar sizes, in the same fraction units as the letterbox targets.
     */
    public float leftOffset, rightOffset, topOffset, bottomOffset;
    public boolean updating = false;

    public CameraObject(EntityMapInfo mapInfo) {
        super(9000, mapInfo);

        cameraBounds = new Rect();
        manualControlBounds = new Rect();
        lastCameraRect = new Rect();
        fadeAlpha = 0;

        lerpSpeed = 0.1f;
        defaultLerpSpeed = lerpSpeed;

        setScaleXY(1.0f, 1.0f);

        updateBounds(mapInfo);

        camera = new Rect(left, top, right - left, bottom - top);
        // Top and bottom default to 0.07, so on a 1080-high screen each of those bars is about
        // 75.6 tall. A malformed property makes Float.parseFloat throw NumberFormatException.
        letterboxLeft = Float.parseFloat(mapInfo.properties.getOrDefault("letterBoxLeft", "0.00"));
        letterboxRight = Float.parseFloat(mapInfo.properties.getOrDefault("letterBoxRight", "0.00"));
        letterboxTop = Float.parseFloat(mapInfo.properties.getOrDefault("letterBoxTop", "0.07"));
        letterboxBottom = Float.parseFloat(mapInfo.properties.getOrDefault("letterBoxBottom", "0.07"));
        letterboxLerpSpeed = Float.parseFloat(mapInfo.properties.getOrDefault("letterBoxLerpSpeed", "0.05"));
    }

    @Override
    public void updateAnimation() {

        // During a cinematic nothing is done per frame; onCinematicStart runs the same control
        // step once instead.
        if (cinematicActive) {
            return;
        }

        // With a parent bone, position, scale and angle follow the bone's world transform, and
        // updateBounds switches to the screen-sized box.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
            angle = parentBone.getRotation();
        }

        updateBounds(mapInfo);


        if (CameraController.isInitialized() && manualControlActive) {
            GameManager.camera.setRotation(-angle);

            // Each edge moves lerpSpeed of the way from the controller's current edge toward this
            // object's edge. With linear interpolation at 0.1, a left edge at 0 heading to 100
            // goes to 10, then 19, and so on.
            CameraController.copyBoundsTo(cameraBounds);
            float l = Utility.lerp(cameraBounds.left, left, lerpSpeed);
            float r = Utility.lerp(cameraBounds.right, right, lerpSpeed);
            float t = Utility.lerp(cameraBounds.top, top, lerpSpeed);
            float b = Utility.lerp(cameraBounds.bottom, bottom, lerpSpeed);

            camera.setX(l);
            camera.setY(t);
            camera.setWidth((r - l));
            camera.setHeight((b - t));

            CameraController.setBounds(camera);
            lastCameraRect.copyFrom(camera);

            easeTowardLetterBox();

        } else {
            // Outside manual control the bars keep shrinking on every update, and that is what
            // eventually frees the ViewGameplay.cameraObject slot.
            easeOffsetsToZero();
        }
    }

    @Override
    public void onCinematicStart() {
        // Performs the same blend step once when a cinematic starts, because updateAnimation
        // returns early while cinematicActive is set. Parent-bone following is not applied here.
        updateBounds(mapInfo);


        if (CameraController.isInitialized() && manualControlActive) {
            GameManager.camera.setRotation(-angle);

            CameraController.copyBoundsTo(cameraBounds);
            float l = Utility.lerp(cameraBounds.left, left, lerpSpeed);
            float r = Utility.lerp(cameraBounds.right, right, lerpSpeed);
            float t = Utility.lerp(cameraBounds.top, top, lerpSpeed);
            float b = Utility.lerp(cameraBounds.bottom, bottom, lerpSpeed);

            camera.setX(l);
            camera.setY(t);
            camera.setWidth((r - l));
            camera.setHeight((b - t));

            CameraController.setBounds(camera);
            lastCameraRect.copyFrom(camera);

            easeTowardLetterBox();

        } else {
            easeOffsetsToZero();
        }

    }

    @Override
    public void onCinematicUpdate() {
    }

    @Override
    public void onCinematicEnd(Cinematic self) {

    }

    @Override
    public boolean canBeRemoved() {
        return false;
    }

    @Override
    public void updateBounds() {
        updateBounds(mapInfo);
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        return false;
    }

    @Override
    public void onExit() {

    }

    //#region LETTERBOX

    public final void easeOffsetsToZero() {
        leftOffset = Utility.lerp(leftOffset, 0, letterboxLerpSpeed);
        rightOffset = Utility.lerp(rightOffset, 0, letterboxLerpSpeed);
        topOffset = Utility.lerp(topOffset, 0, letterboxLerpSpeed);
        bottomOffset = Utility.lerp(bottomOffset, 0, letterboxLerpSpeed);
        // Alpha fades 1.5 times faster than the bars. At letterboxLerpSpeed 0.05 that is 7.5% of
        // the gap per call.
        fadeAlpha = Utility.lerp(fadeAlpha, 0, 1.5f * letterboxLerpSpeed);

        // Only the four offsets are tested, not fadeAlpha. Once every offset is at or below 0.01,
        // the global slot is released if it still points at this object, which also ends the
        // forced true from isInsideRect.
        if (leftOffset <= 0.01f && rightOffset <= 0.01f &&
                topOffset <= 0.01f && bottomOffset <= 0.01f) {

            if (ViewGameplay.cameraObject != null && ViewGameplay.cameraObject.getId() == uniqueId) {
                ViewGameplay.cameraObject = null;
            }
        }
    }

    public final void easeTowardLetterBox() {
        leftOffset = Utility.lerp(leftOffset, letterboxLeft, letterboxLerpSpeed);
        rightOffset = Utility.lerp(rightOffset, letterboxRight, letterboxLerpSpeed);
        bottomOffset = Utility.lerp(bottomOffset, letterboxBottom, letterboxLerpSpeed);
        topOffset = Utility.lerp(topOffset, letterboxTop, letterboxLerpSpeed);
        fadeAlpha = Utility.lerp(fadeAlpha, 255, 1.5f * letterboxLerpSpeed);
    }

    //#endregion

    //#region MANUAL_CONTROL
    public final void prepareManualControl() {
        ViewGameplay.playerQuery.disableControl();
    }

    public final void endManualControl() {
        // The flag drops first, so the next updateAnimation takes the ease-out branch. Then the
        // saved bounds are restored, control is returned, and player input is re-enabled.
        manualControlActive = false;

        CameraController.setBounds(manualControlBounds);
        CameraController.setManualControl(false);
        GameManager.restoreCamera();

        ViewGameplay.playerQuery.enableControl();
    }

    public final void beginManualControl() {
        prepareManualControl();

        // The controller's bounds are saved before manual control starts so that endManualControl
        // can restore them.
        CameraController.copyBoundsTo(manualControlBounds);
        CameraController.setManualControl(true);
        ViewGameplay.cameraObject = this;
        manualControlActive = true;
    }
    //#endregion

    @Override
    public void translate(float x, float y, float width, float height, float height2) {
        // While a bone is attached, x and y are zeroed before reaching GameObject.translate. The
        // other arguments pass through unchanged.
        if (parentBone != null) {
            x = 0;
            y = 0;
        }
        super.translate(x, y, width, height, height2);
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 aSwitch, String name, float value) {
        // The checks use contains and run in order, so a name holding both "manualControlOn" and
        // "lerp" only starts control.
        if (name.contains("manualControlOn")) {
            beginManualControl();
        } else if (name.contains("manualControlOff")) {
            endManualControl();
        } else if (name.contains("lerp")) {
            lerpSpeed = value;
        }
    }

    @Override
    public void onAnimationSpineEvent(int trackId, float time, String event) {

    }

    @Override
    public void setupEntitiesToDraw() {
        setScaleXY(1.0f, 1.0f);

        updateBounds(mapInfo);
    }

    @Override
    public void onSwitchMessage(Switch_v2 aSwitch, String name, String value) {
        if (name.contains("manualControlOn")) {
            beginManualControl();
        } else if (name.contains("manualControlOff")) {
            endManualControl();
        } else if (name.contains("lerp")) {
            // The value is either "default", which restores the constructor's 0.1, or a number
            // parsed with Float.parseFloat.
            if (value.equalsIgnoreCase("default")) {
                lerpSpeed = defaultLerpSpeed;
            } else {
                lerpSpeed = Float.parseFloat(value);
            }
        } else if (name.equals("setParentBone")) {
            // This needs parent and its Spine skeleton to be set. Spine's findBone returns null
            // for an unknown name, which leaves the object unparented.
            parentBone = parent.animation.spineSkeleton.skeleton.findBone(value);
        }
    }

    @Override
    public void handleCinematicAction(String action, String[] argv, Cinematic self) {
        if (action.contains("manualControlOn")) {
            beginManualControl();
        } else if (action.contains("manualControlOff")) {
            endManualControl();
        } else if (action.contains("lerp")) {
            // The speed comes from argv[1], so this action needs at least two arguments.
            if (argv[1].equalsIgnoreCase("default")) {
                lerpSpeed = defaultLerpSpeed;
            } else {
                lerpSpeed = Float.parseFloat(argv[1]);
            }
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPos) {

    }

    @Override
    public boolean isInsideRect(Rect updateRect) {
        // While registered as the active camera object, it counts as inside any update rect.
        if (ViewGameplay.cameraObject != null && ViewGameplay.cameraObject.uniqueId == uniqueId) {
            return true;
        }

        return super.isInsideRect(updateRect);
    }

    @Override
    public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraPos) {


        // Yellow outline of this object's target box, shifted into screen space by cameraPos. The
        // red rect drawn below is the last blended camera.
        Bitmap.drawLine(spriteBatch, left - cameraPos.x, top - cameraPos.y, left - cameraPos.x, bottom - cameraPos.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(spriteBatch, left - cameraPos.x, top - cameraPos.y, right - cameraPos.x, top - cameraPos.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(spriteBatch, left - cameraPos.x, bottom - cameraPos.y, right - cameraPos.x, bottom - cameraPos.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(spriteBatch, right - cameraPos.x, bottom - cameraPos.y, right - cameraPos.x, top - cameraPos.y, 3, 255, 255, 0, 255);

        camera.drawDebug(spriteBatch, "CameraObject ", cameraPos, 255, 0, 0, 255, 6);
    }

    public final void updateBounds(EntityMapInfo info) {
        float sx = getScaleX();
        float sy = getScaleY();

        if (parentBone != null) {
            // Parented case: e.g. screen width 1920, scale 1 and x 500 give left -460 and right
            // 1460.
            left = position.x - GameManager.screenWidth / 2 * sx;
            right = position.x + GameManager.screenWidth / 2 * sx;
            top = position.y - GameManager.screenHeight / 2 * sy;
            bottom = position.y + GameManager.screenHeight / 2 * sy;

            return;
        }

        // Map bounds hold left, top, right, bottom at indices 0 to 3. bounds[0] = -200 with scale
        // 2 at x 1000 gives left 600.
        left = position.x + info.bounds[0] * sx;
        right = position.x + info.bounds[2] * sx;
        top = position.y + info.bounds[1] * sy;
        bottom = position.y + info.bounds[3] * sy;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationComplete(int event) {

    }

    @Override
    public void releaseResources() {
        if (updating) {
            return;
        }

        // The updating flag blocks re-entry during super.releaseResources. After this runs, camera
        // is null.
        updating = true;

        if (this.camera != null) {
            this.camera.deallocate();
        }
        this.camera = null;

        super.releaseResources();

        updating = false;
    }


    @Override
    public void clearParentReference() {
        super.clearParentReference();
        // With the bone dropped, updateBounds falls back to the map bounds and translate passes x
        // and y through again.
        parentBone = null;
    }

    @Override
    public void onRender(PolygonSpriteBatch spriteBatch) {
        // Each bar starts 100 units outside the screen, so only its inner edge sits at offset
        // times screen size. leftOffset 0.05 on a 1920-wide screen gives a left bar from -100 to
        // 96.
        final int alpha = (int) fadeAlpha;

        // Left
        Bitmap.fillRect(spriteBatch, -100f, -100f, GameManager.screenWidth * leftOffset + 100f, GameManager.screenHeight + 100f, 0, 0, 0, alpha);

        // Right
        float rightW = rightOffset * GameManager.screenWidth;
        Bitmap.fillRect(spriteBatch, GameManager.screenWidth - rightW, -100f, rightW + 100f, GameManager.screenHeight + 200f, 0, 0, 0, alpha);

        // Top
        Bitmap.fillRect(spriteBatch, -100f, -100f, GameManager.screenWidth + 200f, topOffset * GameManager.screenHeight + 100f, 0, 0, 0, alpha);

        // Bottom
        float bottomH = bottomOffset * GameManager.screenHeight;
        // bottomOffset 0.07 on a 1080-high screen puts this bar's top edge at about 1004.4.
        Bitmap.fillRect(spriteBatch, -100f, GameManager.screenHeight - bottomH, GameManager.screenWidth + 200f, bottomH + 100f, 0, 0, 0, alpha);


        Bitmap.drawString(spriteBatch, "SKIP (6)", GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.9f);
    }
}
