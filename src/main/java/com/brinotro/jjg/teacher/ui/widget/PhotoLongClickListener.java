/*
 * Long-press handler that opens PhotoViewActivity for one photo path, with type 1 and a zoom-in
 * entry animation. A null or empty path opens nothing, but the press is still consumed.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.PhotoViewActivity;
import com.brinotro.jjg.teacher.R;

public final class PhotoLongClickListener implements View.OnLongClickListener {
    private String path;

    private Activity activity;

    public PhotoLongClickListener(String path, Activity activity) {
        this.path = path;
        this.activity = activity;
    }

    public final boolean onLongClick(View view) {
        if (this.path != null && this.path.length() > 0) {
            Intent intent = new Intent(this.activity, PhotoViewActivity.class);
            // PhotoViewActivity has to read these same key names to get the path and the type
            // value.
            intent.putExtra("com.brinotro.jjg.teacher.String", this.path);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.anim_photoview_zoom_enter, R.anim.anim_splash_fade_out);
        }

        return true;
    }
}
