/*
 * Callback for fetching the file behind activity.playingUrl. It closes the progress dialog; on
 * success it passes the file fileCache finds to handleCachedContent, and on failure it passes the
 * code and exception to dispatchRequest with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.Logger;

final class ResultCallback implements TaskCallback {
    final JmessageDetailsActivity activity;

    ResultCallback(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int i, AppException appException, Bundle bundle) {
        this.activity.dismissDialog();
        if (i == 0) {
            try {
                String textContent = this.activity.fileCache.findExistingFile(this.activity.playingUrl);
                // If no cached file is found, nothing more happens. An IllegalStateException from
                // the lookup is only logged.
                if (textContent != null) {
                    JmessageDetailsActivity.handleCachedContent(this.activity, textContent);
                }
            } catch (IllegalStateException e) {
                Logger.error("IllegalStateException");
            }
        } else {
            this.activity.dispatchRequest(i, appException, -1);
        }
    }
}
