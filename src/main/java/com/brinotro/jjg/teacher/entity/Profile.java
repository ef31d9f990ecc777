/*
 * Extends User with account settings: notification switches, birthday, contact fields, account
 * state, SMS and doodle settings, school data and a raw subjects list of Subject items. copy
 * builds a new Profile by plain field assignment, equals compares a chosen set of fields with
 * null-safe checks, and hashCode builds a string from another set. getSubjectByClassId searches
 * subjects, and getSchoolClassNameForHome turns a null school name into an empty one.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@DbTable(table = "profile")
public class Profile extends User {

    public static final int SETTING_OFF = 0;

    public static final int SETTING_ON = 1;

    @DbColumn
    public int notiMessage;

    @DbColumn
    public int notiComment;

    @DbColumn
    public int notiChat;

    @DbColumn
    public int push;

    @DbColumn
    public int sound;

    @DbColumn
    public int vib;

    @DbColumn
    public Calendar birthDay;

    @DbColumn
    public int lunar;

    @DbColumn
    public String email;

    @DbColumn
    public String mobile;

    @DbColumn
    public int accountState;

    @DbColumn
    public boolean smsEnabled;

    @DbColumn
    public int smsType;

    @DbColumn
    public int points;

    public static final int STATE_NORMAL = 0;

    public static final int STATE_DELETED = 1;

    public static final int STATE_DISABLED = 2; //家校通用户都停用

    public static final int STATE_SCHOOL_DISABLED = 3; //部分学校停用

    public static final int NOTIFI_NONE = 0;

    public static final int NOTIFI_PUSH = 1;

    public static final int SMS_NOTIFY_TYPE_NONE = 0;

    public static final int SMS_NOTIFY_TYPE_AUTO = 1;

    public static final int SMS_NOTIFY_TYPE_ALL = 2;

    @DbColumn
    public String subject;

    @DbColumn
    public String schoolName;

    @DbColumn
    public String schoolCover;

    @DbColumn
    public int questionsEnabled;

    public List subjects;

    /**
     * Element type of the raw subjects list, matched by classId in getSubjectByClassId.
     */
    public static class Subject {
        public String subject;
        public String classId;
        public String className;
        public Boolean isFrom;
    }

    @DbColumn
    public int doodleM;

    @DbColumn
    public int doodleT;

    public static final int DOODLE_DISABLE = 0;

    public static final int DOODLE_ENABLE = 1;

    /**
     * Calendar fields are assigned, not cloned, so changing p.birthDay in place also changes this
     * profile's birthDay. subject, schoolCover, subjects, lastModified and lbs are not assigned
     * and keep the new object's defaults.
     */
    public Profile copy() {
        Profile p = new Profile();
        p.version = version;
        p.createdAt = createdAt;
        p.num = num;
        p.name = name;
        p.memo = memo;
        p.type = type;
        p.gender = gender;
        p.icon = icon;
        p.city = city;
        p.sig = sig;
        p.points = points;
        p.deleted = deleted;
        p.mobile = mobile;
        p.birthDay = birthDay;
        p.lunar = lunar;
        p.email = email;
        p.notiMessage = notiMessage;
        p.notiComment = notiComment;
        p.notiChat = notiChat;
        p.push = push;
        p.sound = sound;
        p.vib = vib;
        p.doodleM = doodleM;
        p.doodleT = doodleT;
        p.accountState = accountState;
        p.questionsEnabled = questionsEnabled;
        p.schoolName = schoolName;
        p.smsType = smsType;
        p.smsEnabled = smsEnabled;
        p.relatedNum = relatedNum;
        return p;
    }

    /**
     * Compares settings and text fields with null-safe checks; two null birthdays count as equal
     * and a null birthday never equals a set one.
     */
    @Override
    public boolean equals(Object o) {
        boolean r = false;
        if (o instanceof Profile) {
            Profile p = (Profile) o;
            // num, icon, doodleM, doodleT, accountState and questionsEnabled are not compared;
            // birthdays compare by instant, so two Calendars for the same moment in different
            // zones match.
            if (p.type == type && p.gender == gender && p.lunar == lunar
                    && p.notiMessage == notiMessage && p.notiComment == notiComment
                    && p.notiChat == notiChat && p.push == push && p.sound == sound && p.vib == vib
                    && p.deleted == deleted && p.smsType == smsType && p.smsEnabled == smsEnabled
                    && p.points == points
                    && ((p.birthDay == null && birthDay == null) || (p.birthDay != null
                            && birthDay != null
                            && p.birthDay.getTimeInMillis() == birthDay.getTimeInMillis()))
                    && (((p.name == null && name == null) || (p.name != null && p.name
                            .equals(name)))
                            && ((p.memo == null && memo == null) || (p.memo != null && p.memo
                                    .equals(memo)))
                            && ((p.city == null && city == null) || (p.city != null && p.city
                                    .equals(city)))
                            && ((p.sig == null && sig == null) || (p.sig != null && p.sig
                                    .equals(sig))) && ((p.mobile == null && mobile == null) || (p.mobile != null && p.mobile.equals(mobile))) && ((p.email == null && email == null) || (p.email != null && p.email.equals(email))) && ((p.schoolName == null && schoolName == null) || (p.schoolName != null && p.schoolName.equals(schoolName))))) {
                r = true;
            }
        }
        return r;
    }

    @Override
    public int hashCode() {
        // Null fields append as "null" and fields are not separated, so name "ab" with memo "c"
        // gives the same text as name "a" with memo "bc".
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(memo).append(num).append(notiChat).append(mobile).append(notiComment)
                .append(notiMessage).append(email).append(gender).append(lbs).append(lunar)
                .append(doodleM).append(doodleT);
        return sb.toString().hashCode();
    }

    /**
     * Returns the first Subject whose classId equals the argument, or null when none matches;
     * subjects must be non-null and each entry's classId non-null.
     */
    public Subject getSubjectByClassId(String classId) {
        Subject subject = null;
        Iterator iterator = subjects.iterator();
        while (iterator.hasNext()) {
            Subject temp = (Subject) iterator.next();
            if (temp.classId.equals(classId)) {
                subject = temp;
                break;
            }
        }
        return subject;
    }

    /**
     * Also writes "" back into schoolName when it is null, so the field stays non-null after the
     * call.
     */
    public String getSchoolClassNameForHome() {
        if (schoolName == null) {
            schoolName = "";
        }
        return schoolName;
    }

}
