package com.taltavik.platform.inputmapping;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.taltavik.platform.GameGDX;

/**
 * Turns game pad input into the game's key codes and hands them to the current view like keys:
 * the d-pad and the left stick give 114 up, 115 down, 116 left, 117 right; A gives 118 (select),
 * B the back key, X 150, Y 175 and Start 131. Nothing is handed on while disabled or paused.
 */
public class InputToGameMapper {

    public static final int BUTTON_B = 1;
    public static final int BUTTON_BACK = 6;
    public static final int BUTTON_START = 7;
    /**
     * How far a stick must be pushed to count as a direction.
     */
    public static final float STICK_THRESHOLD = 0.5f;

    static boolean enabled;
    static boolean paused;
    static boolean registered;

    /**
     * Per controller, the direction key held by the stick (0 for none), for the x and y axis.
     */
    static final java.util.HashMap<Controller, int[]> stickKeys = new java.util.HashMap<>();

    /**
     * The listener GameGDX hands to gdx-controllers.
     */
    public static final ControllerAdapter listener = new ControllerAdapter() {
        @Override
        public boolean buttonDown(Controller controller, int buttonCode) {
            if (buttonCode == BUTTON_B || buttonCode == BUTTON_BACK) {
                if (isActive()) {
                    GameGDX.instance.backKeyPressed();
                }
                return true;
            }
            int key = keyForButton(buttonCode);
            if (key != 0) {
                press(controller, key);
            }
            return key != 0;
        }

        @Override
        public boolean buttonUp(Controller controller, int buttonCode) {
            int key = keyForButton(buttonCode);
            if (key != 0) {
                release(controller, key);
            }
            return key != 0;
        }

        @Override
        public boolean povMoved(Controller controller, int povCode, PovDirection value) {
            int[] keys = stickKeys(controller);
            int x = value == PovDirection.west || value == PovDirection.northWest || value == PovDirection.southWest ? 116
                    : value == PovDirection.east || value == PovDirection.northEast || value == PovDirection.southEast ? 117 : 0;
            int y = value == PovDirection.north || value == PovDirection.northEast || value == PovDirection.northWest ? 114
                    : value == PovDirection.south || value == PovDirection.southEast || value == PovDirection.southWest ? 115 : 0;
            move(controller, keys, 0, x);
            move(controller, keys, 1, y);
            return true;
        }

        @Override
        public boolean axisMoved(Controller controller, int axisCode, float value) {
            if (axisCode > 1) {
                return false;
            }
            int key = 0;
            if (value <= -STICK_THRESHOLD) {
                key = axisCode == 0 ? 116 : 114;
            } else if (value >= STICK_THRESHOLD) {
                key = axisCode == 0 ? 117 : 115;
            }
            move(controller, stickKeys(controller), axisCode, key);
            return true;
        }
    };

    static int keyForButton(int buttonCode) {
        switch (buttonCode) {
            case XboxConstants.BUTTON_A:
                return 118;
            case XboxConstants.BUTTON_X:
                return 150;
            case XboxConstants.BUTTON_Y:
                return 175;
            case BUTTON_START:
                return 131;
            default:
                return 0;
        }
    }

    private static int[] stickKeys(Controller controller) {
        int[] keys = stickKeys.get(controller);
        if (keys == null) {
            keys = new int[2];
            stickKeys.put(controller, keys);
        }
        return keys;
    }

    private static void move(Controller controller, int[] keys, int axis, int key) {
        if (keys[axis] == key) {
            return;
        }
        if (keys[axis] != 0) {
            release(controller, keys[axis]);
        }
        keys[axis] = key;
        if (key != 0) {
            press(controller, key);
        }
    }

    private static boolean isActive() {
        return enabled && !paused && GameGDX.instance != null;
    }

    private static void press(Controller controller, int key) {
        if (isActive()) {
            GameGDX.instance.keyPressed(key, GameGDX.playerInputManager.playerOf(controller));
        }
    }

    private static void release(Controller controller, int key) {
        if (isActive()) {
            GameGDX.instance.keyReleased(key, GameGDX.playerInputManager.playerOf(controller));
        }
    }

    /**
     * Starts listening to the game pads (when the machine has gdx-controllers support) with the
     * given enabled state.
     */
    public static void init(boolean enable) {
        enabled = enable;
        paused = false;
        stickKeys.clear();
        if (!registered && GameGDX.controllerSupported) {
            Controllers.addListener(GameGDX.controllerListener);
            registered = true;
        }
    }

    /**
     * Enabling also lifts a pause left by a screen that did not resume play (save-me running out).
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
        if (enable) {
            paused = false;
        }
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }
}
