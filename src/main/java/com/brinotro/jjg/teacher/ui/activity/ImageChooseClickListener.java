/*
 * Launches ImageChooseActivity to pick an attachment, with type 30 and flag false as extras,
 * through the activity's helper that also passes its default title and camera picture id under
 * request code 20.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens ImageChooseActivity for picking an image attachment.
 */
final class ImageChooseClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    ImageChooseClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 30);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        activity.startForResultWithTitleOrPic(intent, 20, activity.defaultTitle, activity.cameraPicId);
    }
}
