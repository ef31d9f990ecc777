/*
 * Keeps the current account's profile in a static cache and copies profile fields into the
 * matching User row. getCurrentProfile reloads the profile whenever profileStale is set or the
 * cache is empty. Every write path clears the cache and sets the flag, so the next read comes from
 * the database. writeProfile and createProfile also sync the User, while saveProfileInTx does the
 * same on a caller's database handle and through the ObjectCache.
 */
package com.brinotro.jjg.teacher.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;

public final class ProfileDao extends BaseDao {

    /**
     * Starts true, so the first getCurrentProfile call reads the database.
     */
    private static boolean profileStale = true;

    public static Profile getCurrentProfile() {
        // reload from the database when marked stale or not yet loaded
        if (profileStale || cachedProfile == null) {
            Account account = AccountDao.getCurrentAccount();
            if (account == null) {
                return null;
            }
            cachedProfile = findProfileByNum(account.num);
            // If no profile row exists, the cache stays null, so the next call queries again even
            // though the flag is cleared.
            profileStale = false;
        }
        return cachedProfile;
    }

    public static void ensureProfileLoaded() {
        if (getCurrentProfile() == null) {

        }
    }

    public static void mergeProfile(Profile profile) {
        // Setting the flag first makes getCurrentProfile read the stored profile, so the merge
        // starts from the database copy.
        profileStale = true;
        Profile local = getCurrentProfile();
        if (local == null) {
            createProfile(profile);
        } else {
            // Only non-empty incoming values overwrite stored ones, and birthDay only needs to be
            // non-null. For example, with name "" and city "X", the name keeps its stored value
            // and the city becomes "X".
            if (profile.name != null && profile.name.length() > 0) {
                local.name = profile.name;
            }
            if (profile.mobile != null && profile.mobile.length() > 0) {
                local.mobile = profile.mobile;
            }
            if (profile.birthDay != null) {
                local.birthDay = profile.birthDay;
            }
            if (profile.city != null && profile.city.length() != 0) {
                local.city = profile.city;
            }
            if (profile.email != null && profile.email.length() != 0) {
                local.email = profile.email;
            }
            if (profile.sig != null && profile.sig.length() != 0) {
                local.sig = profile.sig;
            }
            //赋值完毕后保存
            writeProfile(local);
        }
    }

    public static void setProfileIcon(String iconKey) {
        Profile profile = getCurrentProfile();
        if (profile != null) {
            profile.icon = iconKey;
            writeProfile(profile);
        }
    }

    public static void setProfileMobile(String mobile) {
        Profile profile = getCurrentProfile();
        if (profile != null) {
            profile.mobile = mobile;
            writeProfile(profile);
        }
    }

    public static Profile findProfileByNum(String num) {
        return (Profile) findFirst(Profile.class, "num=?", new String[]{num});
    }

    /**
     * Runs every write on the given database handle, so it can run inside a transaction the caller
     * opened. It finds the User in the ObjectCache, then in the database, and creates one from the
     * profile if neither has it.
     */
    public static void saveProfileInTx(SQLiteDatabase write, Profile profile) {
        ProfileDao.insert(write, profile);

        String userNum = profile.num;
        ObjectCache objCache = ObjectCache.getInstance();
        boolean needInsert = false;
        User user = (User) objCache.get(User.class, userNum);
        if (user == null) {
            user = (User)UserDao.findFirst(write, User.class, "num=?", new String[]{userNum});
            if (user != null) {
                objCache.set(User.class, userNum, user);
            }
        }
        if (user == null) {
            user = new User();
            user.num = profile.num;
            user.memo = profile.memo;
            user.version = profile.version;
            user.icon = profile.icon;
            user.type = profile.type;
            user.createdAt = profile.createdAt;
            needInsert = true;
        }
        // City, name, sig and gender are copied on every call; the other fields only seed a new
        // User.
        user.city = profile.city;
        user.name = profile.name;
        user.sig = profile.sig;
        user.gender = profile.gender;
        if (needInsert) {
            UserDao.insert(write, user);
        } else {
            ContentValues cv = new ContentValues();
            TableMapper.toContentValues(user, cv);
            int ret = write.update(TableMapper.tableName(user.getClass()), cv, "identity=?", new String[]{String.valueOf(user.identity)});
            // Dropping the cached User after a successful update makes the next lookup read the
            // updated row.
            if (ret > 0) {
                ObjectCache.getInstance().remove(user.getClass(), user.key());
            }
        }
        cachedProfile = null;
        profileStale = true;
    }

    public static void createProfile(Profile profile) {
        insert(profile);
        syncUserFromProfile(profile);
        cachedProfile = null;
        profileStale = true;
    }

    /**
     * Copies fields the same way as saveProfileInTx, but goes through UserDao.findUser, insert and
     * update.
     */
    private static void syncUserFromProfile(Profile profile) {
        boolean needInsert = false;
        User user = UserDao.findUser(profile.num);
        if (user == null) {
            user = new User();
            user.num = profile.num;
            user.memo = profile.memo;
            user.version = profile.version;
            user.icon = profile.icon;
            user.type = profile.type;
            user.createdAt = profile.createdAt;
            needInsert = true;
        }
        user.city = profile.city;
        user.name = profile.name;
        user.sig = profile.sig;
        user.gender = profile.gender;
        if (needInsert) {
            UserDao.insert(user);
        } else {
            UserDao.update(user);
        }
    }

    public static void writeProfile(Profile profile) {
        update(profile);
        syncUserFromProfile(profile);
        cachedProfile = null;
        profileStale = true;
    }

    /**
     * Holds the last profile loaded by getCurrentProfile; null means the next read queries the
     * database.
     */
    private static Profile cachedProfile;

    /**
     * Clearing the cache alone forces a reload, because getCurrentProfile also checks for null.
     */
    public static void clearCachedProfile() {
        cachedProfile = null;
    }

}
