/*
 * Opens UserProfileActivity for the avatar's user number, passed as a string extra. clickable
 * becomes ValueClickListener's matchOnly, so when it is true only a value equal to
 * AccountDao.appKey opens the profile. A null clickable fails when it is unboxed.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;

import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;
import com.brinotro.jjg.teacher.ui.widget.ValueClickListener;

final class AvatarClickListener extends ValueClickListener {
    public AvatarClickListener(BaseActivity activity, String value, Boolean clickable) {
        super(activity, value, clickable);
    }
    
    @Override
    public final void onValueClick(String value) {
        if (value != null) {
            Intent intent = new Intent(activity, UserProfileActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", value);
            activity.startActivity(intent);
        }
    }

}
