/*
 * Routes the three entries of the image source dialog to ImageChooseActivity: take a photo, pick
 * an existing image, or choose a system cover. The dialog is then closed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ImageChooseItemClickListener implements DialogInterface.OnClickListener {

    final ImageChooseActivity activity;

    private ImageChooseItemClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    ImageChooseItemClickListener(ImageChooseActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other index only dismisses the dialog.
        switch (which) {
        case 0:
            activity.startCapture();
            break;
        case 1:
            activity.pickImage();
            break;
        case 2:
            Intent intent = new Intent(activity, SystemCoversActivity.class);
            // The user id is added only when set, so otherwise the covers screen gets no such
            // extra.
            if(activity.userId != null) {
                intent.putExtra("com.brinotro.jjg.teacher.String", activity.userId);
            }
            // 23 is the request code for the covers result, sent with the activity's default title
            // and camera picture id.
            activity.startForResultWithTitleOrPic(intent,
                    23, activity.defaultTitle, activity.cameraPicId);
            break;
        }
        dialog.dismiss();
    }

}
