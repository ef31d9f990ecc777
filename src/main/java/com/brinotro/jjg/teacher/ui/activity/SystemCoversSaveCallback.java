/*
 * Completes saving the chosen cover. On success it records selectedUrl as the cover for coverKey
 * through JgroupDao, returns that url with result code -1 (Activity.RESULT_OK) and closes. On
 * failure it shows a long toast and stays open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SystemCoversSaveCallback implements TaskCallback {

    SystemCoversSaveCallback(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException e, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            JgroupDao.setJgroupCover(this.activity.coverKey, this.activity.selectedUrl);
            Intent intent = new Intent();
            // The caller reads the new url back under this extra key.
            intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.selectedUrl);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        } else {
            this.activity.toaster.showMessageRes((int) R.string.modifiy_cover_failed, Toast.LENGTH_LONG);
        }
    }

    final SystemCoversActivity activity;
}
