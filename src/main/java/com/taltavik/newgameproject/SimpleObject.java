package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Point;

/**
 * The carrier the scene scrolls with. While one is set as the instance, effects, pick-ups and
 * enemies move against its scroll velocity every frame. No level sets one, so getInstance gives
 * null and nothing moves.
 */
public class SimpleObject {
    public static SimpleObject instance;

    public Point scrollVelocity = new Point();

    public static SimpleObject getInstance() {
        return instance;
    }
}
