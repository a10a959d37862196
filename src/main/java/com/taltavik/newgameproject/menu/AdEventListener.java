package com.taltavik.newgameproject.menu;

/**
 * Told how a rewarded video asked for through Game.showRewardedAd ended: no network, no video
 * ready, or the video was watched and the reward is due.
 */
public interface AdEventListener {

    void onNoInternet();

    void onVideoUnavailable();

    void onRewardGranted();
}
