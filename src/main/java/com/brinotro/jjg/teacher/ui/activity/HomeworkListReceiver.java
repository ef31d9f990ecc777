/*
 * Keeps HomeworkListActivity's list in step with broadcasts: a deletion broadcast removes that
 * item from the adapter and updates the empty view, and an attachment-download broadcast redraws
 * the list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.util.BroadcastActions;

/**
 * BroadcastReceiver for the homework list.
 *
 * Removes an item by id on one action and refreshes the list on another.
 */
final class HomeworkListReceiver extends BroadcastReceiver {

    final HomeworkListActivity activity;

    HomeworkListReceiver(HomeworkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(BroadcastActions.DELETED_HOMEWORK)) {
            String pushedId = intent.getStringExtra(BroadcastActions.DELETED_HOMEWORK_ID);
            // A missing or empty id is ignored, so neither the adapter nor the empty view changes.
            if (pushedId != null && pushedId.length() > 0) {
                activity.adapter.removeHomework(pushedId);
                // Rechecked after each removal, e.g. removing the only item leaves count 0 and
                // shows the empty view.
                if (activity.adapter.getCount() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        } else if (action != null && action.equals(BroadcastActions.DOWNLOADED_HOMEWORK_ATTACH)) {
            // Only a redraw; adapter data is not changed here.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
