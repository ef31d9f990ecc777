package com.brinotro.jjg.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.request.SignRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;
import com.brinotro.jjg.teacher.util.LocationService;
import com.brinotro.jjg.teacher.util.PushNotificationManager;
import com.brinotro.jjg.teacher.util.location.BaiduLocationProvider;
import com.brinotro.jjg.teacher.util.location.GoogleLocationProvider;

import com.brinotro.push.KPushManager;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server for the test JVM, which the setting (jjg.server) points
 * the app at before the app first starts; each test reloads the server from its seed and starts the
 * app with no account signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    /** Runs before the app first starts in the test JVM, so the app reads the setting. */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0, seed("seed.json"));
            server.pollTimeoutMs = 300;
            System.setProperty("jjg.server", server.baseUrl());
        }
    }

    /** The seed a test class runs on, from src/test/resources. */
    protected String seedName() {
        return "seed.json";
    }

    private static InputStream seed(String name) {
        return AppTest.class.getClassLoader().getResourceAsStream(name);
    }

    @Before
    public final void resetApp() {
        server.reset(seed(seedName()));
        AccountDao.resetCurrent();
        ObjectCache.getInstance().cleanup();
        // The location singletons keep the first test's LocationManager: start them afresh, as a
        // new process would.
        ReflectionHelpers.setStaticField(BaiduLocationProvider.class, "instance",
                ReflectionHelpers.callConstructor(BaiduLocationProvider.class));
        ReflectionHelpers.setStaticField(GoogleLocationProvider.class, "locationManager",
                JJGApp.appContext.getSystemService(Context.LOCATION_SERVICE));
        ReflectionHelpers.setStaticField(LocationService.class, "INSTANCE", new LocationService());
        ReflectionHelpers.setStaticField(PushNotificationManager.class, "notificationManager",
                JJGApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE));
        // Activities a test leaves resumed keep their receivers in the local broadcast manager's
        // singleton, where every later broadcast reaches them: start it afresh too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcasts.class, "inst",
                LocalBroadcastManager.getInstance(JJGApp.appContext));
        URI push = URI.create(server.baseUrl());
        ReflectionHelpers.setField(KPushManager.getInstance(), "host", push.getHost());
        ReflectionHelpers.setField(KPushManager.getInstance(), "port", push.getPort());
    }

    @After
    public final void stopApp() {
        JJGApp.stopBackgroundService();
        KPushManager.getInstance().stop();
        // Tasks that the test's screens started, and the publish thread of a stopped service, may
        // still be at work: let them end here, so that none of them writes into the next test's app.
        awaitTasks();
    }

    /** Lets the running tasks' background parts end, without running their callbacks. */
    protected static void awaitTasks() {
        joinTasks(true);
    }

    /** Lets the running tasks end and their callbacks run, until the callbacks start no more tasks. */
    protected static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // A task posts its callback before its thread ends, so an ended task's callback is
            // still waiting in the looper here.
        } while (joinTasks(false) || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Joins the task threads, and the publish thread if asked; says whether any was running. */
    private static boolean joinTasks(boolean publishThread) {
        boolean running = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof TaskHandle
                    || publishThread && thread.getClass().getName().endsWith(".PublishThread")) {
                running = true;
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return running;
    }

    /** Signs in through the app's own request, as SignInActivity does. */
    protected static void signIn(String account, String password) {
        SignRequest.signIn(account, password).execute(null);
    }

    /** A form for server.call: name, value, name, value, ... */
    protected static Map<String, Object> form(String... pairs) {
        Map<String, Object> form = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /** Runs the main looper, and lets background work go on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one asked to start, as the system would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }
}
