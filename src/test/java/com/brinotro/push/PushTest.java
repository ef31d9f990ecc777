/*
 * These tests check push delivery against the stub server that AppTest provides. startPush signs
 * teacher 100001 in and starts BackgroundService, then waits until the server holds a push token
 * for that user. Most tests then act as user 100002 through server.call and expect a notification,
 * a stored PushNotification, or kept poll state. The error-handling test never starts the service.
 * Instead, pollAt points KPushManager at a one-shot local HttpServer that answers every request
 * with a fixed status.
 */
package com.brinotro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Push: BackgroundService polls the push server; what arrives is shown and stored. */
public class PushTest extends AppTest {

    /** Signs 100001 in and starts the service, as MainActivity does, until push has signed in. */
    public static ServiceController<BackgroundService> startPush() {
        signIn("100001", "teach123");
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create()
                .startCommand(0, 1);
        waitFor(() -> {
            // The stub server's routes run while holding its monitor (signout calls notifyAll on
            // it), so ptokens is read under the same lock.
            synchronized (server) {
                return server.ptokens.containsValue(100001);
            }
        });
        return service;
    }

    public static NotificationManager notifications() {
        return (NotificationManager) JJGApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theRefusedFirstPollLeadsToPushSignInAndPolling() {
        ServiceController<BackgroundService> service = startPush();
        // The test waits for an etag other than null and "0". This shows that polling got past the
        // first, refused poll.
        waitFor(() -> KPushManager.getInstance().etag != null && !"0".equals(KPushManager.getInstance().etag));
        service.destroy();
    }

    @Test
    public void aMessageInMyGroupIsShownAndStored() throws Exception {
        ServiceController<BackgroundService> service = startPush();
        // A text message (type 1) is posted to group 900001 by user 100002, so 100001 receives it
        // as a push.
        JSONObject posted = server.call("100002", "POST", "s/group/900001/msg",
                form("type", "1", "txt", "Sports day on Friday", "smsNotiType", "0"));
        String msgId = posted.getJSONObject("data").getJSONObject("msg").getString("id");
        // Exactly one notification is expected, so any stray notification makes the wait time out.
        waitFor(() -> shadowOf(notifications()).size() == 1);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Sports day on Friday"));
        // The test takes the first stored row, so it relies on this message being the only one
        // stored.
        PushNotification stored = (PushNotification) BaseDao.queryAll(PushNotification.class).get(0);
        assertEquals(msgId, stored.msgId);
        service.destroy();
    }

    /** Answers every push poll with one status, as a failing push host would. */
    private static HttpServer failingHost(int status) throws Exception {
        // Port 0 lets the system choose a free port, which pollAt reads back through getAddress.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        host.start();
        return host;
    }

    private static boolean pollAt(KPushManager manager, HttpServer host) {
        // host and port are private, so they are set by reflection to aim the next poll at the
        // failing host.
        ReflectionHelpers.setField(manager, "host", "127.0.0.1");
        ReflectionHelpers.setField(manager, "port", host.getAddress().getPort());
        boolean repoll = manager.poll();
        // The host is stopped right after the single poll, so each failingHost answers exactly one
        // request.
        host.stop(0);
        return repoll;
    }

    @Test
    public void aServerErrorWaitsA401SignsInAgainA404Stops() throws Exception {
        signIn("100001", "teach123");
        KPushManager manager = KPushManager.getInstance();
        manager.kpushToken = KPushManager.buildToken(JJGApp.appContext.getPackageName(), "100001",
                com.brinotro.jjg.teacher.dao.AccountDao.getCurrentAccount().token);
        // A pollThread is set directly because this test never starts BackgroundService.
        ReflectionHelpers.setField(manager, "pollThread", new FlaggedThread());

        // A 503 asks for no immediate repoll and keeps the token.
        assertFalse(pollAt(manager, failingHost(503)));
        assertNotNull(manager.kpushToken);

        // A 401 asks for a repoll and signs in again, which moves the port back to the stub
        // server's port.
        assertTrue(pollAt(manager, failingHost(401)));
        assertEquals(URI.create(server.baseUrl()).getPort(), (int) ReflectionHelpers.getField(manager, "port"));

        // A 404 stops polling and clears the token.
        assertFalse(pollAt(manager, failingHost(404)));
        assertNull(manager.kpushToken);
    }

    @Test
    public void lastModifiedAndEtagAreKeptBetweenRuns() throws Exception {
        ServiceController<BackgroundService> service = startPush();
        // The ChatApi entry route pushes this message to both members of the one-to-one chat, so
        // 100001 is notified.
        server.call("100002", "POST", "s/user/100001/entry", form("type", "1", "content", "Lunch?"));
        waitFor(() -> shadowOf(notifications()).size() == 1);
        service.destroy();
        KPushManager manager = KPushManager.getInstance();
        String etag = manager.etag;
        String lastModified = manager.lastModified;
        // Values read back equal to the saved ones show that etag and lastModified were persisted.
        manager.restoreState();
        assertEquals(etag, manager.etag);
        assertEquals(lastModified, manager.lastModified);

        manager.kpushToken = KPushManager.buildToken(JJGApp.appContext.getPackageName(), "100001",
                com.brinotro.jjg.teacher.dao.AccountDao.getCurrentAccount().token);
        JSONObject[] again = new JSONObject[1];
        // This one-off poll is sent straight to the stub server, carrying the kept lastModified
        // and etag.
        KPushProtocol poll = new KPushProtocol(URI.create(server.baseUrl()).getHost(), URI.create(server.baseUrl()).getPort(),
                manager.kpushToken, manager.lastModified, manager.etag, (json, token) -> again[0] = json);
        poll.execute(null);
        // The test expects the reply to this poll to carry a "__dummy_data" key.
        assertTrue(again[0].has("__dummy_data"));
    }
}
