package com.taltavik.riextensions.cloudstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud copy of the game's key/value data. The store keeps it in the shared preferences file
 * "cloud_store"; a listener that registers is synced at once: the copy is read and the listener
 * told, with false when there is no copy yet or no Android host to keep one.
 */
public class CloudSyncManager {

    public static final String STORE_NAME = "cloud_store";

    static CloudSyncListener listener;

    static Map<String, String> data;

    public static void setListener(CloudSyncListener cloudSyncListener) {
        listener = cloudSyncListener;
        if (ExtensionManager.context == null) {
            listener.onCloudSyncComplete2(false);
            return;
        }
        SharedPreferences store = ExtensionManager.context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        if (store.getAll().isEmpty()) {
            listener.onCloudSyncComplete2(false);
            return;
        }
        data = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        listener.onCloudSyncComplete2(true);
    }

    /**
     * The data of the last successful sync (null before one), which the listener may merge into.
     */
    public static Map<String, String> getData() {
        return data;
    }
}
