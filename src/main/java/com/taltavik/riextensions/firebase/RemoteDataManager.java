package com.taltavik.riextensions.firebase;

import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * User properties waiting for Firebase; AnalyticsManager.init2 replays them.
 */
public class RemoteDataManager {

    public static DictionaryKeyValue pendingProperties = new DictionaryKeyValue();
}
