/*
 * Applies a photo delete result in the viewer. On success, the current photo's url moves into
 * selectedItems, and its id and create time are removed at the same index, keeping the three lists
 * aligned. Code 400 shows the photo_delete_last message, and other codes go to the shared
 * dispatch.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class PhotoDeleteCallback
        implements TaskCallback {

    final PhotoViewActivity activity;

    PhotoDeleteCallback(PhotoViewActivity context) {
        this.activity = context;

    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        if (code == 0) {
            Toast.makeText(this.activity, R.string.photo_deleted, Toast.LENGTH_SHORT).show();
            activity.selectedItems.add(this.activity.photoUrls.remove(this.activity.currentIndex));
            activity.photoIds.remove(this.activity.currentIndex);
            activity.photoCreateTimes.remove(this.activity.currentIndex);
            this.activity.currentIndex--;
            this.activity.showNextPhoto();
        } else if (code == 400) {
            Toast.makeText(this.activity, R.string.photo_delete_last, Toast.LENGTH_SHORT).show();
        } else {
            this.activity.dispatchRequest(code, e, -1);
        }
    }

}
