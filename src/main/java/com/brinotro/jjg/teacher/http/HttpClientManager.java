/*
 * Keeps one shared DefaultHttpClient for the app, returned by getInstance, with http and https
 * schemes registered once in the constructor. configure runs under a static lock and rereads the
 * mobile proxy only after markNetworkChanged has set needsRefresh. It rebuilds the client only
 * when the proxy host differs or no client exists yet. Each rebuild gets the same interceptors and
 * a pooling connection manager. getHttpClient returns the latest client without locking, and
 * TrustingSslSocketFactory reads proxyPort.
 */
package com.brinotro.jjg.teacher.http;

import android.net.Proxy;

import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;

import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求配置
 */
public class HttpClientManager implements HttpClientProvider {

    private static final Object LOCK = new Object();
    private static final HttpClientManager INSTANCE = new HttpClientManager();
    private SchemeRegistry schemeRegistry;
    private DefaultHttpClient httpClient;
    private HttpRequestInterceptor requestInterceptor;
    private HttpResponseInterceptor responseInterceptor;
    /**
     * False until configure builds a client, and reset whenever the proxy host changes.
     */
    private boolean clientConfigured = false;
    /** 网络状态是否改变 */
    private boolean needsRefresh = true;

    /**
     * Empty string means no proxy, with -1 as the port.
     */
    private String proxyHost = "";
    int proxyPort = -1;

    protected HttpClientManager() {
        HttpClientManager manager = this;
        try {
            this.schemeRegistry = new SchemeRegistry();
            this.schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(),
                    80));
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // An empty in-memory store for the superclass constructor; certificate checks come
            // from the DomainTrustManager inside TrustingSslSocketFactory.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustingSslSocketFactory(this,
                    trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            this.schemeRegistry.register(
                    new Scheme("https", sf, 443));
        } catch (Exception e) {
            e.printStackTrace();
            // Thrown from the static INSTANCE initialiser, so loading this class fails with
            // ExceptionInInitializerError.
            throw new RuntimeException();
        }

        // Created once and added to every client configure builds.
        this.requestInterceptor = new RequestInterceptor(manager);
        this.responseInterceptor = new ResponseInterceptor(manager);
    }

    /** 获取HTTP连接管理类实例     */
    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /** 获取连接超时时间 */
    protected int getConnectTimeout() {
        // 15000 ms, used for connect and read timeouts, and doubled to 30000 ms for waiting on a
        // pooled connection.
        return 15 * 1000;
    }

    @Override
    public final void configure() {
        synchronized (LOCK) {
            if (this.needsRefresh) {
                this.needsRefresh = false;
                String host = null;
                int port = 0;
                // The system proxy is only consulted off Wi-Fi.
                if (!NetworkUtil.isWifi()) {
                    host = Proxy.getDefaultHost();
                    port = Proxy.getDefaultPort();
                }

                if (host == null) {
                    host = "";
                    port = -1;
                }

                // Only the host is compared, so a change of port alone keeps the existing client
                // and port.
                if (!host.equals(this.proxyHost)) {
                    this.proxyHost = host;
                    this.proxyPort = port;
                    this.clientConfigured = false;
                }

                Logger.debugMessage("Host: " + this.proxyHost + ", port: "
                        + this.proxyPort);
            } else {
                Logger.debugMessage("network not changed.");
            }

            if (this.clientConfigured) {
                return;
            }

            HttpParams params = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(params, this.getConnectTimeout());
            HttpConnectionParams.setSoTimeout(params, this.getConnectTimeout());
            HttpConnectionParams.setSocketBufferSize(params, 1024);

            // These pool limits are read back into the connection manager below; MaxConnPerRoute
            // returns 100 for any route, so passing null there works.
            ConnManagerParams.setMaxTotalConnections(params, 1000);
            ConnManagerParams.setTimeout(params, 2 * this.getConnectTimeout());
            ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRoute(this));

            if (this.proxyHost.length() > 0) {
                // Skipped when proxyHost is empty, so requests go direct.
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(this.proxyHost, this.proxyPort));
            }

            // The pooling manager, as the thread-safe one hands out a connection that an aborted
            // request shut down while opening it, and every later request on it then fails.
            PoolingClientConnectionManager cm = new PoolingClientConnectionManager(this.schemeRegistry);
            cm.setMaxTotal(ConnManagerParams.getMaxTotalConnections(params));
            cm.setDefaultMaxPerRoute(ConnManagerParams.getMaxConnectionsPerRoute(params).getMaxForRoute(null));

            // The new client replaces the field at once, so requests already holding the old one
            // keep using it.
            this.httpClient = new DefaultHttpClient(cm, params);
            this.clientConfigured = true;

            this.httpClient.addRequestInterceptor(this.requestInterceptor);
            this.httpClient.addResponseInterceptor(this.responseInterceptor);
        }
    }

    /** 设置网络状态改变标志 */
    public final void markNetworkChanged() {
        synchronized (LOCK) {
            // Only flags; the proxy is reread on the next configure, e.g. when the next ApiClient
            // is constructed.
            this.needsRefresh = true;
        }
    }

    @Override
    public final DefaultHttpClient getHttpClient() {
        // Null until the first configure; read without the lock.
        return this.httpClient;
    }
}
