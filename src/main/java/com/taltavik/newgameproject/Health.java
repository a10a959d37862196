package com.taltavik.newgameproject;

/**
 * Has no members; HealthBar reads health, maxHealth and healthScale directly from Entity.
 */
public class Health {
}
