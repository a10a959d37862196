/*
 * Turns repeated taps of one action into a latched hold. Each tap starts the action on the owning
 * controller's listener and restarts holdTimer, and the fourth tap sets held, which makes
 * sendRelease stay silent. Controller.update calls onTimerFired, and once holdTimer.update()
 * returns true a latched action is ended and the count cleared.
 */
package com.taltavik.gamemanager.controller;

import com.taltavik.gamemanager.Timer;
import com.taltavik.platform.inputmapping.AG2Action;

public class TapToHoldConverter {

    public Controller controller;
    public AG2Action action;
    public boolean held;
    public Timer holdTimer;
    public int tapCount;


    public TapToHoldConverter(Controller controller, AG2Action action) {
        this.controller = controller;
        this.action = action;
        holdTimer = new Timer(.5f);
    }

    public void registerTap() {
        if (controller == null || controller.listener == null) return;
        controller.listener.onActionStart(action);

        // With taps one to three held stays false, so each key release still ends the action. The
        // fourth tap makes tapCount 4.
        tapCount++;
        if (holdTimer != null)
            holdTimer.start();
        // after enough taps the action is held until the timer runs out
        if (tapCount > 3)
            held = true;
    }

    public void sendRelease() {

        if (controller == null || controller.listener == null || held) return;

        controller.listener.onActionEnd(action);
    }

    public final void reset() {
        holdTimer.stop();
        tapCount = 0;
        held = false;
    }

    public void onTimerFired() {

        if (holdTimer.update()) {
            if (held) {
                controller.listener.onActionEnd(action);
            }
            // tapCount returns to 0 only here, when the timer fires, so taps spread over several
            // timer periods never add up to a latch.
            reset();
        }
    }


}
