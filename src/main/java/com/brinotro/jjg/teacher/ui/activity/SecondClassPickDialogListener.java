/*
 * Handles a choice in the second class-pick dialog. The index selects from classList, not
 * ownClassList, and launches the completion query for that class.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.entity.ClassEntity;

final class SecondClassPickDialogListener implements DialogInterface.OnClickListener
{
    
    SecondClassPickDialogListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        // Indexes at or past classList's size launch nothing; the dialog closes either way.
        if (which < this.activity.classList.size())
        {
            ClassEntity clazz = (ClassEntity)this.activity.classList.get( which);
            HomeworkDetailActivity.launchCompletionQuery( this.activity, clazz.id);
        }
        dialog.dismiss();
    }

    final HomeworkDetailActivity activity;
    
} //~ class SecondClassPickDialogListener
