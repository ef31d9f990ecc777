/*
 * Tests screens that start a web view, plus the screens built only from explicit intents. The
 * agreement, group help and points rules pages are checked by their title and the URL the WebView
 * loaded. The reading page is checked for the session cookie it is loaded with and for the unread
 * count it clears. The download demo is checked for its progress text and its stop. Server state
 * is read under a lock on server.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The web views and the screens nothing else starts (opened by an explicit intent). */
public class WebPagesTest extends AppTest {

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_middle_text)).getText().toString();
    }

    /** The web view opened from the given screen: its title and the URL its WebView loaded. */
    private static String openedPage(Activity from) {
        WebViewActivity web = startNext(from, WebViewActivity.class);
        // Joins the web view's title and the last URL its WebView loaded with one space.
        return title(web) + " " + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void webViewOpensTheAgreementTheGroupHelpAndThePointsRules() throws Exception {
        signIn("100001", "teach123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.agreement_list).performClick();
        assertEquals("User agreement file:///android_asset/agreement.html", openedPage(setting));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        create.findViewById(R.id.btn_logout).performClick();
        assertEquals("About groups file:///android_asset/group_help.html", openedPage(create));
        // Opening both assets shows the pages the web views point at are packaged.
        setting.getAssets().open("agreement.html").close();
        setting.getAssets().open("group_help.html").close();
        TodayPointActivity points = Robolectric.buildActivity(TodayPointActivity.class).setup().get();
        points.findViewById(R.id.title_right_btn).performClick();
        // The points rules page is loaded from the test server's base URL, not from the assets.
        assertEquals("Points rules " + server.baseUrl() + "/1/app/teacher-points-rule.htm", openedPage(points));
    }

    @Test
    public void readingLoadsTheServicePageWithTheSessionCookieAndClearsTheReads() throws Exception {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen loads three unread reads. Opening the reading entry, item 1 of the tab
        // grid, resets the count to 0.
        waitFor(() -> DictionaryDao.getUnreadReads() == 3);
        ((AdapterView<?>) main.findViewById(R.id.grid_view_tab)).performItemClick(null, 1, 1);
        ReadingWebViewActivity reading = startNext(main, ReadingWebViewActivity.class);
        assertEquals(0, DictionaryDao.getUnreadReads());
        WebView view = (WebView) reading.findViewById(R.id.reading_web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        assertTrue(url, url.startsWith(server.baseUrl() + "/1/service/goto/"));
        // The cookie is "sessionid=", then the account number, "-" and the session token.
        assertEquals("sessionid=100001-" + AccountDao.getCurrentAccount().token, headers.get("Cookie"));

        // what the WebView fetches with that cookie: the reading page, which counts the reads as read
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", headers.get("Cookie"));
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Hello Li Hua"));
        synchronized (server) {
            assertEquals(0, server.users.get(100001).getInt("reads"));
        }
    }

    @Test
    public void downloadDemoShowsProgressAndStops() throws Exception {
        signIn("100001", "teach123");
        DownloadDemoActivity demo = Robolectric.buildActivity(DownloadDemoActivity.class).setup().get();
        TextView progress = (TextView) demo.findViewById(R.id.textViewProgress);
        View start = demo.findViewById(R.id.buttonStart);
        List<String> shown = new ArrayList<>();
        // Records every text the progress view shows, in order.
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        start.performClick();
        // The start button stays disabled for the whole download and comes back once it ends.
        assertFalse(start.isEnabled());
        waitFor(() -> start.isEnabled());
        assertTrue(shown.size() > 10);
        assertTrue(shown.get(0).startsWith("Downloading...("));
        // The second-to-last text is the 100% step, and the last is the completion message.
        assertEquals("Downloading...(100%)", shown.get(shown.size() - 2));
        assertEquals("Download completed!", progress.getText().toString());
        // The downloaded file is a zip holding classes.dex.
        try (ZipFile app = new ZipFile(DownloadDemoActivity.localPaths[0])) {
            assertNotNull(app.getEntry("classes.dex"));
        }

        // stopped while the server has not answered yet: nothing more comes, the start is enabled again
        synchronized (server) {
            start.performClick();
            Thread.sleep(300);
            demo.findViewById(R.id.buttonStop).performClick();
        }
        // After the stop the progress reads "Downloaded: 0…", start is enabled, and no partial
        // file is left.
        waitFor(() -> progress.getText().toString().startsWith("Downloaded: 0"));
        assertTrue(start.isEnabled());
        assertFalse(new File(DownloadDemoActivity.localPaths[0]).exists());
    }

    @Test
    public void blankAndSettingNotifyOpen() {
        signIn("100001", "teach123");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
        assertFalse(blank.isFinishing());
        // The blank screen's title bar shows "Test".
        assertEquals("Test", ((TextView) blank.findViewById(R.id.blank_root_view).findViewById(R.id.title_middle_text)).getText().toString());
        SettingNotifyActivity notify = Robolectric.buildActivity(SettingNotifyActivity.class).setup().get();
        assertFalse(notify.isFinishing());
    }
}
