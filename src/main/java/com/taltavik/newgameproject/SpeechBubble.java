/*
 * A map-placed entity that draws a message inside a nine-patch bubble and reveals it over time.
 * The map entry supplies the text, the interval between characters, the starting hidden state, the
 * end delay and an optional switch name, and the bubble is then sized around the laid-out text.
 * Switch messages either show the bubble and restart the reveal or hide it. update advances the
 * reveal through updateTyping, and drawEntity renders only the revealed part. After the last line
 * the end timer runs, and when it fires the switch resolved in setupEntitiesToDraw is activated.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.TextBox;
import com.taltavik.gamemanager.TextLine;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.platform.Bitmap;

/**
 * This entity shows text in form of a speech-bubble, writing it out character by character
 */
public class SpeechBubble extends GameObject {

    public String message;
    public int bubbleWidth;
    public int bubbleHeight;
    public NinePatchDrawable bubbleDrawable;
    public Color skin;
    public TextBox textBox;
    public Timer charTimer;  // how long do the characters take to sink in on-screen
    /**
     * Number of characters of the current line shown so far.
     */
    public int charIndex;
    /**
     * The line being typed. It reaches the line count once all the text is out, which makes
     * drawText show every line in full.
     */
    public int lineIndex;
    public Switch_v2 endSwitch;
    public Timer endTimer;
    /**
     * The map entry the bubble was placed from (its message, timing and end switch).
     */
    public EntityMapInfo entityMapInfo;

    public SpeechBubble() {
        super(363);
        bubbleWidth = 400;
        bubbleHeight = 150;
        initTextBox();

    }

    public SpeechBubble(EntityMapInfo e) {
        super(363, e);
        entityMapInfo = e;
        bubbleWidth = 400;
        bubbleHeight = 150;
        readParams();
        initTextBox();
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String event, String value) {
        if (event.equals("activate")) {
            if (Boolean.parseBoolean(value)) {
                // visible works inverted here: drawEntity returns early while it is true, so
                // setting it false shows the bubble, and the reveal restarts from the first
                // character.
                visible = false;
                lineIndex = 0;
                charIndex = 0;
                charTimer.start();
            }
        } else if (event.equals("deactivate")) {
            // Only a "true" value hides the bubble. The timer stops but the indices are kept, and
            // a later activate resets them anyway.
            if (Boolean.parseBoolean(value)) {
                visible = true;
                charTimer.stop();
            }
        }
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 sw, String event, float value) {
        if (event.equals("activate")) {
            // The float form only restarts when the value is exactly 1 and the bubble is currently
            // hidden, so repeated activations do not restart a bubble already shown. deactivate
            // hides it for any value.
            if (value == 1 && visible) {
                visible = false;
                lineIndex = 0;
                charIndex = 0;
                charTimer.start();
            }
        } else if (event.equals("deactivate")) {
            visible = true;
            charTimer.stop();
        }
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        return false;
    }

    @Override
    public void update() {
        updateTyping();
    }

    @Override
    public void updateBounds() {
        // bubbleWidth / 2 is integer division, so an odd width makes the box one pixel narrower: a
        // width of 401 gives 200 on each side.
        left = position.x - bubbleWidth / 2;
        right = position.x + bubbleWidth / 2;
        top = position.y - bubbleHeight / 2;
        bottom = position.y + bubbleHeight / 2;
    }

    @Override
    public void onPendingRemoval() {
    }

    @Override
    public void resetVelocity() {
    }

    public final void initTextBox() {
        skin = new Color(Color.WHITE);
        bubbleDrawable = GuiViewAssetCacher.bubbleBackground;

        // Cheat the bubbleWidth To fit just the length of the text - keeping it in mind that we don't want it to be too big or small as well
        // Cheat the bubbleHeight To fit just the height of the text/no. of lines

        float textWidth = GuiViewAssetCacher.gameFont.getStringWidth(message);
        // The measured text width is clamped with bounds 400 and 700 to give the bubble width.
        bubbleWidth = (int) Utility.clamp(400.0f, 700.0f, textWidth);  // Min reference is the default width

        // The text area gets 85% of the bubble width, for example 340 for a 400-wide bubble.
        textBox = new TextBox(GuiViewAssetCacher.gameFont, (int) (bubbleWidth * 0.85f), message, 1, 4, 1.8f, 12, null, null);

        // The bubble height is the text height plus 100, with 150 as the lower bound: text 30 high
        // gives 130, which is raised to 150.
        bubbleHeight = (int) Utility.clamp(150.0f, 9999.0f, textBox.textHeight + 100);  // Min reference is the default height

        lineIndex = 0;
        charIndex = 0;
    }

