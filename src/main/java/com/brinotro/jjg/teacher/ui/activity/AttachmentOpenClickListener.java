/*
 * Tap handler for the attachment row: it opens the local copy of the homework attachment when one
 * exists, and otherwise asks the activity to download it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import java.io.File;

import com.brinotro.jjg.teacher.media.FileStorage;

final class AttachmentOpenClickListener implements View.OnClickListener
{
    
    AttachmentOpenClickListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick( final View v)
    {
        FileStorage fileStorage = FileStorage.getInstance();
        String attachFilePath = fileStorage.getStoragePath( this.activity.homework.attachUrl);
        // Only a null path or a path with no file on disk leads to a download; an existing file is
        // opened directly.
        if (attachFilePath == null || !new File(attachFilePath).exists())
        {
            HomeworkDetailActivity.downloadAttachment( this.activity);
        } else {
            HomeworkDetailActivity.openAttachment( this.activity, attachFilePath);
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class AttachmentOpenClickListener
