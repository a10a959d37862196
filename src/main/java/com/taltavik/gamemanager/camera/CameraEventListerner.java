package com.taltavik.gamemanager.camera;

/**
 * Told by CameraController after each camera update, so that an entity can keep its place
 * relative to the camera.
 */
public interface CameraEventListerner {
    void onCameraChanged();
}
