package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;

/**
 * Text wrapped at word breaks to fit maxWidth at a scale, in at most maxLines lines (the words
 * left over stay on the last line). Lines are aligned (0 left, 1 centre, 2 right) about the box's
 * centre and spaced lineSpacing apart.
 */
public class TextBox {
    public GameFont font;
    public int maxWidth;
    public String text;
    public int alignment;
    public int maxLines;
    public float scale;
    public int lineSpacing;
    /**
     * The height of all the lines at the box's scale.
     */
    public float textHeight;
    public TextLine[] lines;

    /**
     * lineColors gives line i its colour (null or shorter: defaultColor, which may be null).
     */
    public TextBox(GameFont font, int maxWidth, String text, int alignment, int maxLines, float scale, int lineSpacing, ColorRGBA[] lineColors, ColorRGBA defaultColor) {
        this.font = font;
        this.maxWidth = maxWidth;
        this.text = text;
        this.alignment = alignment;
        this.maxLines = maxLines;
        this.scale = scale;
        this.lineSpacing = lineSpacing;

        ArrayList<String> wrapped = new ArrayList<>();
        String[] words = text.split(" ");
        String line = "";
        for (String word : words) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.getStringWidth(candidate) * scale > maxWidth && wrapped.size() < maxLines - 1) {
                wrapped.add(line);
                line = word;
            } else {
                line = candidate;
            }
        }
        wrapped.add(line);

        float lineStep = font.getLineHeight() * scale + lineSpacing;
        textHeight = wrapped.size() * lineStep - lineSpacing;
        lines = new TextLine[wrapped.size()];
        for (int i = 0; i < lines.length; i++) {
            String lineText = wrapped.get(i);
            float width = font.getStringWidth(lineText) * scale;
            float x;
            if (alignment == 0) {
                x = -maxWidth / 2.0f;
            } else if (alignment == 2) {
                x = maxWidth / 2.0f - width;
            } else {
                x = -width / 2.0f;
            }
            ColorRGBA color = lineColors != null && i < lineColors.length ? lineColors[i] : defaultColor;
            lines[i] = new TextLine(lineText, x, -textHeight / 2.0f + i * lineStep, color);
        }
    }

    public TextLine[] getLines() {
        return lines;
    }

    public float getScale() {
        return scale;
    }
}
