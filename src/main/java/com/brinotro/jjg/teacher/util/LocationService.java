/*
 * Singleton that gathers one location fix from several providers and hands it to waiting
 * listeners. addListener queues a listener and starts a PositioningThread if no round is running.
 * Each provider reports through onProviderResult, and once all have reported, resolveLocation
 * picks one result. It fills the public latitude, longitude and placeName, notifies and clears the
 * queued listeners, and stops the providers. running, pendingListeners and timer are changed
 * inside blocks synchronized on the instance.
 */
package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.util.location.BaiduLocationProvider;
import com.brinotro.jjg.teacher.util.location.GeocoderHelper;
import com.brinotro.jjg.teacher.util.location.GoogleLocationProvider;
import com.brinotro.jjg.teacher.util.location.LocationProvider;
import com.brinotro.jjg.teacher.util.location.LocationResult;
import com.brinotro.jjg.teacher.util.location.ProviderListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public final class LocationService implements ProviderListener {

	private static LocationService INSTANCE = new LocationService();
	
    public Float latitude;
    public Float longitude;
    public String placeName;
    
    /**
     * resolveLocation cancels and nulls it; removeListener cancels it but keeps the reference.
     */
    Timer timer;
    
    /**
     * True while a round is in progress, so listeners that join meanwhile wait for that round
     * instead of starting another thread.
     */
    private boolean running = false;
    private List<LocationListener2> pendingListeners = new LinkedList<LocationListener2>();
    private List<LocationProvider> providers = new ArrayList<LocationProvider>();
    /**
     * Counts provider reports in the current round; resolveLocation runs when it equals
     * providers.size().
     */
    int doneCount = 0;
    
	/**
	 * Baidu is always registered, and Google only if JJGApp.notificationsEnabled is true at
	 * construction, so providers.size() is 1 or 2.
	 */
	public LocationService() {
		providers.add(BaiduLocationProvider.getInstance());
		if (JJGApp.notificationsEnabled ) {
			providers.add(GoogleLocationProvider.getInstance());
		}
		for (LocationProvider provider : providers) {
			provider.setListener(this);
		}
	}
	
	public final static LocationService getInstance() {
		return INSTANCE;
	}

	/**
	 * A new positioning round waits for every provider again.
	 */
	static void prepareOwner(LocationService owner) {
		owner.doneCount = 0;
	}
	
	public final void startProviders() {
		for (LocationProvider provider : providers) {
			provider.start2();
		}
	}

    public final void stopProviders() {
		for (LocationProvider provider : providers) {
			provider.stop();
		}
    }
    
    public final void addListener(LocationListener2 listener) {
    	if (listener != null) {
        	synchronized (this) {
        		pendingListeners.add(listener);
        		if (!running) {
        			new PositioningThread(this).start();
        			running = true;
        		}
			}
    	}
    }
    
    public final void removeListener(LocationListener2 listener) {
    	if (listener != null) {
        	synchronized (this) {
        		pendingListeners.remove(listener);
        		// Removing the last listener ends the round: the timer is cancelled, providers
        		// stop, and the next addListener starts a new thread.
        		if (pendingListeners.size() == 0) {
        			if (timer != null)
        				timer.cancel();
        			stopProviders();
        			running = false;
        		}
			}
    	}
    }
    
    final void resolveLocation() {
    	synchronized (this) {
    		if (timer != null) {
    			timer.cancel();
    			timer = null;
    		}
		}
    	
		// take the successful result with the largest update interval; later providers win ties
		String providerSelected = null;
		LocationResult result = null;
		// Starting at 1 means a provider whose update interval is below 1 is never chosen.
		// Example: successful results with intervals 10 then 5 pick the first, while 5 then 5 pick
		// the second because of the <= test.
		int updateInterval = 1;
		for (LocationProvider provider : providers) {
			LocationResult r = provider.getResult();
			if (r != null && r.success && updateInterval <= provider.getUpdateInterval()) {
				updateInterval = provider.getUpdateInterval();
				providerSelected = provider.getName();
				result = r;
			}
		}
		
		// If a non-Google provider won while Google is in use and its network is enabled, Google
		// is switched off for the app, and that choice is persisted with the current time.
		if (providerSelected != null) {
	        if (JJGApp.notificationsEnabled) {  //如果使用google location service
	            GoogleLocationProvider google = GoogleLocationProvider.getInstance();
	            if (!providerSelected.equals(google.getName()) && google.networkEnabled) {
	            	JJGApp.notificationsEnabled = false;
	            	JJGApp.preferences.edit().putBoolean("com.brinotro.jjg.google_service", false)
	        			.putLong("com.brinotro.jjg.google_service.time", Calendar.getInstance().getTimeInMillis())
	        			.commit();
	            }
	        }
		}
    	
    	
        // With no successful result all three fields become null, and listeners receive nulls.
        if (result == null) {
        	latitude = null;
        	longitude = null;
        	placeName = null;
        } else {
            latitude = result.latitude;
            longitude = result.longitude;
            if (result.address != null && result.address.length() > 0) {
            	placeName = result.address;
            } else {
            		// Reverse geocoding is the fallback when the chosen provider supplied no
            		// address.
            		placeName = GeocoderHelper.getAddress(latitude, longitude);  
            }
        }
        
		com.brinotro.jjg.teacher.util.Logger.debugMessage("lat: " + latitude + " lon: " + longitude + " place: " + placeName);
        
        synchronized (this) {
        	// Each queued listener gets the same values once; then the queue is emptied and
        	// running is reset, so the next addListener starts a fresh round.
        	for (LocationListener2 listener : pendingListeners) {
    			listener.onLocated(latitude, longitude, placeName);
        	}
        	pendingListeners.clear();

        	stopProviders();
		running = false;
		}
    }

	@Override
	public final void onProviderResult(LocationProvider provider) {
		com.brinotro.jjg.teacher.util.Logger.debugMessage("onDone " + provider.getName());
		doneCount++;
		// Example: with two providers, the first report leaves doneCount at 1 and the second makes
		// it 2, which triggers resolveLocation.
		if (doneCount == providers.size()) {
			resolveLocation();
		}
	}
    
}
