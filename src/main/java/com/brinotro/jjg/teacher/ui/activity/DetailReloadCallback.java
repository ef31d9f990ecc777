/*
 * Applies the result of reloading the homework for HomeworkDetailActivity. On success it reads the
 * fresh homework from the local database and rebuilds the screen: classes, title bar, stats, list,
 * header and footer. A 404 removes the local homework, broadcasts its id and closes the screen.
 * Other failures keep the old content unless there is none.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.R;

final class DetailReloadCallback implements TaskCallback
{
    
    DetailReloadCallback( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult( final int resultCode, final AppException appException, Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            // The homework is read back from HomeworkDao rather than from the result bundle, so
            // the screen shows whatever the database holds once the request has finished.
            this.activity.homework = HomeworkDao.findHomework( this.activity.homeworkId);
            this.activity.loadClasses();
            // The teacher's own homework gets title bar style 1 with the appraise action text;
            // other homework gets style 3 with no action text.
            if (this.activity.isOwnHomework())
            {
                this.activity.titleBar.setTitleBar( 1, null, R.drawable.title_back_icon, this.activity.defaultTitle, this.activity.getString( R.string.homework_appraise_action));
            } else {
                this.activity.titleBar.setTitleBar( 3, null, R.drawable.title_back_icon, this.activity.defaultTitle, null);
            }
            this.activity.refreshStats();
            this.activity.adapter.notifyDataSetChanged();
            this.activity.bindHeader();
            this.activity.bindFooter();
        } else if (resultCode == 404) {
            this.activity.toaster.showMessageRes( R.string.homework_not_found, Toast.LENGTH_LONG);
            // 删除作业以及相关信息
            HomeworkDao.deleteHomework( this.activity.homeworkId);
            // 通知删除作业
            Intent intent = new Intent( BroadcastActions.DELETED_HOMEWORK);
            intent.putExtra( BroadcastActions.DELETED_HOMEWORK_ID, this.activity.homeworkId);
            JJGApp.appContext.sendBroadcast( intent);
            // 关闭详情页
            this.activity.finish();
        } else if (this.activity.homework == null)
        {
            this.activity.finish();
        }
        
    }

    final HomeworkDetailActivity activity;
    
} //~ class DetailReloadCallback
