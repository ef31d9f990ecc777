/*
 * Opens member management for group 900001 through the group editor. It checks the actions offered
 * on each member and their effect: making and removing an admin, allowing posting, forbidding
 * comments, removing a member and filtering by search. tapMember() returns the action dialog a tap
 * opened, or null; items() joins its choices so the offered set compares as one string. Results
 * are checked both in the activity's group and in the server's copy.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;

import org.junit.Test;

/** Member management: admins, comment and post permissions, remove, search. */
public class GroupMemberManageTest extends GroupTestBase {

    /**
     * Joins the adapter's member names in list order, each followed by ", ".
     */
    static String names(MemberManageActivity m) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m.adapter.getCount(); i++) sb.append(((User) m.adapter.getItem(i)).name).append(", ");
        return sb.toString();
    }

    static String items(AlertDialog d) {
        StringBuilder sb = new StringBuilder();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(lv.getAdapter().getItem(i)).append(", ");
        return sb.toString();
    }

    /**
     * Notes the latest dialog before the click, so a tap that opens no dialog returns null instead
     * of an older one.
     */
    static AlertDialog tapMember(MemberManageActivity m, String name) {
        AlertDialog before = dialog();
        for (int i = 0; i < m.adapter.getCount(); i++) {
            if (((User) m.adapter.getItem(i)).name.equals(name)) {
                // The click position is the adapter index plus one, skipping one leading row of
                // the list.
                m.listView.performItemClick(null, i + 1, i + 1);
                // The condition is already true, so this call adds no condition; it only passes
                // through waitFor before the dialog is read.
                waitFor(() -> true);
                return dialog() == before ? null : dialog();
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Reaches the screen through the editor's members row and waits for the member list to load.
     */
    MemberManageActivity manage(String user) {
        GroupEditActivity e = open(user, "900001", GroupEditActivity.class);
        e.findViewById(R.id.group_members).performClick();
        MemberManageActivity m = startNext(e, MemberManageActivity.class);
        waitFor(() -> m.adapter.getCount() > 0);
        return m;
    }

    /**
     * Reads the user's permission bits from the server's permissions object, keyed by the user
     * number as a string; optInt gives 0 when there is no entry.
     */
    private static int perm(int num) {
        return group(900001).optJSONObject("permissions").optInt(String.valueOf(num));
    }

    @Test
    public void adminsPermissionsRemoveAndSearch() {
        MemberManageActivity m = manage("100001");
        assertEquals("Manage members(6/6)", m.defaultTitle);
        assertEquals("Li Hua, Wang Fang, Zhang Wei, Zhou Jian, Wu Mei, Sun Qiang, ", names(m));
        AlertDialog d = tapMember(m, "Zhang Wei");
        // A plain member is offered admin, posting, comment and removal actions.
        assertEquals("Make admin, Allow posting, Forbid comments, Remove from the group, Cancel, ", items(d));
        clickItem(d, "Make admin");
        waitFor(() -> m.group.admins.contains("100003"));
        assertTrue(has(group(900001), "admin", 100003));
        d = tapMember(m, "Zhang Wei");
        // Once a member is an admin, only demotion is offered.
        assertEquals("Remove as admin, Cancel, ", items(d));
        clickItem(d, "Remove as admin");
        waitFor(() -> !m.group.admins.contains("100003"));
        assertFalse(has(group(900001), "admin", 100003));

        clickItem(tapMember(m, "Zhou Jian"), "Allow posting");
        waitFor(() -> m.group.getUserPermission("300001") == 0x10b); // read, comment, post, quit
        assertEquals(0x10b, perm(300001));
        d = tapMember(m, "Zhou Jian");
        assertEquals("Make admin, Forbid posting, Forbid comments, Remove from the group, Cancel, ", items(d));
        clickItem(d, "Forbid comments");
        // Forbidding comments clears one bit: 0x10b minus 0x109 is 0x2, the comment bit, while
        // read, post and quit remain.
        waitFor(() -> m.group.getUserPermission("300001") == 0x109);
        assertEquals(0x109, perm(300001));

        clickItem(tapMember(m, "Sun Qiang"), "Remove from the group");
        // Removing one of the six members leaves five rows.
        waitFor(() -> m.adapter.getCount() == 5);
        assertFalse(has(group(900001), "members", 300003));
        assertEquals("Li Hua, Wang Fang, Zhang Wei, Zhou Jian, Wu Mei, ", names(m));
        m.searchEdit.setText("Zhou");
        // Read without waiting, because the filter has already applied when the text is set.
        assertEquals("Zhou Jian, ", names(m));
    }

    /** Permission rules: an admin is not offered "Make admin"; nobody is offered actions on the owner. */
    @Test
    public void anAdminSeesOnlyTheActionsItMayTake() {
        MemberManageActivity m = manage("100002");
        assertEquals("Allow posting, Forbid comments, Remove from the group, Cancel, ", items(tapMember(m, "Zhang Wei")));
        // Tapping the owner opens no dialog, so tapMember returns null.
        assertNull(tapMember(m, "Li Hua"));
    }
}
