/*
 * Ties an ActivityListAdapter to a ValueClickListener built from an activity and URL; its
 * onValueClick override has an empty body.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;

import com.brinotro.jjg.teacher.ui.widget.ValueClickListener;

final class PlaybackCallback extends ValueClickListener {
    final ActivityListAdapter adapter;

    public PlaybackCallback(ActivityListAdapter activitylistadapter, Activity activity, String url) {
        super(activity, url);
        adapter = activitylistadapter;
    }

    @Override
    public final void onValueClick(String url) {
    }
}
