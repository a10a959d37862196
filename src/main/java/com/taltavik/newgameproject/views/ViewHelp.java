/*
 * Shows a paged help screen whose nine pages are the animations of a shared tutorial scene
 * skeleton, each drawn over its own panel skeleton and laid out one screen width apart on a
 * horizontal strip. Key presses and the left and right buttons move currentPage between 0 and 8,
 * and every update slides the strip toward that page through updateScroll and setScrollPosition.
 * The update, paintGUI and drawHeadings methods touch only the current page and its two
 * neighbours. The headings of those pages are rebuilt each frame from the playing animation names
 * via toDisplayName. The back button or back key sets exitRequested, which the next update turns
 * into a view switch.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;

import com.taltavik.gamemanager.DeallocateStatic;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ViewHelp extends GameView implements AnimationEventListener {


    public Bitmap background;
    /**
     * Horizontal offset of the whole page strip in pixels; 0 centres page 0, and -currentPage *
     * screenWidth centres currentPage.
     */
    public float scrollOffset;
    /**
     * Blend factor for the slide, reset to 0 on each page change and raised by 0.01 per update up
     * to 1, so a slide reaches full weight after at most 100 updates.
     */
    public float transitionProgress;
    /**
     * Both skeleton arrays hold one entry per page (nine), index-aligned with headingBones and
     * pages.
     */
    public SpineSkeleton[] sceneSkeletons;
    public SpineSkeleton[] panelSkeletons;
    /**
     * The "headingBone" of each panel, whose world position anchors that page's title text.
     */
    public Bone headingBones[];
    /**
     * Kept in 0..8 by nextPage and previousPage; every access at currentPage - 1 or currentPage +
     * 1 is guarded by that range.
     */
    public int currentPage = 0;
    public ArrayList<Animation> pages;

    public GUIObject backButton;
    public boolean exitRequested;
    public boolean disposed = false;
    /**
     * Static, so the most recently loaded ViewHelp owns these two buttons.
     */
    public static GUIObject leftButton;
    public static GUIObject rightButton;


    /**
     * Titles of the previous, current and next page; update rewrites them each frame and uses ""
     * for a neighbour that does not exist.
     */
    public String nextTitle;
    public String currentTitle;  // Will hold the updated names for heading at runtime.
    public String previousTitle;


    //Returns the improved name for heading.
    public static String toDisplayName(String raw) {
        // Names not listed fall through to default and are shown as they are, so a new animation
        // appears under its raw name until a case is added; a null raw makes the String switch
        // throw.
        switch (raw) {
            case "jumpToLowerPlatform":
                return "Skipping Platform";
            case "gun_switching":
                return "Switching Gun";
            case "tankEntry":
                return "Entering Ride";
            case "tankExit":
                return "Exiting Ride";
            case "drone":
                return "Machine Gun Drone";
            case "airStrike":
                return "Air Strike";
            case "customControl":
                return "Control Setting";
            case "switchActivation":
                return "Activating Button";
            case "explosive":
                return "Using Explosive";
            default:
                return raw; // fallback if needed
        }
    }


    public ViewHelp() {
        viewId = 504; // Help view number
        loadResources();
        PlatformService.onHelpOpened();
        exitRequested = false;

        // Titles start empty and are filled by the first update.
        nextTitle       = "";
        currentTitle    = "";
        previousTitle   = "";
    }

    /**
     * Builds the back, left and right buttons and nine scene/panel skeleton pairs; the shared
     * SkeletonResources in BitmapCacher are created only when still null and reused after that.
     */
    public final void loadResources() {
        background = new Bitmap("Images/GUI/background.png");

        Bitmap back = new Bitmap("Images/GUI/Help/back");

        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), back);

        BitmapCacher.loadTutorialAssets();


       // Kept in BitmapCacher, so later help views reuse the same resources instead of reloading
       // them.
       if (BitmapCacher.tutorialSceneResources == null) {
            BitmapCacher.tutorialSceneResources = new SkeletonResources("Images/GUI/Tutorial/Scene/", 0.45f);
        }

        if (BitmapCacher.tutorialPanelResources == null) {
            BitmapCacher.tutorialPanelResources = new SkeletonResources("Images/GUI/Tutorial/Panel/", 0.81f);
        }

        // Nine is hard-coded here, in the loops, in nextPage/previousPage and in the currentPage <
        // 8 checks; changing the page count means changing all of them together.
        panelSkeletons = (new SpineSkeleton[9]);
        sceneSkeletons = (new SpineSkeleton[9]);
        headingBones   = (new Bone[9]);
        for (int i = 0; i < 9; i++) {
            sceneSkeletons[i] = (new SpineSkeleton(this, BitmapCacher.tutorialSceneResources));
            panelSkeletons[i] = (new SpineSkeleton(this, BitmapCacher.tutorialPanelResources));
        }

        // Places all nine pairs with the strip at offset 0, so page 0 starts centred.
        setScrollPosition(0);

        // Every animation of the scene skeleton becomes one help page.
        Array animations = sceneSkeletons[0].skeleton.getData().getAnimations();


        // Page i shows the animation at index i of the scene skeleton data's animation list.
        pages = (new ArrayList());
        for (int i = 0; i < animations.size; i++) {
            ((ArrayList) pages).add(animations.get(i));
        }


        // Requires at least nine animations in the scene data, since pages.get(i) is read for i up
        // to 8.
        for (int i = 0; i < 9; ++i) {
            String actualName = pages.get(i).getName(); //use the correct name for item to load animation.
            sceneSkeletons[i].setAnimationByName(actualName, true);
            // Every panel plays the same loop and is updated once before its headingBone is stored
            // for drawHeadings.
            panelSkeletons[i].setAnimation(Constants.TUTORIAL.tutorialLoopAnim, true);
            panelSkeletons[i].update();

            headingBones[i] = panelSkeletons[i].skeleton.findBone("headingBone");
        }


        // Left button sits at 6% of the screen width and right at 93%, both at mid-height.
        leftButton = GUIObject.create(0, (int) (GameManager.screenWidth * .12f / 2), (GameManager.screenHeight / 2), new Bitmap[]{new Bitmap("Images/GUI/Help/left")});
        rightButton = GUIObject.create(0, (int) (GameManager.screenWidth * .93f), (GameManager.screenHeight / 2), new Bitmap[]{new Bitmap("Images/GUI/Help/right")});
    }

    @Override
    public void onAnimationComplete(int animationId) {
    }

    @Override
    public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {
    }

    @Override
    public void pointerMoved(int x, int y) {
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
    }

    @Override
    public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
    }

    @Override
    public void onMessageReceived(int id, String message) {
    }

    @Override
    public void paint(PolygonSpriteBatch sb, float alpha) {
    }

    /**
     * Centres each title on its page's heading bone: (width * 2) / 2 reduces to the width, so with
     * the bone at x 640 and a width of 100 the text starts at 540, and the y shift of half a line
     * height centres it vertically. Only pages that exist are drawn, matching paintGUI.
     */
    public final void drawHeadings(PolygonSpriteBatch poly) {
        float x, y; //temporary variables x, y hold on-screen center coordinates.
        if (currentPage > 0) {
            x = headingBones[currentPage - 1].getWorldX() - (BitmapCacher.helpFont.getStringWidth(previousTitle) * 2) / 2;
            y = headingBones[currentPage - 1].getWorldY() - BitmapCacher.helpFont.getLineHeight() / 2;

            BitmapCacher.helpFont.drawString(previousTitle, poly, x, y, 0, 255, 255, 255, 2);
        }
        x = headingBones[currentPage].getWorldX() - (BitmapCacher.helpFont.getStringWidth(currentTitle) * 2) / 2;
        y = headingBones[currentPage].getWorldY() - BitmapCacher.helpFont.getLineHeight() / 2;
        BitmapCacher.helpFont.drawString(currentTitle, poly, x, y, 0, 255, 255, 255, 2);

        if (currentPage < 8) {
            x = headingBones[currentPage + 1].getWorldX() - (BitmapCacher.helpFont.getStringWidth(nextTitle) * 2) / 2;
            y = headingBones[currentPage + 1].getWorldY() - BitmapCacher.helpFont.getLineHeight() / 2;
            BitmapCacher.helpFont.drawString(nextTitle, poly, x, y, 0, 255, 255, 255, 2);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        // Draws back to front: background, then each visible page's panel under its scene, then
        // headings and buttons on top.
        Bitmap.drawBitmap(sb, background, 0, 0);
        if (currentPage > 0) {
            SpineSkeleton.draw(sb, panelSkeletons[currentPage - 1].skeleton);
            SpineSkeleton.draw(sb, sceneSkeletons[currentPage - 1].skeleton);
        }
        SpineSkeleton.draw(sb, panelSkeletons[currentPage].skeleton);
        SpineSkeleton.draw(sb, sceneSkeletons[currentPage].skeleton);
        if (currentPage < 8) {
            SpineSkeleton.draw(sb, panelSkeletons[currentPage + 1].skeleton);
            SpineSkeleton.draw(sb, sceneSkeletons[currentPage + 1].skeleton);
        }

        drawHeadings(sb);

        backButton.paint(sb);
        // Arrows appear only when a page exists in that direction; panelSkeletons.length - 1
        // equals the 8 used elsewhere.
        if(currentPage > 0)
            leftButton.paint(sb);
        if(currentPage < panelSkeletons.length-1)
            rightButton.paint(sb);
    }

    @Override
    public void debugPaint(ModelBatch renderer) {
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
    }

    @Override
    public void keyPressed(int keyCode, int player) {
        // Key codes 118 and 119 act on press, while keyReleased maps 117 and 116 to the same two
        // actions.
        if (keyCode == 118) {
            nextPage();
        } else if (keyCode == 119) {
            previousPage();
        }
    }

    @Override
    public void onInputReceived(String text) {
    }

    @Override
    public void scrolled(int amountX, int amountY) {
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        // Buttons are tested in the order left, right, back, so one release fires at most one
        // action; a hit on a hidden arrow still calls previousPage or nextPage, which return
        // unchanged at the ends.
        if (leftButton.contains(x, y)) {
            Game.playClickSound();
            previousPage();
        } else if (rightButton.contains(x, y)) {
            Game.playClickSound();
            nextPage();
        } else if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true; // Exit help menu/scene(view).
        }
    }

    @Override
    public void onInputCancelled(String text) {
    }

    @Override
    public void releaseResources() {
        // Guarded by disposed; frees the background and back button and drops the skeleton arrays
        // and pages, after which update and paintGUI must not run.
        if (disposed) return;

        disposed = true;

        if (background != null) background.dispose();
        background = null;

        if (backButton != null) backButton.release();
        backButton = null;

        sceneSkeletons = null;
        panelSkeletons = null;
        headingBones = null;
        pages = null;
        disposed = false;
    }

    @Override
    public void deallocate() {
        // Frees this view's assets first, then the shared static ones through DeallocateStatic.
        releaseResources();
        DeallocateStatic.deallocateAll();
    }

    @Override
    public void keyReleased(int keyCode, int player) {
        if (keyCode == 117) {
            nextPage();
        } else if (keyCode == 116) {
            previousPage();
        }
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void update() {
        // Exit is checked first, so a requested exit switches views without advancing this view's
        // skeletons that frame.
        if (exitRequested) {
            Game.switchView(508);
            return;
        }

        // Scrolling runs before the skeleton updates so they pick up this frame's positions.
        updateScroll();

        // Only the current page and its neighbours are animated; pages further off are not drawn
        // either and stay frozen until they come within one step.
        if (currentPage > 0) {
            sceneSkeletons[currentPage - 1].update();
            panelSkeletons[currentPage - 1].update();
        }
        sceneSkeletons[currentPage].update();
        panelSkeletons[currentPage].update();
        if (currentPage < 8) {
            sceneSkeletons[currentPage + 1].update();
            panelSkeletons[currentPage + 1].update();
        }

        //Improves the title for the animations.
        previousTitle = currentPage > 0 ? toDisplayName(sceneSkeletons[currentPage - 1].getAnimationName()) : "";
        currentTitle = toDisplayName(sceneSkeletons[currentPage].getAnimationName());
        nextTitle = currentPage < 8 ? toDisplayName(sceneSkeletons[currentPage + 1].getAnimationName()) : "";
    }

    /**
     * Moves one page right, stopping at page 8; resetting transitionProgress restarts the slide
     * from the current offset, and only the new current page's scene animation is set again from
     * its name in pages.
     */
    public final void nextPage() {
        if (currentPage >= 8) return;
        currentPage++;
        transitionProgress = 0;
        Game.playClickSound();

        for (int i = 0; i < 9; i++) {
            if(i == currentPage){
                String animName = pages.get(i).getName();     //Uses the name of the animation to load at runtime.
                sceneSkeletons[i].setAnimationByName(animName,true);
            }
        }
    }

    /**
     * Mirror of nextPage, stopping at page 0.
     */
    public final void previousPage() {
        if (currentPage <= 0) return;
        currentPage--;
        transitionProgress = 0;
        Game.playClickSound();

        for (int i = 0; i < 9; i++) {
            if(i == currentPage){
                String animName = pages.get(i).getName();     //Uses the name of the animation to load at runtime.
                sceneSkeletons[i].setAnimationByName(animName,true);
            }
        }
    }

    /**
     * Each call raises transitionProgress by 0.01, capped at 1, and blends scrollOffset toward
     * -currentPage * screenWidth by that factor; with screenWidth 1280 and currentPage 2 the
     * target is -2560.
     */
    public final void updateScroll() {
        transitionProgress += 0.01f;
        transitionProgress = transitionProgress > 1 ? 1 : transitionProgress;
        //                                        from                                   to  time to reach
        scrollOffset = Utility.lerp(scrollOffset, (-currentPage * GameManager.screenWidth), transitionProgress);
        setScrollPosition(scrollOffset);
    }

    /**
     * Page i's pair is placed at pos + i * screenWidth + screenWidth / 2 at mid-height; with
     * screenWidth 1280, pos -2560 and i 2 that gives 640, the screen centre, while page 1 lands at
     * -640 and page 3 at 1920.
     */
    public void setScrollPosition(float pos) {
        final float halfScreenWidth = GameManager.screenWidth / 2;
        for (int i = 0; i < 9; i++) {
            sceneSkeletons[i].skeleton.setPosition(pos + i * GameManager.screenWidth + halfScreenWidth, GameManager.screenHeight / 2);
            panelSkeletons[i].skeleton.setPosition(pos + i * GameManager.screenWidth + halfScreenWidth, GameManager.screenHeight / 2);
        }
    }
}
