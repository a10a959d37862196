package com.taltavik.riextensions.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.taltavik.riextensions.ExtensionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the extension library on the host activity: threads, stored strings, links, and the
 * app and device details that requests carry.
 */
public class Utility {

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        ((Activity) ExtensionManager.activity).runOnUiThread(runnable);
    }

    public static String loadString(String key, String defaultValue) {
        return Storage.get(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        Storage.save(key, value);
    }

    public static String getPackageName() {
        return ((Context) ExtensionManager.activity).getPackageName();
    }

    public static void openUrl(String url) {
        ((Activity) ExtensionManager.activity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The versionName of the installed package, or "0" when the package manager does not know it.
     */
    public static String getAppVersion() {
        try {
            Context c = (Context) ExtensionManager.activity;
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    public static DictionaryKeyValue getAppInfo() {
        DictionaryKeyValue info = new DictionaryKeyValue();
        info.put("packageName", getPackageName());
        info.put("appVersion", getAppVersion());
        return info;
    }

    /**
     * The device's id, model and OS level; with includeAppInfo also the package name and version.
     */
    public static DictionaryKeyValue getDeviceParameters(boolean includeAppInfo) {
        DictionaryKeyValue parameters = new DictionaryKeyValue();
        parameters.put("deviceUID", Settings.Secure.getString(((Context) ExtensionManager.activity).getContentResolver(), Settings.Secure.ANDROID_ID));
        parameters.put("deviceModel", Build.MODEL);
        parameters.put("deviceManufacturer", Build.MANUFACTURER);
        parameters.put("osVersion", "" + Build.VERSION.SDK_INT);
        if (includeAppInfo) {
            parameters.put("packageName", getPackageName());
            parameters.put("appVersion", getAppVersion());
        }
        return parameters;
    }

    /**
     * "&key=value" for each entry, URL-encoded, e.g. "&packageName=a.b&appVersion=1.0".
     */
    public static String toQueryString(DictionaryKeyValue parameters) {
        StringBuilder query = new StringBuilder();
        for (Object key : parameters.getAllKeys()) {
            query.append('&').append(encode(key)).append('=').append(encode(parameters.get(key)));
        }
        return query.toString();
    }

    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ((Context) ExtensionManager.activity).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
