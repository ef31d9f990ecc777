/*
 * Forwards sending, registering and unregistering to one LocalBroadcastManager obtained from the
 * application context at class load, so intents stay within this app's process and receivers must
 * be unregistered through this same class.
 */
package com.brinotro.jjg.teacher.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brinotro.jjg.teacher.JJGApp;

/**
 * 局部消息广播
 */
public final class LocalBroadcasts {

    private static LocalBroadcastManager inst = LocalBroadcastManager.getInstance(JJGApp.appContext);

    public static void sendLocal(Intent intent) {
        inst.sendBroadcast(intent);
    }

    public static void registerLocal(BroadcastReceiver receiver, IntentFilter filter) {
        inst.registerReceiver(receiver, filter);
    }

    public static void unregisterLocal(BroadcastReceiver receiver) {
        inst.unregisterReceiver(receiver);
    }

}
