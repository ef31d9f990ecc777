package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.util.Logger;

/**
 * Represents image loader thread to load images in background.
 */
final class ImageLoaderThread extends BaseImageThread {

    /**
     * Instantiates a new image loader thread.
     */
    ImageLoaderThread() {}

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {

        try {
            while (true) {
                ImageRequest request = null;
                // The queue is also the monitor: producers must push and notify on backgroundTasks
                // while holding its lock, or this thread never wakes.
                synchronized (ImageLoader.backgroundTasks) {
                    if (ImageLoader.backgroundTasks.size() == 0) {
                        ImageLoader.backgroundTasks.wait();
                        // Loops back to recheck the size, so a wakeup with nothing queued waits
                        // again.
                        continue;
                    }
                    // pop() takes the most recently pushed request first.
                    request = (ImageRequest) ImageLoader.backgroundTasks.pop();
                }
                if (null != request) {
                    ImageLoader.processRequest(request, false);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so this thread stops serving requests for good.
            Logger.errorWithException("Something wrong with ImageLoader loader thread. ", e);
        }
    }
}
