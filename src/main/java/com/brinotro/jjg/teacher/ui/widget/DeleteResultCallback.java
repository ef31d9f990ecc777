/*
 * Completion handler shared by the picture and video save tasks. It first calls the activity's
 * dismissDialog, then branches on the mode given at construction. Result code 0 shows a saved-to
 * toast naming the app directory, code 50000 deletes a leftover file without telling the user, and
 * any other code goes to the activity's dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.R;

final class DeleteResultCallback implements TaskCallback {
    /**
     * Mode chosen by DeleteConfirmListener: 1 after a picture task, 2 after a video task. Any
     * other value does nothing beyond dismissing the dialog.
     */
    int type;

    final PictureLongClickListener owner;

    public DeleteResultCallback(PictureLongClickListener owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onResult(int resultCode, AppException ex, Bundle result) {
        // This runs before any branch, so the dialog is dismissed on success and on failure alike.
        owner.activity.dismissDialog();
        switch (type) {
            case 1:
                if (resultCode == 0) {
                    // picture saved
                    String newPath = StoragePaths.getJJGAppDirectory();
                    owner.activity.toaster.showMessage(String.format(owner.activity.getString(R.string.picture_saved_to), newPath), Toast.LENGTH_LONG);
                } else if (resultCode == 50000) {
                    String path = DownloadedImageCache.getInstance().getExistingPath(owner.path, PictureSize.ORIGINAL);
                    if (path != null && path.length() > 0) {
                        if (FileUtil.exists(path)) {
                            FileUtil.delete(path);
                            Logger.debug("Original picture delete");
                        }
                    }
                } else {
                    // other errors handled by activity
                    owner.activity.dispatchRequest(resultCode, ex, -1);
                    // After the activity has handled the error, the cached original picture is
                    // deleted as well, just as in the 50000 case.
                    String path = DownloadedImageCache.getInstance().getExistingPath(owner.path, PictureSize.ORIGINAL);
                    if (path != null && path.length() > 0) {
                        if (FileUtil.exists(path)) {
                            FileUtil.delete(path);
                        }
                    }
                }
                break;
            case 2: {
                if (resultCode == 0) {
                    // video saved
                    String newPath = StoragePaths.getJJGAppDirectory();
                    owner.activity.toaster.showMessage(String.format(owner.activity.getString(R.string.video_saved_path), newPath), Toast.LENGTH_LONG);
                } else if (resultCode == 50000) {
                    // For video, the 50000 case deletes the external copy rather than a cached
                    // file. Other video errors leave all files in place.
                    String newPath = owner.manager.getExternalFilePath(owner.path);
                    if (newPath != null && newPath.length() > 0) {
                        if (FileUtil.exists(newPath)) {
                            FileUtil.delete(newPath);
                            Logger.debug("Original video delete");
                        }
                    }
                } else {
                    // other errors handled by activity
                    owner.activity.dispatchRequest(resultCode, ex, -1);
                }
            }
        }
    }
}
