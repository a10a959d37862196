/*
 * Shows a Spine skeleton decoration whose setup comes from map properties and whose drawing is
 * shifted for parallax. The constructor loads the skeleton, then reads scale, axis locks, bounds,
 * parallax factor, shake animation and activation, and builds collision. Each activated update
 * follows the parent bone if there is one and offsets the skeleton from the camera centre by
 * parallaxFactor. The bounds getters and view tests apply the same offset against a rect centre.
 * Switch messages and cinematic actions change the visibility, activation and current animation.
 * Decorations whose name contains "wormhole" also place an indicator skeleton at the camera edge,
 * and draw it while the decoration is off screen.
 */
package com.taltavik.gamemanager.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Slot;

import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Spine decoration with parallax, optional attachment to a parent bone and switch/cinematic control.
 * parallaxFactor: amount of parallax effect, taken from the map z position.
 * rotate with bone: if enabled the entity rotates with its parent bone. Enabled by default.
 * move with player: the "moveWithPlayer" value replaces the map z position.
 */
public class DecorationAnimation extends Entity {

    /**
     * Counts updates that ran while activated; deactivated frames are not counted.
     */
    public int updateCount = 0;
    public SkeletonResources skeletonResources;	//Animations Data
    /**
     * Set in initFromMap to -z/1000 when |z| > 20, otherwise 0; for example z = 500 gives -0.5.
     */
    public float parallaxFactor;
    /**
     * Snapshot of position taken each update, so isInsideRect and isInView measure parallax from
     * the last drawn spot.
     */
    public Point lastPosition;				// To save last position for parallax effect
    /**
     * A locked axis uses a factor of 0, so the decoration keeps its map position on that axis.
     */
    public boolean lockX, lockY;				//for parallax. to lock movement in either direction
    /**
     * Unscaled size of the starting animation, captured by storeSize.
     */
    public float width, height; //for parallax calculations
    public CollisionSpine collisionSpine;
    /**
     * When set, drawEntity returns before rendering.
     */
    public boolean disabled;
    public int layerIndex;					// sign of the map x scale; -1 flips the skeleton
    /**
     * When set, setSpineScale calls are ignored.
     */
    public boolean ignoreDeltaTime;
    /**
     * Re-entry guard for releaseResources.
     */
    public boolean isDisposing = false;
    public boolean rotateWithParent, ignoreParentScale;
    /**
     * Gates both updateAnimation and drawEntity.
     */
    public boolean activated;
    /**
     * shakeAnimationIndex is -1 when the map gives no "shakeAnimation"; savedAnimationIndex is the
     * animation that onAnimationComplete restores after a shake.
     */
    public int shakeAnimationIndex, savedAnimationIndex;

    //wormhole
    public boolean visible2, isWormhole;
    /**
     * Reused buffer that receives the camera bounds on each clamp.
     */
    public Rect cameraRect;
    public float clampedX, clampedY;
    public SpineSkeleton wormholeSkeleton;

    public DecorationAnimation(SkeletonResources skeletonResources, EntityMapInfo mapInfo) {
        super(mapInfo);
        this.typeId = 99913;

        // Copied before any update, so the parallax tests have a position before the first frame.
        lastPosition = new Point(position);
        // loadSkeleton must run first, because initFromMap and createCollision both use the
        // animation it creates.
        loadSkeleton(skeletonResources);
        initFromMap(skeletonResources, mapInfo);
        createCollision();

        String hideWhen = mapInfo.properties.get("hideCondition");
        if (hideWhen != null) {
            Utility.splitString(hideWhen, "\\|");
        }

        if (mapInfo.properties.containsKey("mixing")) {
            applyMixing(mapInfo.properties.get("mixing"));
        }

        // initFromMap stores absolute scale values, so the sign is kept here and applyTransform
        // flips the skeleton when it is -1.
        layerIndex = Utility.sign(mapInfo.scale[0]);


        // Runs after initFromMap, so the "visible" property overrides the visible2 value that
        // initFromMap copied from "activate".
        visible2 = Boolean.parseBoolean(mapInfo.properties.getOrDefault("visible", "true"));
        ignoreDeltaTime = Boolean.parseBoolean(mapInfo.properties.getOrDefault("ignoreDeltaTime", "false"));

        // Places the skeleton at the map position before the first update.
        animation.setPosition(position.x, position.y);

        // Matched case-insensitively; such decorations get a camera rect and a looping indicator
        // skeleton used by clampToCamera and drawEntity.
        if (name.toLowerCase().contains("wormhole")) {
            isWormhole = true;
            cameraRect = new Rect();

            BitmapCacher.loadWormholeIndicator();

            wormholeSkeleton = new SpineSkeleton(this, BitmapCacher.wormholeIndicator);
            wormholeSkeleton.setAnimation("carrotPointing2", true);
        }

        if (name.toLowerCase().contains("soundswitch")) {
            drawOrder = 400;
        } else {
            drawOrder = 401;
        }
    }

