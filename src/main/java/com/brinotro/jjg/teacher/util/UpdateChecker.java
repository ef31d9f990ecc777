/*
 * Starts update checks through com.umeng.b.c and keeps their state in package-level statics that
 * UpdateResponseHandler reads and resets when a result arrives. A check is skipped while one is
 * running or if less than the given interval in ms has passed since the last one. Non-silent
 * checks report outcomes with toasts. A found update is held in pendingUpdate until
 * installPendingUpdate passes it to com.umeng.b.c.a.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

import java.util.Calendar;

public final class UpdateChecker {
    private static UpdateResponseHandler listener;
    private static long lastCheckMillis;
    static boolean checking;
    static boolean hasPendingUpdate;
    static Toast pendingToast;
    static Context context;
    static boolean silent;
    static com.umeng.b.f pendingUpdate = null;
    
    static {
        // The handler is registered in the static block, so it is in place before any check can
        // start.
        listener = new UpdateResponseHandler();
        com.umeng.b.c.b();
        com.umeng.b.c.a(listener);
        com.umeng.b.c.a();
    }

    public static void checkUpdate(final Context context, final boolean silent) {
        hasPendingUpdate = false;
        // An interval of 1 ms means only a second call in the same millisecond is throttled.
        checkUpdateWithinInterval(context, silent, 1l);
    }
    
    public static void checkUpdateWithinInterval(final Context context, final boolean silent, final long interval) {
        
        // checking stays true until UpdateResponseHandler clears it, so a call in the meantime
        // only shows a toast, and only when not silent.
        if (!checking) {
            final long currentMillis = Calendar.getInstance().getTimeInMillis();
            long millisDiff = currentMillis - lastCheckMillis;
            if (millisDiff < interval) {
                if (!silent) {
                    Toast.makeText(context, R.string.update_csd, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            
            // The time is stored before the network test, so an attempt that stops because the
            // device is offline still counts for the interval.
            lastCheckMillis = currentMillis;
            
            // A silent check goes on even without a network
            if (!NetworkUtil.isOnline() && !silent) {
                Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!silent) {
                pendingToast = Toast.makeText(context, R.string.update_cs, Toast.LENGTH_SHORT);
                pendingToast.show();
            }
            checking = true;
            UpdateChecker.context = context;
            UpdateChecker.silent = silent;
            com.umeng.b.c.a(context);
        } else if (!silent) {
                Toast.makeText(context, R.string.update_cuk, Toast.LENGTH_SHORT).show();
        }
        
    }

    public static void installPendingUpdate(final Context context) {
         if (hasPendingUpdate && (context != null) && (pendingUpdate!=null)) {
             com.umeng.b.c.a(context,pendingUpdate);
             hasPendingUpdate = false;
         }
    }
    
    
}
