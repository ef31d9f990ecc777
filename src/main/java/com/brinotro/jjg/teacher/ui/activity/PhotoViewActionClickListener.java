/*
 * Click handler that asks the photo viewer to show its delete-photo dialog; the clicked view is
 * not used.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PhotoViewActionClickListener
        implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewActionClickListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDeletePhotoDialog();
    }

}
