/*
 * Starts the game once for each value of the platform launch setting. It restarts the game with
 * the setting in place and runs LeadsOn in the new start, which checks the first view for that
 * value and follows where it goes. The setting is cleared in finally, so later starts in this
 * process do not begin on the last value tried.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.ViewMenu;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.views.ViewThankYou;
import com.taltavik.newgameproject.views.ViewTitle;
import com.taltavik.platform.FireTV_HelpView;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.inputmapping.XboxConstants;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The launch option game.platform starts the program on the title, the thank-you view, the TV help
 * view or the controller test, and each leads on as its code says.
 */
@RunWith(GameHarness.NewProcess.class)
public class StartViewsTest {

    @Test
    public void eachPlatformStartsItsViewWhichLeadsOn() throws Exception {
        GameHarness.start();
        try {
            for (String platform : new String[]{"phone", "thanks", "tv", "pads"}) {
                System.setProperty(GameStart.PLATFORM_SETTING, platform);
                GameHarness.restart(LeadsOn.class);
            }
        } finally {
            System.clearProperty(GameStart.PLATFORM_SETTING);
        }
    }

    /**
     * Run in each new start: the view it starts on, then where that view leads.
     */
    public static class LeadsOn implements Callable<Void> {

        @Override
        public Void call() {
            GameView start = GameHarness.call(() -> GameManager.currentView);
            switch (System.getProperty(GameStart.PLATFORM_SETTING)) {
                case "phone":
                    assertTrue(start instanceof ViewTitle);
                    // 505 is the level select view.
                    ViewsTest.reach(505);
                    break;
                case "thanks":
                    assertTrue(start instanceof ViewThankYou);
                    GameHarness.until("play", 15, () -> GameManager.currentView instanceof ViewGameplay);
                    break;
                case "tv":
                    assertTrue(start instanceof FireTV_HelpView);
                    // Either view is accepted because the TV help view leads into the menu only
                    // once the prologue has been played, and into play before that.
                    GameHarness.until("menu or prologue", 15, () -> GameManager.currentView instanceof ViewMenu
                            || GameManager.currentView instanceof ViewGameplay);
                    break;
                // Reached for pads and for any other value of the setting.
                default:
                    assertTrue(start instanceof ViewControllerTest);
                    ViewsTest.key(Input.Keys.ENTER);
                    GameHarness.run(() -> {
                        // Every registered listener gets the buttons, since the controller test's
                        // own listener is not picked out; no controller object is passed.
                        for (ControllerListener listener : Controllers.getListeners()) {
                            listener.buttonUp(null, XboxConstants.BUTTON_Y);
                            listener.buttonUp(null, XboxConstants.BUTTON_X);
                        }
                        // The keyboard, joined with Enter above, is now the first player's device.
                        assertTrue(GameGDX.playerInputManager.devices[0].isKeyboard);
                    });
                    ViewsTest.reach(505);
            }
            return null;
        }
    }
}
