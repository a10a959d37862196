package com.taltavik.riextensions.cloudstore;

/**
 * Told when a cloud sync or a data commit has ended, and whether it succeeded.
 */
public interface CloudSyncListener {

    void onCloudSyncComplete2(boolean success);

    void onDataCommitComplete2(boolean success);
}
