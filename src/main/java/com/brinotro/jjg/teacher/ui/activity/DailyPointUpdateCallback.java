/*
 * Pushes the loaded daily-point items into the adapter once DailyPointLoadTask finishes. It shows
 * either the list or an empty-state text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

// update adapter
final class DailyPointUpdateCallback implements TaskCallback {
    
    final DailyPointLoadTask owner;
    
    DailyPointUpdateCallback(DailyPointLoadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(int resultCode, AppException exception, Bundle args) {
        // A cancelled task leaves the UI untouched, including the dialog, which is left showing.
        if (owner.isCancelled()) return;
        owner.activity.dismissDialog();
        owner.activity.adapter.setItems(owner.activity.items);
        // Visibility is chosen from the adapter count after setItems, so an empty result shows the
        // daily_points_empty text and hides the list.
        if (owner.activity.adapter.getCount() > 0) {
            owner.activity.listView.setVisibility(View.VISIBLE);
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.emptyView.setVisibility(View.GONE);
        } else {
            owner.activity.emptyView.setText(R.string.daily_points_empty);
            owner.activity.emptyView.setVisibility(View.VISIBLE);
            owner.activity.listView.setVisibility(View.GONE);
        }
    }
}
