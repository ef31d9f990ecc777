/*
 * Placeholder listener installed by LocationProvider. A provider that reports a result before
 * setListener was called fails with a RuntimeException instead of the result being lost.
 */
package com.brinotro.jjg.teacher.util.location;

final class DefaultProviderListener implements ProviderListener {

    final LocationProvider provider;

    DefaultProviderListener(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onProviderResult(LocationProvider provider) {
        throw new RuntimeException("Listener not set!");
    }

}
