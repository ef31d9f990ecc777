package com.brinotro.jjg.teacher.media;

/**
 * Thread that records interrupt requests in a flag and reports a failing
 * getState() as terminated.
 */
public class FlaggedThread extends Thread {
    private boolean interruptRequested = false;

    @Override
    public synchronized void start() {
        super.start();
    }

    @Override
    public State getState() {
        State s;

        try {
            s = super.getState();
        } catch (ArrayIndexOutOfBoundsException ex) {
            s = State.TERMINATED;
        }

        return s;
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        // Recorded in its own flag, because the interrupted status is cleared when
        // InterruptedException is thrown.
        interruptRequested = true;
    }

    public synchronized final boolean isInterruptRequested() {
        return interruptRequested;
    }
}
