package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.Debug;

/**
 * The game's ad calls by placement ("start", "middle", "video1", ...). No ad network is behind
 * them: a cache request is recorded and loads nothing, so no ad is ever loading, ready or shown.
 */
public class AdManager {

    /** Ads shown since the game last reset it. */
    public static int adCounter = 0;

    static boolean adsEnabled = true;

    static AdManagerEvents listener;

    public static void setListener(AdManagerEvents events) {
        listener = events;
    }

    public static void enableAds() {
        adsEnabled = true;
    }

    public static void disableAds() {
        adsEnabled = false;
    }

    public static void cacheAd(String placement) {
        if (!adsEnabled) {
            Debug.log("AdManager > ads disabled, not caching " + placement);
            return;
        }
        Debug.log("AdManager > no ad network, nothing loaded for " + placement);
    }

    public static boolean isAdLoading(String placement) {
        return false;
    }

    public static boolean isAdReady(String placement) {
        return false;
    }

    public static boolean isAdAvailable(String placement) {
        return adsEnabled && isAdReady(placement);
    }

    /**
     * Shows the placement's ad when one is ready; none ever is.
     */
    public static void showAd(String placement) {
        if (!isAdReady(placement)) {
            Debug.log("AdManager > no ad ready for " + placement);
            return;
        }
        adCounter++;
        listener.onAdShown();
    }
}
