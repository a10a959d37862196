package com.taltavik.gamemanager;

import com.esotericsoftware.spine.Skeleton;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.platform.SpineSkeleton;

/**
 * An entity animation played by a Spine skeleton that stands on its owner's position. The
 * skeleton reports completion and Spine events to the owner.
 */
public class SkeletonAnimation extends Animation {
    private static final com.badlogic.gdx.math.Vector2 boundsOffset = new com.badlogic.gdx.math.Vector2();
    private static final com.badlogic.gdx.math.Vector2 boundsSize = new com.badlogic.gdx.math.Vector2();
    private static final com.badlogic.gdx.utils.FloatArray boundsTemp = new com.badlogic.gdx.utils.FloatArray();

    /** The root bone also turns with the owner's angle. */
    public boolean followOwnerAngle;

    public SkeletonAnimation(Entity owner, SpineSkeleton spineSkeleton) {
        this.owner = owner;
        this.spineSkeleton = spineSkeleton;
    }

    public SkeletonAnimation(Entity owner, SkeletonResources resources) {
        this(owner, new SpineSkeleton(owner, resources));
    }

    public SkeletonAnimation(Entity owner, SkeletonResources resources, boolean followOwnerAngle) {
        this(owner, resources);
        this.followOwnerAngle = followOwnerAngle;
    }

    /**
     * Throws IllegalArgumentException when the skeleton has no such animation.
     */
    @Override
    public void setAnimation(int animationId, boolean reset, int loopCount) {
        if (animationId == currentAnimation && !reset) {
            return;
        }
        currentAnimation = animationId;
        frame = loopCount;
        spineSkeleton.playAnimation(animationId, loopCount);
    }

    @Override
    public void update() {
        update(followOwnerAngle);
    }

    /**
     * Moves the skeleton to the owner, advances it one frame and measures its bounds.
     */
    @Override
    public void update(boolean followOwnerAngle) {
        placeOnOwner(followOwnerAngle);
        spineSkeleton.update();
        updateBounds();
    }

    @Override
    public void refresh() {
        placeOnOwner(followOwnerAngle);
        spineSkeleton.skeleton.updateWorldTransform();
        updateBounds();
    }

    @Override
    public void setPosition(float x, float y) {
        spineSkeleton.skeleton.setPosition(x, y);
    }

    /**
     * Advances its animation a frame, places the skeleton at (x, y) turned by angle and poses it
     * there.
     */
    public void setTransform(float x, float y, float angle) {
        spineSkeleton.update();
        Skeleton skeleton = spineSkeleton.skeleton;
        skeleton.setPosition(x, y);
        skeleton.getRootBone().setRotation(angle);
        skeleton.updateWorldTransform();
    }

    private void placeOnOwner(boolean followOwnerAngle) {
        if (owner == null) {
            return;
        }
        Skeleton skeleton = spineSkeleton.skeleton;
        skeleton.setPosition(owner.position.x, owner.position.y);
        if (followOwnerAngle) {
            skeleton.getRootBone().setRotation(owner.angle);
        }
    }

    /**
     * The box around every attachment of the posed skeleton.
     */
    private void updateBounds() {
        Skeleton skeleton = spineSkeleton.skeleton;
        skeleton.getBounds(boundsOffset, boundsSize, boundsTemp);
        if (Float.isInfinite(boundsOffset.x) || Float.isInfinite(boundsSize.x)) {
            bounds.set(skeleton.getX(), skeleton.getY(), 0, 0);
        } else {
            bounds.set(boundsOffset.x, boundsOffset.y, boundsSize.x, boundsSize.y);
        }
    }

    @Override
    public int getWidth() {
        return (int) (spineSkeleton.resourceData.getWidth());
    }

    @Override
    public int getHeight() {
        return (int) (spineSkeleton.resourceData.getHeight());
    }

    @Override
    public void deallocate() {
        if (spineSkeleton != null) {
            spineSkeleton.deallocate();
        }
    }
}
