package com.taltavik.platform;

/**
 * Told when a Music track has finished.
 */
public interface MusicEventListener {

    void onComplete();
}
