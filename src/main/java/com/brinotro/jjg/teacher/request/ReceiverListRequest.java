/*
 * Fetches, for one message and class, who has viewed the message and who received it but has not.
 * handleJson merges the sms and network viewer number arrays into one set. It then saves every
 * returned user in a single database transaction and lists as receivers only those whose number is
 * not among the viewers. Callers read both lists through getViewers and getReceivers after the
 * request has run.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReceiverListRequest extends EntityParser {
    private final String pathFormat =  "s/msg/%s/class/%s/receiver";
    private String messageId;
    private String classId;
    private List viewers = new ArrayList();
    private List receivers = new ArrayList();

    private ReceiverListRequest(String classId, String messageId) {
        this.classId = classId;
        this.messageId = messageId;
        method = HttpMethod.GET;
    }

    public static ReceiverListRequest create(String classId, String messageId) {
        return new ReceiverListRequest(classId, messageId);
    }

    @Override
    protected final void handleJson(JSONObject json) {
        if (null == json) return;
        JSONObject jsonData = json.optJSONObject("data");
        if (null == jsonData) return;
        JSONObject jsonViewer = jsonData.optJSONObject("viewer");
        // The set removes numbers listed both as sms and network viewers, so the viewers list has
        // no duplicates and no fixed order.
        Set viewerSet = new HashSet();
        if (null != jsonViewer) {
            JSONArray jsonViewersNet = jsonViewer.optJSONArray("sms");
            if (null != jsonViewersNet) {
                int viewerCount = jsonViewersNet.length();
                String num;
                for (int i = 0; i < viewerCount; ++i) {
                    num = jsonViewersNet.optString(i);
                    if (null != num)  viewerSet.add(num);
                }
            }

            jsonViewersNet = jsonViewer.optJSONArray("network");
            if (null != jsonViewersNet) {
                int viewerCount = jsonViewersNet.length();
                String num;
                for (int i = 0; i < viewerCount; ++i) {
                    num = jsonViewersNet.optString(i);
                    if (null != num) 
                        viewerSet.add(num);
                }
            }
        }
        viewers.addAll(viewerSet);

        JSONArray jsonReceivers = jsonData.optJSONArray("users");
        if (null != jsonReceivers) {
            try {
                // Saves are grouped in one transaction. endTransaction in finally commits only if
                // setTransactionSuccessful was reached, so a failure rolls back every save.
                JJGApp.database.beginTransaction();
                User user = null;
                int receiverCount = jsonReceivers.length();
                for (int i = 0; i < receiverCount; ++i) {
                    JSONObject jsonReceiver = jsonReceivers.optJSONObject(i);
                    user = parseUser(jsonReceiver);
                    // Users for which parseUser returns null are neither saved nor listed.
                    if (null != user) {
                        UserDao.saveUser(user);
                        if (!viewerSet.contains(user.num)) {
                            receivers.add(user.num);
                        }
                    }
                }
                JJGApp.database.setTransactionSuccessful();
            } finally {
                JJGApp.database.endTransaction();
            }
        }
    }

    @Override
    protected final String getPath() {
        // The message id fills the first slot and the class id the second, giving
        // s/msg/{messageId}/class/{classId}/receiver.
        return JJGApp.apiBaseUrl + String.format(pathFormat, messageId, classId);
    }

    @Override
    protected final void addBodyParams(Map params) {
    }

    public final List getViewers() {
        return viewers;
    }

    public final List getReceivers() {
        return receivers;
    }

}
