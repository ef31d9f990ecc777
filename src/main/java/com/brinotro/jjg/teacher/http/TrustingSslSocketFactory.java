/*
 * Builds https sockets from its own TLS SSLContext, initialised with a DomainTrustManager, instead
 * of the superclass's trust store. It checks each layered socket's host name with the verifier
 * HttpClientManager sets.
 */
package com.brinotro.jjg.teacher.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustingSslSocketFactory extends SSLSocketFactory {
    final SSLContext sslContext;
    final HttpClientManager manager;

    public TrustingSslSocketFactory(HttpClientManager manager, KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        this.sslContext = SSLContext.getInstance("TLS");
        this.manager = manager;
        this.sslContext.init(null, new TrustManager[]{
                new DomainTrustManager()
        }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String hostName, int port, boolean autoClose) throws IOException {
        // A port of -1 is replaced by the manager's proxy port before the TLS layer is created.
        if (port == -1) {
            port = this.manager.proxyPort;
        }

        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, hostName, port, autoClose);
        // A name mismatch throws an IOException from verify, so the socket is not returned.
        getHostnameVerifier().verify(hostName, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // An unconnected socket from the same context; the caller connects it later.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
