package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.Point;

import java.io.IOException;
import java.util.EnumMap;

/**
 * An image loaded from the assets (through Gdx.files.internal), plus the static helpers that draw
 * images, shapes and debug text on the game's y-down batch. Colours are 0-255 values.
 * <p>
 * While a packing mode other than NONE is set, new images are packed into that mode's shared
 * atlas pages instead of getting a texture each; a prebuilt pack (a libGDX ".atlas" file) can be
 * loaded, and images whose path it holds are then taken from it.
 */
public class Bitmap {

    /**
     * The atlases images are packed into.
     */
    public enum Packing {
        NONE, DEFAULT, HUD
    }

    public static boolean useMipMaps;
    /**
     * A 1x1 white texture, for filled shapes and untextured polygons; made by prepare().
     */
    public static Texture whiteTexture;
    /**
     * The game's plain font ("fonts/fonts"), for debug labels; made by prepare(), null when the
     * font is missing.
     */
    public static GameFont debugFont;
    public static final String DEBUG_FONT = "fonts/fonts";

    static final int PAGE_SIZE = 1024;

    private static Packing packing = Packing.NONE;
    private static Packing previousPacking = Packing.NONE;
    private static final EnumMap<Packing, PixmapAtlas> atlases = new EnumMap<>(Packing.class);
    private static final java.util.ArrayList<TextureAtlas> packs = new java.util.ArrayList<>();
    private static final java.util.HashMap<String, TextureAtlas.AtlasRegion> packedRegions = new java.util.HashMap<>();
    private static final java.util.ArrayList<Bitmap> loaded = new java.util.ArrayList<>();
    private static BitmapFont font;
    private static boolean debugFontLoaded;
    private static TextureRegion white;

    public TextureRegion region;
    /**
     * The texture this image owns; null when it lies on a shared atlas page.
     */
    public Texture texture;
    public String path;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;

