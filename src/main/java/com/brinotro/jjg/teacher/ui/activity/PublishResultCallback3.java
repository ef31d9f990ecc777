/*
 * Handles the end of a performance publish request: the progress dialog closes first, then success
 * returns the class id to the caller and finishes the screen, while failure shows a retry message.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class PublishResultCallback3 implements TaskCallback {
    final PublishPerformanceActivity activity;

    PublishResultCallback3(PublishPerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException exception, Bundle attachment) {
        this.activity.dismissDialog();
        // Result code 0 is success; any other code, with or without an exception, takes the
        // failure path.
        if (resultCode == 0) {
            Intent intent = new Intent();
            intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.classId);
            this.activity.setResult(-1, intent);
            this.activity.finish();
            PublishPerformanceActivity.resetSubmitting(this.activity);
            return;
        }
        this.activity.toaster.showMessageRes(R.string.publish_fail_retry, Toast.LENGTH_LONG);
        PublishPerformanceActivity.resetSubmitting(this.activity);
        // The submit button is refreshed after the reset so it reflects the cleared state.
        this.activity.updateSubmitButton();
    }
}
