/*
 * Thread that gives its LocationService a Looper, starts its providers and schedules a TimeoutTask
 * for 30 seconds later, then runs the message loop.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Looper;

import java.util.Timer;

final class PositioningThread extends Thread {
    final LocationService owner;

    PositioningThread(final LocationService ownService) {
        owner = ownService;
    }

    @Override
    public void run() {
        Looper.prepare();
        LocationService.prepareOwner(owner);
        // Starting the providers and setting owner.timer happen under the owner's monitor, so code
        // synchronized on the owner sees both done together.
        synchronized (owner) {
            owner.startProviders();
            owner.timer = new Timer();
            owner.timer.schedule(new TimeoutTask(this), 30000L);
        }
        // Looper.loop blocks until the looper is quit, so run returns only then.
        Looper.loop();
    }

}
