/*
 * Singleton location provider backed by the com.baidu.location client. start2 builds and
 * configures the client once, starts it if needed, and launches a LocationRetryTask that keeps
 * requesting until an outcome arrives. Outcomes come back through the callback a, which records
 * them with setResult and notifies the listener. The resultReady flag, guarded by lock, is shared
 * with the retry task and tells it to stop polling. start2 clears it, while stop and a reported
 * callback set it.
 */
package com.brinotro.jjg.teacher.util.location;

import com.baidu.location.k;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.Logger;

public final class BaiduLocationProvider extends LocationProvider implements com.baidu.location.c {

    private static BaiduLocationProvider instance = new BaiduLocationProvider();

    /**
     * Guards the one-time creation of the client and options, so repeated start2 calls reuse the
     * same client.
     */
    private boolean started = false;
    private k locationOption;
    com.baidu.location.e locationClient;
    Object lock = new Object();
    /**
     * Read by LocationRetryTask under lock; true means no further requests are needed.
     */
    boolean resultReady = false;

    public static final BaiduLocationProvider getInstance() {
        return instance;
    }

    private BaiduLocationProvider() {
    }

    @Override
    public final String getName() {
        return "baidu";
    }

    @Override
    public final void start2() {
        if (!this.started) {
            this.locationClient = new com.baidu.location.e(JJGApp.appContext);
            this.locationClient.b(this);
            this.locationOption = new k();
            this.locationOption.a();
            this.locationOption.b();
            this.locationOption.c();

            this.locationClient.a(this.locationOption);
            this.setUpdateInterval(1);
            this.started = true;
        }
        // Cleared on every start so the retry task launched below polls again, even if an earlier
        // round had finished and set it.
        synchronized (this.lock) {
            this.resultReady = false;
        }
        if (!this.locationClient.c()) {
            this.locationClient.d();
        }
        new LocationRetryTask(this).start();
    }

    @Override
    public final void stop() {
        if (this.locationClient != null && this.locationClient.c()) {
            this.locationClient.e();
            synchronized (this.lock) {
                this.resultReady = true;
            }
        }
    }

    /**
     * Builds the display text from two fields of location.b and substitutes placeholder names when
     * either is null or empty. For example, a missing district gives the format applied to (city,
     * "Unrecognized District").
     */
    private static String formatAddress(com.baidu.location.a_2 location) {
        String city = location.b.b;
        String district = location.b.c;
        if (city == null || city.length() <= 0) {
            city = "Unrecognized City";
        }
        if (district == null || district.length() <= 0) {
            district = "Unrecognized District";
        }
        return String.format(JJGApp.appContext.getString(R.string.locationFormat), new Object[] {
                city, district
        });
    }

    @Override
    public final void a(com.baidu.location.a_2 location) {
        int type = location.d();
        Logger.debugMessage(
                "onReceiveLocation, type: " + type + " lat: " + location.a() + " lon: "
                        + location.b() + " addr: " + location.b.g);

        // Type 65 coordinates are range-checked and dropped when outside ±90 latitude or ±180
        // longitude; types 61 and 161 are taken as they are.
        if (type == 65) {
            float latitude = (float) location.a();
            float longitude = (float) location.b();
            // do some range check
            if (latitude > 90.0f || latitude < -90.0f || longitude > 180.0f
                    || longitude < -180.0f) {
                return;
            }
            setResult(true, latitude, longitude, formatAddress(location));
            return;
        } else if (type == 61 || type == 161) {
            setResult(true, (float) location.a(), (float) location.b(), formatAddress(location));
        } else if (++this.errorCount >= 3) {
            errorCount = 0;
            if (this.getResult() == null) {

                setResult(false, null, null, null);
            }
        } else {
            // For the first two errors, a nonzero return from b() leads to a one-second sleep on
            // the callback thread and a second b() call; interruption is ignored.
            if (locationClient.b() != 0) { // request refused, wait and request again
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    ;
                }
                this.locationClient.b();
            }
            return;
        }
        // Reached for types 61 and 161 and for the third error. Marks completion for the retry
        // task before the listener runs.
        synchronized (this.lock) {
            this.resultReady = true;
        }
        listener.onProviderResult(this);
    }

    /**
     * Error callbacks since the last reset; it is reset only when it reaches 3, not on success.
     */
    private int errorCount = 0;

}
