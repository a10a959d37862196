/*
 * Tries a GPGS connection on its own thread when the stored "shouldConnectGPGS" flag is true or
 * the app has launched fewer than four times. A status code of 3 turns the flag off for later
 * runs.
 */
package com.taltavik.newgameproject;

import com.taltavik.platform.Storage;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.gpgs.GPGS;

public final class GpgsConnectThread extends Thread {

    @Override
    public void run() {
        if(Boolean.parseBoolean(Storage.get("shouldConnectGPGS","true")) || ExtensionManager.launchCount < 4) {
            System.out.print("connecting. gpgs...................");
            int s = GPGS.connect();
            System.out.print("status code is...................." + s);
            if (s == 3) {
                Storage.save("shouldConnectGPGS", "false");
            }
        }
    }
}
