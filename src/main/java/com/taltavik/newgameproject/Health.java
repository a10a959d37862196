package com.taltavik.newgameproject;

/**
 * Has no members; HealthBar reads health, maxHealth and entityTimeScale directly from Entity.
 */
public class Health {
}
