package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.decorations.SkeletonResources;

/**
 * One posed instance of a Spine skeleton with its animation state. Animations are named by the
 * ids of PlatformService.stringToId. An animation plays a number of loops (-1 for ever); the
 * listener hears each Spine event, the end of each loop but the last, and the end of the last
 * loop. Each update advances the animation by one frame (1/60 s) times the time scale.
 */
public class SpineSkeleton {

    public static final float FRAME_TIME = 1f / 60f;

    private static final SkeletonRenderer renderer = new SkeletonRenderer();
    private static final Matrix4 transform = new Matrix4();
    private static final Matrix4 savedTransform = new Matrix4();

    public Skeleton skeleton;
    public AnimationState state;
    public SkeletonResources resources;
    public SkeletonData resourceData;
    public String skeletonName;
    public String skeletonPath;
    public AnimationEventListener listener;
    public int currentAnimation = -1;
    public float timeScale = 1f;

    /**
     * Loops the current animation still has to play; -1 plays for ever.
     */
    public int loopsLeft;
    public int loopsPlayed;

    public SpineSkeleton(AnimationEventListener listener, SkeletonResources resources) {
        this.listener = listener;
        this.resources = resources;
        this.resourceData = resources.resourceData;
        this.skeletonName = resources.skeletonName;
        this.skeletonPath = resources.skeletonName;
        skeleton = new Skeleton(resourceData);
        skeleton.setFlipY(true);
        state = new AnimationState(new AnimationStateData(resourceData));
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                if (SpineSkeleton.this.listener != null) {
                    SpineSkeleton.this.listener.onAnimationSpineEvent(event.getInt(), event.getFloat(), event.getString());
                }
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                onLoopComplete(entry);
            }
        });
        skeleton.updateWorldTransform();
    }

    private void onLoopComplete(AnimationState.TrackEntry entry) {
        if (entry != state.getCurrent(0)) {
            return;
        }
        int animationId = currentAnimation;
        loopsPlayed++;
        if (loopsLeft > 0) {
            loopsLeft--;
        }
        if (loopsLeft == 0) {
            entry.setLoop(false);
            if (listener != null) {
                listener.onAnimationComplete(animationId);
            }
        } else {
            if (loopsLeft == 1) {
                // The last loop ends the track on its final frame.
                entry.setLoop(false);
                float duration = entry.getAnimationEnd() - entry.getAnimationStart();
                if (duration > 0) {
                    entry.setTrackTime(entry.getTrackTime() % duration);
                }
            }
            if (listener != null) {
                listener.onAnimationLoopComplete(animationId, loopsPlayed);
            }
        }
    }

    /**
     * Starts the animation from its first frame; loops is the number of times it plays, -1 for
     * ever.
     */
    public void playAnimation(int animationId, int loops) {
        String name = PlatformService.idToString(animationId);
        if (name == null || resourceData.findAnimation(name) == null) {
            throw new IllegalArgumentException("animation not found: " + name + " in " + skeletonName);
        }
        currentAnimation = animationId;
        loopsLeft = loops == 0 ? 1 : loops;
        loopsPlayed = 0;
        state.setAnimation(0, name, loopsLeft != 1);
    }

    public void playAnimation(int animationId, boolean loop) {
        playAnimation(animationId, loop ? -1 : 1);
    }

    public void setAnimation(int animationId, int loops) {
        playAnimation(animationId, loops);
    }

    public void setAnimation(int animationId, boolean loop) {
        playAnimation(animationId, loop ? -1 : 1);
    }

    public void setAnimation(String name, boolean loop) {
        playAnimation(PlatformService.stringToId(name), loop ? -1 : 1);
    }

    public void setAnimation(String name, int loops) {
        playAnimation(PlatformService.stringToId(name), loops);
    }

    public void setAnimationByName(String name, boolean loop) {
        playAnimation(PlatformService.stringToId(name), loop ? -1 : 1);
    }

    public void setAnimationByName(String name, int loops) {
        playAnimation(PlatformService.stringToId(name), loops);
    }

    /**
     * The name of the animation playing, or null before any was set.
     */
    public String getAnimationName() {
        AnimationState.TrackEntry entry = state.getCurrent(0);
        return entry == null ? null : entry.getAnimation().getName();
    }

    /**
     * Crossfade time in seconds from one animation to another.
     */
    public void setMix(int fromAnimationId, int toAnimationId, float duration) {
        setMixByName(PlatformService.idToString(fromAnimationId), PlatformService.idToString(toAnimationId), duration);
    }

    public void setMixByName(String fromAnimation, String toAnimation, float duration) {
        state.getData().setMix(fromAnimation, toAnimation, duration);
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    /**
     * Sets the named skin, or the skeleton's default skin for null.
     */
    public void setSkin(String skinName) {
        if (skinName == null) {
            skeleton.setSkin((com.esotericsoftware.spine.Skin) null);
        } else {
            skeleton.setSkin(skinName);
        }
        skeleton.setSlotsToSetupPose();
    }

    /**
     * Advances the animation by one frame and poses the bones.
     */
    public void update() {
        state.update(FRAME_TIME * timeScale);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public void updateFrame() {
        update();
    }

    public void dispose() {
        if (state != null) {
            state.clearListeners();
            state.clearTracks();
        }
        listener = null;
    }

    public void deallocate() {
        dispose();
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        renderer.draw(batch, skeleton);
    }

    /**
     * Draws the skeleton shifted by -camera, so world positions land on the screen.
     */
    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton, Point camera) {
        savedTransform.set(batch.getTransformMatrix());
        transform.set(savedTransform).translate(-camera.x, -camera.y, 0);
        batch.setTransformMatrix(transform);
        renderer.draw(batch, skeleton);
        batch.setTransformMatrix(savedTransform);
    }

    public static void render(PolygonSpriteBatch batch, Skeleton skeleton) {
        draw(batch, skeleton);
    }

    public static void render(PolygonSpriteBatch batch, Skeleton skeleton, Point camera) {
        draw(batch, skeleton, camera);
    }

    public static void paint(PolygonSpriteBatch batch, Skeleton skeleton, Point camera) {
        draw(batch, skeleton, camera);
    }

    public static void drawSkeleton(PolygonSpriteBatch batch, Skeleton skeleton, Point camera) {
        draw(batch, skeleton, camera);
    }

    /**
     * With additive set, every slot is drawn with additive blending whatever its own blend mode.
     */
    public static void drawSkeleton(PolygonSpriteBatch batch, Skeleton skeleton, Point camera, boolean additive) {
        if (!additive) {
            draw(batch, skeleton, camera);
            return;
        }
        com.badlogic.gdx.utils.Array<Slot> slots = skeleton.getSlots();
        BlendMode[] modes = new BlendMode[slots.size];
        for (int i = 0; i < slots.size; i++) {
            modes[i] = slots.get(i).getData().getBlendMode();
            slots.get(i).getData().setBlendMode(BlendMode.additive);
        }
        draw(batch, skeleton, camera);
        for (int i = 0; i < slots.size; i++) {
            slots.get(i).getData().setBlendMode(modes[i]);
        }
    }

    /**
     * Places the skeleton on the entity's position, then draws it.
     */
    public static void drawAtEntity(PolygonSpriteBatch batch, Skeleton skeleton, Entity entity) {
        skeleton.setPosition(entity.position.x, entity.position.y);
        skeleton.updateWorldTransform();
        renderer.draw(batch, skeleton);
    }
}
