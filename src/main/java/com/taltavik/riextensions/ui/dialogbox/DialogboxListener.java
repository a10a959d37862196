package com.taltavik.riextensions.ui.dialogbox;

/**
 * Told which button of a dialog was clicked; buttonId indexes the dialog's options.
 */
public interface DialogboxListener {

    void onButtonClicked(int dialogId, int buttonId, Runnable[] actions);
}
