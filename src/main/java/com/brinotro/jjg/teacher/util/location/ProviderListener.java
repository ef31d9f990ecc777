/*
 * Callback through which a provider announces that getResult holds a new outcome. It runs on
 * whichever thread produced that outcome.
 */
package com.brinotro.jjg.teacher.util.location;

public interface ProviderListener {

    public void onProviderResult(LocationProvider provider);
}
