/*
 * Opens a fixed Facebook page, Google+ profile or Twitter account. Each method first tries the
 * network's own app through a custom URI or an explicit component on ExtensionManager.activity. If
 * starting that activity throws, for example because the app is not installed, it falls back to
 * Utility.openUrl with a web address.
 */
package com.taltavik.riextensions.social.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.Utility;

public class Share {

    public static void openFacebookPage() {
        try {
            final Intent i = new Intent ("android.intent.action.VIEW", Uri
                    .parse("fb://page/" + "123456789012345"));
            ((Activity) ExtensionManager.activity).startActivity(i);
        } catch(final Exception e) {
           Utility.openUrl("https://www.facebook.com/ExampleStudio");
        }

    }

    public static void openGooglePlus() {
        try {
            final Intent i = new Intent ("android.intent.action.VIEW");
            // Targets the Google+ app's gateway activity explicitly; if that component is absent,
            // startActivity throws ActivityNotFoundException and the same URL goes to
            // Utility.openUrl.
            i.setClassName("com.google.android.apps.plus", "com.google.android.libraries.social.gateway.GatewayActivity");

            i.setData(Uri.parse("https://plus.google.com/+ExampleStudio"));
            ((Activity) ExtensionManager.activity).startActivity(i);
        } catch(final Exception e) {
            Utility.openUrl("https://plus.google.com/+ExampleStudio");
        }
    }

    public static void openTwitter() {
        final String twitterHandle = "ExampleStudio";
        try {
            ((Activity) ExtensionManager.activity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterHandle)));
        } catch (final Exception e) {
            Utility.openUrl("https://www.twitter.com/ExampleStudio");
        }
    }

    public static void doNothing(){

    }
}
