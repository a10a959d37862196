package com.taltavik.gamemanager;

/**
 * The camera shake that Spine animations drive; active while one plays.
 */
public class CamShakeSpine {
    public static boolean active;
}
