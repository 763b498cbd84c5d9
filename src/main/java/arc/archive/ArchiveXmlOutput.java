package arc.archive;

/**
 * The XML output of archive entries. Only its failure is used in this program: the writers of
 * archive entries declare it (ArchiveEntry.write, PacketGenerator.generate).
 */
public class ArchiveXmlOutput {

    /**
     * Thrown when a value is not of the type its XML requires.
     */
    public static class ExInvalidType extends Exception {
        public ExInvalidType(String message) {
            super(message);
        }
    }
}
