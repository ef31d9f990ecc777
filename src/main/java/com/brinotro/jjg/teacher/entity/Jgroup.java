/*
 * Models a group row from the jgroup table, keyed by num, and answers questions about it. These
 * cover its display name, whether it is a bulletin or SMS-capable type, who its members and
 * invitees are, and what a given user may do. Member and invitee lists hold user nums, which the
 * member methods resolve to User objects through UserDao, dropping any num UserDao cannot find.
 * Per-user rights live in permissonMap as bit sets built from the GROUP_PERMISSION flags. Each
 * isOkTo method masks one flag, and a missing map or entry yields false. The manager and owner
 * checks read adminsString and owner directly.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@DbTable(table = "jgroup")
public class Jgroup extends AbstractEntity {
    
    public static final int MAX_DESC_LENGTH = 70;
    
    public static final int STATUS_NONE = 0;
    public static final int STATUS_INVITED = 10;
    public static final int STATUS_IN_GROUP = 20;
    public static final int STATUS_JOINED = 30;
    
    /**
     * Type codes are not contiguous (1 to 9, then 20, 30, 31 and 99), so isBulletin and
     * isSMSSupport test each code by name rather than by range.
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_PARENT = 2;
    public static final int TYPE_STUDENT = 3;
    public static final int TYPE_SCHOOL = 4;
    public static final int TYPE_TEACHER = 5;
    public static final int TYPE_CLASS_NOTIFICATION = 6;
    public static final int TYPE_CLASS_COURSE_SCHEDULE = 7;
    public static final int TYPE_CLASS_DAILY_PERFORMANCE = 8;
    public static final int TYPE_CLASS_PROBLEM_LIST = 9;
    public static final int TYPE_GRADE_NOTIFICATION = 30;
    public static final int TYPE_CLASS_STYLE = 20;
    public static final int TYPE_GRADE_STYLE = 31;
    public static final int TYPE_USER_DEFINED = 99;
    
    /**
     * 权限位
     */
    public static final int GROUP_PERMISSION_READ = 0x0001;
    /**
     * Each flag is a distinct single bit from 0x0001 to 0x2000, so a user's rights are the OR of
     * their flags. For example, 0x0001 | 0x0002 | 0x0008 = 0x000B (11) grants read, comment and
     * new message and nothing else.
     */
    public static final int GROUP_PERMISSION_COMMENT = 0x0002;
    public static final int GROUP_PERMISSION_DELCOMMENT = 0x0004;
    public static final int GROUP_PERMISSION_NEWMSG = 0x0008;
    public static final int GROUP_PERMISSION_DELMSG = 0x0010;
    public static final int GROUP_PERMISSION_ADDUSER = 0x0020;
    public static final int GROUP_PERMISSION_DELUSER = 0x0040;
    public static final int GROUP_PERMISSION_SETTING = 0x0080;
    public static final int GROUP_PERMISSION_QUIT = 0x0100;
    public static final int GROUP_PERMISSION_TOPMSG = 0x0200;
    public static final int GROUP_PERMISSION_RENAME = 0x0400;
    public static final int GROUP_PERMISSION_CLOSE = 0x0800;
    public static final int GROUP_PERMISSION_ADDADMIN = 0x1000;
    public static final int GROUP_PERMISSION_DELADMIN = 0x2000;

    public static final int SECRET_TYPE_PRIVATE = 1;
    public static final int SECRET_TYPE_PUBLIC = 2;

    @DbColumn
    public String accountId;
    
    @DbColumn
    public String num;
    
    @DbColumn
    public String year;
    
    @DbColumn
    public String className;
    
    @DbColumn
    public int type;
    
    @DbColumn
    public int status;
    
    @DbColumn
    public String name;
    
    @DbColumn
    public String desc;
    
    @DbColumn
    public String icon;
    
    @DbColumn
    public String cover;

    @DbColumn
    public String owner;
    
    /**
     * Only this raw string is a column, and isManager searches it directly; the admins list below
     * is not stored.
     */
    @DbColumn
    public String adminsString;

    public List admins;

    /**
     * Stored text form of the members. getMembers and the member filters read only the members
     * list below, so they return empty lists until that list is set.
     */
    @DbColumn
    public String membersString;
    
    public List members;
    
    /**
     * Stored text form of the invitees; getInvitees reads only the invitees list below.
     */
    @DbColumn
    public String inviteesString;
    
    public List invitees;
    
    @DbColumn
    public Calendar createdAt;
    
    @DbColumn
    public String news;
    
    @DbColumn
    public int version;
    
    @DbColumn
    public int unread;
    
    @DbColumn
    public boolean disableQuit;

    /**
     * Stored text form of the permissions. The isOkTo checks and getUserPermission read only
     * permissonMap, which is not a column.
     */
    @DbColumn
    public String permissonsString;
    
    /**
     * Maps a user num to an Integer bit set of GROUP_PERMISSION flags. Values must be Integer,
     * because every lookup casts to it.
     */
    public HashMap permissonMap;
    
    /**
     * True only for TYPE_CLASS, TYPE_SCHOOL and TYPE_GRADE_NOTIFICATION. Every other type,
     * including TYPE_CLASS_NOTIFICATION, is not a bulletin.
     */
    public boolean isBulletin() {
        if (type == Jgroup.TYPE_CLASS || type == Jgroup.TYPE_SCHOOL || type == Jgroup.TYPE_GRADE_NOTIFICATION) {
            return true;
        }
        return false;
    }

    @DbColumn
    public boolean secret;

    @DbColumn
    public int joinerCount;

    @DbColumn
    public int weight;

    /**
     * A group's identity is its num.
     */
    @Override
    public Object key() {
        return num;
    }
    
    /**
     * Builds a new list on each call by looking up each member num in UserDao, skipping nums with
     * no user. A null members list gives an empty result. Example: members ["a","b"] with only "a"
     * known returns one User.
     */
    public List getMembers() {
        List users = new ArrayList();
        if (members != null) {
            for (String memberId : (List<String>) members) {
                User user = UserDao.getUser(memberId);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }
    
    /**
     * Same lookup as getMembers, applied to the invitees list.
     */
    public List getInvitees() {
        List users = new ArrayList();
        if (invitees != null) {
            for (String userNum : (List<String>) invitees) {
                User user = UserDao.getUser(userNum);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }
    
    /**
     * Skips any member whose num is in exceptUserNums before the UserDao lookup. A null exclusion
     * list excludes nobody.
     */
    public List getMembersExceptUserList(List exceptUserNums) {
        List users = new ArrayList();
        if (members != null) {
            for (String memberId : (List<String>) members) {
                if (exceptUserNums != null && exceptUserNums.contains(memberId)) {
                    continue;
                }
                User user = UserDao.getUser(memberId);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Single-num form of getMembersExceptUserList; a null exceptUserNum excludes nobody.
     */
    public List getMembersExceptUser(String exceptUserNum) {
        List users = new ArrayList();
        if (members != null) {
            for (String memberId : (List<String>) members) {
                if (exceptUserNum != null && exceptUserNum.equals(memberId)) {
                    continue;
                }
                User user = UserDao.getUser(memberId);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    public String getDisplayName() { 
        return getFullName();
    }

    public String getName() {
        return name;
    }

    /**
     * Plain concatenation with no separator: className "Class 3" and name "Chinese" give "Class
     * 3Chinese".
     */
    public String getFullName() {
        return className + name;
    }

    /**
     * Needs both a current Profile with smsEnabled and one of the eight listed types; a null
     * profile gives false. TYPE_PARENT, TYPE_STUDENT, TYPE_TEACHER, TYPE_GRADE_STYLE and
     * TYPE_USER_DEFINED never qualify.
     */
    public boolean isSMSSupport() {
        Profile p = ProfileDao.getCurrentProfile();
        if (p != null && p.smsEnabled
                && (type == Jgroup.TYPE_SCHOOL
                        || type == Jgroup.TYPE_CLASS
                        || type == Jgroup.TYPE_CLASS_NOTIFICATION
                        || type == Jgroup.TYPE_CLASS_COURSE_SCHEDULE
                        || type == Jgroup.TYPE_CLASS_DAILY_PERFORMANCE
                        || type == Jgroup.TYPE_CLASS_PROBLEM_LIST
                        || type == Jgroup.TYPE_CLASS_STYLE
                        || type == Jgroup.TYPE_GRADE_NOTIFICATION))
            return true;
        else
            return false;
    }

    /**
     * Looks up the user's bit set and tests the comment bit, returning false when there is no map
     * or no entry. For the value 11 (read, comment and new message) this returns true.
     * isOkToDelMsg on the same value returns false, because 11 & 0x0010 is 0. Each isOkTo method
     * below follows these same three steps with its own flag.
     */
    public boolean isOkToComment(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_COMMENT) != 0;
    }

    public boolean isOkToNewMsg(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_NEWMSG) != 0;
    }

    public boolean isOkToDelCmt(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_DELCOMMENT) != 0;
    }

    public boolean isOkToDelMsg(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_DELMSG) != 0;
    }

    public boolean isOkToAddUser(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_ADDUSER) != 0;
    }

    public boolean isOkToDelUser(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_DELUSER) != 0;
    }

    public boolean isOkToSetting(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_SETTING) != 0;
    }

    public boolean isOkToQuit(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_QUIT) != 0;
    }

    public boolean isOkToTopMsg(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_TOPMSG) != 0;
    }

    public boolean isOkToRename(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_RENAME) != 0;
    }

    public boolean isOkToCloseGroup(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_CLOSE) != 0;
    }

    public boolean isOkToAddAdmin(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_ADDADMIN) != 0;
    }

    public boolean isOkToDelAdmin(String num) {
        if (permissonMap == null) {
            return false;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return false;
        }
        return (permission.intValue() & GROUP_PERMISSION_DELADMIN) != 0;
    }

    /**
     * Returns the raw bit set, or -1 when the map or the user's entry is absent. Because -1 has
     * every bit set, a caller that masks the result without first checking for -1 would see every
     * permission as granted.
     */
    public int getUserPermission(String num) {
        if (permissonMap == null) {
            return -1;
        }
        Integer permission = (Integer) permissonMap.get(num);
        if (permission == null) {
            return -1;
        }
        return permission.intValue();
    }

    /**
     * Example: with adminsString ["12","345"], userNum 34 is not found because 5 follows it, while
     * 345 and 12 are found. Pattern.quote makes any regex characters in userNum literal, and a
     * null adminsString gives false.
     */
    public boolean isManager(String userNum) {
        // Matches the num only as a whole entry of the raw string, so a num contained inside a
        // longer admin num does not match.
        return adminsString != null && Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(userNum)
                + "(?![\\p{L}\\p{N}])").matcher(adminsString).find();
    }

    /**
     * Exact string match against owner; a null owner gives false.
     */
    public boolean isOwner(String userNum) {
        return owner != null && owner.equals(userNum);
    }
}
