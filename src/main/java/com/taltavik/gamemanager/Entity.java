package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.Pathfinding.NodeV2;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.FireVFX;
import com.taltavik.newgameproject.Parachute;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.PlayerAttackSlot;
import com.taltavik.newgameproject.SpriteVFX;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * An object placed in the map: identity, place in the parent/child hierarchy, position and bounds,
 * animation, and the per-frame, drawing and event slots that PolygonMap calls.
 * <p>
 * Every entity has a parent; one without a map parent hangs under InvalidEntity (type -1). A parent
 * that moves or turns carries its children along through translate.
 */
public abstract class Entity implements AnimationEventListener {
    private static int idCounter = 1;

    // identity
    public int typeId;
    public String name;
    public int entityId;
    public int uniqueId;
    public EntityMapInfo mapInfo;
    public EntityMapInfo initialMapInfo;

    // hierarchy
    public Entity parent;
    public Entity previousParent;
    public String parentName;
    public Bone parentBone;
    public ArrayList<Entity> children;
    public EntityLifecycleListener lifecycleListener;

    // place
    public Point position;
    public Point previousPosition;
    public Point velocity;
    public float previousAngle;
    public float angle;
    public float rotation;
    public float z;
    public float startZ;
    public float left, right, top, bottom;
    public int drawOrder;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;

    // parts
    public Animation animation;
    public GameObject gameObject;
    public boolean hasGameObject;
    public Bullet bullet;
    public boolean isBullet;
    public Enemy enemy;
    public Color color;

    // movement along a path or a navigation grid
    public PathWay path;
    public int pathType;
    public Wave wave;
    public TimeLineManager timeLineManager;
    public ArrayList<NodeV2> navNodes = new ArrayList<>();
    public int cinematicUpdateType;

    // state
    public boolean visible;
    public boolean hidden;
    public boolean active;
    public boolean isActive;
    public boolean remove;
    public boolean moveInScreen;
    public boolean isGUIEntity;
    public boolean hasAdditiveBlend;
    public boolean wasFlipped;
    public boolean isSpecialDamage;
    public boolean isOnGround;
    public boolean canBeTargeted;
    public boolean excludedFromAchievements;
    public float health;
    public float maxHealth;
    public Bone healthBarBone;
    /** Time scale of the entity's movement and timers; 1 = normal speed. */
    public float entityTimeScale = 1;
    public float deltaTime = 1;

    // wave spawning
    public String[] entityNames;
    public int spawnCounter;
    public boolean spawnAtPlayerX;
    /**
     * Whether the map updates the entity each frame (an entity switches it off to stand still,
     * e.g. a power-up during a cinematic).
     */
    public boolean autoUpdate = true;

    public Entity() {
        position = new Point();
        previousPosition = new Point();
        velocity = new Point();
        children = new ArrayList<>();
        color = new Color(1, 1, 1, 1);
        uniqueId = allocateId();
        parent = this instanceof InvalidEntity ? this : InvalidEntity.getInstance();
    }

    /**
     * Takes name, position, scale, angle, colour and the cinematic update type from the map
     * entry.
     */
    public Entity(EntityMapInfo mapInfo) {
        this();
        this.mapInfo = mapInfo;
        this.initialMapInfo = mapInfo;
        if (mapInfo != null) {
            name = mapInfo.name;
            if (mapInfo.position != null) {
                initPosition(mapInfo);
            }
            if (mapInfo.scale != null) {
                scaleX = mapInfo.scale[0];
                scaleY = mapInfo.scale[1];
                if (mapInfo.scale.length > 2) {
                    scaleZ = mapInfo.scale[2];
                }
            }
            if (mapInfo.rotation != null && mapInfo.rotation.length > 2) {
                angle = mapInfo.rotation[2];
            }
            if (mapInfo.color != null) {
                color.set(mapInfo.color[0], mapInfo.color[1], mapInfo.color[2], mapInfo.color[3]);
            }
            if (mapInfo.properties != null) {
                initCinematicUpdateType(mapInfo);
            }
        }
        startZ = z;
        storePreviousPosition();
    }

    public static int allocateId() {
        return idCounter++;
    }

    /**
     * Unique ids start again from 1 (when a level is left).
     */
    public static void resetIds() {
        idCounter = 1;
    }

    public int getId() {
        return uniqueId;
    }

    // ---- scale ----

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
        scaleZ = scale;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public PolygonFace[] getPolygonFaces() {
        return null;
    }

    // ---- per frame ----

    /**
     * One frame: the entity's own logic, its bounds at the new place, then its children follow the
     * movement it made.
     */
    public void update() {
        storePreviousPosition();
        updateAnimation();
        updateSelf();
        updateBounds();
        updateChildrenPosition();
        postUpdate();
        onAfterUpdate();
    }

    public void updateAnimation() {
        if (animation != null) {
            animation.update();
        }
    }

    public void updateSelf() {
    }

    public void postUpdate() {
    }

    public void onAfterUpdate() {
    }

    /**
     * The frame of an entity while a cinematic runs: its animation (and so its events) only.
     */
    public void updateAnimationAndEvents() {
        if (animation != null) {
            animation.update();
        }
    }

