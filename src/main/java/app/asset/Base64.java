/*
 * Thin wrappers over java.util.Base64's basic encoder and decoder; text goes through UTF-8 both
 * ways, so decodeToString reverses encode(String).
 */
package app.asset;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 4648) encoding of bytes and of text as UTF-8.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decodeToBytes(String text) {
        // The basic decoder throws IllegalArgumentException on any character outside the alphabet,
        // line breaks included.
        return java.util.Base64.getDecoder().decode(text);
    }

    public static String decodeToString(String text) {
        return new String(decodeToBytes(text), StandardCharsets.UTF_8);
    }
}
