package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import org.junit.Test;

/** Job 5: invite teachers or whole classes; see and remove pending invitees. */
public class GroupInviteTest extends GroupTestBase {

    static String rows(InviteContactListActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.contactAdapter.getCount(); i++) {
            ContactItem c = (ContactItem) a.contactAdapter.getItem(i);
            sb.append(c.type).append(' ').append(c.key).append(' ').append(c.title).append('\n');
        }
        return sb.toString();
    }

    static void tap(InviteContactListActivity a, String key) {
        ListView lv = (ListView) a.findViewById(R.id.contact_list);
        for (int i = 0; i < a.contactAdapter.getCount(); i++) {
            if (key.equals(((ContactItem) a.contactAdapter.getItem(i)).key)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key + " in\n" + rows(a));
    }

    @Test
    public void inviteTeachersAndAClass() throws Exception {
        GroupEditActivity e = open("100001", "900002", GroupEditActivity.class);
        e.findViewById(R.id.invite).performClick();
        InviteContactListActivity a = startNext(e, InviteContactListActivity.class);
        waitFor(() -> a.contactAdapter.getCount() > 0);
        a.searchEdit.setText("zhang");
        waitFor(() -> a.contactAdapter.getCount() == 1);
        System.out.println("SEARCH\n" + rows(a));
        tap(a, "100003");
        a.findViewById(R.id.clear_search_button).performClick();
        System.out.println("BACK\n" + rows(a));
        tap(a, "c2");
        waitFor(() -> a.state == InviteListState.STATE_SECOND && a.contactAdapter.getCount() > 0);
        System.out.println("CLASS\n" + rows(a));
        a.findViewById(R.id.title_right_btn).performClick();
        a.onBackPressed();
        System.out.println("CONFIRM " + ((android.widget.Button) a.findViewById(R.id.confirm)).getText());
        a.findViewById(R.id.confirm).performClick();
        waitFor(a::isFinishing);
        System.out.println("G " + group(900002));
    }
}