    public Bitmap(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
        TextureRegion source = packedRegions.get(path);
        if (source == null && packing != Packing.NONE) {
            source = packInto(packing, path);
        }
        if (source == null) {
            texture = new Texture(Gdx.files.internal(path), useMipMaps);
            if (useMipMaps) {
                texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
            } else {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            source = new TextureRegion(texture);
        }
        region = new TextureRegion(source);
        region.flip(false, true);
        loaded.add(this);
    }

    /**
     * An image showing a region of a texture that someone else owns (a frame of a SpriteFrame).
     */
    Bitmap(TextureRegion source, String path) {
        this.path = path;
        region = new TextureRegion(source);
        region.flip(false, true);
        loaded.add(this);
    }

    private static TextureRegion packInto(Packing mode, String path) {
        PixmapAtlas atlas = atlases.get(mode);
        if (atlas == null) {
            atlas = new PixmapAtlas(mode.name(), PAGE_SIZE, PAGE_SIZE, 2, false, true);
            atlases.put(mode, atlas);
        }
        try {
            return atlas.getRegion(path);
        } catch (GdxRuntimeException e) {
            // Larger than a page: the image gets a texture of its own.
            return null;
        }
    }

    public int getWidth() {
        return region.getRegionWidth();
    }

    public int getHeight() {
        return region.getRegionHeight();
    }

    /**
     * The point images are rotated and scaled about, as fractions of the width and height.
     */
    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    /**
     * Texture filters by their order in Texture.TextureFilter (0 Nearest, 1 Linear, ...).
     */
    public void setFilter(int minFilter, int magFilter) {
        region.getTexture().setFilter(Texture.TextureFilter.values()[minFilter], Texture.TextureFilter.values()[magFilter]);
    }

    public void dispose() {
        if (texture != null) {
            texture.dispose();
        }
        texture = null;
        loaded.remove(this);
    }

    public void deallocate() {
        dispose();
    }

    // ---------------------------------------------------------------- packing

    public static void setPacking(Packing mode) {
        previousPacking = packing;
        packing = mode;
    }

    /**
     * Goes back to the packing mode set before the last setPacking or loadPack.
     */
    public static void resetPacking() {
        packing = previousPacking;
    }

    public static boolean isPacking() {
        return packing != Packing.NONE;
    }

    /**
     * Ends the packing pass; images loaded next get textures of their own.
     */
    public static void finishPacking() {
        previousPacking = Packing.NONE;
        packing = Packing.NONE;
    }

    /**
     * Packs the images loaded next into the given mode's atlas.
     */
    public static void loadPack(Packing mode) {
        setPacking(mode);
    }

    /**
     * Loads the prebuilt pack path + ".atlas"; its regions stand for the images
     * "<folder of the pack>/<region name>.png".
     */
    public static void loadPack(String path) throws IOException {
        FileHandle file = Gdx.files.internal(path + ".atlas");
        if (!file.exists()) {
            throw new IOException("pack not found: " + file.path());
        }
        TextureAtlas pack = new TextureAtlas(file);
        packs.add(pack);
        String folder = file.parent().path();
        for (TextureAtlas.AtlasRegion r : pack.getRegions()) {
            packedRegions.put(folder.isEmpty() ? r.name + ".png" : folder + "/" + r.name + ".png", r);
        }
    }

    /**
     * As loadPack(String); a missing pack only leaves the images to be loaded one by one.
     */
    public static void loadPackage(String path) {
        try {
            loadPack(path);
        } catch (IOException e) {
            Gdx.app.log("Bitmap", e.getMessage());
        }
    }

    public static TextureAtlas loadAtlas(String path) {
        return new TextureAtlas(Gdx.files.internal(path));
    }

    /**
     * Makes the shared drawing resources (the white texture and the fonts) when missing.
     */
    public static void prepare() {
        if (whiteTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            whiteTexture = new Texture(pixmap);
            pixmap.dispose();
            white = new TextureRegion(whiteTexture);
        }
        if (font == null) {
            font = new BitmapFont(true);
        }
        if (!debugFontLoaded) {
            debugFontLoaded = true;
            try {
                debugFont = new GameFont(DEBUG_FONT);
            } catch (IOException e) {
                Gdx.app.log("Bitmap", e.getMessage());
            }
        }
    }

    /**
     * Frees every image still loaded.
     */
    public static void disposeAll() {
        for (Bitmap bitmap : loaded.toArray(new Bitmap[0])) {
            bitmap.dispose();
        }
        loaded.clear();
    }

    /**
     * Frees the packing atlases and the loaded packs; images taken from them must not be drawn
     * afterwards.
     */
    public static void clearCache() {
        for (PixmapAtlas atlas : atlases.values()) {
            atlas.dispose();
        }
        atlases.clear();
        for (TextureAtlas pack : packs) {
            pack.dispose();
        }
        packs.clear();
        packedRegions.clear();
    }

    // ---------------------------------------------------------------- drawing images

    private static void setColor(PolygonSpriteBatch batch, float r, float g, float b, float a) {
        batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    private static void draw(PolygonSpriteBatch batch, TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float angle) {
        batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, angle);
    }

    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y) {
        batch.draw(bitmap.region, x, y);
    }

    public static void draw(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y) {
        drawBitmap(batch, bitmap, x, y);
    }

