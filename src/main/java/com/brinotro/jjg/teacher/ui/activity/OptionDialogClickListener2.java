/*
 * Handles a choice in the SMS-type dialog: it maps the list position to a stored type code and
 * display name, closes the dialog and shows the chosen name.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class OptionDialogClickListener2 implements DialogInterface.OnClickListener {
    final PublishPerformanceActivity activity;

    OptionDialogClickListener2(PublishPerformanceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String name = null;
        // Positions and codes differ: item 1 stores type 2 and item 2 stores type 1; any other
        // position leaves the type unchanged.
        switch (which) {
            case 0:
                name = this.activity.smsTypeNames[0];
                this.activity.smsType = 0;
                break;
            case 1:
                name = this.activity.smsTypeNames[1];
                this.activity.smsType = 2;
                break;
            case 2:
                name = this.activity.smsTypeNames[2];
                this.activity.smsType = 1;
                break;
        }
        dialog.dismiss();
        if (name != null && name.length() > 0) {
            this.activity.smsTypeText.setText(name);
        }
    }
}
