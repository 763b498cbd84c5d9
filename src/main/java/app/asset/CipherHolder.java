/*
 * Bundles an initialised Cipher with the operation mode and SecretKeySpec it was set up with. Only
 * the cipher has a getter.
 */
package app.asset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherHolder {
    public CipherHolder(Cipher cipher, int mode, SecretKeySpec key) {
        this.cipher = cipher;
        this.mode = mode;
        this.key = key;
    }

    public Cipher getCipher() {
        return this.cipher;
    }

    private Cipher cipher;

    private int mode;

    private SecretKeySpec key;
}
