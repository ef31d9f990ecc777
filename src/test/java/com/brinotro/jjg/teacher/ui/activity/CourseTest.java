/*
 * Runs the timetable flow against the test's server object: it signs in as 100001, opens the
 * timetable from the fourth home grid entry, uploads a picture for the second class, and then
 * switches the timetable to that class. The helpers read the server's course records under its
 * lock, and they check what CourseActivity actually draws. Call order matters throughout. The
 * server seed is changed before sign-in. The timetable is paused while the upload screen is in
 * front, and it is resumed before its title menu is used.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The class timetable: its image, and uploading a new one. */
public class CourseTest extends AppTest {

    /**
     * Reads the middle title bar label, where the timetable shows the current class name, e.g.
     * "Grade 3 Class 1".
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_middle_text)).getText().toString();
    }

    /** Whether the timetable screen shows the image at this URL. */
    private static boolean shows(CourseActivity course, String url) {
        // the placeholder is centred; a loaded image is drawn by the touch view's matrix
        ImageView image = (ImageView) ((ViewGroup) course.imageView).getChildAt(0);
        // True only when two things hold: the screen's URL for its current course key equals this
        // URL, and the image container's first child holds a bitmap drawn with MATRIX scale. The
        // URL check alone could pass while the centred placeholder is still showing.
        return url.equals(course.imageUrlByName.get(course.currentCourseUrl))
                && image.getScaleType() == ImageView.ScaleType.MATRIX && image.getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Returns the img of the newest course record of a class by keeping the one with the highest
     * createAt. Null comes back when the class has no record with createAt above 0. Example: c2
     * records at 100 and 250 give the img of the 250 one.
     */
    private static String courseImage(String classId) {
        synchronized (server) {
            String img = null;
            long at = 0;
            for (JSONObject c : server.courses.values()) {
                // The strict greater-than means that, of two records with equal createAt, the one
                // met first in iteration order is kept.
                if (c.optString("classId").equals(classId) && c.optLong("createAt") > at) {
                    img = c.optString("img");
                    at = c.optLong("createAt");
                }
            }
            return img;
        }
    }

    @Test
    public void timetableShowsAndANewOneIsUploadedForAChosenClass() throws Exception {
        // The change is made under the server lock and before signIn, so the profile fetched at
        // sign-in already carries it.
        synchronized (server) {
            // Li Hua is form teacher of both classes, so the upload offers a choice
            server.users.get(100001).getJSONArray("subjects").getJSONObject(1).put("isForm", true);
        }
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets sign-in's background loading set both the current profile and the file server host
        // before the grid is touched.
        waitFor(() -> ProfileDao.getCurrentProfile() != null && JJGApp.getFileServerHost() != null);
        main.scrollView.scrollToTop();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_school);
        // populateItems makes the grid create its child views, so getChildAt(3), the fourth entry,
        // exists for the click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        // The activity is built from the intent MainActivity actually started, so CourseActivity
        // receives the extras MainActivity put in.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CourseActivity> screen = Robolectric.buildActivity(CourseActivity.class, next).setup();
        CourseActivity course = screen.get();
        String seeded = courseImage("c1");
        // seeded is c1's newest image, so this waits until the first class's timetable is loaded
        // and drawn.
        waitFor(() -> shows(course, seeded));
        assertEquals("Grade 3 Class 1", title(course));

        course.findViewById(R.id.title_right_btn).performClick();
        // The timetable is paused because the upload screen now sits on top of it; it is resumed
        // only after the upload finishes.
        screen.pause();
        CourseUploadActivity upload = startNext(course, CourseUploadActivity.class);
        assertEquals("Grade 3 Class 1", ((TextView) upload.findViewById(R.id.class_name)).getText().toString());
        upload.findViewById(R.id.class_selector).performClick();
        // Item 1 of the class dialog is the second class, and the label turning into Grade 3 Class
        // 2 shows the choice took effect.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Grade 3 Class 2", ((TextView) upload.findViewById(R.id.class_name)).getText().toString());

        upload.findViewById(R.id.add_image_hint).performClick();
        // Item 1 of the add-image dialog starts ImageChooseActivity for a result, and its type
        // extra is checked to be 30.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent choose = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(30, choose.getIntExtra("com.brinotro.jjg.teacher.Type", 0));
        // The picture is written into the upload screen's cache dir from the bytes of the server's
        // photo1 file, so the upload carries real image data.
        File picture = new File(upload.getCacheDir(), "timetable.png");
        synchronized (server) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(server.files.get("photo1").bytes);
            }
        }
        // Delivers the chooser's answer by hand instead of running that screen: the same type 30
        // plus the file path. The send button is checked as enabled afterwards.
        shadowOf(upload).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("com.brinotro.jjg.teacher.Type", 30)
                .putExtra("com.brinotro.jjg.teacher.String", picture.getPath())
                .putExtra("com.brinotro.jjg.teacher.flag", false));
        assertTrue(upload.findViewById(R.id.title_right_btn).isEnabled());
        upload.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> upload.isFinishing());
        assertEquals(upload.getString(R.string.course_upload_done), ShadowToast.getTextOfLatestToast());
        // After the upload, c2's newest record holds the new image. Its URL must contain /2/, and
        // the URL itself serves as the failure message.
        String uploaded = courseImage("c2");
        assertTrue(uploaded, uploaded.contains("/2/"));

        // back on the timetable, switch to class 2 in the title menu
        screen.resume();
        course.findViewById(R.id.title_middle).performClick();
        ListView menu = (ListView) course.findViewById(R.id.listview);
        shadowOf(menu).populateItems();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // Waiting for the progress dialog to be gone as well as the image ensures the title is
        // read after the class switch finished loading.
        waitFor(() -> shows(course, uploaded) && course.getProgressDialog() == null);
        assertEquals("Grade 3 Class 2", title(course));
    }
}
