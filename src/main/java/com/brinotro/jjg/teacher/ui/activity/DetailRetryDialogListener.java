/*
 * Button handler for the detail screen's confirm dialog: any button that reaches it runs
 * performConfirmedAction on the activity, and the dialog is not dismissed here.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DetailRetryDialogListener implements DialogInterface.OnClickListener
{
    
    DetailRetryDialogListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        HomeworkDetailActivity.performConfirmedAction( this.activity);
    }

    final HomeworkDetailActivity activity;
    
} //~ class DetailRetryDialogListener
