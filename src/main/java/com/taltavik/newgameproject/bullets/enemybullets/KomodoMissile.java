/*
 * Defines a pooled enemy missile that, once it reaches the left part of the camera view, turns
 * vertically toward a point near a target player and then flies along that height. updateBullet
 * checks the camera position, aimAtTarget fixes the target height once, and the missile switches
 * to horizontal flight when it is close enough. Static config and pool are shared by all
 * instances. Destruction may spawn an impact effect and flags the missile, so onRemoved returns it
 * to missilePool.
 */
package com.taltavik.newgameproject.bullets.enemybullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class KomodoMissile extends Bullet {
    public static ObjectPool missilePool;
    public static ConfigrationAttributes missileConfig;
    public boolean isPurging = false;
    /**
     * Holds a y coordinate, not an x; 0 means no target has been chosen yet.
     */
    public float targetX;
    public VFXData impactVfx;
    public Player targetPlayer;
    /**
     * When true, aimAtTarget subtracts the offset from the player's y; otherwise it adds the
     * offset.
     */
    public boolean targetsLeft;


    public KomodoMissile() {
        super(617, 2);
        loadConfig();
        loadAttributes(missileConfig);
        animation = new SkeletonAnimation(this, BitmapCacher.enemyBulletsSkeleton);
        if (animation.spineSkeleton != null) {
            bloodBone = animation.spineSkeleton.skeleton.findBone("bloodBone");
        }
        collision = new CollisionAABB(this, 0, 0);
        impactVfx = VFXData.parseAdditive("timelineFX/air/enemyChaserImpact");

    }

    public static void disposeAll() {
        if (missileConfig != null) {
            missileConfig.dispose();
        }
        missileConfig = null;

        if (missilePool != null) {
            Object[] temp = missilePool.objectsByClass.getValuesArray();

            for (int i = 0; i < missilePool.objectsByClass.size(); i++) {
                ArrayList arr = (ArrayList) temp[i]; // arrays of entities
                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j) != null) {
                        ((KomodoMissile) arr.get(j)).releaseResources();
                    }
                }
                arr.clear();
            }
            missilePool.dispose();
        }

        missilePool = null;
    }

    public static void loadConfig() {
        if (missileConfig != null) {
            return;
        }
        missileConfig = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/KomodoMissile.csv");
    }

    public static void resetStatics() {
        missileConfig = null;
        missilePool = null;
    }

    /**
     * Runs its body only while targetX is 0, so the target height is fixed on the first call and
     * later player movement is ignored. With player y 300 and collision height 100, the target is
     * 270 when targetsLeft is set, else 330. A missile at y 200 then gets velocity.y =
     * +verticalSpeed. targetPlayer must be set before this is reached.
     */
    public final void aimAtTarget() {
        if (targetX == 0) {
            if (targetsLeft) {
                targetX = targetPlayer.position.y - targetPlayer.collision.getHeight() * 0.3f;
            } else {
                targetX = targetPlayer.position.y + targetPlayer.collision.getHeight() * 0.3f;
            }
            velocity.y = targetX > position.y ? verticalSpeed : -verticalSpeed;
            velocity.x = 0;
        }

    }

    @Override
    public void onRemoved() {
        missilePool.returnObject(this);
    }

    @Override
    public void onDestroyed() {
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

        super.releaseResources();
        isPurging = false;
    }

    @Override
    public void updateBullet() {
        // Active only left of centerX - 0.4 * width, the leftmost tenth of the view; with center
        // 500 and width 1000, that is x below 100.
        if (position.x < CameraController.getCenterX() - CameraController.getWidth() * 0.4f) {
            aimAtTarget();
            // Within one vertical step of the target, vertical motion stops and the missile moves
            // at -rotation along x. This check repeats each frame, reassigning the same values.
            if (Math.abs(position.y - targetX) <= verticalSpeed) {
                velocity.y = 0;
                velocity.x = -rotation;
            }
        }
        BulletUtils.move(bullet, 1.0F);
    }
}
