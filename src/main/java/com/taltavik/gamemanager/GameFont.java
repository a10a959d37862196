package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.io.IOException;

/**
 * A font of the game: the TrueType file path + ".ttf" (an internal file), rendered once at
 * SIZE pixels for the y-down screen. Text is drawn with its top left corner at (x, y); colours
 * are 0-255, and a scale multiplies the size.
 */
public class GameFont {

    public static final int SIZE = 24;

    /**
     * Text the credits view shows.
     */
    public static String creditText = "";
    /**
     * The sign shown in front of an amount of the game's currency.
     */
    public static String currencyIcon = "$";

    public BitmapFont font;
    public int lineHeight;
    private final GlyphLayout layout = new GlyphLayout();

    public GameFont(String path) throws IOException {
        FileHandle file = Gdx.files.internal(path + ".ttf");
        if (!file.exists()) {
            throw new IOException("font not found: " + file.path());
        }
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(file);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = SIZE;
        parameter.flip = true;
        font = generator.generateFont(parameter);
        generator.dispose();
        font.setUseIntegerPositions(false);
        lineHeight = Math.round(font.getLineHeight());
    }

    /**
     * The width of text at scale 1.
     */
    public float getStringWidth(String text) {
        font.getData().setScale(1);
        layout.setText(font, text);
        return layout.width;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * The height of a capital letter at scale 1.
     */
    public float getHeight() {
        return font.getCapHeight();
    }

    public void drawString(String text, PolygonSpriteBatch sb, float x, float y) {
        draw(sb, text, x, y, 255, 255, 255, 255, 1, 1);
    }

    public void drawString(PolygonSpriteBatch sb, String text, float x, float y, float scale) {
        draw(sb, text, x, y, 255, 255, 255, 255, scale, scale);
    }

    public void drawString(String text, PolygonSpriteBatch sb, float x, float y, float r, float g, float b, float a, float scale) {
        draw(sb, text, x, y, r, g, b, a, scale, scale);
    }

    public void drawString(String text, PolygonSpriteBatch sb, float x, float y, float r, float g, float b, float a, float scaleX, float scaleY) {
        draw(sb, text, x, y, r, g, b, a, scaleX, scaleY);
    }

    public void drawStringWithColor(String text, PolygonSpriteBatch sb, float x, float y, ColorRGBA color, float scaleX, float scaleY) {
        draw(sb, text, x, y, color.r, color.g, color.b, color.a, scaleX, scaleY);
    }

    /**
     * Draws text at (x, y) in the colour r, g, b, a (0-255), scaled by scaleX and scaleY, then
     * puts the font back to white at scale 1.
     */
    private void draw(PolygonSpriteBatch sb, String text, float x, float y, float r, float g, float b, float a, float scaleX, float scaleY) {
        font.getData().setScale(scaleX, scaleY);
        font.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        font.draw(sb, text, x, y);
        font.getData().setScale(1);
        font.setColor(Color.WHITE);
    }

    public void dispose() {
        if (font != null) {
            font.dispose();
        }
        font = null;
    }
}
