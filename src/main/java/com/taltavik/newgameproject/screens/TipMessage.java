/*
 * Holds tip text tied to a screen position. create builds an instance and fills messages with
 * seven tips, each one an array of the lines it takes. dispose and deallocate both drop messages
 * and position, but only dispose calls position.dispose first.
 */
package com.taltavik.newgameproject.screens;

import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.PlatformService;

public class TipMessage {
    public boolean disposed = false;
    public String label;
    public String[][] messages;
    public Point position = new Point();

    public TipMessage(GameFont gameFont, int x, int y) {
        new ColorRGBA(255, 255, 255, 255);
        new ColorRGBA(255, 255, 255, 255);
        position.x = x;
        position.y = y;
    }

    /**
     * Use create rather than the constructor, because the constructor leaves messages null.
     */
    public static TipMessage create(GameFont gameFont, int x, int y) {
        TipMessage tipMessage = new TipMessage(gameFont, x, y);
        tipMessage.initMessages();
        return tipMessage;
    }

    public final void initMessages() {
        // Each inner array holds one tip's lines in display order. The same tip appears at indexes
        // 1, 3 and 6, so choosing by index lands on it three times as often as on the others.
        this.messages = new String[][]{
                {"Spend your earned cash in Armory to buy additional", "lives and stronger weapons."},
                {"Enemies become stronger when you advance in the game buy", "new guns or upgrade the ones you have if things get hard."},
                {"Armory has many useful power ups and guns which can", "ease your journey."},
                {"Enemies become stronger when you advance in the game buy", "new guns or upgrade the ones you have if things get hard."},
                {"If you cannot afford a new gun, consider upgrading the", "one you have."},
                {"Use AirStrike gadget to summon several missiles to kill", "all enemies in the screen."},
                {"Enemies become stronger when you advance in the game buy", "new guns or upgrade the ones you have if things get hard."}};
        PlatformService.getRandom(this.messages.length);
    }

    public void deallocate() {
        messages = null;
        this.position = null;
    }

    public void dispose() {
        // The flag blocks re-entry only during this call, because it is cleared at the end. A
        // repeat call finds position null and skips its dispose.
        if (disposed) {
            return;
        }
        disposed = true;
        messages = null;
        if (this.position != null) {
            this.position.dispose();
        }
        this.position = null;
        disposed = false;
    }
}
