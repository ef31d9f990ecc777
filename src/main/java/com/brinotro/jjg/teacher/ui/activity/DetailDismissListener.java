/*
 * Dialog button handler that only dismisses the dialog it was fired from; it never reads the held
 * activity, whichever button was pressed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DetailDismissListener implements DialogInterface.OnClickListener
{
    
    DetailDismissListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }

    final HomeworkDetailActivity activity;
    
} //~ class DetailDismissListener
