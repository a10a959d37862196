/*
 * Routes platform input to a static table of controllers keyed by player or controller id, and
 * holds the shared block flag and the ride-prompt flags. init frees any old table, puts a
 * KeyboardController under id 1, then rebuilds every entry as a VirtualJoystick that inherits the
 * old listener. After that, a touch drag swaps player 1 between keyboard and joystick to match
 * PlayerProfile.controllerPreference, and each swap carries the listener across. updateAll and
 * renderAll call every controller in turn, and both do nothing while input is blocked.
 */
package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.inputmapping.InputToGameMapper;

public class ControllerManager {

    /**
     * A single flag for all players. While it is true, updateAll and renderAll skip every
     * controller, and key, drag, pointer-move and releaseController dispatch stop. Touch press and
     * release still reach the controllers.
     */
    public static boolean inputBlocked = false;
    /**
     * Null before init and after deallocate, and methods that begin with a null check then do
     * nothing. Keys are player or controller ids, and init fills only id 1.
     */
    public static DictionaryKeyValue<Integer, Controller> controllers;

    public static void init(boolean pro) {
        // Frees any earlier table first, so reinitialising does not leave old controllers attached
        // to listeners.
        deallocate();
        controllers = new DictionaryKeyValue<>();
        controllers.put(1, new KeyboardController());
        // Replaces the new keyboard entry with a VirtualJoystick. After init, player 1 therefore
        // has a joystick with no listener until setListener is called.
        resetControllers(false);
        unblockInput();
    }

    public static void dispatchKeyReleased(int keyCode, int player) {
        if (controllers == null) return;
        Controller controller = controllers.get(player);
        if (controller != null && !inputBlocked)
            controller.keyReleased(keyCode);
    }

