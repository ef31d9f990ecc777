package com.brinotro.jjg.teacher.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip-compressed responses.
 */
final class RequestInterceptor implements HttpRequestInterceptor {

    final HttpClientManager manager;

    RequestInterceptor(HttpClientManager manager) {
        this.manager = manager;
    }

    @Override
    public final void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
