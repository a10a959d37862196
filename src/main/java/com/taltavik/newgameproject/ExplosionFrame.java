package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.platform.ArrayList;

/**
 * The damaging area of an explosion: a width x height box on the given place that stays in the
 * map for a number of frames and damages, once each, the players and enemies it touches (layer
 * environmentalDamage). Its type (123) marks it as an explosion to what it hits: humans are
 * blown away, vehicles catch fire. Its effect is shown where it goes off.
 */
public class ExplosionFrame extends GameObject {
    public CollisionAABB box;
    public float width;
    public float height;
    public int framesLeft;
    public ArrayList<Integer> hitIds = new ArrayList<Integer>();

    public ExplosionFrame() {
        super(123);
        box = new CollisionAABB(this);
        collision = box;
        collision.setLayer("environmentalDamage");
    }

    public void spawn(Point place, float width, float height, String name, float damage, VFXData vfxData, int frames) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.damage = damage;
        this.framesLeft = frames;
        hitIds.clear();
        position.set(place.x, place.y);
        box.updateBounds(width, height);
        updateBounds();
        if (vfxData != null) {
            VFXData.spawnAtPositionDefault(vfxData, place.x, place.y, false, 1, 0, 1, false, this, false, null);
        }
        PolygonMap.getInstance().addEntity(this);
    }

    @Override
    public void updateAnimation() {
        box.updateBounds(width, height);
        if (framesLeft <= 0) {
            setRemove(true);
        } else {
            framesLeft--;
        }
    }

    @Override
    public void updateBounds() {
        left = position.x - width / 2;
        right = position.x + width / 2;
        top = position.y - height / 2;
        bottom = position.y + height / 2;
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (other.health > 0 && !hitIds.contains(other.uniqueId)) {
            hitIds.add(other.uniqueId);
            other.takeDamageFrom(this, damage);
        }
        return true;
    }
}
