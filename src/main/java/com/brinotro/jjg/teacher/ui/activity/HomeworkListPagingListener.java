/*
 * Links the list widget's state events to HomeworkListActivity paging: a reset refreshes from the
 * creation time of the first homework shown, and a dismiss loads the next page.
 */
package com.brinotro.jjg.teacher.ui.activity;

import java.util.Calendar;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class HomeworkListPagingListener implements SearchStateListener
{

    HomeworkListPagingListener( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReset()
    {
        // With an empty adapter the time is null, and it is passed to refreshFrom as is.
        Calendar created = this.activity.adapter.getCount() > 0 ? this.activity.adapter.getHomework( 0).createAt : null;
        HomeworkListActivity.refreshFrom( this.activity, created);
    }

    @Override
    public void onDismiss()
    {
        HomeworkListActivity.loadMore( this.activity);
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkListPagingListener
