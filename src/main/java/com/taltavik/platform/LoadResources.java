/*
 * Reads text assets from the bundled asset folder, lists internal directories and parses simple
 * key/value data files. readText pulls a file through AssetsBundleManager in chunks from readChunk
 * and decodes it into a String. loadKeyValues builds on readText, turning each "key;value" line
 * into a dictionary entry. Paths may start with "/", which each method strips before the lookup.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.AssetsBundleManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadResources {

    public static DictionaryKeyValue<String, DictionaryKeyValue<String, String>> cache;

    /**
     * Returns only the bare names of the entries directly under an internal directory, not their
     * full paths.
     */
    public static String[] listFiles(String path){
        // Internal handles are relative to the asset root, so a leading "/" is removed and a
        // trailing "/" is added, e.g. "/levels" becomes "levels/".
        if(path.startsWith("/"))    path = path.substring(1);
        if(!path.endsWith("/")) path += "/";
        FileHandle[] handles = Gdx.files.internal(path).list();
        String[] names = new String[handles.length];
        for (int i = 0; i < handles.length; i++) {
            names[i] = handles[i].name();
        }
        return names;
    }

    public static boolean exists(String path){
        if(path.startsWith("/"))    path = path.substring(1);
        return AssetsBundleManager.getFileHandle(path).exists();
    }


    /**
     * The parsed dictionary is returned straight away; when cache already holds an entry for this
     * path, that entry is returned instead and the file is not read.
     */
    public static DictionaryKeyValue<String,String> loadKeyValues(String path) {
        if(cache == null || cache.get(path) == null) {
            DictionaryKeyValue<String,String> userData = new DictionaryKeyValue<String, String>();

            String dataText = "";
            try {
                dataText = readText(path);
            } catch (IOException e) {
                Debug.logError("Crash on searching for " + path);
                e.printStackTrace();
            }

            // Dropping "\r" lets files with Windows line endings split on "\n" alone.
            dataText = dataText.replace("\r","").trim();

            for (String property : Utility.splitString(dataText,"\n")) {
                if(property.startsWith("//")) continue; //For comments in the data file
                // Only the first two ";" fields are used, so "speed; 5 // fast" gives key "speed"
                // and value "5". Lines with no ";" are skipped.
                String[] elements = Utility.splitString(property,";");
                if (elements.length > 1) {
                    String dataKey = elements[0].trim();
                    String dataValue = elements[1].trim();
                    if(dataValue.contains("//"))
                        dataValue = Utility.splitString(dataValue, "//")[0].trim(); //For comments in a value line

                    userData.put(dataKey, dataValue);
                }
            }
            return userData;
        }
        return cache.get(path);
    }

    public static String readText(String path) throws IOException {
        String locationInAssetsFolder = path;
        if(locationInAssetsFolder.startsWith("/")) locationInAssetsFolder = locationInAssetsFolder.substring(1);
        // For a path the bundle manager reports as unavailable, null is returned and nothing is
        // read or logged.
        if(AssetsBundleManager.isUnavailable(locationInAssetsFolder)) return null;
        FileHandle handle = AssetsBundleManager.getFileHandle(locationInAssetsFolder);
        Debug.log("Loading..." + locationInAssetsFolder, (short) 64);
        String result = "";
        InputStream is = handle.read();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            while (true) {
                byte[] readBytes = readChunk(is);
                if(readBytes == null)   break;
                bytes.write(readBytes, 0, readBytes.length);
            }
        } finally {
            is.close();
        }
        // The bytes are decoded with the platform default charset.
        result = new String(bytes.toByteArray());

        return result;
    }

    /**
     * Returns up to 1000 bytes copied into an array of exactly the length read, or null once the
     * stream reports 0 or -1 bytes; readText stops at that null.
     */
    public static byte[] readChunk(InputStream stream) throws IOException {
        final int BUFF_SIZE = 1000;
        byte [] buff = new byte[BUFF_SIZE];
        int bytesRead = stream.read(buff, 0, buff.length);
        if(bytesRead == 0 || bytesRead == -1)
            return null;
        byte [] resultBuff = new byte[bytesRead];

        System.arraycopy(buff, 0, resultBuff, 0, bytesRead);
        return resultBuff;
    }
}
