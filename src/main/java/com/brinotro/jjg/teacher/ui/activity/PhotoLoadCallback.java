/*
 * Handles the viewer's photo download result: success shows the bitmap, and every other outcome
 * finishes the activity after its own handling. Code 50000 deletes the file found for the current
 * url and size. Code 120001, the code PhotoLoadTask throws when no bitmap is cached, shows a
 * photo_load_failed toast. Other codes go to the shared dispatch with that message.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.R;

final class PhotoLoadCallback
        implements TaskCallback {

    final PhotoViewActivity activity;

    PhotoLoadCallback(PhotoViewActivity context) {
        this.activity = context;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.dismissDialog();
        if (code == 0) {
            activity.showBitmap();
        } else if (code == 50000) {
            // drop a partly written file before leaving
            String path = PhotoViewActivity.imageUrlResolver.getExistingPath(this.activity.currentUrl,
                    this.activity.imageSize);
            if (path != null && FileUtil.exists(path))
                FileUtil.delete(path);
            activity.finish();
        } else if (code == 120001) {
            activity.toaster.showMessageRes(R.string.photo_load_failed, Toast.LENGTH_LONG);
            activity.finish();
        } else {
            activity.dispatchRequest(code, e, R.string.photo_load_failed);
            activity.finish();
        }
    }

}
