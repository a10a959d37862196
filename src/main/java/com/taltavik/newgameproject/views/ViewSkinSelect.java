/*
 * Lets the player choose a skin from a row of animated selectors under an animated panel. The
 * constructor lists the default skin first and then every character name, and it places one
 * selector skeleton per skin in a centred row. The panel plays enter, then idle. Back, from the
 * button or the key, plays the panel's exit. The completion of that exit sets exitRequested, and
 * the next update switches views. A tap on an unlocked selector sets the player id and plays
 * clicked once on that selector; its completion returns the selector to idle. Every selector is
 * labelled Selected, its skin name or Locked.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Skin select (view 12121): the skin panel enters, then one selector per skin (the default skin
 * and every character) is shown below it. A tap on an unlocked skin makes it the player's skin;
 * back plays the panel's exit and returns to the view the player came from.
 */
public class ViewSkinSelect extends GameView implements AnimationEventListener {
    public static final String DEFAULT_SKIN = "P1";
    /**
     * 5 px wider than SELECTOR_SIZE, so neighbouring hit squares never overlap.
     */
    public static final float SELECTOR_SPACING = 205;
    public static final float SELECTOR_SIZE = 200;

    public Bitmap background;
    public GUIObject backButton;
    public SpineSkeleton panel;
    public String[] skins;
    public SpineSkeleton[] selectors;
    public float[] selectorX;
    public float selectorY;
    public boolean exitRequested;

    public ViewSkinSelect() {
        viewId = 12121;
        background = new Bitmap("Images/GUI/background.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        // Loads the skeleton data that the two skeletons below are built from, so it must come
        // first.
        BitmapCacher.loadSkinSelect();

        panel = new SpineSkeleton(this, BitmapCacher.shipSelectSkeleton);
        panel.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.3f);
        panel.setAnimationByName("enter", 1);

        // One extra slot for the default skin at index 0.
        skins = new String[StoreConstants.Character.names.length + 1];
        skins[0] = DEFAULT_SKIN;
        System.arraycopy(StoreConstants.Character.names, 0, skins, 1, StoreConstants.Character.names.length);
        selectors = new SpineSkeleton[skins.length];
        selectorX = new float[skins.length];
        selectorY = GameManager.screenHeight * 0.72f;
        // Centres the row: 5 skins on a 1920 px screen give (1920 - 4 * 205) / 2 = 550, so the
        // selectors sit at 550, 755, 960, 1165 and 1370, with the middle one at the screen centre.
        float firstX = (GameManager.screenWidth - (skins.length - 1) * SELECTOR_SPACING) / 2;
        for (int i = 0; i < skins.length; i++) {
            selectorX[i] = firstX + i * SELECTOR_SPACING;
            selectors[i] = new SpineSkeleton(this, BitmapCacher.planeSelectorSkeleton);
            selectors[i].skeleton.setPosition(selectorX[i], selectorY);
            selectors[i].setAnimationByName("idle", true);
        }
    }

    public boolean isUnlocked(String skin) {
        // The default skin is unlocked without asking the profile.
        return skin.equals(DEFAULT_SKIN) || PlayerProfile.isCharacterUnlocked(skin);
    }

    /**
     * Returns the first selector whose 200 px square, centred on it, holds the point (within 100
     * px on both axes), or -1.
     */
    public int getSelectorAt(int x, int y) {
        for (int i = 0; i < selectors.length; i++) {
            if (Math.abs(x - selectorX[i]) <= SELECTOR_SIZE / 2 && Math.abs(y - selectorY) <= SELECTOR_SIZE / 2) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAnimationComplete(int animationId) {
        // The listener gets only an id, so the animation's name is looked up to tell the cases
        // apart.
        String name = PlatformService.idToString(animationId);
        if (name.equals("enter")) {
            panel.setAnimationByName("idle", true);
        } else if (name.equals("exit")) {
            // Only sets the flag; the view switch is left to update, after the exit has finished
            // playing.
            exitRequested = true;
        } else if (name.equals("clicked")) {
            // Every selector whose current animation has this id goes back to idle, so overlapping
            // taps on several selectors all recover.
            for (int i = 0; i < selectors.length; i++) {
                if (selectors[i].currentAnimation == animationId) {
                    selectors[i].setAnimationByName("idle", true);
                }
            }
        }
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    @Override
    public void update() {
        if (exitRequested) {
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
            return;
        }
        // Skeletons advance only on frames that do not leave the view.
        panel.update();
        for (int i = 0; i < selectors.length; i++) {
            selectors[i].update();
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        SpineSkeleton.draw(sb, panel.skeleton);
        for (int i = 0; i < selectors.length; i++) {
            SpineSkeleton.draw(sb, selectors[i].skeleton);
            // A match with the current player id wins over the name, so the chosen skin reads
            // Selected.
            String text = skins[i].equals(PlayerProfile.getPlayerId()) ? "Selected" : (isUnlocked(skins[i]) ? skins[i] : "Locked");
            Bitmap.drawText(sb, text, selectorX[i] - SELECTOR_SIZE / 2 + 10, selectorY + SELECTOR_SIZE / 2 + 10);
        }
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            // Routed through onBackKey so that the button also plays the exit animation before
            // leaving.
            onBackKey();
            return;
        }
        int index = getSelectorAt(x, y);
        // Taps outside every selector, or on a locked skin, are ignored without a sound.
        if (index >= 0 && isUnlocked(skins[index])) {
            Game.playClickSound();
            PlayerProfile.setPlayerId(skins[index]);
            selectors[index].setAnimationByName("clicked", 1);
        }
    }

    @Override
    public void onBackKey() {
        panel.setAnimationByName("exit", 1);
    }

    @Override
    public void releaseResources() {
        if (background != null) background.dispose();
        if (backButton != null) backButton.release();
        background = null;
        backButton = null;
        if (panel != null) panel.dispose();
        panel = null;
        // The null test in the condition lets a second call pass after selectors has been cleared.
        for (int i = 0; selectors != null && i < selectors.length; i++) {
            selectors[i].dispose();
        }
        selectors = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
