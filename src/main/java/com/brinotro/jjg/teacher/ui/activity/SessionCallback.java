/*
 * Handles the result of a MainActivity task. Success refreshes account state, resets the cache and
 * reloads the school cover, in that order; any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SessionCallback implements TaskCallback {
    final MainActivity activity;

    SessionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int i, AppException appException, Bundle bundle) {
        if (i == 0) {
            this.activity.refreshAccountState();
            MainActivity.resetCache();
            this.activity.loadSchoolCover();
            return;
        }
        this.activity.dispatchRequest(i, appException);
    }
}
