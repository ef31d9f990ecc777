/*
 * Start button handler that delegates to DownloadDemoActivity.startDownload.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class DownloadStartClickListener implements View.OnClickListener {
    
    final DownloadDemoActivity activity;
    
    DownloadStartClickListener(DownloadDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.startDownload();
    }
}
