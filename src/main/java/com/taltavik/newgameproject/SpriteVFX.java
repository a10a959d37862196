/*
 * Plays short frame-animated sprite effects from a fixed pool. initPool builds a pool of 20
 * objects and per-sprite tables of lifetimes, position offsets and rotatable flags, all keyed by
 * the numeric id of a resolved image path; loadFrames fills frameCache under the same kind of key.
 * spawn or spawnScaled takes a pooled object, initSprite places it, picks its angle and builds a
 * FrameAnimation from the cached frames, and the object is then added to the map. Each update can
 * pin the effect to a Spine bone and shifts it against SimpleObject's scroll. When the animation
 * completes, the owner is told and the effect hides, and onRemoved hands it back to the pool.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Animation;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

public class SpriteVFX extends GameObject {
    /**
     * Shared by spawn, spawnScaled and onRemoved; initPool fills it with 20 objects.
     */
    public static ObjectPool pool;
    /**
     * Frames per image, keyed by PlatformService.getStringId of the resolved path; the vfxID
     * passed to spawn must be that same key.
     */
    public static DictionaryKeyValue<Integer, SpriteFrame[]> frameCache;
    /**
     * initPool creates lifetimes and rotatable. xOffsets and yOffsets are created with the class
     * and never replaced, so initPool only adds entries to them.
     */
    public static DictionaryKeyValue<Integer, Integer> lifetimes, yOffsets = new DictionaryKeyValue<Integer, Integer>(), xOffsets = new DictionaryKeyValue<Integer, Integer>(), rotatable;

    /**
     * The bone the effect starts at; with followSource set, the effect tracks it on each update.
     */
    public Bone source;
    public int animLoop;
    public boolean followSource;
    /**
     * Set from parentBullet and told through onSpriteVFXRemoved when the animation completes.
     */
    public Entity owner;
    /**
     * True only while releaseResources is running.
     */
    public boolean isReleasing = false;

    public SpriteVFX() {
        super(433);
        init();
    }

    public static void initPool() {
        try {

            pool = new ObjectPool();
            // Twenty objects are created up front. spawn handles a null from the pool by logging
            // and returning null.
            pool.createObjects(SpriteVFX.class, 20);
            frameCache = new DictionaryKeyValue<Integer, SpriteFrame[]>();
            lifetimes = new DictionaryKeyValue<Integer, Integer>();
            rotatable = new DictionaryKeyValue<Integer, Integer>();

            String tag = "Images/Sprites/";

            // Each listed effect gets a lifetime of 700, stored under the id of its resolved path,
            // which must match the key loadFrames uses for that sprite.
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "smallBlast/smallBlast")), 700);
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "smallBlast/smallBlast1")), 700);
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "smallBlast/smallBlast2")), 700);
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "smallBlast/smallBlast3")), 700);

            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "medium/medium1")), 700);
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "medium/medium2")), 700);
            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "medium/medium3")), 700);

            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "big/big1")), 700);

            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "gaint/gaint1")), 700);

            lifetimes.put(PlatformService.getStringId(Utility.resolvePath(tag + "fire_smoke/fire_smoke")), 700);

            // X and Y offsets and rotatable sprites
            xOffsets.put(PlatformService.getStringId(Utility.resolvePath(tag + "fire_smoke/fire_smoke")), 0);
            // fire_smoke starts at y - 55, so a spawn at y = 100 is placed at 45.
            yOffsets.put(PlatformService.getStringId(Utility.resolvePath(tag + "fire_smoke/fire_smoke")), -55);

            // Effects listed here keep the angle passed to spawn; any other effect gets a random
            // angle in initSprite.
            rotatable.put(PlatformService.getStringId(Utility.resolvePath(tag + "gaint/gaint1")), 1);
            rotatable.put(PlatformService.getStringId(Utility.resolvePath(tag + "fire_smoke/fire_smoke")), 1);


        } catch (Exception e) {
            // A failure anywhere leaves the tables built up to that point, skips the rest, and is
            // only logged.
            Debug.log("Error creating VFX Pool");
            e.printStackTrace();
        }

    }

    /**
     * Takes a sprite effect from the pool and adds it to the map, drawn in the parent's order
     *
     * @param vfxID        Sprite ID
     * @param follow       If true, position will be locked at the position of the vfx source
     * @param animLoop     Loop count of the animation
     * @param angle        Initial Angle
     * @param scale        Initial Scale
     * @param r            Drawing Color
     * @param g            Drawing Color
     * @param b            Drawing Color
     * @param a            Drawing Color
     * @param parentSource Parent Source
     * @param parentBullet Parent Bullet
     * @return null if failed
     */
    public static SpriteVFX spawn(int vfxID, float x, float y, boolean follow, int animLoop, float angle, float scale, boolean separate, float r, float g, float b, float a,
                                  Bone parentSource, Entity parentBullet, int playerId) {
        SpriteVFX vfx = (SpriteVFX) pool.getObject(SpriteVFX.class);
        if (vfx == null) {
            Debug.log("Sprite Pool Empty");
            return null;
        }

        // The z comes from parentBullet.z, so this form needs a non-null parentBullet. spawnScaled
        // takes z explicitly and can be given a null one.
        vfx.initSprite(vfxID, x, y, follow, animLoop, angle, scale, separate, r, g, b, a, parentSource, parentBullet, playerId, parentBullet.z);
        vfx.gameObject = null;
        PolygonMap.getInstance().addEntity(vfx);
        return vfx;
    }

    public static SpriteVFX spawnScaled(int vfxID, float x, float y, boolean follow, int animLoop, float angle, float scale, boolean separate, float r, float g, float b, float a,
                                        Bone parentSource, Entity parentBullet, int playerId, float zOrderScale) {


        SpriteVFX vfx = (SpriteVFX) pool.getObject(SpriteVFX.class);
        if (vfx == null) {
            Debug.log("Sprite Pool Empty");
            return null;
        }

        vfx.initSprite(vfxID, x, y, follow, animLoop, angle, scale, separate, r, g, b, a, parentSource, parentBullet, playerId, zOrderScale);
        vfx.gameObject = null;
        PolygonMap.getInstance().addEntity(vfx);
        return vfx;
    }

    public static void loadFrames(String path) {
        String FULL_IMAGE_PATH = Utility.resolvePath(path);

        int key = PlatformService.getStringId(FULL_IMAGE_PATH);
        // Does nothing before initPool has run, since frameCache is then null, or when the key is
        // already cached. On an IOException nothing is stored, and initSprite later logs the
        // sprite as not loaded.
        if (frameCache != null && frameCache.get(key) == null) {
            try {
                frameCache.put(key, SpriteFrame.load(FULL_IMAGE_PATH));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update() {
        // Follow mode replaces the position with the bone's world position on each update, before
        // the scroll shift below.
        if (followSource) {
            position.x = source.getWorldX();
            position.y = source.getWorldY();
        }

        // Only x receives the effect's own velocity. Both axes are shifted against SimpleObject's
        // moveVelocity, scaled by entityTimeScale in the same way.
        position.x += velocity.x * entityTimeScale;

        animation.update();


        if (SimpleObject.getInstance() != null) {
            position.x -= SimpleObject.getInstance().scrollVelocity.x * entityTimeScale;
            position.y -= SimpleObject.getInstance().scrollVelocity.y * entityTimeScale;
        }

    }

    @Override
    public void updateBounds() {
        // A fixed 20 by 20 box around the position, whatever the frame size.
        left = position.x - 10;
        right = position.x + 10;
        top = position.y - 10;
        bottom = position.y + 10;
    }


    @Override
    public void onPendingRemoval() {
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        return false;
    }

    @Override
    public void resetVelocity() {
        velocity.set(0, 0);
    }

    @Override
    public void onAnimationSpineEvent(int triggerID, float value, String valuesDelimitedByCommaIfAny) {

    }

    public void init() {

    }

    public final void activate() {
        setHidden(true);
    }

    @Override
    public void onRemoved() {
        // Returning the object to the pool here is what makes it available to a later spawn.
        SpriteVFX.pool.returnObject(this);
    }

    @Override
    public boolean isInView(Rect range) {
        // Always reports in view, so range checks never cull an effect.
        return true;
    }

    @Override
    public void drawEntity(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch sb, Point position) {

        // The parameter named position is the camera point, which is why the effect's own position
        // is read through this.position. The current frame is drawn centered on the effect,
        // rotated by the negated angle.
        Animation a = animation;

        Bitmap.drawFrame(sb, a.frames[a.currentAnimation][a.currentFrame], this.position.x - a.getWidth() / 2 - position.x, this.position.y - a.getHeight() / 2 - position.y, a.getWidth() / 2, a.getHeight() / 2, getScaleX(), getScaleY(), -angle);

        if (Debug.showFrameInfo) {
            Bitmap.drawString(sb, a.frames[a.currentAnimation][a.currentFrame].region.name, this.position.x - a.getWidth() / 2 - position.x, this.position.y - a.getHeight() / 2 - position.y);
        }


    }

    @Override
    public void deallocate() {
        // Only the owner reference is dropped here; the bone and the animation are released in
        // releaseResources.
        owner = null;
    }

    //Only used for first initialization
    public final float getXOffset(int id) {
        // An effect without an entry gets 0 on that axis.
        if (xOffsets != null && xOffsets.get(id) != null)
            return xOffsets.get(id);
        else
            return 0;
    }

    //Only used for first initialization
    public final float getYOffset(int id) {
        if (yOffsets != null && yOffsets.get(id) != null)
            return yOffsets.get(id);
        else
            return 0;
    }

    @Override
    public boolean isInsideRect(Rect range) {
        return true;
    }

    @Override
    public void releaseResources() {
        // Guards against re-entrant release. The flag is cleared when done.
        if (isReleasing) return;

        isReleasing = true;

        // The owner lives on; only the reference is dropped.
        owner = null;
        // The bone reference is dropped too, and the animation is deallocated before the
        // superclass releases the rest.
        source = null;
        if (animation != null)
            animation.deallocate();
        animation = null;
        if (animation != null)
            animation.deallocate();
        animation = null;
        super.releaseResources();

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

    public final void initSprite(int vfxID, float x, float y, boolean follow, int animLoop, float angle, float scale, boolean separate, float r, float g, float b, float a,
                                 Bone parentSource, Entity parentBullet, int playerId, float zOrderScale) {
        // The spawn point is the bone's world position when a bone is given, otherwise x and y,
        // with the per-sprite offset added in both cases.
        if (parentSource != null) {
            position.x = parentSource.getWorldX() + getXOffset(vfxID);
            position.y = parentSource.getWorldY() + getYOffset(vfxID);
        } else {
            position.x = x + getXOffset(vfxID);
            position.y = y + getYOffset(vfxID);
        }
        velocity.set(0, 0);
        followSource = follow;
        source = parentSource;
        eventCounter = vfxID;
        setScale(scale);

        //setting angle
        if (rotatable.get(vfxID) != null) {
            this.angle = angle;
        } else {
            this.angle = PlatformService.getRandom(360);
        }

        this.owner = parentBullet;
        this.z = zOrderScale;


        // Missing frames are only logged; the animation is still built with a null frame set.
        SpriteFrame[] frames = frameCache.get(vfxID);
        if (frames == null) {
            Debug.log("SPRITE NOT LOADED: " + PlatformService.getStringFromId(vfxID));
        }
        animation = new FrameAnimation(this);

        // resolveLifetime receives playerId as its lifetime argument, so -1 takes the value from
        // the lifetimes table and any other value goes to setFrames unchanged.
        int lifetime = resolveLifetime(vfxID, playerId);
        animation.setFrames(frames, lifetime);
        // animLoop is passed as the loop count for animation 0.
        animation.setAnimation(0, true, animLoop);


        this.color.set(r, g, b, a);

        updateBounds();
        updateSelf();

        setHidden(false);

        // The effect counts as a GUI entity unless the current view id is 500 or 524.
        int currentViewId = GameManager.currentView.viewId;
        isGUIEntity = currentViewId != 500 &&
                currentViewId != 524;
        this.animLoop = animLoop;
        // A new uniqueId is allocated on every initSprite, so a reused pooled object gets a
        // different id each time it is spawned.
        this.uniqueId = allocateId();
    }

    /**
     * Only -1 triggers a lookup; any other value is returned unchanged. If reading the table
     * throws, for example when a null result is unboxed to int, the lookup is retried with
     * "Images/Sprites/" prefixed to the id's string. If that also throws, the first exception is
     * printed and -1 is returned.
     */
    public final int resolveLifetime(int id, int lifetime) {
        if (lifetime == -1) {
            try {
                return lifetimes.get(id);
            } catch (Exception e) {
                try {
                    return lifetimes.get(PlatformService.getStringId("Images/Sprites/" + PlatformService.getStringFromId(id)));
                } catch (Exception exe) {
                    e.printStackTrace();
                }
            }
        }

        return lifetime;
    }

    @Override
    public void onAnimationComplete(int animationIndex) {
        // The owner is told first, with the animation index, and then activate hides the effect;
        // the return to the pool happens in onRemoved.
        if (owner != null)
            owner.onSpriteVFXRemoved(this, animationIndex);

        activate();
    }
}
