/*
 * Stored user keyed by num, with profile text, type, gender and version fields. Each isOkTo method
 * looks up the Jgroup for a group number through JgroupDao and passes this user's num to the
 * matching Jgroup check, answering false when no group is found. getFakeUser builds a default User
 * for an unknown number, and two static Comparator instances are shared for sorting.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;

import java.util.Calendar;
import java.util.Comparator;

@DbTable(table = "user")
public class User extends AbstractEntity {

    /**
     * TYPE_ORG and TYPE_PARENTS both equal 2, and TYPE_COMMON and TYPE_STUDENT both equal 1, so a
     * type value alone can't tell these pairs apart.
     */
    public static final int TYPE_COMMON = 1;

    public static final int TYPE_ORG = 2;

    public static final int TYPE_PARENTS = 2;

    public static final int TYPE_STUDENT = 1;

    public static final int TYPE_TEACHER = 3;

    public static final int GENDER_UNKNOWN = 0;

    public static final int GENDER_FEMALE = 1;

    public static final int GENDER_MALE = 2;

    /**
     * Also the value returned by key() and the number passed to every Jgroup check.
     */
    @DbColumn
    public String num;

    @DbColumn
    public String name;

    @DbColumn
    public String memo;

    @DbColumn
    public int type;

    @DbColumn
    public int gender;

    @DbColumn
    public String icon;

    @DbColumn
    public String city;

    @DbColumn
    public String sig;

    @DbColumn
    public int deleted;

    @DbColumn
    public int version;

    @DbColumn
    public Calendar lastModified;

    @DbColumn
    public Calendar createdAt;

    public boolean lbs;

    @DbColumn
    public String relatedNum;

    /**
     * Both return name unchanged, so either may return null.
     */
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public User() {
        lbs = false;
    }

    /**
     * Returns num as the key, overriding AbstractEntity.key.
     */
    @Override
    public Object key() {
        return num;
    }

    /**
     * Maps gender 1 and 2 to the female and male strings, and 0 or any other value to
     * R.string.noset; needs JJGApp.appContext to be set.
     */
    public String getGenderString() {
        int s = 0;
        if (gender == GENDER_FEMALE) {
            s = R.string.female;
        } else if (gender == GENDER_MALE) {
            s = R.string.male;
        } else {
            s = R.string.noset;
        }
        return JJGApp.appContext.getResources().getString(s);
    }

    /**
     * Shared instance that sorts by descending type, then by name.
     */
    public static Comparator orgUserComparator = new UserTypeNameComparator();

    public static Comparator nameComparator = new UserNameComparator();

    /**
     * Requires num to be non-null; compares it with the current account number.
     */
    public boolean isSelf() {
        return num.equals(AccountDao.getCurrentNum());
    }

    /**
     * Each call queries JgroupDao afresh; no group is kept on the User.
     */
    public boolean isOkToComment(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToComment(num);
    }

    public boolean isOkToNewMsg(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToNewMsg(num);
    }

    public boolean isOkToDelCmt(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToDelCmt(num);
    }

    public boolean isOkToDelMsg(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToDelMsg(num);
    }

    /**
     * 可以成员管理邀请入群
     */
    public boolean isOkToAddUser(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToAddUser(num);
    }

    /**
     * 可以成员管理踢人
     */
    public boolean isOkToDelUser(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToDelUser(num);
    }

    /**
     * 可以管理群设定
     */
    public boolean isOkToSetting(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToSetting(num);
    }

    /**
     * 可以退出群
     */
    public boolean isOkToQuit(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToQuit(num);
    }

    /**
     * 可以置顶
     */
    public boolean isOkToTopMsg(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToTopMsg(num);
    }

    /**
     * 可以修改群名称
     */
    public boolean isOkToRename(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToRename(num);
    }

    /**
     * 可以关闭群
     */
    public boolean isOkToCloseGroup(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToCloseGroup(num);
    }

    /**
     * 添加管理员
     */
    public boolean isOkToAddAdmin(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToAddAdmin(num);
    }

    /**
     * 可以删除管理员
     */
    public boolean isOkToDelAdmin(String jgroupNum) {
        Jgroup jgroup = JgroupDao.findJgroup(jgroupNum);
        if (jgroup == null) {
            return false;
        }
        return jgroup.isOkToDelAdmin(num);
    }

    /**
     * Builds a User for userNum with the R.string.unknown name, teacher type, unknown gender and
     * empty text fields.
     */
    public static User getFakeUser(String userNum) {
        User u = new User();
        u.version = -1; // never updated.
        // createdAt is the time of this call.
        u.createdAt = Calendar.getInstance();
        u.num = userNum;
        u.name = JJGApp.appContext.getResources().getString(R.string.unknown);
        u.type = User.TYPE_TEACHER;
        u.icon = "";
        u.gender = User.GENDER_UNKNOWN;
        u.city = "";
        u.sig = "";
        u.memo = "";
        u.deleted = 0;
        // lastModified, relatedNum and lbs stay at null, null and false.
        return u;
    }
}
