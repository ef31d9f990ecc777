/*
 * Click handler that opens the photo viewer's set-photo dialog through showSetPhotoDialog,
 * ignoring which view was clicked.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PhotoViewClickListener2
        implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewClickListener2(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showSetPhotoDialog();
    }

}
