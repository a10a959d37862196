/*
 * Popup sub-view that offers stamina refills during play, with an energy-drink button, a
 * rewarded-ad button and a close button, all hit-tested in onPointerPressed. paintGUI draws only
 * the full-screen popup background. The energy button calls PlayerProfile.useEnergyDrink and
 * closes the popup once the relevant level has stamina. The ad button asks Game for a rewarded ad
 * and leaves the popup open, and the close button removes the view from GameManager.currentView.
 * releaseResources and deallocate both dispose the bitmaps.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GuiSubGameView;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.platform.Bitmap;

public class ScreenPauseRestart extends GuiSubGameView {
    /**
     * Its size sets where the close button sits; paintGUI does not draw it.
     */
    public Bitmap rechargePanel = new Bitmap("Images/GUI/gameOverPopUp/rechargePanel");
    public Bitmap backgroundImage;
    /**
     * Taken from Game.secondaryFont; deallocate only clears the reference and does not dispose it.
     */
    public GameFont font = Game.secondaryFont;
    public Bitmap closeImage = new Bitmap("Images/GUI/gameOverPopUp/close");
    public Bitmap closePressedImage = new Bitmap("Images/GUI/gameOverPopUp/closePressed");;
    public Bitmap energyImage = new Bitmap("Images/GUI/gameOverPopUp/energyButton");
    public Bitmap energyPressedImage = new Bitmap("Images/GUI/gameOverPopUp/energyButton_Pressed");
    public GUIObject energyButton;
    public GUIObject adButton;
    public Bitmap adImage;
    public GUIObject closeButton;
    public boolean isDisposing;

    /**
     * adImage is loaded only outside trial mode, so it may stay null, and both release paths check
     * it.
     */
    public ScreenPauseRestart() {
        isDisposing = false;
        if (!Game.trialMode) {
            adImage = new Bitmap("Images/GUI/gameOverPopUp/ad");
        }

        // The close button sits right of and above the screen centre by 0.7 of the panel's width
        // and height. On a 1280x720 screen with a 400x300 panel, that is (640+280, 360-210) =
        // (920, 150).
        closeButton = GUIObject.create(2223, (int) (GameManager.screenWidth / 2 + rechargePanel.getWidth() * 0.7f), (int) (GameManager.screenHeight / 2 - rechargePanel.getHeight() * 0.7f), new Bitmap[]{closeImage, closePressedImage});
        // The energy and ad buttons sit side by side at 40% and 60% of the width, both at 60% of
        // the height. Both are created with a 1.5 factor and both use the energy button images.
        energyButton = GUIObject.create(2223, (int) (GameManager.screenWidth * 0.4f), (int) (GameManager.screenHeight * 0.6f), new Bitmap[]{energyImage, energyPressedImage}, 1.5f);
        adButton = GUIObject.create(2223, (int) (GameManager.screenWidth * 0.6f), (int) (GameManager.screenHeight * 0.6f), new Bitmap[]{energyImage, energyPressedImage}, 1.5f);
    }

    @Override
    public void paint(PolygonSpriteBatch gl, float alpha) {

    }

    @Override
    public void paintGUI(PolygonSpriteBatch gl) {


        // Only the cached popup background is painted, stretched over the whole screen; neither
        // the buttons nor the panel are drawn here.
        Bitmap.draw(gl, BitmapCacher.popupBackground, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
    }

    @Override
    public void releaseResources() {
        // The flag blocks re-entry while a release is running and is cleared at the end. A second
        // call runs again but finds every field already null.
        if (isDisposing) {
            return;
        }
        isDisposing = true;


        if (closeImage != null) {
            closeImage.dispose();
        }

        closeImage = null;

        if (closePressedImage != null) {
            closePressedImage.dispose();
        }

        closePressedImage = null;

        if (energyImage != null) {
            energyImage.dispose();
        }

        energyImage = null;

        if (energyPressedImage != null) {
            energyPressedImage.dispose();
        }

        energyPressedImage = null;

        if (adImage != null) {
            adImage.dispose();
        }

        adImage = null;

        if (backgroundImage != null) {
            backgroundImage.dispose();
        }

        backgroundImage = null;

        if (rechargePanel != null) {
            rechargePanel.dispose();
        }

        rechargePanel = null;


        if (closeButton != null) {
            closeButton.release();
        }

        closeButton = null;

        if (energyButton != null) {
            energyButton.release();
        }

        energyButton = null;

        if (adButton != null) {
            adButton.release();
        }

        adButton = null;

        isDisposing = false;
    }

    @Override
    public void deallocate() {
        // Unlike releaseResources, only adImage is null-checked here, so this expects the other
        // bitmaps not to have been released yet.
        rechargePanel.dispose();
        font = null;
        closeImage.dispose();
        closePressedImage.dispose();
        energyImage.dispose();
        energyPressedImage.dispose();

        rechargePanel = null;
        closeImage = null;
        closePressedImage = null;
        energyImage = null;
        energyPressedImage = null;
        if (adImage != null) {
            adImage.dispose();
            adImage = null;
        }
    }

    @Override
    public void debugPaint(ModelBatch e) {


    }

    @Override
    public void onDialogResult(int result, int id, String[] params) {

    }

    @Override
    public void onMessageReceived(int id, String message) {

    }

    @Override
    public boolean onPointerPressed(int id, int x, int y) {

        // Buttons are tested in the order energy, ad, close, and the first hit consumes the press
        // and returns true.
        if (energyButton.contains(x, y)) {
            energyButton.trigger();
            // useEnergyDrink is called before stamina is checked. The popup closes only if stamina
            // is available for the current level in mode 1001, or for the bonus area level.
            PlayerProfile.useEnergyDrink((GUIButtonAbstract) null);
            // With no current game mode, the drink call has already run but the popup stays open.
            if (LevelInfo.currentGameMode != null) {
                if (1001 == LevelInfo.currentGameMode.id) {
                    if (PlayerProfile.hasStamina(LevelInfo.getCurrentLevel().getId())) {
                        closePopup();
                    }
                } else if (LevelInfo.currentGameMode.hasBonusArea) {
                    if (PlayerProfile.hasStamina(AreaInfo.bonusArea.areaLevel.id)) {
                        closePopup();
                    }
                }
            }
            return true;
        }
        if (adButton.contains(x, y)) {
            adButton.trigger();
            // The popup stays open after the request, which passes the stamina reward id and the
            // "pauseStamina" placement.
            Game.showRewardedAdForPlacement(StoreConstants.RewardsOnAdReturn.staminaRewardId, "pauseStamina");

            return true;
        }

        if (closeButton.contains(x, y)) {

            closePopup();
            return true;
        }
        return false;
    }

    /**
     * Removes this popup from GameManager.currentView; nothing is released here.
     */
    public void closePopup() {
        GameManager.currentView.removeSubView(this);
    }

    @Override
    public boolean onPointerReleased(int id, int x, int y) {
        // The ad and energy buttons get trigger() on both press and release, while the close
        // button acts only on press.
        if (adButton.contains(x, y)) {
            adButton.trigger();
            return true;
        }
        if (energyButton.contains(x, y)) {
            energyButton.trigger();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void pointerDragged(int id, int x, int y) {


    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void keyReleased(int key, int code) {

    }

    @Override
    public boolean onControllerButtonDown(int id) {
        return false;
    }

    @Override
    public void keyPressed(int key, int code) {

    }

    @Override
    public boolean onControllerButtonUp(int id) {
        return false;
    }

    @Override
    public void scrolled(int x, int y) {

    }

    @Override
    public void update() {

    }

    @Override
    public void pointerPressed(int id, int x, int y) {

    }

    @Override
    public void pointerMoved(int x, int y) {

    }

    @Override
    public void pointerReleased(int id, int x, int y) {

    }
}
