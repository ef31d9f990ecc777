/*
 * Runs a full-screen camera screen that takes a picture or records a short video and returns a
 * file path and a type to its caller. onCreate decodes bit flags from the starting intent into the
 * mode, the starting state, the camera facing and whether a gallery button is shown. The surface
 * callbacks then open the camera, set the picture size, frame rate, preview size, layout and flash
 * through configureCamera, and start the preview. Static helpers take the activity as an argument
 * and work directly on its package-private fields for the capture, focus and recording steps.
 * Finished videos go to AfterCameraActivity and gallery picks go to a content chooser, both under
 * request code 22, and onActivityResult passes their path and type back as this activity's result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.filter.FilterRegistry;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.HandlerUtil;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the camera, recorder, views and state as plain fields so the static helpers can reach
 * them; onCreate finishes on releases below API level 9, which matches the target level given
 * here.
 */
@TargetApi(9)
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback,
                                                           View.OnClickListener
{
    /**
     * Keys for the saved instance state
     */
    private static String bundleKeyCamera     = "bundle-saved-current-camera";

    /**
     * Saves resultType, where 0 means the result comes from the camera and 1 means it comes from
     * the gallery.
     */
    private static String bundleKeyChooseType = "bundle-saved-current-choose-type";

    /**
     * Saves mode.
     */
    private static String bundleKeyType       = "bundle-saved-current-type";

    /**
     * Saves cameraState.
     */
    private static String bundleKeyState      = "bundle-saved-current-state";

    /**
     * Saves showGalleryButton.
     */
    private static String bundleKeyFromGallery = "bundle-saved-from-gallery";

    // picture and preview size limits
    static int maxPictureWidth = 1024;
    /**
     * Preview size used by configureCamera when no supported size is found; startRecording
     * overwrites both with the current preview size, and because they are static the value carries
     * over to later instances.
     */
    public static int previewWidth = 320;
    public static int previewHeight = 240;

    /**
     * Created lazily by startRecording and reset, released and set to null by stopRecording, so
     * null means no recorder is held.
     */
    MediaRecorder mediaRecorder;

    // camera objects
    private SurfaceView surfaceView;

    /**
     * Replaced by each surface callback; startRecording gives its surface to the recorder as the
     * preview display.
     */
    SurfaceHolder surfaceHolder;

    /**
     * updateControls shows the record button only in the video state and the capture button only
     * in the picture state.
     */
    ImageView recordButton;
    ImageView captureButton;
    private Button backButton;
    ImageView cameraSwitchButton;
    ImageView galleryButton;

    /**
     * modeIcon, modeLayout and both thumbnails are looked up only when mode is 0 and stay null
     * otherwise, so every use is behind a mode check.
     */
    ImageView modeIcon;

    /**
     * Shows countdownSeconds and is visible only while recording.
     */
    TextView countdownText;
    private RelativeLayout modeLayout;
    ImageView thumbnailLeft;
    ImageView thumbnailRight;
    /**
     * Switched between the focusing and done images by the static focus helpers, which both check
     * it for null.
     */
    ImageView focusIndicator;
    ImageView flashButton;

    /**
     * Null whenever no camera is held; surfaceCreated or startPreview opens it and releaseCamera
     * releases it.
     */
    Camera camera;

    /**
     * deliverPicture returns its absolute path as the picture result, so it must be set before
     * that helper runs.
     */
    File videoFile;

    /**
     * Recorder output path, taken from the VideoCache temporary path in startRecording and handed
     * to AfterCameraActivity by finishRecording.
     */
    String videoPath;

    /**
     * The surface view's layout parameters, resized by configureCamera to match the chosen preview
     * aspect ratio.
     */
    private ViewGroup.LayoutParams previewLayoutParams;

    /**
     * Last result of findPreviewSize, null when it found no size.
     */
    private Camera.Size chosenPreviewSize;

    /**
     * Read once by configureCamera on API level 11 and later; when it is set and lacks the preview
     * size, startRecording records at its first entry.
     */
    List supportedVideoSizes;

    /**
     * Enabled in onCreate only when it can detect orientation, and disabled in onDestroy.
     */
    private CameraOrientationListener orientationHelper;

    CameraHelper cameraProvider;

    /**
     * 0 selects the back camera and 1 the front; set from flag bit 1 and toggled by the switch
     * button.
     */
    int cameraFacing;

    /**
     * Reset to maxCountdownSeconds on resume and after each recording is finished or reset.
     */
    int countdownSeconds;

    /**
     * Created on the first recording and reused; posted one second after the recorder starts and
     * cancelled by stopRecording.
     */
    Runnable recordTimer;

    /**
     * Each rotatable control has its own matrix and pivot so rotateControls can turn it about its
     * own centre.
     */
    Matrix captureMatrix = new Matrix();
    Matrix galleryMatrix = new Matrix();
    Matrix cameraSwitchMatrix = new Matrix();
    Matrix leftMatrix = new Matrix();
    Matrix rightMatrix = new Matrix();
    Matrix flashMatrix = new Matrix();

    /**
     * Values of cameraState; idle is moved to picture or video once the preview has started.
     */
    private final int stateIdle = 0;

    private final int statePicture = 1;

    private final int stateVideo = 2;

    /**
     * Shared VideoCache instance that supplies the temporary recording path.
     */
    VideoCache settings = VideoCache.getInstance();

    // 0 = picture and video, 1 = picture only, 2 = video only
    int mode = 0;

    /**
     * Decides which of the capture and record buttons updateControls shows.
     */
    int cameraState = stateIdle;

    // 0 = camera, 1 = gallery
    int resultType = 0;

    /**
     * Set from flag bit 8; galleryButton is looked up only when this is true, and the code that
     * touches that button checks it first.
     */
    boolean showGalleryButton = false;
    
    /**
     * True from a successful mediaRecorder.start until stopRecording or releaseCamera; while true
     * the switch button is hidden and the countdown shown.
     */
    boolean recording = false;

    /**
     * Tracks whether the preview has been started, so the surface callbacks and startPreview start
     * it only once and releaseCamera stops it before release.
     */
    private boolean previewing = false;

    /**
     * Last surface size from surfaceChanged; configureCamera overwrites one side to fit the
     * picture aspect ratio.
     */
    private int surfaceWidth = 0;

    private int surfaceHeight = 0;

    /**
     * Added to the back camera's orientation, or subtracted from the front camera's, to build the
     * recording orientation hint.
     */
    int orientationOffset = 0;

    int lastRotation = 0;

    int pendingRotation = 0;

    /**
     * Display rotation in degrees, taken in onResume and passed to openCamera.
     */
    private int displayRotation = 0;

    /**
     * Starting value of the recording countdown, in seconds.
     */
    int maxCountdownSeconds = 30;

    /**
     * Set by markStopRequested and cleared by deliverPicture and retryWithSmallerPicture.
     */
    boolean stopRequested = false;

    /**
     * True while startRecording runs; cleared at its end even after a caught exception.
     */
    boolean startingRecording = false;

    /**
     * Set when finishRecording begins and cleared again on resume.
     */
    boolean finishing = false;

    /**
     * True while the flash mode is off, as set by configureCamera; the next flash button press
     * then switches the flash on and clears it.
     */
    private boolean flashOn = false;

    /**
     * Rotation centres, filled once by rotateControls from each view's half width and half height.
     */
    CameraPreviewSize capturePivot = new CameraPreviewSize(this, (byte) 0);

    CameraPreviewSize galleryPivot = new CameraPreviewSize(this, (byte) 0);

    CameraPreviewSize cameraSwitchPivot = new CameraPreviewSize(this, (byte) 0);

    CameraPreviewSize leftPivot = new CameraPreviewSize(this, (byte) 0);

    CameraPreviewSize rightPivot = new CameraPreviewSize(this, (byte) 0);

    CameraPreviewSize flashPivot = new CameraPreviewSize(this, (byte) 0);

    /**
     * Zero until rotateControls has set the scale types and pivots; after that the method only
     * updates the matrices.
     */
    int layoutInitCount = 0;
    
    /**
     * Receives the JPEG data, since takePicture passes it as the third callback.
     */
    Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    private FilterRegistry mediaHelper = new FilterRegistry();

    int pendingAction = 0;

    /**
     * Calls camera.takePicture with the shutter and raw callbacks null, so only the JPEG callback
     * fires; any exception is reported and turned into a short failure toast instead of
     * propagating.
     */
    static void takePicture(CameraActivity activity, Camera camera, Camera.PictureCallback callback) {
        try {
            camera.takePicture(null, null, callback);
        } catch (Exception e) {
            ErrorReporter.reportThrowable("[UM_ERROR]: ", "Camera", e);
            activity.showToast(R.string.camera_capture_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the indicator with the focusing image; showFocusDone swaps it to the done image.
     */
    static void showFocusIndicator(CameraActivity activity) {
        if (activity.focusIndicator != null) {
            activity.focusIndicator.setVisibility(View.VISIBLE);
            activity.focusIndicator.setImageResource(R.drawable.focus_indicator_focusing);
        }
    }

    /**
     * Switches to the done image and posts CameraHideHintRunnable to run 500 ms later.
     */
    static void showFocusDone(CameraActivity activity) {
        if (activity.focusIndicator != null) {
            activity.focusIndicator.setImageResource(R.drawable.focus_indicator_done);
            HandlerUtil.postDelayedTask(500L, new CameraHideHintRunnable(activity));
        }
    }

    // rotate the control icons against the device orientation
    static void rotateControls(CameraActivity activity, int degrees) {
        // The first call reads each view's size, so it must run after layout; a view that is not
        // yet measured would get a pivot of zero.
        if (activity.layoutInitCount == 0) {
            activity.captureButton.setScaleType(ImageView.ScaleType.MATRIX);
            if (activity.showGalleryButton) {
                activity.galleryButton.setScaleType(ImageView.ScaleType.MATRIX);
                activity.galleryPivot.centerX = activity.galleryButton.getWidth() / 2;
                activity.galleryPivot.centerY = activity.galleryButton.getHeight() / 2;
            }
            if (activity.cameraProvider.isFrontSupported()) {
                activity.cameraSwitchButton.setScaleType(ImageView.ScaleType.MATRIX);
            }
            activity.flashButton.setScaleType(ImageView.ScaleType.MATRIX);
            activity.flashPivot.centerX = activity.flashButton.getWidth() / 2;
            activity.flashPivot.centerY = activity.flashButton.getHeight() / 2;
            if (activity.mode == 0) {
                activity.thumbnailLeft.setScaleType(ImageView.ScaleType.MATRIX);
                activity.thumbnailRight.setScaleType(ImageView.ScaleType.MATRIX);
                activity.leftPivot.centerX = activity.thumbnailLeft.getWidth() / 2;
                activity.leftPivot.centerY = activity.thumbnailLeft.getHeight() / 2;
                activity.rightPivot.centerX = activity.thumbnailRight.getWidth() / 2;
                activity.rightPivot.centerY = activity.thumbnailRight.getHeight() / 2;
            }
            activity.capturePivot.centerX = activity.captureButton.getWidth() / 2;
            activity.capturePivot.centerY = activity.captureButton.getHeight() / 2;
            if (activity.cameraProvider.isFrontSupported()) {
                activity.cameraSwitchPivot.centerX = activity.cameraSwitchButton.getWidth() / 2;
                activity.cameraSwitchPivot.centerY = activity.cameraSwitchButton.getHeight() / 2;
            }
            activity.layoutInitCount++;
        }
        // Turns each icon by 360 minus the device angle so it counter-rotates; for example a
        // device angle of 90 gives a rotation of 270 about the icon's centre.
        activity.captureMatrix.setRotate(360 - degrees, activity.capturePivot.centerX, activity.capturePivot.centerY);
        activity.captureButton.setImageMatrix(activity.captureMatrix);
        if (activity.cameraProvider.isFrontSupported()) {
            activity.cameraSwitchMatrix.setRotate(360 - degrees, activity.cameraSwitchPivot.centerX, activity.cameraSwitchPivot.centerY);
            activity.cameraSwitchButton.setImageMatrix(activity.cameraSwitchMatrix);
        }
        if (activity.showGalleryButton) {
            activity.galleryMatrix.setRotate(360 - degrees, activity.galleryPivot.centerX, activity.galleryPivot.centerY);
            activity.galleryButton.setImageMatrix(activity.galleryMatrix);
        }
        if (activity.mode == 0) {
            activity.leftMatrix.setRotate(360 - degrees, activity.leftPivot.centerX, activity.leftPivot.centerY);
            activity.rightMatrix.setRotate(360 - degrees, activity.rightPivot.centerX, activity.rightPivot.centerY);
            activity.thumbnailLeft.setImageMatrix(activity.leftMatrix);
            activity.thumbnailRight.setImageMatrix(activity.rightMatrix);
        }
        // Flash icon rotation depends only on device flash support, not on the current state.
        if (CameraHelper.isFlashSupported()) {
            activity.flashMatrix.setRotate(360 - degrees, activity.flashPivot.centerX, activity.flashPivot.centerY);
            activity.flashButton.setImageMatrix(activity.flashMatrix);
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder requires: camera, sources, output format,
     * encoders and sizes, preview surface, output file, then prepare and start. The camera is
     * reconnected and unlocked first so the recorder can take it over.
     */
    static void startRecording(CameraActivity activity) {
        try {
            activity.startingRecording = true;
            try {
                if (activity.mediaRecorder == null) {
                    activity.mediaRecorder = new MediaRecorder();
                } else {
                    activity.mediaRecorder.reset();
                }
                // Read before the camera is unlocked; it decides both the video size and the
                // stored fallback preview size.
                Camera.Size previewSize = activity.camera.getParameters().getPreviewSize();
                activity.camera.reconnect();
                activity.camera.unlock();
                activity.mediaRecorder.setCamera(activity.camera);
                activity.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                activity.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                activity.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                activity.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                // limit the bit rate to 800 kbps
                CamcorderProfile highProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                // Caps the bit rate at 800000 bps: a high profile rate of 12000000 becomes 800000,
                // while 500000 is kept.
                activity.mediaRecorder.setVideoEncodingBitRate(highProfile.videoBitRate < 800000 ? highProfile.videoBitRate : 800000);

                // When the device lists video sizes and the preview size is not among them, the
                // first listed size is used; with no list the preview size is used as is.
                if (activity.supportedVideoSizes != null
                        && !activity.supportedVideoSizes.contains(activity.camera.new Size(previewSize.width, previewSize.height))) {
                    activity.mediaRecorder.setVideoSize(((Camera.Size) activity.supportedVideoSizes.get(0)).width,
                            ((Camera.Size) activity.supportedVideoSizes.get(0)).height);
                } else {
                    activity.mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
                }
                // These statics become the fallback preview size in configureCamera when no
                // supported size matches.
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;

                // prefer the encoder of the high quality profile, then the one of the low quality profile
                CamcorderProfile encoderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                int videoEncoder;
                // Uses the high profile codec if it is H.264 or MPEG-4 SP; otherwise uses the low
                // profile codec if it is H.264, H.263 or MPEG-4 SP, and else the default encoder.
                if (encoderProfile.videoCodec != MediaRecorder.VideoEncoder.H264
                        && encoderProfile.videoCodec != MediaRecorder.VideoEncoder.MPEG_4_SP) {
                    CamcorderProfile lowProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                    videoEncoder = lowProfile.videoCodec != MediaRecorder.VideoEncoder.H264
                            && lowProfile.videoCodec != MediaRecorder.VideoEncoder.H263
                            && lowProfile.videoCodec != MediaRecorder.VideoEncoder.MPEG_4_SP
                            ? MediaRecorder.VideoEncoder.DEFAULT : lowProfile.videoCodec;
                } else {
                    videoEncoder = encoderProfile.videoCodec;
                }
                activity.mediaRecorder.setVideoEncoder(videoEncoder);

                activity.mediaRecorder.setPreviewDisplay(activity.surfaceHolder.getSurface());
                activity.videoPath = activity.settings.getTempFilePath();
                activity.mediaRecorder.setOutputFile(activity.videoPath);
                // Limits the file to 4194304 bytes, 4 MiB; the recorder reports reaching the limit
                // to the info listener set next.
                activity.mediaRecorder.setMaxFileSize(4194304L);
                activity.mediaRecorder.setOnInfoListener(new CameraRecorderInfoListener(activity));
                try {
                    // The back camera adds the offset modulo 360. The front camera subtracts it,
                    // wrapped into the range 0 to 359.
                    int orientationHint = activity.cameraFacing == 0
                            ? (CameraHelper.getOrientation(0) + activity.orientationOffset) % 360
                            : (CameraHelper.getOrientation(1) - activity.orientationOffset + 360) % 360;
                    // Example: a back camera at 90 with offset 270 gives (90 + 270) % 360 = 0, and
                    // a front camera at 270 with offset 90 gives (270 - 90 + 360) % 360 = 180.
                    activity.mediaRecorder.setOrientationHint(orientationHint);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                activity.mediaRecorder.prepare();
                // Set only after prepare returns.
                activity.cameraState = activity.stateVideo;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.camera_record_failed, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If start throws, the outer handlers skip the rest, so recording stays false and the
            // button image is unchanged.
            activity.mediaRecorder.start();
            activity.recording = true;
            if (activity.recordTimer == null) {
                activity.recordTimer = new CameraCountdownRunnable(activity, (byte) 0);
            }
            // The countdown runnable is first posted one second after the recorder starts.
            HandlerUtil.postDelayedTask(1000L, activity.recordTimer);
            activity.recordButton.setImageResource(R.drawable.stop_recording);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.camera_record_failed, Toast.LENGTH_LONG).show();
        }
        activity.startingRecording = false;
    }

    /**
     * Stops and releases the recorder and camera, resets the countdown, and sends the video path
     * with type 2 to AfterCameraActivity under request code 22; with resultType set to 0,
     * onActivityResult reads its reply from the extras.
     */
    static void finishRecording(CameraActivity activity) {
        activity.finishing = true;
        // Failures while stopping or releasing only show a toast; the hand-off below still runs.
        if (activity.mediaRecorder != null) {
            try {
                activity.stopRecording();
                activity.releaseCamera();
            } catch (IllegalStateException e) {
                Toast.makeText(activity, R.string.camera_record_failed, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.camera_record_failed, Toast.LENGTH_LONG).show();
            }
        }
        activity.resultType = 0;
        activity.countdownSeconds = activity.maxCountdownSeconds;
        Intent intent = new Intent(activity, AfterCameraActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", activity.videoPath);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
        activity.startForResult(intent, 22);
    }

    /**
     * Sets the flag and always returns true.
     */
    static boolean markStopRequested(CameraActivity activity) {
        activity.stopRequested = true;
        return true;
    }

    /**
     * Releases the camera before finishing and returns the picture file path with type 1 as
     * RESULT_OK.
     */
    static void deliverPicture(CameraActivity activity) {
        activity.releaseCamera();
        activity.stopRequested = false;
        activity.resultType = 0;
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.String", activity.videoFile.getAbsolutePath());
        intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    // retry with a smaller picture size
    static void retryWithSmallerPicture(CameraActivity activity) {
        // maxPictureWidth is static, so the lower limit of 760 also applies to later instances;
        // configureCamera then picks a size under it and the preview restarts.
        activity.stopRequested = false;
        maxPictureWidth = 760;
        activity.configureCamera();
        activity.camera.startPreview();
        Toast.makeText(activity, R.string.camera_retry_smaller, Toast.LENGTH_LONG).show();
    }

    /**
     * Discards the recorder and camera, then reopens through startPreview, which also resets the
     * record button to its start image.
     */
    static void resetRecording(CameraActivity activity) {
        activity.stopRecording();
        activity.releaseCamera();
        activity.startPreview();
        activity.countdownSeconds = activity.maxCountdownSeconds;
    }

    /**
     * Reads the flag extra as bits: 1 selects the front camera, 2 forces picture-only mode, 4
     * selects video-only mode and 8 shows the gallery button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish when the device has no camera
        PackageManager packageManager = null;
        boolean hasCamera = false;
        packageManager = getPackageManager();
        if(packageManager != null)
        	hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if(!hasCamera) { finish(); return;}
        
        // Finishes on releases below API level 9, the level the class targets.
        if (AppInfo.getSdkVersion() < 9) {
            finish();
            return;
        }

         // hide title bar of application
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
            .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.camera);
        
        // request with flag or camera
        int allowFlag = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra or missing key leaves the flag at 0.
            allowFlag = extras.getInt("com.brinotro.jjg.teacher.flag");
        }

        // mode
        if (allowFlag == 22) {
            // A flag of exactly 22 is treated as 0, which on supported releases means picture and
            // video, the back camera and no gallery button.
            allowFlag = 0;
        }
        
        // Example: flag 5 on a supported release gives video-only mode with the front camera; flag
        // 6 gives picture-only because bit 2 is checked before bit 4; older releases always get
        // picture-only.
        if(AppInfo.isGingerbreadMr1OrLater() && (allowFlag & 2) == 0) {
        	if((allowFlag & 4) != 0) {
        		mode = 2;
            }
        	else {
        		mode = 0;
        	}
        }
        else {
        	mode = 1;
        }

        // state
        if (mode == 2) {
            // The starting state follows the mode: video-only starts in video, the other modes in
            // picture.
            cameraState = stateVideo;
        } else {
            cameraState = statePicture;
        }

        // front and back
        if ((allowFlag & 1) != 0) {
            cameraFacing = 1;
        } else {
            cameraFacing = 0;
        }

        // show gallery button flag
        showGalleryButton = (allowFlag & 8) != 0;

        cameraProvider = new CameraHelper();

        orientationHelper = new CameraOrientationListener(this, this);
        // onDestroy checks for null because an early finish in onCreate leaves this unset.
        if (orientationHelper.canDetectOrientation()) {
            orientationHelper.enable();
        }
    }

    /**
     * Views are looked up and listeners attached on every resume, and registering the holder
     * callback makes the surface callbacks open the camera.
     */
    @Override
    public void onResume() {
        super.onResume();

        finishing = false;

        recordButton = (ImageView)findViewById(R.id.record_button);
        recordButton.setOnClickListener(new CameraClickListener(this));

        surfaceView = (SurfaceView)findViewById(R.id.surface_view);
        surfaceView.setOnClickListener(new CameraAutoFocusClickListener(this));

        previewLayoutParams = surfaceView.getLayoutParams();

        SurfaceHolder preHolder = surfaceView.getHolder();
        preHolder.addCallback(this);
        surfaceHolder = preHolder;
        // Push buffers are the surface type the camera preview needs on releases before API level
        // 11.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        backButton = (Button)findViewById(R.id.cancel_button);
        backButton.setOnClickListener(this);

        captureButton = (ImageView)findViewById(R.id.capture_button);
        captureButton.setOnClickListener(new CameraShutterClickListener(this));

        if (showGalleryButton) {
        	galleryButton = (ImageView)findViewById(R.id.gallery_button);
        	galleryButton.setOnClickListener(this);
        }

        // The overlay and thumbnails are used only in mode 0, so other modes leave these fields
        // null.
        if (mode == 0) {
    		modeLayout = (RelativeLayout)findViewById(R.id.camera_overlay);
    		modeIcon = (ImageView)findViewById(R.id.camera_mode_select);
    		modeLayout.setOnClickListener(new FlashToggleListener(this, (byte) 0));
            thumbnailLeft = (ImageView)findViewById(R.id.capture_mode_left);
            thumbnailRight = (ImageView)findViewById(R.id.capture_mode_right);
        }

        if (cameraProvider.isFrontSupported()) {
        	cameraSwitchButton = (ImageView)findViewById(R.id.camera_switch);
        	cameraSwitchButton.setOnClickListener(this);
        	cameraSwitchButton.setVisibility(View.VISIBLE);
        }

        countdownSeconds = maxCountdownSeconds;
        countdownText = (TextView)findViewById(R.id.record_countdown);
        countdownText.setText(String.valueOf(countdownSeconds));

        focusIndicator = (ImageView)findViewById(R.id.focus_indicator);
        flashButton = (ImageView)findViewById(R.id.flash_btn);
        flashButton.setOnClickListener(this);

        // Converts the Surface rotation constant to degrees, for example ROTATION_90 to 90, for
        // openCamera.
        int cameraDisplayOrientation = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: {
                cameraDisplayOrientation = 0;
                break;
            }
            case Surface.ROTATION_90: {
                cameraDisplayOrientation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                cameraDisplayOrientation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                cameraDisplayOrientation = 270;
                break;
            }
        }
        displayRotation = cameraDisplayOrientation;

        // Runs after every view is looked up, since it changes their visibility.
        updateControls();
    }

    @Override
    public void onDestroy() {
        // The listener is null when onCreate finished early, hence the check.
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
        super.onDestroy();
    }

    /**
     * Saves the five values that decide the screen's setup.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(bundleKeyCamera, cameraFacing);
            outState.putInt(bundleKeyChooseType, resultType);
            outState.putInt(bundleKeyType, mode);
            outState.putInt(bundleKeyState, cameraState);
            outState.putBoolean(bundleKeyFromGallery, showGalleryButton);
        }
    }

    /**
     * Runs after onCreate and before onResume, so restored values replace those decoded from the
     * flags and the restored gallery flag decides which views onResume looks up; each absent key
     * falls back to 1, or true for the gallery flag.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraFacing = savedInstanceState.getInt(bundleKeyCamera,
                                                         1);
            resultType = savedInstanceState.getInt(bundleKeyChooseType,
                                                       1);
            mode = savedInstanceState.getInt(bundleKeyType,
                                                 1);
            cameraState = savedInstanceState.getInt(bundleKeyState,
                                                        1);
            showGalleryButton = savedInstanceState.getBoolean(bundleKeyFromGallery,
                                                                  true);
        }
    }
    /**
     * Derives every control's visibility from cameraState, mode, recording and device support;
     * call it after any of these change.
     */
    final void updateControls(){

    	// In the idle state neither button's visibility is changed.
    	if(cameraState==statePicture){
    		recordButton.setVisibility(View.GONE);
    		captureButton.setVisibility(View.VISIBLE);
    	}
    	else if (cameraState==stateVideo){
    		recordButton.setVisibility(View.VISIBLE);
    		captureButton.setVisibility(View.GONE);
    		if(recording)
    			recordButton.setImageResource(com.brinotro.jjg.teacher.R.drawable.stop_recording);
    		else
    			recordButton.setImageResource(com.brinotro.jjg.teacher.R.drawable.start_recording);
    	}
    	
    	backButton.setVisibility(View.VISIBLE);
    	
        if (showGalleryButton) {
            // The gallery button is hidden in video-only mode and in the video state.
            if ((mode == 2) || (cameraState == stateVideo)) {
            	galleryButton.setVisibility(View.GONE);
            }
            else {
            	galleryButton.setVisibility(View.VISIBLE);
            }
        }

        // Camera switching is offered only in mode 0 and is hidden while recording.
        if (cameraProvider.isFrontSupported() && (mode == 0)) {
        	if(cameraState == stateVideo && recording)
        		cameraSwitchButton.setVisibility(View.GONE);
        	else
        		cameraSwitchButton.setVisibility(View.VISIBLE);
        }

        // Flash is offered only in the picture state on devices that support it.
        if (CameraHelper.isFlashSupported() && (cameraState == statePicture)) {
        	flashButton.setVisibility(View.VISIBLE);
        }
        else {
        	flashButton.setVisibility(View.GONE);
        }

        if(recording) {
        	countdownText.setVisibility(View.VISIBLE);
        }else {
        	countdownText.setVisibility(View.GONE);
        }

        if(mode == 0) {
        	// The icon follows the state: the picture logo in the picture state, otherwise the
        	// video logo.
        	int iconId = (cameraState == statePicture)? R.drawable.onlieedit_gui_piclogo: R.drawable.onlieedit_gui_vidlogo;
        	modeIcon.setImageResource(iconId);
        	modeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops any running preview, stores the new size, reconfigures and restarts the preview; an
     * exception is printed and leaves previewing false if it came before the restart, including
     * when no camera is open.
     */
    public void surfaceChanged(SurfaceHolder holder,
                               int format,
                               int width,
                               int height) {
        if (holder != null && holder.getSurface() != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            surfaceHolder = holder;
            surfaceWidth = width;
            surfaceHeight = height;

            try {
                configureCamera();
                camera.setPreviewDisplay(surfaceHolder);
                if (!previewing) {
                    camera.startPreview();
                    previewing = true;
                }
                if (cameraState == stateIdle) {
                    if (mode == 2) {
                        cameraState = stateVideo;
                    } else {
                        cameraState = statePicture;
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a camera only if none is held; a failed open, whether it throws or returns null, shows
     * the not-available toast and finishes.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;

        if (camera == null) {

            try {
                camera = cameraProvider.openCamera(cameraFacing, displayRotation);
            }
            catch (Exception ee) {
            }

            if (camera == null) {
                Toast.makeText(CameraActivity.this,R.string.alert_camera_not_availiable, Toast.LENGTH_LONG).show();
                finish();
            } else {
                // Errors reported by the camera go to CameraErrorCallback.
                camera.setErrorCallback(new CameraErrorCallback(this, (byte) 0));
                try {
                    camera.setPreviewDisplay(surfaceHolder);

                    if (!previewing) {
                        camera.startPreview();
                        previewing = true;
                    }

                    if (cameraState == stateIdle) {
                        if (mode == 2) {
                            cameraState = stateVideo;
                        } else {
                            cameraState = statePicture;
                        }
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The recorder is stopped and released before the camera so it gives up the camera first.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecording();
        releaseCamera();
    }


    /**
     * Reopens the camera when it was released, for example after switching cameras. Any failure,
     * including a failed open, shows the not-available message. It leaves the state ready for
     * pictures, or ready for video in video-only mode.
     */
    final void startPreview() {
        try {
            if (camera == null) {
                camera = cameraProvider.openCamera(cameraFacing, displayRotation);
                camera.setErrorCallback(new CameraErrorCallback(this, (byte) 0));
                camera.lock();
            }

            // Runs even when the camera was already open, so sizes and flash are refreshed for the
            // current facing.
            configureCamera();
            camera.setPreviewDisplay(surfaceHolder);

            if (!previewing) {
                camera.startPreview();
                previewing = true;
            }

            cameraState = (mode == 2) ? stateVideo : statePicture;

            recordButton.setImageResource(R.drawable.start_recording);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CameraActivity.this, R.string.alert_camera_not_availiable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles cancel, gallery, camera switch and flash for the views that use this activity as
     * listener; the record, shutter, focus and overlay views use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                // process cancel action
                if ((cameraState == statePicture) || (cameraState == stateVideo)) {
                    finish();
                }
                break;
            }
            case R.id.gallery_button: {
                // resultType 1 tells onActivityResult that the reply comes from the gallery and
                // must be resolved to a file path.
                resultType = 1;

                // trigger picture intent
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startForResult(intent, 22);
                break;
            }
            case R.id.camera_switch: {
                // Ignored while recording.
                if (recording) {
                    break;
                }
                if (cameraFacing == 0) {
                    cameraFacing = 1;
                } else {
                    cameraFacing = 0;
                }

                // The camera must be released before the other facing can be opened; startPreview
                // reopens it with the new cameraFacing.
                releaseCamera();
                startPreview();
                updateControls();
                break;
            }
            case R.id.flash_btn: {
                // process flash button
                if (CameraHelper.isFlashSupported() && camera != null
                        && cameraState == statePicture) {
                    try {

                        Camera.Parameters cameraParams = camera.getParameters();
                        // Example: with flashOn true the mode becomes on, the button shows the on
                        // image and flashOn turns false.
                        if (flashOn) {
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            flashButton.setImageResource(R.drawable.flash_on_button);
                            flashOn = false;
                        } else {
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            flashButton.setImageResource(R.drawable.flash_off_button);
                            flashOn = true;
                        }
                        camera.setParameters(cameraParams);

                    } catch (Exception e) {
                    }
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Stops a running preview and releases the camera, leaving camera null and recording false;
     * with no camera it does nothing.
     */
    final void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                // lock takes the camera back in case a recorder had unlocked it.
                camera.lock();
            	camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            recording = false;
        }
    }

    /**
     * Chooses picture size, preview frame rate, preview size and surface layout, syncs the flash
     * button, then applies all parameters in one call; it does nothing without a camera.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void configureCamera() {
        if (camera != null) {
        	 Camera.Parameters cameraParams = camera.getParameters();
             Camera.Size pictureSize = null;
             // Fetched once, since the field is checked for null, and only on API level 11 and
             // later where getSupportedVideoSizes exists.
             if(supportedVideoSizes == null && AppInfo.getSdkVersion() >= 11)
            	 supportedVideoSizes  = cameraParams.getSupportedVideoSizes();
             if (camera != null) {
                 pictureSize = null;
                 List sizes = camera.getParameters().getSupportedPictureSizes();
                 if (sizes != null) {
                     int sizeNum = sizes.size();
                     if (sizeNum > 0) {
                         // Screen ratio is height over width, for example 1920 / 1080 = 1.78 in
                         // portrait; a size qualifies when its width over height is below this and
                         // its width is at most maxPictureWidth.
                         float dScreenRatio = (float)getResources()
                             .getDisplayMetrics().heightPixels
                             / getResources().getDisplayMetrics().widthPixels;
                         // Scans from the middle toward index 0 first, then from just past the
                         // middle to the end, taking the first size that qualifies; with 7 sizes
                         // the order is 3, 2, 1, 0, 4, 5, 6.
                         int i = (sizeNum - 1) / 2;
                         for (; i >= 0; i--) {
                             Camera.Size tmpSize = (Camera.Size)sizes
                                 .get(i);
                             if (((float)tmpSize.width / tmpSize.height >= dScreenRatio)
                                 || (tmpSize.width > maxPictureWidth)) {
                                 continue;
                             }
                             pictureSize = tmpSize;
                             break;
                         }
                         if (pictureSize == null) {
                             i = (sizeNum - 1) / 2 + 1;
                             for (; i < sizeNum; i++) {
                                 Camera.Size tmpSize = (Camera.Size)sizes
                                     .get(i);
                                 if (((float)tmpSize.width
                                      / tmpSize.height >= dScreenRatio)
                                     || (tmpSize.width > maxPictureWidth)) {
                                     continue;
                                 }
                                 pictureSize = tmpSize;
                                 break;
                             }
                         }
                         // With no qualifying size, takes index 0 when there is one size or the
                         // first size is no wider and no taller than the second, otherwise the
                         // last index.
                         if (pictureSize == null) {
                             if (sizeNum <= 1
                                 || ((Camera.Size)sizes.get(0)).width <= ((Camera.Size)sizes
                                                                          .get(1)).width) {
                                 if (sizeNum <= 1
                                     || ((Camera.Size)sizes.get(0)).height <= ((Camera.Size)sizes
                                                                               .get(1)).height) {
                                     pictureSize = (Camera.Size) sizes
                                         .get(0);
                                 } else {
                                     pictureSize = (Camera.Size) sizes
                                         .get(sizeNum - 1);
                                 }
                             } else {
                                 pictureSize = (Camera.Size) sizes
                                     .get(sizeNum - 1);
                             }
                         }
                     }
                 }
             }
             if (pictureSize != null) {
                 cameraParams.setPictureSize(pictureSize.width,
                                             pictureSize.height);
             }

             // Read back so the aspect calculation below uses the applied size, even when no size
             // was chosen.
             pictureSize = cameraParams.getPictureSize();
             //fps
    		List<Integer> prevRateInt = cameraParams.getSupportedPreviewFrameRates();
    		// With at least two rates, uses the first if the list falls at its start, otherwise
    		// the last; both [30, 15] and [15, 30] give 30.
    		if(prevRateInt != null && prevRateInt.size() > 1) {
    			int dif = prevRateInt.get(0).intValue()-prevRateInt.get(1).intValue();
    			if(dif > 0) {
    				cameraParams.setPreviewFrameRate(prevRateInt.get(0).intValue());
    			}
    			else {
    				cameraParams.setPreviewFrameRate(prevRateInt.get(prevRateInt.size()-1).intValue());
    			}
    		}
    		
    		Logger.debugMessage("width " +String.valueOf(pictureSize.width) + " height "+ String.valueOf(pictureSize.height));
    		double previewWidth = pictureSize.width;
    		double previewHeight = pictureSize.height;
    		// fit the surface to the aspect ratio of the picture
    		if(surfaceWidth>surfaceHeight) {
	    		surfaceWidth = (int)(previewHeight/previewWidth*surfaceHeight);
    		}
    		else {
	    		surfaceHeight = (int)(previewWidth/previewHeight*surfaceWidth);
    		}
    		
    		int baseWidth = surfaceWidth;
    		int baseHeight = surfaceHeight;
    		
    		if(baseWidth !=0 && baseHeight != 0) {
    			List lsSupportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
    			// Preview sizes are landscape, so width and height are swapped when matching; the
    			// exact size is used when the surface width is at most 640 and the swapped size is
    			// supported.
    			if(baseWidth<=640 && lsSupportedPreviewSizes.contains(camera.new Size(baseHeight, baseWidth)) ) {
    				cameraParams.setPreviewSize(baseHeight, baseWidth);
    				previewLayoutParams.width = baseWidth;
    				previewLayoutParams.height = baseHeight;
       			 Logger.debugMessage("preView size " +String.valueOf(baseHeight) + " "+ String.valueOf(baseWidth));
    			}
    			else {
		    		// Otherwise the closest aspect ratio from findPreviewSize is used, or the
		    		// static fallback size; the layout width and height are swapped back to
		    		// portrait in both cases.
		    		chosenPreviewSize = findPreviewSize(baseHeight, baseWidth);
		    		if (chosenPreviewSize != null) {
		    			cameraParams.setPreviewSize(chosenPreviewSize.width, chosenPreviewSize.height);
						previewLayoutParams.width = chosenPreviewSize.height;
						previewLayoutParams.height = chosenPreviewSize.width;
						Logger.debugMessage("preView size " +String.valueOf(chosenPreviewSize.width) + " "+ String.valueOf(chosenPreviewSize.height));
		    		}else {
		    			cameraParams.setPreviewSize(CameraActivity.previewWidth, CameraActivity.previewHeight);
		    			previewLayoutParams.width = CameraActivity.previewHeight;
		    			previewLayoutParams.height = CameraActivity.previewWidth;
		    		}
    			}
	    			// Scales the view to the full screen width while keeping its ratio; a 480x640
	    			// layout on a 1080-wide screen becomes 1080x1440.
	    			if (previewLayoutParams.width != getResources().getDisplayMetrics().widthPixels) {
						float dRatio =  (float)previewLayoutParams.height / previewLayoutParams.width;
						previewLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
						previewLayoutParams.height = (int) (dRatio * previewLayoutParams.width);
					}
        		
    			surfaceView.setLayoutParams(previewLayoutParams);
    		}

	        	 // With flash support, the button reflects the current flash mode, and any mode
	        	 // other than off is set to on.
	        	 if (CameraHelper.isFlashSupported()) {
		    			flashButton.setVisibility(View.VISIBLE);

      					if (cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
      						flashButton.setImageResource(R.drawable.flash_off_button);

        					flashOn = true;
        				}
        				else {
        					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        					flashButton.setImageResource(R.drawable.flash_on_button);

        					flashOn = false;
        				}
		    	}

    		// All changes above take effect in this single call.
    		camera.setParameters(cameraParams);
        }
   }

    // picks the supported preview size whose aspect ratio is closest to the target,
    // limited to the screen and to a width of 640
    private Camera.Size findPreviewSize(int targetWidth, int targetHeight) {
        Camera.Size maxPreviewSize = null;
        int chosenIndex = 0;

        // Sizes larger than the screen, with width compared to screen height and height to screen
        // width, are skipped, as are widths above 640; on equal differences the first size visited
        // wins.
        List sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes != null) {
            int sizeNum = sizes.size();
            if(sizeNum>=2) {
                float targetSpect = (float) targetWidth / targetHeight;
                float goodSpect = -1;
                int i;
                // An ascending list is scanned from the end down to index 1, so index 0 is never
                // examined there; other lists are scanned from index 0 upward.
                if (((Camera.Size)sizes.get(0)).width <= ((Camera.Size)sizes.get(1)).width
                    && ((Camera.Size)sizes.get(0)).height <= ((Camera.Size)sizes
                                                      .get(1)).height) {
                    i = sizeNum-1;
                    while (i > 0) {
                        Camera.Size tmpSize = (Camera.Size)sizes.get(i);
                        if ((tmpSize.width > getResources()
                             .getDisplayMetrics().heightPixels)
                            || (tmpSize.height > getResources()
                                .getDisplayMetrics().widthPixels)) {
                            i--;
                            continue;
                        }
                        float curSpect = Math.abs((float)tmpSize.width / tmpSize.height - targetSpect);
                        if ((goodSpect == -1 || curSpect < goodSpect) && (tmpSize.width <= 640)) {
                            goodSpect =  curSpect;
                            chosenIndex = i;
                        }
                        i--;
                    }
                } else {
                    i = 0;
                    while (i < sizeNum) {
                        Camera.Size tmpSize = (Camera.Size)sizes.get(i);
                        if ((tmpSize.width > getResources()
                             .getDisplayMetrics().heightPixels)
                            || (tmpSize.height > getResources()
                                .getDisplayMetrics().widthPixels)) {
                            i++;
                            continue;
                        }
                        float curSpect = Math.abs((float)tmpSize.width / tmpSize.height - targetSpect);
                        if ((goodSpect == -1||  curSpect < goodSpect) && (tmpSize.width <= 640)) {
                            goodSpect =  curSpect;
                            chosenIndex = i;
                        }
                        i++;
                    }
                }
                // chosenIndex stays 0 when no size qualifies; for a 640x480 target, ratio 1.33,
                // 640x480 beats 352x288 at ratio 1.22.
                maxPreviewSize = (Camera.Size)sizes.get(chosenIndex);
            }
            else if (sizeNum == 1) {
                maxPreviewSize = (Camera.Size)sizes.get(0);
            }
        }

        // Null only when the list is null or empty.
        return maxPreviewSize;
    }

    /**
     * Stops a running recording, cancelling the countdown and ignoring stop failures, then always
     * resets and releases any recorder and clears the field so the next recording creates a new
     * one.
     */
    final void stopRecording() {
        if (mediaRecorder != null) {
            if(recording) {
	        	HandlerUtil.cancelTask(recordTimer);
	            try {
	                mediaRecorder.stop();
	            } catch (Exception e) {
                }
	            recording = false;
	        }

                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
        }
    }

    /**
     * Request code 22 serves both the gallery pick and the AfterCameraActivity hand-off;
     * resultType tells them apart, and the path and type are returned as this activity's result.
     */
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22:
                    if (data != null) {
                        String result;
                        int resultType;
                        if (this.resultType != 0) {
                            // A reply without a URI only shows a toast and leaves the activity
                            // open.
                            if (data.getData() == null) {
                                Toast.makeText(this, R.string.image_read_failed, Toast.LENGTH_LONG).show();
                                break;
                            }
                            // The URI path is kept as the result if the media query throws or
                            // returns no cursor.
                            result = data.getData().getPath();

                            Uri contentUri = data.getData();
                            // The _data column of the media store holds the file path.
                            String[] projection = { "_data" };
                            try {
                                Cursor cursor = managedQuery(contentUri,
                                                             projection,
                                                             null,
                                                             null,
                                                             null);
                                if (cursor != null) {
                                    int columnIndex = cursor
                                        .getColumnIndexOrThrow("_data");
                                    cursor.moveToFirst();
                                    result = cursor.getString(columnIndex);
                                }
                            } catch (Exception e) {
                            }
                            // A gallery result is reported with the type 1 set by the gallery
                            // button.
                            resultType = this.resultType;
                        } else if (data.getExtras() != null) {
                            // The AfterCameraActivity reply carries its path and type under the
                            // same extra keys this activity returns.
                            result = data.getExtras()
                                .getString("com.brinotro.jjg.teacher.String");
                            resultType = data.getExtras().getInt("com.brinotro.jjg.teacher.Type");
                        } else {
                            result = null;
                            resultType = 0;
                        }

                        // Reset so a later reply is read as coming from AfterCameraActivity.
                        this.resultType = 0;

                        Intent takePictureIntent = new Intent();
                        takePictureIntent.putExtra("com.brinotro.jjg.teacher.String", result);
                        takePictureIntent.putExtra("com.brinotro.jjg.teacher.Type", resultType);
                        setResult(RESULT_OK, takePictureIntent);

                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
