/*
 * Callbacks given to AdManager.setListener; AdManager calls only onAdShown, from showAd, which
 * returns early because isAdReady is always false.
 */
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * What AdManager tells the game about ads and promos.
 */
public interface AdManagerEvents {

    void onPromoDataReceived(DictionaryKeyValue dictData);

    void onRewardedVideoComplete();

    void onAdShown();

    void onAdDownloadEvent(String assetName);

    void onAdClicked();

    void onVideoSkipped();

    void onAdDownloadFailed(String errorMessage);

    void onReturnFromAdEvent();

    void onPromoRefresh();
}
