/*
 * Fetches group messages from the server: either a window of a group's timeline bounded by since
 * and until, or one message by its ID. The users in each reply are stored, image downloads are
 * queued, and mergeMessage turns each message into an item map that is collected in results. For
 * timeline fetches, the stored group's unread count is reset to 0. The resulting combinId values
 * are added to the group's CombinStore, which is cleared first on an initial sync.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SendCommentTask extends EntityParser {
    private String groupId;
    private long since;
    private long until;
    private int count;
    private String msgId;
    private List results = new ArrayList();
    private int mode;

    /**
     * A timeline fetch asks for 25 messages; a since or until of 0 is left out of the query.
     */
    public SendCommentTask(long since, long until, String groupId) {
        this.since = since;
        this.until = until;
        count = 25;
        this.groupId = groupId;
        mode = 0;
        method = HttpMethod.GET;
    }

    /**
     * Fetches one message; the path uses only msgId, and since, until and count stay 0.
     */
    public SendCommentTask(String msgId, String groupId) {
        this.groupId = groupId;
        this.msgId = msgId;
        mode = 1;
        method = HttpMethod.GET;
    }

    /**
     * Both fetches are GET requests, so no body parameters are added.
     */
    @Override
    protected final void addBodyParams(Map bodyParam) {
    }

    @Override
    protected final String getPath() {
        String url;
        if (mode == 1) {
            url = String.format("s/msg/%s", msgId);
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(String.format("s/group/%s/msg", groupId));
            buf.append("?");
            if (since != 0)
                buf.append(String.format("since=%d&", since));
            if (until != 0)
                buf.append(String.format("until=%d&", until));
            if (count != 0)
                buf.append(String.format("count=%d&", count));
            // Each parameter ends with &, and this drops the last character. With since 0, until
            // 500 and count 25 the result is s/group/g/msg?until=500&count=25; if no parameter
            // were appended, the lone ? would be removed instead.
            buf.deleteCharAt(buf.length() - 1);
            url = buf.toString();
        }
        return JJGApp.apiBaseUrl + url;
    }

    @Override
    protected final void handleJson(JSONObject o) {
        JSONObject dataObj = o.optJSONObject("data");
        // 处理users
        JSONArray userArr = dataObj.optJSONArray("users");
        parseUsers(userArr);

        JSONArray msgArr = new JSONArray();
        // Opening the timeline marks the local group as read by zeroing its unread count before
        // the messages are processed.
        if (mode == 0) {
            Jgroup group = JgroupDao.findJgroup(groupId);
            if (group != null) {
                group.unread = 0;
                JgroupDao.saveJgroup(group);
            }
            msgArr = dataObj.optJSONArray("msgs");
        } else if (mode == 1) {
            // The single message is wrapped in a new array so both modes share the loop below.
            msgArr.put(dataObj.optJSONObject("msg"));
        }
        final ArrayList<Jmessage> messages = new ArrayList<Jmessage>();
        List newMsgIds = new ArrayList();
        int len = msgArr.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = msgArr.optJSONObject(i);
            Jmessage m = parseMessage(obj);
            // Images are queued for download at MEDIUM size into the shared DownloadedImageCache.
            if (m != null && m.img != null && m.img.length() > 0) {
                ImageLoader.enqueueDownload(DownloadedImageCache.getInstance()
                        , m.img, PictureSize.MEDIUM);
            }
            // userTime is cleared on each message before mergeMessage sees it.
            m.userTime = null;
            messages.add(m);
        }
        if (!messages.isEmpty()) {
            for (Jmessage m : messages) {
                Map newItem = mergeMessage(m, m.groupNum);
                results.add(newItem);
                newMsgIds.add(newItem.get("combinId"));
            }
            // Only timeline fetches update the CombinStore; a single-message fetch only fills
            // results.
            if (mode != 1) {
                CombinStore store = CombinStore.forGroup(groupId);
                // With both bounds at 0 the fetch is an initial sync, so the store is cleared and
                // the new IDs replace its contents; otherwise the IDs are added to the existing
                // ones.
                if (since == 0 && until == 0) {
                    // if initial sync, clear
                    store.clearItems();
                } else if (since == 0) {
                    long _since = until;
                }
                // A false return from addIds is raised as AppException 20002.
                boolean dbOk = store.addIds(newMsgIds);
                if (!dbOk) {
                    throw new AppException(20002,
                            "Database access error");
                }
            }
        }

    }
}
