/*
 * Builds the long-poll GET to the push host and port, with caching off and the shared
 * KPushPollPolicy client. The getters hand the response's Last-Modified and ETag to
 * KPushResponseHandler, which receives the parsed JSON through handleJson.
 */
package com.brinotro.push;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.http.ApiClient;
import com.brinotro.jjg.teacher.request.EntityParser;
import com.brinotro.jjg.teacher.request.HttpMethod;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Long-poll GET carrying conditional headers from the previous response. onHeaders replaces
 * them with values from the response.
 */
public final class KPushProtocol extends EntityParser {
    private String activityId = null;
    private final String host;
    private final int port;
    private final KPushJsonHandler handler;
    private String lastModified;
    private String etag;

    public KPushProtocol(final String host, final int port, final String kctoken, final String lastModified, final String etag, final KPushJsonHandler handler) {
        super();
        method = HttpMethod.GET;
        useCache = false;
        // The push token doubles as the id query parameter and is passed back in onPush, so
        // responses to an outdated token can be told apart.
        this.activityId = kctoken;
        this.host = host;
        this.port = port;
        this.handler = handler;
        this.lastModified = lastModified;
        this.etag = etag;
    }

    @Override
    protected final String getPath() {
        // Uses plain http when a local server is configured and https otherwise.
        return (JJGApp.localServer != null ? "http://" : "https://") + host + ":" + port + "/activity?id=" + activityId;
    }

    @Override
    protected final void addQueryParams(final Map headers) {
        if (headers != null) {
            headers.put("Host", host);
            // Without a Last-Modified value no conditional or keep-alive header is sent, and
            // If-None-Match is never sent on its own.
            if (lastModified != null) {
                headers.put("If-Modified-Since", lastModified);
                if (etag != null)
                    headers.put("If-None-Match", etag);
                headers.put("Connection", "keep-alive");
            }
        }
    }

    @Override
    protected final void addBodyParams(final Map params) {
    }

    @Override
    protected final void onHeaders(final Header[] headers) {
        String lastModified = null, etag = null;
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase("last-modified"))
                lastModified = header.getValue();
            else if (header.getName().equalsIgnoreCase("etag"))
                etag = header.getValue();
        }
        // A header missing from the response leaves its value null, which updateState then stores
        // for the next poll.
        this.lastModified = lastModified;
        this.etag = etag;
    }

    @Override
    protected final void handleJson(final JSONObject json) {
        if (handler != null)
            handler.onPush(json, activityId);
    }

    public final String getLastModified() {
        return this.lastModified;
    }

    public final String getEtag() {
        return this.etag;
    }

    @Override
    protected final ApiClient createHttp() {
        final ApiClient client = new ApiClient(KPushPollPolicy.getInstance2());
        return client;
    }
}
