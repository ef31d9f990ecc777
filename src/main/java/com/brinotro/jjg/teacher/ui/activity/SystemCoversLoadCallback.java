/*
 * Finishes loading the system covers. On success it falls back to default pictures when the
 * request gave none, previews the first cover, attaches the adapter, binds the list and preloads
 * from position 0. With no covers at all, or after reporting a failure, the screen closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.PictureDao;
import com.brinotro.jjg.teacher.entity.Picture;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SystemCoversLoadCallback implements TaskCallback {

    SystemCoversLoadCallback(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException e, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            // An empty result is replaced by PictureDao's default pictures before deciding whether
            // anything can be shown.
            if (this.activity.covers.size() == 0) {
                this.activity.covers = PictureDao.listDefaultPictures();
            }
            if (this.activity.covers.size() != 0) {
                SystemCoversActivity.showPreview(this.activity, ((Picture) this.activity.covers.get(0)).url);
                SystemCoversAdapter coversAdapter = new SystemCoversAdapter(this.activity, (byte) 0);
                this.activity.coverList.setListAdapter(coversAdapter);
                SystemCoversActivity.bindCoverList(this.activity);
                SystemCoversActivity.preloadCovers(this.activity, 0);
            } else {
                this.activity.finish();
            }
        } else {
            // get_covers_fail is the message passed for this failure before the screen closes.
            this.activity.dispatchRequest(requestCode, e, R.string.get_covers_fail);
            this.activity.finish();
        }
    }

    final SystemCoversActivity activity;
}
