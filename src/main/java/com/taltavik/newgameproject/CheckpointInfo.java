package com.taltavik.newgameproject;

/**
 * What a reached checkpoint restores: the respawn position, the switches to activate again and
 * the name of the music node that was playing.
 */
public class CheckpointInfo {
    public float x;
    public float y;
    public String[] switchNames;
    public String musicName;

    public CheckpointInfo(String[] switchNames, float x, float y) {
        this.switchNames = switchNames;
        this.x = x;
        this.y = y;
    }

    /**
     * A copy; the switch names are shared with the source.
     */
    public CheckpointInfo(CheckpointInfo source) {
        this(source.switchNames, source.x, source.y);
        this.musicName = source.musicName;
    }

    /**
     * musicName is the map name of the music node to start again, or null for none.
     */
    public void setMusic(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicName() {
        return musicName;
    }

    public String[] getSwitchNames() {
        return switchNames;
    }
}
