/*
 * Turns JSON dialog notifications into native dialog boxes, optionally after a delay.
 * receivedNewDialog2 stores a STICKY notification in shared preferences under "dialog", removing a
 * stored one with a different signature. For any type, it then starts a thread running
 * processNotifications2, which reads the notification back through
 * PushMessageManager.getNotification. processNotifications2 waits out the notification's delay on
 * a thread of its own and cancels any earlier pending one. showDialogFromJson then builds the
 * title, body and buttons and hands them to showDialog, which shows an AndroidDialogbox on the UI
 * thread. The static thread field points at the most recently started worker.
 */
package com.taltavik.riextensions.ui.dialogbox;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.pushmessage.PushMessageManager;
import com.taltavik.riextensions.pushmessage.util.PushMessagingService;
import com.taltavik.riextensions.ui.dialogbox.implementations.AndroidDialogbox;
import com.taltavik.riextensions.utilities.Debug;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DialogboxManager {

    public static Thread thread;

    /**
     * Volatile because the caller of processNotifications2 writes it, and the delay thread reads
     * it to check whether it is still the latest one.
     */
    private static volatile Thread delayThread;

    public static void log(String text) {
        Debug.log("DialogBoxManager >>> " + text);
    }

    public static void showDialogFromJson(JSONObject json) {
        log("startURLOnUIThread(" + json + ")");
        // Defaults apply if title is absent. If title is present but body is missing, the parsed
        // title is kept and body stays empty, because the second getString is the one that throws.
        String title = "Example Studio", body = "";
        try {
            title = json.getString("title");
            body = json.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button[] buttons = null;
        // A missing "buttons" array gives a single OK button whose action dismisses the dialog.
        // Entries that fail to parse are skipped, so an array of only bad entries yields zero
        // buttons.
        try {
            JSONArray jsonButtons = json.getJSONArray("buttons");
            List<Button> validButtons = new ArrayList<Button>();
            for (int i = 0; i < jsonButtons.length(); i++){
                try {
                    validButtons.add(new Button(jsonButtons.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            buttons = validButtons.toArray(new Button[0]);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                buttons = new Button[]{new Button(new JSONObject("{\"text\": \"OK\",\"actions\": [{\"type\": \"dismiss\",\"thread\": \"ui\"}]}"))};
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        final Button[] dialogButtons = buttons;
        // Index i in buttonTexts matches index i in dialogButtons, which the listener relies on
        // when it maps buttonId back to a Button.
        String[] buttonTexts = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++)
            buttonTexts[i] = buttons[i].text;

        // Passes dialog ID -1 and no Runnable actions; clicks run the chosen Button's own JSON
        // actions instead.
        showDialog(-1, title, body, buttonTexts, null, new DialogboxListener() {
            @Override
            public void onButtonClicked(int dialogId, int buttonId, Runnable[] actions) {
                dialogButtons[buttonId].performActions();
            }
        }, false);
    }

    /**
     * If notification_type is missing, getString throws, so nothing is stored and no thread
     * starts.
     */
    public static void receivedNewDialog2(JSONObject dialog) {
        log("receivedNewDialog(" + dialog + ")");
        try {
            String type = dialog.getString("notification_type");
            if (type.equals("STICKY")) {
                ContextWrapper c = (ContextWrapper) ExtensionManager.activity;
                log("isAppInForeground : " + ExtensionManager.isAppInForeground);
                // While the app is in the background, the push service's context is used instead
                // of the activity.
                if (!ExtensionManager.isAppInForeground) {
                    c = PushMessagingService.getInstance();
                }
                SharedPreferences sp = null;
                // At most six attempts: i is incremented after each try, and the loop ends once sp
                // is set or i passes 5. Each failed try sleeps 2000 and switches to the activity
                // context.
                int i = 0;
                // Retry a few times while the preferences are not yet available
                while (true) {
                    try {
                        sp = c.getSharedPreferences("com.taltavik.extension", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.sleep(2000);
                        c = (ContextWrapper) ExtensionManager.activity;
                    }
                    if (++i > 5 || sp != null)
                        break;
                }
                try {
                    JSONObject existingDialog = null;
                    // A stored dialog with the same signature is kept as it is rather than
                    // overwritten; a new signature removes the old notification and stores the new
                    // one.
                    if (sp.contains("dialog")) {
                        JSONObject storedDialog = new JSONObject((sp.getString("dialog", null)));
                        String newSignature = dialog.getString("signature");
                        if (!storedDialog.getString("signature").equals(newSignature)) {//new sticky notification
                            PushMessageManager.removeNotification(storedDialog);
                        } else {//same sticky notification received
                            existingDialog = storedDialog;
                        }
                    }
                    if (existingDialog == null) {
                        // commit writes synchronously, so the write has finished before the worker
                        // thread below is started.
                        sp.edit().putString("dialog", dialog.toString()).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("NON-STICKY")) {
            }
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        processNotifications2("dialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void processNotifications2(String key) {
        log("processNotifications(" + key + ")");
        JSONObject json = null;
        try {
            String toJson = PushMessageManager.getNotification(key);
            log("String to be Processed : " + toJson);
            json = new JSONObject(toJson);
            log("notificationToPrecess : " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // json stays null when parsing threw JSONException; in that case no delay thread is
        // started.
        if (json == null)
            return;
        try {
            // Interrupting an older delay thread may cut its sleep short; either way, the identity
            // check after the sleep keeps it from showing its dialog.
            if (delayThread != null && delayThread.isAlive()) {
                delayThread.interrupt();
            }
            final JSONObject notificationJson = json;
            thread = delayThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing or non-numeric delay skips the wait, and the dialog is shown
                        // at once.
                        Utility.sleep(Integer.parseInt(notificationJson.getString("delay")));
                    } catch (Exception e) {
                    }
                    // Only the most recent delay thread shows its dialog; if another call replaced
                    // delayThread in the meantime, this one exits silently. Two calls in quick
                    // succession with the same delay show only the second dialog.
                    if (delayThread != Thread.currentThread())
                        return;
                    try {
                        showDialogFromJson(notificationJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            delayThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts construction and display to the UI thread, so this can be called from the delay
     * thread.
     */
    public static void showDialog(final int dialogType, final String title, final String message, final String[] options, final Runnable[] actions, final DialogboxListener callback, final boolean resetPush) {
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AndroidDialogbox(dialogType, title, message, options, actions, callback).show();
            }
        });
    }

    /**
     * Same as showDialog, without the resetPush argument.
     */
    public static void showDialogSimple(final int dialogType, final String title, final String message, final String[] options, final Runnable[] actions, final DialogboxListener callback) {
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AndroidDialogbox(dialogType, title, message, options, actions, callback).show();
            }
        });
    }

    /**
     * Returns the saved "dialog" string, or null when none is saved, through Utility.loadString.
     */
    public static String getStoredDialog(){
        return Utility.loadString("dialog", null);
    }

    /**
     * Returns true when the remaining count is at most zero, and also when the count is missing or
     * not numeric. With update true, the count is decremented and saved, but the check uses the
     * value read before decrementing. For example, a stored 1 returns false and saves 0, and the
     * next call returns true.
     */
    public static boolean isLaunchLimitReached(JSONObject notification, boolean update) {
        try {
            int limit = Integer.parseInt(notification.getString("maximum_launch_count"));
            if (update) {
                notification.put("maximum_launch_count", limit - 1);
                Utility.saveString("dialog", notification.toString());
            }
            return limit <= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
