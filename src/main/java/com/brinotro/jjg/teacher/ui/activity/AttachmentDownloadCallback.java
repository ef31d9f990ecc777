/*
 * Finishes an attachment download started from HomeworkDetailActivity. After closing the progress
 * dialog, it checks whether the homework's attachUrl now maps to an existing file in FileStorage.
 * It sets the attachment icon to match, opens the file when present and broadcasts
 * DOWNLOADED_HOMEWORK_ATTACH app-wide.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.FileStorage;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.R;

final class AttachmentDownloadCallback implements TaskCallback
{

    AttachmentDownloadCallback( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult( final int resultCode, final AppException appException, Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            FileStorage fileStorage = FileStorage.getInstance();
            String filePath = fileStorage.getStoragePath( this.activity.homework.attachUrl);
            // A null, empty or missing path means no usable file is on disk, so the icon falls
            // back to the download state and nothing is opened.
            if (filePath == null || filePath.length() <= 0 || !FileUtil.exists( filePath))
            {
                this.activity.attachIcon.setImageResource( R.drawable.attachment_download_icon);
            } else {
                this.activity.attachIcon.setImageResource( R.drawable.attachment_open_icon);
                HomeworkDetailActivity.openAttachment( this.activity, filePath);
            }
            // The broadcast goes out on every success, even when the file check above failed.
            Intent localIntent = new Intent( BroadcastActions.DOWNLOADED_HOMEWORK_ATTACH);
            JJGApp.appContext.sendBroadcast( localIntent);
        } else if (resultCode != 50000) {
            this.activity.showToast( R.string.attachment_download_failed, Toast.LENGTH_LONG);
        }
        
    }

    final HomeworkDetailActivity activity;
    
} //~ class AttachmentDownloadCallback
