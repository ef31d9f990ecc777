/*
 * Passes each result code to the activity's UI thread, where ProgressUpdateRunnable shows it as
 * loading progress if the activity is still running.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.ui.BaseActivity;

public final class ActivityProgressCallback implements CodeCallback {

    public BaseActivity activity;

    public ActivityProgressCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultCode(int resultCode) {
        activity.runOnUiThread(new ProgressUpdateRunnable(this, resultCode));
    }

}
