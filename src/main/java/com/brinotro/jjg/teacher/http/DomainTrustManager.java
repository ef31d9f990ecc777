/*
 * Delegates server certificate checks and the accepted issuer list to the platform's default X509
 * trust manager; the client check has an empty body.
 */
package com.brinotro.jjg.teacher.http;

import java.security.KeyStore;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DomainTrustManager implements X509TrustManager {
    private X509TrustManager x509TrustManager;

    public DomainTrustManager() {
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            tmf.init((KeyStore) null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            // If several X509 managers are returned the last one is kept; if none is found or
            // setup fails, the field stays null and later checks throw NullPointerException.
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    this.x509TrustManager = (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.x509TrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.x509TrustManager.getAcceptedIssuers();
    }
}
