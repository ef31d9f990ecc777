/*
 * Cancel button for the crop screen. It returns RESULT_CANCELED and closes the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CropReturnClickListener implements View.OnClickListener {
    
    final CropImageActivity activity;
    
    CropReturnClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        // imageSource is sent back even on cancel, so the caller can tell which source was
        // abandoned.
        data.putExtra("image_source", activity.imageSource);
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
