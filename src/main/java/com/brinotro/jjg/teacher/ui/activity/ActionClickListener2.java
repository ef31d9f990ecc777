package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Hands the button tap to chooseClassForCompletion on the activity.
 */
final class ActionClickListener2 implements View.OnClickListener
{

    ActionClickListener2( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View v)
    {
        HomeworkDetailActivity.chooseClassForCompletion(this.activity);
    }

    final HomeworkDetailActivity activity;
    
} //~ class ActionClickListener2
