/*
 * Closes the dialog after a share request. Success shows a short done toast and schedules
 * PhotoResultTimerTask 1000 ms later, so the result and finish follow about one second after the
 * toast appears. Failure only shows a long failure toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

import java.util.Timer;

final class PhotoShareCallback
        implements TaskCallback {

    final PhotoViewActivity activity;

    PhotoShareCallback(PhotoViewActivity context) {
        this.activity = context;

    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.dismissDialog();
        if (code == 0) {
            Toast.makeText(this.activity, R.string.operation_done, Toast.LENGTH_SHORT).show();
            (new Timer()).schedule(new PhotoResultTimerTask(this), 1000L);
        } else {
            this.activity.toaster.showMessageRes(R.string.operation_failed, Toast.LENGTH_LONG);
        }
    }

}
