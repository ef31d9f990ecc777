package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.MenuType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Posting: the compose screen, its pickers, the outbox and the upload in parts. */
public class PublishTest extends TimelineTestBase {

    private ServiceController<BackgroundService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the service as the system would after JJGApp.startUploadService(). */
    private void startService() {
        if (service == null) {
            service = Robolectric.buildService(BackgroundService.class).create();
        }
        service.startCommand(0, 1);
    }

    static File file(String name, byte[] bytes) throws IOException {
        File f = new File(JJGApp.appContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    static JSONObject serverMessage(String txt) throws Exception {
        synchronized (server) {
            for (JSONObject m : server.messages.values()) {
                if (m.optString("txt").equals(txt)) {
                    return new JSONObject(m.toString());
                }
            }
        }
        return null;
    }

    @Test
    public void postTextImageMentionPlaceAndSms() throws Exception {
        MainActivity main = openHome("100001");
        openMenu(main, MenuType.SCH_BULLETIN);
        SchoolNotiActivity bulletins = startNext(main, SchoolNotiActivity.class);
        waitFor(() -> bulletins.notiAdapter.getCount() > 0);
        bulletins.notiListView.performItemClick(null, 1, 1);
        GroupTimelineActivity timeline = showTimeline(startNext(bulletins, GroupTimelineActivity.class));

        timeline.newMessageButton.performClick();
        PublishMessageActivity publish = startNext(timeline, PublishMessageActivity.class);
        publish.contentEdit.setText("Field trip on Friday");

        publish.findViewById(R.id.mention_input_id).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        File image = file("trip.png", server.files.get("photo1").bytes);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.String", image.getPath()).putExtra("com.brinotro.jjg.teacher.Type", 30));

        publish.findViewById(R.id.mention_row).performClick();
        Intent mentionIntent = shadowOf(publish).peekNextStartedActivity();
        PublishMentionActivity mention = startNext(publish, PublishMentionActivity.class);
        waitFor(() -> mention.memberAdapter.getCount() > 0);
        mention.searchInput.setText("Zhou");
        assertEquals(1, mention.memberAdapter.getCount());
        mention.mentionList.performItemClick(null, 1, 1);
        mention.confirmButton.performClick();
        shadowOf(publish).receiveResult(mentionIntent, shadowOf(mention).getResultCode(), shadowOf(mention).getResultIntent());
        assertEquals("Zhou Jian", ((android.widget.TextView) publish.findViewById(R.id.input_user_text)).getText().toString());

        LocationManager locations = (LocationManager) JJGApp.appContext.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2745);
        here.setLongitude(120.1555);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        publish.findViewById(R.id.location_row).performClick();
        Intent placeIntent = shadowOf(publish).peekNextStartedActivity();
        PublishPlaceActivity place = startNext(publish, PublishPlaceActivity.class);
        waitFor(() -> {
            shadowOf(locations).simulateLocation(here);
            return place.resultAdapter.getCount() > 0;
        });
        ListView places = (ListView) place.findViewById(R.id.place_list);
        place.resultAdapter.getView(0, null, places).findViewById(R.id.point_choice).performClick();
        PlaceActivity map = startNext(place, PlaceActivity.class);
        assertEquals("Sunshine Primary School", ((android.widget.TextView) map.findViewById(R.id.title_middle_text)).getText().toString());
        places.performItemClick(null, 1, 1);
        shadowOf(publish).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertTrue(((android.widget.TextView) publish.findViewById(R.id.input_location_text)).getText().toString().endsWith("Riverside Library"));

        publish.findViewById(R.id.sms_row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(publish.visibilityLabels[1], publish.visibilityText.getText().toString());

        publish.titleBar.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> publish.isFinishing());
        System.out.println("DRAFTS " + JmessageDao.listSelfItemMessages().size() + " timeline " + timeline.adapter.getCount());
        startService();
        openMenu(main, MenuType.MENU_OUTBOX);
        PublishProgressActivity outbox = startNext(main, PublishProgressActivity.class);
        System.out.println("OUTBOX " + outbox.progressAdapter.getCount() + " " + AppTestViews.text(outbox.progressAdapter.getView(0, null, null)));
        waitFor(() -> serverMessage("Field trip on Friday") != null);
        System.out.println("SERVER " + serverMessage("Field trip on Friday"));
    }
}
