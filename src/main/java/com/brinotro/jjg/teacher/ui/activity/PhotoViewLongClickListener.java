/*
 * On a click, builds a PictureLongClickListener for the viewer's current url and photo key, with 2
 * as its second argument, and runs its long-click handling on the clicked view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.PictureLongClickListener;

final class PhotoViewLongClickListener
        implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewLongClickListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(View view) {
        (new PictureLongClickListener(activity, 2, activity.currentUrl,
                activity.getPhotoKey())).onLongClick(view);
    }

}
