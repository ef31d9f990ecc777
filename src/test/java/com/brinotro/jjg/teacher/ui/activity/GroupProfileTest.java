/*
 * Checks the buttons of GroupProfileActivity as user 100001: requesting to join then cancelling,
 * accepting an invitation then quitting, rejecting an invitation, and a member of a group that
 * disables quitting. Each change is confirmed in the server's copy through group() and has().
 * Reopening the group from a fresh list shows the label for the new state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

import java.util.Collections;

import org.junit.Test;

/** Join a public group, cancel the application; accept or reject an invitation; quit. */
public class GroupProfileTest extends GroupTestBase {

    /**
     * The primary button, whose label and visibility depend on the user's relation to the group.
     */
    private static TextView primary(GroupProfileActivity p) {
        return (TextView) p.findViewById(R.id.group_profile_operation_primary);
    }

    @Test
    public void joinThenCancelTheApplication() throws Exception {
        GroupProfileActivity p = open("100001", "900003", GroupProfileActivity.class);
        assertEquals("Join", primary(p).getText().toString());
        primary(p).performClick();
        // The screen finishes once the join request goes through; the user then appears among the
        // group's joiners.
        waitFor(p::isFinishing);
        assertTrue(has(group(900003), "joiners", 100001));

        // list() reloads the groups without signing in again, so the new label reflects the
        // request just made.
        p = open(list(), "900003", GroupProfileActivity.class);
        assertEquals("Cancel request", primary(p).getText().toString());
        primary(p).performClick();
        waitFor(p::isFinishing);
        assertFalse(has(group(900003), "joiners", 100001));
    }

    @Test
    public void acceptAnInvitationThenQuit() throws Exception {
        GroupProfileActivity p = open("100001", "900004", GroupProfileActivity.class);
        assertEquals("Accept", primary(p).getText().toString());
        primary(p).performClick();
        // A lambda may only read an effectively final local, and p is reassigned below, so the
        // activity is copied into one.
        GroupProfileActivity accepting = p;
        // Accepting does not finish the screen, so the test waits on pendingOperation before
        // reading the new label.
        waitFor(() -> accepting.pendingOperation == 5);
        assertEquals("Open the group", primary(p).getText().toString());
        assertTrue(has(group(900004), "members", 100001));

        p = open(list(), "900004", GroupProfileActivity.class);
        assertEquals("Quit the group", primary(p).getText().toString());
        primary(p).performClick();
        // The positive button confirms the quit.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(p::isFinishing);
        assertFalse(has(group(900004), "members", 100001));
    }

    @Test
    public void rejectAnInvitation() throws Exception {
        // User 100002 invites 100001 to group 900003 directly on the fake server, so the profile
        // opens with an invitation to reject.
        server.call("100002", "POST", "s/group/900003/user", Collections.singletonMap("userNum", "100001"));
        GroupProfileActivity p = open("100001", "900003", GroupProfileActivity.class);
        p.findViewById(R.id.group_profile_operation_secondary).performClick();
        waitFor(p::isFinishing);
        // Rejecting leaves the user neither invited nor a member.
        assertFalse(has(group(900003), "invitees", 100001));
        assertFalse(has(group(900003), "members", 100001));
    }

    /** Permission rule: a member of a group that disables quitting is offered no quit. */
    @Test
    public void aMemberWhoMayNotQuitSeesNoQuit() {
        GroupProfileActivity p = open("100001", "900005", GroupProfileActivity.class);
        // The quit button is hidden entirely, not just disabled.
        assertEquals(View.GONE, primary(p).getVisibility());
    }
}
