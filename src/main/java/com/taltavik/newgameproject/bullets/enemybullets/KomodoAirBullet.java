/*
 * Defines a pooled enemy air bullet that, once it passes the top of the view, parks at a new x
 * inside the camera, waits, then moves again with half its rotation value as vertical speed.
 * Static config, pool and a spawn-side flag are shared by all instances; the flag makes successive
 * respawns alternate between two horizontal bands. Destruction spawns an impact effect when no
 * other impact is set and the bullet is on screen. It then flags the bullet for removal, so
 * onRemoved returns it to airPool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class KomodoAirBullet extends Bullet {
    public static ObjectPool airPool;
    public static ConfigrationAttributes airConfig;
    public static boolean spawnSideFlag;
    public boolean isPurging = false;
    public float waitTime;
    public Timer waitTimer;
    public VFXData impactVfx;


    /**
     * loadConfig runs first because it sets waitTime, and the Timer is built from that value; a
     * later change to waitTime does not reach an existing timer.
     */
    public KomodoAirBullet() {
        super(616, 2);
        loadConfig();
        loadAttributes(airConfig);
        waitTimer = new Timer(waitTime);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);
        impactVfx = VFXData.parseAdditive("timelineFX/air/enemyChaserImpact");
    }

    public static void disposeAll() {
        if (airConfig != null) {
            airConfig.dispose();
        }
        airConfig = null;

        if (airPool != null) {
            Object[] temp = airPool.objectsByClass.getValuesArray();

            for (int i = 0; i < airPool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((KomodoAirBullet) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            airPool.dispose();
        }

        airPool = null;
    }

    /**
     * Clearing spawnSideFlag means the first pickSpawnX after a reset toggles it to true and picks
     * the left band.
     */
    public static void resetStatics() {
        airConfig = null;
        airPool = null;
        spawnSideFlag = false;
    }

    /**
     * The CSV is read once per run, but every instance re-reads waitTime from it; Float.parseFloat
     * throws if the attribute is missing or not a number.
     */
    public void loadConfig() {
        if (airConfig == null) {
            airConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/KomodoAirBullet.csv");
        }
        waitTime = Float.parseFloat(airConfig.attributes.get("waitTime"));

    }

    // Alternates between the left and the middle part of the camera view
    public final float pickSpawnX() {
        // The flag is static, so the alternation is shared across all instances. With camera left
        // 0 and width 1000, a true flag gives a random x between 50 and 400, and a false one gives
        // an x between 400 and 700.
        spawnSideFlag = !spawnSideFlag;
        if (spawnSideFlag) {
            return PlatformService.getRandomNumber((int) (CameraController.getLeft() + CameraController.getWidth() * 5 / 100), (int) (CameraController.getLeft() + CameraController.getWidth() * 40 / 100));
        } else {
            return PlatformService.getRandomNumber((int) (CameraController.getLeft() + CameraController.getWidth() * 40 / 100), (int) (CameraController.getLeft() + CameraController.getWidth() * 70 / 100));
        }
    }

    @Override
    public void onRemoved() {
        airPool.returnObject(this);
    }

    @Override
    public void onDestroyed() {
        // Skipped when impactEffect is nonzero, when an impactTarget is set, or when the bullet is
        // outside viewRect.
        if (impactEffect == 0 && impactTarget == null) {
            if (Utility.isInside(this, PolygonMap.viewRect))
                VFXData.spawnFromPoint(impactVfx, position, false, 1, 0.0f, 1.0f, false, this, false, null);
        }
        markedForRemoval = true;
    }

    @Override
    public void onAnimationComplete(int event) {

    }

    @Override
    public void onAnimationSpineEvent(int event, float time, String stringId) {

    }

    @Override
    public void onCollision(GameObject other) {

    }

    @Override
    public void onCollisionEnd(GameObject other) {

    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void releaseResources() {
        if (isPurging) {
            return;
        }
        isPurging = true;

        // The timer is disposed and nulled before super.releaseResources, so updateBullet must not
        // run after release.
        if (waitTimer != null) {
            waitTimer.dispose();
        }
        waitTimer = null;

        super.releaseResources();
        isPurging = false;
    }

    @Override
    public void updateBullet() {
        // Fires once y is below viewRect.top by more than three quarters of the animation height;
        // with top 0 and height 100, that means y below -75.
        if (position.y < PolygonMap.viewRect.top - animation.getHeight() * 0.75) {
            // Undoes this frame's vertical step, using the same entityTimeScale factor as the timer
            // update, before velocity is zeroed.
            position.y -= velocity.y * entityTimeScale;
            velocity.y = velocity.x = 0;
            position.x = pickSpawnX();
            angle = 90;
            waitTimer.start();
        }

        // When update reports that the wait has elapsed, vertical speed becomes rotation / 2
        // (rotation 10 gives 5), and the timer is stopped so this runs once per park.
        if (waitTimer.update(entityTimeScale)) {
            velocity.y = rotation / 2;
            waitTimer.stop();
        }
        BulletUtils.move(bullet, 1.0F);
    }
}
