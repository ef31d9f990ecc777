/*
 * Creates, re-sends, deletes and lists class performance posts, with mode choosing the path, the
 * body and how the response is handled. A list response carries users, classes and performances,
 * and handleJson writes all three to local storage. Classes are saved in one database transaction,
 * and each performance is inserted or updated by its server id. Delete responses are not parsed.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.PerformanceDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PerformanceRequest extends EntityParser {

    private String performanceId;
    private String text;
    private String classId;
    private List mentions;
    private int smsType;

    private long since;
    private long until;
    /**
     * Only the list constructor sets it, to 50, and it is sent as the count parameter.
     */
    private int count;
    /**
     * Number of performances in the last parsed response, 0 when the array is missing.
     */
    private int performanceCount;

    // 1 existing performance to class, 2 delete, 3 fetch list, 4 new performance for a class
    private int mode;

    private PerformanceRequest(long since, long until, String classId) {
        this.classId = classId;
        this.since = since;
        this.until = until;
        this.count = 50;
        this.mode = 3;
        method = HttpMethod.GET;
    }

    // new performance for a class
    private PerformanceRequest(String text, String classId, List mentions, int smsType) {
        this.classId = classId;
        this.text = text;
        // A null list leaves the field null, and addBodyParams then omits mention.
        if (mentions != null) {
            this.mentions = mentions;
        }
        this.smsType = smsType;
        this.mode = 4;
        method = HttpMethod.POST;
    }

    // send to class
    private PerformanceRequest(String performanceId, String text, String classId, List mentions,
            int smsType) {
        this.performanceId = performanceId;
        this.classId = classId;
        this.text = text;
        if (mentions != null) {
            this.mentions = mentions;
        }
        this.smsType = smsType;
        this.mode = 1;
        method = HttpMethod.POST;
    }

    // delete
    private PerformanceRequest(String performanceId) {
        this.performanceId = performanceId;
        this.mode = 2;
        method = HttpMethod.DELETE;
    }

    public static PerformanceRequest getPerformances(long since, long until, String classId) {
        return new PerformanceRequest(since, until, classId);
    }

    public static PerformanceRequest sendPerformance(String text, String classId, List mentions,
            int smsType) {
        return new PerformanceRequest(text, classId, mentions, smsType);
    }

    public static PerformanceRequest sendPerformanceToClass(String performanceId, String text,
            String classId, List mentions, int smsType) {
        return new PerformanceRequest(performanceId, text, classId, mentions, smsType);
    }

    public static PerformanceRequest deletePerformance(String performanceId) {
        return new PerformanceRequest(performanceId);
    }

    @Override
    protected final String getPath() {
        // A list path is built with a trailing separator that is removed at the end: since 0,
        // until 1000 and count 50 give s/class/c1/performance?until=1000&count=50.
        StringBuffer path = new StringBuffer();
        if (mode == 2) {
            path.append(String.format("s/performance/%s", performanceId));
        } else if (mode == 3) {
            path.append(String.format("s/class/%s/performance", classId));
            path.append("?");
            // A since or until of zero or less leaves that parameter out.
            if (since > 0) {
                path.append(String.format("since=%d&", since));
            }
            if (until > 0) {
                path.append(String.format("until=%d&", until));
            }
            if (count > 0) {
                path.append(String.format("count=%d&", count));
            }
            // Drops the final '&', or the lone '?' when no parameter was added.
            path.deleteCharAt(path.length()-1);
        } else if (mode == 1) {
            path.append(String.format("s/performance/%s/class/%s", performanceId, classId));
        } else if (mode == 4) {
            path.append(String.format("s/class/%s/performance", classId));
        }
        return JJGApp.apiBaseUrl + path.toString();
    }

    @Override
    protected final void addBodyParams(Map map) {
        // Modes 1 and 4 send the same body; only the path differs.
        switch (mode) {
        case 1:
            if (mentions != null && mentions.size() > 0) {
                map.put("mention", mentions);
            }
            map.put("text", text);
            map.put("smsNotiType", smsType);
            break;
        case 4:
            if (mentions != null && mentions.size() > 0) {
                map.put("mention", mentions);
            }
            map.put("text", text);
            map.put("smsNotiType", smsType);
            break;
        }
    }

    @Override
    protected final void parseBody(InputStream stream) {
        switch (mode) {
        case 2:
            // DELETE
            Logger.debugMessage("Delete success!");
            break;
        default:
            super.parseBody(stream);
            break;
        }
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        JSONArray users = data.optJSONArray("users");
        parseUsers(users);

        JSONArray classes = data.optJSONArray("classes");
        if (classes != null && classes.length() > 0) {
            // setTransactionSuccessful runs only if every class is saved; endTransaction in
            // finally rolls back otherwise.
            JJGApp.database.beginTransaction();
            try {
                for (int k = 0; k < classes.length(); ++k) {
                    JSONObject object = classes.optJSONObject(k);
                    ClassEntity entity = ClassEntity.fromJSON(object);
                    ClassEntityDao.saveClass(entity);
                }
                JJGApp.database.setTransactionSuccessful();
            } finally {
                JJGApp.database.endTransaction();
            }
        }

        JSONArray performances = data.optJSONArray("performances");
        performanceCount = performances != null ? performances.length() : 0;
        for (int i = 0; i < performanceCount; i++) {
            JSONObject object = performances.optJSONObject(i);
            PerformanceEntity entity = new PerformanceEntity();
            entity.id = object.optString("id");
            // Each row is stamped with the signed-in account number.
            entity.accountId = AccountDao.getCurrentNum();
            // sender is read as an int and stored as its decimal string, so a missing value
            // becomes "0".
            entity.senderNumber = String.valueOf(object.optInt("sender"));
            entity.classId = object.optString("classId");

            Calendar time = Calendar.getInstance();
            // createAt is read as epoch milliseconds, and a missing value gives 0.
            time.setTimeInMillis(object.optLong("createAt"));
            entity.createAt = time;
            entity.text = object.optString("text");
            entity.smsType = object.optInt("smsNotiType");
            JSONArray mentions = object.optJSONArray("mention");
            if (mentions != null) {
                entity.mentionString = mentions.toString();
                entity.mentions = EntityParser.parseVisits(mentions);
            }
            entity.tapToUpgrade = object.optBoolean("tapToUpgrade", false);
            // Upsert by server id: an existing row keeps its local identity, so update targets
            // that row.
            PerformanceEntity found = PerformanceDao.findPerformance(entity.id);
            if (found == null) {
                PerformanceDao.insert(entity);
            } else {
                entity.identity = found.identity;
                PerformanceDao.update(entity);
            }
        }
    }
}
