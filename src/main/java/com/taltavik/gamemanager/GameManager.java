package com.taltavik.gamemanager;

import com.taltavik.newgameproject.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.files.FileHandle;
import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugFreeScroller;
import com.taltavik.debug.DebugScreenDisplay;


/**
 * Runs the game's views. GameGDX calls update once per fixed step, paint once per frame and hands
 * it the input in game coordinates (y down, screenWidth x screenHeight). The current view is
 * drawn in two passes: paint (the world, through the camera, which a cinematic may rotate about
 * the screen centre) and paintGUI (unrotated), then its sub-views and the debug lines. A view
 * switch asked during a step (switchView) is made at the start of the next update. The key
 * Debug.toggleKey turns debugging on and off.
 */
public class GameManager {

    public static int screenWidth;
    public static int screenHeight;
    public static GameView currentView;
    public static int currentViewId;
    /**
     * The input the player used last: 0 keys or a game pad, 1 touch or mouse.
     */
    public static int inputMode;
    public static boolean soundBlocked;
    /**
     * While set, ChangeViewOnThread loads the pending view when the game returns from an ad.
     */
    public static boolean deferViewLoading;
    /**
     * Set by the level-clear screen when it has started the next level.
     */
    public static boolean nextLevelRequested;
    public static Camera camera = new Camera();
    public static ScaleSettings scaleSettings = new ScaleSettings();
    public static GameManager instance = new GameManager();

    /**
     * The view id asked for by switchView, -1 for none.
     */
    public static int pendingViewId = -1;

    public float timeScale = 1.0f;
    /**
     * Steps owed to the view at the current time scale.
     */
    public float pendingSteps;
    public float transitionAlpha = 1.0f;

    /**
     * The camera of the world pass: the screen, turned by rotation degrees about its centre.
     */
    public static class Camera {
        public float rotation;
        public final OrthographicCamera world = new OrthographicCamera();
        public final OrthographicCamera gui = new OrthographicCamera();

        public void setRotation(float degrees) {
            rotation = degrees;
        }

        void applyWorld(PolygonSpriteBatch sb) {
            world.setToOrtho(true, screenWidth, screenHeight);
            world.rotate(rotation);
            world.update();
            sb.setProjectionMatrix(world.combined);
        }

        void applyGui(PolygonSpriteBatch sb) {
            gui.setToOrtho(true, screenWidth, screenHeight);
            gui.update();
            sb.setProjectionMatrix(gui.combined);
        }
    }

    /**
     * The scale the GUI skeletons are drawn at.
     */
    public static class ScaleSettings {
        public float scale = 1.0f;

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public void setTransitionAlpha(float alpha) {
        this.transitionAlpha = alpha;
    }

    public GameView getCurrentView() {
        return currentView;
    }

    // ---------------------------------------------------------------- the loop

    /**
     * One fixed step: a pending view switch first, then the sub-views and the view, as many times
     * as the time scale has made due (none while it is 0, once per two steps at 0.5).
     */
    public static void update() {
        if (pendingViewId != -1) {
            int viewId = pendingViewId;
            pendingViewId = -1;
            Game.changeViewWithAdCheck(viewId);
        }
        instance.pendingSteps += instance.timeScale;
        while (instance.pendingSteps >= 1.0f) {
            instance.pendingSteps -= 1.0f;
            GameView view = currentView;
            if (view == null) {
                break;
            }
            for (int i = 0; i < view.subViews.size(); i++) {
                view.subViews.get(i).update();
            }
            view.update();
            if (pendingViewId != -1) {
                break;
            }
        }
    }

    /**
     * Draws the current view and its sub-views; call between the batch's begin and end. The
     * batch's projection is left on the GUI camera.
     */
    public static void paint(PolygonSpriteBatch sb) {
        GameView view = currentView;
        // A view that has asked for a switch may already have freed what it draws.
        if (view == null || pendingViewId != -1) {
            return;
        }
        camera.applyWorld(sb);
        view.paint(sb, instance.transitionAlpha);
        camera.applyGui(sb);
        view.paintGUI(sb);
        for (int i = 0; i < view.subViews.size(); i++) {
            GuiSubGameView subView = view.subViews.get(i);
            subView.paint(sb, instance.transitionAlpha);
            subView.paintGUI(sb);
        }
        DebugScreenDisplay.paint(sb);
    }

    /**
     * Asks for the view viewId. The switch is made at the start of the next update; the last
     * request before it wins.
     */
    public static void switchView(int viewId) {
        pendingViewId = viewId;
    }

    // ---------------------------------------------------------------- input

