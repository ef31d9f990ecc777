package com.brinotro.jjg.teacher.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.ui.MenuItem;
import com.brinotro.jjg.teacher.ui.MenuType;
import com.brinotro.jjg.teacher.ui.adapter.MessageViewHolder;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Timeline tests: sign in and open a group's timeline from the home screen, as a user would. */
abstract class TimelineTestBase extends AppTest {

    @Override
    protected String seedName() {
        return "seeds/timeline.json";
    }

    /** Signs in and opens the home screen. */
    static MainActivity openHome(String account) {
        signIn(account, "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        return main;
    }

    /** Taps the entry of the home screen's school or menu grid. */
    static void openMenu(MainActivity main, MenuType type) {
        for (int id : new int[] {R.id.grid_view_school, R.id.grid_view_tab}) {
            GridView grid = (GridView) main.findViewById(id);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((MenuItem) grid.getAdapter().getItem(i)).type == type) {
                    grid.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + type);
    }

    /** Signs in and opens the (only) group on the groups page of the home screen. */
    static GroupTimelineActivity openTimeline(String account) {
        MainActivity main = openHome(account);
        main.selectMenuPage();
        ListView groups = (ListView) main.findViewById(R.id.home_group_entry_list);
        waitFor(() -> groups.getCount() > 0);
        groups.performItemClick(null, 0, 0);
        return showTimeline(startNext(main, GroupTimelineActivity.class));
    }

    /** Opens the class group's timeline from the school bulletins of the home screen. */
    static GroupTimelineActivity openClassTimeline(MainActivity main) {
        openMenu(main, MenuType.SCH_BULLETIN);
        SchoolNotiActivity bulletins = startNext(main, SchoolNotiActivity.class);
        waitFor(() -> bulletins.notiAdapter.getCount() > 0);
        bulletins.notiListView.performItemClick(null, 1, 1);
        return showTimeline(startNext(bulletins, GroupTimelineActivity.class));
    }

    /**
     * Lets the timeline's delayed first refresh run and fill the list. While the list is still
     * empty, the group check's answer loads it too: that load ends here as well, so that it does
     * not refill the list under the test.
     */
    static GroupTimelineActivity showTimeline(GroupTimelineActivity timeline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> Boolean.TRUE.equals(timeline.rotating));
        settle();
        return timeline;
    }

    /** The row of the timeline showing a message. */
    static View rowView(GroupTimelineActivity timeline, String messageId) {
        for (int i = 0; i < timeline.adapter.getCount(); i++) {
            if (timeline.adapter.getMessage(i).id.equals(messageId)) {
                return timeline.adapter.getView(i, null, timeline.listView);
            }
        }
        throw new AssertionError("no row for " + messageId);
    }

    static MessageViewHolder row(GroupTimelineActivity timeline, String messageId) {
        return (MessageViewHolder) rowView(timeline, messageId).getTag();
    }

    /** Opens a message's details from its row in the timeline. */
    static JmessageDetailsActivity openDetails(GroupTimelineActivity timeline, String messageId) {
        rowView(timeline, messageId).performClick();
        return startNext(timeline, JmessageDetailsActivity.class);
    }

    /** The ids of the messages the timeline lists. */
    static String ids(GroupTimelineActivity timeline) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timeline.adapter.getCount(); i++) {
            sb.append(timeline.adapter.getMessage(i).id).append('|');
        }
        return sb.toString();
    }

    /** The texts of the post and comments the details screen lists. */
    static String comments(JmessageDetailsActivity details) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < details.commentAdapter.getCount(); i++) {
            Comment c = (Comment) details.commentAdapter.getItem(i);
            sb.append(c.userId == null ? "..." : c.text).append('|');
        }
        return sb.toString();
    }

    /** Drags a finger up by 200 px over a view. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
