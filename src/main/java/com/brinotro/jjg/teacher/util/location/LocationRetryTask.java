/*
 * Background thread started by BaiduLocationProvider.start2. It keeps calling the client's b()
 * until it returns 0, the provider's resultReady flag is set, or five retryable codes have been
 * counted. Only an unlisted return code ends the loop with a failed result, which it reports to
 * the listener before calling stop.
 */
package com.brinotro.jjg.teacher.util.location;

import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.util.Logger;

final class LocationRetryTask extends FlaggedThread {

    final BaiduLocationProvider provider;

    LocationRetryTask(BaiduLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        try {
            // Waits two seconds before the first request. Interruptions are ignored here and in
            // every later sleep.
            Thread.sleep(2000L);
        } catch (InterruptedException ex) {
            ;
        }
        // INITIAL just ends the loop, RETRY continues it, and STOP leads to the failure report
        // below.
        final int INITIAL = 1, RETRY = 2, STOP = 3;
        int next = RETRY;
        int count = 0;
        // Example: five replies of 1 each sleep 2 s, so count reaches 5 and the loop ends with
        // next still RETRY, and no failure is reported.
        while (count < 5 && next == RETRY) {
            synchronized (provider.lock) {
                // Returns without reporting when the callback or stop has already set the flag.
                if (provider.resultReady) return;
            }
            int code = provider.locationClient.b();
            switch (code) {
                case 0: // request accepted
                    next = INITIAL;
                    break;
                case 1:  // not started yet
                    Logger.debugMessage("Service not started");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ;
                    }
                    ++count;
                    next = RETRY;
                    break;
                case 2: // listener not registered
                    Logger.debugMessage("Listener not registered");
                    // Passes the provider to b() again before retrying, as start2 does during
                    // setup.
                    provider.locationClient.b(provider);
                    ++count;
                    next = RETRY;
                    break;
                case 6: // asked to wait before the next request
                    Logger.debugMessage("please wait for one second");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ;
                    }
                    ++count;
                    next = RETRY;
                    break;
                default:
                    // any other code ends the retries with a failed result
                    Logger.debugMessage("Unknown error: " + code);
                    next = STOP;
                    break;
            }
        }
        if (next == STOP) {
            provider.setResult(false, null, null, null);
            provider.listener.onProviderResult(provider);
            provider.stop();
        }
    }
}
