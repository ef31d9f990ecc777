/*
 * Dialog button handler that only dismisses the dialog it was fired from; it never reads the held
 * activity, and the button pressed makes no difference.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class AppraiseDismissListener implements DialogInterface.OnClickListener
{
    
    AppraiseDismissListener( final HomeworkAppraiseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }

    final HomeworkAppraiseActivity activity;
    
} //~ class AppraiseDismissListener
