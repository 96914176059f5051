/*
 * Hostname verifier set on the https socket factory by HttpClientFactory.createHttpClient. Each of
 * the four verify overloads first rejects a host that is neither listed in
 * HttpClientFactory.TRUSTED_HOSTS nor accepted by isGoogleHost. It then passes the host to the
 * library's strict verifier.
 */
package app.hotel.ui;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class HostVerifier implements X509HostnameVerifier {

    @Override
    public boolean verify(String host, SSLSession session) {
        // The list check is exact and case-sensitive because List.contains uses String.equals;
        // only isGoogleHost lowercases the host.
        if (!isGoogleHost(host) && !(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            return false;
        }
        return session.isValid() && SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, session);
    }

    @Override
    public void verify(String host, SSLSocket session)throws IOException {
        if (!isGoogleHost(host) && !(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            // Thrown without a message, unlike the two SSLException forms below, which carry the
            // host.
            throw new IOException();
        }
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, session);
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        if (!isGoogleHost(host) && !(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            throw new SSLException(host);
        }
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cert);
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (!isGoogleHost(host) && !(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            throw new SSLException(host);
        }
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
    }

    /**
     * Applies the same name rule as HostTrustManager.isGoogleName, so both layers accept the same
     * names.
     */
    private static boolean isGoogleHost(String host) {
        String lower = host.toLowerCase(Locale.ROOT);
        return lower.equals("google.com") || lower.endsWith(".google.com");
    }
}
