package com.taltavik.riextensions.pushmessage.dynamicConfig.assetBundle;

import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.FirebaseRemoteConfigImpl;
import com.taltavik.riextensions.utilities.Debug;

/**
 * Downloads the asset bundles that remote config lists under "asset_bundles". Remote config has
 * no values and no download service is behind this, so no bundle is ever downloaded.
 */
public class AssetDownloadManager {

    public static void startDownloads(boolean forced) {
        Debug.log("AssetDownloadManager > startDownloads(" + forced + "): bundles listed \""
                + FirebaseRemoteConfigImpl.getString("asset_bundles") + "\", none downloaded");
    }
}
