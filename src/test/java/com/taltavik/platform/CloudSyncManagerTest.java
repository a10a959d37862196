/*
 * Launches AndroidLauncher under Robolectric and checks that registering CloudSyncManager with the
 * game's preferences copies every value in the cloud_store shared preferences over the game's
 * storage. Keys that exist only locally stay available through CloudSyncManager.syncedData.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.taltavik.riextensions.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {

    @Test
    public void cloudCopyIsMergedIntoTheGamesStorage() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // RC is first saved locally as 10, so the check on RC shows that the cloud value 500
        // replaced it rather than being ignored.
        Storage.save("RC", "10");
        Storage.save("localOnly", "yes");
        launcher.getSharedPreferences("cloud_store", Context.MODE_PRIVATE).edit()
                .putString("RC", "500").putString("lastLevelUnlocked_NEW", "4").commit();

        // As Game.initManagers registers it.
        CloudSyncManager.register(Gdx.app.getPreferences(Storage.PREFERENCES_NAME));
        android.content.SharedPreferences storage = launcher.getSharedPreferences(Storage.PREFERENCES_NAME, Context.MODE_PRIVATE);
        assertEquals("500", storage.getString("RC", null));
        assertEquals("4", storage.getString("lastLevelUnlocked_NEW", null));
        assertEquals("yes", CloudSyncManager.syncedData.get("localOnly"));
    }
}
