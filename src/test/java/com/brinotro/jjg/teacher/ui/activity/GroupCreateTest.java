/*
 * Creates a group from the group list's title button and checks the result on screen and in the
 * fake server's stored group. create() fills in the name and description; each test then submits
 * with the title button. A refused name must leave the screen open and the server's group count
 * unchanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.brinotro.jjg.teacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Create a group; a name the server refuses shows its reason. */
public class GroupCreateTest extends GroupTestBase {

    /**
     * Opens the list as user 100001, which is why the stored owner is expected to be 100001.
     */
    private CreateGroupActivity create(String name, String desc) {
        GroupListActivity list = openList("100001");
        list.findViewById(R.id.title_right_btn).performClick();
        CreateGroupActivity c = startNext(list, CreateGroupActivity.class);
        c.nameInput.setText(name);
        c.descriptionInput.setText(desc);
        return c;
    }

    /**
     * Reads the value label inside a settings row, which shows the row's current choice.
     */
    private static String text(CreateGroupActivity c, int row) {
        return ((android.widget.TextView) c.findViewById(row).findViewById(R.id.list_value)).getText().toString();
    }

    @Test
    public void createsWithNamePrivacyDescriptionAndDisableQuit() throws Exception {
        CreateGroupActivity c = create("Science Club", "Experiments");
        // One tap per row is enough to move each off its default, as the Private and Not allowed
        // asserts below check.
        c.findViewById(R.id.group_type).performClick();
        c.findViewById(R.id.group_option).performClick();
        assertEquals("Private", text(c, R.id.group_type));
        assertEquals("Not allowed", text(c, R.id.group_option));
        c.findViewById(R.id.title_right_btn).performClick();
        waitFor(c::isFinishing);
        assertEquals("Group created", ShadowToast.getTextOfLatestToast());
        JSONObject g = group(900006);
        assertEquals("Science Club", g.getString("name"));
        // Private and Not allowed are stored as 1 in the secret and disableQuit fields.
        assertEquals(1, g.getInt("secret"));
        assertEquals("Experiments", g.getString("desc"));
        assertEquals(1, g.getInt("disableQuit"));
        assertEquals(100001, g.getInt("owner"));
    }

    @Test
    public void refusedNameShowsTheReason() {
        CreateGroupActivity c = create("Maths Teaching Group", "");
        c.findViewById(R.id.title_right_btn).performClick();
        // The check compares the latest dialog's message, since the refusal comes back from the
        // server after the tap.
        waitFor(() -> dialog() != null && "The name Maths Teaching Group is already taken".equals(
                String.valueOf(shadowOf(dialog()).getMessage())));
        assertFalse(c.isFinishing());
        // Takes the server lock, as group() does, before reading the map; a count of five means
        // the refused create added nothing.
        synchronized (server) {
            assertEquals(5, server.groups.size());
        }
    }
}
