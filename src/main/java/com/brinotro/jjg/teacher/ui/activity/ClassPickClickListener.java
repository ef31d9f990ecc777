package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * The delete confirmation opens only when classList has at least one entry.
 */
final class ClassPickClickListener implements View.OnClickListener
{

    ClassPickClickListener( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View view)
    {
        if (this.activity.classList.size() > 0)
        {
            HomeworkDetailActivity.showConfirmDialog(this.activity);
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class ClassPickClickListener
