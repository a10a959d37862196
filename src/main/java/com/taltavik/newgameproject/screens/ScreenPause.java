/*
 * Shows a pause overlay over the live gameplay map, made of a dimmed rectangle, a Spine skeleton
 * and text labels placed on named bones. A touch, or a key release forwarded as a touch at the
 * selected button's centre, is matched to a hit-box attachment name and turned into an animation.
 * onAnimationComplete then flips a setting, opens a confirm dialog or finishes resuming, and
 * onDialogResult sets confirmed so that update hands control to performPendingAction. That method
 * restores lives and score, then switches view. The static fields outlive any instance and are
 * cleared by releaseStatics and resetStatics.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.ScreenPauseRestart;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.bullets.playerbullets.Laser;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;

import java.io.IOException;

/**
 * Pause overlay drawn over the gameplay map. A menu choice is kept in pendingAction and plays an
 * animation; when it completes, onAnimationComplete opens a confirm dialog. A "Yes" sets
 * confirmed, and update then runs performPendingAction. Codes: 1 exit, 2 resume, 3 restart, 6
 * reset, -999 cancelled.
 */
public class ScreenPause extends Screen {

    /**
     * Shared across instances: releaseStatics calls release on it before nulling it, while
     * resetStatics only drops the reference.
     */
    public static Gun pausedGun;
    /**
     * Read by initialize to choose between the full enter animation and the already-entered pose.
     * Cleared by onExit and resetStatics.
     */
    public static boolean introPlayed = false;
    /**
     * Cleared by every initialize call, and onRestartAnimComplete does nothing while it is null;
     * deallocate forwards to it.
     */
    public static ScreenPauseRestart restartScreen;
    /**
     * True only while releaseResources runs, so a re-entrant call returns at once; it is set back
     * to false at the end, so a later call releases again.
     */
    public boolean disposed = false;
    /**
     * Written by pointerReleased, resumeGame and onDialogResult and read by performPendingAction,
     * where -999 or any other unmatched code falls to the default branch and only clears the
     * confirm state.
     */
    public int pendingAction;
    public SpineSkeleton skeleton;
    public CollisionSpine collisionSpine;
    public GUIObject[] menuButtons  = new GUIObject[6];
    public GameFont gameFont;
    public GUIObject musicButton, soundButton;
    /**
     * Set by a "Yes" in dialog 1 or 3; while true, update stops moving the skeleton and calls
     * performPendingAction each frame, which clears it after acting.
     */
    public boolean confirmed;
    /**
     * Counts the frames waited by the restart and exit branches of performPendingAction; it is
     * zeroed together with confirmed.
     */
    public int frameCounter;
    public GameFont pauseFont;

