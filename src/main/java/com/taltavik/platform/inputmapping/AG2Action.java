package com.taltavik.platform.inputmapping;

/**
 * The game actions that controllers map their input to.
 */
public enum AG2Action {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    JUMP,
    JUMP_RIGHT,
    JUMP_LEFT,
    DROP_DOWN,
    DROP_RIGHT,
    DROP_LEFT,
    LEFT_DASH,
    RIGHT_DASH,
    SHOOT,
    THROW,
    SELECT_GUN_1,
    SELECT_GUN_2,
    SELECT_GUN_3,
    CYCLE_GUNS,
    CHARGE_GUN,
    ATTACK,
    SPECIAL_HIT,
    PAUSE,
    STOP_PLAYER
}
