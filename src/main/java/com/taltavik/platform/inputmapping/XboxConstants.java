package com.taltavik.platform.inputmapping;

/**
 * Button codes an Xbox pad reports through gdx-controllers on the desktop.
 */
public class XboxConstants {

    public static final int BUTTON_A = 0;
    public static final int BUTTON_X = 2;
    public static final int BUTTON_Y = 3;
}
