package com.brinotro.jjg.teacher.request;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the unread counters (GET s/unread) into the dictionary, then broadcasts locally that the
 * refresh is done, with the result code, the exception of a failure and a type: bit 1 when the
 * chat counter changed (the home chats were fetched again), bit 2 when the group or bulletin
 * counter changed (the home groups were fetched again).
 */
public final class UnreadRefresh extends EntityParser implements TaskCallback {

    public static final String ACTION_REFRESH_DONE = "com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done";
    public static final String EXTRA_RESULT_CODE = "com.brinotro.jjgdev.unread_protocol.extra_result_code";
    public static final String EXTRA_RESULT_EXCEPTION = "com.brinotro.jjgdev.unread_protocol.extra_result_exception";
    public static final String EXTRA_RESULT_TYPE = "com.brinotro.jjgdev.unread_protocol.extra_result_type";

    private boolean chatsChanged;
    private boolean groupsChanged;

    private UnreadRefresh() {
        super();
        method = HttpMethod.GET;
    }

    /**
     * Runs in the background; the broadcast is sent on the main thread when it ends.
     */
    public static void refresh() {
        UnreadRefresh request = new UnreadRefresh();
        TaskRunner.run(request, request);
    }

    @Override
    public final void execute(Bundle extras) {
        super.execute(extras);
        if (chatsChanged) {
            ChatRequest.listHomeChats(null).execute(null);
        }
        if (groupsChanged) {
            AccountApi.ofGroupNums(null).execute(null);
        }
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            int chats = data.optInt("chats");
            int group = data.optInt("group");
            int bulletin = data.optInt("bulletin");
            chatsChanged = chats != DictionaryDao.getUnreadChats();
            groupsChanged = group != DictionaryDao.getUnreadGroup() || bulletin != DictionaryDao.getUnreadBulletin();
            DictionaryDao.setUnreadGroup(group);
            DictionaryDao.setUnreadBulletin(bulletin);
            DictionaryDao.setUnreadActivities(data.optInt("activities"));
            DictionaryDao.setUnreadChats(chats);
            DictionaryDao.setUnreadReads(data.optInt("reads"));
            DictionaryDao.setUnreadInvitations(data.optInt("invitations"));
            DictionaryDao.setUnreadTests(data.optInt("tests"));
            DictionaryDao.setUnreadPerformances(data.optInt("performances"));
            DictionaryDao.setUnreadJoiners(data.optInt("joiners"));
            DictionaryDao.setUnreadCourses(data.optInt("courses"));
            DictionaryDao.setUnreadHomework(data.optInt("homework"));
        }
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + "s/unread";
    }

    @Override
    protected final void addBodyParams(Map params) {
    }

    @Override
    public final void onResult(int code, AppException e, Bundle data) {
        Intent intent = new Intent(ACTION_REFRESH_DONE);
        intent.putExtra(EXTRA_RESULT_CODE, code);
        intent.putExtra(EXTRA_RESULT_EXCEPTION, e);
        intent.putExtra(EXTRA_RESULT_TYPE, (chatsChanged ? 1 : 0) | (groupsChanged ? 2 : 0));
        LocalBroadcasts.sendLocal(intent);
    }
}
