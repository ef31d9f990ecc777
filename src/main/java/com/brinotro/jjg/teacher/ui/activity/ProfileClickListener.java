/*
 * Click handler that opens UserProfileActivity for one user id given at construction; with a null
 * id the tap does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener
{
    
    public ProfileClickListener( final HomeworkDetailActivity activity, String userId)
    {
        super();
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick( final View v)
    {
        if (this.userId != null)
        {
            Intent intent = new Intent(this.activity, UserProfileActivity.class);
            intent.putExtra( "com.brinotro.jjg.teacher.String", this.userId);
            this.activity.startActivity( intent);
        }
    }

    final HomeworkDetailActivity activity;

    /**
     * Fixed at construction, and passed to the profile screen under the String extra key.
     */
    private String userId;
} //~ class ProfileClickListener
