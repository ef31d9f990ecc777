package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sets a system cover (a URL listed by the init request). A group's cover is a group update; the
 * user's own cover (no group number) is posted to s/me/cover and becomes the profile's school cover.
 */
public final class CoverRequest extends EntityParser {

    private String coverUrl;

    public static ApiRequest setCover(String groupNum, String coverUrl) {
        if (groupNum != null) {
            return AccountApi.setCover(groupNum, coverUrl);
        }
        return new CoverRequest(coverUrl);
    }

    private CoverRequest(String coverUrl) {
        this.coverUrl = coverUrl;
        this.method = HttpMethod.POST;
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + "s/me/cover";
    }

    @Override
    protected final void addBodyParams(Map params) {
        params.put("cover", coverUrl);
    }

    @Override
    protected final void handleJson(JSONObject json) {
        // The reply carries the cover now in use; it is stored so the home screen shows it.
        String url = json.optJSONObject("data").optString("url");
        Profile profile = ProfileDao.getCurrentProfile();
        if (profile != null) {
            profile.schoolCover = url;
            ProfileDao.writeProfile(profile);
        }
    }
}
