/*
 * Handles the publish task's result code after closing the progress dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.R;

final class PublishResultCallback2
    implements TaskCallback
{

    final PublishMessageActivity activity;

    PublishResultCallback2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onResult(int i, AppException appexception, Bundle bundle)
    {
        activity.dismissDialog();
        // Code 0 means success: the result is set to RESULT_OK (-1) and the screen closes.
        if (i == 0)
        {
            activity.setResult(-1, null);
            activity.finish();
        } else
        if (i == 120001)
        {
            // For code 120001 the exception is reported and a short toast is shown; other nonzero
            // codes show nothing.
            ErrorReporter.reportException(appexception);
            activity.toaster.showMessageRes(R.string.publish_media_failed, Toast.LENGTH_SHORT);
        } else
        if (i == 403)
        {
            // Code 403 also disables the right title button and returns early, leaving sending as
            // it was.
            activity.toaster.showMessageRes(R.string.no_permission, Toast.LENGTH_LONG);
            activity.titleBar.setRightButtonEnabled(false);
            return;
        }
        // Every path other than 403 clears sending.
        activity.sending = false;
    }
}
