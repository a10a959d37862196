package com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig;

import com.taltavik.riextensions.utilities.Debug;

/**
 * Remote configuration of the game. No remote config service is behind it: init fetches nothing,
 * so no listener ever hears of fetched values.
 */
public class RemoteConfig {

    public interface RemoteConfigListener {

        void onRemoteConfigFetched();

        void onRemoteConfigFetchFailed();
    }

    public static void init() {
        Debug.log("RemoteConfig > no remote config service, nothing fetched");
    }
}
