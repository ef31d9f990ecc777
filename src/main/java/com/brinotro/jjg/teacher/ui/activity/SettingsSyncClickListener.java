/*
 * Asks UpdateChecker to check for updates when the settings control is tapped, passing false and
 * 0L to checkUpdateWithinInterval.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.util.UpdateChecker;

final class SettingsSyncClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingsSyncClickListener(SettingActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        UpdateChecker.checkUpdateWithinInterval(activity, false, 0L);
    }
}