    public final void readParams() {
        // Defaults when a property is absent: "Hello"; an interval of 0.1, since Float.parseFloat
        // accepts the trailing f; hidden at the start, because hide defaults to "true"; and an end
        // delay of 3.
        message = entityMapInfo.properties.getOrDefault("message", "Hello");
        float charTime = Float.parseFloat(entityMapInfo.properties.getOrDefault("interval", "0.1f"));
        charTimer = new Timer(charTime);
        visible = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("hide", "true"));
        float endTime = Float.parseFloat(entityMapInfo.properties.getOrDefault("endInterval", "3"));
        endTimer = new Timer(endTime);

    }

    public final void updateTyping() {
        // Each timer tick reveals one character. For lines "Hi" and "Yo", ticks 1 and 2 bring
        // charIndex to 2, which equals the length, so lineIndex becomes 1 and charIndex 0. Ticks 3
        // and 4 finish "Yo", lineIndex becomes 2, the line count, and the end timer starts.
        if (charTimer.update()) {
            charIndex++;

            TextLine[] lineArray = textBox.getLines();
            int lineLength = lineArray[lineIndex].text.length();
            if (charIndex == lineLength) {
                lineIndex++;
                if (lineIndex == lineArray.length) {
                    // All is written
                    charTimer.stop();
                    endTimer.start();
                } else {
                    charIndex = 0;
                }

            }
        }
        // The end timer is stopped before the activation so the switch fires once per completed
        // message.
        if (endTimer.update()) {
            endTimer.stop();
            if (endSwitch != null)
                endSwitch.activate();
        }
    }

    public void drawText(PolygonSpriteBatch sb, float x, float y, float scale, int r, int g, int b, int a) {


        TextLine[] lineArray = textBox.getLines();
        int lineLength = lineArray.length;
        for (int i = 0; i < lineLength; i++) {
            // Lines after the current one are skipped, lines before it are drawn whole, and the
            // current line is cut to charIndex characters.
            if (i > lineIndex)
                break;
            String lineToRender = lineArray[i].text;
            if (i == lineIndex) {
                lineToRender = lineToRender.substring(0, charIndex);
            }
            // Lines without their own color use the r, g, b, a arguments; lines that have a color
            // ignore them.
            if (lineArray[i].color == null) {
                textBox.font.drawString(lineToRender, sb, x + lineArray[i].x, y + lineArray[i].y, r, g, b, a, scale * textBox.getScale());
            } else {
                textBox.font.drawStringWithColor(lineToRender, sb, x + lineArray[i].x, y + lineArray[i].y, lineArray[i].color, scale * textBox.getScale(), scale * textBox.getScale());
            }
        }

        if (Debug.showBounds) {
            Bitmap.drawRect(sb, x - bubbleWidth / 2, y - bubbleHeight / 2, bubbleWidth, bubbleHeight, 195, 195, 195, 150);
            Bitmap.drawPoint(sb, x, y);
            Bitmap.drawString(sb, "TextBox", x - (bubbleWidth / 2), y - (bubbleHeight / 2));

        }

    }

    @Override
    public void drawEntity(PolygonSpriteBatch sb, Point cameraPos) {
        // Skipped while visible is true, which is the hidden state in this class.
        if (visible)
            return;
        // Subtracting the camera turns the world position into a screen position, and the bubble
        // is drawn centered on it.
        float x = position.x - cameraPos.x;
        float y = position.y - cameraPos.y;
        bubbleDrawable.tint(skin).draw(sb, x - bubbleWidth / 2, y - bubbleHeight / 2, bubbleWidth, bubbleHeight);
        // Centers the text vertically in the bubble: with height 150 and text height 40, the text
        // y is y - 75 + 50 + 20, which is y - 5.
        drawText(sb, x, y - (bubbleHeight / 2.0f) + 50 + textBox.textHeight / 2.0f, 1, 255, 255, 255, 255);
    }

    @Override
    public void onAnimationComplete(int triggerID) {
    }

    @Override
    public void onAnimationSpineEvent(int triggerID, float value, String valuesDelimitedByCommaIfAny) {
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        // The lookup reads PolygonMap.entitiesByName at this point, so the named entity must
        // already be in it. Without the property, endSwitch stays null and updateTyping skips the
        // activation.
        if (entityMapInfo.properties.containsKey("endSwitchToActivate")) {
            String endSwitchName = entityMapInfo.properties.get("endSwitchToActivate");
            endSwitch = (Switch_v2) PolygonMap.entitiesByName.get(endSwitchName);
        }
    }
}
