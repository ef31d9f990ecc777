/*
 * Class record of a sender's text with a raw mentions list. makeMentionText builds one summary
 * line from the sender's name, followed by either up to five mentioned display names or the
 * R.string.yaoqingzhuren text. It chooses between them by comparing the mention count with a count
 * derived from the user_manager rows of the class.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;

import java.util.Calendar;
import java.util.List;

@DbTable(table = "PerformanceEntity")
public class PerformanceEntity extends TypedAbstractEntity {

    @DbColumn
    public String id;

    @DbColumn
    public String accountId;

    @DbColumn
    public String senderNumber;

    @DbColumn
    public String classId;

    @DbColumn
    public String text;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public String mentionString;

    @DbColumn
    public int smsType;

    public List mentions;

    public String makeMentionText() {
        StringBuffer buffer = new StringBuffer();
        User u = UserDao.getUser(senderNumber);
        // When no user matches senderNumber, the name and colon are left out.
        if (u != null) {
            buffer.append(u.name);
            buffer.append(":");
        }

        // managers of this class with role type 1 and 2, excluding the current account
        List<UserManager> listMstr =
                UserManagerDao.query(
                        UserManager.class,
                        false,
                        "account_id=? and role_type=? and org_user_id=? and user_id<>?",
                        new String[] { AccountDao.getCurrentNum(), "1", classId,
                                AccountDao.getCurrentNum() }, "identity asc", null);
        List<UserManager> listTchr =
                UserManagerDao.query(UserManager.class, false,
                        "account_id=? and role_type=? and org_user_id=? and user_id<>?",
                        new String[] { AccountDao.getCurrentNum(), "2", classId,
                                AccountDao.getCurrentNum() }, "identity asc", null);
        // Half the difference of the two list sizes by integer division: 5 role 1 rows and 2 role
        // 2 rows give (5 - 2) / 2 = 1, while more role 2 rows give zero or less.
        int manSize = 0;
        if (listMstr == null && listTchr == null) {
            manSize = 0;
        } else
            manSize = ((listMstr.size() - listTchr.size()) / 2);
        // With a positive manSize, names are shown only for a non-empty mentions list no longer
        // than manSize; otherwise the fixed text is used.
        if (manSize > 0) {
            if (mentions != null && mentions.size() > 0) {
                if (mentions.size() > manSize) {
                    buffer.append(JJGApp.appContext.getResources().getString(R.string.yaoqingzhuren));
                } else
                    buffer.append(getMentionString());
            } else
                buffer.append(JJGApp.appContext.getResources().getString(R.string.yaoqingzhuren));
        } else {
            // With manSize zero or below, any non-empty mentions list is shown by name.
            if (mentions != null && mentions.size() > 0)
                buffer.append(getMentionString());
            else
                buffer.append(JJGApp.appContext.getResources().getString(R.string.yaoqingzhuren));
        }
        return buffer.toString();
    }

    /**
     * Joins the display names of at most the first five mentions with ", " and appends the
     * R.string.etc text when more than five exist.
     */
    private String getMentionString() {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        if (mentions.size() > 5) {
            i = 5;
        } else {
            i = mentions.size();
        }
        for (int j = 0; j < i; j++) {
            String name = UserDao.getDisplayName((String) mentions.get(j));
            // A null name is skipped; if the last one is null, the text ends with the previous
            // name's ", ".
            if (name != null) {
                if (j != i - 1) {
                    buffer.append(name).append(", ");
                } else {
                    buffer.append(name);
                }
            }
        }
        if (mentions.size() > 5) {
            buffer.append(JJGApp.appContext.getResources().getString(R.string.etc));
        }
        return buffer.toString();
    }
}
