package com.taltavik.newgameproject.player.drone;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.DieExplosions;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.PlatformService;
import com.taltavik.gamemanager.GameObject;

/**
 * A drone that flies beside its player and attacks the enemies near it until its ammunition is
 * spent. Subclasses choose the skeleton, the animations and the shot.
 */
public abstract class Drone extends GameObject {
    /** Spent drones and the drones' guns are kept here for reuse. */
    public static ObjectPool dronePool = new ObjectPool();

    public Player player;
    public int ammo;
    public int maxAmmo;
    /** Loops of the fly and attack animations, from the drone's config. */
    public int standLoopAnim = -1;
    public int attackLoopAnim = -1;
    public BulletData homingBulletData = new BulletData();
    public DieExplosions dieExplosions;
    /** Where the drone hovers beside its player, and how fast it gets there. */
    public float hoverOffsetX = 120;
    public float hoverOffsetY = -180;
    public float followSpeed = 0.08f;
    /** Distance from the target at which the drone stops and shoots. */
    public float attackDistance = 350;
    public Point destination = new Point();

    public Drone(Player player, int typeId, float x, float y) {
        super(typeId, null);
        this.player = player;
        position = new Point(x, y);
        previousPosition = new Point(x, y);
        velocity = new Point();
        z = player.z + 1;
        facing = player.facingDirection;
        createAnimation();
        dieExplosions = new DieExplosions(this, new int[]{VFX.SMALL_BLAST}, 0, 0.5f, animation.spineSkeleton.skeleton.getBones());
    }

    public abstract void createAnimation();

    /**
     * Joins player's drones and the map under name.
     */
    public static void addDrone(Player player, Drone drone, String name) {
        drone.name = name;
        player.addDrone(drone);
        PolygonMap.entitiesByName.put(name, drone);
        PolygonMap.getInstance().addEntity(drone);
        drone.onActivate();
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    /**
     * Hover place and speeds of the config; a missing key keeps the default.
     */
    public void applyConfig(ConfigrationAttributes cfg) {
        if (cfg == null) {
            return;
        }
        hoverOffsetX = Player.value(cfg, "hoverOffsetX", hoverOffsetX);
        hoverOffsetY = Player.value(cfg, "hoverOffsetY", hoverOffsetY);
        followSpeed = Player.value(cfg, "followSpeed", followSpeed);
        attackDistance = Player.value(cfg, "attackDistance", attackDistance);
    }

    /**
     * The animation named by key in cfg.
     */
    public int getAnimationId(ConfigrationAttributes cfg, String key) {
        return PlatformService.stringToId(cfg.attributes.get(key));
    }

    /**
     * Flies to attack distance on the near side of target, facing it.
     */
    public void followTarget(Entity target) {
        facing = target.position.x > position.x ? 1 : -1;
        destination.x = target.position.x - facing * attackDistance;
        destination.y = target.position.y + hoverOffsetY;
        moveToDestination();
    }

    /**
     * Back beside the player, behind it.
     */
    public void onTargetLost() {
        facing = player.facingDirection;
        destination.x = player.position.x - player.facingDirection * hoverOffsetX;
        destination.y = player.position.y + hoverOffsetY;
        moveToDestination();
    }

    public final void moveToDestination() {
        position.x = Utility.lerp(position.x, destination.x, followSpeed);
        position.y = Utility.lerp(position.y, destination.y, followSpeed);
    }

    /**
     * True while the drone is still on its way to its attack place.
     */
    public boolean isTargetReachable() {
        return Utility.distance(position.x, position.y, destination.x, destination.y) > 50;
    }

    /**
     * The ammunition left, above the drone.
     */
    public void drawInfo(PolygonSpriteBatch spriteBatch, Point point) {
        drawLabel(spriteBatch, point, top, position.x);
    }

    public void drawLabel(PolygonSpriteBatch spriteBatch, Point point, float y, float x) {
        if (HUDManager.hudFont == null) {
            return;
        }
        HUDManager.hudFont.drawString("" + ammo, spriteBatch, x - point.x, y - point.y - HUDManager.hudFont.getLineHeight(), 255, 255, 255, 255, 1);
    }

    @Override
    public void releaseResources() {
        if (player != null) {
            player.drones.remove(this);
        }
        player = null;
        if (dieExplosions != null) {
            dieExplosions.stop();
        }
        dieExplosions = null;
        homingBulletData = null;
        super.releaseResources();
    }
}
