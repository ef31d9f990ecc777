/*
 * Checks how chat and invitation pushes reach the teacher and where they lead. When the
 * notification center is already open, pushes from the running push service go straight into its
 * list and no system notification is posted. When the center is closed, the chat push becomes a
 * system notification. Its tap intent, given to the root screen, opens the center, and each kind
 * of entry there opens its own screen. The same intent under another signed-in account leads to
 * sign-in for the account it was meant for.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.SpareDao;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.RootActivity;
import com.brinotro.push.PushTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Pushes while a screen is open, and the notification center a tapped notification opens. */
public class NotificationCenterTest extends AppTest {

    /** A chat entry from 100002 is pushed to me and shown; returns what tapping it sends. */
    private static Intent chatNotificationTapped() {
        // The push service must be running for the server's chat entry to arrive as a
        // notification. It is destroyed once that single notification is posted.
        ServiceController<BackgroundService> service = PushTest.startPush();
        server.call("100002", "POST", "s/user/100001/entry", form("type", "1", "content", "Lunch?"));
        waitFor(() -> shadowOf(PushTest.notifications()).size() == 1);
        service.destroy();
        // The notification's content PendingIntent holds the intent a tap would send, which
        // Robolectric exposes as its saved intent.
        return shadowOf(shadowOf(PushTest.notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void anOpenScreenTakesChatAndInvitationPushes() {
        ServiceController<BackgroundService> service = PushTest.startPush();
        NotificationCenterActivity center = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        waitFor(() -> center.notifications != null);
        server.call("100002", "POST", "s/user/100001/entry", form("type", "1", "content", "Lunch?"));
        // Invites 100001 into group 900003, which is the second push the open screen must take.
        server.call("100002", "POST", "s/group/900003/user", form("userNum", "100001"));
        waitFor(() -> center.adapter.getCount() == 2);
        service.destroy();
        // Runs whatever the destroyed service left queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        PushNotification invitation = center.adapter.getNotification(0);
        assertEquals("invitation", invitation.type);
        // Receiving the invitation stored group 900003 locally with status 10.
        assertEquals(10, JgroupDao.findJgroup("900003").status);
        assertNotNull(ChatDao.findById(center.adapter.getNotification(1).chatId));
        // The open screen took both pushes, so neither became a system notification.
        assertEquals(0, shadowOf(PushTest.notifications()).size());
    }

    @Test
    public void aTappedNotificationOpensTheCenterWhichOpensEachScreen() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class, chatNotificationTapped()).setup().get();
        startNext(root, NotificationCenterActivity.class);
        String[][] others = { { "hwId", "h1" }, { "perfClsId", "c1" }, { "testClsId", "c1" } };
        for (String[] payload : others) {
            // The sleep gives each saved push a later time. The list shows testClsId, perfClsId,
            // hwId, then the tapped chat, which is the order of opens below.
            Thread.sleep(2);
            JSONObject push = new JSONObject().put("alert", "x").put("payload", new JSONObject().put(payload[0], payload[1]));
            SpareDao.savePushNotification(PushNotification.fromJSON(push));
        }
        NotificationCenterActivity center = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        waitFor(() -> center.adapter.getCount() == 4);
        Class<?>[] opens = { ClassExamListActivity.class, PerformanceActivity.class, HomeworkDetailActivity.class,
                ChatActivity.class };
        for (int i = 0; i < opens.length; i++) {
            shadowOf(center.listView).performItemClick(i);
            // Each click records one start, and getNextStartedActivity hands them back in order,
            // so item i must have opened opens[i].
            assertEquals(opens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNotificationForAnotherAccountOpensSignInForIt() {
        Intent tapped = chatNotificationTapped();
        // Signing in as another teacher leaves the tapped notification, meant for 100001,
        // belonging to an account that is not current.
        signIn("100002", "teach123");
        RootActivity root = Robolectric.buildActivity(RootActivity.class, tapped).setup().get();
        SignInActivity signIn = startNext(root, SignInActivity.class);
        assertEquals("100001", ((EditText) signIn.findViewById(R.id.signin_account_editor)).getText().toString());
    }
}
