package com.taltavik.gamemanager.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.cinematic.CinematicManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

/**
 * The gameplay camera: a view rect of the map (camera) centred on its target, eased toward it
 * every update and kept inside the map rect (polygon). Manual control (a CameraObject setting the
 * bounds) and a lock stop the following. After each update the map's view, screen and update rects
 * follow the camera and the listeners are told.
 */
public class CameraController {
    public static final float FOLLOW_SPEED = 0.1F;

    public static Rect camera;
    public static Rect polygon;
    public static Entity target;
    public static boolean locked;
    public static boolean manualControl;
    public static float lineWidth = 1;
    public static ArrayList<CameraEventListerner> listeners = new ArrayList<CameraEventListerner>();

    public static long shakeEndTime;
    public static float shakeIntensityX;
    public static float shakeIntensityY;
    public static float shakeOffsetX;
    public static float shakeOffsetY;

    /**
     * Sets up a screen-sized view on the target (or the map's camera start when there is none).
     * fromCheckpoint: the level restarts at the checkpoint reached last, where the players are put
     * (Respawner), so the view starts there.
     */
    public static void initialize(boolean fromCheckpoint) {
        camera = new Rect(0, 0, GameManager.screenWidth, GameManager.screenHeight);
        polygon = PolygonMap.mapRect;
        locked = false;
        manualControl = false;
        if (fromCheckpoint) {
            centerOn(ViewGameplay.checkpointInfo.x, ViewGameplay.checkpointInfo.y);
        } else if (target != null) {
            centerOn(target.position.x, target.position.y);
        } else {
            centerOn(PolygonMap.cameraStartPosition.x, PolygonMap.cameraStartPosition.y);
        }
        PolygonMap.cameraStartPosition.set(getCenterX(), getCenterY());
        updateRects();
    }

    public static boolean isInitialized() {
        return camera != null;
    }

    public static void setTarget(Entity entity) {
        target = entity;
    }

    public static Entity getTarget() {
        return target;
    }

    /**
     * Eases the view toward the target (unless locked, under manual control or without a target),
     * keeps it inside the map, applies the shake and tells the listeners.
     */
    public static void update() {
        if (camera == null) {
            return;
        }
        if (!locked && !manualControl && target != null) {
            float x = getCenterX() + (target.position.x - getCenterX()) * FOLLOW_SPEED;
            float y = getCenterY() + (target.position.y - getCenterY()) * FOLLOW_SPEED;
            centerOn(x, y);
        }
        if (PlatformService.currentTimeMillis() < shakeEndTime) {
            shakeOffsetX = (float) (Math.random() * 2 - 1) * shakeIntensityX;
            shakeOffsetY = (float) (Math.random() * 2 - 1) * shakeIntensityY;
        } else {
            shakeOffsetX = shakeOffsetY = 0;
        }
        updateRects();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCameraChanged();
        }
    }

    /**
     * Moves the view's centre to x, y, kept inside the map rect where the map is larger than the
     * view.
     */
    public static void centerOn(float x, float y) {
        float w = camera.getWidth(), h = camera.getHeight();
        if (polygon != null && polygon.getWidth() > w) {
            x = Math.max(polygon.left + w / 2, Math.min(polygon.right - w / 2, x));
        }
        if (polygon != null && polygon.getHeight() > h) {
            y = Math.max(polygon.top + h / 2, Math.min(polygon.bottom - h / 2, y));
        }
        camera.set(x - w / 2, y - h / 2, w, h);
    }

    /**
     * The map's rects follow the (shaken) view: the view and screen rects are the view, the update
     * rect is half a view larger on every side.
     */
    public static void updateRects() {
        float l = camera.left + shakeOffsetX, t = camera.top + shakeOffsetY;
        float w = camera.getWidth(), h = camera.getHeight();
        PolygonMap.viewRect.set(l, t, w, h);
        PolygonMap.screenRect.set(l, t, w, h);
        PolygonMap.updateRect.set(l - w / 2, t - h / 2, w * 2, h * 2);
        PolygonMap.cameraPosition.set(l + w / 2, t + h / 2);
        lineWidth = Math.max(1, w / Math.max(1, GameManager.screenWidth));
    }

    /**
     * Draws the camera limits in debug builds.
     */
    public static void paint(PolygonSpriteBatch batch) {
        if (Debug.debugEnabled && camera != null && polygon != null) {
            float scale = GameManager.screenWidth / camera.getWidth();
            Bitmap.drawRect(batch, (polygon.left - camera.left) * scale, (polygon.top - camera.top) * scale, polygon.getWidth() * scale, polygon.getHeight() * scale, 255, 255, 0, 255, 2);
        }
    }

    public static float getLeft() {
        return PolygonMap.viewRect.left;
    }

    public static float getRight() {
        return PolygonMap.viewRect.right;
    }

    public static float getTop() {
        return PolygonMap.viewRect.top;
    }

    public static float getBottom() {
        return PolygonMap.viewRect.bottom;
    }

    public static float getWidth() {
        return PolygonMap.viewRect.getWidth();
    }

    public static float getHeight() {
        return PolygonMap.viewRect.getHeight();
    }

    public static float getCenterX() {
        return camera == null ? PolygonMap.viewRect.getCenterX() : camera.getCenterX();
    }

    public static float getCenterY() {
        return camera == null ? PolygonMap.viewRect.getCenterY() : camera.getCenterY();
    }

    /**
     * Puts the view exactly on rect (size included, so a smaller rect zooms in).
     */
    public static void setBounds(Rect rect) {
        camera.set(rect.left, rect.top, rect.getWidth(), rect.getHeight());
        updateRects();
    }

    public static void copyBoundsTo(Rect rect) {
        rect.set(camera.left, camera.top, camera.getWidth(), camera.getHeight());
    }

    public static void setManualControl(boolean manual) {
        manualControl = manual;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void lockCamera() {
        locked = true;
    }

    public static void unlockCamera() {
        locked = false;
    }

    public static boolean isCinematic() {
        return CinematicManager.isPlaying();
    }

    public static void addListener(CameraEventListerner listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Shakes the view for duration ms by up to intensityX / intensityY units. A shake that is
     * still running is replaced only when override is set or the new one is stronger.
     */
    public static void shake(int duration, float intensityX, float intensityY, boolean override) {
        boolean running = PlatformService.currentTimeMillis() < shakeEndTime;
        if (running && !override && intensityX + intensityY <= shakeIntensityX + shakeIntensityY) {
            return;
        }
        shakeEndTime = PlatformService.currentTimeMillis() + duration;
        shakeIntensityX = intensityX;
        shakeIntensityY = intensityY;
    }

    public static void shake(int duration, float intensityX, float intensityY) {
        shake(duration, intensityX, intensityY, false);
    }

    public static void deallocate() {
        camera = null;
        polygon = null;
        target = null;
        locked = false;
        manualControl = false;
        listeners.clear();
        shakeEndTime = 0;
    }
}
