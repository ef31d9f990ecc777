/*
 * Click handler for the avatar strip's overflow tile. It opens VisitorActivity with the strip's
 * visitorId as a string extra, started through the activity's startWithTitleOrPic with its default
 * title and camera picture id.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.VisitorActivity;

final class OverflowClickListener implements View.OnClickListener {
    OverflowClickListener(AvatarStrip avatarStrip) {
        this.avatarStrip = avatarStrip;
    }
    
    public final void onClick(View v) {
        Intent intent = new Intent(avatarStrip.activity, VisitorActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", avatarStrip.visitorId);
        avatarStrip.activity.startWithTitleOrPic(intent, avatarStrip.activity.defaultTitle, avatarStrip.activity.cameraPicId);
    }

    final AvatarStrip avatarStrip;
}
