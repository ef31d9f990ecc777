/*
 * Tests the chat settings screen against the in-process server: listing a group's members, adding
 * and removing them, renaming the chat, quitting a group and deleting a one-to-one chat.
 * Activities are driven by hand through ActivityControllers. next starts whatever the current
 * screen launched and pauses that screen; back delivers the finished screen's result and resumes
 * the one below. This way the settings screen's onActivityResult and the chat's resume both run as
 * they would on a device. Server state is read under a lock on the server object, and local state
 * through ChatDao and ChatEntryDao.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** ChatSettingActivity, opened from a chat's title bar. */
public class ChatSettingTest extends AppTest {

    /** A group chat of 100001 (its owner), 100002 and 100003, made before the app starts. */
    private static String groupChat() {
        Map<String, Object> form = new HashMap<>();
        form.put("num", Arrays.asList(100002, 100003));
        // Creates the chat as 100001 with the two other numbers, then reads the new id from
        // data.chat.id in the reply; optString gives an empty id if that path is missing.
        return server.call("100001", "POST", "s/chat", form).optJSONObject("data").optJSONObject("chat").optString("id");
    }

    /** Starts the activity the given one started, leaving the given one paused. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> cls) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The launching screen is paused first, as on a real activity stack, where it pauses
        // before the new screen resumes.
        from.pause();
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Finishes the activity and resumes the one below, handing it the result. */
    private static void back(ActivityController<?> top, ActivityController<?> below) {
        waitFor(() -> top.get().isFinishing());
        // The result is delivered before the screen below resumes, which is the order Android
        // uses, so code that reacts to the result sees it in onActivityResult and not after
        // onResume.
        shadowOf(below.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                shadowOf(top.get()).getResultIntent());
        // Tearing down the finished controller runs its pause, stop and destroy callbacks, as
        // leaving the screen would.
        top.pause().stop().destroy();
        below.resume();
    }

