/*
 * Singleton listener for the cloud store extension, installed by register. After a successful sync
 * it fetches the remote map and writes each entry into Storage. It then merges all local storage
 * back into the map and refreshes purchases. Any exception is caught and logged.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Preferences;

import com.taltavik.debug.Debug;
import com.taltavik.riextensions.cloudstore.CloudSyncListener;

import java.util.Iterator;
import java.util.Map;

public class CloudSyncManager implements CloudSyncListener{

    /**
     * The constructor also assigns this, so a direct construction replaces the shared instance.
     */
    public static CloudSyncManager instance = null;

    public static Map<String, String> syncedData;

    public CloudSyncManager() {
        instance = this;
    }

    public static CloudSyncManager getInstance() {
        if (instance == null) {
            instance = new CloudSyncManager();
        }
        return instance;
    }

    @Override
    public void onCloudSyncComplete2(boolean success) {
        try {
            Debug.log("onCloudSyncComplete(" + success + ")");
            if (success) {
                syncedData = com.taltavik.riextensions.cloudstore.CloudSyncManager.getData();
            }
            // After a failed first sync the map is still null and the method returns; after a
            // failed later sync, the map from the last success is written again.
            if (syncedData == null) {
                Debug.log("Data object is not retrieved from extension manager");
                return;
            }
            Iterator<String> it2 = syncedData.keySet().iterator();
            while (it2.hasNext()) {
                Debug.log("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
                String key2 = it2.next();
                Storage.save(key2, syncedData.get(key2));
            }
            Map<String, String> map = Storage.getAll();
            // Local values overwrite entries with the same key, so syncedData ends as the union of
            // remote and local storage.
            syncedData.putAll(map);

            IAPManager.refreshPurchases();
        } catch (Exception e) {
            Debug.log("Cloud sync manager error updating HUD container");
        }
    }

    public static void register(Preferences application) {
        com.taltavik.riextensions.cloudstore.CloudSyncManager.setListener(getInstance());
    }

    @Override
    public void onDataCommitComplete2(boolean success) {
        Debug.log("onDataCommitComplete(" + success + ")");
    }
}
