/*
 * Drives the contact picker that the home screen's message tab opens, against the stub server.
 * openSelect signs in, builds the main screen and starts the picker from the intent the tab
 * recorded. tap then finds a row by its ContactItem key before the confirm button is pressed. One
 * test checks that a single contact with an existing chat leads straight to that chat. The other
 * picks several rows, including a class row after which the list grows, and reads the chat the
 * server then holds.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** ContactSelectActivity in mode 1, from the home page's new-chat button. */
public class ContactSelectTest extends AppTest {

    /**
     * Set by openSelect, which every test calls first; the tap helper reads list through it.
     */
    private ContactSelectActivity select;
    private ListView list;

    private void openSelect() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sessions = (ListView) main.findViewById(R.id.chat_list);
        // The main screen is only used once its chat list shows more than two sessions.
        waitFor(() -> sessions.getAdapter().getCount() > 2);
        main.findViewById(R.id.main_pager_message_tab_btn).performClick();
        select = startNext(main, ContactSelectActivity.class);
        list = (ListView) select.findViewById(R.id.users_listview);
        // The picker loads its rows after starting, so no row can be tapped until the adapter has
        // at least one.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    /** Taps the row of the given key (a user num or a class id). */
    private void tap(String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ContactItem item = (ContactItem) list.getAdapter().getItem(i);
            // Rows whose item is null are skipped, so only ContactItem rows can match the key.
            if (item != null && key.equals(item.key)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Reached only when no row carries the key, and the message names it.
        fail("no row " + key);
    }

    @Test
    public void oneContactWithAChatOpensThatChat() {
        openSelect();
        tap("100002");
        select.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The existing chat's id "ch1" travels as the String extra, with the flag extra set to
        // false.
        assertEquals("ch1", next.getStringExtra("com.brinotro.jjg.teacher.String"));
        assertFalse(next.getBooleanExtra("com.brinotro.jjg.teacher.flag", true));
        assertTrue(select.isFinishing());
    }

    @Test
    public void severalPeopleGetANewChatFromTheServer() {
        openSelect();
        View letters = select.findViewById(R.id.letter_bar);
        assertEquals(View.VISIBLE, letters.getVisibility());
        tap("100002");
        tap("c1");
        // Tapping the class row c1 makes the list grow past three rows, and the assertion below
        // finds the letter bar gone.
        waitFor(() -> list.getAdapter().getCount() > 3);
        assertEquals(View.GONE, letters.getVisibility());
        tap("300002");
        select.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> select.isFinishing());
        ChatActivity chat = startNext(select, ChatActivity.class);
        JSONObject created;
        // server.chats is read under the server's monitor, as the other tests read its maps.
        synchronized (server) {
            created = server.chats.get(chat.chatId);
        }
        // Three members: the signed-in 100001, stored as owner, plus the two people tapped, 100002
        // and 300002.
        assertEquals(3, created.optJSONArray("members").length());
        assertEquals(100001, created.optInt("owner"));
        waitFor(() -> ChatTest.entries(chat) == 1);
        assertEquals("You added Wang Fang, Wu Mei to the chat",
                ChatTest.rowText(chat, 0, R.id.chat_row_text_content));
    }
}
