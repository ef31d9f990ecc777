package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: sessions and error reports go
 * to the log only.
 */
public final class a_2 {

    private static final String TAG = "Analytics";

    /** Starts the analytics agent. */
    public static void a() {
        Log.d(TAG, "started");
    }

    /** An activity's session ends (onPause). */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** An activity's session begins (onResume). */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** An error report. */
    public static void a(Context context, String error) {
        Log.w(TAG, error);
    }
}
