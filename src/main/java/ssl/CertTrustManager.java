/*
 * Checks TLS certificate chains with the platform's default trust manager; for servers it also
 * requires the leaf certificate's subject to name certHost.
 */
package ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform trusts, and only a server certificate issued for certHost.
 */
public final class CertTrustManager implements X509TrustManager {
    public final String certHost;
    private final X509TrustManager platform;

    public CertTrustManager(String certHost) throws Exception {
        this.certHost = certHost;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        factory.init((KeyStore) null);
        this.platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The platform check comes first, so an untrusted chain fails before the name test.
        platform.checkServerTrusted(chain, authType);
        // chain[0] is the server's own certificate, and its subject must contain "CN=" plus
        // certHost: with certHost "host-a", subject "CN=host-a,O=Org" passes and "CN=host-b"
        // throws.
        if (!chain[0].getSubjectX500Principal().getName().contains("CN=" + certHost)) {
            throw new CertificateException("Certificate not issued for " + certHost);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
