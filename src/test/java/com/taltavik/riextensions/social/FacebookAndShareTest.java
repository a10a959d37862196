/*
 * Checks two social paths after launching AndroidLauncher. Activity results given to
 * ExtensionManager.onActivityResult with the Facebook request codes must reach
 * FacebookManager.listener as success, cancel or error. Share.openFacebookPage must open the
 * page's web address when only a browser can handle it.
 */
package com.taltavik.riextensions.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.internal.CallbackManagerImpl;
import com.taltavik.riextensions.AndroidLauncher;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.social.facebook.FacebookListener;
import com.taltavik.riextensions.social.facebook.FacebookManager;
import com.taltavik.riextensions.social.share.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookAndShareTest {

    @Test
    public void activityResultsReachTheFacebookListener() {
        final List<String> heard = new ArrayList<>();
        FacebookManager.listener = new FacebookListener() {
            public void onSuccess(int id) { heard.add("success " + id); }
            public void onError(int id, String message) { heard.add("error " + id + " " + message); }
            public void onCancel(int id) { heard.add("cancel " + id); }
        };
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The expected list shows how request codes map to listener ids: login gives 0, while
        // share and message both give 1.
        ExtensionManager.onActivityResult(CallbackManagerImpl.LOGIN, Activity.RESULT_OK, new Intent().putExtra("permissions", "public_profile"));
        ExtensionManager.onActivityResult(CallbackManagerImpl.SHARE, Activity.RESULT_CANCELED, null);
        // A result of OK that carries an error extra counts as an error. The message is the
        // FacebookException's toString, which starts with the class name.
        ExtensionManager.onActivityResult(CallbackManagerImpl.MESSAGE, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("[success 0, cancel 1, error 1 com.facebook.FacebookException: denied]", heard.toString());
    }

    @Test
    public void facebookPageFallsBackToTheWebWithoutTheApp() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // With checkActivities(true), starting an intent that nothing resolves fails. That leaves
        // the web intent registered below as the only one that can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this exact view intent resolves, to a made-up browser activity, so the started
        // intent's data must be the page address.
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(web, browser);

        Share.openFacebookPage();
        assertEquals("https://www.facebook.com/ExampleStudio", shadowOf(launcher).getNextStartedActivity().getDataString());
    }
}