    /**
     * The sub-view on top, or null.
     */
    private static GuiSubGameView topSubView() {
        if (currentView == null || currentView.subViews.size() == 0) {
            return null;
        }
        return currentView.subViews.get(currentView.subViews.size() - 1);
    }

    public static void pointerPressed(int pointerId, int x, int y) {
        inputMode = 1;
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.pointerPressed(pointerId, x, y);
            if (subView.onPointerPressed(pointerId, x, y)) {
                return;
            }
        }
        if (currentView != null) {
            currentView.pointerPressed(pointerId, x, y);
        }
    }

    public static void pointerDragged(int pointerId, int x, int y) {
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.pointerDragged(pointerId, x, y);
        }
        if (currentView != null) {
            currentView.pointerDragged(pointerId, x, y);
        }
    }

    public static void pointerReleased(int pointerId, int x, int y) {
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.pointerReleased(pointerId, x, y);
            if (subView.onPointerReleased(pointerId, x, y)) {
                return;
            }
        }
        if (currentView != null) {
            currentView.pointerReleased(pointerId, x, y);
        }
    }

    public static void pointerMoved(int x, int y) {
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.pointerMoved(x, y);
        }
        if (currentView != null) {
            currentView.pointerMoved(x, y);
        }
    }

    public static void keyPressed(int keyCode, int player) {
        inputMode = 0;
        if (keyCode == Debug.toggleKey) {
            Debug.debugEnabled = !Debug.debugEnabled;
            DebugScreenDisplay.visible = Debug.debugEnabled;
        }
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.keyPressed(keyCode, player);
            if (subView.onControllerButtonDown(keyCode)) {
                return;
            }
        }
        if (currentView != null) {
            currentView.keyPressed(keyCode, player);
        }
    }

    public static void keyReleased(int keyCode, int player) {
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.keyReleased(keyCode, player);
            if (subView.onControllerButtonUp(keyCode)) {
                return;
            }
        }
        if (currentView != null) {
            currentView.keyReleased(keyCode, player);
        }
    }

    public static void scrolled(int amountX, int amountY) {
        if (currentView != null) {
            currentView.scrolled(amountX, amountY);
        }
    }

    /**
     * The back key goes to the sub-view on top, or without one to the view.
     */
    public static void onBackKey() {
        GuiSubGameView subView = topSubView();
        if (subView != null) {
            subView.onBackKey();
            return;
        }
        if (currentView != null) {
            currentView.onBackKey();
        }
    }

    public static void onPause() {
        if (currentView != null) {
            currentView.onPause();
        }
    }

    public static void onResume() {
        if (currentView != null) {
            currentView.onResume();
        }
    }

    // ---------------------------------------------------------------- settings

    /**
     * Back to the start of a view: normal speed, no transition, an unturned camera and no
     * pending switch.
     */
    public static void reset() {
        instance.timeScale = 1.0f;
        instance.pendingSteps = 0;
        instance.transitionAlpha = 1.0f;
        nextLevelRequested = false;
        restoreCamera();
    }

    public static void restoreCamera() {
        camera.setRotation(0);
    }

    /**
     * Game events: 1 leaves for the menu (view 508), 2 turns the debug free scroller on or off.
     */
    public static void handleEvent(int event) {
        switch (event) {
            case 1:
                switchView(508);
                break;
            case 2:
                DebugFreeScroller.active = !DebugFreeScroller.active;
                break;
            default:
                break;
        }
    }

    public static float cursorWidth;
    public static float cursorHeight;
    private static Cursor currentCursor;

    public static void setCursorSize(float width, float height) {
        cursorWidth = width;
        cursorHeight = height;
    }

    /**
     * Shows the image path (an internal file) as the mouse cursor, at the size set by
     * setCursorSize, with its hot spot at the top left.
     */
    public static void setCursor(String path) {
        FileHandle file = Gdx.files.internal(path);
        Pixmap image = new Pixmap(file);
        int width = cursorWidth > 0 ? Math.round(cursorWidth) : image.getWidth();
        int height = cursorHeight > 0 ? Math.round(cursorHeight) : image.getHeight();
        // Cursor images must have power-of-two sizes.
        int size = Integer.highestOneBit(Math.max(1, Math.max(width, height)));
        Pixmap cursorImage = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        cursorImage.drawPixmap(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, size, size);
        image.dispose();
        Cursor cursor = Gdx.graphics.newCursor(cursorImage, 0, 0);
        cursorImage.dispose();
        Gdx.graphics.setCursor(cursor);
        if (currentCursor != null) {
            currentCursor.dispose();
        }
        currentCursor = cursor;
    }
}
