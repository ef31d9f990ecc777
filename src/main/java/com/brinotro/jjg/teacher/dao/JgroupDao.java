/*
 * Reads and writes Jgroup rows for the current account, with an ObjectCache in front of
 * single-group lookups. findJgroup serves from the cache and fills it on a database hit, while
 * reloadJgroup always reads the database and refreshes the cache. Saving, deleting and the cover
 * and icon setters all locate the group through findJgroup first. The list methods filter by
 * status and use fixed orderings.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;

import java.util.ArrayList;
import java.util.List;

public final class JgroupDao extends BaseDao {

    public static Jgroup findJgroup(String gid) {
        ObjectCache objCache = ObjectCache.getInstance();
        Jgroup jgroup = (Jgroup) objCache.get(Jgroup.class, gid);
        if (jgroup == null) {
            jgroup = (Jgroup) findFirst(
                    Jgroup.class,
                    "num=? and account_id=?",
                    new String[]{gid, AccountDao.getCurrentNum()});
            if (jgroup != null) {
                objCache.set(Jgroup.class, jgroup.key(), jgroup);
            }
        }
        return jgroup;
    }

    public static Jgroup reloadJgroup(String gid) {
        ObjectCache objCache = ObjectCache.getInstance();
        Jgroup jgroup = (Jgroup) findFirst(
                Jgroup.class,
                "num=? and account_id=?",
                new String[]{gid, AccountDao.getCurrentNum()});
        if (jgroup != null) {
            objCache.set(Jgroup.class, gid, jgroup);
        }
        return jgroup;
    }

    /**
     * Inserts an unknown group and returns true only in that case. An existing group is rewritten
     * only when its version, unread, status or permissions string differ, and the stored identity
     * is reused so the same row is updated.
     */
    public static boolean saveJgroup(Jgroup async) {
        boolean needReload = false;
        Jgroup local = findJgroup(async.num);
        if (local == null) {
            //从无到有
            needReload = true;
            insert(async);
        } else if (local.version != async.version
                || local.unread != async.unread
                || local.status != async.status
                || (local.permissonsString != null && async.permissonsString != null && !local.permissonsString.equals(async.permissonsString))
                || (local.permissonsString == null && async.permissonsString != null)) {
            //有更新
            async.identity = local.identity;
            update(async);
        }
        return needReload;
    }

    public static void deleteJgroup(String gid) {
        Jgroup jgroup = findJgroup(gid);
        if (jgroup != null) {
            delete(jgroup);
        }
    }

    /**
     * Returns the current account's status 20 groups, minus types 4, 1 and 30, with the heaviest
     * weight first.
     */
    public static List listVisibleJgroups() {
        return query(Jgroup.class, false, "account_id=? and status=? and type not in (?,?,?)",
                new String[]{String.valueOf(AccountDao.getCurrentNum()), "20", "4", "1", "30"},
                "weight DESC", null);
    }

    public static List listJoinedJgroups() {
        return query(Jgroup.class, false, "account_id=? and status=?", new String[]{String.valueOf(AccountDao.getCurrentNum()), "20"}, "status ASC,joiner_count DESC,weight DESC,created_at ASC", null);
    }

    /**
     * Returns every group whose status is anything but 0, in the same order as the joined list.
     */
    public static List listNonClosedJgroups() {
        List retLii = new ArrayList();
        List lj = query(Jgroup.class, false, "account_id=? and status<>?", new String[]{String.valueOf(AccountDao.getCurrentNum()), "0"}, "status ASC,joiner_count DESC,weight DESC,created_at ASC", null);
        return lj;
    }

    public static void setJgroupCover(String jid, String coverKey) {
        // The group may be the cached instance, so setting the cover on it also changes what later
        // findJgroup calls return. If no group is found, nothing happens.
        Jgroup jgroup = findJgroup(jid);
        if (jgroup != null) {
            jgroup.cover = coverKey;
            update(jgroup);
        }
    }

    public static void setJgroupIcon(String jid, String iconKey) {
        Jgroup jgroup = findJgroup(jid);
        if (jgroup != null) {
            jgroup.icon = iconKey;
            update(jgroup);
        }
    }
}
