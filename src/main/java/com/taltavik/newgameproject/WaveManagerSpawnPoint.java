/*
 * Marks a spot where waves spawn and draws it in debug as a 100-by-100 square around its position.
 * A point can stay at a fixed screen offset from the camera, scaled with camera zoom, and can also
 * be pinned to a parent bone. The camera center and size ratios are static and shared by all
 * points; cacheCameraScale fills them, and updateAnimation reads them. Switch messages and
 * cinematic actions change the lock, follow and active flags.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.camera.CameraEventListerner;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.platform.Bitmap;

public class WaveManagerSpawnPoint extends GameObject implements CameraEventListerner {
	// State variables
	public boolean							isActive;

	// Camera Attributes
	static public float						initialCameraWidth	= 0.0f;
	/**
	 * Current camera width divided by the first width recorded by cacheCameraScale; it is 1 while
	 * the zoom is unchanged.
	 */
	static public float						cameraWidthRatio	= 0.0f;
	static public float						initialCameraHeight	= 0.0f;
	static public float						cameraHeightRatio	= 0.0f;
	static public float						cameraX				= 0.0f;
	static public float						cameraY				= 0.0f;
	public float							offsetX;
	public float							offsetY;
	/**
	 * The capture flags make captureOffsets record each offset only once, on the first follow
	 * update.
	 */
	public boolean							offsetXCaptured;
	public boolean							offsetYCaptured;
	public boolean							lockY;									// keep spawn point at same height
																					// while camera moves
	public boolean							lockX;									// keep spawn point at same spot while
																					// camera moves
	public boolean							rotateWithParentBone;
	public boolean							followCamera;

	public WaveManagerSpawnPoint(EntityMapInfo currentMapInfo) {
		super(-1, currentMapInfo);
		// bounds of 50 around the position
		top = position.y - 50;
		bottom = position.y + 50;
		right = position.x + 50;
		left = position.x - 50;
		lockY = Boolean.parseBoolean(currentMapInfo.properties.getOrDefault("lockY", "false"));
		lockX = Boolean.parseBoolean(currentMapInfo.properties.getOrDefault("lockX", "false"));
		followCamera = Boolean.parseBoolean(currentMapInfo.properties.getOrDefault("followCamera", "false"));

		// The map property is negated, so points rotate with their bone unless
		// dontRotateWithParentBone is true.
		rotateWithParentBone = !Boolean.parseBoolean(currentMapInfo.properties.getOrDefault("dontRotateWithParentBone", "false"));

		isActive = true;

		// Only points that follow the camera from the start are registered for onCameraChanged;
		// turning followCamera on later through a message does not register the point.
		if (followCamera)
			CameraController.addListener(this);
	}

	public static void cacheCameraScale() {
		// A value of 0 means no initial size has been recorded yet, so the first call fixes the
		// base size that later ratios are measured against. releaseResources clears it again.
		if (initialCameraHeight == 0)
			initialCameraHeight = CameraController.getHeight();
		if (initialCameraWidth == 0)
			initialCameraWidth = CameraController.getWidth();
		cameraWidthRatio = CameraController.getWidth() / initialCameraWidth;
		cameraHeightRatio = CameraController.getHeight() / initialCameraHeight;
		cameraX = CameraController.getCenterX();
		cameraY = CameraController.getCenterY();
	}

	@Override
	public boolean isInView(Rect cameraRect) {
		tutorialOnly = true;
		return true;
	}

	@Override
	public void updateSelf() {
	}

	@Override
	public void updateAnimation() {
		if (followCamera) {
			if (!CameraController.isLocked()) {
				// The offset is the distance from the camera center to the point on the first
				// follow update. Example: cameraX 500 and position.x 400 give offsetX 100. If the
				// width ratio later becomes 1.5 and the center moves to 600, x becomes 600 - 150 =
				// 450.
				captureOffsets();
				if (!lockX) {
					float currentScale = cameraWidthRatio;
					float offset = offsetX * currentScale;
					position.x = cameraX - offset;
				}
				if (!lockY) {
					float currentScale = cameraHeightRatio;
					float offset = offsetY * currentScale;
					position.y = cameraY - offset;
				}
			}
		}
		// This runs after the camera follow, so a parent bone overrides any position set by
		// following the camera.
		if (parentBone != null) {
			position.x = parentBone.getWorldX();
			position.y = parentBone.getWorldY();
			if (rotateWithParentBone) {
				rotation = parentBone.getRotation();
			}
			setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
		}
	}

	@Override
	public void drawDebug(PolygonSpriteBatch spriteBatch, Point cameraOffset) {
		// bounds of 50 around the position
		top = position.y - 50;
		bottom = position.y + 50;
		right = position.x + 50;
		left = position.x - 50;
		super.drawDebug(spriteBatch, cameraOffset);

		int r, g, b, alpha;
		if (!isActive) {
			// Inactive points are drawn grey, active ones white.
			r = g = b = 96;
		} else {
			r = g = b = 255;
		}
		alpha = 255;
		// thickness value of the line to be drawn
		int thickness = (int) CameraController.lineWidth;
		float[] points = new float[8];
		points[0] = left;
		points[1] = top;

		points[2] = right;
		points[3] = top;

		points[4] = right;
		points[5] = bottom;

		points[6] = left;
		points[7] = bottom;

		Bitmap.drawPolygon(spriteBatch, points, thickness, 4, r, g, b, alpha, -cameraOffset.x, -cameraOffset.y);

	}

	@Override
	public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraOffset) {

	}

	@Override
	public void deallocate() {

	}

	@Override
	public boolean onObjectCollision(GameObject anotherPoly) {
		return false;
	}

	@Override
	public void onPendingRemoval() {

	}

	@Override
	public void onAnimationComplete(int eventID) {

	}

	@Override
	public void onAnimationSpineEvent(int eventID, float trackID, String eventName) {

	}

	@Override
	public boolean hasCollisionObject() {
		return false;
	}

	@Override
	public void onCameraChanged() {
		if (followCamera) {
			// keep the captured offsets, scaled to the current camera size
			float currentScale = CameraController.getWidth() / initialCameraWidth;
			float offset = offsetX * currentScale;
			if (position == null)
				position = new Point();
			position.x = CameraController.getCenterX() - offset;
			currentScale = CameraController.getHeight() / initialCameraHeight;
			offset = offsetY * currentScale;
			position.y = CameraController.getCenterY() - offset;
			top = position.y - 50;
			bottom = position.y + 50;
			right = position.x + 50;
			left = position.x - 50;
		}
	}

	@Override
	public void releaseResources() {
		// The values are static, so this resets the base camera size for every spawn point, not
		// just this one.
		initialCameraWidth = 0;
		initialCameraHeight = 0;
	}

	@Override
	public void translate(float x, float y, float rotation, float scaleX, float scaleY) {
		// Each locked axis ignores the move along that axis.
		if (lockY) {
			y = 0;
		}
		if (lockX) {
			x = 0;
		}
		// With a parent bone, updateAnimation sets the position from the bone, so moves are
		// ignored. Rotation is ignored too when it also comes from the bone.
		if (parentBone != null) {
			if (rotateWithParentBone) {
				x = 0;
				y = 0;
				rotation = 0;
			} else {
				x = 0;
				y = 0;
			}
		}
		super.translate(x, y, rotation, scaleX, scaleY);
	}

	@Override
	public void onCinematicStart() {
		if (parentBone != null) {
			position.x = parentBone.getWorldX();
			position.y = parentBone.getWorldY();
			if (rotateWithParentBone) {
				rotation = parentBone.getRotation();
			}
			setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
		}
	}

	@Override
	public void handleCinematicAction(final String ACTION, final String [] PARAMETERS, Cinematic cinematic) {
        switch (ACTION) {
            case "lockX": {
                // lockX and lockY read their value from the second parameter; followCamera and
                // activate read theirs from the first.
                lockX = Boolean.parseBoolean(PARAMETERS[1]);
                break;
            }
            case "lockY": {
                lockY = Boolean.parseBoolean(PARAMETERS[1]);
                break;
            }
            case "followCamera": {
                followCamera = PARAMETERS[0].equals("true")? true : false;
                break;
            }
            case "activate": {
                isActive =(PARAMETERS[0].equals("true")? true : false);
                break;
            }
        }

    }

    public final void captureOffsets() {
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
	public void onSwitchMessage(Switch_v2 switchEntity, String type, String value) {
		switch (type) {
			case "lockX":
				lockX = Boolean.parseBoolean(value);
				break;
			case "lockY":
				lockY = Boolean.parseBoolean(value);
				break;
			case "followCamera":
				// Only the exact string "true" turns the flag on; any other value, including
				// "TRUE", turns it off.
				followCamera = value.equals("true") ? true : false;
				break;
			case "activate":
				isActive = value.equals("true") ? true : false;
				break;
		}
	}

}
