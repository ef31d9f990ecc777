/*
 * Reverse-geocodes a coordinate pair through the map web service, as the fallback path of
 * GeocoderHelper. getPath supplies the GET query, the inherited EntityParser execute runs it, and
 * handleJson turns the JSON reply into the same "city, district" format used elsewhere. getAddress
 * then returns that text, or null when the reply is unusable.
 */
package com.brinotro.jjg.teacher.util.location;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.request.EntityParser;
import com.brinotro.jjg.teacher.request.HttpMethod;

import java.util.Map;

import org.json.JSONObject;

final class BaiduWebGeocoder extends EntityParser {

    private String address;
    private Float latitude;
    private Float longitude;

    public BaiduWebGeocoder(Float latitude, Float longitude) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.method = HttpMethod.GET;
        this.useCache = false;
    }

    @Override
    protected final void handleJson(JSONObject json) {
        // A missing status defaults to "ERROR", so only an explicit "OK" proceeds. A missing
        // status, result or addressComponent each leaves address null.
        String status = json.optString("status", "ERROR");
        if (!status.equals("OK")) {
            this.address = null;
            return;
        }

        JSONObject json2 = json.optJSONObject("result");
        if (json2 == null) {
            this.address = null;
            return;
        }

        JSONObject json3 = json2.optJSONObject("addressComponent");
        if (json3 == null) {
            this.address = null;
            return;
        }

        // The placeholder names apply only when the key is absent.
        String city = json3.optString("city", "Unrecognized City");
        String district = json3.optString("district", "Unrecognized District");

        this.address = String.format(JJGApp.appContext.getString(R.string.locationFormat),
                new Object[] {
                        city, district
                });
    }

    @Override
    protected final String getPath() {
        // Uses JJGApp.localServer as host when it is set. The coordinates go in as "lat,lon", so
        // 39.9f and 116.4f give location=39.9,116.4.
        return String.format((JJGApp.localServer != null ? JJGApp.localServer : "http://api.map.baidu.com") + "/geocoder?output=json&location=%s&key=YOUR_BAIDU_API_KEY",
                new Object[] {
                        this.latitude + "," + this.longitude
        });
    }

    /**
     * This is a GET request, so there are no body parameters.
     */
    @Override
    protected final void addBodyParams(Map params) {
    }

    public final String getAddress() {
        return address;
    }

}
