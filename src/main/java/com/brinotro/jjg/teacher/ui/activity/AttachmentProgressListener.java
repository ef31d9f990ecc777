/*
 * Forwards download progress values to the detail activity's loading display.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.request.CodeCallback;

final class AttachmentProgressListener implements CodeCallback
{
    
    AttachmentProgressListener( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResultCode( final int precent)
    {
        // Progress is shown only while the activity still has a progress dialog; otherwise the
        // value is dropped.
        if (this.activity.getProgressDialog() != null)
        {
            this.activity.showLoading( precent);
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class AttachmentProgressListener
