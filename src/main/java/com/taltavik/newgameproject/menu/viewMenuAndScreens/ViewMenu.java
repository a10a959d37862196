/*
 * Builds and drives the main menu view: the constructor resets shared GUI state, loads sounds and
 * side packs, and queues the daily-reward and starter-pack screens. Input, painting and update
 * calls go to the base view and then to the side-pack, loot-crate and daily-pack helpers. Quitting
 * takes several steps: onBackKey either defers to the base view or opens dialog 2011, and a "Yes"
 * answer in onDialogResult sets the static quitRequested flag. Painting then stops, and the next
 * update calls shutdownGame, which frees resources and exits the app.
 */
package com.taltavik.newgameproject.menu.viewMenuAndScreens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.ListsToDisposeLists;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.PromoAnimationManager_Client;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.DailyRewards;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.menu.DailyPackDisplay;
import com.taltavik.newgameproject.menu.GUIData;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.GuiScreenDailyReward;
import com.taltavik.newgameproject.menu.GuiScreenStarterPack;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.MenuLootCrateButtonManager;
import com.taltavik.newgameproject.shop.SidePacksManager;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class ViewMenu extends GUIGameView {
    /**
     * When set, the next onResume plays a sound, stores "done" under this key, reports the reward
     * to PlayerProfile and clears the key, so each key is handled once.
     */
    public static String pendingProfileKey;
    public static boolean menuActive;

    @Override
    public int getPreviousViewId() {
        // Returns -1 instead of a view id, so the menu names no view to go back to.
        return -1;
    }

    public ViewMenu() {
        // 508 is passed to the base view as this view's id, which the viewId lookups below use.
        super(508);
        // Turns collection on in ListsToDisposeLists; shutdownGame flushes the queued lists and
        // turns it off again.
        ListsToDisposeLists.collecting = true;
        GUIGameView.savedView = null;
        menuActive = true;

        if (!Game.trialMode) {
            SidePacksManager.loadPacks();
        }

        SoundManager.loadGuiSounds();
        // Cinematic nodes come from the initial settings for this viewId and are parsed without an
        // owning button.
        cinematicNodes = Utility.parseButtonActions(Constants.GUI_VIEW_INITIAL_SETTINGS.getCinematicNodes(viewId), (GUIButtonAbstract) null);

        startCinematicNode = "characterAnim_Cinematic_Node.027";

        // Entering the menu starts a fresh view stack and cancels any earlier quit request.
        StackOfViewsEntered.clear();
        quitRequested = false;

        // Resets shared selection state so nothing picked in another view carries into the menu.
        GUIData.setSelectedData(null);
        GUIData.setSelectedIndex(-999);

        if (DailyRewards.rewardAvailable) {
            addScreen(new GuiScreenDailyReward(20000, null, this));
        }
        // Created on every construction, but shown only if no starter pack has been shown in this
        // run and its offer is non-null; otherwise side packs are shown when the menu data has
        // any.
        GUIGameView.starterPackScreen = new GuiScreenStarterPack(2010, null, this);

        SidePacksManager.setPosition((int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.75f));

        if (!starterPackShown && GUIGameView.starterPackScreen.offerInfo.offer != null) {
            // Static, so later menu instances skip the offer while this stays true.
            starterPackShown = true;
            SidePacksManager.hidePacks();
            addScreen(GUIGameView.starterPackScreen);
        } else if (menuData.sidePacks != null) {
            SidePacksManager.showPacks(this);
        }

        PolygonMap.entitiesByName.get("menu_GUI_Button.004").hidden = true;
        PolygonMap.entitiesByName.get("menu_new.001").hidden = true;

        GameGDX.instance.onMenuEntered();
    }

    public boolean updating = false;
    public static boolean quitRequested = false;
    public static boolean starterPackShown = false;

    public static void clearQuitRequested() {
        quitRequested = false;
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float gameTime) {
        if (quitRequested) return;
        super.paint(spriteBatch, gameTime);
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        super.pointerPressed(pointerId, x, y);
        SidePacksManager.pointerPressed(x, y);
        // dailyPackDisplay is looked up in initEntities and may be null, hence the check.
        if (dailyPackDisplay != null) {
            dailyPackDisplay.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        super.pointerReleased(pointerId, x, y);
        SidePacksManager.pointerReleased(x, y);
        MenuLootCrateButtonManager.pointerReleased(pointerId, x, y);
    }

    @Override
    public void refreshScreens() {
        if (updating) return; // Re-entrancy guard: skip if already running
        updating = true;
        super.refreshScreens();
        updating = false;
    }

    @Override
    public void deallocate() {
        MenuLootCrateButtonManager.deallocate();
        super.deallocate();
    }

    @Override
    public void onBackKey() {
        try {
            // Dismisses the first queued promo animation; a failure is printed and does not stop
            // the back handling below.
            if (PromoAnimationManager_Client.instance.promoAnimations.size() > 0)
                PromoAnimationManager_Client.instance.promoAnimations.get(0).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If an entity sits at screen point (74, 679), the base view handles back; if none
            // does, the quit dialog with id 2011 opens.
            if (PolygonMap.getInstance().getEntityAt(74, 679) != null) {
                super.onBackKey();
            } else {
                PlatformService.showDialog(2011, "Quit?", "Do you want to quit?", new String[]{"Yes", "No"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogResult(int id, int result, String[] inputs) {
        // 2011 matches the dialog id shown in onBackKey; other ids go to the base view.
        if (id == 2011) {
            if (result == 0) { // Yes
                quitRequested = true;  // suppresses rendering and deferred app exit
            }
            // No: dialog dismissed, continue game normally
        } else {
            super.onDialogResult(id, result, inputs);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        if (pendingProfileKey != null) {
            SoundManager.playSoundLooped(153, false);
            Storage.save(pendingProfileKey, "done");
            PlayerProfile.onRewardReceived(pendingProfileKey);
            pendingProfileKey = null;
        }
        super.onResume();
    }

    public static void clearStaticState() {
    }

    @Override
    public void update() {
        // Once quit is confirmed, every update goes to shutdownGame instead of the normal view
        // update.
        if (quitRequested) {
            shutdownGame();
        } else {
            super.update();
        }
    }

    public final void shutdownGame() {
        try {
            // Queued lists are disposed and the current view is deallocated before collection is
            // switched off; any exception is printed and the game still exits.
            ListsToDisposeLists.disposeQueued();
            GameManager.currentView.deallocate();
            ListsToDisposeLists.collecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformService.exitGame();
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        if (quitRequested) return;
        super.paintGUI(spriteBatch);
        // Side packs are painted over the GUI only when the menu data has them, the same condition
        // the constructor uses for showPacks.
        if (menuData.sidePacks != null) {
            SidePacksManager.paint(spriteBatch);
        }
    }

    @Override
    public void initScreens() {
        screens = new GuiScreens(2001, Constants.GUI_VIEW_INITIAL_SETTINGS.getMapFileArray(viewId), this);
        defaultButtonName = "menu_GUI_Button.001";
        excludedButtons.add("setting_GUI_Button.004");
        excludedButtons.add("upperPanel_GUI_Button.008");
    }

    @Override
    public void initCamera() {
        super.initCamera();
        // Records the camera centre, taken after the base setup, as the map's start position.
        PolygonMap.cameraStartPosition = new Point(CameraController.getCenterX(), CameraController.getCenterY());
    }

    @Override
    public void initEntities() {
        super.initEntities();
        // The cast assumes the entity named menu_dailyPackDisplay is a DailyPackDisplay.
        dailyPackDisplay = (DailyPackDisplay) PolygonMap.entitiesByName.get("menu_dailyPackDisplay");
    }

    @Override
    public void postInit() {
    }

}
