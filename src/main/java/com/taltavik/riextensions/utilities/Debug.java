package com.taltavik.riextensions.utilities;

/**
 * The extension library's log. It prints to standard output, which Android sends to logcat and
 * which also works where the library runs without Android (the desktop start).
 */
public class Debug {

    public static void log(String message) {
        System.out.println("RIExtensions > " + message);
    }
}
