/*
 * Base class for the location sources. Subclasses implement start2 and stop, store outcomes with
 * setResult and notify the ProviderListener. setListener must be called before start2, because the
 * default listener throws on the first result.
 */
package com.brinotro.jjg.teacher.util.location;

public abstract class LocationProvider {

    /**
     * Null until the first setResult; each call replaces it.
     */
    private LocationResult result = null;
    protected ProviderListener listener = new DefaultProviderListener(this);

    public final void setListener(ProviderListener listener) {
        this.listener = listener;
    }

    protected final void setResult(boolean success, Float latitude, Float longitude, String address) {
        this.result = new LocationResult(this, success, latitude, longitude, address);

    }

    public final LocationResult getResult() {
        return result;
    }

    /**
     * Stays -1 until a subclass sets it.
     */
    private int updateInterval = -1;

    public final void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public final int getUpdateInterval() {
        return this.updateInterval;
    }

    public abstract String getName();

    public abstract void start2();

    public abstract void stop();
}