    /**
     * Rotated (degrees) and scaled about the image's pivot, at x, y - camera.
     */
    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float angle, float scaleX, float scaleY, Point camera) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        draw(batch, bitmap.region, x - camera.x, y - camera.y, w * bitmap.pivotX, h * bitmap.pivotY, w, h, scaleX, scaleY, angle);
    }

    public static void drawBitmapAroundPoint(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float angle, float scaleX, float scaleY, Point camera) {
        drawBitmap(batch, bitmap, x, y, angle, scaleX, scaleY, camera);
    }

    public static void drawScaled(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float scale) {
        draw(batch, bitmap.region, x, y, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scale, scale, 0);
    }

    /**
     * Scaled and rotated about originX, originY (pixels from the image's top-left).
     */
    public static void drawBitmapScaled(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float angle, float scaleX, float scaleY) {
        draw(batch, bitmap.region, x, y, originX, originY, bitmap.getWidth(), bitmap.getHeight(), scaleX, scaleY, angle);
    }

    /**
     * Stretched to width x height and rotated about originX, originY.
     */
    public static void draw(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float angle, float width, float height) {
        draw(batch, bitmap.region, x, y, originX, originY, width, height, 1, 1, angle);
    }

    public static void drawTransformed(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float angle, float width, float height, float alpha) {
        setColor(batch, 255, 255, 255, alpha);
        draw(batch, bitmap.region, x, y, originX, originY, width, height, 1, 1, angle);
        batch.setColor(Color.WHITE);
    }

    /**
     * Scaled and rotated about originX, originY, with alpha.
     */
    public static void draw(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float angle, float scaleX, float scaleY, float alpha) {
        setColor(batch, 255, 255, 255, alpha);
        draw(batch, bitmap.region, x, y, originX, originY, bitmap.getWidth(), bitmap.getHeight(), scaleX, scaleY, angle);
        batch.setColor(Color.WHITE);
    }

    public static void drawTintedBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float r, float g, float b, float alpha) {
        setColor(batch, r, g, b, alpha);
        batch.draw(bitmap.region, x, y);
        batch.setColor(Color.WHITE);
    }

    public static void drawBitmapTinted(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float r, float g, float b, float alpha) {
        drawTintedBitmap(batch, bitmap, x, y, r, g, b, alpha);
    }

    /**
     * Draws the part srcX, srcY, srcWidth x srcHeight of the image (-1 for any of them: the whole
     * image), tinted, rotated and scaled about originX, originY. A part wider than the image
     * repeats it.
     */
    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float srcX, float srcY, float srcWidth, float srcHeight, float r, float g, float b, float alpha, float originX, float originY, float angle, float scaleX, float scaleY) {
        TextureRegion part = part(bitmap, srcX, srcY, srcWidth, srcHeight);
        setColor(batch, r, g, b, alpha);
        draw(batch, part, x, y, originX, originY, part.getRegionWidth(), part.getRegionHeight(), scaleX, scaleY, angle);
        batch.setColor(Color.WHITE);
    }

    /**
     * As the part-drawing drawBitmap, untinted, at x, y - camera.
     */
    public static void draw(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float srcX, float srcY, float srcWidth, float srcHeight, float originX, float originY, float angle, float scaleX, float scaleY, Point camera) {
        TextureRegion part = part(bitmap, srcX, srcY, srcWidth, srcHeight);
        draw(batch, part, x - camera.x, y - camera.y, originX, originY, part.getRegionWidth(), part.getRegionHeight(), scaleX, scaleY, angle);
    }

    private static TextureRegion part(Bitmap bitmap, float srcX, float srcY, float srcWidth, float srcHeight) {
        if (srcX == -1 && srcY == -1 && srcWidth == -1 && srcHeight == -1) {
            return bitmap.region;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int sx = srcX < 0 ? 0 : (int) srcX;
        int sy = srcY < 0 ? 0 : (int) srcY;
        int sw = srcWidth < 0 ? w - sx : (int) srcWidth;
        int sh = srcHeight < 0 ? h - sy : (int) srcHeight;
        if (bitmap.texture != null && (sx + sw > w || sy + sh > h)) {
            bitmap.texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        }
        TextureRegion part = new TextureRegion(bitmap.region);
        part.flip(false, true);
        part.setRegion(part.getRegionX() + sx, part.getRegionY() + sy, sw, sh);
        part.flip(false, true);
        return part;
    }

    public static void drawFrame(PolygonSpriteBatch batch, SpriteFrame frame, float x, float y, float originX, float originY, float scaleX, float scaleY, float angle) {
        Bitmap bitmap = frame.bitmap;
        draw(batch, bitmap.region, x, y, originX, originY, bitmap.getWidth(), bitmap.getHeight(), scaleX, scaleY, angle);
    }

    // ---------------------------------------------------------------- shapes

    private static TextureRegion white() {
        prepare();
        return white;
    }

    public static void fillRect(PolygonSpriteBatch batch, float x, float y, float width, float height, float r, float g, float b, float alpha) {
        setColor(batch, r, g, b, alpha);
        batch.draw(white(), x, y, width, height);
        batch.setColor(Color.WHITE);
    }

    /**
     * The outline of a rectangle, thickness pixels wide inside its bounds.
     */
    public static void drawRect(PolygonSpriteBatch batch, float x, float y, float width, float height, float r, float g, float b, float alpha, float thickness) {
        fillRect(batch, x, y, width, thickness, r, g, b, alpha);
        fillRect(batch, x, y + height - thickness, width, thickness, r, g, b, alpha);
        fillRect(batch, x, y, thickness, height, r, g, b, alpha);
        fillRect(batch, x + width - thickness, y, thickness, height, r, g, b, alpha);
    }

    public static void drawRect(PolygonSpriteBatch batch, float x, float y, float width, float height, float r, float g, float b, float alpha) {
        drawRect(batch, x, y, width, height, r, g, b, alpha, 1);
    }

    public static void drawLine(PolygonSpriteBatch batch, float x1, float y1, float x2, float y2, float width, float r, float g, float b, float alpha) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        setColor(batch, r, g, b, alpha);
        batch.draw(white(), x1, y1 - width / 2, 0, width / 2, length, width, 1, 1, angle);
        batch.setColor(Color.WHITE);
    }

    public static void drawLine(PolygonSpriteBatch batch, float x1, float y1, float x2, float y2, float width, float r, float g, float b, float alpha, Point camera) {
        drawLine(batch, x1 - camera.x, y1 - camera.y, x2 - camera.x, y2 - camera.y, width, r, g, b, alpha);
    }

    public static void drawPoint(PolygonSpriteBatch batch, float x, float y) {
        fillRect(batch, x - 3, y - 3, 6, 6, 255, 0, 0, 255);
    }

    public static void drawPoint(PolygonSpriteBatch batch, float x, float y, Point camera) {
        drawPoint(batch, x - camera.x, y - camera.y);
    }

    public static void drawPoint(PolygonSpriteBatch batch, Point point, Point camera) {
        drawPoint(batch, point.x - camera.x, point.y - camera.y);
    }

    public static void drawPoint(PolygonSpriteBatch batch, float x, float y, Point camera, ColorRGBA color) {
        fillRect(batch, x - camera.x - 3, y - camera.y - 3, 6, 6, color.r, color.g, color.b, color.a);
    }

    public static void drawDebugPoint(PolygonSpriteBatch batch, float x, float y, Point camera) {
        drawPoint(batch, x, y, camera);
    }

    /**
     * A circle of segments lines around center - camera.
     */
    public static void drawCircle(PolygonSpriteBatch batch, Point center, float radius, float width, int segments, float r, float g, float b, float alpha, Point camera) {
        float cx = center.x - camera.x;
        float cy = center.y - camera.y;
        for (int i = 0; i < segments; i++) {
            double a1 = Math.PI * 2 * i / segments;
            double a2 = Math.PI * 2 * (i + 1) / segments;
            drawLine(batch, cx + (float) Math.cos(a1) * radius, cy + (float) Math.sin(a1) * radius, cx + (float) Math.cos(a2) * radius, cy + (float) Math.sin(a2) * radius, width, r, g, b, alpha);
        }
    }

    /**
     * The closed outline through the first count x,y pairs of vertices, shifted by offsetX,
     * offsetY.
     */
    public static void drawPolygon(PolygonSpriteBatch batch, float[] vertices, float width, int count, float r, float g, float b, float alpha, float offsetX, float offsetY) {
        for (int i = 0; i < count; i++) {
            int j = (i + 1) % count;
            drawLine(batch, vertices[i * 2] + offsetX, vertices[i * 2 + 1] + offsetY, vertices[j * 2] + offsetX, vertices[j * 2 + 1] + offsetY, width, r, g, b, alpha);
        }
    }

    /**
     * A textured polygon: vertices hold x, y, packed colour, u, v per vertex and triangles index
     * them. The polygon is scaled, rotated (degrees) and moved to x, y; the tint multiplies its
     * colours. z is the polygon's depth, which the flat batch does not use.
     */
    public static void drawPolygon(PolygonSpriteBatch batch, float[] vertices, float x, float y, float z, float angle, float scaleX, float scaleY, short[] triangles, Texture texture, float r, float g, float b, float alpha) {
        drawPolygon(batch, vertices, x, y, z, angle, scaleX, scaleY, triangles, texture, r, g, b, alpha, 0, 0);
    }

    /**
     * As above, rotated and scaled about originX, originY.
     */
    public static void drawPolygon(PolygonSpriteBatch batch, float[] vertices, float x, float y, float z, float angle, float scaleX, float scaleY, short[] triangles, Texture texture, float r, float g, float b, float alpha, float originX, float originY) {
        float[] placed = new float[vertices.length];
        float cos = (float) Math.cos(Math.toRadians(angle));
        float sin = (float) Math.sin(Math.toRadians(angle));
        Color tint = new Color();
        for (int i = 0; i + 4 < vertices.length; i += 5) {
            float px = (vertices[i] - originX) * scaleX;
            float py = (vertices[i + 1] - originY) * scaleY;
            placed[i] = px * cos - py * sin + originX + x;
            placed[i + 1] = px * sin + py * cos + originY + y;
            Color.abgr8888ToColor(tint, vertices[i + 2]);
            tint.mul(r / 255f, g / 255f, b / 255f, alpha / 255f);
            placed[i + 2] = tint.toFloatBits();
            placed[i + 3] = vertices[i + 3];
            placed[i + 4] = vertices[i + 4];
        }
        batch.draw(texture == null ? white().getTexture() : texture, placed, 0, placed.length, triangles, 0, triangles.length);
    }

    // ---------------------------------------------------------------- text

    private static BitmapFont font() {
        prepare();
        return font;
    }

    public static void drawText(PolygonSpriteBatch batch, String text, float x, float y, float r, float g, float b, float alpha, float scale) {
        BitmapFont f = font();
        f.getData().setScale(scale);
        f.setColor(r / 255f, g / 255f, b / 255f, alpha / 255f);
        f.draw(batch, text, x, y);
        f.getData().setScale(1);
        f.setColor(Color.WHITE);
    }

    public static void drawText(PolygonSpriteBatch batch, String text, float x, float y, float r, float g, float b, float alpha) {
        drawText(batch, text, x, y, r, g, b, alpha, 1);
    }

    public static void drawText(PolygonSpriteBatch batch, String text, float x, float y, float scale) {
        drawText(batch, text, x, y, 255, 255, 255, 255, scale);
    }

    public static void drawText(PolygonSpriteBatch batch, String text, float x, float y) {
        drawText(batch, text, x, y, 255, 255, 255, 255, 1);
    }

    public static void drawString(PolygonSpriteBatch batch, String text, float x, float y) {
        drawText(batch, text, x, y);
    }

    public static void drawString(PolygonSpriteBatch batch, String text, float x, float y, Point camera) {
        drawText(batch, text, x - camera.x, y - camera.y);
    }

    public static void drawString(PolygonSpriteBatch batch, String text, Point position, Point camera) {
        drawText(batch, text, position.x - camera.x, position.y - camera.y);
    }

    public static void drawStringScaled(PolygonSpriteBatch batch, String text, float x, float y, float scale) {
        drawText(batch, text, x, y, scale);
    }
}
