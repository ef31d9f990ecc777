/*
 * Item click handler for the detail screen's list. Its onItemClick is empty, so taps on rows have
 * no effect, and it keeps the activity reference but never reads it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class DetailItemClickListener implements AdapterView.OnItemClickListener
{
    
    DetailItemClickListener( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onItemClick( final AdapterView parent, final View view, final int position, final long id)
    {
    }

    final HomeworkDetailActivity activity;
    
} //~ class DetailItemClickListener
