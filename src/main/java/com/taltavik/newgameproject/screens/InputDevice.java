package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.controllers.Controller;

/**
 * One input device a player can be given: the keyboard, or a game pad (controller).
 */
public class InputDevice {
    public boolean isKeyboard;
    /** The pad, null for the keyboard. */
    public Controller controller;

    public InputDevice(boolean isKeyboard) {
        this.isKeyboard = isKeyboard;
    }

    public InputDevice(Controller controller) {
        this.controller = controller;
    }

    /**
     * "Keyboard", or the pad's name.
     */
    @Override
    public String toString() {
        if (isKeyboard) {
            return "Keyboard";
        }
        return controller.getName();
    }
}
