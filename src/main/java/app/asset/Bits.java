package app.asset;

/**
 * Tests and sets bits of a flags byte. The bit is given as a mask, e.g. 0x04.
 */
public final class Bits {

    private Bits() {
    }

    public static boolean isBitSet(byte flags, int mask) {
        return (flags & mask) != 0;
    }

    public static boolean hasFlag(byte flags, byte mask) {
        return isBitSet(flags, mask);
    }

    /**
     * @return flags with the mask's bits set when on is true, cleared otherwise.
     */
    public static byte setFlag(byte flags, byte mask, boolean on) {
        return (byte) (on ? flags | mask : flags & ~mask);
    }
}
