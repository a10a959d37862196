/*
 * Shows a non-cancelable AlertDialog on ExtensionManager.activity, which must already be set; show
 * ties each of the first three options to a handler calling clicked, which prefers the listener
 * over running that option's action.
 */
package com.taltavik.riextensions.ui.dialogbox.implementations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ui.dialogbox.DialogboxListener;

/**
 * An AlertDialog on the host activity with a title, a message and up to three buttons (options
 * in order: positive, negative, neutral). A click goes to the listener when there is one,
 * otherwise it runs the option's action.
 */
public class AndroidDialogbox {

    final int dialogType;
    final String title;
    final String message;
    final String[] options;
    /**
     * Indexed like options; with no listener, actions[i] runs for option i, and a null array or
     * entry makes that click do nothing.
     */
    final Runnable[] actions;
    final DialogboxListener listener;

    public AndroidDialogbox(int dialogType, String title, String message, String[] options, Runnable[] actions, DialogboxListener listener) {
        this.dialogType = dialogType;
        this.title = title;
        this.message = message;
        this.options = options;
        this.actions = actions;
        this.listener = listener;
    }

    /**
     * The listener gets dialogType as the dialog id and the option index as the button id, the
     * actions passed on unrun.
     */
    void clicked(int option) {
        if (listener != null)
            listener.onButtonClicked(dialogType, option, actions);
        else if (actions != null && actions[option] != null)
            actions[option].run();
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) ExtensionManager.activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        // Options past the third get no button, as an AlertDialog has only three button slots.
        for (int i = 0; i < options.length && i < 3; i++) {
            // A final copy so each handler keeps its own index.
            final int option = i;
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clicked(option);
                }
            };
            if (i == 0)
                builder.setPositiveButton(options[i], click);
            else if (i == 1)
                builder.setNegativeButton(options[i], click);
            else
                builder.setNeutralButton(options[i], click);
        }
        builder.show();
    }
}
