/*
 * Builds a GET request for one page of a message's visitors and reads the reply's data object. The
 * superclass takes the path from getPath and the empty body params, then passes the reply to
 * handleJson. handleJson hands the users array to parseUsers and keeps the next page number and
 * one Visitor per visitor entry, which getNextPage and getVisitors then return.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of the users who viewed a message, each with the emotion they gave it.
 */
public final class VisitorListRequest extends EntityParser {

    private String messageId;
    private int page;
    /**
     * -1 (or 0 before a reply) means there is no further page.
     */
    private int nextPage;
    private List visitors = new ArrayList();

    private VisitorListRequest(String messageId, int page) {
        this.messageId = messageId;
        this.page = page;
        method = HttpMethod.GET;
    }

    public static VisitorListRequest create(String messageId, int page) {
        return new VisitorListRequest(messageId, page);
    }

    @Override
    protected final String getPath() {
        // The page goes into the query as a decimal, so page 2 of message m1 gives the base URL
        // plus s/msg/m1/visitors?page=2.
        return JJGApp.apiBaseUrl + String.format("s/msg/%s/visitors?page=%d", messageId, page);
    }

    @Override
    protected final void addBodyParams(Map params) {
    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        parseUsers(data.optJSONArray("users"));
        // A reply without a nextPage key stores -1, the same as a last page.
        nextPage = data.optInt("nextPage", -1);
        JSONArray array = data.optJSONArray("visitors");
        // Read once before the loop, so every visitor of this page is tied to the same account.
        String accountId = AccountDao.getCurrentNum();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Visitor visitor = new Visitor();
            visitor.userNum = object.optString("num");
            visitor.noteId = messageId;
            visitor.accountId = accountId;
            visitor.emotion = object.optInt("emotion", Visitor.EMOTION_NONE);
            visitors.add(visitor);
        }
    }

    public final int getNextPage() {
        return nextPage;
    }

    public final List getVisitors() {
        return visitors;
    }
}
