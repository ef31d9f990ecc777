/*
 * POST to the sign-in endpoint that sends the push token as ptoken; the response's data object
 * supplies the host and port that KPushManager uses for polling.
 */
package com.brinotro.push;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.request.EntityParser;
import com.brinotro.jjg.teacher.request.HttpMethod;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class KPushSigninProtocol extends EntityParser {
    private String pushToken = null;
    private String host;
    private int port;

    public KPushSigninProtocol(final String pushToken) {
        super();
        method = HttpMethod.POST;
        this.pushToken = pushToken;
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + "s/kpush/signin";
    }

    @Override
    protected final void addBodyParams(final Map params) {
        if (params != null) {
            params.put("ptoken", pushToken);
        }
    }

    @Override
    protected final void handleJson(final JSONObject json) throws JSONException {
        // If data, host or port is missing, a JSONException is raised and host stays null or port
        // stays 0, which signIn rejects.
        final JSONObject data = json.getJSONObject("data");
        host = data.getString("host");
        port = data.getInt("port");
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }
}
