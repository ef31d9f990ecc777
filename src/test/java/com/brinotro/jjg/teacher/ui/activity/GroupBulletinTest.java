/*
 * Drives a signed-in teacher from the main screen's school grid into the bulletin channel list. It
 * checks that two channels are listed, each showing one unread, then opens the first channel's
 * timeline. Each screen is taken from the one before it with startNext, so the clicks must happen
 * in this order.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.widget.GridView;

import com.brinotro.jjg.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** School bulletins: the bulletin channels with their unread counts; one opens its timeline. */
public class GroupBulletinTest extends GroupTestBase {

    @Test
    public void channelsWithUnreadCountsOpenTheirTimeline() throws Exception {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView school = (GridView) main.findViewById(R.id.grid_view_school);
        // Grid position 4 is the entry that starts SchoolNotiActivity; if the grid's order
        // changes, startNext will expect the wrong screen.
        school.performItemClick(null, 4, 4);
        SchoolNotiActivity n = startNext(main, SchoolNotiActivity.class);
        // Waits until rows exist and the loading view is gone, so the count is not read in the
        // middle of loading.
        waitFor(() -> n.notiAdapter.getCount() > 0 && n.loadingView.getVisibility() != android.view.View.VISIBLE);
        assertEquals(2, n.notiAdapter.getCount());
        assertEquals("Grade 3 Class 1Class 3-1 Home and School\n1\n", AppTestViews.text(n.notiAdapter.getView(0, null, null)));
        assertEquals("School Bulletin\n1\n", AppTestViews.text(n.notiAdapter.getView(1, null, null)));
        // ListView positions count header views, so clicking at the header count lands on the
        // first data row, adapter item 0.
        int head = n.notiListView.getHeaderViewsCount();
        n.notiListView.performItemClick(null, head, head);
        GroupTimelineActivity t = startNext(n, GroupTimelineActivity.class);
        assertEquals("900001", t.group.num);
    }
}
