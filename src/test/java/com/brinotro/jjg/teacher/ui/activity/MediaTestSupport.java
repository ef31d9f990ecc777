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
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.ui.adapter.MessageViewHolder;
import com.brinotro.jjg.teacher.ui.widget.HorizontalListView;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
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

    /** Takes the SD card out again, as the other tests' device has none. */
    @After
    public final void unmountStorage() {
        StoragePaths.setMounted(false);
    }

    /** Signs in and lets the home screen load the profile, the groups and the file server. */
    static MainActivity openHome(String num) {
        mountStorage();
        signIn(num, "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null && JgroupDao.findJgroup("900001") != null
                && JJGApp.getFileServerHost() != null);
        return main;
    }

    /** Opens the first group of the home screen's group page and lets its timeline load. */
    static GroupTimelineActivity openTimeline(String num) {
        MainActivity main = openHome(num);
        main.selectMenuPage();
        ListView groups = (ListView) main.findViewById(R.id.home_group_entry_list);
        waitFor(() -> groups.getCount() > 0);
        groups.performItemClick(null, 0, 0);
        GroupTimelineActivity timeline = startNext(main, GroupTimelineActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> Boolean.TRUE.equals(timeline.rotating));
        return timeline;
    }

    /** Taps the picture (or video) of a message in the timeline. */
    static void tapMedia(GroupTimelineActivity timeline, String messageId) {
        for (int i = 0; i < timeline.adapter.getCount(); i++) {
            if (timeline.adapter.getMessage(i).id.equals(messageId)) {
                ((MessageViewHolder) timeline.adapter.getView(i, null, timeline.listView).getTag()).bottomLeftIcon.performClick();
                return;
            }
        }
        throw new AssertionError("no message " + messageId);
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

    /** Swipes a finger from right to left across a view, as to turn a page. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from - i * view.getWidth() * 0.12f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - view.getWidth() * 0.6f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
