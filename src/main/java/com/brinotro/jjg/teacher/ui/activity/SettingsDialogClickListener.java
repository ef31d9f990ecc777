/*
 * Shows a new CacheClearDialog over the settings screen on each tap. Nothing else happens in this
 * listener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.CacheClearDialog;

final class SettingsDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingsDialogClickListener(SettingActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    
    @Override
    public final void onClick(View v) {
        new CacheClearDialog(activity).show();
    }
}
