/*
 * Builds initialised javax.crypto Cipher objects from a numeric cipher type, an operation mode and
 * a key. Types 1 to 3 turn a char key into bytes and hash them with a MessageDigest. The key spec
 * is then the whole digest, its last 16 bytes or its last 24 bytes. Type 4 derives the key by
 * password-based encryption with a stored salt and 10000 iterations. Algorithm names are decoded
 * with StringDecoder from stored char arrays. Every failure, checked or not, reaches the caller
 * unwrapped through sneakyThrow.
 */
package app.asset;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherFactory {
    /**
     * Types 1 to 3 convert the key with toBytes, delegate to createCipherFromKey and unwrap the
     * holder. Type 4 goes to createPbeCipher and ignores iv. Any other value throws an Exception
     * that the catch rethrows as is.
     */
    public static Cipher createCipher(int cipherType, int opMode, char[] key, byte[] iv) {
        try {
            switch (cipherType) {
                case 1:
                case 2:
                case 3:
                    return createCipherFromKey(cipherType, opMode, toBytes(key), iv).getCipher();
                case 4:
                    return createPbeCipher(opMode, key);
                default:
                    throw new Exception("Unsupported cipher type: " + cipherType);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the holder, so callers also get the key spec and mode set up with the cipher. This
     * method has no type 4, so 4 throws here like any unknown type.
     */
    public static CipherHolder createCipherFromKey(int cipherType, int opMode, byte[] key, byte[] iv) {
        try {
            switch (cipherType) {
                case 1:
                    return createCipherWithFullDigestKey(opMode, key, iv);
                case 2:
                    return createCipherWith16ByteKey(opMode, key, iv);
                case 3:
                    return createCipherWith24ByteKey(opMode, key, iv);
                default:
                    throw new Exception("Unsupported cipher type: " + cipherType);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static Cipher createPbeCipher(int opMode, char[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // The same salt and iteration count feed both the parameter spec given to init and the key
        // spec. Encrypting and decrypting with the same password therefore derive the same key.
        // 112 is the requested key length in bits.
        PBEParameterSpec pBEParameterSpec = new PBEParameterSpec(salt, 10000);
        PBEKeySpec pBEKeySpec = new PBEKeySpec(key, salt, 10000, 112);
        // One decoded name selects both the key factory and the cipher, so they always agree.
        SecretKey secretKey = SecretKeyFactory.getInstance(StringDecoder.decode(keyName)).generateSecret(pBEKeySpec);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(keyName));
        cipher.init(opMode, secretKey, pBEParameterSpec);
        return cipher;
    }

    // Key is the last 24 bytes of the digest; the generated IV is 8 bytes.
    private static CipherHolder createCipherWith24ByteKey(int opMode, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // opMode 1 is Cipher.ENCRYPT_MODE. Only when encrypting without a supplied IV is a random
        // 8-byte IV made, and it can be read back through the cipher's getIV(). In any other mode
        // the caller's iv is used as given.
        if (opMode == 1 && iv == null)
            iv = RandomUtil.randomBytes(8);
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new char[0]));
        messageDigest.update(key);
        byte[] arrayOfByte1 = messageDigest.digest();
        byte[] arrayOfByte2 = new byte[24];
        // Copies the digest's last 24 bytes. For a 32-byte digest the source offset is 32 - 24 =
        // 8, so bytes 8 to 31 are used. A digest shorter than 24 bytes makes the offset negative,
        // and arraycopy then throws.
        System.arraycopy(arrayOfByte1, arrayOfByte1.length - 24, arrayOfByte2, 0, 24);
        SecretKeySpec secretKeySpec = new SecretKeySpec(arrayOfByte2, StringDecoder.decode(new char[0]));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new char[0]));
        cipher.init(opMode, secretKeySpec, new IvParameterSpec(iv));
        return new CipherHolder(cipher, opMode, secretKeySpec);
    }

    // Key is the last 16 bytes of the digest; the generated IV is 16 bytes.
    private static CipherHolder createCipherWith16ByteKey(int opMode, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // As in the 24-byte variant, a random IV is made only when encrypting without one, but it
        // is 16 bytes long here.
        if (opMode == 1 && iv == null)
            iv = RandomUtil.randomBytes(16);
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new char[0]));
        messageDigest.update(key);
        byte[] arrayOfByte1 = messageDigest.digest();
        byte[] arrayOfByte2 = new byte[16];
        // Takes the digest's last 16 bytes. For a 32-byte digest the offset is 16, so bytes 16 to
        // 31 are used.
        System.arraycopy(arrayOfByte1, arrayOfByte1.length - 16, arrayOfByte2, 0, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(arrayOfByte2, StringDecoder.decode(new char[0]));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new char[0]));
        cipher.init(opMode, secretKeySpec, new IvParameterSpec(iv));
        return new CipherHolder(cipher, opMode, secretKeySpec);
    }

    // Key is the whole digest; the generated IV is 16 bytes.
    private static CipherHolder createCipherWithFullDigestKey(int opMode, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // A random 16-byte IV is made only when encrypting without a supplied IV.
        if (opMode == 1 && iv == null)
            iv = RandomUtil.randomBytes(16);
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new char[0]));
        messageDigest.update(key);
        // The whole digest becomes the key, so the key length always equals the digest length.
        SecretKeySpec secretKeySpec = new SecretKeySpec(messageDigest.digest(), StringDecoder.decode(new char[0]));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new char[0]));
        cipher.init(opMode, secretKeySpec, new IvParameterSpec(iv));
        return new CipherHolder(cipher, opMode, secretKeySpec);
    }

    /**
     * Each char becomes two bytes, written by ByteUtil.writeShort at offsets 0, 2, 4 and so on. A
     * 3-char key gives 6 bytes, in the byte order writeShort uses.
     */
    public static byte[] toBytes(char[] array) {
        byte[] arrayOfByte = new byte[array.length * 2];
        int j = 0;
        for (int i = 0; i < array.length; i++) {
            ByteUtil.writeShort(arrayOfByte, j, (short)array[i]);
            j += 2;
        }
        return arrayOfByte;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) where the
        // compiler needs a throw.
        throw (T)thrown;
    }

    /**
     * Salt shared by the PBE parameter spec and the PBE key spec.
     */
    private static byte[] salt = new byte[0];

    /**
     * Encoded name used for both the PBE key factory and the PBE cipher, decoded on each use.
     */
    private static char[] keyName = new char[0];
}
