/*
 * Checks the points screens reached from the profile: today's points with a link to the rules
 * page, the monthly history, and one month's daily records. All of them read the test server's
 * points for 100001. Each screen is opened by clicking through from the one before and waiting for
 * its progress dialog to close. Expected month labels are built from the current date in a US
 * locale, so they follow the day the tests run on.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

/** My points: today's, the monthly history and one month's days, from my profile. */
public class PointsTest extends AppTest {

    private static TodayPointActivity openToday() {
        SettingActivity setting = SettingTest.openSettings("100001");
        setting.findViewById(R.id.info_list).performClick();
        ProfileEditActivity profile = startNext(setting, ProfileEditActivity.class);
        waitFor(() -> profile.profile != null);
        profile.findViewById(R.id.profilePointsRow).performClick();
        TodayPointActivity today = startNext(profile, TodayPointActivity.class);
        // Today's screen is loaded once its progress dialog is gone.
        waitFor(() -> today.getProgressDialog() == null);
        return today;
    }

    private static MonthlyPointActivity openMonths(TodayPointActivity today) {
        today.findViewById(R.id.morepoints).performClick();
        MonthlyPointActivity months = startNext(today, MonthlyPointActivity.class);
        waitFor(() -> months.getProgressDialog() == null);
        return months;
    }

    /** The texts of one view id in the rows a list shows. */
    private static List<String> rows(ListView list, int id) {
        // populateItems lays the rows out so their child views exist.
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            // Rows that lack this view id are skipped rather than failing the cast.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static String month(Calendar c) {
        // Formats in US English as short month name and four-digit year, the form the month rows
        // and the daily screen's title are compared in.
        return new SimpleDateFormat("MMM yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void todayWithTheRulesThenTheMonthsAndOneMonthsDays() {
        TodayPointActivity today = openToday();
        // signing in earned today's point
        assertEquals("[Daily sign-in, \u5408\u8ba1]", rows(today.listView, R.id.name_view).toString());
        assertEquals("[1, 1]", rows(today.listView, R.id.value_view).toString());
        today.findViewById(R.id.title_right_btn).performClick();
        WebViewActivity rules = startNext(today, WebViewActivity.class);
        // The rules button opens a web view on the server's teacher points rule page.
        assertEquals(server.baseUrl() + "/1/app/teacher-points-rule.htm",
                shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());

        MonthlyPointActivity months = openMonths(today);
        List<String> shown = rows(months.listView, R.id.month);
        // The first row is the current month.
        assertEquals(month(Calendar.getInstance()), shown.get(0));
        // the oldest seeded point, 70 days ago, is alone in its month
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.DAY_OF_MONTH, -70);
        assertEquals(month(oldest), shown.get(shown.size() - 1));
        List<String> labels = rows(months.listView, R.id.label);
        assertEquals("Publish homework:3", labels.get(labels.size() - 1));
        // The seeded history fits on one page, so loading more is off.
        assertFalse(months.listView.isLoadMoreEnabled());

        int last = months.adapter.getCount();
        // Each row sits one child after its entry, so child last shows the last, oldest month. Its
        // daily screen is titled with that month.
        months.listView.performItemClick(months.listView.getChildAt(last), last, 0);
        DailyPointActivity days = startNext(months, DailyPointActivity.class);
        waitFor(() -> days.getProgressDialog() == null);
        assertEquals(month(oldest), ((TextView) days.findViewById(R.id.title_middle_text)).getText().toString());
        // The oldest month holds only the one day and its single record.
        assertEquals("[" + new SimpleDateFormat("MMM d", Locale.US).format(oldest.getTime()) + "]",
                rows(days.listView, R.id.record_list_live_date_item_date).toString());
        assertEquals("[Publish homework:3]", rows(days.listView, R.id.record_list_live_date_item_text).toString());
    }

    @Test
    public void theMonthlyHistoryPagesToItsLastPage() throws Exception {
        // points in each of the 13 months before this one: 14 months, 12 a page
        synchronized (server) {
            // Under the server's lock, 100001's points are replaced by 13 entries. Entry i falls
            // on day 1 of the month i months back and is worth i points.
            List<JSONObject> mine = server.points.get(100001);
            mine.clear();
            for (int i = 1; i <= 13; i++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -i);
                c.set(Calendar.DAY_OF_MONTH, 1);
                mine.add(new JSONObject().put("date", c.getTimeInMillis()).put("name", "Comment").put("points", i));
            }
        }
        MonthlyPointActivity months = openMonths(openToday());
        // The first page holds 12 months, and loading more stays on.
        assertEquals(12, months.adapter.getCount());
        assertTrue(months.listView.isLoadMoreEnabled());
        ListView list = months.listView;
        shadowOf(list).populateItems();
        // The last child is the load-more row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The second page adds the remaining 2 months, making 14.
        waitFor(() -> months.adapter.getCount() == 14);
        assertFalse(months.listView.isLoadMoreEnabled());
        // With every month loaded, the footer's content is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.pull_to_refresh_footer_content).getVisibility());
        List<String> labels = rows(list, R.id.label);
        // The oldest month, 13 months back, is last and holds Comment:13.
        assertEquals("Comment:13", labels.get(labels.size() - 1));
    }
}
