/*
 * Opens UserProfileActivity for the reacting user's id, passed as a string extra. matchOnly is
 * false, so any non-empty id opens the profile.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;

import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;
import com.brinotro.jjg.teacher.ui.widget.ValueClickListener;

final class EmotionClickListener extends ValueClickListener {
    public EmotionClickListener(BaseActivity activity, String value) {
        super(activity, value, false);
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
