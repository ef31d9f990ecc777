/*
 * Handles a choice in the class-pick dialog by launching the appraisal screen for the chosen class
 * from ownClassList.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.entity.ClassEntity;

final class ClassPickDialogListener implements DialogInterface.OnClickListener
{
    
    ClassPickDialogListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which)
    {
        // Only an index below ownClassList's size launches appraisal; the dialog is dismissed in
        // every case.
        if (which < this.activity.ownClassList.size())
        {
            ClassEntity clazz = (ClassEntity)this.activity.ownClassList.get( which);
            HomeworkDetailActivity.launchAppraise( this.activity, clazz.id);
        }
        dialog.dismiss();
    }

    final HomeworkDetailActivity activity;
    
} //~ class ClassPickDialogListener
