package com.taltavik.newgameproject.shop;

/**
 * Converts premium currency (PC) amounts to regular currency (RC). Trial mode has no premium
 * currency, so the wallet and the level rewards use this to price PC amounts in RC.
 */
public class Cost {
    /**
     * RC given for one PC.
     */
    public static final float PC_TO_RC = 100;

    public static float convert(float premiumAmount) {
        return premiumAmount * PC_TO_RC;
    }
}