    public void setCinematicUpdateType(int type) {
        cinematicUpdateType = type;
    }

    /**
     * Reads how the entity is updated while a cinematic runs (property "cinematicUpdateType").
     */
    public void initCinematicUpdateType(EntityMapInfo mapInfo) {
        setCinematicUpdateType(0);
    }

    public void onCinematicStart() {
    }

    public void onCinematicUpdate() {
    }

    public void onCinematicEnd(Cinematic cinematic) {
    }

    public void storePreviousPosition() {
        previousPosition.x = position.x;
        previousPosition.y = position.y;
        previousAngle = angle;
    }

    /**
     * Carries the children along by the movement and turn made since storePreviousPosition.
     */
    public void updateChildrenPosition() {
        float dx = position.x - previousPosition.x;
        float dy = position.y - previousPosition.y;
        float dAngle = angle - previousAngle;
        if (dx == 0 && dy == 0 && dAngle == 0) {
            return;
        }
        float sin = Utility.sin(dAngle);
        float cos = Utility.cos(dAngle);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).translate(dx, dy, dAngle, sin, cos);
        }
    }

    /**
     * The parent moved by (dx, dy) and turned by dAngle (sin and cos of it): the entity moves with
     * it and turns around the parent's position.
     */
    public void translate(float dx, float dy, float dAngle, float sin, float cos) {
        if (dx == 0 && dy == 0 && dAngle == 0) {
            return;
        }
        storePreviousPosition();
        position.x += dx;
        position.y += dy;
        float x = Utility.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, sin, cos);
        float y = Utility.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, sin, cos);
        position.x = x;
        position.y = y;
        angle += dAngle;
        updateChildrenPosition();
    }

    /**
     * Sets left, right, top and bottom: the map bounds offsets around the position, else the
     * animation's size around it.
     */
    public void updateBounds() {
        if (mapInfo != null && mapInfo.bounds != null) {
            left = position.x + mapInfo.bounds[0];
            top = position.y + mapInfo.bounds[1];
            right = position.x + mapInfo.bounds[2];
            bottom = position.y + mapInfo.bounds[3];
        } else if (animation != null) {
            float halfWidth = animation.getWidth() * Math.abs(scaleX) / 2;
            float halfHeight = animation.getHeight() * Math.abs(scaleY) / 2;
            left = position.x - halfWidth;
            right = position.x + halfWidth;
            top = position.y - halfHeight;
            bottom = position.y + halfHeight;
        } else {
            left = right = position.x;
            top = bottom = position.y;
        }
    }

    /**
     * Runs after PolygonMap.init has set up the map, so other entities can be found by name.
     */
    public void finishSetup() {
        updateBounds();
    }

    // ---- culling ----

    /**
     * Whether the entity lies in the update rect (it is updated only then).
     */
    public boolean isInsideRect(Rect rect) {
        return isGUIEntity || rect.intersects(left, top, right, bottom);
    }

    /**
     * Whether the entity lies in the view rect (it is drawn only then).
     */
    public boolean isInView(Rect rect) {
        return isGUIEntity || rect.intersects(left, top, right, bottom);
    }

    // ---- drawing ----

    public void drawEntity(PolygonSpriteBatch batch, Point cameraTopLeft) {
    }

    /**
     * Drawn after every entity while debug drawing is on: the bounds.
     */
    public void drawDebug(PolygonSpriteBatch batch, Point cameraTopLeft) {
        Bitmap.drawRect(batch, left - cameraTopLeft.x, top - cameraTopLeft.y, right - left, bottom - top, 255, 255, 255, 255, 2);
    }

    /**
     * Screen-space drawing after the map, without the camera offset.
     */
    public void onRender(PolygonSpriteBatch batch) {
    }

    public void drawChildLinks(Entity first) {
    }

    // ---- events ----

    @Override
    public void onAnimationComplete(int animationId) {
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    /**
     * An event sent by another entity (a child, the wave, the player...).
     */
    public void onChildEvent(int eventId, Entity sender) {
    }

    public void onTextEvent(String text) {
    }

    public void onSwitchMessage(Switch_v2 sw, String message, String value) {
    }

    public void onSwitchFloatMessage(Switch_v2 sw, String message, float value) {
    }

    public void handleCinematicAction(String action, String[] parameters, Cinematic cinematic) {
    }

    public void onVFXRemoved(VFX vfx, int animationId) {
    }

    public void onVFXEvent(VFX vfx, int animationId, float time, String eventName) {
    }

    public void onSpriteVFXRemoved(SpriteVFX vfx, int animationId) {
    }

    public void onAdditiveVFXRemoved(AdditiveVFX vfx, int animationId) {
    }

    public void onAdditiveVFXEvent(AdditiveVFX vfx, int animationId, float time, String eventName) {
    }

    public void onFireVFXRemoved(FireVFX vfx, int animationId) {
    }

    public void onFireVFXEvent(FireVFX vfx, int animationId, float time, String eventName) {
    }

    public void onParticleFX(ParticleFX particleFX) {
    }

    public void addAttackSlot(PlayerAttackSlot slot) {
    }

    /**
     * Opens a parachute (type 111) over the entity, which then hangs from it.
     */
    public void spawnParachute() {
        new Parachute(this);
    }

    public void onFinish() {
    }

    // ---- hierarchy ----

    /**
     * Hangs the entity under the map entity its property "parent" names (PolygonMap.initialize
     * calls this once the whole map exists).
     */
    public void initParent(DictionaryKeyValue<String, String> properties) {
        parentName = properties.get("parent");
        ChildParentManager.linkToParent(this);
    }

    public void setLifecycleListener(EntityLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void addChild(Entity child) {
        if (child.parent != null && child.parent != child && child.parent != this) {
            child.parent.removeChild(child);
        }
        children.add(child);
        child.parent = this;
        child.parentName = name;
        onChildAdded(child);
        if (lifecycleListener != null) {
            lifecycleListener.onEntityCreated(child);
        }
    }

    public void onChildAdded(Entity child) {
    }

    /**
     * A rider or child has been detached from this entity.
     */
    public void onDetached() {
    }

    public void removeChild(Entity child) {
        if (children.remove(child) && lifecycleListener != null) {
            lifecycleListener.onEntityDestroyed(child);
        }
    }

    /**
     * Lets go of every child; each falls back to the InvalidEntity parent.
     */
    public void releaseChildren() {
        while (children.size() > 0) {
            Entity child = children.removeAt(children.size() - 1);
            if (child.parent == this) {
                child.previousParent = this;
                child.parent = InvalidEntity.getInstance();
            }
        }
    }

    /**
     * Leaves the parent; the entity then hangs under InvalidEntity.
     */
    public void clearParentReference() {
        if (parent != null && parent != this) {
            previousParent = parent;
            parent.removeChild(this);
        }
        parent = InvalidEntity.getInstance();
    }

    // ---- life cycle ----

    /**
     * Runs once the whole map has been created: here the entity finds others by name.
     */
    public void setupEntitiesToDraw() {
        findParentBone();
        updateBounds();
    }

    /**
     * Attaches the entity to the parent's bone its property "parentBone" names.
     */
    public void findParentBone() {
        if (parentBone == null && parent.animation != null && parent.animation.spineSkeleton != null && mapInfo != null
                && mapInfo.properties != null && mapInfo.properties.containsKey("parentBone")) {
            parentBone = parent.animation.spineSkeleton.skeleton.findBone(mapInfo.properties.get("parentBone"));
        }
    }

    public void setRemove(boolean remove) {
        boolean wasRemoved = this.remove;
        this.remove = remove;
        if (remove && !wasRemoved) {
            onPendingRemoval();
        }
    }

    public void onPendingRemoval() {
    }

    /**
     * The entity has been taken out of the map.
     */
    public void onRemoved() {
        if (parent != null && parent != this) {
            parent.removeChild(this);
        }
    }

    public void activate() {
        isActive = true;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Back to the state the level started with.
     */
    public void resetAll() {
        resetProperties();
    }

    /**
     * Reads the entity's properties from its map entry again.
     */
    public void resetProperties() {
    }

    /**
     * Places the entity as its map entry says.
     */
    public void initPosition(EntityMapInfo mapInfo) {
        position.x = mapInfo.position[0];
        position.y = mapInfo.position[1];
        if (mapInfo.position.length > 2) {
            z = mapInfo.position[2];
        }
    }

    public void resetVelocity() {
        velocity.set(0, 0);
    }

    public void setSpineScale(float scale) {
        if (animation != null && animation.spineSkeleton != null) {
            animation.spineSkeleton.setTimeScale(scale);
        }
    }

    public void stopSpineSkeleton() {
        setSpineScale(0);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Hides or shows the entity's children, keeping the entity itself in play (a dying enemy: its
     * own die state still has to play out). Its wasFlipped stays as it was: ComboManager counts
     * the kill of an enemy by it.
     */
    public void setHidden(boolean hidden, boolean flipped) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setHidden(hidden);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAlive() {
        return !remove;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /**
     * Damage dealt by source; health does not drop below 0.
     */
    public void takeDamageFrom(Entity source, float damage) {
        health = Math.max(0, health - damage);
    }

    public boolean hasCollisionObject() {
        return gameObject != null;
    }

    /**
     * Whether PolygonMap draws this entity's debug overlay.
     */
    public boolean isDebugEnabled() {
        return true;
    }

    /**
     * Whether the entity stays when the level is reset.
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * Whether the entity's owner is the player.
     */
    public boolean isValidOwner() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean canBeRemoved() {
        return true;
    }

    /**
     * The float list stored under key in the map properties ("1,2,3"), or null.
     */
    public float[] getFloatArray(String key) {
        if (mapInfo == null || mapInfo.properties == null || !mapInfo.properties.containsKey(key)) {
            return null;
        }
        String[] parts = Utility.splitString(mapInfo.properties.get(key), ",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    public void releaseResources() {
        releaseChildren();
        if (animation != null) {
            animation.deallocate();
        }
        animation = null;
    }

    public void deallocate() {
    }
}
