package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Storage;

/**
 * Finds the file of an asset path: a copy extracted from a downloaded asset bundle (local folder
 * "assets_bundles_extracted/") wins over the one shipped with the game (internal assets). Keeps
 * the record of each extracted bundle in Storage under "assets_bundle_" + bundle name: its package
 * name, then the paths of the files it extracted, separated by "|".
 */
public class AssetsBundleManager {
    public static final String EXTRACTED_FOLDER = "assets_bundles_extracted/";
    public static final String RECORD_PREFIX = "assets_bundle_";

    public static AssetsBundleManager instance = new AssetsBundleManager();

    /**
     * The extracted copy of path when there is one, else the internal file (which may not
     * exist). A leading "/" is ignored.
     */
    public static FileHandle getFileHandle(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        FileHandle extracted = Gdx.files.local(EXTRACTED_FOLDER + path);
        if (extracted.exists()) {
            return extracted;
        }
        return Gdx.files.internal(path);
    }

    /**
     * True when path exists neither in an extracted bundle nor in the internal assets.
     */
    public static boolean isUnavailable(String path) {
        return !getFileHandle(path).exists();
    }

    public boolean isExtracted(String bundleName) {
        return Storage.get(RECORD_PREFIX + bundleName, null) != null;
    }

    /**
     * The package name the bundle was extracted for, "" when it is not extracted.
     */
    public String getExtractedPackageName(String bundleName) {
        String record = Storage.get(RECORD_PREFIX + bundleName, null);
        if (record == null) {
            return "";
        }
        return Utility.splitLiteral(record, "|", new ArrayList<String>())[0];
    }

    /**
     * Deletes the files the bundle extracted and its record, so those paths load from the
     * internal assets again.
     */
    public void removeBundle(String bundleName) {
        String record = Storage.get(RECORD_PREFIX + bundleName, null);
        if (record == null) {
            return;
        }
        String[] fields = Utility.splitLiteral(record, "|", new ArrayList<String>());
        for (int i = 1; i < fields.length; i++) {
            FileHandle file = Gdx.files.local(EXTRACTED_FOLDER + fields[i]);
            if (file.exists()) {
                file.delete();
            }
        }
        Storage.delete(RECORD_PREFIX + bundleName);
    }
}
