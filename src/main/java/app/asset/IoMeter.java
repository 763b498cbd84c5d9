package app.asset;

/**
 * Times an I/O step: begin() when it starts, end(ms) with the time it took.
 */
public interface IoMeter {

    void begin();

    void end(long elapsedMs);
}
