package com.taltavik.newgameproject.menu.viewMenuAndScreens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.menu.GUIGameView;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A screen of a GUI view. With map files (Constants.GUI_VIEW_INITIAL_SETTINGS.getMapFileArray)
 * it is the view's own screen: load builds the map from them (entities of "|GUI" files are drawn
 * by paintGUI, the others through the camera by paint) and takes its buttons. Without, it is a
 * popup that the view adds over its screen (GUIGameView.addScreen) and that draws itself; it
 * takes all the input while it is shown and is gone once closed.
 */
public class GuiScreens {
    public int id;
    public String[] mapFiles;
    public GUIGameView view;
    public PolygonMap map;
    public ArrayList<GUIButtonAbstract> buttons = new ArrayList<GUIButtonAbstract>();
    public GUIButtonAbstract pressedButton;
    public boolean closed;

    public GuiScreens(int id, String[] mapFiles, GUIGameView view) {
        this.id = id;
        this.mapFiles = mapFiles;
        this.view = view;
    }

    public void load() {
        if (mapFiles == null) {
            return;
        }
        map = PolygonMap.create();
        map.load(id, mapFiles, null, ".png", null, new EntityCreatorAlphaGuns2());
        map.initialize();
        for (int i = 0; i < map.entityList.size(); i++) {
            Entity e = map.entityList.get(i);
            if (e instanceof GUIButtonAbstract) {
                ((GUIButtonAbstract) e).screen = this;
                buttons.add((GUIButtonAbstract) e);
            }
        }
    }

    public void update() {
        if (map != null) {
            map.update();
            map.postUpdate();
        }
    }

    public void paint(PolygonSpriteBatch batch) {
        if (map != null) {
            map.paint(batch);
        }
    }

    public void paintGUI(PolygonSpriteBatch batch) {
        if (map != null) {
            map.paintGUI(batch);
        }
    }

    /**
     * The top-most button at the screen point, or null.
     */
    public GUIButtonAbstract getButtonAt(int x, int y) {
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if (buttons.get(i).contains(x, y)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    public GUIButtonAbstract getButton(String name) {
        for (int i = 0; i < buttons.size(); i++) {
            if (name.equals(buttons.get(i).name)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    /**
     * A press on a button holds it; true when one was hit.
     */
    public boolean pointerPressed(int x, int y) {
        GUIButtonAbstract button = getButtonAt(x, y);
        if (button == null) {
            return false;
        }
        pressedButton = button;
        button.onPressed();
        return true;
    }

    /**
     * The held button runs its actions when the release is still on it; true when one was held.
     */
    public boolean pointerReleased(int x, int y) {
        GUIButtonAbstract button = pressedButton;
        if (button == null) {
            return false;
        }
        pressedButton = null;
        if (button.contains(x, y)) {
            button.onReleased();
        } else {
            button.onCancelled();
        }
        return true;
    }

    /**
     * A key while the screen is a popup (118 = select).
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Back closes a popup.
     */
    public void onBackKey() {
        close();
    }

    /**
     * The popup is done: the view drops it.
     */
    public void close() {
        closed = true;
        view.refreshScreens();
    }

    public void deallocate() {
        if (map != null) {
            map.deallocate();
        }
        map = null;
        buttons.clear();
        pressedButton = null;
    }

    // ---------------------------------------------------------------- popup drawing

    /**
     * The screen darkened, a panel in its middle half and the title at the panel's top.
     */
    public void paintPanel(PolygonSpriteBatch batch, String title) {
        float w = GameManager.screenWidth;
        float h = GameManager.screenHeight;
        Bitmap.fillRect(batch, 0, 0, w, h, 0, 0, 0, 160);
        Bitmap.fillRect(batch, w * 0.25f, h * 0.25f, w * 0.5f, h * 0.5f, 40, 50, 110, 255);
        Bitmap.drawRect(batch, w * 0.25f, h * 0.25f, w * 0.5f, h * 0.5f, 255, 255, 255, 255, 3);
        paintCentredText(batch, title, w / 2, h * 0.3f);
    }

    public void paintCentredText(PolygonSpriteBatch batch, String text, float centreX, float y) {
        Game.primaryFont.drawString(text, batch, centreX - Game.primaryFont.getStringWidth(text) / 2, y);
    }

    /**
     * A box of the panel with its word in the middle.
     */
    public void paintBox(PolygonSpriteBatch batch, Rect box, String word, int r, int g, int b) {
        Bitmap.fillRect(batch, box.x, box.y, box.width, box.height, r, g, b, 255);
        Bitmap.drawRect(batch, box.x, box.y, box.width, box.height, 255, 255, 255, 255, 2);
        paintCentredText(batch, word, box.getCenterX(), box.getCenterY() - Game.primaryFont.getHeight() / 2);
    }

    public static boolean isInBox(Rect box, int x, int y) {
        return x >= box.x && x <= box.x + box.width && y >= box.y && y <= box.y + box.height;
    }
}
