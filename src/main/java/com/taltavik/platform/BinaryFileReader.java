package com.taltavik.platform;

import com.taltavik.newgameproject.AssetsBundleManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads text line by line from a stream that java.util.zip.Inflater decompresses. The first 15
 * bytes are skipped before decompression starts.
 */
public class BinaryFileReader extends FileReader {
    public Inflater inflater = new Inflater();
    public InputStream stream;
    public String pendingText = "";

    public BinaryFileReader(String path) throws IOException {
        if (AssetsBundleManager.isUnavailable(path)) {
            return;
        }
        this.stream = AssetsBundleManager.getFileHandle(path).read();
        // skip the 15-byte header
        this.stream.read(new byte[15]);
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public String readLine() throws IOException, DataFormatException {
        // Keeps inflating chunks of up to 2048 bytes until a newline (char 10) is buffered, or
        // until end of data sets pendingText to null.
        while (this.pendingText != null && this.pendingText.indexOf(10) == -1) {
            fillBuffer(this.stream);
        }
        if (this.pendingText == null) {
            return null;
        }
        String token = this.pendingText.substring(0, this.pendingText.indexOf(10));
        this.pendingText = this.pendingText.substring(this.pendingText.indexOf(10) + 1);
        // The returned line keeps its newline. Example: a buffer of "ab\ncd" returns "ab\n" and
        // keeps "cd" for the next call.
        return token != null ? token + "\n" : token;
    }

    public final void fillBuffer(InputStream inputStream) throws IOException, DataFormatException {
        if (!this.inflater.finished()) {
            byte[] inputBytes;
            byte[] outputBytes;
            if (this.inflater.needsInput()) {
                inputBytes = new byte[2048];
                inputStream.read(inputBytes);
                this.inflater.setInput(inputBytes);
            }
            outputBytes = new byte[2048];
            this.pendingText += new String(outputBytes, 0, this.inflater.inflate(outputBytes), "utf-8");
        } else if (this.pendingText.trim().equals("")) {
            this.pendingText = null;
        }
    }
}
