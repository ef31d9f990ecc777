/*
 * Drains ImageLoader.downloadQueue one task at a time, fetching each picture into its cache with
 * PictureDownloadTask. Queue access and the inProgress flag are handled under the queue lock,
 * while the download itself runs outside it. This lets processRequest see the flag and wait rather
 * than fetch the same picture twice.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.util.Logger;

final class DownloadThread extends FlaggedThread {

    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------

    private boolean cancelled = false;


    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------

    @Override
    public final void run() {
        try {
            while (true) {
                DownloadTask task;
                synchronized (ImageLoader.downloadQueue) {
                    if (ImageLoader.downloadQueue.size() == 0) {
                        ImageLoader.downloadQueue.wait();
                        continue;
                    }
                    task = ImageLoader.downloadQueue.takeNextTask();
                }
                if (task != null) {
                    synchronized (ImageLoader.downloadQueue) {
                        // Set before the download starts so processRequest waits instead of
                        // fetching the same picture.
                        task.inProgress = true;
                    }
                    try {
                        PictureDownloadTask dlt = new PictureDownloadTask(task.cache, task.key, task.size);
                        dlt.execute(null);
                    } catch (Exception e) {
                        Logger.errorWithException("Download image failed.",e);
                    }
                    // The task is removed even after a failure, and notifyAll wakes processRequest
                    // callers waiting on this download.
                    synchronized (ImageLoader.downloadQueue) {
                        ImageLoader.downloadQueue.removeTask(task);
                        ImageLoader.downloadQueue.notifyAll();
                    }
                }
                // Set by interrupt(); the thread ends after finishing the task it is on.
                if (cancelled) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            Logger.error("Stop bg downloading");
        } catch (Exception ex) {
            Logger.errorWithException("Something wrong with ImageLoader down thread. ", ex);
        }
    }

    @Override
    public final void interrupt() {
        // Only sets the flag read in run; Thread.interrupt itself is not called.
        this.cancelled = true;
    }
}
