/*
 * HTTP client settings for part uploads, with a connect timeout of twice the 60000 base, giving
 * 120000; configure() runs once owner is set.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.http.HttpClientManager;

final class PartTimeoutPolicy extends HttpClientManager {
    private int baseTimeout = 60000;
    final PartUploadRequest owner;

    public PartTimeoutPolicy(PartUploadRequest request) {
        this.owner = request;
        configure();
    }

    @Override
    protected final int getConnectTimeout() {
        return this.baseTimeout * 2;
    }
}
