package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltavik.riextensions.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {

    /** Gdx.app whose Preferences are a plain map: the desktop Storage is not under test here. */
    static void gdxWithMapPreferences() {
        final Map<String, Object> map = new HashMap<>();
        final Preferences prefs = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[]{Preferences.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "putString": map.put((String) a[0], a[1]); return p;
                case "getString": return map.containsKey(a[0]) ? map.get(a[0]) : (a.length > 1 ? a[1] : "");
                case "get": return map;
                default: return null;
            }
        });
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (p, m, a) -> m.getName().equals("getPreferences") ? prefs : null);
    }

    @Test
    public void cloudDataIsMergedIntoStorage() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        gdxWithMapPreferences();
        Storage.save("coins", "10");
        Storage.save("localOnly", "yes");
        launcher.getSharedPreferences("cloud_store", Context.MODE_PRIVATE).edit().putString("coins", "500").commit();

        CloudSyncManager.register(null);
        assertEquals("500", Storage.get("coins", null));
        assertEquals("yes", CloudSyncManager.syncedData.get("localOnly"));
    }
}
