/*
 * Opens PhotoViewActivity for the attached image, passing imageUrl and type 2 as extras and
 * starting it for a result with request code 10.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens full-screen photo view of the attached image.
 */
final class PhotoViewClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    PhotoViewClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", activity.imageUrl);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
        activity.startForResult(intent, 10);
    }
}
