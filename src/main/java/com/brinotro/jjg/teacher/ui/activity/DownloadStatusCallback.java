/*
 * Runs when a download task ends, whatever the result code. It reports status from what is on
 * disk, clears the task reference and re-enables Start.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import java.io.File;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class DownloadStatusCallback implements TaskCallback {
    
    final DownloadDemoActivity activity;
    
    DownloadStatusCallback(DownloadDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(int resultCode, AppException exception,
            Bundle arg2) {
        // The status is read from the disk rather than from resultCode. A finished file wins;
        // otherwise a partial ".dltmp" file reports its size beside downloadedSize.
        File downloadFile = new File(DownloadDemoActivity.localPaths[activity.selectedIndex]);
        File tmpFile = new File(DownloadDemoActivity.localPaths[activity.selectedIndex] + ".dltmp");
        if (downloadFile.exists()) {
            activity.progressText.setText("Download completed!");
        } else if (tmpFile.exists()) {
            long size = tmpFile.length();
            activity.progressText.setText("Downloaded: " + activity.downloadedSize + " File size: " + size);
        } else {
            activity.progressText.setText("Nothing downloaded");
        }
        // Clearing downloadTask and swapping the buttons lets the user start another download.
        activity.downloadTask = null;
        activity.startButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
    }
}
