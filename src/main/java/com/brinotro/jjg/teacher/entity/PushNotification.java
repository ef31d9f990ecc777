/*
 * Stored push notification built by fromJSON from a JSON message. fromJSON fills the alert fields
 * from the top level and the routing ids from the payload object, stamps the current account and
 * the local time, and marks the notification unread. Equality and hash rest only on
 * createTimeInMillis, so two notifications made in the same millisecond count as equal.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;

import org.json.JSONObject;

@DbTable(table = "push_notifications")
public class PushNotification extends AbstractEntity {

    public static final String TYPE_INVITATION = "invitation";

    @DbColumn
    public long createTimeInMillis;

    @DbColumn
    public boolean isRead;

    @DbColumn
    public String alert;

    @DbColumn
    public int badge;

    @DbColumn
    public String sound;

    @DbColumn
    public boolean notify;

    @DbColumn
    public String type;

    @DbColumn
    public String him;

    @DbColumn
    public String msgId;

    @DbColumn
    public String groupNum;

    @DbColumn
    public String chatId;

    @DbColumn
    public String hwId;  //作业ID

    @DbColumn
    public String perfClsId;

    @DbColumn
    public String receiverNum;

    @DbColumn
    public String accountId;
    
    @DbColumn
    public String activityId;
    
    @DbColumn
    public String testClsId;

    @Override
    public boolean equals(Object obj) {
        return (obj != null && obj instanceof PushNotification && createTimeInMillis == ((PushNotification) obj).createTimeInMillis);
    }

    @Override
    public int hashCode() {
        return String.valueOf(createTimeInMillis).hashCode();
    }

    public static PushNotification fromJSON(JSONObject json) {
        PushNotification notif = new PushNotification();
        // Belongs to whichever account is current when the message is parsed.
        notif.accountId = AccountDao.getCurrentNum();
        notif.isRead = false;
        notif.alert = json.optString("alert", "");
        notif.badge = json.optInt("badge", 0);
        notif.sound = json.optString("sound", "");
        notif.notify = json.optBoolean("notify");
        // A payload object is required here; optJSONObject gives null when the key is missing or
        // not an object.
        JSONObject payload = json.optJSONObject("payload");
        // Missing payload keys become empty strings through optString.
        notif.type = payload.optString("type");
        notif.him = payload.optString("him");
        notif.msgId = payload.optString("msgId");
        notif.groupNum = payload.optString("g");
        notif.chatId = payload.optString("chatId");
        notif.hwId = payload.optString("hwId");
        notif.perfClsId = payload.optString("perfClsId");
        notif.testClsId = payload.optString("testClsId");
        notif.receiverNum = payload.optString("u");
        notif.activityId = payload.optString("a");
        // Set from the device clock at parse time, not from the message.
        notif.createTimeInMillis = System.currentTimeMillis();
        return notif;
    }

}
