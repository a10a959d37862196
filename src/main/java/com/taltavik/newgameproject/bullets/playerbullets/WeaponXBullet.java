package com.taltavik.newgameproject.bullets.playerbullets;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletUtils;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.SpineSkeleton;

/**
 * Player bullet whose config and pool are static and shared by every instance; releaseStatics
 * frees both for all instances at once.
 */
public class WeaponXBullet extends Bullet {

    public static ConfigrationAttributes config;
    public static ObjectPool pool;
    public boolean releasing = false;

    public WeaponXBullet() {
        super(103, 1);
        // The shared config has to exist before loadAttributes reads it; only the first instance
        // parses the CSV, later ones reuse it.
        loadConfig();
        loadAttributes(config);
        animation = new SkeletonAnimation(this, BitmapCacher.playerBulletResources);
        // bloodBone is looked up only when the animation has a spine skeleton and stays unset
        // otherwise.
        if (animation.spineSkeleton != null) bloodBone = animation.spineSkeleton.skeleton.a("bloodBone");
        collisionObject = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
        damageValue = 7;
    }

    public final void loadConfig() {
        if (config == null)
            config = new ConfigrationAttributes("Configs/GameObjects/Bullets/PlayerBullets/WeaponX.csv");

    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public void onCollideWith(GameObject gameObject) {

    }

    @Override
    public void onHitObject(GameObject gameObject) {

    }


    @Override
    public void onEvent(int i) {

    }

    @Override
    public void onSpineEventFull(int i, float v, String s) {

    }

    @Override
    public void drawBody(e_2 spriteBatch, Point point) {
        SpineSkeleton.render(spriteBatch, animation.spineSkeleton.skeleton, point);
    }


    public static void releaseStatics() {
        if (config != null) config.deallocate();
        config = null;
        if (pool != null) {
            Object[] objects = pool.pools.getAllValues();
            // Each pool value is a list of bullets; every bullet is released before its list is
            // cleared and the pool itself deallocated.
            for (int i = 0; i < pool.pools.size(); i++) {
                ArrayList<WeaponXBullet> bullets = (ArrayList<WeaponXBullet>) objects[i];
                for (int j = 0; j < bullets.size(); j++) {
                    if (bullets.get(j) != null) bullets.get(j).releaseResources();
                }
                bullets.clear();
            }
            pool.deallocate();
        }
        pool = null;
    }

    /**
     * Unlike releaseStatics, this only drops the references and frees nothing.
     */
    public static void clearStatics() {
        config = null;
        pool = null;
    }

    @Override
    public void returnToPool() {
        // Needs pool to be set; releaseStatics and clearStatics both leave it null.
        pool.returnObject(this);
    }


    @Override
    public void releaseResources() {
        // Guards re-entry: a nested releaseResources during super.releaseResources returns at once
        // instead of running the release twice.
        if (releasing) return;
        releasing = true;
        super.releaseResources();
        releasing = false;
    }


    @Override
    public void recycle() {
        BulletUtils.prepare(this);
    }

}
