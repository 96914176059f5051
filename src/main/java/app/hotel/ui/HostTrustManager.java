/*
 * Checks server certificate chains in two steps. A non-empty chain is first passed to the
 * platform's default trust manager, then a subject common name somewhere in it must equal one of
 * two fixed API host names, ignoring case, or be a name accepted by isGoogleName. Otherwise a
 * CertificateException is thrown. HttpClientFactory uses it as the only trust manager of its
 * TLSv1.2 context.
 */
package app.hotel.ui;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HostTrustManager implements X509TrustManager {

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length <= 0) return;
        // the chain itself must be trusted by the system before its names are looked at
        systemTrustManager().checkServerTrusted(chain, authType);
        //We may have whole chain here (or not).
        boolean trusted = false;
        // Any certificate in the chain, leaf or issuer, may supply the matching name; the first
        // match ends both loops.
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];
            //Get common name (CN) of certificate and verify this
            List<String> items = Arrays.asList(cert.getSubjectDN().getName().split("\\s*,\\s*"));
            if (items != null && items.size() > 0) {
                for (String item : items) {
                    if (!item.startsWith("CN=")) {
                        continue;
                    }
                    // Keeps the text between the first and second '=', so "CN=a" gives "a".
                    item = item.split("=")[1];
                    if (item.equalsIgnoreCase("api1.lodging.example") || (item.equalsIgnoreCase("api2.lodging.example")) || isGoogleName(item) ) {
                        trusted = true;
                        break;
                    }
                }
                if (trusted) break;
            }
        }
        if (!trusted) {
            throw new CertificateException();
        }
    }

    /**
     * Matches the name itself or any subdomain of it. Lowercasing with Locale.ROOT keeps
     * locale-specific case rules, such as the Turkish dotless i, out of the comparison.
     */
    private static boolean isGoogleName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.equals("google.com") || lower.endsWith(".google.com");
    }

    /**
     * Building the factory with a null KeyStore loads the platform's default trust store; the
     * first X509TrustManager found is returned. Setup errors are wrapped so callers see only
     * CertificateException. A new factory is made on each call.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException();
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
