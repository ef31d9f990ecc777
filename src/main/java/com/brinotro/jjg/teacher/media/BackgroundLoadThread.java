/*
 * Worker that serves cache misses. It waits on the foregroundTasks monitor until processRequest
 * pushes a request, pops the newest one, and calls processRequest with download set to true
 * outside the lock so other threads can keep pushing.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.util.Logger;

final class BackgroundLoadThread extends BaseImageThread {

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------

    @Override
    public final void run() {
        try {
            while (true) {
                ImageRequest request;
                synchronized (ImageLoader.foregroundTasks) {
                    if (ImageLoader.foregroundTasks.size() == 0) {
                        // Waiting releases the lock, and processRequest's notifyAll wakes it; the
                        // loop then rechecks the size.
                        ImageLoader.foregroundTasks.wait();
                        continue;
                    }
                    request = (ImageRequest) ImageLoader.foregroundTasks.pop();
                }
                if (request != null) {
                    ImageLoader.processRequest(request, true);
                }
            }
        } catch (Exception ex) {
            Logger.errorWithException(
                    "Something wrong with ImageLoader down thread. ", ex);
        }
    }
}
