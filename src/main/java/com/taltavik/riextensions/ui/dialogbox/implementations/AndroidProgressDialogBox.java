package com.taltavik.riextensions.ui.dialogbox.implementations;

/**
 * The progress dialog's listener: each update carries the dialog's title, message and progress
 * text.
 */
public class AndroidProgressDialogBox {

    public interface AndroidProgessListener {

        void onProgressUpdate(String title, String message, String progress);
    }
}
