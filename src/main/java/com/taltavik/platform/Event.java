package com.taltavik.platform;

/**
 * A timed event of a playing track; triggered is set once it has fired and cleared on play.
 */
public class Event {

    public boolean triggered;
}
