/*
 * Positive-button handler for the save prompt. For type 2 it either fills in the external copy of
 * an already cached original picture at once, or starts a background download and save. For type 4
 * it starts a background video copy. Both background paths report to DeleteResultCallback, whose
 * mode (1 for pictures, 2 for video) picks the toast and the cleanup. Other types do nothing here.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PictureLongClickListener owner;

    DeleteConfirmListener(PictureLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 2 is TYPE_ORIGINAL in PictureLongClickListener, the picture case.
        if (owner.type == 2) {
            // This is the local path of the cached ORIGINAL-size picture, or null when it has not
            // been downloaded yet; null sends control to the background download below.
            String savedPath = DownloadedImageCache.getInstance().getExistingPath(owner.path, PictureSize.ORIGINAL);
            String path;
            // An explicit originalPath picks the external image name; otherwise the external path
            // is derived from the remote path.
            if (owner.originalPath != null) {
                DownloadedImageCache.getInstance();
                path = DownloadedImageCache.getExternalImagePath(owner.originalPath);
            } else
                path = DownloadedImageCache.getInstance().getExternalFilePath(owner.path);

            if (path != null) {
                if (savedPath != null) {
                    try {
                        // The copy and gallery registration are skipped when the external file
                        // already exists, but the saved-to toast is still shown.
                        if (!FileUtil.exists(path)) {
                            FileUtil.copyFile(path, savedPath);
                            BitmapUtils.addToGallery(path);
                        }
                        String newPath = StoragePaths.getJJGAppDirectory();
                        owner.activity.toaster.showMessage(String.format(owner.activity.getString(R.string.picture_saved_to), newPath), Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        owner.activity.toaster.showMessage(owner.activity.getResources().getString(R.string.picture_save_failed), Toast.LENGTH_LONG);
                    }
                } else {
                    // Not cached yet: OriginalSaveTask downloads the original and then copies it,
                    // and mode 1 makes DeleteResultCallback report a picture.
                    TaskHandle hd = TaskRunner.execute(new OriginalSaveTask(owner, (byte) 0), new DeleteResultCallback(owner,
                            1));
                    // Hands the task handle and the downloading label to the activity while the
                    // download runs.
                    owner.activity.runTaskInBackground(R.string.picture_downloading, hd);
                }
            }
        }
        else if (owner.type == 4) {
            // An existing local video needs only the copy, which is started without going through
            // runTaskInBackground. Otherwise OriginalDeleteTask first runs its request and then
            // copies.
            String videoPath = owner.manager.findExistingFile(owner.path);
            if (videoPath != null) {
                TaskRunner.execute(new OriginalCopyTask(owner, (byte) 0), new DeleteResultCallback(owner,
                        2));
            } else {
                TaskHandle hd = TaskRunner.execute(new OriginalDeleteTask(owner, (byte) 0), new DeleteResultCallback(owner,
                        2));
                owner.activity.runTaskInBackground(R.string.video_downloading, hd);
            }
        }
    }
}
