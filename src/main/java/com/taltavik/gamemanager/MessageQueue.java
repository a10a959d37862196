/*
 * Keeps two lists of on-screen text messages: moving ones that drift by their velocity until their
 * time runs out, and fading ones that fade in and out in place. update must run once per frame and
 * subtracts a fixed 1000/60, about 16.7 milliseconds, from each message, so its timings assume 60
 * updates per second. render draws both lists with the font taken from Game.secondaryFont at
 * construction.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.ArrayList;

public class MessageQueue {
    public ArrayList<Message> messages;
    public ArrayList<Message> fadingMessages;

    public GameFont font;
    public boolean disposing = false;

    public MessageQueue() {
        messages = new ArrayList<>();
        fadingMessages = new ArrayList<>();

        font = Game.secondaryFont;
    }

    /**
     * After dispose both lists are null, so update and render must not be called again. The
     * disposing flag makes a nested call return at once.
     */
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;

        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i) != null) {
                    messages.get(i).dispose();
                }
            }
            messages.clear();
        }
        messages = null;

        if (fadingMessages != null) {
            for (int i = 0; i < fadingMessages.size(); i++) {
                if (fadingMessages.get(i) != null) {
                    fadingMessages.get(i).dispose();
                }
            }
            fadingMessages.clear();
        }
        fadingMessages = null;
        disposing = false;
    }

    public void update() {
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            m.position.x += m.velocity.x;
            m.position.y += m.velocity.y;
            m.remainingTime -= 1000.0f / 60.0f;

            // Stepping i back after a removal keeps the loop from skipping the message that moved
            // into the freed slot.
            if (m.remainingTime <= 0) {
                messages.remove(m);
                i--;
            }
        }

        for (int i = 0; i < fadingMessages.size(); i++) {
            Message m = fadingMessages.get(i);
            m.remainingTime -= 1000.0f / 60.0f;

            //if we're done with this animation
            if (m.remainingTime <= 0) {
                fadingMessages.remove(m);
                i--;
            } else if (m.remainingTime >= m.duration - 1000) {//this is the fade in period
                m.alpha = Utility.lerp(m.alpha, m.targetAlpha, 0.1f);
            } else if (m.remainingTime <= 1000) {//this is the fade out period
                m.alpha = Utility.approachZero(m.alpha, 0.05f);
            }
        }
    }

    public void render(PolygonSpriteBatch g) {
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            // A missing font logs a warning and stops all drawing for this call, including the
            // fading list.
            if (font == null) {
                Debug.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
                return;
            }

            float w = font.getStringWidth(m.text);

            // The x shift is half the text width scaled by alpha, so a message 100 wide at alpha
            // 0.5 starts 25 units left of its position.
            font.drawString(m.text, g,
                    (int) (m.position.x - (w * m.alpha / 2.0f)), (int) m.position.y,
                    m.red, m.green, m.blue,
                    255,
                    m.alpha);
        }

        for (int i = 0; i < fadingMessages.size(); i++) {
            Message m = fadingMessages.get(i);
            if (font == null) {
                Debug.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
                return;
            }

            float w = font.getStringWidth(m.text);

            font.drawString(m.text, g,
                    (int) (m.position.x - (w * m.alpha / 2.0f)), (int) m.position.y,
                    m.red, m.green, m.blue,
                    255,
                    m.alpha);
        }
    }
}
