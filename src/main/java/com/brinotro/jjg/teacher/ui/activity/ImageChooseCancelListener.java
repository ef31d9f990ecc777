/*
 * Ends ImageChooseActivity through cancelAndFinish when its dialog is cancelled, for example by
 * the back key.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ImageChooseCancelListener implements DialogInterface.OnCancelListener {

    final ImageChooseActivity activity;

    private ImageChooseCancelListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read; it only reaches the private constructor.
     */
    ImageChooseCancelListener(ImageChooseActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.cancelAndFinish();
    }

}
