/*
 * Moves a decoration along an assigned path instead of following a parent bone or applying
 * parallax. Each update, a path asks for the next velocity using the "speed" value as a time step,
 * then shifts position by velocity times that step. In "path" mode the decoration also turns
 * toward its direction of travel. Its view test uses unshifted bounds, and its inside test also
 * accepts a visible parent, path box or timeline.
 */
package com.taltavik.gamemanager.decorations;

import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.EntityMapInfo;

public class DecorationAnimationMoving extends DecorationAnimation {

    public int pathMode;	// 1 ping-pong, 2 once, 3 loop, 4 follow path; 0 if unset
    /**
     * Displacement of the most recent path step.
     */
    public float deltaX, deltaY;

    public DecorationAnimationMoving(SkeletonResources skeletonResources, EntityMapInfo mapInfo) {
        super(skeletonResources, mapInfo);
        this.typeId = 99914;
        mapInfo.properties.containsKey("dontRotateWithParent");
        // Refreshes bounds from the animation after the superclass setup.
        updateBounds();
        // As for a bullet spawner, the "speed" property is stored in rotation, the path's time step.
        rotation = Float.parseFloat(mapInfo.properties.getOrDefault("speed", "1"));
        // An unset or unknown value leaves pathMode at 0.
        String pathMode = mapInfo.properties.getOrDefault("rotationType", "");
        switch (pathMode) {
            case "pingPong":
                this.pathMode = 1;
                break;
            case "loop":
                this.pathMode = 3;
                break;
            case "once":
                this.pathMode = 2;
                break;
            case "path":
                this.pathMode = 4;
                break;
            default:
                break;
        }
    }

    @Override
    public void updateAnimation() {
        // With a path, the activated check, bone-following and parallax of the superclass update
        // are all bypassed.
        if (path != null) {
            advancePath();

            if (pathMode == 4) {
                if (path != null) {
                    faceAlongPath();
                }
            }
            applyTransform();
        } else {
            super.updateAnimation();
        }
    }

    @Override
    public void onCinematicStart() {
        // Applies the root transform and refreshes bounds, but does not follow a parent bone.
        animation.spineSkeleton.skeleton.setFlipX(layerIndex == -1);
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.getRootBone().setRotation(angle);

        if (isGUIEntity) {
            if (collisionSpine != null) {
                collisionSpine.refreshBounds();
            }
        }

        updateBounds();
    }

    public final void advancePath() {
        // Velocity comes from the path, using the stored speed in rotation as the step.
        velocity = path.getNextVelocity(position, velocity, rotation, pathType);
        applyPathDelta();
    }

    @Override
    public boolean isInView(Rect rect) {
        // No parallax shift, unlike the superclass version.
        return (left < rect.right) && (right > rect.left) && (top < rect.bottom) && (bottom > rect.top);
    }

    public final void faceAlongPath() {
        float destAngle;

        // Straight vertical motion gets a fixed ±90 degrees instead of the vector-angle result.
        if (velocity.x == 0) {
            destAngle = (velocity.y <= 0) ? 90.0f : -90.0f;
        } else {
            destAngle = -Utility.vectorAngle(velocity.x, velocity.y);
        }

        // Eases toward the target with a factor of 0.1 per update instead of snapping.
        angle = Utility.lerpAngle(angle, destAngle, 0.1f);
    }

    public final void applyPathDelta() {
        float deltaT = rotation;
        // For example, velocity (2, -1) with speed 1.5 gives a step of (3, -1.5).
        deltaX = velocity.x * deltaT;
        deltaY = deltaT * velocity.y;
        translateBy(deltaX, deltaY);
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        // Wave-driven decorations always count as inside.
        if (wave != null) {
            return true;
        }
        boolean isInView = false, isParentInView = false, isPathInView = false, isTimeLineInView = false;
        // A parent with typeId -1 is never counted; the path box is tested only when the parent is
        // not inside.
        isParentInView = parent.typeId != -1 && parent.isInsideRect(rect);
        if (!isParentInView) {
            isPathInView = (path != null) ? overlapsBounds(rect) : false;
        }
        if (timeLineManager != null) {
            isTimeLineInView = timeLineManager.timeLine.intersects(rect);
        }
        isInView = isParentInView || isPathInView || isTimeLineInView || isInView(rect);
        return isInView;

    }

    public final void translateBy(float offsetX, float offsetY) {
        position.x += offsetX;
        position.y += offsetY;
        // Bounds follow each step, so isInView sees the moved position.
        updateBounds();
    }

    @Override
    public void releaseResources() {
        // Guard kept separate from the superclass isDisposing, so the inherited release still
        // runs.
        if (isDisposing2) {
            return;
        }
        isDisposing2 = true;

        super.releaseResources();
        isDisposing2 = false;
    }

    public boolean isDisposing2 = false;

    @Override
    public void resetAll() {

    }
}
