/*
 * A booster entity that fires a laser from the player's body. Construction builds its Spine
 * animation and collision, starts laserTimer and pauses the player's running bullet spawners. Each
 * frame, updateAnimation pins it to the player's "body" bone. When the timer expires, or
 * deactivateLaser is called, spawners restart, the booster hides and the player's active effect is
 * cleared. The static instance, laserTimer and laserActive are shared, so only the most recently
 * built laser is reachable through them.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.SpineSkeleton;

public class LaserBooster extends BoosterParent {
    public static LaserBooster instance;
    public static Timer laserTimer;
    /**
     * True from activateLaser until the timer expires or deactivateLaser runs.
     */
    public static boolean laserActive = false;

    public LaserBooster(int collisionAttri, EntityMapInfo mapInfo) {
        super(collisionAttri, mapInfo);
        // activateLaser runs before instance is reassigned, so during it instance still refers to
        // any earlier booster.
        activateLaser();
        instance = this;
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public void updateAnimation() {
        animation.update();
        collision.refreshBounds();

        Entity p = ViewGameplay.playerManager.getPlayer();
        // The position follows the player's "body" bone each frame, replacing the offset set in
        // activateLaser.
        position.x = p.animation.spineSkeleton.skeleton.findBone("body").getWorldX();
        position.y = p.animation.spineSkeleton.skeleton.findBone("body").getWorldY();

        // Checking isEnabled first and then stopping the timer makes this expiry block run only
        // once.
        if(laserTimer.isEnabled() && laserTimer.update()){
            laserTimer.stop();
            ArrayList<Entity> children = ViewGameplay.playerManager.getPlayer().children;
            if(children != null) {
                Iterator<Entity> iterator = children.iterator();
                while (iterator.hasNext()) {
                    Entity entity = iterator.next();
                    if (entity != null) {
                        // type 353 entities are bullet spawners attached to the player
                        if (entity.typeId == 353) {
                            BulletSpawner bS = (BulletSpawner) entity;
                            // Only spawners that are stopped and still attached to a bone are
                            // restarted.
                            if (!(bS.spawnTimer.isEnabled()) && bS.parentBone != null)
                                bS.activateSpawning();
                        }
                    }
                }
            }
            setHidden(true);
            laserActive = false;
            ViewGameplay.getPlayer().removeActiveEffect();
        }
    }

    @Override
    public void updateBounds() {
        // The box is centered on position; for example, width 200 at x 500 gives left 400 and
        // right 600.
        left = position.x - (collision.getWidth() / 2f);
        right = position.x + (collision.getWidth() / 2f);
        top = position.y - (collision.getHeight() / 2f);
        bottom = position.y + (collision.getHeight() / 2f);
    }

    public void activateLaser(){
        ConfigrationAttributes configAttributes = BitmapCacher.laserBoosterConfig;
        animation = new SkeletonAnimation(this, BitmapCacher.laserBoosterSkeleton);
        animation.spineSkeleton.setAnimation("playerLaser", true);
        collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        collision.setLayer("playerLayer");
        // The duration comes from the map's "LaserTimer" property, falling back to the config's
        // value, and is parsed as a float.
        laserTimer = new Timer(Float.parseFloat((mapInfo.properties.get("LaserTimer", configAttributes.attributes.getValue("LaserTimer")))));
        laserTimer.start();

        Player p = ViewGameplay.playerQuery.getPlayer();
        // Starting spot is offset from the player by its collision width and height until the
        // first updateAnimation moves it to the body bone.
        position.x = p.position.x + p.collision.getWidth();
        position.y = p.position.y + p.collision.getHeight();

        ArrayList<Entity> children = p.children;
        if(children != null) {
            Iterator<Entity> iterator = children.iterator();
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                if (entity != null) {
                    if (entity.typeId == 353) {
                        BulletSpawner bS = (BulletSpawner) entity;
                        // Only spawners that are currently running are paused.
                        if (bS.spawnTimer.isEnabled())
                            bS.deactivateSpawning();
                    }
                }
            }
        }
        laserActive = true;
    }

    /**
     * Ends the laser early with the same steps as timer expiry; does nothing before any
     * LaserBooster has been constructed.
     */
    public void deactivateLaser(){
        if(instance != null) {
            laserTimer.stop();
            ArrayList<Entity> children = ViewGameplay.playerManager.getPlayer().children;
            if(children != null) {
                Iterator<Entity> iterator = children.iterator();
                while (iterator.hasNext()) {
                    Entity entity = iterator.next();
                    if (entity != null) {
                        if (entity.typeId == 353) {
                            BulletSpawner bS = (BulletSpawner) entity;
                            if (!(bS.spawnTimer.isEnabled()) && bS.parentBone != null)
                                bS.activateSpawning();
                        }
                    }
                }
            }
            setHidden(true);
            laserActive = false;
            ViewGameplay.getPlayer().removeActiveEffect();
        }
    }

    @Override
    public void updateBooster() {
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        // Any object whose type is not 100 returns true. Live type 432 objects take 100 damage as
        // EnemyCustomAnim, and live type 610 objects are deactivated as Bullet. Type 100 returns
        // false.
        int typeId = gameObject.typeId;
        if (typeId != 100) {
            if (typeId == 432 && gameObject.health > 0.0f) {
                EnemyCustomAnim apache = (EnemyCustomAnim) gameObject;
                apache.takeDamageFrom(this, 100.0f);
            }
            if (gameObject.typeId == 610 && gameObject.health > 0.0f) ((Bullet) gameObject).deactivate();
            return true;
        }
        return false;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point point) {
        // The root bone is set to -90 before each render, and the collision shape is drawn after
        // the skeleton.
        animation.spineSkeleton.skeleton.getRootBone().setRotation(-90);
        SpineSkeleton.render(batch,animation.spineSkeleton.skeleton,point);
        collision.draw(batch,point);
    }

    @Override
    public void onAnimationSpineEvent(int trackId, float time, String eventName) {
    }

    @Override
    public void onAnimationComplete(int eventId) {
    }
}
