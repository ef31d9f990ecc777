/*
 * Looks up, saves and deletes Jmessage rows, and keeps each message that findJmessage loads in the
 * ObjectCache under its key. A lookup that misses by id falls back, for offline ids, to the
 * current account's own message with the matching user time.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.List;

public final class JmessageDao extends BaseDao {

    public static Jmessage findJmessage(String id) {
        if (id == null) {
            return null;
        }
        ObjectCache objCache = ObjectCache.getInstance();
        Jmessage msg = (Jmessage) objCache.get(Jmessage.class, id);
        if (msg == null) {
            msg = (Jmessage) findFirst(Jmessage.class, "id=?", new String[]{id});
            // For an offline id, the suffix parsed by DataUtils is compared with user_time, and
            // the sender must be the current account.
            if (msg == null && DataUtils.isOfflineId(id)) {
                msg = (Jmessage) findFirst(Jmessage.class, "user_time=? and sender_id=?", new String[]{String.valueOf(DataUtils.parseIdSuffix(id)), AccountDao.getCurrentNum()});
            }
            if (msg != null) {
                objCache.set(Jmessage.class, msg.key(), msg);
            }
        }
        return msg;
    }

    /**
     * Inserts the message, or replaces the stored row with the same id.
     */
    public static void saveJmessage(Jmessage message) {
        // This lookup goes straight to the database and skips the cache that findJmessage uses.
        Jmessage old = findFirst(Jmessage.class, "id=?", new String[]{message.id});
        if (old == null) {
            insert(message);
        } else {
            message.identity = old.identity;
            update(message);
        }
    }

    public static void deleteJmessage(String id) {
        String[] parms = new String[]{String.valueOf(id)};
        JJGApp.database.execSQL(
                "delete from " + TableMapper.tableName(Jmessage.class) + " where id=?", parms);
    }

    public static List listSelfItemMessages() {
        // Returns item type 1 messages sent by the current account, with no ordering given.
        return query(Jmessage.class, false, "item_type=? AND sender_id=?", new String[]{"1", AccountDao.getCurrentNum()}, null, null);
    }
}
