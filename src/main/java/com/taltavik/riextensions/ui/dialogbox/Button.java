package com.taltavik.riextensions.ui.dialogbox;

import com.taltavik.riextensions.utilities.Debug;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push dialog's button: {"text": ..., "actions": [{"type": ..., "thread": "ui"|other}]}. Action
 * types: "dismiss" (the dialog closes on any click, so nothing more) and "url" (opens the
 * action's "url"). An action with "thread": "ui" runs on the UI thread, others on a new thread.
 */
public class Button {

    public String text;
    JSONArray actions;

    public Button(JSONObject json) throws JSONException {
        text = json.getString("text");
        actions = json.optJSONArray("actions");
    }

    public void performActions() {
        if (actions == null)
            return;
        for (int i = 0; i < actions.length(); i++) {
            final JSONObject action = actions.optJSONObject(i);
            if (action == null)
                continue;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    perform(action);
                }
            };
            if ("ui".equals(action.optString("thread")))
                Utility.runOnUiThread(run);
            else
                new Thread(run).start();
        }
    }

    static void perform(JSONObject action) {
        String type = action.optString("type");
        if (type.equals("url")) {
            Utility.openUrl(action.optString("url"));
        } else if (!type.equals("dismiss")) {
            Debug.log("Button > unknown action " + type);
        }
    }
}
