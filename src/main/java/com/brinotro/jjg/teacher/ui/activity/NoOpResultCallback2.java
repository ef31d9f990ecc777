/*
 * Task callback for the publish screen that ignores the result code, the exception and the bundle,
 * for tasks whose outcome needs no handling.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class NoOpResultCallback2
    implements TaskCallback
{

    final PublishMessageActivity activity;

    NoOpResultCallback2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onResult(int i, AppException appexception, Bundle bundle)
    {
    }
}