    @Override
    public void updateAnimation() {
        // Inactive decorations keep their last skeleton position and transform.
        if (!activated) {
            return;
        }
        if (isWormhole) {
            clampToCamera();
        }
        // When attached to a bone, the bone's world position replaces the entity position each
        // frame, and optionally its rotation and scale.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();

            if (rotateWithParent) {
                angle = parentBone.getRotation();
            }
            if (!ignoreParentScale) {
                setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
            }
        }

        lastPosition.x = position.x;
        lastPosition.y = position.y;

        // Offset grows with distance from the camera centre; for example camera x 1000, position x
        // 600 and factor -0.5 give -200, so the skeleton is drawn at x 400.
        float cameraOffsetX = (CameraController.getCenterX() - lastPosition.x) * (lockX ? 0.0f : parallaxFactor);
        float cameraOffsetY = (CameraController.getCenterY() - lastPosition.y) * (lockY ? 0.0f : parallaxFactor);
        updateCount++;
        // Only the skeleton is shifted; position itself stays unshifted for later bone or path
        // logic.
        setSkeletonOffset(lastPosition.x, lastPosition.y, cameraOffsetX, cameraOffsetY);

        applyTransform();
    }

    @Override
    public void onCinematicStart() {
        // Same bone-following as updateAnimation, but without parallax or applying the transform.
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();

            if (rotateWithParent) {
                angle = parentBone.getRotation();
            }
            if (!ignoreParentScale) {
                setScaleXY(parentBone.getScaleX(), parentBone.getScaleY());
            }
        }
    }

    @Override
    public void onCinematicUpdate() {
        // Pushes flip, scale and rotation onto the root bone without updating the skeleton or
        // moving it.
        animation.spineSkeleton.skeleton.setFlipX(layerIndex == -1);
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.getRootBone().setRotation(angle);
    }

    @Override
    public float getBottom() {
        // Each bounds getter shifts the stored edge by the parallax offset measured from the view
        // rect centre, with the same lock rules as updateAnimation.
        return bottom + ((PolygonMap.viewRect.getCenterY() - position.y) * (lockY ? 0.0f : parallaxFactor));
    }

    @Override
    public float getLeft() {
        return left + ((PolygonMap.viewRect.getCenterX() - position.x) * (lockX ? 0.0f : parallaxFactor));
    }

    @Override
    public float getRight() {
        return right + ((PolygonMap.viewRect.getCenterX() - position.x) * (lockX ? 0.0f : parallaxFactor));
    }

    @Override
    public void updateBounds() {
        // Copies the animation's unshifted bounds; the getters add parallax on read.
        this.left = animation.bounds.getLeft();
        this.top = animation.bounds.getTop();
        this.bottom = animation.bounds.getBottom();
        this.right = animation.bounds.getRight();
    }

    @Override
    public float getTop() {
        return top + ((PolygonMap.viewRect.getCenterY() - position.y) * (lockY ? 0.0f : parallaxFactor));
    }

    public void activate() {
        visible2 = activated = true;
        // Restarts the animation named by "animToSet", which may have been changed by a
        // "defaultAnim" switch message.
        setAnimation(null, mapInfo);
    }

    public void createCollision() {
        collisionSpine = new CollisionSpine(animation.spineSkeleton.skeleton);
    }

    public void deactivate() {
        visible2 = activated = false;
    }

    /**
     * Flags the entity if any slot uses the additive blend mode.
     */
    public void checkAdditiveBlend() {
        // Stops at the first additive slot; the flag is never cleared here.
        Array slots = animation.spineSkeleton.skeleton.getSlots();
        for (int i = 0; i < slots.size; i++) {
            if (((Slot) slots.get(i)).getData().getBlendMode() == BlendMode.additive) {
                hasAdditiveBlend = true;
                break;
            }
        }
    }

    public final void playShakeAnimation() {
        if (shakeAnimationIndex == -1) {
            return;
        }
        // Saving only when not already shaking means repeated shakes still restore the animation
        // that ran before the first one.
        if (animation.currentAnimation != shakeAnimationIndex) {
            savedAnimationIndex = animation.currentAnimation;
        }
        // Plays the shake with a loop count of 1; onAnimationComplete then restores the saved
        // animation.
        animation.setAnimation(shakeAnimationIndex, false, 1);
    }

    public void storeSize() {
        width = animation.getWidth();
        height = animation.getHeight();
    }

    public void applyTransform() {
        // Applies flip, scale and rotation to the root bone, advances the skeleton, then moves the
        // animation to position.
        animation.spineSkeleton.skeleton.setFlipX(layerIndex == -1);
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.getRootBone().setRotation(angle);
        animation.spineSkeleton.update();

        animation.setPosition(position.x, position.y);

        //refresh collision data if gui entity
        if (isGUIEntity) {
            // Only GUI entities refresh collision bounds here.
            if (collisionSpine != null) {
                collisionSpine.refreshBounds();
            }
        }
    }

    public final void clampToCamera() {
        float x = position.x;
        float y = position.y;

        // Keeps the indicator at least 200 units inside each camera edge and points it toward the
        // clamped side.
        CameraController.copyBoundsTo(cameraRect);
        float camLeft = cameraRect.getLeft();
        float camRight = cameraRect.getRight();
        float camTop = cameraRect.getTop();
        float camBottom = cameraRect.getBottom();
        int margin = 200;

        clampedX = x;
        clampedY = y;

        clampedX = Utility.clamp(camLeft + margin, camRight - margin, clampedX);
        clampedY = Utility.clamp(camTop + margin, camBottom - margin, clampedY);

        float carrotAngle = 0;
        int offset = 30;
        int offsetX = 0, offsetY = 0;
        // An axis counts as clamped when its value equals the edge; a vertical edge overrides the
        // horizontal angle and offset.
        if (clampedX == (camLeft + margin)) {
            // For example, camera 0..1920 by 0..1080 and a wormhole at (-500, 500) clamp to (200,
            // 500), giving angle 180 and the indicator at (170, 500).
            carrotAngle = 180;
            offsetX = -offset;
        } else {
            // The right edge and any unclamped x both give angle 0 with a +30 offset.
            carrotAngle = 0;
            offsetX = offset;
        }
        if (clampedY == (camTop + margin)) {
            carrotAngle = 90;
            offsetX = 0;
            offsetY = -offset;
        } else {
            offsetY = 0;
        }
        if (clampedY == (camBottom - margin)) {
            carrotAngle = 270;
            offsetX = 0;
            offsetY = offset;
        }

        wormholeSkeleton.skeleton.setX(clampedX + offsetX);
        wormholeSkeleton.skeleton.setY(clampedY + offsetY);
        wormholeSkeleton.skeleton.getRootBone().setRotation(carrotAngle);

        wormholeSkeleton.update();
    }

    @Override
    public void resetAll() {

    }

    @Override
    public void onChildEvent(int event, Entity child) {
        super.onChildEvent(event, child);
        // Event code 620 from a child starts the shake animation.
        if (event == 620) {
            playShakeAnimation();
        }
    }

    @Override
    public void initCinematicUpdateType(EntityMapInfo mapInfo) {
        // A missing value or "updateAnimationAndCollision" selects type 0 and "updatePhysics"
        // selects 1; any other string leaves the type unchanged.
        String cinematicUpdate = mapInfo.properties.getOrDefault("cinematicUpdateType", null);
        if (cinematicUpdate == null) {
            setCinematicUpdateType(0);
        } else if (cinematicUpdate.equalsIgnoreCase("updateAnimationAndCollision")) {
            setCinematicUpdateType(0);
        } else if (cinematicUpdate.equalsIgnoreCase("updatePhysics")) {
            setCinematicUpdateType(1);
        }
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        // Tests an unscaled width by height box around lastPosition, shifted by the parallax
        // offset from the rect centre; GUI entities always pass.
        float camOffsetX = (rect.getCenterX() - lastPosition.x) * (lockX ? 0.0f : parallaxFactor);
        float camOffsetY = (rect.getCenterY() - lastPosition.y) * (lockY ? 0.0f : parallaxFactor);
        if (!isGUIEntity) {
            if ((lastPosition.x - (width / 2) + camOffsetX < rect.right && lastPosition.x + (width / 2) + camOffsetX > rect.left) && (lastPosition.y - (height / 2) + camOffsetY < rect.bottom && lastPosition.y + (height / 2) + camOffsetY > rect.top)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void setSpineScale(float spineScale) {
        if (ignoreDeltaTime) {
            return;
        }
        super.setSpineScale(spineScale);
    }

    @Override
    public void resetProperties() {
    }

    public final void applyMixAll(String mixValue) {
        // Float.parseFloat throws NumberFormatException on a non-numeric value.
        float mixTime = Float.parseFloat(mixValue);
        Array animations = animation.spineSkeleton.skeleton.getData().getAnimations();
        // Sets the mix for every ordered pair, self pairs included, so n animations give n squared
        // calls.
        for (int i = 0; i < animations.size; i++) {
            com.esotericsoftware.spine.Animation fromAnim = (com.esotericsoftware.spine.Animation) animations.get(i);
            for (int j = 0; j < animations.size; j++) {
                com.esotericsoftware.spine.Animation toAnim = (com.esotericsoftware.spine.Animation) animations.get(j);
                animation.spineSkeleton.setMixByName(fromAnim.getName(), toAnim.getName(), mixTime);
            }
        }
    }

    public final void applyMixing(String mixing) {
        // The format is "from,to,time" entries joined by "|"; for example "idle,walk,0.2|all,0.1"
        // sets one pair and then mixes all pairs at 0.1.
        String[] parameters = mixing.split("\\|");

        for (int i = 0; i < parameters.length; i++) {
            String[] triplet = parameters[i].split(",");

            if (triplet.length == 3) {
                animation.spineSkeleton.setMixByName(triplet[0], triplet[1], Float.parseFloat(triplet[2]));
            } else if (triplet.length == 2 && triplet[0].equals("all")) {
                applyMixAll(triplet[1]);
                // An "all" entry ends the loop, so later entries are skipped.
                break;
            } else {
                // A malformed entry reports an error and the loop continues with the next entry.
                GameError.showError("Error in Mixing: " + name);
            }
        }
    }

    public void renderSkeleton(PolygonSpriteBatch spriteBatch, Point point) {
        if (color != null) {
            // The entity colour tints the skeleton only when one is set.
            animation.spineSkeleton.skeleton.setColor(color);
        }
        SpineSkeleton.render(spriteBatch, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public boolean isInView(Rect rect) {
        float camOffsetX = (rect.getCenterX() - lastPosition.x) * (lockX ? 0.0f : parallaxFactor);
        float camOffsetY = (rect.getCenterY() - lastPosition.y) * (lockY ? 0.0f : parallaxFactor);
        // && binds tighter than ||, so GUI entities are always in view; the others compare the
        // stored bounds, shifted by parallax, with the rect.
        return (isGUIEntity || (left + camOffsetX < rect.right && right + camOffsetX > rect.left) && (top + camOffsetY < rect.bottom && bottom + camOffsetY > rect.top));
    }

    @Override
    public void releaseResources() {
        // The flag stops a nested call from releasing twice; it is cleared at the end, so a later
        // call runs again.
        if (isDisposing) {
            return;
        }
        isDisposing = true;
        if (animation != null) {
            animation.deallocate();
        }
        // Each reference is nulled after disposal, so a repeated release skips the dispose calls.
        animation = null;

        if (skeletonResources != null) {
            skeletonResources.dispose();
        }
        skeletonResources = null;


        if (lastPosition != null) {
            lastPosition.dispose();
        }
        lastPosition = null;
        if (collisionSpine != null) {
            collisionSpine.dispose();
        }
        collisionSpine = null;
        super.releaseResources();
        isDisposing = false;
    }

    public void loadSkeleton(SkeletonResources skeletonResources) {
        this.skeletonResources = skeletonResources;
        try {
            // Any exception while building the skeleton is printed and not rethrown.
            animation = new SkeletonAnimation(this, new SpineSkeleton(this, skeletonResources));
            animation.spineSkeleton.resourceData = skeletonResources.resourceData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        // Needs visible2 and activated set and the inherited visible flag clear.
        if (visible2 && !visible && activated) {
            if (disabled) {
                return;
            }

            renderSkeleton(spriteBatch, point);

            // The wormhole indicator is drawn only while the decoration is outside the screen rect
            // and its current animation is not "blank".
            if (!Utility.isInside(this, PolygonMap.screenRect)) {
                if (isWormhole) {
                    if (!PlatformService.idToString(animation.currentAnimation).equals("blank")) {
                        SpineSkeleton.render(spriteBatch, wormholeSkeleton.skeleton, point);
                    }
                }
            }
        }
    }

    @Override
    public void translate(float tx, float ty, float rot, float limitx, float limity) {
        // move by a move vector
        if (parentBone != null) {
            return;
        }
        storePreviousPosition();
        position.x += tx;
        position.y += ty;
        // The moved position is replaced by the Utility.rotatePointX/Y result about the parent's
        // position, using limitx and limity.
        float limitedX = Utility.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, limitx, limity);
        float limitedY = Utility.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, limitx, limity);
        position.x += limitedX - position.x;
        position.y += limitedY - position.y;
        angle += rot;
        // The entity grid is updated only when a map instance and gameObject exist.
        if (PolygonMap.getInstance() == null || gameObject == null) {
            //do nothing
        } else {
            PolygonMap.getInstance().entityGrid.updateEntity(this);
        }
        updateChildrenPosition();
    }

    public final void initFromMap(SkeletonResources skeletonResources, EntityMapInfo mapInfo) {
        // Absolute scale values only; mirroring comes from layerIndex.
        setScaleXY(Math.abs(mapInfo.scale[0]), Math.abs(mapInfo.scale[1]));
        // The lock flags need exactly "true", while the other flags here use Boolean.parseBoolean,
        // which ignores case.
        lockX = mapInfo.properties.getOrDefault("lockX", "false").equals("true");
        lockY = mapInfo.properties.getOrDefault("lockY", "false").equals("true");
        rotateWithParent = !Boolean.parseBoolean(mapInfo.properties.getOrDefault("dontRotateWithParentBone", "false"));
        // Set before storeSize, so width and height come from the starting animation.
        setAnimation(skeletonResources, mapInfo);
        checkAdditiveBlend();
        storeSize();
        // Initial bounds are the map position plus or minus half the scaled size.
        left = (mapInfo.position[0] - (width / 2) * Math.abs(mapInfo.scale[0]));
        right = (mapInfo.position[0] + (width / 2) * Math.abs(mapInfo.scale[0]));
        top = (mapInfo.position[1] - (height / 2) * Math.abs(mapInfo.scale[1]));
        bottom = (mapInfo.position[1] + (height / 2) * Math.abs(mapInfo.scale[1]));
        if (mapInfo.properties.containsKey("moveWithPlayer")) {
            // Writes the "moveWithPlayer" value back into mapInfo, so the widening and parallax
            // below use it as z.
            mapInfo.position[2] = Float.parseFloat(mapInfo.properties.get("moveWithPlayer"));
            position.z = mapInfo.position[2];
        }
        ignoreParentScale = Boolean.parseBoolean(mapInfo.properties.getOrDefault("ignoreParentBoneScale", "false"));
        if (mapInfo.properties.containsKey("frameRate")) {
            Integer.parseInt(mapInfo.properties.get("frameRate"));
        }
        // widen the bounds by the parallax offset of the map z position
        if (Math.abs(mapInfo.position[2]) <= 1000) {
            // With k = |z| / (1000 - |z|), each edge moves out by k times half of (2.2 screens
            // plus the scaled size); for example z 500, screen 1920 and width 300 at scale 1 move
            // left by 2262.
            this.left -= ((Math.abs(mapInfo.position[2]) / (1000 - Math.abs(mapInfo.position[2]))) * ((GameManager.screenWidth * 2.2f) + (width * this.getScaleX())) / 2);
            this.right += ((Math.abs(mapInfo.position[2]) / (1000 - Math.abs(mapInfo.position[2]))) * ((GameManager.screenWidth * 2.2f) + (width * this.getScaleX())) / 2);
            this.top -= ((Math.abs(mapInfo.position[2]) / (1000 - Math.abs(mapInfo.position[2]))) * ((GameManager.screenHeight * 2.2f) + (height * this.getScaleY())) / 2);
            this.bottom += ((Math.abs(mapInfo.position[2]) / (1000 - Math.abs(mapInfo.position[2]))) * ((GameManager.screenHeight * 2.2f) + (height * this.getScaleY())) / 2);
        }
        // Depths of 20 or less get no parallax.
        if (Math.abs(mapInfo.position[2]) > 20) {
            parallaxFactor = -(mapInfo.position[2]) / 1000;
        } else {
            parallaxFactor = 0.0f;
        }
        if (mapInfo.properties.containsKey("shakeAnimation")) {
            shakeAnimationIndex = PlatformService.stringToId(mapInfo.properties.get("shakeAnimation"));
        } else {
            shakeAnimationIndex = -1;
        }

        // Both flags start from "activate"; the constructor later overrides visible2 from
        // "visible".
        activated = visible2 = mapInfo.properties.getOrDefault("activate", "true").equals("true");
    }

    public void setAnimation(SkeletonResources skeletonResources, EntityMapInfo mapInfo) {

        // The skeletonResources argument is not used; the animation comes from "animToSet", and an
        // empty value means "default".
        String animToSet = mapInfo.properties.getOrDefault("animToSet", "default");
        if (animToSet.equals("")) {
            animToSet = "default";

        }
        try {
            // A loop count of -1 is used; update() applies the first frame immediately.
            animation.setAnimation(PlatformService.stringToId(animToSet), false, -1);
            animation.update();
        } catch (IllegalArgumentException e) {
            // An unknown name falls back to "default"; if that also fails, the current animation
            // is left as it was.
            try {
                animation.setAnimation(PlatformService.stringToId("default"), false, -1);
                animation.update();
            } catch (IllegalArgumentException ex) {
            }
        }

    }

    public boolean overlapsBounds(Rect rect) {
        // Compares the path's bounding box with the rect; left plus width is the rect's right
        // edge.
        return path.left < rect.getLeft() + rect.getWidth()
                && path.right > rect.getLeft()
                && path.top < rect.getBottom()
                && path.bottom > rect.getTop();
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 sw, String type, float value) {
        if (type.equalsIgnoreCase("visible")) {
            // Any value other than 1 hides the decoration.
            visible2 = (value == 1);
        }
        if (type.equalsIgnoreCase("remove")) {
            setHidden(value == 1 ? true : false);
        } else if (type.equalsIgnoreCase("activate")) {
            // For "activate", values other than 0 and 1 are ignored.
            if (value == 1) {
                activate();
            } else if (value == 0) {
                deactivate();
            }
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String type, String data) {
        if (type.equalsIgnoreCase("visible")) {
            visible2 = data.equalsIgnoreCase("true");
        } else if (type.equalsIgnoreCase("defaultAnim")) {
            // Stored only; it takes effect at the next activate.
            mapInfo.properties.put("animToSet", data);
        } else if (type.equals("animToSet")) {
            // The data is "name*count"; for example "run*3" gives a loop count of 3, and a bare
            // name gives -1.
            String[] params = data.split("\\*");

            String animName = params[0];

            int loopCount = params.length == 1 ? -1 : Integer.parseInt(params[1]);

            animation.setAnimation(PlatformService.stringToId(animName), true, loopCount);

        }

    }

    @Override
    public void onAnimationComplete(int eventType) {
        // The completed animation id is compared with the shake id, and the pre-shake animation is
        // restored with a loop count of -1.
        if (eventType == shakeAnimationIndex) {
            animation.setAnimation(savedAnimationIndex, true, -1);
        }
    }

    public void setSkeletonOffset(float xLoc, float yLoc, float offsetX, float offsetY) {
        // Moves only the skeleton; the entity position is unchanged.
        animation.spineSkeleton.skeleton.setX(xLoc + offsetX);
        animation.spineSkeleton.skeleton.setY(yLoc + offsetY);
    }


    @Override
    public void handleCinematicAction(String name, String[] params, Cinematic cs) {
        super.handleCinematicAction(name, params, cs);
        if ("visible".equals(name)) {
            // The visibility value is read from params[1].
            visible2 = Boolean.parseBoolean(params[1]);
        }
        if (name.equalsIgnoreCase("activate")) {
            activate();
        } else if (name.equalsIgnoreCase("deactivate")) {
            deactivate();
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventType, float trackTime, String eventString) {
    }
}
