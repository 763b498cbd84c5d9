/*
 * Adapts one DIME record to the ByteSource reading interface, forwarding length, position and
 * reads to the record until it is closed and released.
 */
package app.asset;

import arc.message.DimeRecord;
import arc.network.ExIO;

import java.io.IOException;

class DimeRecordStream extends ByteSource {
    private DimeRecord record;

    public DimeRecordStream(DimeRecord record) {
        this.record = record;
    }

    @Override
    public long getLength() {
        // After close the record is null, so length and position report 0 instead of failing.
        if (this.record != null) {
            return this.record.getLength();
        }
        return 0;
    }

    @Override
    public long getPosition() {
        if (this.record != null) {
            return this.record.getPosition();
        }
        return 0;
    }

    @Override
    public void close() throws IOException {
        // Releasing and then clearing the record makes a second close do nothing. A failure is
        // rethrown as an IOException carrying only the message.
        try {
            if (this.record != null) {
                this.record.release();
                this.record = null;
            }
        } catch (Throwable e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public int read() throws IOException {
        return this.record.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws ExIO {
        try {
            return this.record.read(b, off, len);
        } catch (IOException e) {
            throw new ExIO(e.getMessage());
        }
    }

}
