/*
 * Plays through the menus and views by sending key presses and taps to the game's input listener.
 * Shared helpers, which the other view tests also call, wait for a view id, swap views and read
 * the shown dialog's title by reflection. The tests run in name order in one game process, and
 * each starts where the previous one ended. 505 is level select and 508 the menu, as the casts and
 * routes below bear out.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.taltavik.GameHarness;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.decorations.DecorationAnimation;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewCrateSelect;
import com.taltavik.newgameproject.views.ViewGunTry;
import com.taltavik.newgameproject.views.ViewHelp;
import com.taltavik.newgameproject.views.ViewLevelSelect;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.ViewMenu;
import com.taltavik.newgameproject.screens.InputDevice;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.shop.ViewShop;
import com.taltavik.platform.FireTV_HelpView;
import com.taltavik.platform.inputmapping.XboxConstants;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.Supplier;
import java.util.ArrayDeque;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The menus and views reached from play the way a player goes through them: taps on buttons, keys,
 * back.
 */
@RunWith(GameHarness.NewProcess.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewsTest {

    @BeforeClass
    public static void start() {
        GameHarness.start();
        PersistenceTest.untilPlay();
    }

    @AfterClass
    public static void stop() {
        GameHarness.stop();
    }

    /**
     * Waits up to 20 for the current view to exist and carry viewId, then lets two more frames
     * pass before the caller goes on.
     */
    static void reach(int viewId) {
        GameHarness.until("view " + viewId, 20, () -> GameManager.currentView != null && GameManager.currentViewId == viewId);
        GameHarness.frames(2);
    }

    static void open(int viewId) {
        GameHarness.switchView(() -> Game.switchView(viewId));
        reach(viewId);
    }

    /**
     * Down and up are sent together in one run, then two frames pass before the caller checks the
     * result.
     */
    static void key(int key) {
        GameHarness.run(() -> {
            GameGDX.instance.inputListener.keyDown(key);
            GameGDX.instance.inputListener.keyUp(key);
        });
        GameHarness.frames(2);
    }

    /**
     * Coordinates are truncated to ints, and down and up go in two separate runs with pointer and
     * button 0.
     */
    static void tap(float x, float y) {
        GameHarness.run(() -> GameGDX.instance.inputListener.touchDown((int) x, (int) y, 0, 0));
        GameHarness.run(() -> GameGDX.instance.inputListener.touchUp((int) x, (int) y, 0, 0));
        GameHarness.frames(2);
    }

    /**
     * Taps at the object's own x and y, not at its middle.
     */
    static void tap(GUIObject object) {
        tap(object.getX(), object.getY());
    }

    /**
     * A tap on the middle of the shown GUI map button name.
     */
    static void tap(String name) {
        GUIButtonAbstract b = GameHarness.call(() -> GUIGameView.currentView.screens.getButton(name));
        // Waits up to 5 for the button to be shown before tapping it.
        GameHarness.until(name + " shown", 5, () -> !b.hidden);
        // The middle of the button's bounds, less the GUI origin, gives the point the listener
        // takes: with left 100, right 200 and an origin x of 50, the tap lands at x 100.
        tap((b.left + b.right) / 2 - PolygonMap.guiOrigin.x, (b.top + b.bottom) / 2 - PolygonMap.guiOrigin.y);
    }

    /**
     * The title of the dialog shown, null for none.
     */
    static String dialog() {
        // Reads PlatformService's private static dialogs deque, then the head's private title
        // field. peek leaves the head in place and gives null on an empty deque, which is where
        // the null result comes from.
        return GameHarness.call(() -> {
            Field dialogs = PlatformService.class.getDeclaredField("dialogs");
            dialogs.setAccessible(true);
            Object shown = ((ArrayDeque<?>) dialogs.get(null)).peek();
            if (shown == null) {
                return null;
            }
            Field title = shown.getClass().getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(shown);
        });
    }

    /**
     * Escape must close the dialog with this title and leave no other dialog shown; the tests use
     * it to turn down each question or notice.
     */
    static void answersNo(String title) {
        assertEquals(title, dialog());
        key(Input.Keys.ESCAPE);
        assertNull(dialog());
    }

    @Test
    public void views1TitleLeadsOnToLevelSelect() {
        open(540);
        reach(505);
    }

    @Test
    public void views2LevelSelectStartsUnlockedLevelsOnlyAndBackAsksToQuit() {
        open(505);
        key(Input.Keys.ESCAPE);
        answersNo("Exit");
        ViewLevelSelect view = (ViewLevelSelect) GameHarness.call(() -> GameManager.currentView);
        // last + 1 is the first locked level, so its button must bring the locked notice; this
        // needs a button past the last unlocked one.
        int last = GameHarness.call(LevelInfo::getLastUnlockedLevel);
        tap(view.levelButtons[last + 1]);
        answersNo("Level Locked");
        // A GUI object with id 31 is handed straight to the release handler, which answers with
        // the coming soon notice.
        GameHarness.run(() -> view.onGUIObjectReleased(GUIObject.create(31, 0, 0, new Bitmap[]{new Bitmap("Images/GUI/Help/back")})));
        answersNo("Coming Soon");
        // A quick fling down the list that lets go over a button scrolls; it starts no level.
        GameHarness.run(() -> {
            int x = (int) view.levelButtons[0].getX(), y = (int) view.levelButtons[0].getY();
            // The touch starts 300 above the first button and is dragged onto it before it is
            // released.
            GameGDX.instance.inputListener.touchDown(x, y - 300, 0, 0);
            GameGDX.instance.inputListener.touchDragged(x, y, 0);
            GameGDX.instance.inputListener.touchUp(x, y, 0, 0);
        });
        GameHarness.frames(2);
        GameHarness.run(() -> assertEquals(505, GameManager.currentViewId));
        // A tap off the buttons stops the list's drift.
        tap(1, 1);
        tap(view.levelButtons[0]);
        reach(500);
        GameHarness.run(() -> assertEquals(0, LevelInfo.getCurrentLevel().getId()));
    }

    @Test
    public void views3MenuButtonsLeadToTheirViewsAndBackAsksToQuit() {
        open(508);
        // Button .001 leads from the menu to level select, so the menu is opened again before the
        // Escape check.
        tap("menu_GUI_Button.001");
        reach(505);
        open(508);
        key(Input.Keys.ESCAPE);
        answersNo("Quit?");
    }

    @Test
    public void views4HelpPagesThroughWithArrowsAndKeysAndBackGoesToTheMenu() {
        // There is no open here: the test relies on views3 having left the menu shown after its
        // quit question was turned down.
        tap("menu_GUI_Button.008");
        reach(504);
        ViewHelp help = (ViewHelp) GameHarness.call(() -> GameManager.currentView);
        // Right and Enter each turn a page forward, 0 to 1 to 2; the left button turns back to 1,
        // and two Left presses end at 0, so the first page is the floor.
        key(Input.Keys.RIGHT);
        key(Input.Keys.ENTER);
        assertEquals(2, help.currentPage);
        tap(help.leftButton);
        assertEquals(1, help.currentPage);
        key(Input.Keys.LEFT);
        key(Input.Keys.LEFT);
        assertEquals(0, help.currentPage);
        key(Input.Keys.ESCAPE);
        reach(508);
    }

    /**
     * The thank-you view starts the game over from the first level; the TV help view leads into
     * play, or into the menu once the prologue has been played.
     */
    @Test
    public void views5ThankYouAndTvHelpLeadOnAfterTheirTime() {
        open(531);
        GameHarness.until("play", 10, () -> GameManager.currentView instanceof ViewGameplay);
        // Play begun from the thank-you view leaves 0 as the last unlocked level.
        GameHarness.run(() -> assertEquals(0, LevelInfo.getLastUnlockedLevel()));
        PersistenceTest.untilPlay();
        // The TV help view is put in place directly; the prologue flag is read first because it
        // decides where that view leads.
        show(FireTV_HelpView::new);
        boolean menu = GameHarness.call(() -> PlayerProfile.prologuePlayed);
        GameHarness.until("play or menu", 15, () -> menu ? GameManager.currentView instanceof ViewMenu : GameManager.currentView instanceof ViewGameplay);
    }

    /**
     * A pad joins with A; Enter joins the keyboard; Y hands the players over and X goes on.
     */
    @Test
    public void views6ControllerTestJoinsPadsAndKeyboardThenGoesToLevelSelect() {
        show(ViewControllerTest::new);
        // A Controller proxy: hashCode gives 7 and equals compares identity, so the pad matches
        // only itself, and every other call returns the string pad.
        Controller pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class}, 
                (p, m, a) -> m.getName().equals("hashCode") ? 7 : m.getName().equals("equals") ? p == a[0] : "pad");
        GameHarness.run(() -> {
            for (ControllerListener listener : Controllers.getListeners()) {
                // Each listener hears the pad connect and then its A press, which joins the pad
                // first; Enter then joins the keyboard second.
                listener.connected(pad);
                listener.buttonUp(pad, XboxConstants.BUTTON_A);
            }
        });
        key(Input.Keys.ENTER);
        GameHarness.run(() -> {
            for (ControllerListener listener : Controllers.getListeners()) {
                listener.buttonUp(pad, XboxConstants.BUTTON_Y);
                listener.buttonUp(pad, XboxConstants.BUTTON_X);
            }
            InputDevice[] players = GameGDX.playerInputManager.devices;
            assertEquals(pad, players[0].controller);
            assertTrue(players[1].isKeyboard);
            // Players are ordered as they joined, and the third slot stays empty.
            assertNull(players[2]);
        });
        reach(505);
    }

    /**
     * Replaces the current view by hand instead of through Game.switchView: it waits up to 10 for
     * a view, deallocates that view and puts the supplied one in its place.
     */
    static void show(Supplier<GameView> view) {
        GameHarness.until("a view", 10, () -> GameManager.currentView != null);
        GameHarness.run(() -> {
            GameManager.currentView.deallocate();
            GameManager.currentView = view.get();
        });
    }

    /**
     * From the menu through its buttons, settings and top panel to each added view, and back.
     */
    @Test
    public void views7AddedViewsOpenAndReturnToTheViewTheyCameFrom() {
        open(508);
        // Each pair is a button name and the view id it must reach; after each, Escape must return
        // to the menu, 508.
        Object[][] routes = {
            {"menu_GUI_Button.002", 514}, {"menu_GUI_Button.006", 515}, {"menu_lootCrate", 529},
            {"menu_GUI_Button.007", 506}, {"upperPanel_GUI_Button.001", 519}, {"upperPanel_GUI_Button.002", 517},
        };
        for (Object[] route : routes) {
            tap((String) route[0]);
            reach((Integer) route[1]);
            // the in-level gadgets, emptied at every level start, are not on the menu's shelves
            GameHarness.run(() -> assertTrue(!(GameManager.currentView instanceof ViewShop) || !((ViewShop) GameManager.currentView).shownItems.contains("ammoRefill")));
            key(Input.Keys.ESCAPE);
            reach(508);
        }
        // Button .003 opens view 509, where the character is picked.
        tap("menu_GUI_Button.003");
        reach(509);
        GameHarness.run(() -> PlayerProfile.unlockCharacter("ninja"));
        // The ninja picked, the locked spy not: the view shows the ninja's picture alone, also
        // when it is entered again.
        Runnable ninjaShown = () -> {
            assertEquals("ninja", PlayerProfile.getPlayerId());
            assertTrue(((DecorationAnimation) PolygonMap.entitiesByName.get("cs_player_ninja")).activated);
            assertTrue(!((DecorationAnimation) PolygonMap.entitiesByName.get("cs_player_P1")).activated);
        };
        tap("cs_GUI_Button.005");
        tap("cs_GUI_Button.008");
        GameHarness.frames(2);
        GameHarness.run(ninjaShown);
        // Button .002 leads to 12121; Escape from there returns to 509, where the ninja must still
        // be shown.
        tap("cs_GUI_Button.002");
        reach(12121);
        key(Input.Keys.ESCAPE);
        reach(509);
        GameHarness.run(ninjaShown);
        key(Input.Keys.ESCAPE);
        reach(508);
        // Each settings route opens the settings panel with .001 again, because Escape has
        // returned to the menu; the routes to 502 and 999 also need .008 tapped before their own
        // button.
        for (Object[] route : new Object[][]{{"setting_GUI_Button.003", 523}, {"setting_GUI_Button.005", 530},
                {"setting_GUI_Button.006", 502}, {"setting_GUI_Button.004", 999}}) {
            tap("setting_GUI_Button.001");
            if ((Integer) route[1] == 502 || (Integer) route[1] == 999) {
                tap("setting_GUI_Button.008");
            }
            tap((String) route[0]);
            reach((Integer) route[1]);
            key(Input.Keys.ESCAPE);
            reach(508);
        }
        tap("menu_lootCrate");
        reach(529);
        ViewCrateSelect crates = (ViewCrateSelect) GameHarness.call(() -> GameManager.currentView);
        // The second crate leads to 527; one rare crate is added so that its open button can lead
        // on to 525.
        tap(crates.crateButtons[1]);
        reach(527);
        GameHarness.run(() -> PlayerProfile.addRareLootCrates(1));
        tap(((ViewCrateSelect) GameHarness.call(() -> GameManager.currentView)).openButton);
        reach(525);
        // Escape walks back one view at a time: 527, then 529, then the menu.
        for (int back : new int[]{527, 529, 508}) {
            key(Input.Keys.ESCAPE);
            reach(back);
        }
        // The gun try view, 524, is started by its own call rather than from a button.
        GameHarness.run(ViewGunTry::startGunTry);
        reach(524);
        key(Input.Keys.ESCAPE);
        reach(508);
    }
}
