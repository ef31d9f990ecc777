/*
 * Searches points of interest near coordinates or by keyword and caches the results locally,
 * replacing the previous set each time. mode starts as SEARCH, and none of the constructors change
 * it. getPath, addBodyParams and handleJson each branch on mode.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.PointsOfInterest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PoiRequest extends EntityParser {

    private static final int SEARCH = 1;
    private static final int CHECKIN = 2;

    private float latitude;
    private float longitude;
    public String keyword;
    private int mode = SEARCH;
    private boolean hasLocation;

    public PoiRequest(float lat, float lng, String keyword) {
        latitude = lat;
        longitude = lng;
        this.keyword = keyword;
        hasLocation = true;
        method = HttpMethod.GET;
    }

    public PoiRequest(String keyword) {
        method = HttpMethod.GET;
        this.keyword = keyword;
        hasLocation = false;
    }

    public PoiRequest(float lat, float lng) {
        latitude = lat;
        longitude = lng;
        keyword = null;
        method = HttpMethod.GET;
        hasLocation = true;
    }

    @Override
    protected final void handleJson(JSONObject json) {
        if (mode != SEARCH) {
            return;
        }
        JSONArray array = json.optJSONArray("data");
        // All stored points are deleted before the new ones are inserted, so the table holds only
        // the latest search.
        BaseDao.deleteAll(PointsOfInterest.class);
        for (int k = 0; k < array.length(); ++k) {
            JSONObject obj = array.optJSONObject(k);
            PointsOfInterest poi = new PointsOfInterest();
            poi.name = obj.optString("name", "");
            poi.address = obj.optString("addr", "");
            // optDouble gives NaN for a missing coordinate, and the cast keeps it as a float NaN.
            poi.longitude = (float) obj.optDouble("long");
            poi.latitude = (float) obj.optDouble("lat");
            BaseDao.insert(poi);
        }
    }

    @Override
    protected final String getPath() {
        String api = "";
        if (mode == SEARCH) {
            api = JJGApp.apiBaseUrl + "s/search/poi?";
            if (hasLocation) {
                // %f writes six decimals, so 31.2 becomes 31.200000.
                api += String.format("lat=%f&long=%f", latitude, longitude);
                if (keyword != null) {
                    // The keyword is URL encoded before it is appended.
                    api += ("&q=" + encodeKeyword(keyword));
                }
            } else if (keyword != null) {
                // Without a location q is the only parameter; with neither location nor keyword,
                // the URL ends at the bare '?'.
                api += ("q=" + encodeKeyword(keyword));
            }
        } else if (mode == CHECKIN || mode == 3) {
            api = JJGApp.apiBaseUrl + "s/me/checkin";
        }
        return api;
    }

    @Override
    protected final void addBodyParams(Map map) {
        // Checkin sends the keyword as the place name, plus the coordinates and the device
        // language code.
        if (mode == CHECKIN) {
            map.put("name", keyword);
            map.put("long", longitude);
            map.put("lat", latitude);
            map.put("lang", Locale.getDefault().getLanguage());
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped
     * instead of handled.
     */
    private static String encodeKeyword(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
