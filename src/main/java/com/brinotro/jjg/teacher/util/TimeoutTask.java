/*
 * Timer task that, when it fires on the timer's thread, makes the positioning thread's
 * LocationService resolve its location.
 */
package com.brinotro.jjg.teacher.util;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final PositioningThread positioningThread;
    TimeoutTask(final PositioningThread owner) {
        positioningThread = owner;
    }

    @Override
    public void run() {
        Logger.debugMessage("Execute positioning timeout!");
        positioningThread.owner.resolveLocation();
    }
}
