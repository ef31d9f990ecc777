package com.brinotro.jjg.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.ui.RootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** What the app gets from the outside SDKs' stand-ins: the device's position, and "no update". */
public class SdkStandInsTest extends AppTest {

    @Test
    public void locationServiceGivesTheDevicePosition() {
        LocationManager manager = (LocationManager) JJGApp.appContext.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        // The values are boxed so that null can mean "not reported yet". An array is used so the
        // lambda can write to it.
        final Float[] located = new Float[2];
        LocationService.getInstance().addListener((latitude, longitude, address) -> {
            located[0] = latitude;
            located[1] = longitude;
        });
        // The stand-in client answers the Baidu provider; the platform one answers the other.
        waitFor(() -> !shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // The wait above ensures a platform request is registered, so this simulated fix has a
        // listener to reach.
        shadow.simulateLocation(here);
        waitFor(() -> located[0] != null);
        // The listener receives floats, so the values are compared within 0.0001.
        assertEquals(30.2741f, located[0], 0.0001f);
        assertEquals(120.1551f, located[1], 0.0001f);
    }

    @Test
    public void rootActivitysUpdateCheckEndsInNoUpdateQuietly() {
        Robolectric.buildActivity(RootActivity.class).setup();
        waitFor(() -> !UpdateChecker.checking);
        assertFalse(UpdateChecker.hasPendingUpdate);
        // "Quietly" means the no-update answer shows neither a dialog nor a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}
