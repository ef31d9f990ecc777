/*
 * Keeps the publish progress screen in step with state broadcasts from BackgroundService. Each
 * broadcast carries a state code and a publish id, and the id selects the cached row view from the
 * activity's progress adapter, whose tag holds a ProgressViewHolder. States 1 and 5 set the bar,
 * to 0 or to the value sent, and disable the action text. State 3 enables it again. States 2 and 4
 * remove the entry from the stored publish progress dictionary and rebuild the list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.adapter.ProgressViewHolder;

final class PublishProgressReceiver extends BroadcastReceiver {

    PublishProgressReceiver(PublishProgressActivity outter) {
        this.activity = outter;
    }

    final PublishProgressActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent)  {
        if (!intent.getAction().equals(BackgroundService.PUBLISH_STATE_ACTION)) return;

        int code = intent.getIntExtra(BackgroundService.EXTRA_STATE, -1);
        // If the state extra is missing it reads as -1, and the broadcast is ignored.
        if (code == -1) return;

        String publishId = intent.getStringExtra(BackgroundService.EXTRA_ID);
        // The progress value travels in the EXTRA_RETRY slot and defaults to 0; it is used only in
        // state 5.
        int progress = intent.getIntExtra(BackgroundService.EXTRA_RETRY, 0);

        switch (code) {
        case 1:
            View progressView = activity.progressAdapter.getCachedView(publishId);
            // A null view means the adapter has no cached row for this id, so nothing on screen
            // changes for it.
            if (progressView != null) {
                ProgressViewHolder holder = (ProgressViewHolder)progressView.getTag();
                holder.progressBar.setProgress(0);
                holder.actionText.setEnabled(false);
            }
            break;

        case 2:
        case 4:
            // The entry is removed before refreshList, so a refresh that reads the dictionary no
            // longer finds this publish id.
            DictionaryDao.removeEntry("com.brinotro.dictionary.key.publish_progress", publishId);
            activity.refreshList();
            break;

        case 3:
            progressView = activity.progressAdapter.getCachedView(publishId);
            if (progressView != null) {
                ((ProgressViewHolder)progressView.getTag()).actionText.setEnabled(true);
            }
            break;

        case 5:
            progressView = activity.progressAdapter.getCachedView(publishId);
            if (progressView != null) {
                ProgressViewHolder holder = (ProgressViewHolder)progressView.getTag();
                holder.progressBar.setProgress(progress);
                holder.actionText.setEnabled(false);
            }
            break;

        default:
            break;
        }
    }
}
