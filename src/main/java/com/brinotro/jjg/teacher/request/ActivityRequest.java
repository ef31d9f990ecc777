package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.ActivityEntity;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the activity feed (comments, emotions and group events that concern the current user)
 * between two times and stores each entry for the current account; the screen then reads the
 * entries from the database.
 */
public final class ActivityRequest extends EntityParser {

    private Calendar after;
    private Calendar before;

    private ActivityRequest(Calendar after, Calendar before) {
        this.after = after;
        this.before = before;
        method = HttpMethod.GET;
    }

    /**
     * Either bound may be null; with both null the newest page is fetched.
     */
    public static ActivityRequest create(Calendar after, Calendar before) {
        return new ActivityRequest(after, before);
    }

    @Override
    protected final String getPath() {
        // A page holds at most 50 entries.
        return JJGApp.apiBaseUrl + "s/activities" + buildTimeQuery(after, before, 50);
    }

    @Override
    protected final void addBodyParams(Map params) {
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        parseUsers(data.optJSONArray("users"));

        JSONArray activities = data.optJSONArray("activities");
        String accountId = AccountDao.getCurrentNum();
        for (int i = 0; i < activities.length(); i++) {
            JSONObject object = activities.optJSONObject(i);
            ActivityEntity entity = new ActivityEntity();
            entity.id = object.optString("id");
            entity.type = object.optInt("type");
            entity.place = object.optString("place", null);
            entity.senderNumber = object.optString("sender");
            entity.accountId = accountId;
            entity.text = object.optString("text", null);
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(object.optLong("createAt"));
            entity.createAt = time;
            entity.extUniqueId = object.optString("extUniqueId", null);
            entity.emotion = object.optInt("emotion");
            entity.tapToUpgrade = object.optBoolean("tapToUpgrade", false);
            // Keyed by server id and account, so a page fetched twice keeps one row per entry.
            ActivityEntity found = BaseDao.findFirst(ActivityEntity.class, "id=? and account_id=?",
                    new String[] { entity.id, accountId });
            if (found == null) {
                BaseDao.insert(entity);
            } else {
                entity.identity = found.identity;
                BaseDao.update(entity);
            }
        }
    }
}
