package app.asset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The bytes of a file.
 */
public class FileByteSource extends ByteSource {
    private final File file;
    private final FileInputStream in;
    private long position;

    public FileByteSource(File file) throws FileNotFoundException {
        this.file = file;
        this.in = new FileInputStream(file);
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
