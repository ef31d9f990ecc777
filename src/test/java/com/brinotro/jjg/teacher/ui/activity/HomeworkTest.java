package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeworkTest extends AppTest {

    HomeworkListActivity openList() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProfileDao.getCurrentProfile() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return startNext(main, HomeworkListActivity.class);
    }

    static void touch(View v, int action) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    //@Test
    public void publish() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatTest.mount();
        HomeworkListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        list.findViewById(R.id.title_right_btn).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HomeworkPublishActivity pub = startNext(list, HomeworkPublishActivity.class);
        System.out.println("SUBJECT " + pub.subjectText.getText() + " class " + pub.classText.getText() + " date " + pub.dateText.getText() + " sms " + pub.smsText.getText());
        pub.findViewById(R.id.classNamesRow).performClick();
        HomeworkChooseClassActivity choose = startNext(pub, HomeworkChooseClassActivity.class);
        ListView cl = (ListView) choose.findViewById(R.id.homework_choose_class_list_lv);
        shadowOf(cl).populateItems();
        for (int i = 0; i < cl.getChildCount(); i++) dump(cl.getChildAt(i), "");
        cl.performItemClick(cl.getChildAt(0), 0, 0);
        cl.performItemClick(cl.getChildAt(1), 1, 0);
        choose.findViewById(R.id.title_right_btn).performClick();
        shadowOf(pub).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        System.out.println("CLASSES " + pub.classText.getText());
        pub.findViewById(R.id.endDateRow).performClick();
        android.app.AlertDialog dd = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.DatePicker picker = (android.widget.DatePicker) dd.findViewById(R.id.date_picker);
        java.util.Calendar due = java.util.Calendar.getInstance();
        due.add(java.util.Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(due.get(java.util.Calendar.YEAR), due.get(java.util.Calendar.MONTH), due.get(java.util.Calendar.DAY_OF_MONTH));
        dd.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("DATE " + pub.dateText.getText());
        pub.findViewById(R.id.sendsmsRow).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        System.out.println("SMS " + pub.smsText.getText() + " " + pub.smsType);
        pub.findViewById(R.id.imageBtn).performClick();
        android.content.Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick + " " + pick.getExtras());
        byte[] png;
        synchronized (server) {
            png = server.files.get("photo1").bytes;
        }
        java.io.File f = new java.io.File(pub.getCacheDir(), "pick.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) { out.write(png); }
        shadowOf(pub).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("com.brinotro.jjg.teacher.String", f.getPath()));
        pub.findViewById(R.id.modeIcon).performClick();
        View rec = pub.findViewById(R.id.recordBtn);
        touch(rec, android.view.MotionEvent.ACTION_DOWN);
        try (java.io.FileOutputStream mic = new java.io.FileOutputStream(pub.recordPath)) {
            mic.write("#!AMR\n0123456789abcdef".getBytes());
        }
        waitFor(() -> pub.recordSeconds >= 2);
        touch(rec, android.view.MotionEvent.ACTION_UP);
        System.out.println("TIME " + ((TextView) pub.findViewById(R.id.time)).getText());
        dump(pub.findViewById(R.id.root), "");
        pub.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> pub.isFinishing());
        shadowOf(list).receiveResult(pub.getIntent(), shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
        waitFor(() -> list.adapter.getCount() == 3);
        synchronized (server) { System.out.println("SERVER " + server.homework); }
        shadowOf(list.listView).populateItems();
        for (int i = 0; i < list.listView.getChildCount(); i++) dump(list.listView.getChildAt(i), "");
    }

    static void pick(View row, int item) {
        row.performClick();
        android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + java.util.Arrays.toString(shadowOf(dlg).getItems()));
        shadowOf(dlg).clickOnItem(item);
    }

    void publishAs(String num, String subject, String classId, String text, int publishDays, int dueDays) {
        long day = 86400000L, now = System.currentTimeMillis();
        java.util.Map<String, Object> f = form("subject", subject, "text", text, "publishDate", String.valueOf(now + publishDays * day), "completeDate", String.valueOf(now + dueDays * day));
        f.put("classId", Arrays.asList(classId));
        assertFalse(server.call(num, "POST", "s/homework", f).has("error"));
    }

    @Test
    public void search() {
        publishAs("100001", "Math", "c2", "Old one", -20, -18);
        publishAs("100001", "Math", "c2", "Far one", -1, 20);
        publishAs("100001", "Math", "c2", "Near one", -2, 3);
        HomeworkListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        list.findViewById(R.id.title_right_btn).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        HomeworkSearchActivity s = startNext(list, HomeworkSearchActivity.class);
        pick(s.findViewById(R.id.homework_search_subject_layout), 1);
        pick(s.findViewById(R.id.homework_search_class_layout), 2);
        pick(s.findViewById(R.id.homework_search_time_start_layout), 5);
        pick(s.findViewById(R.id.homework_search_time_end_layout), 3);
        dump(s.findViewById(R.id.homework_search_subject_layout).getRootView(), "");
        s.findViewById(R.id.title_right_btn).performClick();
        HomeworkSearchResultActivity r = startNext(s, HomeworkSearchResultActivity.class);
        waitFor(() -> r.dataLoaded || r.adapter.getCount() > 0 || r.emptyView.getVisibility() == View.VISIBLE);
        shadowOf(r.listView).populateItems();
        for (int i = 0; i < r.listView.getChildCount(); i++) dump(r.listView.getChildAt(i), "");
        r.listView.performItemClick(r.listView.getChildAt(1), 1, 0);
        HomeworkDetailActivity d = startNext(r, HomeworkDetailActivity.class);
        waitFor(() -> d.adapter.getCount() > 0);
        System.out.println("DETAIL " + d.homework.text);
    }

    //@Test
    public void appraise() {
        HomeworkListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        shadowOf(list.listView).populateItems();
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        HomeworkDetailActivity d = startNext(list, HomeworkDetailActivity.class);
        waitFor(() -> d.adapter.getCount() > 0);
        dump(d.titleBar, "");
        d.findViewById(R.id.title_right_btn).performClick();
        HomeworkAppraiseActivity a = startNext(d, HomeworkAppraiseActivity.class);
        waitFor(() -> a.adapter.getCount() > 0);
        ListView lv = (ListView) a.findViewById(R.id.homework_appraise_list_lv);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) dump(lv.getChildAt(i), "");
        View row = lv.getChildAt(2);
        row.findViewById(R.id.homework_appraise_item_completion_button).performClick();
        android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + java.util.Arrays.toString(shadowOf(dlg).getItems()));
        shadowOf(dlg).clickOnItem(2);
        System.out.println("SAVE enabled " + a.findViewById(R.id.title_right_btn).isEnabled());
        row.findViewById(R.id.homework_appraise_item_mark_button).performClick();
        dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + java.util.Arrays.toString(shadowOf(dlg).getItems()));
        shadowOf(dlg).clickOnItem(1);
        System.out.println("SAVE enabled " + a.findViewById(R.id.title_right_btn).isEnabled());
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) dump(lv.getChildAt(i), "");
        a.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> a.isFinishing());
        synchronized (server) { System.out.println("SERVER " + server.homework.get("h1")); }
        shadowOf(d).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ListView dl = (ListView) d.findViewById(R.id.lv_homework_detail);
        shadowOf(dl).populateItems();
        for (int i = 0; i < dl.getChildCount(); i++) dump(dl.getChildAt(i), "");
    }

    //@Test
    public void detail() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatTest.mount();
        java.util.Map<String, Object> f = form("subject", "Math", "text", "Read", "attachments", "[{\"oid\":\"photo1\",\"type\":\"i\"},{\"oid\":\"face1\",\"type\":\"a\",\"len\":3}]");
        f.put("classId", Arrays.asList("c1", "c2"));
        System.out.println(server.call("100001", "POST", "s/homework", f));
        HomeworkListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        shadowOf(list.listView).populateItems();
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        HomeworkDetailActivity d = startNext(list, HomeworkDetailActivity.class);
        waitFor(() -> d.adapter.getCount() > 0);
        ListView lv = (ListView) d.findViewById(R.id.lv_homework_detail);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) dump(lv.getChildAt(i), "");
        d.findViewById(R.id.voice_chat_from).performClick();
        waitFor(() -> d.mediaPlayer != null);
        System.out.println("PLAYING " + d.mediaPlayer.isPlaying());
        d.findViewById(R.id.attach_icon).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        System.out.println("OPENED " + shadowOf(d).getNextStartedActivity().getExtras());
        d.findViewById(R.id.btn1).performClick();
        android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + java.util.Arrays.toString(shadowOf(dlg).getItems()));
        shadowOf(dlg).clickOnItem(1);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        android.content.Intent chat = shadowOf(d).getNextStartedActivity();
        System.out.println("CHAT " + chat + chat.getExtras());
        d.findViewById(R.id.btn2).performClick();
        dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> d.isFinishing());
        synchronized (server) { System.out.println("SERVER " + server.homework.keySet()); }
        shadowOf(list).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        System.out.println("LIST " + list.adapter.getCount());
    }

    //@Test
    public void listShowsMyHomework() {
        for (int i = 0; i < 30; i++) {
            java.util.Map<String, Object> f = form("subject", "Math", "text", "Task " + i);
            f.put("classId", Arrays.asList("c2"));
            assertFalse(server.call("100001", "POST", "s/homework", f).has("error"));
        }
        HomeworkListActivity list = openList();
        waitFor(() -> list.adapter.getCount() > 0);
        com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView lv = list.listView;
        System.out.println("COUNT " + list.adapter.getCount());
        shadowOf(lv).populateItems();
        View footer = lv.getChildAt(lv.getChildCount() - 1);
        System.out.println("FOOTER " + footer);
        footer.performClick();
        waitFor(() -> list.adapter.getCount() > 25);
        System.out.println("COUNT " + list.adapter.getCount());
        shadowOf(lv).populateItems();
        System.out.println("ENABLED " + lv.isLoadMoreEnabled());
        for (int i = 0; i < list.adapter.getCount(); i++) System.out.println(list.adapter.getHomework(i).text + " " + list.adapter.getHomework(i).createAt.getTimeInMillis());
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != View.VISIBLE ? " hidden" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
