/*
 * Builds the group timeline directly from the locally stored group, then opens its members screen
 * with the title button. It checks the title, the member order, search filtering and the profile
 * opened from a row. openList runs first so the user is signed in before JgroupDao is asked for
 * group 900001.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Members (GroupMembersActivity), reached from the group's timeline: list, search, open a
 * member's profile. (The screen has no remove action: removing is done in member management.)
 */
public class GroupMembersTest extends GroupTestBase {

    private static String names(GroupMembersActivity m) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m.adapter.getCount(); i++) sb.append(((User) m.adapter.getItem(i)).name).append(", ");
        return sb.toString();
    }

    @Test
    public void listSearchAndOpenAProfile() {
        openList("100001");
        // Passes the group in the intent extra that the timeline reads.
        Intent intent = new Intent().putExtra("com.brinotro.jjg.teacher.Object", JgroupDao.findJgroup("900001"));
        GroupTimelineActivity t = Robolectric.buildActivity(GroupTimelineActivity.class, intent).setup().get();
        t.findViewById(R.id.title_right_btn).performClick();
        GroupMembersActivity m = startNext(t, GroupMembersActivity.class);
        waitFor(() -> m.adapter.getCount() > 0);
        assertEquals("Members(6/6)", m.defaultTitle);
        assertEquals("Li Hua, Wang Fang, Zhang Wei, Zhou Jian, Wu Mei, Sun Qiang, ", names(m));
        m.searchInput.setText("Wu");
        assertEquals("Wu Mei, ", names(m));
        // With the filter leaving only Wu Mei, position 1 is her row after one leading row; the
        // profile number 300002 shows it opened the right member.
        m.listView.performItemClick(null, 1, 1);
        UserProfileActivity p = startNext(m, UserProfileActivity.class);
        assertEquals("300002", ((TextView) p.findViewById(R.id.masterNum)).getText().toString());
    }
}
