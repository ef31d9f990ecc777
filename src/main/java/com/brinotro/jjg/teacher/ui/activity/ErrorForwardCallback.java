/*
 * Task callback for MainActivity that ignores success (result 0) and hands any other result code,
 * with its exception, to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ErrorForwardCallback implements TaskCallback {
    final MainActivity activity;

    ErrorForwardCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int i, AppException appException, Bundle bundle) {
        if (i != 0) {
            this.activity.dispatchRequest(i, appException);
        }
    }
}
