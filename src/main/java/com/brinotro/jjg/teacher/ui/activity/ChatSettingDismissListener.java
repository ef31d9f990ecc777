/*
 * In the settings dialog, dismisses the dialog on a button click and ends any editing in the
 * settings view, if that view exists.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ChatSettingDismissListener implements DialogInterface.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingDismissListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.settingsView != null) {
            activity.settingsView.stopEditing();
        }
    }
}
