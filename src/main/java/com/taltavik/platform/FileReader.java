package com.taltavik.platform;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * Reads a text asset line by line.
 */
public abstract class FileReader {

    /**
     * The next line of the text, or null at its end.
     */
    public abstract String readLine() throws IOException, DataFormatException;

    public abstract void close() throws IOException;
}
