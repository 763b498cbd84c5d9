package app.asset;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Reads the characters of a stream in the named encoding.
 */
public class EncodedInputReader extends InputStreamReader {

    public EncodedInputReader(InputStream in, String encoding) throws UnsupportedEncodingException {
        super(in, encoding);
    }
}
