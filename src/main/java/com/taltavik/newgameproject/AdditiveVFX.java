/*
 * Pooled Spine visual effects that play one animation from a shared skeleton and report its events
 * back to the entity that spawned them. createPool must run before any spawn method, because every
 * spawn takes an object from the static pool. That object is initialized and added to PolygonMap's
 * entity list. Each frame, updateAnimation moves the effect onto its caller or a bone. drawEntity
 * does not render; it queues the effect on the AdditiveObjectManager at managerIndex. When the
 * animation completes, the caller is notified and the effect is hidden, and onRemoved puts it back
 * in the pool. The static block turns effect names into ids and keeps some of them in the final
 * fields.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;

public class AdditiveVFX extends GameObject {
    public static ObjectPool pool;

    public static final int dashId;
    public static final int energyBall13Id;
    public static final int powerUpBreakId;
    public static final int powerupTakenId;
    public static final int rankUpEffectId;
    public static final int playerLaserMuzzleId;
    public static final int boxOpenId;
    public static final int boxOpenVipId;
    public static final int cardLegendaryId;
    public static final int cardCommonId;
    public static final int cardEpicId;
    public static final int cardRareId;
    public static final int playerDashId;

    static {
        PlatformService.stringToId("weakSpot1");
        PlatformService.stringToId("bossMuzzle3");
        PlatformService.stringToId("bossMuzzle6");
        PlatformService.stringToId("bossMuzzle7");
        PlatformService.stringToId("bossMuzzle8");
        PlatformService.stringToId("bossMuzzleRay");
        PlatformService.stringToId("bossRayMuzzle1_orange");
        PlatformService.stringToId("bossRayMuzzle1_scorpio");
        PlatformService.stringToId("bossRayMuzzle1_parpul");
        PlatformService.stringToId("bossRayMuzzle2_orange");
        PlatformService.stringToId("bossRayMuzzle2_scorpio");
        PlatformService.stringToId("bossRayMuzzle2_parpul");
        dashId = PlatformService.stringToId("dash");

        PlatformService.stringToId("energyBall8");
        PlatformService.stringToId("energyBall9");
        PlatformService.stringToId("energyBall106");
        PlatformService.stringToId("energyBall106");
        PlatformService.stringToId("energyBall11");
        energyBall13Id = PlatformService.stringToId("energyBall13");
        PlatformService.stringToId("energyBall14");
        PlatformService.stringToId("energyBall19");
        PlatformService.stringToId("energyBall26");
        PlatformService.stringToId("energyBall27");
        PlatformService.stringToId("energyBall74");
        PlatformService.stringToId("energyBall82");


        PlatformService.stringToId("energyBall_impact");
        PlatformService.stringToId("energyBall_impact68");
        PlatformService.stringToId("energyBall_impact14");
        PlatformService.stringToId("antTank_energyBall1");
        PlatformService.stringToId("bugBoss_energyBall12");
        PlatformService.stringToId("energyStore1");
        PlatformService.stringToId("energyStore2");
        PlatformService.stringToId("energyStore5");
        PlatformService.stringToId("energyStore6");
        PlatformService.stringToId("fireBall1");

        PlatformService.stringToId("impact");
        PlatformService.stringToId("impact5");
        PlatformService.stringToId("komodo_laserImpact");

        PlatformService.stringToId("impact21.1");
        PlatformService.stringToId("energyBall_impact9");
        PlatformService.stringToId("wallMachineGun_impact");
        PlatformService.stringToId("comodoYellow_impact");
        PlatformService.stringToId("impact22");

        PlatformService.stringToId("impact23");
        PlatformService.stringToId("impact26.1");
        PlatformService.stringToId("impact26.2");
        PlatformService.stringToId("impact26.3");
        PlatformService.stringToId("impact32");
        PlatformService.stringToId("energyBall_impact43");
        PlatformService.stringToId("impact33_wallCrawler");
        PlatformService.stringToId("impact_metalBody");

        PlatformService.stringToId("flyingBot1-1_impact6");
        PlatformService.stringToId("flyingBot1-2_impact6");
        PlatformService.stringToId("helicopter1_impact6");
        PlatformService.stringToId("robotWithShield_impact6");
        PlatformService.stringToId("t5_MG_impact6");
        PlatformService.stringToId("t5Impact");
        PlatformService.stringToId("wallTurret_impact6");
        PlatformService.stringToId("wallTurret_impact22");
        PlatformService.stringToId("humanTurret_impact6");
        PlatformService.stringToId("submarine1_impact6");
        PlatformService.stringToId("submarine2_impact6");
        PlatformService.stringToId("antTank_impact6");
        PlatformService.stringToId("antTank_impact22");
        PlatformService.stringToId("antTank_muzzle5");

        PlatformService.stringToId("bugBoss_impact21");
        PlatformService.stringToId("dancingbot_impact22");
        PlatformService.stringToId("crawler_impact6");
        PlatformService.stringToId("mother tank_impact6");
        PlatformService.stringToId("jet11");
        PlatformService.stringToId("machineGun");
        PlatformService.stringToId("muzzle14");
        PlatformService.stringToId("muzzle15");
        PlatformService.stringToId("aerialAi_impact");
        PlatformService.stringToId("aerialAi_energyBall");
        PlatformService.stringToId("muzzle16");
        PlatformService.stringToId("muzzle23");
        PlatformService.stringToId("muzzle24");
        PlatformService.stringToId("muzzle25");
        PlatformService.stringToId("muzzle26");
        PlatformService.stringToId("motherTank_muzzle");

        PlatformService.stringToId("teleport");
        PlatformService.stringToId("weakSpot6");
        PlatformService.stringToId("formChanging");
        PlatformService.stringToId("formChanging1");
        PlatformService.stringToId("formChanging2");
        PlatformService.stringToId("formChanging3");
        PlatformService.stringToId("formChanging4");
        PlatformService.stringToId("arrow_1");
        PlatformService.stringToId("arrow_5");
        PlatformService.stringToId("arrow_multi");
        PlatformService.stringToId("groundRay1");
        PlatformService.stringToId("wave");
        PlatformService.stringToId("impact10");
        PlatformService.stringToId("playerPowerUp");
        PlatformService.stringToId("shipBoss_impact");
        PlatformService.stringToId("shipBoss_muzzle");
        PlatformService.stringToId("dancingBot_BounceImpact");
        PlatformService.stringToId("scorpio_energyStore");
        PlatformService.stringToId("bossRayMuzzle1_parpul_impact");

        powerUpBreakId = PlatformService.stringToId("_powerUpBrk");
        powerupTakenId = PlatformService.stringToId("powerupTaken");
        rankUpEffectId = PlatformService.stringToId("rankUP_effect");
        PlatformService.stringToId("aerialAi_impact22");
        PlatformService.stringToId("aerialAi_bossMuzzle5");
        PlatformService.stringToId("dashUp");
        PlatformService.stringToId("humanMG_impact6");
        PlatformService.stringToId("fatGuyBullet_impact");
        PlatformService.stringToId("bossBullet");
        playerLaserMuzzleId = PlatformService.stringToId("playerLaser_muzzle");
        boxOpenId = PlatformService.stringToId("_boxOpen");
        boxOpenVipId = PlatformService.stringToId("_boxOpenVIP");
        PlatformService.stringToId("playerHammerGun_impact");
        PlatformService.stringToId("energyBall_impact54");
        PlatformService.stringToId("energyBall_impact65");
        PlatformService.stringToId("energyBall_impact62");
        cardLegendaryId = PlatformService.stringToId("_cardLegendary");
        cardCommonId = PlatformService.stringToId("_cardCom");
        cardEpicId = PlatformService.stringToId("_cardEpic");
        cardRareId = PlatformService.stringToId("_cardRare");
        PlatformService.stringToId("bossBullet_impact");
        PlatformService.stringToId("dancingBot_impact");
        PlatformService.stringToId("formChanging3");
        playerDashId = PlatformService.stringToId("playerDash");
    }





    /**
     * Set while releaseResources runs so that a re-entrant call returns at once.
     */
    public boolean releasing = false;

    /**
     * Gets animation events and the completion callback. A spawn needs it non-null, because its
     * name, startZ and z are read.
     */
    public Entity caller;

    /**
     * When true, updateAnimation copies the caller's position every frame.
     */
    public boolean followsCaller;
    /**
     * Applied to the skeleton's flipX on every updateAnimation.
     */
    public boolean flipped;

    /**
     * set to true if the vfx follows the world position of sourcePoint
     */
    public boolean followsSourcePoint;


    /**
     * Followed when followsSourcePoint is true
     */
    public Bone sourcePoint;

    /**
     * Index of the AdditiveObjectManager that draws this vfx
     */
    public int managerIndex;

    /**
     * Type id 423, sharing BitmapCacher.additiveVfxSkeleton, render mode 1. A time scale of 2
     * plays every animation at double speed.
     */
    public AdditiveVFX() {
        super(423);

        animation = new SkeletonAnimation(this, BitmapCacher.additiveVfxSkeleton);
        renderMode=1;
        animation.spineSkeleton.setTimeScale(2);
    }

    /**
     * Releases the resources of every pooled effect of every class, empties each list and the
     * pool, then drops the pool. createPool must run again before the next spawn.
     */
    public static void releaseAllVFX() {
        if (pool != null) {
            Object[] vfx = pool.objectsByClass.valuesToArray();

            // The loop bound comes from objectsByClass.size(), while the lists come from the array
            // taken just above.
            for(int i = 0; i < pool.objectsByClass.size(); i++) {
                ArrayList list = (ArrayList) vfx[i];
                for(int j = 0; j < list.size(); j++){
                    if(list.get(j) != null) ((AdditiveVFX)list.get(j)).releaseResources();
                }
                list.clear();
            }

            pool.clear();
        }
        pool = null;
    }

    /**
     * Drops the pool reference without releasing any effect resources.
     */
    public static void clearPool(){
        pool = null;
    }

    /**
     * Pre-creates 8 effects. A failure is logged and swallowed, so pool may be left empty or
     * partly filled and spawns then return null.
     */
    public static void createPool() {
        try {
            pool = new ObjectPool();
            pool.createObjects(AdditiveVFX.class, 8);
        } catch (Exception e) {
            Debug.log("Error creating Additive VFX Pool");
            e.printStackTrace();
        }
    }

    /**
     * Defaults: fixed position, angle 0, scale 1, unflipped, opaque white, manager index 1, no
     * bone, and z one above the caller.
     */
    public static AdditiveVFX spawn(int animationID, float x, float y, int trackIndex, Entity caller) {
        return spawnPooled(animationID, x, y, false, trackIndex, 0, 1, false, 1, 1, 1, 1, 1, caller,false,null);//Z order +1 will be applied inside initialize AdditiveVFX.
    }
    /**
     * Returns null when the pool has no free effect, so callers must check the result. pool must
     * not be null and caller must not be null.
     */
    public static AdditiveVFX spawnPooled(int animationID, float x, float y, boolean followsCaller, int trackIndex, float rotationAngle, float scale, boolean flipped, float red, float green, float blue, float alpha, int managerIndex, Entity caller,boolean followsSourcePoint,Bone sourcePoint) {
        AdditiveVFX vfx = (AdditiveVFX) pool.getObject(AdditiveVFX.class);
        if (vfx == null){
            Debug.log("Additive VFX Pool Empty");
            return null;
        }

        vfx.initialize(animationID, x, y, followsCaller, trackIndex, rotationAngle, scale, flipped, red, green, blue, alpha, managerIndex, caller,followsSourcePoint,sourcePoint);
        vfx.name = "Caller-" + caller.name;
        // Once it is in the map's entity list, the effect is updated and drawn, and its removal
        // leads to onRemoved and the pool.
        PolygonMap.getInstance().entityList.add(vfx);
        return vfx;
    }

    /**
     * Like spawnPooled, but z is set directly from drawOrder instead of from the caller.
     */
    public static AdditiveVFX spawnPooledWithDrawOrder(int animationID, float x, float y, boolean followsCaller, int trackIndex, float rotationAngle, float scale, boolean flipped, float red, float green, float blue, float alpha, int managerIndex, Entity caller,boolean followsSourcePoint,Bone sourcePoint, int drawOrder) {
        AdditiveVFX vfx = (AdditiveVFX) pool.getObject(AdditiveVFX.class);
        if (vfx == null){
            Debug.log("Additive VFX Pool Empty");
            return null;
        }

        vfx.initializeWithDrawOrder(animationID, x, y, followsCaller, trackIndex, rotationAngle, scale, flipped, red, green, blue, alpha, managerIndex, caller,followsSourcePoint,sourcePoint, drawOrder);
        vfx.name = "Caller-" + caller.name;
        PolygonMap.getInstance().entityList.add(vfx);
        return vfx;
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        return false;
    }


    @Override
    public void updateAnimation() {
        // The source point is applied after the caller, so when both flags are set the bone
        // position wins.
        if(followsCaller) {
            position.x = caller.position.x;
            position.y = caller.position.y;
        }

        if(followsSourcePoint){
            position.x = sourcePoint.getWorldX();
            position.y = sourcePoint.getWorldY();
        }

        animation.spineSkeleton.skeleton.setFlipX(flipped);
        // The scale is pushed onto the root bone each frame, so setScale changes show on the next
        // update.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        animation.update();
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void onAfterUpdate() {
    }

    /**
     * Only hides the effect. The return to the pool happens in onRemoved.
     */
    public void resetVfx() {
        setHidden(true);
    }


    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }

    /**
     * The remove flag is cleared before the effect goes back to the pool, so its next use starts
     * unmarked.
     */
    @Override
    public void onRemoved() {
        remove = false;
        pool.returnObject(this);
    }

    @Override
    public void drawEntity(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch gl, Point cameraOffset) {
        // managerIndex must be a valid position in AdditiveObjectManager.instances; the drawing
        // itself happens in that manager's drawEntity.
        if (!skipDraw) {
            // drawn later by the additive object manager
            AdditiveObjectManager.addEntity(managerIndex, this);
        }
    }

    /**
     * Drops both references, then deallocates the skeleton resources, the animation and any
     * collision object when each one exists.
     */
    @Override
    public void deallocate() {
        sourcePoint = null;
        caller = null;

        if (animation != null && animation.spineSkeleton != null && animation.spineSkeleton.resources != null) {
            animation.spineSkeleton.resources.dispose();
        }
        if (animation != null) {
            animation.deallocate();
        }
        if (collision != null) {
            collision.deallocate();
        }
    }

    @Override
    public void releaseResources() {
        // The flag makes a nested call return early instead of recursing.
        if (releasing) return;
        releasing = true;
        // The caller entity lives on; only the reference is dropped.
        caller = null;
        sourcePoint = null;
        super.releaseResources();
        releasing = false;
    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }

    /**
     * Takes x and y from the point; everything else uses the same defaults as spawnAt.
     */
    public static AdditiveVFX spawnAtPoint(int animationID, Point position, boolean followsCaller, int trackIndex, float rotationAngle, float scale, boolean flipped, Entity caller) {
        return spawnPooled(animationID,  position.x, position.y, followsCaller, trackIndex, rotationAngle, scale, flipped, 1, 1, 1, 1, 1, caller,false,null);
    }
    public static AdditiveVFX spawnAt(int animationID, float x, float y, boolean followsCaller, int trackIndex, float rotationAngle, float scale, Entity caller) {
        return spawnPooled(animationID, x, y, followsCaller, trackIndex,  rotationAngle, scale, false, 1, 1, 1, 1, 1, caller,false,null);
    }

    /**
     * The 0, 0 position is used only when sourcePoint is null. Otherwise initialize starts the
     * effect at the bone's world position.
     */
    public static AdditiveVFX spawnOnEntity(int animationID, int trackIndex,   Entity caller,boolean followsSourcePoint,Bone sourcePoint) {
        return spawnPooled(animationID, 0 , 0, false, trackIndex, 0, 1, false, 1, 1, 1, 1, 1, caller,followsSourcePoint,sourcePoint);
    }

    public static AdditiveVFX spawnOnEntityFlipped(int animationID, int trackIndex,  boolean flipped, Entity caller,boolean followsSourcePoint,Bone sourcePoint) {
        return spawnPooled(animationID, 0 , 0, false, trackIndex, 0, 1, flipped, 1, 1, 1, 1, 1, caller,followsSourcePoint,sourcePoint);
    }

    public static AdditiveVFX spawnOnEntityScaled(int animationID, int trackIndex, float scale, boolean flipped, Entity caller,boolean followsSourcePoint,Bone sourcePoint) {
        return spawnPooled(animationID, 0 , 0, false, trackIndex, 0, scale, flipped, 1, 1, 1, 1, 1, caller,followsSourcePoint,sourcePoint);
    }



    /**
     * The caller is told first, and then the effect is hidden; it is not returned to the pool
     * here.
     */
    @Override
    public void onAnimationComplete(int trackIndex) {
        if (caller != null) caller.onAdditiveVFXRemoved(this, trackIndex);
        resetVfx();
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String event) {
        if (caller != null)
            caller.onAdditiveVFXEvent(this, trackIndex, time, event);
    }

    /**
     * Sets up a pooled effect for a new use. It takes the start position from the bone when one is
     * given, resets the skeleton to its setup pose so no pose carries over from the last use, and
     * starts the animation with one update so the first frame is already posed. z is one above the
     * caller, so a caller at z 5 gives the effect z 6.
     */
    public final void initialize(int animationID, float x, float y, boolean followsCaller, int trackIndex, float rotationAngle, float scale, boolean flipped, float red, float green, float blue, float alpha, int managerIndex, Entity caller,boolean followsSourcePoint,Bone sourcePoint) {
        if(sourcePoint!=null){
            this.position.x = sourcePoint.getWorldX();
            this.position.y = sourcePoint.getWorldY();
        }else{
            this.position.x = x;
            this.position.y = y;
        }
        this.followsCaller = followsCaller;
        this.velocity.set(0,0);

        this.angle = rotationAngle;
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(animationID, true, trackIndex);
        animation.update();

        // Scale, flip and color are set after the first animation update; scale and flip reach the
        // skeleton on the next updateAnimation.
        setScale(scale);
        this.flipped = flipped;
        this.color.set(red, green, blue, alpha);

        animation.spineSkeleton.skeleton.setColor(color);

        this.caller = caller;
        startZ = caller.startZ + 1;
        this.z = caller.z + 1;
        this.managerIndex = managerIndex;

        this.setHidden(false);
        this.followsSourcePoint=followsSourcePoint;
        this.sourcePoint=sourcePoint;
    }

    /**
     * Same setup as initialize, except that z is drawOrder, startZ is left unchanged, skipDraw is
     * cleared, and allocateId gives a new uniqueId.
     */
    public final void initializeWithDrawOrder(int animationID, float x, float y, boolean followsCaller, int trackIndex, float rotationAngle, float scale, boolean flipped, float red, float green, float blue, float alpha, int managerIndex, Entity caller,boolean followsSourcePoint,Bone sourcePoint, int drawOrder) {
        if(sourcePoint!=null){
            this.position.x = sourcePoint.getWorldX();
            this.position.y = sourcePoint.getWorldY();
        }else{
            this.position.x = x;
            this.position.y = y;
        }
        this.followsCaller = followsCaller;
        this.velocity.set(0,0);

        this.angle = rotationAngle;
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(animationID, true, trackIndex);
        animation.update();

        setScale(scale);
        this.flipped = flipped;
        this.color.set(red, green, blue, alpha);

        animation.spineSkeleton.skeleton.setColor(color);

        this.caller = caller;
        this.z = drawOrder;
        this.managerIndex = managerIndex;

        this.setHidden(false);
        this.followsSourcePoint=followsSourcePoint;
        this.sourcePoint=sourcePoint;
        this.skipDraw = false;
        this.uniqueId = allocateId();
    }

}
