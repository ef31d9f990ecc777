/*
 * Downloads the selected demo file in the background. It uses the URL and local path at
 * activity.selectedIndex and reports progress through DownloadProgressListener. It can be
 * cancelled by releasing the request.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.FileDownloadRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class DownloadTask extends BackgroundTask {
   
    final DownloadDemoActivity activity;
    
    private FileDownloadRequest downloader;
    
    DownloadTask(DownloadDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void execute(Bundle args) {
        downloader = new FileDownloadRequest(
                DownloadDemoActivity.downloadUrls[activity.selectedIndex],
                DownloadDemoActivity.localPaths[activity.selectedIndex],
                new DownloadProgressListener(this));
        downloader.execute(args);
        // The byte count is stored only when execute returns normally; DownloadStatusCallback
        // shows it.
        activity.downloadedSize = downloader.getDownloadedBytes();
    }
    
    @Override
    public final void cancel() {
        // downloader is null until execute has started, so cancelling earlier only runs the base
        // cancel.
        if (downloader != null) {
            downloader.release();
        }
        super.cancel();
    }
}
