/*
 * Opens the profile screen for the user whose avatar was tapped in a chat row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class UserAvatarClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    private String userId;

    public UserAvatarClickListener(ChatAdapter context, String userId)
    {
        this.adapter = context;
        this.userId = userId;
    }

    /**
     * Does nothing when no user id was captured. Otherwise it puts the id into the intent and
     * starts the profile through the chat activity's startWithTitleOrPic, using that activity's
     * default title and camera picture id.
     */
    public final void onClick(final View view)
    {
        if (this.userId != null)
        {
            Intent intent = new Intent(this.adapter.activity, UserProfileActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", this.userId);
            this.adapter.activity.startWithTitleOrPic(intent, this.adapter.activity.defaultTitle, this.adapter.activity.cameraPicId);
        }
    }
}
