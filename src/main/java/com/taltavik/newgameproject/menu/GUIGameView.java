package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.buttonAction.ButtonAction;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.GuiScreens;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * A view built from GUI map files. The constructor sets up, in this order: initScreens (the
 * view's screen, by default the map files Constants.GUI_VIEW_INITIAL_SETTINGS.getMapFileArray
 * gives for the view id), the map, initCamera, initEntities and postInit. On its first update the
 * view runs cinematicNodes (the cinematics that bring its panels in). Its buttons are pressed by
 * touch, or picked with the arrow keys (114-117) and pressed with 118, starting from
 * defaultButtonName and skipping excludedButtons. Popups (addScreen) sit on top and take the input
 * while shown. Back closes the top popup, else plays startCinematicNode when another cinematic
 * was played last, else returns to the view this one came from (StackOfViewsEntered).
 */
public class GUIGameView extends GameView {
    /**
     * The GUI view shown now, null during gameplay.
     */
    public static GUIGameView currentView;
    /**
     * The GUI view that was shown when the game was paused; it refreshes its screens on resume.
     */
    public static GUIGameView savedView;
    public static GuiScreenStarterPack starterPackScreen;

    public GuiScreens screens;
    public ArrayList<GuiScreens> addedScreens = new ArrayList<GuiScreens>();
    public GUIData menuData;
    public ButtonAction[] cinematicNodes;
    public boolean cinematicNodesPlayed;
    public String startCinematicNode;
    public String lastCinematicNode;
    public String defaultButtonName;
    public ArrayList<String> excludedButtons = new ArrayList<String>();
    public GUIButtonAbstract selectedButton;
    public DailyPackDisplay dailyPackDisplay;

    public GUIGameView(int viewId) {
        super();
        this.viewId = viewId;
        currentView = this;
        menuData = new GUIData(Constants.GUI_VIEW_INITIAL_SETTINGS.getInitialSettingsA(viewId));
        initScreens();
        screens.load();
        initCamera();
        initEntities();
        postInit();
    }

    @Override
    public void initScreens() {
        screens = new GuiScreens(2001, Constants.GUI_VIEW_INITIAL_SETTINGS.getMapFileArray(viewId), this);
    }

    /**
     * The map's world is seen 1:1 on the screen.
     */
    public void initCamera() {
        CameraController.setTarget(null);
        PolygonMap.cameraStartPosition.set(GameManager.screenWidth / 2f, GameManager.screenHeight / 2f);
        CameraController.initialize(false);
    }

    /**
     * Picks the default button for key navigation.
     */
    public void initEntities() {
        if (defaultButtonName != null) {
            selectedButton = screens.getButton(defaultButtonName);
        }
    }

    /**
     * Reports the view shown.
     */
    public void postInit() {
        try {
            DictionaryKeyValue event = new DictionaryKeyValue();
            event.put("ScreenName", name);
            AnalyticsManager.logEvent("game_view_screen", event, false);
        } catch (Exception e) {
            Debug.log("Error While Creating Analytics View " + name + " Event");
        }
    }

    /**
     * The view to return to, -1 for none (the root view).
     */
    public int getPreviousViewId() {
        return StackOfViewsEntered.getPreviousViewId();
    }

    public void addScreen(GuiScreens screen) {
        screen.load();
        addedScreens.add(screen);
    }

    public GuiScreens getTopScreen() {
        if (addedScreens.size() == 0) {
            return null;
        }
        return addedScreens.get(addedScreens.size() - 1);
    }

    /**
     * Drops the popups that have closed and, when the picked button is gone from sight, picks the
     * default one again.
     */
    public void refreshScreens() {
        for (int i = addedScreens.size() - 1; i >= 0; i--) {
            if (addedScreens.get(i).closed) {
                addedScreens.remove(i).deallocate();
            }
        }
        if (selectedButton != null && selectedButton.hidden && defaultButtonName != null) {
            selectedButton = screens.getButton(defaultButtonName);
        }
    }

    /**
     * A custom>NAME action of a button; views that have some handle them here.
     */
    public void onCustomAction(String name) {
        Debug.log("View " + viewId + " has no custom action " + name);
    }

    public void playCinematic(String cinematicName) {
        new ButtonAction("playCinematic", cinematicName, null).performAction(PolygonMap.getInstance(), this);
    }

    /**
     * Goes back to the view this one came from, when there is one.
     */
    public void returnToPreviousView() {
        int previousViewId = getPreviousViewId();
        if (previousViewId != -1) {
            Game.switchView(previousViewId);
        }
    }

    // ---------------------------------------------------------------- per frame

