/*
 * Handles taps on the homework list. The footer row asks the activity to load more. Any other row
 * opens HomeworkDetailActivity for that homework with request code 38, unless
 * homework.isSupported() is false, in which case an update check runs instead.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class HomeworkItemClickListener implements AdapterView.OnItemClickListener
{

    HomeworkItemClickListener( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // the row after the last item is the load-more footer
        if (position == this.activity.adapter.getCount() + 1)
        {
            HomeworkListActivity.loadMore(this.activity);
        } else {
            Homework homework = (Homework)this.activity.listView.getItemAtPosition( position);
            // Rows for which getItemAtPosition yields null do nothing.
            if (homework != null)
            {
                if (!homework.isSupported())
                {
                    UpdateChecker.checkUpdate( this.activity, false);
                } else {
                    Intent localIntent = new Intent( this.activity, HomeworkDetailActivity.class);
                    localIntent.putExtra( "com.brinotro.jjg.teacher.String", homework.id);
                    this.activity.startForResult( localIntent, 38);
                }
            }
        }
        
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkItemClickListener
