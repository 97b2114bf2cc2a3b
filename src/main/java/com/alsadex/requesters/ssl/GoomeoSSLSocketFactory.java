/*
 * Builds TLS sockets for Apache HttpClient that accept a server only if the leaf certificate is
 * within its validity dates and the whole chain passes the platform's default trust manager. The
 * constructor wires a custom X509TrustManager into a private TLS SSLContext. Both createSocket
 * overrides take sockets from that context instead of the superclass's. When layering over an
 * existing socket, it also runs the hostname verifier set on the factory, which AbstractRequester
 * sets to the browser-compatible one.
 */
package com.alsadex.requesters.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GoomeoSSLSocketFactory extends SSLSocketFactory {

    /**
     * Field initializers run after super(truststore) returns but before the constructor body, so
     * this context exists when the body initializes it; an unknown protocol surfaces as the
     * declared NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public GoomeoSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Server certificates are checked against the system's trusted CAs
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // Takes the first manager and casts it, relying on the default factory listing an
        // X509TrustManager at index 0.
        final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        X509TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    // Checks only the dates of chain[0]; an expired or not-yet-valid certificate,
                    // or an empty chain, lands in the catch.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    // The leaf's dates are checked first, then the whole chain against the system
                    // CAs; any failure, an empty chain included, is rethrown as one generic
                    // CertificateException without the original cause.
                    chain[0].checkValidity();
                    defaultTrustManager.checkServerTrusted(chain, authType);
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Only tm is installed as trust manager; the null key managers and null random source
        // leave those to the provider's defaults.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already-connected socket, then checks the host name against the
        // session's certificate; verify throws on a mismatch, so such a socket is not returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context for the connection manager to
        // connect later.
        return sslContext.getSocketFactory().createSocket();
    }
}
