package com.taltavik.riextensions;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.platform.GameGDX;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.analytics.InstallReferrerUtility;
import com.taltavik.riextensions.social.facebook.FacebookManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * The Android host: a libGDX application that runs GameGDX in a view inside its root layout, a
 * RelativeLayout that the library adds its views to. It hands itself to ExtensionManager with the
 * config (the application's manifest meta-data), sets up Facebook, analytics and the install
 * referrer, and passes its life cycle and activity results on to the registered
 * LifeCycleEventListeners.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.addView(initializeForView(new GameGDX(), new AndroidApplicationConfiguration()));
        setContentView(rootLayout);

        ExtensionManager.init(this, this, rootLayout, readConfig());
        FacebookManager.initializeSdk();
        ExtensionManager.addLifeCycleEventListener(new FacebookManager());
        AnalyticsManager.init2();
        InstallReferrerUtility.getInstance().startReferrerConnection();
        ExtensionManager.onCreate(this);
    }

    DictionaryKeyValue readConfig() {
        DictionaryKeyValue config = new DictionaryKeyValue();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    config.put(key, String.valueOf(info.metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ExtensionManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionManager.onResume(this);
    }

    @Override
    protected void onPause() {
        ExtensionManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ExtensionManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ExtensionManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExtensionManager.onActivityResult(requestCode, resultCode, data);
    }
}
