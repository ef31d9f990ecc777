/*
 * Handles the list screen's menu dialog. Item 1 opens homework search, item 0 opens the publish
 * screen for a result with request code 37, and any other index only closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class HomeworkListMenuListener implements DialogInterface.OnClickListener
{

    HomeworkListMenuListener( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        Intent intent = null;
        switch (which)
        {
            case 1:
                intent = new Intent(this.activity, HomeworkSearchActivity.class);
                this.activity.startActivity( intent);
                break;

            case 0:
                intent = new Intent(this.activity, HomeworkPublishActivity.class);
                // Only publishing is started for a result, so the list screen hears back from it
                // but not from search.
                this.activity.startForResult( intent, 37);
                break;
        }
        dialog.dismiss();
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkListMenuListener
