/*
 * On click, opens the profile user's icon full screen in PhotoViewActivity with a zoom-in
 * transition, passing the icon value and type 1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

final class UserProfileIconClickListener implements View.OnClickListener {

    UserProfileIconClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty icon makes the click do nothing.
        if (this.activity.user.icon != null && this.activity.user.icon.length() > 0) {
            Intent intent = new Intent(this.activity, PhotoViewActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.user.icon);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.common_zoom_in, R.anim.common_alpha_out);
        }
    }

    final UserProfileActivity activity;
}
