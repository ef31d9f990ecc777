package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.ErrorReporter;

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
        // Code 0 is success; 403 disables the send button and skips the submit-state reset, while
        // every other code, 120001 included, resets it.
        if (i == 0)
        {
            // -1 is RESULT_OK, telling the caller the publish succeeded.
            activity.setResult(-1, null);
            activity.finish();
        } else
        if (i == 120001)
        {
            ErrorReporter.reportException(appexception);
            activity.toaster.showToast(0x7f06021a, 0);
        } else
        if (i == 403)
        {
            activity.toaster.showToast(0x7f060080, 1);
            activity.titleBar.setRightEnabled(false);
            return;
        }
        activity.resetSubmitState();
    }
}
