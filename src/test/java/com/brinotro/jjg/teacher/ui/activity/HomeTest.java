/*
 * Signs in through the sign-in screen against the test server and checks the home screen it opens.
 * The tests cover the three-page pager starting on the centre page, the unread counters, and the
 * school and menu grids with the screens they start. They also cover the help-desk chat and
 * sign-out, the chat and group pages, the first-run guides, and an unread refresh that fails after
 * the server drops the session. Each test calls openHome first. It keeps the activity controller
 * in a field so a test can pause and resume the screen around a result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen after sign-in: its sections, three pages, unread counts, grids and guides. */
public class HomeTest extends AppTest {

    /**
     * Controller of the home screen built by openHome; a test that feeds back an activity result
     * pauses and resumes the screen through it.
     */
    private ActivityController<MainActivity> home;

    /** Signs in on the sign-in screen and opens the home screen it starts. */
    private MainActivity openHome(String num, String password) {
        // Sign-in runs on a real activity, so the home screen is reached the way the app reaches
        // it rather than being built directly.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.signin_account_editor)).setText(num);
        ((EditText) signIn.findViewById(R.id.signin_password_editor)).setText(password);
        signIn.findViewById(R.id.signin_button).performClick();
        // The sign-in screen finishes only after the server accepts the credentials; the next
        // started activity is read after that.
        waitFor(() -> signIn.isFinishing());
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A one-element array lets the anonymous receiver set a flag that the wait below can poll.
        boolean[] refreshed = {false};
        // The receiver is registered before the home screen is built, so a refresh-done broadcast
        // sent during setup is not missed.
        LocalBroadcasts.registerLocal(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = true;
            }
        }, new IntentFilter(UnreadRefresh.ACTION_REFRESH_DONE));
        // The home screen is built from the intent the sign-in screen started, so any extras it
        // carries reach it.
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the profile and the file server are fetched, then the unread counters
        waitFor(() -> JJGApp.getFileServerHost() != null && ProfileDao.getCurrentProfile() != null && refreshed[0]);
        return home.get();
    }

    /**
     * Returns the TextView's text when the view is VISIBLE and an empty string otherwise, so a
     * hidden counter compares equal to "".
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** The shown texts of one view id in the rows of a list or grid. */
    private static List<String> rows(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row that lacks the view or does not show it adds "", so the list keeps one entry
            // per row and indexes match positions.
            View t = list.getChildAt(i).findViewById(id);
            out.add(t == null || t.getVisibility() != View.VISIBLE ? "" : ((TextView) t).getText().toString());
        }
        return out;
    }

    /**
     * Clicks one cell and returns the started activity's short class name with ".ui.activity."
     * removed, or null when nothing started. For example, ".ui.activity.HomeworkListActivity"
     * becomes "HomeworkListActivity".
     */
    private static String clickAndGetStarted(MainActivity main, AdapterView<?> grid, int position) {
        // The position is passed as the row id too.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replace(".ui.activity.", "");
    }

    @Test
    public void homeOpensOnTheCenterPageWithSchoolAndThreePages() {
        MainActivity main = openHome("100001", "teach123");
        // The file server host reported after sign-in is the test server's loopback address and
        // port.
        assertEquals("127.0.0.1:" + server.port(), JJGApp.getFileServerHost());
        assertEquals("Li Hua", ProfileDao.getCurrentProfile().name);
        // Opening the home screen also starts the background service.
        assertEquals(BackgroundService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        waitFor(() -> text(main, R.id.tv_school_name).equals("Sunshine Primary School"));
        assertEquals(3, main.pagerAdapter.getCount());
        // Of the three pages, item 1, the middle one, is shown first.
        assertEquals(1, main.pager.getCurrentItem());
        int[] at = new int[2];
        main.pager.getLocationInWindow(at);
        // The pager's top edge sits at y 0 in the window.
        assertEquals(0, at[1]);
        assertTrue(main.findViewById(R.id.chat_list) != null && main.findViewById(R.id.home_group_entry_list) != null);
    }

    @Test
    public void unreadCountsShowOnTheCenterPageAndTheMenus() {
        MainActivity main = openHome("100001", "teach123");
        // school: bulletin 2 + homework 1 + tests 1 + performances 1; menu: activities 1 + reads 3;
        // groups: group 1 + invitations 1 + joiners 1
        assertEquals("5", text(main, R.id.tv_home_notify_unread));
        assertEquals("3", text(main, R.id.tv_home_chat_unread));
        // The bottom counter is the menu's sum, 1 + 3 = 4, and the group counter 1 + 1 + 1 = 3,
        // matching the breakdown above.
        assertEquals("4", text(main, R.id.tv_home_bottom_unread));
        assertEquals("3", text(main, R.id.tv_home_group_unread));
        // down to the menu: activities 1, reading 3
        main.findViewById(R.id.iv_icon_center_bottom).performClick();
        // Running the queued main-looper work lays out the menu grid before its cells are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.grid_view_tab);
        // Only the first four cells are compared; the third and fourth show no count, so they read
        // as "".
        assertEquals(Arrays.asList("1", "3", "", ""), rows(menu, R.id.image_text_subitem_label).subList(0, 4));
    }

    @Test
    public void gridsOpenTheirScreensAndTheMenuSignsOut() throws Exception {
        MainActivity main = openHome("100001", "teach123");
        AdapterView<?> school = (AdapterView<?>) main.findViewById(R.id.grid_view_school);
        List<String> opened = new ArrayList<>();
        // Records the screen each of the school grid's first five cells starts, in cell order.
        for (int i = 0; i < 5; i++) {
            opened.add(clickAndGetStarted(main, school, i));
        }
        assertEquals(Arrays.asList("HomeworkListActivity", "ClassExamListActivity", "PerformanceActivity",
                "CourseActivity", "SchoolNotiActivity"), opened);
        AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.grid_view_tab);
        opened.clear();
        for (int i = 0; i < 4; i++) {
            opened.add(clickAndGetStarted(main, menu, i));
        }
        assertEquals(Arrays.asList("ActivityActivity", "ReadingWebViewActivity", "PublishProgressActivity",
                "SettingActivity"), opened);
        // Cell 4 is clicked with a null view. It opens ChatActivity on the team account 100000
        // with the team flag set.
        menu.performItemClick(null, 4, 4);
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("100000", team.getStringExtra("com.brinotro.jjg.teacher.String"));
        assertTrue(team.getBooleanExtra("com.brinotro.jjg.jia.jjgteam", false));
        // the help desk is the team account's chat: a message sent there reaches the server
        ActivityController<ChatActivity> help = Robolectric.buildActivity(ChatActivity.class, team).setup();
        // Waits for the loading dialog to close before typing, and again after sending, so the
        // message has reached the server.
        waitFor(() -> help.get().getProgressDialog() == null);
        ((EditText) help.get().findViewById(R.id.chat_input_text)).setText("How do I add a class?");
        help.get().findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> help.get().getProgressDialog() == null);
        help.pause();
        // The server's maps are read while holding its monitor.
        synchronized (server) {
            JSONObject chat = server.chats.get(String.valueOf(help.get().chatId));
            // The chat's members are the teacher and the team account, in that order. A missing
            // chat yields the string "null" and fails this assert instead of throwing on the next
            // line.
            assertEquals("[100001,100000]", String.valueOf(chat == null ? null : chat.getJSONArray("members")));
            assertEquals("How do I add a class?", server.chatEntries.get(chat.getString("id")).get(0).optString("content"));
        }

        // Cell 5 raises the sign-out dialog, and its neutral button confirms it.
        menu.performItemClick(null, 5, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> main.isFinishing());
        synchronized (server) {
            // Signing out empties the user's token list on the server and clears the local
            // account.
            assertEquals("[]", server.users.get(100001).getJSONArray("tokens").toString());
        }
        assertNull(AccountDao.getCurrentAccount());
        SplashActivity splash = startNext(main, SplashActivity.class);
        // Idling the looper for one second lets the splash screen move on to sign-in, where the
        // account number typed earlier is filled in again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SignInActivity signIn = startNext(splash, SignInActivity.class);
        assertEquals("100001", ((EditText) signIn.findViewById(R.id.signin_account_editor)).getText().toString());
    }

    @Test
    public void chatPageListsSessionsAndContactsAndOpensAChat() {
        MainActivity main = openHome("100001", "teach123");
        // Page 0 is the chat page.
        main.pager.setCurrentItem(0);
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.chat_list);
        // The session list fills asynchronously, so the test polls until both names are present.
        waitFor(() -> rows(list, R.id.chat_item_name).containsAll(Arrays.asList("Wang Fang", "Zhou Jian")));
        // The row is found by name, so the test does not depend on the order of sessions.
        int wang = rows(list, R.id.chat_item_name).indexOf("Wang Fang");
        list.performItemClick(list.getChildAt(wang), wang, wang);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A session opens with its chat id and the flag false.
        assertEquals("ch1", chat.getStringExtra("com.brinotro.jjg.teacher.String"));
        assertFalse(chat.getBooleanExtra("com.brinotro.jjg.teacher.flag", true));

        // The right title text switches the same list from sessions to contacts.
        main.findViewById(R.id.left_title_text_right).performClick();
        waitFor(() -> rows(list, R.id.contact_item_name).contains("Zhao Min"));
        // Row 0 is left out of the comparison; rows 1 to 4 hold the four contacts in this order.
        assertEquals(Arrays.asList("Chen Jing", "Wang Fang", "Zhang Wei", "Zhao Min"),
                rows(list, R.id.contact_item_name).subList(1, 5));
        // Row 4 is Zhao Min. A contact opens with the user number 100009 and the flag true.
        list.performItemClick(list.getChildAt(4), 4, 4);
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals("100009", chat.getStringExtra("com.brinotro.jjg.teacher.String"));
        assertTrue(chat.getBooleanExtra("com.brinotro.jjg.teacher.flag", false));
    }

    @Test
    public void groupPageListsJoinedGroupsAndOpensATimeline() {
        MainActivity main = openHome("100001", "teach123");
        // Page 2 is the group page.
        main.pager.setCurrentItem(2);
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.home_group_entry_list);
        waitFor(() -> rows(list, R.id.group_item_name).contains("Maths Teaching Group"));
        // the class group (type 1) and the school bulletin (type 4) have their own screen
        assertEquals(Arrays.asList("Maths Teaching Group"), rows(list, R.id.group_item_name));
        assertEquals("2", text(main, R.id.group_setting_unread));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent timeline = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupTimelineActivity.class.getName(), timeline.getComponent().getClassName());
        // The timeline gets the whole group object as a serializable extra, and its num is
        // checked.
        assertEquals("900002", ((Jgroup) timeline.getSerializableExtra("com.brinotro.jjg.teacher.Object")).num);
        main.findViewById(R.id.group_setting).performClick();
        // The group-setting entry opens the group list.
        assertEquals(GroupListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a press at x 60 and a release at x 260, 100 ms later, with no moves between. In the
     * guide test this takes the pager from page 1 to page 0.
     */
    private static void swipeRight(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 260, 300, 0));
    }

    @Test
    public void firstRunPopupLeadsToFirstSignInAndTheHandGuidesShowOnce() {
        // Account 100004 is on its first run, so the guide popup is showing on arrival.
        MainActivity main = openHome("100004", "888888");
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_popup_view).getVisibility());
        main.findViewById(R.id.section_popup_confirm).performClick();
        // The first sign-in guide is started for a result. The result is delivered between pause
        // and resume, as when the user comes back from that screen.
        Intent guide = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GuideFirstSignInActivity.class.getName(), guide.getComponent().getClassName());
        home.pause();
        shadowOf(main).receiveResult(guide, Activity.RESULT_OK, null);
        home.resume();
        // Once the guide returns RESULT_OK, the first-time flag is cleared.
        assertFalse(DictionaryDao.isFirstTime());

        // back on the home screen: the swipe guide, then (swiped to the chats) the new-chat guide
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        View hand = main.findViewById(R.id.hand_guide);
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(main.getString(R.string.hand_guide_main), text(main, R.id.hand_guide_text));
        swipeRight(hand);
        // The swipe moves the pager to the chat page and the guide switches to its chat text.
        assertEquals(0, main.pager.getCurrentItem());
        assertEquals(main.getString(R.string.hand_guide_chat), text(main, R.id.hand_guide_text));
        main.findViewById(R.id.hand_guide_button).performClick();
        // The guide's button opens contact selection.
        assertEquals(ContactSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After both guides have shown, going to the centre page and then the school page leaves
        // the hand guide hidden.
        main.selectCenterPage();
        main.selectSchoolPage();
        assertEquals(View.GONE, hand.getVisibility());
    }

    @Test
    public void aFailedUnreadRefreshReachesTheHomeScreen() throws Exception {
        MainActivity main = openHome("100001", "teach123");
        // the session ends at the server; then a push comes in, which refreshes the counters
        synchronized (server) {
            // An empty token list ends every session of user 100001 at the server.
            server.users.get(100001).put("tokens", new JSONArray());
        }
        Intent push = new Intent(PushNotificationManager.PUSH_ACTION);
        // A chat push addressed to the signed-in user; receiving it makes the home screen refresh
        // its counters.
        push.putExtra(PushNotificationManager.PUSH_EXTRA, PushNotification.fromJSON(
                new JSONObject("{alert: 'Wang Fang: Hello', payload: {type: 'chat', chatId: 'ch1', u: 100001}}")));
        main.sendOrderedBroadcast(push, null);
        // The failed refresh shows up as an alert whose message is the err_auth string.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.err_auth)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The reading counter keeps its earlier value of 3.
        assertEquals(3, DictionaryDao.getUnreadReads());
    }
}
