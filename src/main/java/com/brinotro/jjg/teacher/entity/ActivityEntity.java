/*
 * Activity record whose getBriefString() turns the stored type, sender number and text into a
 * one-line summary. The sender is resolved through UserDao, and localized strings come from the
 * application resources. Emotion entries also look up the related Jmessage by extUniqueId to pick
 * a label for the kind of message.
 */
package com.brinotro.jjg.teacher.entity;

import android.content.res.Resources;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.UserDao;

import java.util.Calendar;

@DbTable(table = "activity")
public class ActivityEntity extends TypedAbstractEntity {

    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_CLOSE_GROUP = 2;
    public static final int TYPE_EXIT_GROUP = 3;
    public static final int TYPE_DEL_FROM_GROUP = 4;
    public static final int TYPE_EMOTION = 5;
    public static final int TYPE_END = 6;

    @DbColumn
    public String id;

    @DbColumn
    public int type;

    @DbColumn
    public String place;

    @DbColumn
    public String senderNumber;

    @DbColumn
    public String accountId;

    @DbColumn
    public String text;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public String extUniqueId;

    @DbColumn
    public int emotion;

    /**
     * Returns null when senderNumber matches no user. When isSupported() is false, it returns the
     * raw text without any formatting.
     */
    public String getBriefString() {
        User user = UserDao.getUser(senderNumber);
        String result = user == null ? null : "";
        if (user == null) {
            result = null;
        } else if (!isSupported()) {
            result = text;
        } else {
            Resources resource = JJGApp.appContext.getResources();
            switch (type) {
            case TYPE_COMMENT:
                result = user.getDisplayName() + ": " + text;
                break;
            case TYPE_DEL_FROM_GROUP:
            case TYPE_CLOSE_GROUP:
            case TYPE_EXIT_GROUP:
                result = text;
                break;
            // emotions[emotion] is used as a format string and filled with the sender's display
            // name and a label for the message type: 1 text, 2 audio, 3 image or 4 video. An
            // emotion index outside the array throws ArrayIndexOutOfBoundsException.
            case TYPE_EMOTION:
                String[] emotions = resource.getStringArray(R.array.timeline_for_emotion);
                Jmessage jmessage = JmessageDao.findJmessage(extUniqueId);
                
                if (jmessage != null) {
                    int resId = -1;
                    switch (jmessage.type) {
                    case 1:
                        resId = R.string.message_text;
                        break;
                    case 2:
                        resId = R.string.message_audio;
                        break;
                    case 3:
                        resId = R.string.message_img;
                        break;
                    case 4:
                        resId = R.string.message_video;
                        break;
                    }

                    // For a message type outside 1–4, result keeps the "" it got at the start (the
                    // user is non-null here), because the break below still runs.
                    if (resId != -1) {
                        result = String.format(emotions[emotion], user.getDisplayName(),
                                resource.getString(resId));
                    }
                    // The break sits inside the null check, so when no Jmessage is found, control
                    // falls through to default and the generic activity text is returned.
                    break;
                }
            // Also reached for TYPE_END and for any type value not listed above.
            default:
                result = resource.getString(R.string.activity_default_text);
            }
        }
        return result;
    }
}
