package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import org.junit.Test;

public class GameGDXTest {

    /**
     * An Ogg stream reduced to what the duration is read from: the Vorbis identification header
     * (44100 Hz) and a last page whose granule position is 66150 samples.
     */
    @Test
    public void soundLengthComesFromTheLastOggPage() throws IOException {
        byte[] data = new byte[60];
        byte[] id = {1, 'v', 'o', 'r', 'b', 'i', 's', 0, 0, 0, 0, 2, 0x44, (byte) 0xAC, 0, 0};
        System.arraycopy(id, 0, data, 0, id.length);
        byte[] page = {'O', 'g', 'g', 'S', 0, 4, (byte) 0x66, 0x02, 0x01, 0, 0, 0, 0, 0};
        System.arraycopy(page, 0, data, 30, page.length);
        assertEquals(1500, GameGDX.SoundInfo.oggDuration(data));
    }

    @Test(expected = IOException.class)
    public void anythingButOggVorbisIsRefused() throws IOException {
        GameGDX.SoundInfo.oggDuration("RIFF....WAVEfmt ".getBytes());
    }

    @Test
    public void keyboardKeysBecomeTheGameKeyCodes() {
        assertEquals(114, GameGDX.gameKey(com.badlogic.gdx.Input.Keys.UP));
        assertEquals(118, GameGDX.gameKey(com.badlogic.gdx.Input.Keys.ENTER));
        assertEquals(0, GameGDX.gameKey(com.badlogic.gdx.Input.Keys.F5));
    }
}
