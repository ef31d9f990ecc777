/*
 * Receives the broadcast sent when an unread count refresh finishes. On result code 0, it
 * refreshes counts on the center fragment, but only while the pager shows page 1 and that fragment
 * is running. Any other code is passed with the attached exception to the activity's request
 * dispatcher.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.ui.fragment.CenterFragment;

final class MainUnreadRefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;


    private MainUnreadRefreshReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    MainUnreadRefreshReceiver(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if(s != null && s.equals("com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done"))
        {
            // A missing result code defaults to 0 and is treated as success.
            int i = intent.getIntExtra("com.brinotro.jjgdev.unread_protocol.extra_result_code", 0);
            if(i == 0)
            {
                if(activity.pager.getCurrentItem() == 1 && activity.pagerAdapter != null)
                {
                    // The fragment at index 1 is cast to CenterFragment, so the adapter must place
                    // that fragment there.
                    CenterFragment centerfragment = (CenterFragment)activity.pagerAdapter.getFragment(1);
                    if(centerfragment != null && centerfragment.isRunning())
                        centerfragment.refreshCounts();
                }
            } else
            {
                AppException error = (AppException)intent.getSerializableExtra("com.brinotro.jjgdev.unread_protocol.extra_result_exception");
                activity.dispatchRequest(i, error);
            }
        }
    }
}
