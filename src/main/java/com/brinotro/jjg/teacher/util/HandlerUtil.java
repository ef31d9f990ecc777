/*
 * Posts and cancels delayed Runnables on the shared JJGApp.handler, creating that handler on the
 * first post.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Handler;

import com.brinotro.jjg.teacher.JJGApp;

public final class HandlerUtil {
    public static void postDelayedTask(final long millis, final Runnable task) {

        if (JJGApp.handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first poster's thread
            // runs every later task.
            JJGApp.handler = new Handler();
        }

        JJGApp.handler.postDelayed(task, millis);
    }

    public static void cancelTask(final Runnable task) {
        if (JJGApp.handler != null && task != null) {
            JJGApp.handler.removeCallbacks(task);
        }
    }
}
