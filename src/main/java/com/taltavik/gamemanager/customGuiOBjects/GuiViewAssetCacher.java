package com.taltavik.gamemanager.customGuiOBjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.gamemanager.GameFont;

import java.io.IOException;

/**
 * Assets the GUI objects share: the font of speech bubbles and shop labels, and the speech
 * bubble's background, a nine-patch with BUBBLE_EDGE-pixel borders.
 */
public class GuiViewAssetCacher {

    public static final String FONT_PATH = "fonts/fonts";
    public static final String BUBBLE_PATH = "Images/GUI/speechBubble.png";
    public static final int BUBBLE_EDGE = 20;

    public static GameFont gameFont;
    public static NinePatchDrawable bubbleBackground;

    public static void cacheAssets() {
        try {
            gameFont = new GameFont(FONT_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Texture bubble = new Texture(Gdx.files.internal(BUBBLE_PATH));
        bubbleBackground = new NinePatchDrawable(new NinePatch(bubble, BUBBLE_EDGE, BUBBLE_EDGE, BUBBLE_EDGE, BUBBLE_EDGE));
    }
}
