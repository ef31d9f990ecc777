package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Click listener for the SMS type selection dialog.
 * Maps dialog item indices to SMS type values and updates the SMS text label accordingly.
 */
final class SmsOptionDialogListener implements DialogInterface.OnClickListener {

    final HomeworkPublishActivity activity;

    SmsOptionDialogListener(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selectedLabel = null;
        // Dialog index and stored type differ: 1 maps to type 2 and 2 to type 1. Other indexes
        // leave smsType and the label unchanged.
        switch (which) {
            case 0:
                selectedLabel = activity.smsTypeNames[0];
                activity.smsType = 0;
                break;
            case 1:
                selectedLabel = activity.smsTypeNames[1];
                activity.smsType = 2;
                break;
            case 2:
                activity.smsType = 1;
                selectedLabel = activity.smsTypeNames[2];
                break;
        }
        dialog.dismiss();
        // An empty label leaves the old text in place.
        if (selectedLabel != null && selectedLabel.length() > 0) {
            activity.smsText.setText(selectedLabel);
        }
    }
}
