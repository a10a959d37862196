package com.taltavik.riextensions.pushmessage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.Storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The push notifications kept on the device, as JSON strings in the extension's storage under
 * their key (DialogboxManager keeps its sticky dialog under "dialog").
 */
public class PushMessageManager {

    public static String getNotification(String key) {
        return Storage.get(key, null);
    }

    /**
     * Drops each stored notification that has this one's signature.
     */
    public static void removeNotification(JSONObject notification) {
        String signature = notification.optString("signature");
        SharedPreferences sp = ExtensionManager.context.getSharedPreferences(Storage.PREFERENCES_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            try {
                if (signature.equals(new JSONObject(String.valueOf(entry.getValue())).optString("signature", null))) {
                    sp.edit().remove(entry.getKey()).commit();
                }
            } catch (JSONException e) {
                // a stored value that is not a notification
            }
        }
    }
}
