/*
 * Pooled Spine-animated visual effects: a static ObjectPool holds VFX instances, and each one
 * builds its own SkeletonAnimation over BitmapCacher.vfxSkeleton. Every static spawn helper ends
 * in spawnFromPool, which takes a free instance, runs initialize to position, scale, tint and
 * start the animation chosen by id, and then adds the instance to PolygonMap. Each frame,
 * updateAnimation can follow an anchor bone, applies flip and scale, and advances the skeleton.
 * When the animation completes, the owner is notified and the effect is hidden, and onRemoved
 * hands the instance back to the pool. createPool must run before any spawn, and destroyPool
 * releases every pooled skeleton and drops the pool.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class VFX extends GameObject {

    public SkeletonAnimation skeleton;

    public boolean mirrored;

    public Entity owner;

    /**
     * Shared by all instances; it is null until createPool runs and again after destroyPool, so
     * spawning only works between those two calls.
     */
    public static ObjectPool vfxPool;

    public boolean isReleasing = false;
    /**
     * When true, updateAnimation copies the anchor's world position every frame, so anchor must be
     * non-null while this is set.
     */
    public boolean followsPoint;
    /**
     * Spine bone the effect is placed on in initialize; releaseResources clears it.
     */
    public Bone anchor;
    /**
     * Ids of the six congratulation effects, gathered in congratIds and cycled by
     * spawnCongratulation.
     */
    public static final int CONGRATULATORY_COOL = PlatformService.stringToId("congratulatory_cool");
    public static final int CONGRATULATORY_GOOD = PlatformService.stringToId("congratulatory_good");
    public static final int CONGRATULATORY_GREAT = PlatformService.stringToId("congratulatory_great");
    public static final int CONGRATULATORY_NICE = PlatformService.stringToId("congratulatory_nice");
    public static final int CONGRATULATORY_WOOW = PlatformService.stringToId("congratulatory_woow");
    public static final int CONGRATULATORY_YAY = PlatformService.stringToId("congratulatory_yay");

    // Registers ids of effects without a constant here, keeping the registration order
    static {
        PlatformService.stringToId("blood_big");
        PlatformService.stringToId("blood_splash_big");
    }

    /**
     * Each id is resolved once when the class loads, and initialize passes the chosen one to
     * setAnimation to pick what plays.
     */
    public static final int BULLET_HEAVY_GUN_1 = PlatformService.stringToId("bullet_heavyGun_1");
    public static final int BULLET_HEAVY_GUN_2 = PlatformService.stringToId("bullet_heavyGun_2");
    public static final int BULLET_HEAVY_GUN_3 = PlatformService.stringToId("bullet_heavyGun_3");
    public static final int BULLET_HEAVY_GUN_4 = PlatformService.stringToId("bullet_heavyGun_4");

    public static final int BULLET_MACHINE_GUN_1 = PlatformService.stringToId("bullet_machineGun_1");
    public static final int BULLET_MACHINE_GUN_2 = PlatformService.stringToId("bullet_machineGun_2");
    public static final int BULLET_MACHINE_GUN_3 = PlatformService.stringToId("bullet_machineGun_3");
    public static final int BULLET_MACHINE_GUN_4 = PlatformService.stringToId("bullet_machineGun_4");

    public static final int BULLET_PISTOL_GUN_1 = PlatformService.stringToId("bullet_pistolGun_1");
    public static final int BULLET_PISTOL_GUN_2 = PlatformService.stringToId("bullet_pistolGun_2");
    public static final int BULLET_PISTOL_GUN_3 = PlatformService.stringToId("bullet_pistolGun_3");
    public static final int BULLET_PISTOL_GUN_4 = PlatformService.stringToId("bullet_pistolGun_4");

    static {
        PlatformService.stringToId("grenade");
    }

    public static final int GROUND_EXPLOSION = PlatformService.stringToId("groundExplosion");
    public static final int IN_AIR_EXPLOSION_BIG = PlatformService.stringToId("inAirExplosionBIG");
    public static final int LAUNCHER_EXPLOSION = PlatformService.stringToId("launcherExplosion");

    static {
        PlatformService.stringToId("normalExplosion1");
    }

    public static final int SMALL_BLAST = PlatformService.stringToId("smallBlast");

    static {
        PlatformService.stringToId("smokey");
        PlatformService.stringToId("grenade2");
    }

    public static final int PLAYER_JUMP_STAND = PlatformService.stringToId("playerJumpStand");
    public static final int PLAYER_JUMP_FORWARD = PlatformService.stringToId("playerJumpForward");
    public static final int PLAYER_LAND = PlatformService.stringToId("playerLand");
    public static final int DASH_SMOKE = PlatformService.stringToId("dashSmoke");
    public static final int POD_LAND = PlatformService.stringToId("podLand");
    public static final int PLAYER_RUN_PARTICLE_1 = PlatformService.stringToId("playerRunParticle1");
    public static final int PLAYER_RUN_PARTICLE_2 = PlatformService.stringToId("playerRunParticle2");
    public static final int PLAYER_RUN_PARTICLE_3 = PlatformService.stringToId("playerRunParticle3");
    public static final int PLAYER_RUN_PARTICLE_4 = PlatformService.stringToId("playerRunParticle4");
    public static final int PLAYER_RUN_PARTICLE_5 = PlatformService.stringToId("playerRunParticle5");

    static {
        PlatformService.stringToId("playerHurt");
    }

    public static final int IMPACT_1 = PlatformService.stringToId("impact1");
    public static final int IMPACT_2 = PlatformService.stringToId("impact2");
    public static final int IMPACT_3 = PlatformService.stringToId("impact3");
    public static final int IMPACT_4 = PlatformService.stringToId("impact4");
    public static final int IMPACT_5 = PlatformService.stringToId("impact5");
    public static final int IMPACT_WEAPON_1 = PlatformService.stringToId("impactWeapon1");
    public static final int IMPACT_WEAPON_2 = PlatformService.stringToId("impactWeapon2");
    public static final int IMPACT_WEAPON_3 = PlatformService.stringToId("impactWeapon3");
    public static final int IMPACT_WEAPON_4 = PlatformService.stringToId("impactWeapon4");
    public static final int IMPACT_WEAPON_5 = PlatformService.stringToId("impactWeapon5");
    public static final int IMPACT_FINAL_1 = PlatformService.stringToId("impactFinal1");
    public static final int IMPACT_FINAL_2 = PlatformService.stringToId("impactFinal2");
    public static final int IMPACT_FINAL_3 = PlatformService.stringToId("impactFinal3");
    public static final int IMPACT_FINAL_4 = PlatformService.stringToId("impactFinal4");
    public static final int IMPACT_FINAL_5 = PlatformService.stringToId("impactFinal5");

    static {
        PlatformService.stringToId("smokey1");
        PlatformService.stringToId("blood_bigGuy");
        PlatformService.stringToId("blood_fatGuy");
        PlatformService.stringToId("blood_smallGuy1");
        PlatformService.stringToId("blood_smallGuy2");
    }

    public static final int IN = PlatformService.stringToId("in");
    public static final int OUT = PlatformService.stringToId("out");

    static {
        PlatformService.stringToId("go");
        PlatformService.stringToId("spawnEffect");
    }

    public static final int HA = PlatformService.stringToId("ha");
    public static final int SMOKE_BLAST_9 = PlatformService.stringToId("smokeBlast9");
    public static final int SMOKE_BLAST_10 = PlatformService.stringToId("smokeBlast10");

    static {
        PlatformService.stringToId("dieVfx1");
        PlatformService.stringToId("dieVfx2");
    }

    public static final int SPL_ATTACK_IMPACT = PlatformService.stringToId("splAttackImpact");
    public static final int SMOKE_DASH = PlatformService.stringToId("smokeDash");

    /**
     * congratIndex picks the next entry of congratIds; congratCount is an offset from 0 to 20
     * added to z, so consecutive congratulations get distinct z values.
     */
    public static int congratIndex = 0;
    public static int congratCount = 0;
    public static int[] congratIds = new int[]{CONGRATULATORY_COOL, CONGRATULATORY_GOOD, CONGRATULATORY_GREAT, CONGRATULATORY_NICE, CONGRATULATORY_WOOW, CONGRATULATORY_YAY};

    /**
     * Every instance gets its skeleton at construction, so BitmapCacher.vfxSkeleton must be ready
     * before the pool creates its objects.
     */
    public VFX() {
        super(422);
        createSkeleton();
    }

    /**
     * Walks every per-class list in the pool, releases each non-null entry as a VFX, and empties
     * the list; then it clears the pool and drops the reference. If no pool exists, it only sets
     * vfxPool to null.
     */
    public static void destroyPool() {

        if (vfxPool != null) {
            Object[] temp = vfxPool.objectsByClass.valuesToArray();
            // temp and size() come from the same map, so each index i has a list.
            for (int i = 0; i < vfxPool.objectsByClass.size(); i++) {
                ArrayList vfx = (ArrayList) temp[i];

                for (int j = 0; j < vfx.size(); j++) {
                    if (vfx.get(j) != null) {
                        ((VFX) vfx.get(j)).releaseResources();
                    }
                }
                vfx.clear();
            }

            vfxPool.clear();
        }
        vfxPool = null;

    }

    /**
     * Requests 20 instances up front. An exception is logged and printed instead of thrown, and
     * because vfxPool is assigned first, it stays non-null even then.
     */
    public static void createPool() {
        try {
            vfxPool = new ObjectPool();
            vfxPool.createObjects(VFX.class, 20);
        } catch (Exception ex) {
            Debug.log("Error creating VFX Pool");
            ex.printStackTrace();
        }
    }

    /**
     * No anchor, facing right and followsScale false, so the position comes straight from x and y.
     */
    public static VFX spawn(int vfxID, float x, float y, boolean followsPoint, int animationIndex, float angle, float scale, boolean mirrored, float colR, float colG, float colB, float colA, Entity owner) {
        return spawnFromPool(vfxID, x, y, followsPoint, animationIndex, angle, scale, mirrored, colR, colG, colB, colA, null, owner, true, false);
    }

    public static VFX spawnFromPool(int vfxID, float x, float y, boolean followsPoint, int animationIndex, float angle, float scale, boolean mirrored, float colR, float colG, float colB, float colA, Bone anchor, Entity owner, boolean isPlayerFacingRight, boolean followsScale) {
        // Returns null when the pool has no free instance, so callers must handle a missing
        // effect.
        VFX vfx = (VFX) vfxPool.getObject(VFX.class);
        if (vfx == null) {
            Debug.log("VFX Pool Empty");
            return null;
        } else {
            vfx.initialize(vfxID, x, y, followsPoint, animationIndex, angle, scale, mirrored, colR, colG, colB, colA, anchor, owner, isPlayerFacingRight, followsScale);
            // Cleared on every spawn so no earlier value carries into the reused instance.
            vfx.gameObject = null;
            PolygonMap.getInstance().addEntity(vfx);
            return vfx;
        }
    }


    @Override
    public void updateAnimation() {
        // Overwrites x and y from the anchor; velocity is still added to x afterwards.
        if (followsPoint) {
            this.position.x = (anchor.getWorldX());
            this.position.y = (anchor.getWorldY());
        }
        // Only x is moved by velocity, scaled by entityTimeScale.
        this.position.x += velocity.x * entityTimeScale;

        animation.spineSkeleton.skeleton.setFlipX(mirrored);
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        animation.update();

        // Runs after the animation update, so the active SimpleObject's displacement (times
        // entityTimeScale) shows in the next drawn frame.
        if (SimpleObject.getInstance() != null) {
            this.position.x -= SimpleObject.getInstance().scrollVelocity.x * entityTimeScale;
            this.position.y -= SimpleObject.getInstance().scrollVelocity.y * entityTimeScale;
        }
    }

    @Override
    public boolean isValidOwner() {
        // Valid only with an owner whose typeId is 100 or whose uniqueId matches the gameplay
        // player; getPlayer is called only when typeId is not 100.
        if (owner == null) return false;
        return (owner.typeId == 100 || owner.uniqueId == ViewGameplay.getPlayer().uniqueId);
    }

    @Override
    public void updateBounds() {
        // Fixed 20 by 20 box centred on position, whatever the effect's scale or skeleton size.
        left = position.x - 10;
        right = position.x + 10;
        top = position.y - 10;
        bottom = position.y + 10;
    }

    @Override
    public void resetVelocity() {
        velocity.set(0, 0);
    }

    public void createSkeleton() {
        skeleton = new SkeletonAnimation(this, BitmapCacher.vfxSkeleton);
    }

    /**
     * Only hides the effect; returning it to the pool happens in onRemoved.
     */
    public final void deactivate(){
        setHidden(true);
    }

    @Override
    public void onRemoved() {
        // The instance becomes available to spawnFromPool again, and initialize resets position,
        // velocity, scale, colour and owner on reuse.
        vfxPool.returnObject(this);
    }

    @Override
    public boolean onObjectCollision(GameObject otherObject) {
        // Effects never report a collision.
        return false;
    }

    @Override
    public void drawEntity(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch, Point point) {
        // The skeleton is drawn relative to the supplied point.
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
    }


    @Override
    public boolean isInView(Rect cameraRect) {
        // Returning true here and in isInsideRect means these checks never cull an effect.
        return true;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }

    @Override
    public void deallocate() {
        // Only drops owner; anchor and skeleton stay for the next use.
        owner = null;
    }

    /**
     * Afterwards skeleton is null, so initialize cannot run on this instance again unless
     * createSkeleton is called first.
     */
    @Override
    public void releaseResources() {
        // guards against re-entrant disposal
        if (isReleasing) {
            return;
        }
        isReleasing = true;
        // The owner lives on; only the reference is dropped.
        owner = null;
        anchor = null;
        if(skeleton!=null)
            skeleton.deallocate();
        skeleton = null;
        super.releaseResources();
        // Reset so that a later release of the same instance is not skipped.
        isReleasing = false;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive();
    }

    @Override
    public void resetAll() {
    }

    /**
     * Unrotated, unmirrored, unscaled, white and opaque at a fixed point; frame is the animation
     * index.
     */
    public static VFX spawnAt(int vfxType, float x, float y, int frame, Entity owner) {
        return spawn(vfxType, x, y, false, frame, 0, 1, false, 1, 1, 1, 1, owner);
    }

    public static VFX spawnAtScaled(int vfxType, float x, float y, int frame, float scale,
                                   Entity owner) {
        return spawn(vfxType, x, y, false, frame, 0, scale, false, 1, 1, 1, 1, owner);
    }

    /**
     * relative is forwarded as followsPoint and busy as mirrored.
     */
    public static VFX spawnAtPoint(int vfxType, Point position, boolean relative, int frame, float angle, float scale,
                                  boolean busy, Entity owner) {
        return spawn(vfxType, position.x, position.y, relative, frame, angle, scale, busy, 1, 1, 1, 1, owner);
    }

    /**
     * Same forwarding as spawnAtPoint, but from raw coordinates.
     */
    public static VFX spawnWithFlags(int vfxType, float x, float y, boolean relative, int frame, float angle, float scale,
                                  boolean busy, Entity owner) {
        return spawn(vfxType, x, y, relative, frame, angle, scale, busy, 1, 1, 1, 1, owner);
    }

    public static VFX spawnSimple(int vfxType, float x, float y, boolean relative, int frame,
                                 Entity owner) {
        return spawn(vfxType, x, y, relative, frame, 0, 1, false, 1, 1, 1, 1, owner);
    }

    @Override
    public void onAnimationComplete(int index) {
        // The owner is told which animation index finished before the effect is hidden.
        if (owner != null)
            owner.onVFXRemoved(this, index);
        deactivate();
    }

    public static VFX spawnWithOffset(int vfxType, float x, float y, boolean followsPoint, int animationIndex, float angle, float scale, Entity owner) {
        return spawn(vfxType, x, y, followsPoint, animationIndex, angle, scale, false, 1, 1, 1, 1, owner);
    }

    public static VFX spawnOnPoint(int vfxType, Bone anchor, boolean followsPoint, int animationIndex, Entity owner) {
        // x and y are passed as 0, but initialize takes the position from anchor when it is
        // non-null; with a null anchor the effect sits at the origin.
        return spawnFromPool(vfxType, 0, 0, followsPoint, animationIndex, 0, 1, false, 1, 1, 1, 1, anchor, owner, true, false);
    }

    public static VFX spawnOnPointFlagged(int vfxType, Bone anchor, boolean followsPoint, int animationIndex, boolean mirrored, float scale, Entity owner) {
        return spawnFromPool(vfxType, 0, 0, followsPoint, animationIndex, 0, scale, mirrored, 1, 1, 1, 1, anchor, owner, true, false);
    }

    @Override
    public void onAnimationSpineEvent(int animationIndex, float eventTimestamp, String eventName) {
        // Spine events go only to the owner; without one they are dropped.
        if (owner != null)
            owner.onVFXEvent(this, animationIndex, eventTimestamp, eventName);
    }

    public static VFX spawnOnPointAtScale(int vfxType, Bone anchor, boolean followsPoint, int animationIndex, float scale, Entity owner) {
        return spawnFromPool(vfxType, 0, 0, followsPoint, animationIndex, 0, scale, false, 1, 1, 1, 1, anchor, owner, true, false);
    }

    /**
     * Plays the next congratulation id at animation index 1 and scale 2, then adds the effect as a
     * child of entity with z = zIndex + congratCount. Both counters advance even when no effect
     * was spawned. Example: congratIndex 5 uses congratIds[5], then becomes 6, which equals the
     * length, and wraps to 0. congratCount 20 gives zIndex + 20, then becomes 21, which is over
     * 20, and resets to 0.
     */
    public static void spawnCongratulation(Entity entity, float x, float y, float zIndex) {

        Entity congrat = spawnAtScaled(congratIds[congratIndex], x, y, 1, 2f, entity);
        if (congrat != null && entity != null) {
            congrat.z = zIndex + congratCount;
            entity.addChild(congrat);
        }

        congratIndex++;
        if (congratIndex == congratIds.length) {
            congratIndex = 0;
        }
        congratCount++;
        if (congratCount > 20) {
            congratCount = 0;
        }
    }


    /**
     * An anchor overrides x and y. owner must be non-null, because its startZ and z are read to
     * place the effect one step above it.
     */
    public final void initialize(int vfxID, float x, float y, boolean followsPoint, int animationInd, float angle, float scale, boolean mirrored, float colR, float colG, float colB, float colA, Bone anchor, Entity owner, boolean isPlayerFacingRight, boolean followsScale) {
        if (anchor != null) {
            this.position.x = (anchor.getWorldX());
            this.position.y = (anchor.getWorldY());
        } else {
            this.position.x = (x);
            this.position.y = (y);
        }

        velocity.set(0, 0);
        this.followsPoint = followsPoint;
        this.anchor = anchor;
        this.eventCounter = vfxID;
        setScale(scale);
        this.angle = (angle);

        this.mirrored = mirrored;

        this.owner = owner;

        startZ = owner.startZ + 1;
        z = owner.z + 1;

        animation = skeleton;
        // Resetting to the setup pose first keeps bone transforms from the instance's previous
        // effect out of the new animation.
        animation.spineSkeleton.skeleton.setToSetupPose();
        animation.setAnimation(vfxID, true, animationInd);
        // The tint is stored in color and also applied to the skeleton.
        color.set(colR, colG, colB, colA);
        animation.spineSkeleton.skeleton.setColor(color);


        // Bounds, the entity update and two animation steps all run while the effect is still
        // hidden, before setHidden(false) shows it.
        updateBounds();
        updateSelf();
        animation.update();
        animation.update();
        setHidden(false);


        int viewId = GameManager.currentView.viewId;
        // isGUIEntity is false only while the current view's id is 500 or 524.
        isGUIEntity = viewId != 500 && viewId != 524;

        // A fresh id is requested on each spawn rather than kept from an earlier use.
        this.uniqueId = allocateId();
    }

}
