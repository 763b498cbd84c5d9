package app.asset;

import java.security.SecureRandom;

/**
 * Random values from a shared {@link SecureRandom}.
 */
public final class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * @return n random bytes.
     */
    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
