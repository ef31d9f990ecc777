/*
 * Reports the outcome of saving a chat picture (type 1) or video (type 2) to the device. Code 0
 * shows a success toast naming the app directory. Code 50000 deletes the saved file for the path
 * and shows no toast. Any other code shows "Failed".
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;

final class ChatFileResultCallback implements TaskCallback {
    final int type;
    private final String path;
    final ChatActivity activity;

    public ChatFileResultCallback(ChatActivity activity, int type, String path) {
        this.activity = activity;
        this.type = type;
        this.path = path;
    }

    @Override
    public final void onComplete(int resultCode, AppException exception, Bundle data) {
        activity.dismissDialog();
        switch (type) {
            case 1: {
                if (resultCode == 0) {
                    // The directory name fills the placeholder in the save_pic_success string.
                    String displayName = StoragePaths.getJJGAppDirectory();
                    activity.toaster.showMessage(String.format(activity.getString(R.string.save_pic_success), displayName), Toast.LENGTH_LONG);
                } else if (resultCode == 50000) {
                    DownloadedImageCache cache = DownloadedImageCache.getInstance();
                    // A null path means nothing was downloaded, so there is nothing to delete.
                    String downloadedPath = cache.getExistingPath(path, PictureSize.ORIGINAL);
                    if (downloadedPath != null && FileUtil.exists(downloadedPath)) {
                        FileUtil.delete(downloadedPath);
                    }
                } else {
                    activity.toaster.showMessage("Failed", Toast.LENGTH_LONG);
                }
            }
            break;
            case 2: {
                if (resultCode == 0) {
                    String displayName = StoragePaths.getJJGAppDirectory();
                    activity.toaster.showMessage(String.format(activity.getString(R.string.save_video_success), displayName), Toast.LENGTH_LONG);
                } else if (resultCode == 50000) {
                    // For videos, the path field is a file key that the message manager resolves
                    // to the external file.
                    String videoPath = activity.messageManager.getExternalFilePath(path);
                    if (FileUtil.exists(videoPath)) {
                        FileUtil.delete(videoPath);
                    }
                } else {
                    activity.toaster.showMessage("Failed", Toast.LENGTH_LONG);
                }
            }
            // A type other than 1 or 2 matches no case, so only the dialog is dismissed.
            break;
        }
    }
}