    public static void dispatchTouchReleased(int x, int y, int pointer) {
        if (controllers == null) return;
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            if (c != null)
                c.touchReleased(x, y, pointer);
        }
    }

    public static void deallocate() {
        if (controllers == null) return;
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer i = keys.next();
            Controller c = controllers.get(i);
            if (c != null) {
                c.deallocate();
                // Clearing the listener detaches the game object from the controller being
                // dropped, before the whole table is discarded.
                c.listener = null;
            }
        }
        controllers =null;
    }

    public static void updateAll() {
        if (controllers == null || inputBlocked)
            return;

        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            c.update();
        }
    }

    public static void dispatchTouchDragged(int x, int y, int pointer) {
        Controller c = controllers.get(1);
        // A touch drag is what switches controller kinds. If player 1's controller type differs
        // from the profile preference, the preferred kind is swapped in before the drag is
        // delivered.
        if (c != null && c.controllerType != PlayerProfile.controllerPreference && !inputBlocked) {
            boolean fromMenu;
            GameView gameView = GameManager.currentView;
            // fromMenu is true when there is no current view or when the view id is 500. It is
            // passed on as applyJoystickMode's fromMenu.
            fromMenu = (gameView == null || gameView.viewId == 500);
            applyJoystickMode(PlayerProfile.controllerPreference, fromMenu);
            // Read the entry again, because the swap replaced it and the old c has already been
            // released and deallocated.
            c = controllers.get(1);
        }

        if (c != null && !inputBlocked) {
            c.touchDragged(x, y, pointer);
        }
    }

    public static void renderAll(PolygonSpriteBatch spriteBatch) {
        if (controllers == null || inputBlocked) return;

        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            c.render(spriteBatch);
        }
    }


    public static void releaseAll() {
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            if (c != null) c.release();
        }
    }
    public static void resetControllers(boolean pro) {
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller controller = controllers.get(key);
            if (controller != null) {
                // The old controller is released before it is deallocated, so its listener gets
                // onRelease while the controller is still intact.
                controller.release();
                controller.deallocate();
            }
            // the new joystick keeps the old controller's listener
            ControllerListener listener = controller == null ? null : controller.listener;
            controller = new VirtualJoystick(false);
            controller.setListener(listener);
            keys.remove();
            controllers.put(key, controller);
        }
    }

    public static void dispatchKeyPressed(int keyCode, int controllerId) {
        if (controllers == null) return;
        Controller c = controllers.get(controllerId);
        // A key from a controller whose type is not 1 first fires the onNonKeyboardKeyPressed
        // hook, and the key is then delivered in both cases.
        if (c != null && c.controllerType != 1 && !inputBlocked)
            ControllerManager.onNonKeyboardKeyPressed();
        if (c != null && !inputBlocked)
            c.keyPressed(keyCode);
    }

    public static void dispatchPointerMove(int x, int y) {
        Controller c = controllers.get(1);
        if(c != null && !inputBlocked)
            c.onPointerMove(x, y);
    }

    public static void setAllPaused(boolean b) {
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            if(c != null) c.setPaused(b);
        }
    }

    /**
     * Keys play through a KeyboardController: while the player's controller is the touch joystick
     * that init sets up (it drops keys), a key swaps in a keyboard one that keeps its listener. A
     * drag swaps the joystick back when it is the preferred controller.
     */
    public static void useKeyboard(int player) {
        Controller c = controllers == null ? null : controllers.get(player);
        // Returns with nothing to do when there is no table, no controller for this player, or the
        // controller is already a keyboard (type 1).
        if (c == null || c.controllerType == 1) {
            return;
        }
        // Order matters: release first so held actions end, hand the listener to the new keyboard,
        // then deallocate the old controller and replace its table entry.
        c.release();
        KeyboardController keyboard = new KeyboardController();
        keyboard.setListener(c.listener);
        c.deallocate();
        controllers.put(player, keyboard);
    }

    /**
     * Mode 1 is the keyboard controller (its controllerType); any other mode is the touch joystick.
     */
    public static void applyJoystickMode(int mode, boolean fromMenu) {
        // Called from dispatchTouchDragged with the profile preference. Mode 1 affects only player
        // 1, while any other mode rebuilds every entry as a joystick.
        if (mode == 1) useKeyboard(1);
        else resetControllers(fromMenu);
    }

    public static void setListener(ControllerListener listener, int controller) {
        Controller c = controllers.get(controller);
        // An id with no controller gets a new KeyboardController, so this call also adds players
        // to the table.
        if (c == null) {
            c = new KeyboardController();
            c.setListener(listener);
            controllers.put(controller, c);
        } else c.setListener(listener);

    }

    public static void releaseController(int player) {
        Controller c = controllers.get(player);
        if (c != null && !inputBlocked)
            c.release();
    }

    public static void dispatchTouchPressed(int x, int y, int p) {
        if (controllers == null) return;
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Integer key = keys.next();
            Controller c = controllers.get(key);
            if (c != null)
                c.touchPressed(x, y, p);
        }
    }

    /**
     * Lets the game pads play: their buttons and sticks reach the views, and so the players'
     * controllers, as keys through InputToGameMapper.
     */
    public static void activate() {
        InputToGameMapper.setEnabled(true);
    }

    public static void unblockInput() {
        inputBlocked = false;
    }

    /**
     * Ride controls: whether the enter-vehicle and exit-vehicle buttons are on offer.
     */
    public static boolean enterPromptVisible;
    public static boolean exitPromptVisible;

    /**
     * Every controller lets go of what it holds, so no key stays pressed across a change of
     * player.
     */
    public static void resetInput() {
        if (controllers == null) return;
        // Unlike releaseController, this releases every controller even while input is blocked.
        Iterator<Integer> keys = controllers.keys();
        while (keys.hasNext()) {
            Controller c = controllers.get(keys.next());
            if (c != null)
                c.release();
        }
    }

    public static void switchToPlayer() {
        enterPromptVisible = false;
        exitPromptVisible = false;
    }

    public static void switchToVehicle() {
        // Turns on only the enter prompt and leaves the exit prompt as it was. switchToPlayer
        // clears both.
        enterPromptVisible = true;
    }

    public static void showExitPrompt() {
        exitPromptVisible = true;
    }

    public static void hideExitPrompt() {
        exitPromptVisible = false;
    }

    /**
     * The player's controller takes input again after a release or a block.
     */
    public static void enableController(int player) {
        // Clears the one global flag without looking at player, so every player is unblocked.
        inputBlocked = false;
    }

    public static void blockInput(int player) {
        Controller c = controllers.get(player);
        if (c != null) {
            // Only a block that starts from the unblocked state releases the controller, so
            // blocking again does not send a second release. The flag is set even when the player
            // has no controller.
            if (!inputBlocked)
                c.release();
        }

        inputBlocked = true;
    }

    public static void onStart() {
    }
    public static void onStop() {
    }
    public static void onPause() {
    }
    public static void onResume() {
    }
    public static void onFocusGained() {
    }
    public static void onFocusLost() {
    }
    public static void onControllerConnected() {
    }
    public static void onControllerDisconnected() {
    }
    public static void onBackKeyPressed() {
    }
    /**
     * dispatchKeyPressed calls this before it hands a key to a controller whose type is not 1.
     */
    public static void onNonKeyboardKeyPressed() {
    }
    public static void onMenuKeyPressed() {
    }
    public static void onViewChanged() {
    }
    public static void onGameLoaded() {
    }
    public static void onGameExit() {
    }
}
