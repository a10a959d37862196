/*
 * Keyboard implementation of Controller that maps fixed integer key codes to listener calls and
 * draws two help prompts. Most codes send onActionStart on press and the matching onActionEnd on
 * release. Code 150 goes through the inherited tap-to-hold converter instead, so repeated taps can
 * latch SHOOT. Touch input and updateState do nothing, and release only tells the listener
 * onRelease.
 */
package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.hud.HUDHelpPrompts;
import com.taltavik.platform.inputmapping.AG2Action;

public class KeyboardController extends Controller {
    /**
     * Both prompt positions are fixed once, at construction, from the screen size at that moment.
     */
    public final Point helpPromptLeft;
    public final Point helpPromptRight;

    public KeyboardController() {
        // ControllerManager reads type 1 as "already a keyboard" and skips swapping it out.
        this.controllerType = 1;
        // Example with a 1000 by 800 screen: the left x is 1000 × 15.9 / 50 = 318, the right x is
        // 718, and both y values are 800 × 1.1 = 880.
        helpPromptLeft = new Point(GameManager.screenWidth * (15.9f / 50), GameManager.screenHeight * 1.1f);
        helpPromptRight = new Point(GameManager.screenWidth * 0.718f, GameManager.screenHeight * 1.1f);
    }

    @Override
    public  void render(PolygonSpriteBatch spriteBatch) {
        // The left point gets the prompt itself and the right point gets the prompt overlay.
        HUDHelpPrompts.drawPrompt(spriteBatch, helpPromptLeft);
        HUDHelpPrompts.drawPromptOverlay(spriteBatch, helpPromptRight);
    }

    @Override
    public void keyPressed(int keycode) {
        // There is no default case, so unlisted codes do nothing. 125 has no press case, so
        // pressing it starts nothing.
        switch (keycode) {
            // Every case checks for a listener, because it is null until setListener and
            // ControllerManager.deallocate clears it.
            case 155:
                if (listener != null) listener.onActionStart(AG2Action.THROW);
                break;
            case 116:
                if (listener != null)
                    listener.onActionStart(AG2Action.LEFT);
                break;
            case 117:
                if (listener != null)
                    listener.onActionStart(AG2Action.RIGHT);
                break;
            case 115:
                if (listener != null)
                    listener.onActionStart(AG2Action.DOWN);
                break;
            case 114:
                if (listener != null)
                    listener.onActionStart(AG2Action.UP);
                break;
            case 104:
                if (listener != null) listener.onActionStart(AG2Action.SELECT_GUN_1);
                break;
            case 105:
                if (listener != null) listener.onActionStart(AG2Action.SELECT_GUN_2);
                break;
            case 106:
                if (listener != null) listener.onActionStart(AG2Action.SELECT_GUN_3);
                break;
            case 150:
                // This case has no listener check because registerTap does its own check. The help
                // prompts are told about the press even when no listener is attached.
                HUDHelpPrompts.onShootPressed();
                tapToHold.registerTap();
                break;
            case 176: /*JUMP*/
                // The help prompts hear about the jump before, and regardless of, the listener
                // check.
                HUDHelpPrompts.onJumpPressed();
                if (listener != null)
                    listener.onActionStart(AG2Action.JUMP);
                break;
            case 131:
                if (listener != null) listener.onActionStart(AG2Action.PAUSE);
                break;
            case 175: /*SWAP_GUN*/

                if (listener != null) listener.onActionStart(AG2Action.CYCLE_GUNS);

                break;
            case 179:
                if (listener != null) listener.onActionStart(AG2Action.STOP_PLAYER);
                break;
        }
    }

    /**
     * Releases mirror the press cases, so each started action ends on the same code. The
     * exceptions are 150, 125 and 131, which are handled differently.
     */
    public void keyReleased(int keycode) {
        switch (keycode) {
            case 155:
                if (listener != null) listener.onActionEnd(AG2Action.THROW);
                break;

            case 125:
                // This ends CHARGE_GUN even though no key press in this class ever starts it.
                if (listener != null) listener.onActionEnd(AG2Action.CHARGE_GUN);
                break;
            case 116:
                if (listener != null)
                    listener.onActionEnd(AG2Action.LEFT);
                break;
            case 117:
                if (listener != null)
                    listener.onActionEnd(AG2Action.RIGHT);
                break;
            case 115:
                if (listener != null)
                    listener.onActionEnd(AG2Action.DOWN);
                break;
            case 114:
                if (listener != null)
                    listener.onActionEnd(AG2Action.UP);
                break;

            // Releasing 104, 105 or 106 ends only the matching gun selection.
            case 104:
                if (listener != null) listener.onActionEnd(AG2Action.SELECT_GUN_1);
                break;
            case 105:
                if (listener != null) listener.onActionEnd(AG2Action.SELECT_GUN_2);
                break;
            case 106:
                if (listener != null) listener.onActionEnd(AG2Action.SELECT_GUN_3);
                break;
            case 150:
                // The converter sends onActionEnd for SHOOT only when it has not latched. A
                // latched shot ends later, when its timer fires.
                tapToHold.sendRelease();
                break;
            case 176:
                if (listener != null) listener.onActionEnd(AG2Action.JUMP);
                break;

            case 175: /*SWAP_GUN*/
                if (listener != null) listener.onActionEnd(AG2Action.CYCLE_GUNS);
                break;
            case 179:
                if (listener != null) listener.onActionEnd(AG2Action.STOP_PLAYER);
                break;
        }

        // 131 is handled after the switch; this gives the same result as a case, ending PAUSE.
        if (keycode == 131) {
            if (listener != null) listener.onActionEnd(AG2Action.PAUSE);
        }
    }


    @Override
    public void touchReleased(int x, int y, int pointer) {

    }

    @Override
    public void touchDragged(int x, int y, int pointer) {

    }

    @Override
    public void touchPressed(int x, int y, int pointer) {

    }

    @Override
    public void release() {
        // The class keeps no per-key state, so no individual onActionEnd is sent here. The
        // listener decides what onRelease lets go.
        if (listener != null)
            listener.onRelease();
    }

    public void deallocate() {

    }

    public void updateState() {

    }


}
