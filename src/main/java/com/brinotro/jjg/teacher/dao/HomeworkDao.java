/*
 * Stores and removes Homework rows that belong to the current account, whose number from
 * AccountDao is added to every lookup and delete clause. Saving looks the row up by id first, then
 * inserts or updates it.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Homework;

public final class HomeworkDao extends BaseDao {
    public static Homework findHomework(String id) {
        // A null id becomes the text "null" through String.valueOf, so it matches only a row
        // stored with that literal id.
        return (Homework) findFirst(
                Homework.class, "id=? and account_id=?", new String[]{String.valueOf(id), String.valueOf(AccountDao.getCurrentNum())});
    }

    /**
     * Returns true only when the homework was new and got inserted. For an existing row it copies
     * the stored identity so update rewrites that row, and returns false.
     */
    public static boolean saveHomework(Homework hw) {
        boolean statNeeded = false;

        Homework oldHw = findHomework(hw.id);
        if (null == oldHw) {
            insert(hw);
            statNeeded = true;
        } else {
            hw.identity = oldHw.identity;
            update(hw);
        }
        return statNeeded;
    }

    public static void deleteHomework(String id) {
        String[] parms = new String[]{String.valueOf(id), String.valueOf(AccountDao.getCurrentNum())};
        JJGApp.database.execSQL(
                "delete from " + TableMapper.tableName(Homework.class) + " where id=? and account_id=?", parms);
    }

    public static void deleteSearchFlagged() {
        // removes the current account's homeworks that carry the search flag
        String[] parms = new String[]{"true", String.valueOf(AccountDao.getCurrentNum())};
        JJGApp.database.execSQL(
                "delete from " + TableMapper.tableName(Homework.class) + " where search_flag=? and account_id=?", parms);
    }
}
