/*
 * Reads the bundled page once in the constructor, turns it into a list of non-blank text lines,
 * and paints them top-down over a full-screen fill on each frame. A release inside backBox, or the
 * back key, goes back through StackOfViewsEntered.
 */
package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * The support page (view 530): the text of the HTML page PAGE_PATH, its tags dropped, one line per
 * line or paragraph of the page. Back (the key or the Back box) returns to the view it came from.
 */
public class HtmlSupportView extends GameView {
    public static final String PAGE_PATH = "html/support.html";

    public ArrayList<String> lines = new ArrayList<String>();
    public Rect backBox;

    public HtmlSupportView() {
        super("HtmlSupportView");
        viewId = 530;
        String page = Gdx.files.internal(PAGE_PATH).readString("UTF-8");
        // Line-ending tags (br, closing p, h1-h6 and li, in any case) become newlines before every
        // other tag is stripped; for example "<p>Hi<br/>there</p>" becomes "Hi\nthere\n", which
        // gives the lines "Hi" and "there".
        String text = page.replaceAll("(?i)<br\\s*/?>|</p>|</h[1-6]>|</li>", "\n").replaceAll("<[^>]*>", "");
        String[] pageLines = text.split("\n");
        for (int i = 0; i < pageLines.length; i++) {
            String line = pageLines[i].trim();
            // Blank and whitespace-only lines are dropped, so empty paragraphs leave no gaps.
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        backBox = new Rect(GameManager.screenWidth * 0.05f, GameManager.screenHeight * 0.85f, GameManager.screenWidth * 0.15f, GameManager.screenHeight * 0.1f);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch spriteBatch) {
        Bitmap.fillRect(spriteBatch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 30, 30, 60, 255);
        // The text starts 8% down the screen, and each following line is 1.4 font line heights
        // lower.
        float y = GameManager.screenHeight * 0.08f;
        for (int i = 0; i < lines.size(); i++) {
            Game.primaryFont.drawString(lines.get(i), spriteBatch, GameManager.screenWidth * 0.08f, y);
            y += Game.primaryFont.getLineHeight() * 1.4f;
        }
        Bitmap.fillRect(spriteBatch, backBox.x, backBox.y, backBox.width, backBox.height, 160, 50, 40, 255);
        // The label is vertically centred in the box, 10 pixels in from its left edge.
        Game.primaryFont.drawString("Back", spriteBatch, backBox.x + 10, backBox.getCenterY() - Game.primaryFont.getHeight() / 2);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        // The test includes the box's edges and runs only on release.
        if (x >= backBox.left && x <= backBox.right && y >= backBox.top && y <= backBox.bottom) {
            onBackKey();
        }
    }

    @Override
    public void onBackKey() {
        // Returns to the view on top of the stack, or to the menu when the stack is empty.
        StackOfViewsEntered.returnToPreviousView();
    }
}
