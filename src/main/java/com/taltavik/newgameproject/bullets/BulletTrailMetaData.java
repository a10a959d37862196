package com.taltavik.newgameproject.bullets;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * How a trail looks and where it starts: the image (Images/trails/&lt;name&gt;.png, loaded once per
 * name), the entity and optional bone it follows, how many frames lie between two trail points,
 * how many of the newest points stay hidden, its width in pixels and its alpha (0-255).
 */
public class BulletTrailMetaData {
    public static DictionaryKeyValue<String, Bitmap> images = new DictionaryKeyValue<>();

    public String imagePath;
    public Bitmap image;
    public Entity owner;
    public int interval;
    public int intervalVisible;
    public Bone bone;
    public int width;
    public int alpha;

    public BulletTrailMetaData(String imagePath, Entity owner, int interval, int intervalVisible, Bone bone, int width, int alpha) {
        set(imagePath, owner, interval, intervalVisible, bone, width, alpha);
    }

    public void set(String imagePath, Entity owner, int interval, int intervalVisible, Bone bone, int width, int alpha) {
        this.imagePath = imagePath;
        this.owner = owner;
        this.interval = Math.max(1, interval);
        this.intervalVisible = intervalVisible;
        this.bone = bone;
        this.width = width;
        this.alpha = alpha;
        image = getImage(imagePath);
    }

    public static Bitmap getImage(String name) {
        Bitmap bitmap = images.get(name);
        if (bitmap == null) {
            bitmap = new Bitmap("Images/trails/" + name + ".png");
            images.put(name, bitmap);
        }
        return bitmap;
    }

    public void deallocate() {
        owner = null;
        bone = null;
        image = null;
    }
}
