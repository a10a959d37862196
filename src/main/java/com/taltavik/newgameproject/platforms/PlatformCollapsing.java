/*
 * Runs a Spine-animated platform that collapses under a rider and comes back after a delay. The
 * constructor picks four animation state ids from the entity name, reads timings from the map
 * properties, and builds a spine-shaped collision plus explosion and fire effects from the
 * skeleton bones. Each frame updateAnimation advances the collapse timer while something stands on
 * the platform during collapseState, then the respawn timer. Spine events 22, 60 and 70 drop
 * collision and riders or start and stop the effects, while onAnimationComplete starts the respawn
 * timer or restores the platform after the fallen animation. onObjectCollision lands objects
 * arriving from above and snaps them to the spine surface.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.DieExplosions;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.FireBurn;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class PlatformCollapsing extends GameObject {

    /**
     * Animation ids chosen by loadStateConstants from the entity name; the default set is used
     * when the name matches none of the listed kinds.
     */
    public int intactState = 0, collapseState = 0, brokenState = 0, fallenState = 0;
    /**
     * timeScale comes from the map property and is applied only when the collapse timer runs out;
     * currentTimeScale is pushed to the skeleton each frame and goes back to 1 after the fallen
     * animation.
     */
    public float timeScale;
    public float currentTimeScale;
    public Point startPosition;
    public Timer collapseTimer, respawnTimer;
    /**
     * Cleared at the end of every updateAnimation, so updateCollapseTimer only sees a value set
     * since the previous frame.
     */
    public boolean playerStanding = false;
    public Player standingPlayer;
    public FireBurn fireBurn;
    /**
     * Layer id saved by setupCollision so onAnimationComplete can restore it after event 22 moves
     * the platform to ignoreCollisions.
     */
    public int bulletCollisionType;
    /**
     * Stops releaseResources from running again while it is already in progress.
     */
    public boolean disposing = false;
    public DieExplosions explosions;

    public PlatformCollapsing(EntityMapInfo entityMapInfo) {
        super(300, entityMapInfo);
        typeId = 300;
        // Order matters: loadStateConstants creates the animation that playIdleAnimation and
        // setupAnimationMixes use, and the collision and effects are then built from that
        // skeleton.
        BitmapCacher.loadCollapsingPlatform();
        loadTimers(entityMapInfo.properties);
        loadStateConstants();
        playIdleAnimation();
        setupAnimationMixes();
        startPosition = new Point(position);
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        setupCollision(entityMapInfo.properties);
        createEffects(entityMapInfo.properties);
        // One animation update before refreshBounds makes the collision bounds match the posed
        // skeleton from the first frame.
        animation.update();
        collision.refreshBounds();
    }

    public final void createEffects(DictionaryKeyValue<String, String> attributes) {
        Array<Bone> data = animation.spineSkeleton.skeleton.getBones();
        fireBurn = new FireBurn(this, data);
        String partLocation[] = {"blast/small"};
        int size[] = {};
        explosions = new DieExplosions(this, size, 0, 0.2f, data, partLocation, "blast/small");
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float levelProgress, String eventName) {
        if (trackIndex == 22) {
            // Event 22 takes the platform out of collisions and lets go of any standing player;
            // onAnimationComplete restores the layer after the fallen animation.
            collision.setLayer("ignoreCollisions");
            if (standingPlayer != null) standingPlayer.onPlatform = false;
            playerStanding = false;
            standingPlayer = null;
        }
        if (trackIndex == 60) {
            // Event 60 starts the explosion and sets the platform on fire; event 70 stops and
            // resets the explosion.
            explosions.start();
            fireBurn.ignite(1);
        }
        if (trackIndex == 70) {
            explosions.stop();
            explosions.reset();
        }
    }

    public final void loadStateConstants() {
        // Takes the text after the first 'm' and before the first '.', if any: for
        // "platformGlass.001" the 'm' is at index 7, so substring(8, 13) gives "Glass", which
        // matches "glass". With no 'm', indexOf returns -1 and the text starts at index 0.
        String name = this.name.contains(".") ? this.name.substring(this.name.indexOf('m') + 1, this.name.indexOf('.')) : this.name.substring(this.name.indexOf('m') + 1);
        switch (name.toLowerCase()) {
            case "glass":
                intactState = Constants.CollapsingPlatform.E_INTACT;
                collapseState = Constants.CollapsingPlatform.E_COLLAPSING;
                brokenState = Constants.CollapsingPlatform.E_BROKEN;
                fallenState = Constants.CollapsingPlatform.E_FALLEN;
                break;
            case "city":
                intactState = Constants.CollapsingPlatform.C_INTACT;
                collapseState = Constants.CollapsingPlatform.C_COLLAPSING;
                brokenState = Constants.CollapsingPlatform.C_BROKEN;
                fallenState = Constants.CollapsingPlatform.C_FALLEN;
                break;
            case "rocky":
                intactState = Constants.CollapsingPlatform.GT_INTACT;
                collapseState = Constants.CollapsingPlatform.GT_COLLAPSING;
                brokenState = Constants.CollapsingPlatform.GT_BROKEN;
                fallenState = Constants.CollapsingPlatform.GT_FALLEN;
                break;
            case "controlroom":
                intactState = Constants.CollapsingPlatform.CR_INTACT;
                collapseState = Constants.CollapsingPlatform.CR_COLLAPSING;
                brokenState = Constants.CollapsingPlatform.CR_BROKEN;
                fallenState = Constants.CollapsingPlatform.CR_FALLEN;
                break;
            default:
                intactState = Constants.CollapsingPlatform.DEFAULT_INTACT;
                collapseState = Constants.CollapsingPlatform.DEFAULT_COLLAPSING;
                brokenState = Constants.CollapsingPlatform.DEFAULT_BROKEN;
                fallenState = Constants.CollapsingPlatform.DEFAULT_FALLEN;
        }
        // Every kind uses the same cached collapsing-platform skeleton; only the state ids differ.
        animation = new SkeletonAnimation(this, BitmapCacher.collapsingPlatformSkeleton);
    }

    public final void loadTimers(DictionaryKeyValue<String, String> attributes) {
        // With no properties the timers stay null and timeScale stays 0.
        if (attributes == null) return;
        // Defaults are collapse time 0, respawn time 1 and time scale 1; a non-numeric value makes
        // Float.parseFloat throw NumberFormatException.
        float time = Float.parseFloat(attributes.get("collapseTime", "0"));
        collapseTimer = new Timer(time);
        // The collapse timer starts at once; the respawn timer starts only when an intact or
        // broken animation completes.
        collapseTimer.start();

        float respawnTime = Float.parseFloat(attributes.get("respawnTimer", "1"));
        respawnTimer = new Timer(respawnTime);

        timeScale = Float.parseFloat(attributes.get("timeScale", "1"));
        currentTimeScale = 1;
        attributes.containsKey("skippable");
    }

    public final void playIdleAnimation() {
        // The resting animation is collapseState, the state in which the collapse timer counts
        // while something stands on the platform.
        animation.setAnimation(collapseState, false, -1);
    }

    public final void setupCollision(DictionaryKeyValue<String, String> attributes) {
        boolean ignoreBullets = attributes.containsKey("ignoreBullets");
        if (ignoreBullets) {
            collision.setLayer("bulletIgnorePlatform");
        } else {
            collision.setLayer("bulletCollidePlatform");
        }
        // The chosen layer is read back as an id so it can be restored later.
        bulletCollisionType = collision.getLayer();
    }

    public final void setupAnimationMixes() {
        // The 0.005 mixes make the switch from collapseState to the broken or intact animation
        // almost instant.
        animation.spineSkeleton.setMix(collapseState, brokenState, 0.005f);
        animation.spineSkeleton.setMix(collapseState, intactState, 0.005f);
    }

    @Override
    public void updateAnimation() {
        // The collapse timer reads playerStanding before this method clears it at the end.
        updateCollapseTimer();
        // When the respawn timer fires, the fallen animation plays and the timer stops.
        if (respawnTimer.update(deltaTime)) startFallAnimation();
        explosions.update();
        animation.update();
        // The root bone takes the object's scale, so scale changes from switch messages reach the
        // drawn skeleton and, after refreshBounds, the collision.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        collision.refreshBounds();
        playerStanding = false;
        standingPlayer = null;
        animation.spineSkeleton.setTimeScale(currentTimeScale);
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        // Objects flagged moveInScreen take damage with this platform's damage set to 999 for the
        // call, then back to 0, and are not landed.
        if (gameObject.moveInScreen) {
            damage = 999;
            gameObject.takeDamage(this);
            damage = 0;
        } else if (gameObject.typeId != 100 &&
                gameObject.typeId != 301 &&
                gameObject.typeId != 9992 &&
                gameObject.typeId != 337 &&
                gameObject.typeId != 342 &&
                gameObject.path == null) {
            // An object counts as coming from above when its bottom edge (y plus half its height)
            // is less than 15 past the spine's minimum y: a bottom of 120 against a minY of 110
            // gives 120 < 125, so it lands.
            boolean isFromAbove = (gameObject.position.y + gameObject.collision.getHeight() / 2) < (collision.spine.getMinY() + 15);
            if (isFromAbove) {
                // Only positive y velocity, toward the platform in this check, is zeroed; an
                // object moving the other way keeps its speed.
                if (gameObject.velocity.y > 0) gameObject.velocity.y = 0;
                gameObject.onPlatform = true;
                onChildAdded(gameObject);
                // With a surface y of 112 and a height of 40, snapToSpine sets y to 112 - 20 + 2 =
                // 94, so the bottom sits 2 units past the surface.
                snapToSpine(gameObject, (CollisionSpine) collision, gameObject.position.y + gameObject.collision.getHeight() / 2);
            }
        }
        return false;
    }

    public final void startFallAnimation() {
        respawnTimer.stop();
        animation.setAnimation(fallenState, false, 1);
    }

    public final void updateCollapseTimer() {
        // Counts only while something stands on the platform during collapseState; when it runs
        // out, resetPlatform plays intactState at the map's time scale and the timer stops.
        boolean isCollapsing = (playerStanding && animation.currentAnimation == collapseState);
        if (isCollapsing) {
            if (collapseTimer.update(deltaTime)) {
                resetPlatform();
                collapseTimer.stop();
            }
        } else if (!playerStanding) collapseTimer.start();
    }

    public final void resetPlatform() {
        currentTimeScale = timeScale;
        animation.setAnimation(intactState, false, 1);
    }

    public final void resetRespawnTimer() {
        respawnTimer.start();
    }

    public final boolean isRespawning() {
        // True when respawnTimer is not enabled; drawEntity draws the skeleton only then.
        return !respawnTimer.isEnabled();
    }

    public final boolean isBrokenState() {
        // Counts both intactState and brokenState; while either is current, onChildAdded adds no
        // children, and a completed animation starts the respawn timer.
        return animation.currentAnimation == intactState || animation.currentAnimation == brokenState;
    }

    @Override
    public void deallocate() {
        // Stops the collapse timer and drops the rider and animation; timers and effects are freed
        // in releaseResources.
        collapseTimer.stop();
        playerStanding = false;
        standingPlayer = null;
        animation = null;
    }

    @Override
    public void resetAll() {
        // Restores the platform as built: start position, resting animation, timers re-read from
        // the map properties, a new collision on the skeleton, and scale 1 on both the object and
        // the root bone.
        position.x = startPosition.x;
        position.y = startPosition.y;
        playIdleAnimation();
        loadTimers(mapInfo.properties);
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        setupCollision(mapInfo.properties);
        setScale(1.0f);
        animation.spineSkeleton.skeleton.getRootBone().setScale(1.0f);
        animation.update();
        collision.refreshBounds();
        updateBounds();
        collapseTimer.start();
        playerStanding = false;
        standingPlayer = null;
    }

    @Override
    public void releaseResources() {
        if (disposing) return;
        disposing = true;

        // Each field is disposed only if it is set and is then nulled, so a second call finds
        // nothing to free.
        if (collapseTimer != null) collapseTimer.dispose();
        collapseTimer = null;

        if (startPosition != null) startPosition.dispose();
        startPosition = null;

        if (explosions != null) explosions.dispose();
        explosions = null;

        if (fireBurn != null) fireBurn.dispose();
        fireBurn = null;

        if (respawnTimer != null) respawnTimer.dispose();
        respawnTimer = null;

        super.releaseResources();
        // The flag is cleared after the base release, so a later call runs in full again.
        disposing = false;
    }

    @Override
    public void onAnimationComplete(int trackIndex) {
        // A completed intact or broken animation starts the respawn timer; completion of a track
        // numbered like fallenState brings back the resting animation, the saved collision layer,
        // normal speed and the collapse timer.
        if (isBrokenState()) {
            resetRespawnTimer();
        } else if (trackIndex == fallenState) {
            playIdleAnimation();
            collision.setLayer(bulletCollisionType);
            currentTimeScale = 1;
            collapseTimer.start();
        }
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void postUpdate() {
    }

    @Override
    public void onChildEvent(int eventType, Entity child) {
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        if (color != null) animation.spineSkeleton.skeleton.setColor(color);
        if (isRespawning()) SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, point);
        drawDebugLines(spriteBatch, point);
        if (Debug.debugEnabled) {
            // In debug mode the current animation's name is drawn in red at the object's position
            // relative to the view point.
            String animString = "" + PlatformService.getNameFromId(animation.currentAnimation);
            Bitmap.drawText(spriteBatch, animString, position.x - point.x, position.y - point.y, 255, 0, 0, 255);
        }
        if (collision != null) collision.draw(spriteBatch, point);
    }

    @Override
    public void onChildAdded(Entity entity) {
        if (isBrokenState()) return;
        super.onChildAdded(entity);
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 sw, String id, float value) {
        // The id comparison ignores case: "speed" sets rotation, "scale" sets the scale and
        // "rotation" sets angle, and other ids change nothing.
        if (id.equalsIgnoreCase("speed")) {
            this.rotation = value;
        }
        if (id.equalsIgnoreCase("scale")) {
            this.setScale(value);
        }
        if (id.equalsIgnoreCase("rotation")) {
            this.angle = value;
        }
    }

    public final void snapToSpine(GameObject gameObject, CollisionSpine platformCollision, float y) {
        // getYBounds gives the spine's surface heights at the object's x, and the one nearest the
        // object's bottom edge is used; when it returns null the position is left unchanged.
        float yBounds[] = platformCollision.getYBounds(gameObject.position.x);
        if (yBounds != null) {
            float actualY = Utility.nearestValue(yBounds, y);
            gameObject.position.y = actualY - gameObject.collision.getHeight() / 2 + 2;
        }
    }
}