    @Override
    public void update() {
        if (!cinematicNodesPlayed) {
            cinematicNodesPlayed = true;
            if (cinematicNodes != null) {
                for (int i = 0; i < cinematicNodes.length; i++) {
                    cinematicNodes[i].performAction(PolygonMap.getInstance(), this);
                }
            }
        }
        screens.update();
        CameraController.update();
        for (int i = 0; i < addedScreens.size(); i++) {
            addedScreens.get(i).update();
        }
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float alpha) {
        screens.paint(spriteBatch);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        screens.paintGUI(spriteBatch);
        if (GameManager.inputMode == 0 && selectedButton != null && !selectedButton.hidden && addedScreens.size() == 0) {
            float x = selectedButton.left - (selectedButton.isGUIEntity ? PolygonMap.guiOrigin.x : PolygonMap.viewRect.left);
            float y = selectedButton.top - (selectedButton.isGUIEntity ? PolygonMap.guiOrigin.y : PolygonMap.viewRect.top);
            float width = selectedButton.right - selectedButton.left;
            float height = selectedButton.bottom - selectedButton.top;
            Bitmap.drawRect(spriteBatch, x - 4, y - 4, width + 8, height + 8, 255, 220, 0, 255, 4);
        }
        for (int i = 0; i < addedScreens.size(); i++) {
            addedScreens.get(i).paintGUI(spriteBatch);
        }
    }

    // ---------------------------------------------------------------- input

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        GuiScreens top = getTopScreen();
        if (top != null) {
            top.pointerPressed(x, y);
            return;
        }
        screens.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        GuiScreens top = getTopScreen();
        if (top != null) {
            top.pointerReleased(x, y);
            return;
        }
        screens.pointerReleased(x, y);
    }

    @Override
    public void keyPressed(int keyCode, int player) {
        GuiScreens top = getTopScreen();
        if (top != null) {
            top.keyPressed(keyCode);
            return;
        }
        if (keyCode >= 114 && keyCode <= 117) {
            selectNextButton(keyCode);
        } else if (keyCode == 118 && selectedButton != null && !selectedButton.hidden) {
            selectedButton.onPressed();
        }
    }

    @Override
    public void keyReleased(int keyCode, int player) {
        if (keyCode == 118 && selectedButton != null && selectedButton.pressed) {
            selectedButton.onReleased();
        }
    }

    /**
     * Picks the nearest shown button in the direction of the key (114 up, 115 down, 116 left,
     * 117 right) from the one picked now; with none picked, the default button.
     */
    public void selectNextButton(int keyCode) {
        if (selectedButton == null) {
            selectedButton = defaultButtonName != null ? screens.getButton(defaultButtonName) : null;
            return;
        }
        float fromX = (selectedButton.left + selectedButton.right) / 2;
        float fromY = (selectedButton.top + selectedButton.bottom) / 2;
        GUIButtonAbstract best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < screens.buttons.size(); i++) {
            GUIButtonAbstract button = screens.buttons.get(i);
            if (button == selectedButton || button.hidden || excludedButtons.contains(button.name)) {
                continue;
            }
            float dx = (button.left + button.right) / 2 - fromX;
            float dy = (button.top + button.bottom) / 2 - fromY;
            boolean inDirection = keyCode == 114 ? dy < 0 && Math.abs(dx) <= -dy
                    : keyCode == 115 ? dy > 0 && Math.abs(dx) <= dy
                    : keyCode == 116 ? dx < 0 && Math.abs(dy) <= -dx
                    : dx > 0 && Math.abs(dy) <= dx;
            float distance = dx * dx + dy * dy;
            if (inDirection && distance < bestDistance) {
                bestDistance = distance;
                best = button;
            }
        }
        if (best != null) {
            selectedButton = best;
        }
    }

    @Override
    public void onBackKey() {
        GuiScreens top = getTopScreen();
        if (top != null) {
            top.onBackKey();
            return;
        }
        Entity start = startCinematicNode != null ? PolygonMap.entitiesByName.get(startCinematicNode) : null;
        if (start instanceof Cinematic && !startCinematicNode.equals(lastCinematicNode)) {
            playCinematic(startCinematicNode);
            return;
        }
        returnToPreviousView();
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    public void onPause() {
        savedView = this;
    }

    @Override
    public void onResume() {
        if (savedView == this) {
            refreshScreens();
        }
        savedView = null;
    }

    @Override
    public void deallocate() {
        for (int i = 0; i < addedScreens.size(); i++) {
            addedScreens.get(i).deallocate();
        }
        addedScreens.clear();
        screens.deallocate();
        selectedButton = null;
        dailyPackDisplay = null;
        if (currentView == this) {
            currentView = null;
        }
    }
}
