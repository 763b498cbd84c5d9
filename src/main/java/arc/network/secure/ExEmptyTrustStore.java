package arc.network.secure;

import java.security.cert.CertificateException;

/**
 * Raised by a trust manager when its trust store cannot be used to check a certificate chain.
 */
public class ExEmptyTrustStore extends CertificateException {

    public ExEmptyTrustStore() {
        super("The trust store holds no certificates");
    }
}
