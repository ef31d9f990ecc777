package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends AppTest {

    private static void show(WebViewActivity web) {
        WebView view = (WebView) web.findViewById(R.id.web_view);
        System.out.println("WEB " + ((TextView) web.findViewById(R.id.title_middle_text)).getText() + " " + shadowOf(view).getLastLoadedUrl() + " finishing " + web.isFinishing());
    }

    @Test
    public void webViews() {
        ShadowLog.stream = System.out;
        signIn("100001", "teach123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.agreement_list).performClick();
        show(startNext(setting, WebViewActivity.class));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        create.findViewById(R.id.btn_logout).performClick();
        show(startNext(create, WebViewActivity.class));
        TodayPointActivity points = Robolectric.buildActivity(TodayPointActivity.class).setup().get();
        points.findViewById(R.id.title_right_btn).performClick();
        show(startNext(points, WebViewActivity.class));
    }

    @Test
    public void reading() {
        ShadowLog.stream = System.out;
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DictionaryDao.getUnreadReads() == 3);
        AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.grid_view_tab);
        menu.performItemClick(null, 1, 1);
        ReadingWebViewActivity reading = startNext(main, ReadingWebViewActivity.class);
        WebView view = (WebView) reading.findViewById(R.id.reading_web_view);
        System.out.println("READ " + shadowOf(view).getLastLoadedUrl() + " " + shadowOf(view).getLastAdditionalHttpHeaders() + " reads " + DictionaryDao.getUnreadReads()
            + " title " + ((TextView) reading.findViewById(R.id.title_middle_text)).getText());
    }

    @Test
    public void download() {
        ShadowLog.stream = System.out;
        signIn("100001", "teach123");
        DownloadDemoActivity demo = Robolectric.buildActivity(DownloadDemoActivity.class).setup().get();
        TextView progress = (TextView) demo.findViewById(R.id.textViewProgress);
        List<String> seen = new ArrayList<>();
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { seen.add(s.toString()); }
        });
        demo.findViewById(R.id.buttonStart).performClick();
        waitFor(() -> demo.findViewById(R.id.buttonStart).isEnabled());
        System.out.println("SEEN " + seen.size() + " " + seen.subList(0, Math.min(3, seen.size())) + " ... " + seen.get(seen.size() - 1) + " file " + new File(DownloadDemoActivity.localPaths[0]).length());
        seen.clear();
        synchronized (server) {
            demo.findViewById(R.id.buttonStart).performClick();
            try { Thread.sleep(300); } catch (Exception e) {}
            demo.findViewById(R.id.buttonStop).performClick();
        }
        for (int k = 0; k < 10; k++) { waitFor(() -> true); try { Thread.sleep(100); } catch (Exception e) {} }
        System.out.println("STOPPED " + seen + " start " + demo.findViewById(R.id.buttonStart).isEnabled() + " stop " + demo.findViewById(R.id.buttonStop).isEnabled());
    }

    @Test
    public void others() {
        ShadowLog.stream = System.out;
        signIn("100001", "teach123");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
        System.out.println("BLANK " + ((TextView) blank.findViewById(R.id.title_middle_text)).getText() + " finishing " + blank.isFinishing());
        SettingNotifyActivity notify = Robolectric.buildActivity(SettingNotifyActivity.class).setup().get();
        System.out.println("NOTIFY finishing " + notify.isFinishing());
    }
}
