package com.umeng.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK, which no registry serves: every check answers that there is
 * no update (status 1), through the listener the app registered, on the main thread.
 */
public final class c {

    /** Update status: no update. */
    public static final int NO_UPDATE = 1;

    private static e listener;

    /** Turns off the SDK's own update dialog. */
    public static void b() {
    }

    /** Turns off the SDK's automatic checks. */
    public static void a() {
    }

    public static void a(e updateListener) {
        listener = updateListener;
    }

    /** Checks for an update. */
    public static void a(Context context) {
        final e target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.a(NO_UPDATE, null);
                }
            });
        }
    }

    /** Installs a found update; the stand-in never finds one. */
    public static void a(Context context, f update) {
    }
}
