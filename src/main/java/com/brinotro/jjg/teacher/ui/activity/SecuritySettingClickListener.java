/*
 * Opens SecurityActivity from the settings screen with the Type extra set to 6. The launch goes
 * through startWithTitleOrPic, passing the activity's default title and 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class SecuritySettingClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SecuritySettingClickListener(SettingActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 6);
        activity.startWithTitleOrPic(intent, activity.defaultTitle, 0);
    }
}
