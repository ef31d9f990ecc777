/*
 * Background query of the current account's homework from the local database, newest first by
 * create_at, into the activity's homeworks field. Modes 1 and 3 read every row for the account.
 * Mode 2 reads only rows older than the last item in the adapter. flag, shared with the load
 * callback, records when no older page remains.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class HomeworkListLoadTask extends BackgroundTask
{

    HomeworkListLoadTask( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void execute( final Bundle bundle)
    {
        switch (this.activity.loadMode)
        {
            case 1:
            case 3:
                this.activity.homeworks = HomeworkDao.query( Homework.class, false, "account_id=?", new String[] { String.valueOf(AccountDao.getCurrentNum()) }, "create_at desc", null);
                int size = this.activity.homeworks.size();
                // A full load sets flag anew: fewer than 24 rows means no older page is left, so
                // load more turns off.
                if (this.activity.loadMode.intValue() == 3)
                {
                    this.activity.flag = size < 24;
                }
                break;

            case 2:
                // A value of -1 is treated as no last item; homeworks is then set to null and
                // nothing is queried.
                long beginFrom = this.activity.adapter.getLastItemTime();
                if (beginFrom != -1L)
                {
                    this.activity.homeworks = HomeworkDao.query( Homework.class, false, "create_at<? and account_id=?", new String[] { String.valueOf(beginFrom),
                            String.valueOf(AccountDao.getCurrentNum()) }, "create_at desc", null);
                    // Example: a page query returning 10 rows sets flag, turning load more off; 24
                    // or more leaves flag as it was, since mode 2 never clears it.
                    if (this.activity.homeworks.size() < 24)
                    {
                        this.activity.flag = true;
                    }
                } else {
                    this.activity.homeworks = null;
                }
                break;
        }
        
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkListLoadTask
