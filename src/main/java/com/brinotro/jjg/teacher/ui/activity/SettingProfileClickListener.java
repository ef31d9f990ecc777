/*
 * Opens the profile editor from the settings screen, passing the settings screen's defaultTitle
 * and 0 to startWithTitleOrPic.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

// -------------- 界面视图事件处理器 ----------------

/** 设置页面中打开资料编辑的点击处理器 */
final class SettingProfileClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingProfileClickListener(final SettingActivity anActivity) {
        activity = anActivity;
    }

    // ---------------- 覆盖方法 -----------------

    /**
     * 用户点击后打开资料编辑页面.
     */
    @Override
    public final void onClick(final View aView) {
        final Intent intent = new Intent(activity, ProfileEditActivity.class);
        activity.startWithTitleOrPic(intent, activity.defaultTitle, 0);
    }
}
