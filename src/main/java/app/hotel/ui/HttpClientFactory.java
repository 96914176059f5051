/*
 * Builds Apache HttpClient instances whose https scheme uses this SSLSocketFactory subclass. The
 * superclass is built on a TLS context from the given truststore, with the strict hostname
 * verifier. Both createSocket overrides open sockets from a second TLSv1.2 context instead, whose
 * sole trust manager is HostTrustManager. createHttpClient then swaps in HostVerifier, which reads
 * TRUSTED_HOSTS as its host list.
 */
package app.hotel.ui;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpClientFactory extends SSLSocketFactory {
    /**
     * Arrays.asList gives a fixed-size list: contains and set work, but add or remove throws
     * UnsupportedOperationException. HostVerifier matches entries by exact string equality.
     */
    public static List<String> TRUSTED_HOSTS = Arrays.asList(new String[]{"203.0.113.1", "api2.lodging.example",
            "portal.vendor.example", "web.vendor.example", "203.0.113.2", "api1.lodging.example",
            "203.0.113.3", "203.0.113.4", "www.google.com", "google.comgoogle.com", "203.0.113.4",
            "api.lodging-app.example", "api.lodging.example", "reports.example", "data.example"});

    /**
     * Context behind both createSocket overrides; it is set in the constructor right after the
     * superclass is built.
     */
    public SSLContext sslContext;

    public HttpClientFactory(final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException {
        // The superclass call must come first, so its context is built by a static helper before
        // this instance's own TLSv1.2 context is created.
        super(initTlsContext(truststore),  SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, new TrustManager[]{new HostTrustManager()}, null);
    }

    /**
     * The key manager set is never filled, so no client certificate material is supplied. Only the
     * trust managers of the given truststore go into the context.
     */
    private static SSLContext initTlsContext(final KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException {

        // Collect trusted and private key material
        final Set<KeyManager> keyManagers = new HashSet<KeyManager>();
        final Set<TrustManager> trustManagers = new HashSet<TrustManager>();

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        final TrustManager[] tms = tmf.getTrustManagers();
        if (tms != null) {
            for (final TrustManager tm : tms) {
                trustManagers.add(tm);
            }
        }

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null array tells SSLContext.init to take that kind of manager from the
        // highest-priority installed security provider.
        sslContext.init(!keyManagers.isEmpty() ? keyManagers.toArray(new KeyManager[keyManagers.size()]) : null,
                !trustManagers.isEmpty() ? trustManagers.toArray(new TrustManager[trustManagers.size()]) : null,
                null);

        return sslContext;
    }


    /**
     * Returns a new client on each call, with HTTP/1.1, a UTF-8 content charset, plain sockets on
     * port 80 and this factory on port 443. If any step throws, a DefaultHttpClient with the
     * library's default settings is returned instead.
     */
    public static HttpClient createHttpClient() {
        KeyStore truststore;
        HttpClient mHttpClient = null;
        try {
            truststore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty keystore; a keystore that was never loaded makes
            // TrustManagerFactory.init throw KeyStoreException.
            truststore.load(null, null);
            HttpClientFactory factory = new HttpClientFactory(truststore);
            X509HostnameVerifier hostnameVerifier = new HostVerifier();

            // Replaces the strict verifier passed to the superclass constructor.
            factory.setHostnameVerifier(hostnameVerifier);

            BasicHttpParams params = new BasicHttpParams();
            HttpVersion protocolVersion = HttpVersion.HTTP_1_1;
            HttpProtocolParams.setVersion(params, protocolVersion);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", factory, 443));

            // A thread-safe connection manager lets one client serve requests from several
            // threads.
            ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            mHttpClient = new DefaultHttpClient(clientConnectionManager, params);
        } catch (Exception e) {
            mHttpClient = new DefaultHttpClient();
        }
        return mHttpClient;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the TLSv1.2 context; the connection is made later by
        // the caller.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port,
                    final boolean autoClose) throws IOException{
        // Layers TLS over an existing connected socket; with autoClose, closing the TLS socket
        // also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
