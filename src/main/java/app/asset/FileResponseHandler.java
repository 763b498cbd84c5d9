/*
 * Receives at most one call output into a fixed file: handle writes the output stream to the file
 * through StreamCopy, and openStream opens a new stream on that file to read back what handle
 * wrote.
 */
package app.asset;

import arc.streams.StreamCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes at most one output of a call into a file.
 */
public class FileResponseHandler implements ReplyHandler {
    private final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    @Override
    public int getMinOutputs() {
        // Zero outputs are allowed; then handle is not called and the file is left as it was.
        return 0;
    }

    @Override
    public int getMaxOutputs() {
        return 1;
    }

    @Override
    public void setCount(int count) {
    }

    @Override
    public void handle(ByteSource stream, String contentType) throws IOException {
        StreamCopy.copyToFile(stream, file);
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
