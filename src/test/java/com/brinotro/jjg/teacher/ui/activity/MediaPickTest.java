/*
 * Picks an image in the two ways the chooser offers and follows it through the editing screen back
 * to the asker. A camera photo is cropped, rotated and uploaded as my avatar. A gallery picture
 * served through a registered content URI is filtered, rotated and saved for a homework. A third
 * test checks where the crop frame sits and that the image still covers it after a drag. Results
 * are passed back with returnTo, from the innermost screen outward.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Picking an image: camera or gallery, then the crop or filter screen, back to the screen that asked. */
public class MediaPickTest extends MediaTestSupport {

    @Test
    public void cameraPhotoIsCroppedAndBecomesMyAvatar() {
        installCameras();
        openHome("100001");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        edit.findViewById(R.id.profileAvatarRow).performClick();
        PhotoGridActivity grid = startNext(edit, PhotoGridActivity.class);
        // The avatar album starts empty.
        waitFor(() -> grid.emptyView.getVisibility() == android.view.View.VISIBLE);
        grid.findViewById(R.id.title_right_btn).performClick();
        ImageChooseActivity choose = startNext(grid, ImageChooseActivity.class);
        // Item 0 of the chooser dialog opens the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        CameraActivity camera = startNext(choose, CameraActivity.class);
        createSurface((SurfaceView) camera.findViewById(R.id.surface_view));
        // The camera opened is id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.capture_button).performClick();
        // The capture may wait for autofocus. The callback is invoked, reporting success, only if
        // the camera asked for it.
        if (shadowOf(camera.camera).hasRequestedAutoFocus()) {
            shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
        }
        waitFor(camera::isFinishing);
        // The saved photo's path was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(camera.videoFile.getAbsolutePath()));
        returnTo(choose, camera);

        CropImageActivity crop = startNext(choose, CropImageActivity.class);
        waitFor(() -> crop.cropRect != null);
        crop.findViewById(R.id.btn_rotate_cw).performClick();
        // One clockwise turn sets the rotation to 90.
        assertEquals(90, crop.rotation);
        crop.findViewById(R.id.saveCrop).performClick();
        waitFor(crop::isFinishing);
        returnTo(choose, crop);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        returnTo(grid, choose);

        waitFor(() -> grid.adapter.getCount() == 1);
        // The upload becomes the album's single cell and my icon, both on the server and in the
        // local profile.
        String url = grid.adapter.getUrls().get(0).toString();
        synchronized (server) {
            assertEquals(url, server.users.get(100001).optString("icon"));
            String oid = url.substring(url.lastIndexOf('/') + 1);
            assertEquals(server.files.get(oid).width, server.files.get(oid).height);
        }
        assertEquals(url, ProfileDao.getCurrentProfile().icon);
    }

    @Test
    public void galleryPictureIsFilteredAndReturnsToTheHomework() {
        openHome("100001");
        HomeworkPublishActivity homework = Robolectric.buildActivity(HomeworkPublishActivity.class).setup().get();
        homework.findViewById(R.id.imageBtn).performClick();
        ImageChooseActivity choose = startNext(homework, ImageChooseActivity.class);
        Intent pick = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The resolver serves the server's photo1 bytes for this URI, so the chooser decodes real
        // image data when the pick result arrives.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] png;
        synchronized (server) {
            png = server.files.get("photo1").bytes;
        }
        shadowOf(JJGApp.appContext.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        FilterImageActivity filter = startNext(choose, FilterImageActivity.class);
        waitFor(() -> filter.imageList.getVisibility() == android.view.View.VISIBLE);
        // Tapping filter 2 applies it, and the button text then shows that filter's name.
        tapItem(filter.imageList, 2);
        waitFor(() -> filter.thumbBitmap != null);
        assertEquals(filter.imageLoader.getItem(2).getName(), filter.goback.getText().toString());
        // One rotation plus two flips, which cancel out. Only the rotation changes the shape, and
        // the saved file is 240 wide by 320 high.
        filter.findViewById(R.id.filter_btn_rotate).performClick();
        filter.findViewById(R.id.filter_btn_flip).performClick();
        filter.findViewById(R.id.filter_btn_flip).performClick();
        filter.findViewById(R.id.filter_no).performClick();
        waitFor(filter::isFinishing);
        returnTo(choose, filter);
        returnTo(homework, choose);
        assertTrue(homework.imageUrl.endsWith("Filtered.jpeg"));
        // Only the bounds are decoded, which gives the size without loading pixels.
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(homework.imageUrl, saved);
        assertEquals(240, saved.outWidth);
        assertEquals(320, saved.outHeight);
    }

    @Test
    public void cropFrameIsACentredSquareThatTheImageAlwaysCovers() throws Exception {
        mountStorage();
        File picture = new File(JJGApp.appContext.getCacheDir(), "landscape.png");
        synchronized (server) {
            Files.write(picture.toPath(), server.files.get("photo1").bytes);
        }
        Intent open = new Intent().putExtra("image_path", picture.getPath()).putExtra("image_source", 22);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, open).setup().get();
        waitFor(() -> crop.cropRect != null);
        // The frame spans the view's full width and is centred vertically. For example, a 480 by
        // 800 view gives a top of 160 and a bottom of 640.
        int width = crop.cropView.getWidth(), height = crop.cropView.getHeight();
        assertTrue(height > width);
        assertEquals(0f, crop.cropRect.cropLeft, 0f);
        assertEquals(width, crop.cropRect.cropRight, 0f);
        assertEquals((height - width) / 2f, crop.cropRect.cropTop, 0f);
        assertEquals(crop.cropRect.cropTop + width, crop.cropRect.cropBottom, 0f);

        // Drags the image 300 px to the right.
        drag(crop, 100, 100, 400, 100);
        // Maps the bitmap's bounds through the image matrix to find where the image lies on the
        // view. Its left, top and bottom still line up with the frame within half a pixel.
        RectF image = new RectF(0, 0, crop.sourceBitmap.getWidth(), crop.sourceBitmap.getHeight());
        crop.imageMatrix.mapRect(image);
        assertEquals(crop.cropRect.cropLeft, image.left, 0.5f);
        assertEquals(crop.cropRect.cropTop, image.top, 0.5f);
        assertEquals(crop.cropRect.cropBottom, image.bottom, 0.5f);
    }

    /**
     * Sends a press, one move and a release to the crop view, 20 ms apart.
     */
    private static void drag(CropImageActivity crop, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
