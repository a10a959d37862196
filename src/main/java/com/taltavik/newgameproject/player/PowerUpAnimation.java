/*
 * Entity that plays a skeleton animation built from the given resources and draws it each frame.
 * When the skeleton has a "fire" bone, the fire-gun charge effect data is parsed at construction.
 * If other code has set particles, they are stopped, released and cleared on removal.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.platform.SpineSkeleton;

public class PowerUpAnimation extends Entity {
    public ParticleFX particles;
    public final Bone fireEffect;

    public PowerUpAnimation(SkeletonResources animationData){

        animation = new SkeletonAnimation(this,animationData);

        fireEffect = animation.spineSkeleton.skeleton.findBone("fire");

        if(fireEffect != null) VFXData.parseAdditive("timelineFX/charge/fireGunDeco");

        animation.spineSkeleton.skeleton.findBone("bullet");
    }

    @Override
    public void updateSelf() {

    }

    @Override
    public void updateAnimation() {

        // The animation advances only here, since updateSelf does nothing.
        animation.update();
    }

    @Override
    public void onRemoved() {

        if(particles != null){
            particles.stop();
            particles.releaseResources();
            // Nulling the field makes a second onRemoved call skip the cleanup.
            particles = null;
        }
    }

    @Override
    public void onAnimationComplete(int eventIndex) {

    }

    @Override
    public void onAnimationSpineEvent(int eventIndex, float trackTime, String data) {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point offset) {
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton,offset);
    }

    @Override
    public void resetAll() {

    }
}
