package com.taltavik.newgameproject.bullets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Shared state of the custom bullets of a level. Bullets of one animation that do not draw their
 * own skeleton share one pose per update: the first of them to update poses the skeleton at the
 * origin (updatedSkeletons names it) and the manager caches that pose as meshes per animation and
 * draw-order index (meshVertices: x, y, colour, u, v per vertex; meshIndices; meshTextures), which
 * every bullet of the animation then draws at its own place. Trail settings are shared per bullet
 * animation in trailMetaData.
 */
public class CustomBulletManager {
    public static CustomBulletManager instance;

    public DictionaryKeyValue<Integer, BulletTrailMetaData> trailMetaData = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, CustomBullet> updatedSkeletons = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, DictionaryKeyValue<Integer, float[]>> meshVertices = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, DictionaryKeyValue<Integer, short[]>> meshIndices = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, DictionaryKeyValue<Integer, Texture>> meshTextures = new DictionaryKeyValue<>();
    /** Entities whose trails are drawn this level. */
    public ArrayList<Entity> trailOwners = new ArrayList<>();

    public static final short[] QUAD_TRIANGLES = {0, 1, 2, 2, 3, 0};

    public static CustomBulletManager getInstance() {
        if (instance == null) {
            instance = new CustomBulletManager();
        }
        return instance;
    }

    public void register(Entity trailOwner) {
        if (!trailOwners.contains(trailOwner)) {
            trailOwners.add(trailOwner);
        }
    }

    /**
     * Called before a bullet updates: when the bullet posed its animation's shared skeleton in the
     * last update (or that bullet has left), a new update has begun and the pose is free again.
     */
    public void startUpdate(CustomBullet bullet) {
        int animationId = bullet.animation.currentAnimation;
        CustomBullet poser = updatedSkeletons.get(animationId);
        if (poser != null && (poser == bullet || poser.remove || poser.animation == null || poser.animation.currentAnimation != animationId)) {
            updatedSkeletons.remove(animationId);
        }
    }

    /**
     * Caches the pose of the bullet's skeleton as the shared meshes of its animation, when this
     * bullet posed it in this update.
     */
    public void cachePose(CustomBullet bullet) {
        int animationId = bullet.animation.currentAnimation;
        if (updatedSkeletons.get(animationId) != bullet) {
            return;
        }
        DictionaryKeyValue<Integer, float[]> vertices = meshVertices.get(animationId);
        DictionaryKeyValue<Integer, short[]> indices = meshIndices.get(animationId);
        DictionaryKeyValue<Integer, Texture> textures = meshTextures.get(animationId);
        if (vertices == null) {
            vertices = new DictionaryKeyValue<>();
            indices = new DictionaryKeyValue<>();
            textures = new DictionaryKeyValue<>();
            meshVertices.put(animationId, vertices);
            meshIndices.put(animationId, indices);
            meshTextures.put(animationId, textures);
        }
        Skeleton skeleton = bullet.animation.spineSkeleton.skeleton;
        Color skeletonColor = skeleton.getColor();
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        for (int i = 0; i < drawOrder.size; i++) {
            Slot slot = drawOrder.get(i);
            Attachment attachment = slot.getAttachment();
            float[] uvs;
            short[] triangles;
            Texture texture;
            Color color;
            int vertexCount;
            float[] world;
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment) attachment;
                vertexCount = 4;
                world = new float[8];
                region.computeWorldVertices(slot.getBone(), world, 0, 2);
                uvs = region.getUVs();
                triangles = QUAD_TRIANGLES;
                texture = region.getRegion().getTexture();
                color = region.getColor();
            } else if (attachment instanceof MeshAttachment) {
                MeshAttachment mesh = (MeshAttachment) attachment;
                int length = mesh.getWorldVerticesLength();
                vertexCount = length / 2;
                world = new float[length];
                mesh.computeWorldVertices(slot, 0, length, world, 0, 2);
                uvs = mesh.getUVs();
                triangles = mesh.getTriangles();
                texture = mesh.getRegion().getTexture();
                color = mesh.getColor();
            } else {
                vertices.remove(i);
                continue;
            }
            Color slotColor = slot.getColor();
            float packed = Color.toFloatBits(skeletonColor.r * slotColor.r * color.r, skeletonColor.g * slotColor.g * color.g,
                    skeletonColor.b * slotColor.b * color.b, skeletonColor.a * slotColor.a * color.a);
            float[] cached = vertices.get(i);
            if (cached == null || cached.length != vertexCount * 5) {
                cached = new float[vertexCount * 5];
                vertices.put(i, cached);
            }
            for (int v = 0; v < vertexCount; v++) {
                cached[v * 5] = world[v * 2];
                cached[v * 5 + 1] = world[v * 2 + 1];
                cached[v * 5 + 2] = packed;
                cached[v * 5 + 3] = uvs[v * 2];
                cached[v * 5 + 4] = uvs[v * 2 + 1];
            }
            indices.put(i, triangles);
            textures.put(i, texture);
        }
    }

    /**
     * The level is left: the shared poses, meshes, trail settings and trail owners are dropped.
     */
    public void dispose() {
        trailMetaData.clear();
        updatedSkeletons.clear();
        meshVertices.clear();
        meshIndices.clear();
        meshTextures.clear();
        trailOwners.clear();
        instance = null;
    }
}
