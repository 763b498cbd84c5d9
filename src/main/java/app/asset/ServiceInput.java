package app.asset;

/**
 * An input already placed on the server: its I/O job ticket (0 when it was not placed and goes
 * as an attachment) and its checksum, if known.
 */
public class ServiceInput {
    private final long ticket;
    private final Long checksum;

    public ServiceInput(long ticket, Long checksum) {
        this.ticket = ticket;
        this.checksum = checksum;
    }

    public long getTicket() {
        return ticket;
    }

    public boolean hasChecksum() {
        return checksum != null;
    }

    public Long getChecksum() {
        return checksum;
    }
}
