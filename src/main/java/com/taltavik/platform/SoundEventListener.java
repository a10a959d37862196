package com.taltavik.platform;

/**
 * Told when an instance of a Sound has finished.
 */
public interface SoundEventListener {

    void onComplete();
}
