package com.brinotro.jjg.teacher.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.ui.widget.HorizontalListView;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The media tests' device: a phone with its SD card in, signed in on the home screen. */
abstract class MediaTestSupport extends AppTest {

    /** Puts the SD card in (the app reads its state once, at start, and on setMounted). */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.setMounted(true);
    }

    /** Signs in and lets the home screen load the profile, the groups and the file server. */
    static void openHome(String num) {
        mountStorage();
        signIn(num, "teach123");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ProfileDao.getCurrentProfile() != null && JgroupDao.findJgroup("900001") != null
                && JJGApp.getFileServerHost() != null);
    }

    /** Taps the list's i-th shown item with the finger, as the user does. */
    static void tapItem(HorizontalListView list, int i) {
        View child = list.getChildAt(i);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Hands the finished child's result to the activity that started it, as the system does. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The phone's cameras (back 0, front 1). */
    static void installCameras() {
        shadowOf(JJGApp.appContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.clearCameraInfo();
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The system creates the surface of the camera's (or player's) SurfaceView. */
    static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    static String fileUrl(String oid) {
        return server.baseUrl() + "/2/jjg/i/" + oid;
    }
}
