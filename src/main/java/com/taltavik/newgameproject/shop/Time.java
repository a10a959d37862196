package com.taltavik.newgameproject.shop;

/**
 * Time spans for display: milliseconds to seconds, and seconds as "mm:ss".
 */
public class Time {

    public static long toSeconds(long milliseconds) {
        return milliseconds / 1000;
    }

    /**
     * 75 gives "01:15"; minutes are not wrapped into hours, so 3725 gives "62:05".
     */
    public static String formatTime(int seconds) {
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }
}
