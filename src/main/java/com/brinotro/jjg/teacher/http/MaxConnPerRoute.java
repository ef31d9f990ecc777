/*
 * Connection-per-route limit that answers 100 for every route, ignoring both the route and the
 * stored manager.
 */
package com.brinotro.jjg.teacher.http;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnPerRoute implements ConnPerRoute {

    final HttpClientManager manager;

    MaxConnPerRoute(HttpClientManager manager) {
        this.manager = manager;
    }

    public final int getMaxForRoute(HttpRoute route) {
        return 100;
    }
}
