/*
 * Keeps the homework result list in step with app broadcasts. A deleted-homework broadcast removes
 * that id from the adapter and shows or hides the empty view. An attachment-download broadcast
 * redraws the list. Other actions and a null action are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.util.BroadcastActions;

final class SearchResultBroadcastReceiver extends BroadcastReceiver {

    final HomeworkSearchResultActivity activity;

    private SearchResultBroadcastReceiver(
            HomeworkSearchResultActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read; it only reaches the private constructor.
     */
    SearchResultBroadcastReceiver(HomeworkSearchResultActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(BroadcastActions.DELETED_HOMEWORK)) {
            String id = intent.getStringExtra(BroadcastActions.DELETED_HOMEWORK_ID);
            // A missing or empty id leaves the list untouched.
            if (id != null && id.length() > 0) {
                activity.adapter.removeHomework(id);
                // The empty view shows once the last row goes, e.g. removing the only homework
                // drops the count to 0.
                if (activity.adapter.getCount() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        } else if (action != null && action.equals(BroadcastActions.DOWNLOADED_HOMEWORK_ATTACH)) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
