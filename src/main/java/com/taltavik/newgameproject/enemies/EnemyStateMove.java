/*
 * Moves an enemy toward a target point. On entry the enemy takes a free attack slot and aims just
 * above it; if there is none, it tries to attach a slot and otherwise picks a random point inside
 * the camera view. Each time the stand animation completes, the enemy aims again. faceTarget picks
 * the walk or reverse-walk animation from the target's side and the facing direction. A debug draw
 * marks the target and a line to the enemy.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.PlayerAttackSlot;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

public class EnemyStateMove extends EnemyState {


    public EnemyStateMove(int id, EnemyCustomAnim enemyAnim) {
        super(id, enemyAnim);
    }

    @Override
    public void onAnimComplete(int finishedAnimIndex) {
        if (finishedAnimIndex == enemyAnim.standAnimId) {
            aimAtTarget();
        }
    }

    @Override
    public void onAnimEvent(int eventIndex, float time, String eventName) {

    }

    @Override
    public void onStateEnter(EnemyState exit) {
        // if we have a free slot, we aim at it
        PlayerAttackSlot attackSlot = enemyAnim.findFreeAttackSlot();

        if (attackSlot != null) {
            attackSlot.onAttach(enemyAnim);
            // found a free slot, attach to it
            enemyAnim.setAttackSlot(attackSlot);
            // The slot is attached before clearAttackSlots runs, and attackSlot is read again just
            // below.
            enemyAnim.clearAttackSlots();

            // The target is half the scaled animation height above the slot; e.g. slot y
            // 500, height 120 and scale 1 give target y 440.
            targetPoint.set(enemyAnim.attackSlot.position.x, enemyAnim.attackSlot.position.y - (enemyAnim.animation.getHeight() * enemyAnim.getScaleY() / 2));
            faceTarget();
        } else {
            // no free slot found, pick a point on screen instead
            aimAtTarget();
        }
    }

    @Override
    public void onStateExit(EnemyState exit) {

    }


    /**
     * This runs on entry when no slot was free, and after every completion of the stand animation.
     */
    public final void aimAtTarget() {
        enemyAnim.tryAttachAttackSlot();

        // when a slot is attached, it is the destination point
        if (enemyAnim.attackSlot != null) {
            targetPoint.set(enemyAnim.attackSlot.position.x, enemyAnim.attackSlot.position.y - (enemyAnim.animation.getHeight() * enemyAnim.getScaleY() / 2));
            faceTarget();
        } else {
            chooseTarget();
            faceTarget();
        }
    }

    /**
     * This point is shared by all the aiming methods and by the debug draw, and every new aim
     * overwrites it.
     */
    public final Point targetPoint = new Point();


    public final void chooseTarget() {
        ViewGameplay.getPlayer();
        float tX = randomSpawnX();
        float tY = randomSpawnY();
        targetPoint.set(tX, tY);
    }

    /**
     * By default the range is inset 10% of the camera width from each side; for example, left 0
     * and width 1000 give 100 to 900. A non-zero moveInScreenLeftLimit replaces the left inset,
     * and a non-zero cameraFollowFactor replaces the right inset.
     */
    public final float randomSpawnX() {
        float sMin = CameraController.getLeft() + CameraController.getWidth() * 0.1F;
        float sMax = CameraController.getRight() - CameraController.getWidth() * 0.1F;
        float spawningWidthMin = enemyAnim.moveInScreenLeftLimit != 0 ? CameraController.getLeft() + CameraController.getWidth() * enemyAnim.moveInScreenLeftLimit : sMin;
        float spawningWidthMax = enemyAnim.cameraFollowFactor != 0 ? CameraController.getRight() - CameraController.getWidth() * enemyAnim.cameraFollowFactor : sMax;
        return PlatformService.randomRange(spawningWidthMin, spawningWidthMax);
    }

    public final float randomSpawnY() {
        float sMin = Player.enemyMoveAreaTop;
        float sMax = Player.enemyMoveAreaBottom;
        // If either bound of the player's move area is 0, both bounds fall back to 20% and 60% of
        // the camera height below its top.
        if (sMin == 0 || sMax == 0) {
            sMin = CameraController.getTop() + CameraController.getHeight() * 0.2F;
            sMax = CameraController.getTop() + CameraController.getHeight() * 0.6F;
        }
        float spawningHeightMin = enemyAnim.moveInScreenTopLimit != 0 ? CameraController.getTop() + CameraController.getHeight() * enemyAnim.moveInScreenTopLimit : sMin;
        // A non-zero moveInScreenTopLimit sets the minimum from the camera top, and a non-zero
        // boundsWidth sets the maximum measured from the camera bottom.
        float spawningHeightMax = enemyAnim.boundsWidth != 0 ? CameraController.getBottom() - CameraController.getHeight() * enemyAnim.boundsWidth : sMax;
        // Both bounds are shifted up by half the unscaled animation height. For example, 120 to
        // 360 with a height of 100 becomes 70 to 310.
        return PlatformService.randomRange(spawningHeightMin - (enemyAnim.animation.getHeight() / 2), spawningHeightMax - (enemyAnim.animation.getHeight() / 2));
    }

    public final void faceTarget() {
        // move right if the target is to our right
        enemyAnim.movingDirection = targetPoint.x > enemyAnim.position.x ? 1 : -1;
        // Neither animation loops, so the stand animation completing is what leads back to
        // aimAtTarget.
        if (enemyAnim.movingDirection != enemyAnim.facingDirection) {
            // walking away from the facing direction
            enemyAnim.animation.setAnimation(enemyAnim.walkReverseAnimId, false, -1);
        } else {
            enemyAnim.animation.setAnimation(enemyAnim.walkAnimId, false, -1);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch, Point point) {
        // Drawn only when debugging is enabled, relative to the camera point.
        if (Debug.debugEnabled) {
            Bitmap.drawPoint(spriteBatch, targetPoint.x, targetPoint.y, point);
            if (enemyAnim.attackSlot != null) {
                float x1 = targetPoint.x - point.x;
                // When there is a slot, half the scaled height is added back to both ends, which
                // draws the line at slot level rather than at the raised target.
                float y1 = targetPoint.y - point.y + (enemyAnim.animation.getHeight() * enemyAnim.getScaleY() / 2);
                float x2 = enemyAnim.position.x - point.x;
                float y2 = enemyAnim.position.y - point.y + (enemyAnim.animation.getHeight() * enemyAnim.getScaleY() / 2);
                Bitmap.drawLine(spriteBatch, x1, y1, x2, y2, 2, 255, 0, 0, 255);
            } else {
                float x1 = targetPoint.x - point.x;
                float y1 = targetPoint.y - point.y;
                float x2 = enemyAnim.position.x - point.x;
                float y2 = enemyAnim.position.y - point.y;
                Bitmap.drawLine(spriteBatch, x1, y1, x2, y2, 2, 255, 0, 0, 255);
            }
        }
    }
}
