/*
 * Reads and writes User rows by user num, and lookups go through the shared ObjectCache keyed by
 * the User class and num. A cache miss falls back to the first database row with a matching num
 * and caches it; a lookup that finds nothing is not cached, so a repeat queries again. getUser and
 * getUserIcon get a generated fake user instead of null.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;

import java.util.List;

public final class UserDao extends BaseDao {

    /**
     * Inserts the user if no stored row has its num; otherwise copies the stored identity onto it
     * so update rewrites that row. Returns true only for an insert.
     */
    public static boolean saveUser(User user) {
        boolean inserted = false;
        User oldUser = loadUser(user.num, false);
        if (oldUser == null) {
            BaseDao.insert(user);
            inserted = true;
        } else {
            user.identity = oldUser.identity;
            BaseDao.update(user);
        }
        return inserted;
    }

    public static User getUser(String userNum) {
        return loadUser(userNum, true);
    }

    public static User findUser(String userNum) {
        return loadUser(userNum, false);
    }

    /**
     * With gen true, a num found in neither the cache nor the database yields User.getFakeUser,
     * which is returned but not cached.
     */
    private static User loadUser(String userNum, boolean gen) {
        ObjectCache cache = ObjectCache.getInstance();
        User user = (User) cache.get(User.class, userNum);
        if (user == null) {
            user = (User) BaseDao.findFirst(User.class, "num=?", new String[] { userNum });
            if (user == null) {
                if (gen) {
                    user = User.getFakeUser(userNum);
                }
            } else {
                cache.set(User.class, userNum, user);
            }
        }
        return user;
    }

    /**
     * Same cache-then-database lookup as loadUser, but returns null rather than a fake user when
     * no user exists.
     */
    public static String getDisplayName(String userNum) {
        String ret = null;
        ObjectCache cache = ObjectCache.getInstance();
        User user = (User) cache.get(User.class, userNum);
        if (user != null) {
            ret = user.getDisplayName();
        } else {
            user = (User) BaseDao.findFirst(User.class, "num=?", new String[] { userNum });
            if (user != null) {
                cache.set(User.class, userNum, user);
                ret = user.getDisplayName();
            }
        }
        return ret;
    }

    /**
     * Builds one placeholder per num, e.g. three nums give the clause num in(?,?,?). Returns null,
     * not an empty list, for null or empty input.
     */
    public static List getUsers(List numList) {
        List users = null;
        if (numList != null && numList.size() != 0) {
            int num = numList.size();
            String str = "";
            String[] args = new String[num];
            for (int i = 0; i < num; i++) {
                if (i == 0)
                    str += "(";
                str += "?";
                args[i] = String.valueOf(numList.get(i));
                if (i == num - 1)
                    str += ")";
                else
                    str += ",";
            }
            users = BaseDao.query(User.class, false, "num in" + str, args,
                    null, null);
        }
        return users;
    }

    /**
     * Like saveUser, but an existing row is rewritten only when its version differs from the given
     * user's version.
     */
    public static boolean updateUser(User user) {
        boolean inserted = false;
        User oldUser = loadUser(user.num, false);
        if (oldUser == null) {
            BaseDao.insert(user);
            inserted = true;
        } else {
            if (oldUser.version != user.version) {
                user.identity = oldUser.identity;
                BaseDao.update(user);
            }
        }
        return inserted;
    }
    
    public static String getUserIcon(String userNum) {
        User user = loadUser(userNum, true);
        return user == null ? null : user.icon;
    }
}
