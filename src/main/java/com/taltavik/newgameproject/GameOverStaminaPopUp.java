package com.taltavik.newgameproject;

/**
 * The stamina offer of the game-over screen. The screen creates it on construction and lets it go
 * with the screen; it holds no resources of its own.
 */
public class GameOverStaminaPopUp {

    public GameOverStaminaPopUp() {
    }

    /**
     * Called when the game-over screen releases its resources.
     */
    public void release() {
    }

    /**
     * Called when the game-over screen is deallocated.
     */
    public void deallocate() {
    }
}
