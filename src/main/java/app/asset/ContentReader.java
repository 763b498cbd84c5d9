package app.asset;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

class ContentReader implements ServiceCallback {

	final ReplyHandler stream;
	final SupplementalFile file;

	ContentReader(ReplyHandler stream, SupplementalFile file) {
		this.stream = stream;
		this.file = file;
	}

	// Reads the entire file into a string.
	@Override
	public Void handle(XmlElement response, List replyHandlers) {
		// Chunk size for each read. It does not cap the total amount read.
		final int maxSize = 1024;
		char[] cbuf = new char[maxSize];
		StringBuilder builder = new StringBuilder();
		// Any failure is swallowed and leaves the file's content as it was.
		// throws IOException
		try (InputStreamReader ir = new InputStreamReader(stream.openStream(), StandardCharsets.UTF_8)) {
			int length = 0;
			// Reading stops when read returns -1 at the end of the stream.
			while ((length = ir.read(cbuf, 0, cbuf.length)) > 0 ) {
				builder.append(cbuf, 0, length);
			}
			file.setContent(builder.toString());
		} catch (Throwable tx) {
		}

		return null;
	}
}
