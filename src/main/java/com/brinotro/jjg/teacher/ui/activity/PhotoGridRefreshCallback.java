/*
 * Closes the dialog after a refresh request. On success, it calls loadNewerPhotos with the first
 * grid item's lastModified, or with null when the grid is empty. For a group, it also reloads the
 * group from the database and hands it to the adapter. Failures are dispatched with the
 * photos_load_failed message.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Photo;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class PhotoGridRefreshCallback
        implements TaskCallback {

    final PhotoGridActivity activity;

    PhotoGridRefreshCallback(PhotoGridActivity context) {
        this.activity = context;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.dismissDialog();
        if (code == 0) {
            if (activity.adapter.getCount() > 0) {
                // Item 0 supplies the lastModified boundary passed on to loadNewerPhotos.
                Photo p = (Photo) activity.adapter.getItem(0);
                PhotoGridActivity.loadNewerPhotos(this.activity, p.lastModified);
            } else {
                PhotoGridActivity.loadNewerPhotos(this.activity, null);
            }
            if (activity.groupId != null) {
                activity.group = JgroupDao.reloadJgroup(activity.groupId);
                activity.adapter.setGroup(activity.group);
            }
            activity.toaster.showMessageRes(R.string.operation_done, Toast.LENGTH_LONG);
        } else {
            activity.dispatchRequest(code, e, R.string.photos_load_failed);
        }
    }

}
