package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

/**
 * Pooled sprite trail: the last "length" places of the bone (or owner) it follows, drawn from
 * the oldest, smallest and most transparent to the newest. When it stops following (its owner
 * is gone, or it never followed) it shrinks by one place a frame and leaves the map when empty.
 * Trail "arms" uses the arm trail frames, every other trail the plain trail frames.
 */
public class Trail extends Entity {
    public static final int POOL_SIZE = 20;
    public static ObjectPool pool;
    /** Coloured trails by colour id; none are defined unless filled in. */
    public static DictionaryKeyValue<Integer, TrailJsonData> trailDataMap;

    public Point[] points;
    public int count;
    public int trailId;
    public Bone anchor;
    public Entity owner;
    public boolean follows;

    public Trail() {
        typeId = 428;
    }

    public static void createPool() {
        pool = new ObjectPool();
        pool.createObjects(Trail.class, POOL_SIZE);
    }

    public static int getTrailId(String name) {
        return PlatformService.stringToId(name);
    }

    /**
     * Takes a trail from the pool and puts it into the map one step below its owner; null when
     * the pool is empty.
     */
    public static Trail create(int trailId, int length, float x, float y, boolean follows, float scale, Bone anchor, Entity owner) {
        Trail trail = pool.getObject(Trail.class);
        if (trail == null) {
            Debug.log("Trail Pool Empty", (short) 2);
            return null;
        }
        trail.trailId = trailId;
        trail.points = new Point[length];
        for (int i = 0; i < length; i++) {
            trail.points[i] = new Point();
        }
        trail.count = 0;
        trail.position.set(x, y);
        trail.follows = follows;
        trail.anchor = anchor;
        trail.owner = owner;
        trail.setScale(scale);
        trail.color.set(1, 1, 1, 1);
        trail.setHidden(false);
        if (owner != null) {
            trail.z = owner.z - 1;
        }
        trail.record();
        PolygonMap.getInstance().addEntity(trail);
        return trail;
    }

    public static Trail createFromData(TrailJsonData data, float x, float y, boolean follows, Bone anchor, Entity owner) {
        Trail trail = create(data.trailId, data.length, x, y, follows, data.scale, anchor, owner);
        if (trail != null) {
            trail.color.set(data.r, data.g, data.b, data.a);
        }
        return trail;
    }

    public SpriteFrame[] getFrames() {
        if ("arms".equals(PlatformService.idToString(trailId))) {
            return BitmapCacher.armTrailFrames;
        }
        return BitmapCacher.trailFrames;
    }

    public boolean isFollowing() {
        return follows && owner != null && !owner.remove && !owner.hidden;
    }

    /**
     * Adds the present place as the newest point, dropping the oldest when the trail is full.
     */
    public void record() {
        if (count == points.length) {
            Point oldest = points[0];
            System.arraycopy(points, 1, points, 0, points.length - 1);
            points[points.length - 1] = oldest;
            count--;
        }
        points[count].set(position.x, position.y);
        count++;
    }

    @Override
    public void updateAnimation() {
        if (points == null) {
            return;
        }
        if (isFollowing()) {
            if (anchor != null) {
                position.x = anchor.getWorldX();
                position.y = anchor.getWorldY();
            } else {
                position.x = owner.position.x;
                position.y = owner.position.y;
            }
            record();
        } else if (count > 0) {
            Point oldest = points[0];
            System.arraycopy(points, 1, points, 0, points.length - 1);
            points[points.length - 1] = oldest;
            count--;
        } else {
            setHidden(true);
            setRemove(true);
        }
    }

    @Override
    public void updateBounds() {
        left = position.x - 10;
        right = position.x + 10;
        top = position.y - 10;
        bottom = position.y + 10;
    }

    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
        SpriteFrame[] frames = getFrames();
        if (hidden || frames == null || frames.length == 0 || points == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            float age = (float) (i + 1) / count;
            int frameIndex = Math.min(frames.length - 1, (int) ((1 - age) * frames.length));
            Bitmap bitmap = frames[frameIndex].bitmap;
            float angle = 0;
            if (i + 1 < count) {
                angle = Utility.atan2Degrees(points[i + 1].y - points[i].y, points[i + 1].x - points[i].x);
            }
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float tintAlpha = 255 * color.a * age;
            Bitmap.drawBitmap(batch, bitmap, points[i].x - cameraTopLeft.x - w / 2, points[i].y - cameraTopLeft.y - h / 2,
                    -1, -1, -1, -1, 255 * color.r, 255 * color.g, 255 * color.b, tintAlpha, w / 2, h / 2, angle, getScaleX() * age, getScaleY() * age);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        owner = null;
        anchor = null;
        points = null;
        pool.returnObject(this);
    }

    @Override
    public void releaseResources() {
        owner = null;
        anchor = null;
        super.releaseResources();
    }
}
