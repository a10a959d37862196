package com.taltavik.riextensions.cloudstore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.taltavik.riextensions.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {

    final List<String> heard = new ArrayList<>();

    final CloudSyncListener listener = new CloudSyncListener() {
        public void onCloudSyncComplete2(boolean success) { heard.add("sync " + success); }
        public void onDataCommitComplete2(boolean success) { heard.add("commit " + success); }
    };

    @Test
    public void registeringSyncsTheStoredCloudCopy() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        CloudSyncManager.setListener(listener);
        launcher.getSharedPreferences(CloudSyncManager.STORE_NAME, Context.MODE_PRIVATE).edit().putString("coins", "500").commit();
        CloudSyncManager.setListener(listener);
        assertEquals("[sync false, sync true]", heard.toString());
        assertEquals("500", CloudSyncManager.getData().get("coins"));
    }
}
