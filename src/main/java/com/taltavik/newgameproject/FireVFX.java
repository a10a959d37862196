package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * A fire burning on a bone of its owner: the looping "fire" animation of the FireVFX skeleton,
 * kept on the bone until it is put out. The owner is told of the fire's Spine events and of its
 * removal.
 */
public class FireVFX extends Entity {
    public static final int FIRE = PlatformService.stringToId("fire");

    public Entity owner;
    public Bone anchor;

    public FireVFX(Entity owner, Bone anchor) {
        typeId = 424;
        this.owner = owner;
        this.anchor = anchor;
        animation = new SkeletonAnimation(this, BitmapCacher.fireVfxSkeleton);
    }

    /**
     * Lights the fire on its bone, one step above the owner, and puts it into the map.
     */
    public void start(float scale) {
        setScale(scale);
        followAnchor();
        z = owner.z + 1;
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(FIRE, true, -1);
        setHidden(false);
        setRemove(false);
        PolygonMap.getInstance().addEntity(this);
    }

    /**
     * Puts the fire out; it leaves the map at the end of the frame.
     */
    public void stop() {
        setHidden(true);
        setRemove(true);
    }

    public void followAnchor() {
        position.x = anchor.getWorldX();
        position.y = anchor.getWorldY();
    }

    @Override
    public void updateAnimation() {
        followAnchor();
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        animation.update();
    }

    @Override
    public void updateBounds() {
        left = position.x - 10;
        right = position.x + 10;
        top = position.y - 10;
        bottom = position.y + 10;
    }

    /**
     * Drawn wherever its owner is, like the other effects.
     */
    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, cameraTopLeft);
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
        owner.onFireVFXEvent(this, eventInt, eventFloat, eventString);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        owner.onFireVFXRemoved(this, FIRE);
    }
}
