package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Target marker of an air strike. It opens on the ground ("targetMarker_start", then
 * "targetMarker_loop") and after strikeDelay seconds (map property "strikeDelay", default 1.5) the
 * strike lands: a ground explosion at the marker that deals damage (property "damage", default
 * 10) to the targets of its side within radius (property "radius", default 120), the player for
 * side 2, enemies for side 1. Then the marker goes. Markers spawned at runtime (by missiles) are
 * flagged isSpawnedAtRuntime.
 */
public class SniperMarker extends GameObject {
    public static final int startAnim = PlatformService.stringToId("targetMarker_start");
    public static final int loopAnim = PlatformService.stringToId("targetMarker_loop");

    public int side;
    public boolean isSpawnedAtRuntime;
    public Timer strikeTimer;
    public float radius;

    public SniperMarker(int side, EntityMapInfo mapInfo) {
        super(615, mapInfo);
        this.side = side;
        damage = Float.parseFloat(mapInfo.properties.getOrDefault("damage", "10"));
        radius = Float.parseFloat(mapInfo.properties.getOrDefault("radius", "120"));
        strikeTimer = new Timer(Float.parseFloat(mapInfo.properties.getOrDefault("strikeDelay", "1.5")));
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        animation.setAnimation(startAnim, true, 1);
        animation.update();
        updateBounds();
        strikeTimer.start();
    }

    @Override
    public void updateAnimation() {
        animation.update();
        if (strikeTimer.update(entityTimeScale)) {
            strikeTimer.stop();
            strike();
        }
    }

    /**
     * The strike lands on the marker.
     */
    public void strike() {
        VFX.spawnAt(VFX.GROUND_EXPLOSION, position.x, position.y, 1, this);
        if (side == 2) {
            Entity player = ViewGameplay.getPlayer();
            if (player != null && player.health > 0 && isInReach(player)) {
                player.takeDamageFrom(this, damage);
            }
        } else {
            for (int i = 0; i < PolygonMap.getInstance().gameObjects.size(); i++) {
                GameObject object = PolygonMap.getInstance().gameObjects.get(i);
                if (object instanceof Enemy && object.health > 0 && isInReach(object)) {
                    object.takeDamageFrom(this, damage);
                }
            }
        }
        setHidden(true);
        setRemove(true);
    }

    public boolean isInReach(Entity target) {
        float x = (target.left + target.right) / 2;
        float y = (target.top + target.bottom) / 2;
        return Utility.distance(position.x, position.y, x, y) <= radius;
    }

    @Override
    public void onAnimationComplete(int animationId) {
        if (animationId == startAnim) {
            animation.setAnimation(loopAnim, true, -1);
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        if (hidden) {
            return;
        }
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, cameraTopLeft);
    }

    @Override
    public void releaseResources() {
        if (strikeTimer != null) {
            strikeTimer.dispose();
        }
        strikeTimer = null;
        super.releaseResources();
    }
}
