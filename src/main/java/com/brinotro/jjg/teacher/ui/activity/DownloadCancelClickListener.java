/*
 * Stop button handler that delegates to DownloadDemoActivity.stopDownload.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class DownloadCancelClickListener implements View.OnClickListener {
    
    final DownloadDemoActivity activity;
    
    DownloadCancelClickListener(DownloadDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.stopDownload();
    }
}
