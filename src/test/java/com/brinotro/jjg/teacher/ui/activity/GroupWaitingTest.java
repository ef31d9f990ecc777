/*
 * Drives a group's join requests against the test server. A request posted or withdrawn on the
 * server shows in the group editor's count only when the editor is opened again. The waiting list
 * then accepts one asker and rejects the other, and the server's group record is checked
 * afterwards.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

import org.json.JSONObject;
import org.junit.Test;

/** Join requests (WaitingActivity): accept and reject. */
public class GroupWaitingTest extends GroupTestBase {

    @Test
    public void acceptOneRequestAndRejectAnother() throws Exception {
        openList("100001");
        // a request made after the app synced its groups comes with the next sync
        server.call("100009", "POST", "s/group/900002/join", null);
        // One request was already on the server, so posting another makes the count 2.
        assertEquals("2", joinRequests(open(list(), "900002", GroupEditActivity.class)));
        // so does a request withdrawn; the asker then asks again
        server.call("100009", "DELETE", "s/group/900002/join", null);
        // The withdrawal is seen by reopening the editor; the request posted again after this
        // point is only seen by the waiting list.
        GroupEditActivity e = open(list(), "900002", GroupEditActivity.class);
        assertEquals("1", joinRequests(e));
        server.call("100009", "POST", "s/group/900002/join", null);
        e.findViewById(R.id.waitling_list).performClick();
        WaitingActivity w = startNext(e, WaitingActivity.class);
        // The waiting list loads on its own, so the test polls until both rows are there: the
        // earlier request and the one posted again.
        waitFor(() -> w.adapter.getCount() == 2);
        // Both row views are built before any click, so the second row's reject button is still at
        // hand after accepting shrinks the list to one.
        View zhang = w.adapter.getView(0, null, null), zhao = w.adapter.getView(1, null, null);
        assertEquals("Zhang Wei\nDecline\nAccept\n", AppTestViews.text(zhang));
        zhang.findViewById(R.id.btn_accept_class).performClick();
        waitFor(() -> w.adapter.getCount() == 1);
        zhao.findViewById(R.id.btn_reject).performClick();
        waitFor(() -> w.adapter.getCount() == 0);
        assertEquals("No join requests", ((TextView) w.findViewById(R.id.emptyview)).getText().toString());
        // The accepted asker 100003 is now a member, the rejected 100009 is not, and no joiners
        // remain on the server.
        JSONObject g = group(900002);
        assertTrue(has(g, "members", 100003));
        assertFalse(has(g, "members", 100009));
        assertEquals(0, g.getJSONArray("joiners").length());
    }

    /**
     * Reads the number shown on the right of the editor's waitling_list row.
     */
    static String joinRequests(GroupEditActivity e) {
        return ((TextView) e.findViewById(R.id.waitling_list).findViewById(R.id.right_count)).getText().toString();
    }
}
