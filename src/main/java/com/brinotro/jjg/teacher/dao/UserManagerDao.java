/*
 * Lists UserManager link rows and turns their user ids into User objects through UserDao.getUser.
 * Role type 1 rows are scoped to the current account number and an org user id, while role type 2
 * rows are read across all accounts. The lists that resolve users exclude the current account's
 * own user id and follow identity order.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserManagerDao extends BaseDao {

    /**
     * Raw role type 1 rows for the org user, including the current user's own row.
     */
    public static List listManagers(String orgUserId) {
        return query(UserManager.class, false,
                "account_id=? and role_type=? and org_user_id=?",
                new String[] { AccountDao.getCurrentNum(), "1", orgUserId }, null,
                null);
    }

    /**
     * Role type 2 rows other than the current user's, with no account filter.
     */
    public static List listAdminManagers() {
        return query(UserManager.class, false,
                "role_type=? and user_id<>?",
                new String[] { "2", AccountDao.getCurrentNum() }, null,
                null);
    }

    /**
     * Resolves each role type 1 member of composeKey other than the current user and keeps only
     * users whose type is 2.
     */
    public static List listStudents(String composeKey) {
        List userIds = query(UserManager.class, false,
                "account_id=? and role_type=? and org_user_id=? and user_id<>?",
                new String[] { AccountDao.getCurrentNum(), "1", composeKey, AccountDao.getCurrentNum()}, "identity asc",
                null);
        List users= new ArrayList();
        if (userIds != null && userIds.size() >0) {
            for (Iterator iterator = userIds.iterator(); iterator.hasNext();) {
                User user = UserDao.getUser(((UserManager) iterator.next()).userId);
                if (user != null && user.type ==2) {
                    users.add(user);
                }
                
            }
        }
        return users;
    }
    
    /**
     * Like listStudents, but capped at the first four rows and without the type filter.
     */
    public static List listMembers(String composeKey) {
        List userIds = query(UserManager.class, false,
                "account_id=? and role_type=? and org_user_id=? and user_id<>?",
                new String[] { AccountDao.getCurrentNum(), "1", composeKey, AccountDao.getCurrentNum()}, "identity asc",
                "4");
        List users= new ArrayList();
        if (userIds != null && userIds.size() >0) {
            for (Iterator iterator = userIds.iterator(); iterator.hasNext();) {
                User user = UserDao.getUser(((UserManager) iterator.next()).userId);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * The first four role type 2 users other than the current user, resolved to User objects.
     */
    public static List listTopAdmins() {
        List userIds = query(UserManager.class, false,
                "role_type=? and user_id<>?",
                new String[] { "2", AccountDao.getCurrentNum()}, "identity asc",
                "4");
        List users= new ArrayList();
        if (userIds != null && userIds.size() >0) {
            for (Iterator iterator = userIds.iterator(); iterator.hasNext();) {
                User user = UserDao.getUser(((UserManager) iterator.next()).userId);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    
    /**
     * Only the user_id column of the rows that listManagers returns for the same org user.
     */
    public static List listUserIds(String orgUserId) {
        return queryColumn(UserManager.class, "user_id",
                "account_id=? and role_type=? and org_user_id=?", new String[] {
                        AccountDao.getCurrentNum(), "1", orgUserId });
    }
}