    private static ActivityController<ChatActivity> openChat() {
        signIn("100001", "teach123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView sessions = (ListView) main.get().findViewById(R.id.chat_list);
        // More than two sessions means the session list has loaded; only then is position 1
        // tapped.
        waitFor(() -> sessions.getAdapter().getCount() > 2);
        sessions.performItemClick(null, 1, 0);
        return next(main, ChatActivity.class);
    }

    private static ActivityController<ChatSettingActivity> openSettings(ActivityController<ChatActivity> chat) {
        chat.get().findViewById(R.id.title_right_btn).performClick();
        ActivityController<ChatSettingActivity> settings = next(chat, ChatSettingActivity.class);
        // Waits until the activity's initialized flag reads false before any test reads the member
        // grid.
        waitFor(() -> !settings.get().initialized);
        return settings;
    }

    private static String members(ChatSettingActivity settings) {
        // The trailing newline is trimmed and the others become commas, so Li Hua\nWang
        // Fang\nZhang Wei\n gives Li Hua,Wang Fang,Zhang Wei; the action tiles show no text, so
        // they add nothing.
        return AppTestViews.text(settings.findViewById(R.id.container)).trim().replace('\n', ',');
    }

    /** A key of the chat as the server holds it, as text. */
    private static String onServer(String chatId, String key) {
        synchronized (server) {
            // String.valueOf turns a missing key into the text null and a JSON array into its
            // compact form, such as [100001,100002], which is what the tests compare against.
            return String.valueOf(server.chats.get(chatId).opt(key));
        }
    }

    /** Taps a view of the member grid: a member's (by index) or an action's. */
    private static void tapGrid(ChatSettingActivity settings, int index, int id) {
        ((ViewGroup) settings.findViewById(R.id.container)).getChildAt(index).findViewById(id).performClick();
    }

    private static void tapContact(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ContactItem item = (ContactItem) list.getAdapter().getItem(i);
            // Rows with no ContactItem, or with another key, are skipped; a key found in no row
            // fails the test.
            if (item != null && key.equals(item.key)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no row " + key);
    }

    @Test
    public void groupMembersAreShownAddedRemovedAndTheChatRenamed() {
        String id = groupChat();
        ActivityController<ChatActivity> chat = openChat();
        assertEquals(id, chat.get().chatId);
        ActivityController<ChatSettingActivity> settings = openSettings(chat);
        assertEquals("Li Hua,Wang Fang,Zhang Wei", members(settings.get()));
        // add Chen Jing from the staff
        tapGrid(settings.get(), 3, R.id.action_image);
        // The grid's first three cells are the members, so index 3 is the first action tile, and
        // tapping it opens the contact picker.
        ActivityController<ContactSelectActivity> select = next(settings, ContactSelectActivity.class);
        ListView list = (ListView) select.get().findViewById(R.id.users_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The staff row opens a second level of the picker, whose rows must load before 100004 can
        // be tapped.
        tapContact(list, "staff");
        waitFor(() -> list.getAdapter().getCount() > 1);
        tapContact(list, "100004");
        select.get().findViewById(R.id.confirm_btn).performClick();
        // Confirming finishes the picker, and its result reaches the settings screen, which adds
        // the member on the server and redraws the grid.
        back(select, settings);
        assertEquals("[100001,100002,100003,100004]", onServer(id, "members"));
        assertEquals("Li Hua,Wang Fang,Zhang Wei,Chen Jing", members(settings.get()));
        // remove Zhang Wei
        tapGrid(settings.get(), 5, R.id.action_image);
        // With four members at indexes 0 to 3, index 5 is the second tile after them; the 50 ms
        // idle lets the grid redraw with its delete views before Zhang Wei's, at index 2, is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        tapGrid(settings.get(), 2, R.id.delete);
        // The removal goes to the server before the grid changes, so the test waits on the shown
        // names.
        waitFor(() -> members(settings.get()).equals("Li Hua,Wang Fang,Chen Jing"));
        assertEquals("[100001,100002,100004]", onServer(id, "members"));
        // rename, saved on leaving the screen
        ((EditText) settings.get().findViewById(R.id.name)).setText("Maths team");
        // The new name is sent only when the screen is left, so the back press must come before
        // the server is checked.
        settings.get().onBackPressed();
        back(settings, chat);
        assertEquals("Maths team", onServer(id, "name"));
        assertTrue(AppTestViews.text(chat.get().findViewById(R.id.chat_title_bar)).contains("Maths team"));
    }

    /** Taps the action button and confirms. */
    private static void actionConfirmed(ChatSettingActivity settings, String label) {
        Button action = (Button) settings.findViewById(R.id.actionButton);
        assertTrue(action.isShown());
        assertEquals(label, action.getText().toString());
        action.performClick();
        // The confirmation is the neutral button of the most recent dialog; without that click
        // nothing is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    }

    @Test
    public void quittingAGroupChatLeavesItAndClosesIt() {
        String id = groupChat();
        ActivityController<ChatActivity> chat = openChat();
        ActivityController<ChatSettingActivity> settings = openSettings(chat);
        actionConfirmed(settings.get(), settings.get().getString(R.string.exit_chat));
        back(settings, chat);
        // Leaving the group also closes the chat screen beneath, and the chat's local record is
        // removed.
        assertTrue(chat.get().isFinishing());
        assertEquals("[100002,100003]", onServer(id, "members"));
        assertNull(ChatDao.findById(id));
    }

    @Test
    public void deletingAOneToOneChatClearsItsLocalHistory() {
        ActivityController<ChatActivity> chat = openChat();
        waitFor(() -> ChatTest.entries(chat.get()) == 3);
        ActivityController<ChatSettingActivity> settings = openSettings(chat);
        assertEquals("Wang Fang", members(settings.get()));
        // A one-to-one chat shows no name field.
        assertFalse(settings.get().findViewById(R.id.name).isShown());
        actionConfirmed(settings.get(), settings.get().getString(R.string.delete_chat));
        back(settings, chat);
        assertTrue(chat.get().isFinishing());
        assertNull(ChatDao.findById("ch1"));
        assertNull(ChatEntryDao.findLatestByChat("ch1"));
        // Deleting a one-to-one chat only hides it for 100001 on the server, and both members
        // stay; the local chat and its entries are gone.
        assertEquals("[100001]", onServer("ch1", "hidden"));
        assertEquals("[100001,100002]", onServer("ch1", "members"));
    }
}
