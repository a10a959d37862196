// Stand-in for GameAnalytics' com.gameanalytics.sdk.GAProgressionStatus.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Undefined, Start, Complete, Fail
}
