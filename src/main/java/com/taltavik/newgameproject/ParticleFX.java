package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.particleEngine.ParticleEffect;
import com.taltavik.gamemanager.particleEngine.ParticleEffectManager;

/**
 * Pooled particle effect entity: a running copy of an effect of
 * "Images/GameObjects/particleEffects/", drawn at its position turned by its angle and scaled. It
 * can follow a bone (or its owner) and play a number of times. It never collides and is never
 * culled.
 */
public class ParticleFX extends Entity {
    public static final String FOLDER = "Images/GameObjects/particleEffects/";
    public static final int POOL_SIZE = 20;
    public static ObjectPool pool;
    public static final Matrix4 savedTransform = new Matrix4();
    public static final Matrix4 drawTransform = new Matrix4();

    public ParticleEffect effect;
    public Entity owner;
    public Bone anchor;
    public boolean follows;
    /** Loops still to play; -1 plays for ever. */
    public int loopsLeft;
    public boolean removeOnComplete;
    public boolean stopping;
    /** Horizontal direction: 1 as made, -1 mirrored (owners may set another factor). */
    public float mirrored = 1;

    public ParticleFX() {
        typeId = 427;
    }

    public static void createPool() {
        pool = new ObjectPool();
        pool.createObjects(ParticleFX.class, POOL_SIZE);
    }

    /**
     * Takes an effect from the pool and puts it into the map one step above its owner (below it
     * with behindOwner); it starts emitting at start(). r, g, b, a (0-255) tint it. follows keeps
     * it on anchor (on the owner without one). Gives null when the pool is empty or the effect
     * cannot be read.
     */
    public static ParticleFX create(String name, float x, float y, boolean follows, int loops, float angle, float scale, boolean flipped,
                                    int r, int g, int b, int a, Bone anchor, Entity owner, boolean isGUIEntity, boolean behindOwner, boolean removeOnComplete) {
        ParticleEffect template;
        try {
            template = ParticleEffectManager.getInstance().loadEffect(FOLDER + name);
        } catch (RuntimeException e) {
            Debug.log("ParticleFX Effect Missing: " + name, (short) 2);
            return null;
        }
        ParticleFX fx = pool.getObject(ParticleFX.class);
        if (fx == null) {
            Debug.log("ParticleFX Pool Empty", (short) 2);
            return null;
        }
        fx.effect = new ParticleEffect(template);
        fx.tint(r, g, b, a);
        fx.position.set(x, y);
        fx.follows = follows;
        fx.anchor = anchor;
        fx.owner = owner;
        fx.angle = angle;
        fx.setScale(scale);
        fx.mirrored = flipped ? -1 : 1;
        fx.loopsLeft = loops;
        fx.removeOnComplete = removeOnComplete;
        fx.stopping = false;
        fx.isGUIEntity = isGUIEntity;
        fx.setHidden(false);
        if (owner != null) {
            fx.z = behindOwner ? owner.z - 1 : owner.z + 1;
            owner.onParticleFX(fx);
        }
        fx.followTarget();
        fx.updateBounds();
        PolygonMap.getInstance().addEntity(fx);
        return fx;
    }

    /**
     * Tints every emitter of this copy; 255 everywhere leaves the effect as made.
     */
    public void tint(int r, int g, int b, int a) {
        for (ParticleEmitter emitter : effect.effect.getEmitters()) {
            if (r != 255 || g != 255 || b != 255) {
                emitter.getTint().setColors(new float[]{r / 255f, g / 255f, b / 255f});
                emitter.getTint().setTimeline(new float[]{0});
            }
            if (a != 255) {
                emitter.getTransparency().scale(a / 255f);
            }
        }
    }

    public void start() {
        effect.start();
    }

    /**
     * Stops emitting; the effect leaves the map once its last particles are gone.
     */
    public void stop() {
        stopping = true;
        if (effect != null) {
            effect.effect.allowCompletion();
        }
    }

    public void followTarget() {
        if (!follows) {
            return;
        }
        if (anchor != null) {
            position.x = anchor.getWorldX();
            position.y = anchor.getWorldY();
        } else if (owner != null) {
            position.x = owner.position.x;
            position.y = owner.position.y;
        }
    }

    @Override
    public void updateAnimation() {
        if (effect == null) {
            return;
        }
        followTarget();
        effect.update();
        if (effect.isComplete()) {
            if (!stopping && loopsLeft != 1) {
                if (loopsLeft > 1) {
                    loopsLeft--;
                }
                effect.start();
            } else if (removeOnComplete || stopping) {
                setHidden(true);
                setRemove(true);
            }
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
        if (hidden || effect == null) {
            return;
        }
        savedTransform.set(batch.getTransformMatrix());
        drawTransform.set(savedTransform)
                .translate(position.x - cameraTopLeft.x, position.y - cameraTopLeft.y, 0)
                .rotate(0, 0, 1, angle)
                .scale(mirrored * getScaleX(), getScaleY(), 1);
        batch.setTransformMatrix(drawTransform);
        effect.draw(batch, 0, 0);
        batch.setTransformMatrix(savedTransform);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        effect = null;
        owner = null;
        anchor = null;
        pool.returnObject(this);
    }

    /**
     * Ends the effect at once: it leaves the map at the end of the frame.
     */
    @Override
    public void releaseResources() {
        setHidden(true);
        setRemove(true);
        effect = null;
        owner = null;
        anchor = null;
        super.releaseResources();
    }
}