    /**
     * initialize runs before the buttons below are created, so nothing in initialize may read
     * menuButtons.
     */
    public ScreenPause(int id, GameView v) {
        super(id, v, "ScreenPause");
        initialize();
        // The six buttons share x at 10% of the width and step down 60 px from 10% of the height,
        // which leaves a 10 px gap under each 50 px button. On 1280x720 they sit at x 128, with y
        // from 72 to 372.
        menuButtons[0] = (GUIObject.create(0,"ninja",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+0),200,50));
        menuButtons[1] = (GUIObject.create(0,"spy",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+60),200,50));
        menuButtons[2] = (GUIObject.create(0,"marine",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+120),200,50));
        menuButtons[3] = (GUIObject.create(0,"hitman",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+180),200,50));
        menuButtons[4] = (GUIObject.create(0,"P1",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+240),200,50));
        menuButtons[5] = (GUIObject.create(0,"android",(int)(GameManager.screenWidth*0.1f),(int)(GameManager.screenHeight*0.1f+300),200,50));

    }

    /**
     * Each reference is nulled after the check, so the method also works when either one is
     * already null.
     */
    public static void releaseStatics() {
        if (pausedGun != null) {
            pausedGun.release();
        }
        pausedGun = null;
        if (restartScreen != null) {
            restartScreen.releaseResources();
        }
        restartScreen = null;
    }

    public static void resetStatics() {
        introPlayed = false;
        pausedGun = null;
    }

    /**
     * In area mode the level comes from the current area's selected level, otherwise from
     * LevelInfo's current level.
     */
    public static int getLevelId() {
        if (LevelInfo.currentGameMode.isAreaMode) return AreaInfo.currentArea.selectedLevel.levelId;
        return LevelInfo.getCurrentLevel().getId();
    }

    /**
     * Resets the current view and restarts the same level, then puts the pause skeleton into its
     * reset pose. The cast requires ViewGameplay.musicScreen to hold a ScreenPause.
     */
    public static void onRestartAnimComplete() {
        if (restartScreen == null) return;
        GameManager.instance.getCurrentView().reset();
        LevelInfo.startLevelById(getLevelId());
        ((ScreenPause) ViewGameplay.musicScreen).skeleton.setAnimation(Constants.pauseAnimConstants.reset, 1);
    }

    /**
     * Reached from the countdown animation and from performPendingAction code 2. It unpauses
     * input, clears ViewGameplay's pending screen, releases controllers and resumes the sounds
     * that onEnter paused, along with the music.
     */
    public static void onExitAnimComplete() {
        InputToGameMapper.setPaused(false);
        ViewGameplay.setPendingScreen(null);
        ControllerManager.releaseAll();
        Debug.log("--------------------on exit Anim complete");
        SoundManager.resumeAll();
        MusicManager.resumeMusic();
    }

    @Override
    public void paintBackground(PolygonSpriteBatch batch) {
        // The gameplay map is drawn first, so the paused scene shows through the dimming fill in
        // paint.
        ViewGameplay.getInstance().renderPolygonMap(batch);
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        // The fill reaches 20% past every edge. On 1280x720 it spans x -256 to 1536 and y -144 to
        // 864, drawn black with alpha 200.
        Bitmap.fillRect(batch, (-GameManager.screenWidth * 0.2f), (-GameManager.screenHeight * 0.2f), (GameManager.screenWidth * 1.4f), (GameManager.screenHeight * 1.4f), 0, 0, 0, 200);
        SpineSkeleton.draw(batch, skeleton.skeleton);
        String title = "Restart".toUpperCase();
        Bone bone = skeleton.skeleton.findBone("restart");
        // The offsets are half the text width and height, scaled by the same 1.8 given to
        // drawString, so the text is centred on the bone. A 100-wide string at bone x 640 starts
        // at 550.
        pauseFont.drawString(batch, title, bone.getWorldX() - (pauseFont.getStringWidth(title) / 2.0f) * 1.8f, bone.getWorldY() - (pauseFont.getHeight() / 2.0f) * 1.8f, 1.8f);

        title = "Resume".toUpperCase();
         bone = skeleton.skeleton.findBone("resume");
        pauseFont.drawString(batch, title, bone.getWorldX() - (pauseFont.getStringWidth(title) / 2.0f) * 1.8f, bone.getWorldY() - (pauseFont.getHeight() / 2.0f) * 1.8f, 1.8f);

        title = "Exit".toUpperCase();
         bone = skeleton.skeleton.findBone("exit");
        pauseFont.drawString(batch, title, bone.getWorldX() - (pauseFont.getStringWidth(title) / 2.0f) * 1.8f, bone.getWorldY() - (pauseFont.getHeight() / 2.0f) * 1.8f, 1.8f);


        // The mission name uses scale 1.5, and its offsets use 1.5 to match.
        title = ""+(LevelInfo.getCurrentLevel().getName().toUpperCase());
        bone = skeleton.skeleton.findBone("missionName");
        pauseFont.drawString(batch, title, bone.getWorldX() - (pauseFont.getStringWidth(title) / 2.0f) * 1.5f, bone.getWorldY() - (pauseFont.getHeight() / 2.0f) * 1.5f, 1.5f);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void keyPressed(int keyCode) {
        // Key code 122 is dropped before the selector sees it.
        if (keyCode == 122) {
            return;
        }
        if (buttonSelector != null) {
            buttonSelector.keyPressed(keyCode);
            // After the selector handles key 118, a press is sent at the centre of the selected
            // button.
            if (keyCode == 118) {
                if (buttonSelector.getSelectedButton() != null) {
                    pointerPressed(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
                }
            }
        }
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
    }

    @Override
    public void pointerMoved(int x, int y) {
        // Hovering moves the selector's highlight, so the keyboard and the mouse share one
        // selection.
        if (buttonSelector != null) {
            buttonSelector.pointerMoved(x, y);
        }
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        // The pointer id is ignored. That is why keyReleased passes 0 first. The hit box name
        // picks the action.
        String identifier = collisionSpine.getAttachmentNameAt(x, y);
        // Resume acts at once through resumeGame. Restart and exit only store their code and play
        // an animation, and their dialog waits for that animation to end.
        if (identifier.equals("resume_box")) {
            resumeGame();
        } else if (identifier.equals("restart_box")) {
            pendingAction = 3;
            skeleton.setAnimation(Constants.pauseAnimConstants.restart, 1);
        } else if (identifier.equals("exit_box")) {
            pendingAction = 1;
            skeleton.setAnimation(Constants.pauseAnimConstants.exit, 1);
        } else if (identifier.equals("sound_box")) {
            // The animation is chosen from the current setting, but the setting flips only in
            // onAnimationComplete. With SFX on, soundOff plays, and when it ends
            // setSfxVolume(false) runs.
            if (PlayerProfile.hasSFX()) {
                skeleton.setAnimation(Constants.pauseAnimConstants.soundOff, 1);
            } else {
                skeleton.setAnimation(Constants.pauseAnimConstants.soundOn, 1);
            }
        } else if (identifier.equals("music_box")) {
            if (PlayerProfile.hasMusic()) {
                skeleton.setAnimation(Constants.pauseAnimConstants.musicOff, 1);
            } else {
                skeleton.setAnimation(Constants.pauseAnimConstants.musicOn, 1);
            }
        } else if (identifier.equals("vibration_box")) {
            if (PlayerProfile.vibrationEnabled) {
                skeleton.setAnimation(Constants.pauseAnimConstants.vibrationOff, 1);
            } else {
                skeleton.setAnimation(Constants.pauseAnimConstants.vibrationOn, 1);
            }
        }
    }

    @Override
    public void releaseResources() {
        if (disposed) {
            return;
        }
        disposed = true;
        // Frees the collision boxes and the skeleton and drops the font, then releases the base
        // class last.
        if (collisionSpine != null) {
            collisionSpine.dispose();
        }
        collisionSpine = null;
        if (pauseFont != null) {
            pauseFont = null;
        }
        pauseFont = null;
        if (skeleton != null) {
            skeleton.dispose();
        }
        skeleton = null;
        super.releaseResources();
        disposed = false;
    }

    @Override
    public void keyReleased(int keyCode) {
        if (buttonSelector != null) {
            buttonSelector.keyReleased(keyCode);

            // Key 118 replays the touch path at the selected button's centre, so a box is only
            // triggered when that centre falls inside its collision attachment.
            if (keyCode == 118) {
                if (buttonSelector.getSelectedButton() != null) {
                    pointerReleased(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
                }
            }
        }
    }

    @Override
    public void deallocate() {
        // The shared restart screen is deallocated before this screen.
        if (restartScreen != null) {
            restartScreen.deallocate();
        }
        Deallocator.deallocate(this, null, false);
    }

    @Override
    public void onEnter() {
        // All sounds are paused here and resumed only by onExitAnimComplete.
        SoundManager.pauseAll();
        skeleton.setAnimation(Constants.pauseAnimConstants.enter, 1);
    }

    @Override
    public void onExit() {
        introPlayed = false;
    }

    @Override
    public void initialize() {
        // The pause assets must be loaded before the skeleton is built from
        // BitmapCacher.pauseScreenSkeleton. The collision boxes wrap that skeleton, and the toggle
        // updates below need it too.
        BitmapCacher.loadPauseScreen();
        skeleton = new SpineSkeleton(this, BitmapCacher.pauseScreenSkeleton);
        collisionSpine = new CollisionSpine(skeleton.skeleton);
        // Keys, a pad or the mouse pick the boxes, as on the game-over screen.
        buttonSelector = new ButtonSelector();
        buttonSelector.setCollisionSpine(collisionSpine, true);
        // An existing font is kept; the shared cached font is used only when none is set.
        if (gameFont == null) {
            gameFont = GuiViewAssetCacher.gameFont;
        }
        updateMusicToggle();
        updateSoundToggle();
        updateVibrationToggle();
        // The static is cleared on every initialize, so onRestartAnimComplete returns early while
        // it stays null.
        restartScreen = null;
        // onEnter plays the enter animation again regardless of this flag.
        if (!introPlayed) {
            skeleton.setAnimation(Constants.pauseAnimConstants.enter, 1);
        } else {
            skeleton.setAnimation(Constants.pauseAnimConstants.entered, 1);
        }
        // The font loads only once; if the load throws IOException, the trace is printed and
        // pauseFont stays null.
        if (pauseFont == null) {
            try {pauseFont = new GameFont("fonts/pauseFont/fonts");
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onAnimationComplete(int animIndex) {
        // The end of resume starts the countdown animation, and the countdown branch below
        // finishes the resume through onExitAnimComplete.
        if (animIndex == Constants.pauseAnimConstants.resume) {
            skeleton.playAnimation(PlatformService.stringToId("countdown"), false);
        } else if (animIndex == Constants.pauseAnimConstants.exit) {
            // Dialog ids 1 and 3 match the branches in onDialogResult, where button index 0 is
            // "Yes".
            PlatformService.showDialog(1, "Quit?", "All your unsaved progress will be lost. Do you wish to quit?", new String[]{"Yes", "No"}, null, new boolean[]{true, false});
        } else if (animIndex == Constants.pauseAnimConstants.countdown) {
            onExitAnimComplete();
        } else if (animIndex == Constants.pauseAnimConstants.restart) {
            PlatformService.showDialog(3, "Restart?", "All your unsaved progress will be lost. Do you wish to restart?", new String[]{"Yes", "No"}, null, new boolean[]{true, false});
        } else if (animIndex == Constants.pauseAnimConstants.musicOff || animIndex == Constants.pauseAnimConstants.musicOn) {
            // Flips the stored setting, redraws the toggle attachment and notifies the manager,
            // then loops the settings idle animation.
            PlayerProfile.setMusicVolume(!PlayerProfile.hasMusic());
            updateMusicToggle();
            MusicManager.onMusicToggled();
            playSettingsHideAnim();
        } else if (animIndex == Constants.pauseAnimConstants.soundOff || animIndex == Constants.pauseAnimConstants.soundOn) {
            PlayerProfile.setSfxVolume(!PlayerProfile.hasSFX());
            updateSoundToggle();
            SoundManager.onSoundToggled();
            playSettingsHideAnim();
        } else if (animIndex == Constants.pauseAnimConstants.vibrationOff || animIndex == Constants.pauseAnimConstants.vibrationOn) {
            PlayerProfile.setVibrationEnabled(!PlayerProfile.vibrationEnabled);
            updateVibrationToggle();
            playSettingsHideAnim();
        }
    }

    @Override
    public void onBackKey() {
        resumeGame();
    }

    @Override
    public void update() {
        // The selector keeps updating even while a confirmed action is pending.
        if(buttonSelector!=null)
            buttonSelector.update();
        // Once confirmed, the skeleton and collision boxes stop updating. performPendingAction is
        // then called every frame until the action runs.
        if (confirmed) {
            performPendingAction();
        }else{
            // Receives half the screen size each frame, for example 640 and 360 on 1280x720,
            // before the hit boxes are refreshed to follow the skeleton.
            skeleton.skeleton.setX(GameManager.screenWidth/2);
            skeleton.skeleton.setY(GameManager.screenHeight/2);
            collisionSpine.refreshBounds();
            skeleton.update();
            // On desktop the selector takes its bounds from the "pcBound" attachments.
            if(Game.isDesktop){
                buttonSelector.updateBounds("pcBound");
            }
        }
    }

    public final void performPendingAction() {
        switch (pendingAction) {
            // The counter check returns twice before acting: calls one and two see 0 and 1, and
            // only the third call runs the branch.
            case 3:
                // wait a couple of frames before acting on the confirmed choice
                if (frameCounter++ < 2)return;
                // A player with no lives left gets them reset before leaving the level.
                if (PlayerProfile.getLives() <= 0) {
                    PlayerProfile.resetLives();
                }
                ViewGameplay.checkpointInfo = null;
                ViewGameplay.exitGameplay(false);
                if (!PlayerProfile.prologuePlayed) {
                    PlayerProfile.resetProgress();
                }
                // Only this level's points are removed: a total of 5000 with a level score of 1200
                // becomes 3800, and the level score is then zeroed.
                ScoreManager.setScore(ScoreManager.getScore() - ScoreManager.getLevelScore());
                ScoreManager.setLevelScore(0);
                CustomBulletManager.getInstance().dispose();
                break;
            case 1:
                if (frameCounter++ < 2) {
                    return;
                }
                ViewGameplay.checkpointInfo = null;
                if (PlayerProfile.getLives() <= 0) {
                    PlayerProfile.resetLives();
                }
                Laser.releaseAll();
                // Unlike restart, the level score itself is not zeroed here.
                ScoreManager.setScore(ScoreManager.getScore() - ScoreManager.getLevelScore());
                // As in ScreenGameOver.exitLevel: 505 only if a level past the first is unlocked,
                // otherwise 516.
                if (LevelInfo.getLastUnlockedLevel() > LevelInfo.getFirstLevel().getId()) {
                    Game.switchView(505);
                } else {
                    Game.switchView(516);
                }
                CustomBulletManager.getInstance().dispose();
                break;
            case 2:
                onExitAnimComplete();
                break;
            // Code 6 comes only from dialog 2006; it switches to view 517 and empties the stack of
            // entered views.
            case 6:
                Game.switchView(517);
                StackOfViewsEntered.clear();
                break;
            default:
                break;
        }
        // This runs after every branch, including -999 and the default. Branches 3 and 1 return
        // early without reaching it while they wait, so confirmed stays true until they act.
        confirmed = false;
        frameCounter = 0;
    }

    /**
     * Used by the resume box and the back key; resuming needs no confirmation.
     */
    public final void resumeGame() {
        pendingAction = 2;
        skeleton.setAnimation(Constants.pauseAnimConstants.resume, 1);
    }

    public void updateMusicToggle() {
        if (PlayerProfile.hasMusic()) {
            skeleton.skeleton.setAttachment("music","MUSIC");
        } else {
            skeleton.skeleton.setAttachment("music","MUSIC_off");
        }
        // A button state of 1 marks the setting as off and 0 marks it as on.
        if (musicButton != null) {
            musicButton.state = !PlayerProfile.hasMusic() ? 1 : 0;
        }
        if (soundButton != null) {
            soundButton.state = !PlayerProfile.hasSFX() ? 1 : 0;
        }
    }

    /**
     * Plays idle with -1 after a "No" answer, the same -1 that playSettingsHideAnim passes for
     * settingsIdle.
     */
    public final void playDialogHideAnim() {
        skeleton.setAnimation(Constants.pauseAnimConstants.idle, -1);
    }

    public final void playSettingsHideAnim() {
        skeleton.setAnimation(Constants.pauseAnimConstants.settingsIdle, -1);
    }

    public void updateSoundToggle() {
        if (PlayerProfile.hasSFX()) {
            skeleton.skeleton.setAttachment("sound","SOUND");
        } else {
            skeleton.skeleton.setAttachment("sound","SOUND_off");
        }
    }

    public void updateVibrationToggle() {
        if (PlayerProfile.vibrationEnabled) {
            skeleton.skeleton.setAttachment("vibration","VIBRATION");
        } else {
            skeleton.skeleton.setAttachment("vibration","VIBRATION_off");
        }
    }

    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
        // Dialog 2006 sets code 6 whatever button was pressed.
        if (dialogId==2006) {
            pendingAction = 6;
            skeleton.setAnimation(Constants.pauseAnimConstants.reset, 1);
        } else if (dialogId == 1) {
            if (buttonIndex == 0) {
                confirmed = true;
            } else {
                pendingAction = -999;
                playDialogHideAnim();
            }
        } else if (dialogId == 3) {
            if (buttonIndex == 0) {
                confirmed = true;
            } else {
                pendingAction = -999;
                playDialogHideAnim();
            }
        } else if (dialogId ==4) {
            // The primary gadget is bought only when below its maximum; otherwise a message shows
            // the maximum and display name for the "InGame" item.
            if (buttonIndex == 0) {
                if (!InformationCenter.isAtMaxQuantity(StoreConstants.Gadgets.primaryGadget)) {
                    ShopManagerV2.buyItem(StoreConstants.Gadgets.primaryGadget + "InGame", 100, 0);
                } else {
                    PlatformService.showMessage("Sorry.", "Maximum " + InformationCenter.getMaxQuantity(StoreConstants.Gadgets.primaryGadget + "InGame") + " " + InformationCenter.getDisplayName(StoreConstants.Gadgets.primaryGadget + "InGame") + " allowed.");
                }
            }
        } else if (dialogId == 5) {
            // The secondary gadget is bought without a quantity check.
            if (buttonIndex == 0) {
                ShopManagerV2.buyItem(StoreConstants.Gadgets.secondaryGadget, 100, 1);
            }
        }

    }
}
