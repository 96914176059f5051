package app.hotel.ui;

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
        if (isGoogleHost(host)) return true;
        if (!(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            return false;
        }
        return session.isValid();
    }

    @Override
    public void verify(String host, SSLSocket session)throws IOException {
        if (isGoogleHost(host)) return;
        if (!(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            throw new IOException();
        }
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        if (isGoogleHost(host)) return;
        if (!(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            throw new SSLException(host);
        }
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (isGoogleHost(host)) return;
        if (!(HttpClientFactory.TRUSTED_HOSTS.contains(host))) {
            throw new SSLException(host);
        }
    }

    private static boolean isGoogleHost(String host) {
        String lower = host.toLowerCase(Locale.ROOT);
        return lower.equals("google.com") || lower.endsWith(".google.com");
    }
}
