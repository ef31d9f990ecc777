/*
 * Click handler that finishes the photo viewer activity, whatever view was clicked, without
 * setting a result here.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PhotoViewFinishClickListener
        implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewFinishClickListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
