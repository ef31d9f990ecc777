/*
 * Comment on a message, linked by messageId, with an author, text, location, timestamp, length and
 * type (0 text, 1 voice, 99 TYPE_SHOW_MSG_FROM).
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.util.Calendar;

@DbTable(table = "comment")
public class Comment extends AbstractEntity {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_SHOW_MSG_FROM = 99;

    @DbColumn
    public String messageId;

    @DbColumn
    public String userId;

    @DbColumn
    public String text;

    @DbColumn
    public String location;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public int len;

    @DbColumn
    public int type;

    public boolean isShowFrom;
    public String voiceCmtAttach; // 语音留言的attach

    public Comment() {

    }

    /**
     * Stamps createAt with the current time. len and type stay 0, so a new comment is TYPE_TEXT
     * until changed.
     */
    public Comment(String messageId, String userId, String text, String location) {
        this.messageId = messageId;
        this.userId = userId;
        this.text = text;
        this.location = location;
        this.createAt = Calendar.getInstance();
        this.createAt.setTimeInMillis(System.currentTimeMillis());
    }
}
