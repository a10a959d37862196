/*
 * A magnet booster entity that stays on the player's "body" bone while a looping "magnet" Spine
 * animation plays. When its configured timer runs out, it hides and removes the player's active
 * effect. initAttributes has to load the config before any attribute is read, because map
 * properties fall back to it. shieldTimer is static, so each new booster replaces the timer for
 * all of them.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.SpineSkeleton;

public class MagnetBooster extends BoosterParent {
    /**
     * Shared across instances; constructing a booster creates and starts a new one.
     */
    public static Timer shieldTimer;
    public ConfigrationAttributes attributes;
    public MagnetBooster(int id, EntityMapInfo mapInfo) {
        super(id, mapInfo);
        initAttributes();
    }

    @Override
    public void updateBooster() {
        // The bone's world position is read after the skeleton update, and the player's skeleton
        // must have a "body" bone.
        animation.update();
        collision.refreshBounds();
        Entity player = ViewGameplay.playerQuery.getPlayer();
        position.x = player.animation.spineSkeleton.skeleton.findBone("body").getWorldX();
        position.y = player.animation.spineSkeleton.skeleton.findBone("body").getWorldY();

        // Stopping the timer disables it, so the hide and effect removal happen only once.
        if (shieldTimer.isEnabled() && shieldTimer.hasFinished()) {
            shieldTimer.stop();
            setHidden(true);
            ViewGameplay.getPlayer().removeActiveEffect();
        }

    }

    @Override
    public void onCollected() {
    }

    @Override
    public void updateBounds() {
        // Centers the box on position; for example, a width of 40 at x = 100 gives left 80 and
        // right 120.
        left = position.x - collision.getWidth() / 2;
        right = position.x + collision.getWidth() / 2;
        top = position.y - collision.getHeight() / 2;
        bottom = position.y + collision.getHeight() / 2;
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        return false;
    }

    @Override
    public void onAnimationSpineEvent(int eventID, float eventTime, String eventName) {
    }

    @Override
    public void onAnimationComplete(int damage) {
    }

    public void initAttributes() {
        // This must be set before readFloatAttribute, which falls back to attributes.attributes.
        attributes = BitmapCacher.magnetBoosterConfig;
        animation = new SkeletonAnimation(this, BitmapCacher.magnetBoosterSkeleton);
        animation.spineSkeleton.setAnimation("magnet", true);
        collision = new CollisionAABB(this);
        collision.aabb.xPadding = 0;
        collision.aabb.yPadding = 0;
        collision.setLayer("playerLayer");
        readFloatAttribute("CoinLerpX");
        readFloatAttribute("CoinLerpY");
        shieldTimer = new Timer(readFloatAttribute("ShieldTimer"));
        shieldTimer.start();

        Player player = ViewGameplay.playerQuery.getPlayer();
        // Starts offset by one collider size from the player; the first updateBooster snaps it to
        // the body bone.
        position.x = player.position.x + player.collision.getWidth();
        position.y = player.position.y   +  player.collision.getHeight() ;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPoint) {
        // Reapplied before every draw, so the skeleton is always drawn rotated by -90.
        animation.spineSkeleton.skeleton.getRootBone().setRotation(-90);
        SpineSkeleton.drawSkeleton(spriteBatch, animation.spineSkeleton.skeleton, cameraPoint);
        collision.draw(spriteBatch, cameraPoint);
    }


    // map value for the key, falling back to the configured default
    public final float readFloatAttribute(String key) {
        return Float.parseFloat(mapInfo.properties.getOrDefault(key, attributes.attributes.get(key)));
    }
}
