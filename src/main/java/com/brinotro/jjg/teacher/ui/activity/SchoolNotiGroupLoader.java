/*
 * Background step of the school notice reload. It reads the current account's groups from the
 * local database into the activity's notiList. It holds SchoolNotiActivity.listLock while doing
 * so, and SchoolNotiRefreshCallback copies the list under the same lock.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class SchoolNotiGroupLoader extends BackgroundTask {

    SchoolNotiGroupLoader(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void runTask(Bundle extraData) {
        synchronized (SchoolNotiActivity.listLock) {
            // The query result replaces the whole list rather than being merged into it.
            activity.notiList = JgroupDao.query(Jgroup.class, false, "account_id=? and status=? and type in (?,?,?)",
                    new String [] { String.valueOf(AccountDao.getCurrentNum()), "20",
                    "4", "1",
                    "30" }, "weight DESC", null);
        }
    }
}
