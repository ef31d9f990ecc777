/*
 * Runs the in-app video camera on Robolectric's camera and recorder shadows. A take can be deleted
 * on the preview screen, sending the camera back for another take. It can also be kept, in which
 * case its path goes back through the camera to the image chooser. Opened from the publish editor,
 * the preview can delete a ready video. Screens are linked by taking each next started activity
 * and handing results back with returnTo, so these calls follow the app's screen stack.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceView;

import com.brinotro.jjg.teacher.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;

/** The in-app camera records a video; the preview screen keeps it, retakes it or deletes it. */
public class MediaCameraTest extends MediaTestSupport {

    /** Records for two seconds and stops; the recorder's file holds what the camera wrote. */
    private static void record(ActivityController<CameraActivity> controller) throws Exception {
        CameraActivity camera = controller.get();
        // The camera's SurfaceView gets a surface before recording starts.
        createSurface((SurfaceView) camera.findViewById(R.id.surface_view));
        camera.findViewById(R.id.record_button).performClick();
        assertTrue(camera.recording);
        // The test writes the bytes itself at the recorder's output path, so a file exists there
        // when recording stops.
        Files.write(new File(shadowOf(camera.mediaRecorder).getOutputPath()).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Idling 2.1 s lets the once-a-second countdown tick twice; it reads 28, which is 30 - 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("28", camera.countdownText.getText().toString());
        camera.findViewById(R.id.record_button).performClick();
        // After the second click stops recording, the camera is paused and stopped. Its next
        // started activity is then the preview of the take.
        controller.pause().stop();
    }

    @Test
    public void recordedVideoIsRetakenThenKept() throws Exception {
        installCameras();
        // Camera 0 gets a high-quality camcorder profile, 640 by 480 at 30 frames per second.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 640, 480,
                MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        openHome("100001");
        // What the chat's camera button asks for: the camera, its result back to the chat.
        Intent ask = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImageChooseActivity.class)
                .putExtra("com.brinotro.jjg.teacher.Type", 40).putExtra("com.brinotro.jjg.teacher.flag", false);
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, ask).setup().get();
        // The camera is built from the intent the chooser started.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup();
        CameraActivity camera = controller.get();
        // Tapping the overlay brings up the record button.
        camera.findViewById(R.id.camera_overlay).performClick();
        assertEquals(android.view.View.VISIBLE, camera.findViewById(R.id.record_button).getVisibility());

        record(controller);
        AfterCameraActivity first = startNext(camera, AfterCameraActivity.class);
        String firstTake = first.videoPath;
        // Retake deletes the first file. Its result returns the camera to the foreground, and
        // after restart and resume the camera is still open.
        first.findViewById(R.id.replay_button).performClick();
        assertFalse(new File(firstTake).exists());
        returnTo(camera, first);
        controller.restart().resume();
        assertFalse(camera.isFinishing());

        record(controller);
        AfterCameraActivity second = startNext(camera, AfterCameraActivity.class);
        // Keeping the second take finishes the camera. Its result then reaches the chooser:
        // RESULT_OK, the video path and the flag true, with the file still on disk.
        second.findViewById(R.id.ensure_button).performClick();
        returnTo(camera, second);
        assertTrue(camera.isFinishing());
        returnTo(choose, camera);
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(second.videoPath, result.getStringExtra("com.brinotro.jjg.teacher.String"));
        assertTrue(result.getBooleanExtra("com.brinotro.jjg.teacher.flag", false));
        assertTrue(new File(second.videoPath).exists());
    }

    @Test
    public void aVideoReadyToPublishIsDeleted() throws Exception {
        openHome("100001");
        // The video sits at the video cache's temp path, as the picker would leave it.
        File video = new File(com.brinotro.jjg.teacher.media.VideoCache.getInstance().getTempFilePath());
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // What the picker hands the publish screen for a video.
        Intent publish = new Intent().putExtra("grp_num", "900001").putExtra("com.brinotro.jjg.teacher.String", video.getPath())
                .putExtra("com.brinotro.jjg.teacher.flag", true);
        PublishMessageActivity editor = Robolectric.buildActivity(PublishMessageActivity.class, publish).setup().get();
        // Tapping the preview opens the preview screen. Delete removes the file, and the returned
        // result clears the editor's imageUrl.
        editor.findViewById(R.id.image_preview).performClick();
        AfterCameraActivity preview = startNext(editor, AfterCameraActivity.class);
        preview.findViewById(R.id.delete_button).performClick();
        assertFalse(video.exists());
        returnTo(editor, preview);
        assertEquals(null, editor.imageUrl);
    }
}
