/*
 * Handles a request result for HomeworkDetailActivity. On success it opens ChatActivity for the
 * chat id held in pendingRequestId, if one was set. A 404 means the homework is gone from the
 * server: the local copy is removed, other components are told through a broadcast, and the detail
 * screen closes. Any other code only shows a load-failure toast.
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

final class DetailDeleteCallback implements TaskCallback
{
    
    DetailDeleteCallback( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onResult( final int resultCode, final AppException e, final Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            // A null pendingRequestId means no chat id is known, so success does nothing beyond
            // closing the dialog.
            if (this.activity.pendingRequestId != null)
            {
                // go chat
                Intent intent = new Intent(this.activity, ChatActivity.class);
                intent.putExtra( "com.brinotro.jjg.teacher.String", this.activity.pendingRequestId);
                // The chat id and a false flag are the only extras ChatActivity gets here;
                // defaultTitle and 0 go to startWithTitleOrPic.
                intent.putExtra( "com.brinotro.jjg.teacher.flag", (boolean)false);
                this.activity.startWithTitleOrPic( intent, this.activity.defaultTitle, 0);
            }
        } else if (resultCode == 404)
        {
            this.activity.toaster.showMessageRes( R.string.homework_not_found, Toast.LENGTH_LONG);
            // 删除作业以及相关信息
            HomeworkDao.deleteHomework( this.activity.homeworkId);
            // 通知删除作业
            Intent localIntent = new Intent( BroadcastActions.DELETED_HOMEWORK);
            // The homework id travels with the broadcast so receivers can tell which homework was
            // removed.
            localIntent.putExtra( BroadcastActions.DELETED_HOMEWORK_ID, this.activity.homeworkId);
            JJGApp.appContext.sendBroadcast( localIntent);
            // 关闭详情页
            this.activity.finish();
        } else {
            this.activity.toaster.showMessageRes( R.string.homework_class_load_failed, Toast.LENGTH_LONG);
        }
    }
    
    final HomeworkDetailActivity activity;
    
} //~ class DetailDeleteCallback
