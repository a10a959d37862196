/*
 * Batches Spine skeletons queued during a frame and draws them together at this object's own draw
 * order. Every manager joins a static list sorted by ascending z when it is built. Other objects,
 * such as AdditiveVFX, queue themselves through addEntity or addSkeleton by their index in that
 * list. drawEntity then draws the queued items, restores the batch's blend function and empties
 * both queues. The overrides make the manager report itself as hidden, never colliding and always
 * in view, with empty per-frame update hooks.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

public class AdditiveObjectManager extends GameObject {

    /**
     * Kept in ascending z order as managers are constructed. The indices passed to addEntity and
     * addSkeleton are positions in this list.
     */
    public static ArrayList<AdditiveObjectManager> instances= new ArrayList<>();
    public ArrayList<Entity>entities;
    public ArrayList<SpineSkeleton>skeletons;
     /**
      * Swaps in a new empty list. Managers built earlier can no longer be reached by index.
      */
     public static void resetInstances()
     {
         instances=new ArrayList<>();
     }

    public AdditiveObjectManager(EntityMapInfo entityMapInfo) {
        super(426, entityMapInfo);
        initLists();
        // Inserts before the first manager with a greater z, so an equal z goes after the existing
        // ones. For example, existing z values [1, 3] and a new z of 2 put the new manager at
        // index 1.
        for (int i = 0; i < instances.size(); i++) {
            AdditiveObjectManager instance = instances.get(i);
            if(this.z < instance.z){
                instances.insert(i, this);
                break;
            }
        }
        // With an empty list, or no greater z found, the manager is appended at the end.
        if(!instances.contains(this))
            instances.add(this);

        updateBounds();
    }

    /**
     * instanceID is a list position; an index outside the list fails in the list lookup. The
     * queued item is held only until that manager's next drawEntity.
     */
    public static void addSkeleton(int instanceID, SpineSkeleton spineSkeleton)
    {
        instances.get(instanceID).skeletons.add(spineSkeleton);
    }
    public static void addEntity(int instanceID, Entity entity)
    {
        instances.get(instanceID).entities.add(entity);
    }
    @Override
    public void updateBounds()
    {
        // A fixed 20 by 20 box around the position, since the manager has no visible size of its
        // own.
        left = position.x -10;
        right = position.x +10;
        top = position.y  -10;
        bottom = position.y +10;
    }


    public void initLists() {
        entities = new ArrayList<>();
        skeletons  = new ArrayList<>();
    }
    @Override
    public void drawEntity(PolygonSpriteBatch gl, Point cameraOffset) {
        // Both values are handed back to gl.setBlendFunction after drawing, so state changed by the skeleton
        // draws is put back.
        int srcFunc = gl.getBlendSrcFunc();
        int dstFunc = gl.getBlendDstFunc();
        // Queued entities are drawn first, then loose skeletons, all with the same final flag set
        // to true.
        for (int i = 0; i < entities.size(); i++) {
            SpineSkeleton.drawSkeleton(gl, entities.get(i).gameObject.animation.spineSkeleton.skeleton, cameraOffset,true);
        }
        for (int i = 0; i < skeletons.size(); i++) {
            SpineSkeleton.drawSkeleton(gl, skeletons.get(i).skeleton, cameraOffset,true);
        }
        gl.setBlendFunction(srcFunc, dstFunc);
        // Emptied after each draw, so anything that should appear again must queue itself again
        // every frame.
        entities.clear();
        skeletons.clear();

    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }
    /**
     * Always in view and inside any rect, so culling never skips drawEntity.
     */
    @Override
    public boolean isInView(Rect rect) { return true;}
    @Override
    public boolean isInsideRect(Rect boundingRect) {
        return true;
    }
    @Override
    public boolean isDebugEnabled()
    {
        return false;
    }

    @Override
    public void updateSelf() {

    }

    @Override
    public void updateAnimation() {

    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public void onAfterUpdate() {

    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        return false;
    }
    @Override
    public void deallocate() {

    }
    @Override
    public void onAnimationComplete(int animationId) {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String eventName) {

    }


    @Override
    public void handleCinematicAction(String actionType, String actionParams[], Cinematic receiver) {
        super.handleCinematicAction(actionType, actionParams, receiver);

        // Only z changes here. The manager's position in instances stays where the constructor put
        // it.
        if (actionType.equalsIgnoreCase("drawOrder")) {
            z = Float.parseFloat(actionParams[0]);
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 switchScript, String name, float val) {
        // Same drawOrder change as the cinematic action, driven by a switch's float message.
        if (name.equalsIgnoreCase("drawOrder")) {
            z = val;
        }
    }
}
