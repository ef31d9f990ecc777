/*
 * Drives InviteContactListActivity from the group editor: finds a teacher by search, picks
 * everyone in a class and in the staff, confirms, and checks the server's invitees. The second
 * test lists a pending invitee in InviteeActivity and withdraws the invitation. tap() clicks a
 * contact row found by key; pickAll() opens a second-level list, selects all with the title button
 * and goes back.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import org.json.JSONObject;
import org.junit.Test;

/** Invite teachers or whole classes (with search); see and remove pending invitees. */
public class GroupInviteTest extends GroupTestBase {

    /**
     * Finds the row by its key rather than a fixed position, since search and drill-down change
     * what is listed; fails if no row matches.
     */
    private static void tap(InviteContactListActivity a, String key) {
        ListView lv = (ListView) a.findViewById(R.id.contact_list);
        for (int i = 0; i < a.contactAdapter.getCount(); i++) {
            if (key.equals(((ContactItem) a.contactAdapter.getItem(i)).key)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Opens a class (or the staff) and picks all its people with the title button. */
    private static void pickAll(InviteContactListActivity a, String key) {
        tap(a, key);
        // The tap opens the second-level list, which loads afterwards; the title button is pressed
        // only once its rows are there.
        waitFor(() -> a.state == InviteListState.STATE_SECOND && a.contactAdapter.getCount() > 0);
        a.findViewById(R.id.title_right_btn).performClick();
        // Going back returns to the first level, where the next key can be tapped.
        a.onBackPressed();
    }

    @Test
    public void inviteATeacherFoundBySearchAClassAndTheStaff() throws Exception {
        GroupEditActivity e = open("100001", "900002", GroupEditActivity.class);
        e.findViewById(R.id.invite).performClick();
        InviteContactListActivity a = startNext(e, InviteContactListActivity.class);
        waitFor(() -> a.contactAdapter.getCount() > 0);
        a.searchEdit.setText("zhao");
        waitFor(() -> a.contactAdapter.getCount() == 1);
        tap(a, "100009");
        // Clears the search so the class and staff rows are listed again.
        a.findViewById(R.id.clear_search_button).performClick();
        pickAll(a, "c2");
        pickAll(a, "staff");
        assertEquals("Invite(2)", ((Button) a.findViewById(R.id.confirm)).getText().toString());
        a.findViewById(R.id.confirm).performClick();
        waitFor(a::isFinishing);
        JSONObject g = group(900002);
        for (int invited : new int[]{100009, 200004, 200005, 300004, 300005}) assertTrue(has(g, "invitees", invited));
        assertFalse(has(g, "invitees", 200001));
        assertTrue(has(g, "members", 100003)); // a teacher who had asked to join is let in

        // Reopens the editor from a fresh list and counts the invitees that InviteeActivity shows.
        GroupEditActivity again = open(list(), "900002", GroupEditActivity.class);
        again.findViewById(R.id.invitee_list).performClick();
        assertEquals(5, startNext(again, InviteeActivity.class).inviteeAdapter.getCount());
    }

    @Test
    public void seeAndRemoveAnInvitee() throws Exception {
        GroupEditActivity e = open("100003", "900004", GroupEditActivity.class);
        e.findViewById(R.id.invitee_list).performClick();
        InviteeActivity inv = startNext(e, InviteeActivity.class);
        assertEquals("Li Hua\nWaiting for a reply\n", AppTestViews.text(inv.inviteeAdapter.getView(0, null, null)));
        ((ListView) inv.findViewById(R.id.invitees)).performItemClick(null, 0, 0);
        clickItem(dialog(), "Withdraw the invitation");
        // Withdrawing the only invitee empties the list, which makes the empty view visible.
        waitFor(() -> inv.inviteeAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, inv.findViewById(R.id.empty).getVisibility());
        assertFalse(has(group(900004), "invitees", 100001));
    }
}
