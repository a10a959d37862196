/*
 * Enemy missile that moves by its velocity each frame. Once its y drops below
 * CameraController.getTop(), it takes itself out of play and spawns one sniper marker at
 * markerPosition. Instances come from the static bulletPool and go back to it: onRemoved returns
 * the missile, and releasePool frees every pooled instance and drops the pool. markerPosition must
 * hold the target before the missile reaches that line, because the marker copies it at that
 * moment.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.newgameproject.enemies.SniperMarker;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.SpineSkeleton;

public class AirTargetMissiles extends Bullet {
    /**
     * Shared pool for every missile. onRemoved dereferences it, so it must be assigned before any
     * missile is removed.
     */
    public static ObjectPool bulletPool;
    /**
     * Where the marker will be placed. It is allocated in the constructor, then deallocated and
     * nulled by releaseResources, so spawnSniperMarker must not run on a released missile.
     */
    public Point markerPosition;
    public boolean isRecycling = false;

    public AirTargetMissiles() {
        super(612, 2);
        this.animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        // bloodBone is looked up only when the skeleton loaded. Otherwise it keeps whatever Bullet
        // set.
        if (animation.spineSkeleton != null) {
            this.bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }

        markerPosition = new Point();
    }


    public static void releasePool() {
        if (bulletPool != null) {
            // Each element of the snapshot is one per-class list. Every non-null missile in it
            // releases its resources, the list is emptied, and then the pool itself is cleared.
            Object[] objects = bulletPool.objectsByClass.toArray();
            for (int i = 0; i < bulletPool.objectsByClass.size(); i++) {
                ArrayList<AirTargetMissiles> arrayList = (ArrayList<AirTargetMissiles>) objects[i];
                for (int j = 0; j < arrayList.size(); j++) {
                    if (arrayList.get(j) != null) {
                        arrayList.get(j).releaseResources();
                    }
                }
                arrayList.clear();
            }
            bulletPool.clear();
        }
        // The pool is nulled even when it was already null, so a fresh pool must be assigned
        // before missiles are used again.
        bulletPool = null;
    }

    public static void resetPool() {
        // Unlike releasePool, this drops the reference without releasing any pooled missile.
        bulletPool = null;
    }

    public final void spawnSniperMarker() {
        EntityMapInfo e = new EntityMapInfo();
        e.name = "SniperMarkerSingle";
        // The z value puts the marker one draw order above the player. A player at drawOrder 5
        // gives the marker 6.
        e.position = new float[]{markerPosition.x, markerPosition.y, ViewGameplay.playerQuery.getPlayer().drawOrder + 1.0f};
        e.rotation = new float[]{0f, 0f, 0f};
        e.scale = new float[]{1, 1, 0};
        e.color = new float[]{1f, 1f, 1f, 1f};
        // The marker gets an empty property dictionary.
        DictionaryKeyValue<String, String> data = new DictionaryKeyValue<>();
        e.properties = data;
        SniperMarker sniperMarker = new SniperMarker(2, e);
        sniperMarker.isSpawnedAtRuntime = true;
        EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), sniperMarker, sniperMarker.mapInfo.name, sniperMarker.mapInfo.properties);
    }

    @Override
    public void updateBullet() {
        BulletUtils.move(this, 1);
        // once above the top of the camera the missile is removed and a marker is placed instead
        if (position.y < CameraController.getTop()) {
            // Collision is cleared and both removal flags are set before the marker spawns, so the
            // missile cannot hit anything on this frame and is not handled again.
            collision = null;
            markedForRemoval = true;
            setRemove(true);
            spawnSniperMarker();
        }
    }

    @Override
    public void onAnimationComplete(int msg) {

    }

    @Override
    public void onAnimationSpineEvent(int msg, float number, String data) {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.render(spriteBatch, this.animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void onCollision(GameObject gameObject) {

    }


    @Override
    public void onCollisionEnd(GameObject gameObject) {

    }


    @Override
    public void onDestroyed() {

    }

    @Override
    public void onRemoved() {
        // Removal hands the missile back to the shared pool for reuse.
        bulletPool.returnObject(this);
    }

    @Override
    public void releaseResources() {
        // The guard stops a nested call from releasing twice if super.releaseResources calls back
        // into this method.
        if (isRecycling) return;
        isRecycling = true;
        if (markerPosition != null) {
            markerPosition.deallocate();
        }
        // Nulling the point lets a later release skip deallocate.
        markerPosition = null;
        super.releaseResources();
        isRecycling = false;
    }
}
