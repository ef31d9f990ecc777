/*
 * Plays one video on a SurfaceView. The source is either a local path passed in directly or the
 * file the video cache already holds for a remote URL. The surface drives playback: surfaceCreated
 * either calls playVideo at once or shows the cover and play button. playVideo builds a fresh
 * MediaPlayer, registers this activity for all six player callbacks and prepares it
 * asynchronously, and onPrepared or onVideoSizeChanged then starts it. The integer playerState
 * tracks the player's lifecycle and gates every start and pause call. onPause, onDestroy,
 * surfaceDestroyed and onCompletion all call releasePlayer, and most also call resetState. If the
 * cache has no file, a background ForbiddenCheckRequest task runs instead.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.request.ForbiddenCheckRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.ErrorReporter;

import java.io.File;

/**
 * 流媒体播放界面(如播放网络视频)
 * 
 */
public class StreamingMediaPlayActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, GestureDetector.OnGestureListener,
        SurfaceHolder.Callback {

    static final String TAG = StreamingMediaPlayActivity.class.getSimpleName();
    MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ImageView playButton;
    private ImageView coverImage;
    private String videoPicUrl;

    /**
     * Set to 1 just before prepareAsync, 2 after each successful start, 3 after pause, -1 in
     * onError and 0 in onCompletion. onError relies on the value 1 to tell a prepare failure from
     * a playback failure.
     */
    int playerState = 0; // 0 not prepared, 1 preparing, 2 started, 3 paused, -1
                         // failed
    String videoUrl;
    /**
     * Set by onLongPress only when its pause succeeded, so dismissing the options dialog knows
     * whether playback should continue; clearResumeOnDismiss resets it.
     */
    boolean resumeOnDismiss = false;
    private boolean playImmediately;
    /**
     * When true, videoUrl is handed to the player as the path itself. It also turns off the
     * long-press dialog and keeps a failed prepare from deleting a cache file.
     */
    private boolean useLocalFile;

    VideoCache videoCache = VideoCache.getInstance();

    /**
     * True only between onPrepared and the next resetState; onVideoSizeChanged starts playback
     * only when it is set.
     */
    private boolean prepared = false;

    /**
     * Only read for log lines and the error report; onCreate sets it to LOCAL_DATA.
     */
    DataSource mediaType = DataSource.LOCAL_DATA;

    private GestureDetector gestureDetector;

    // starts a prepared player that is not yet playing
    static void startPlayback(StreamingMediaPlayActivity activity) {
        if (activity.canStart() && !activity.mediaPlayer.isPlaying()) {
            try {
                activity.mediaPlayer.start();
                activity.playerState = 2;
            } catch (IllegalStateException e) {
                Logger.errorWithException(TAG, "start error: " + e.getMessage(), e);
            }
        }
    }

    // continues playback after a pause
    static void resumePlayback(StreamingMediaPlayActivity activity) {
        // Unlike startPlayback, this accepts only the paused state 3.
        if (activity.playerState == 3 && activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
            try {
                activity.mediaPlayer.start();
                activity.playerState = 2;
            } catch (IllegalStateException e) {
                Logger.errorWithException(TAG, "resume error: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns false in every case, so a caller can use the call itself as its return value.
     */
    static boolean clearResumeOnDismiss(StreamingMediaPlayActivity activity) {
        activity.resumeOnDismiss = false;
        return false;
    }

    /**
     * The save task is registered with addThread and shown with a blocking progress dialog, while
     * the forbidden check in showRetryDialog runs in the background.
     */
    static void runVideoFileTask(StreamingMediaPlayActivity activity) {
        TaskHandle handle = TaskRunner.start(new SaveMediaTask(activity), new MediaResultListener(activity));
        activity.addThread(handle);
        activity.runTaskWithDialog(R.string.video_saving, handle);
    }

    static void showForbiddenCheck(StreamingMediaPlayActivity activity) {
        // false selects the forbidden_checking message rather than the retry message.
        activity.showRetryDialog(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.streaming_surface);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            videoUrl = extras.getString("com.brinotro.xdddev.streaming_activity.video_url");
            videoPicUrl = extras.getString("com.brinotro.xdddev.streaming_activity.video_pic_url");
            playImmediately = extras.getBoolean("com.brinotro.xdddev.streaming_activity.play_immediately", false);
            useLocalFile = extras.getBoolean("com.brinotro.xdddev.streaming_activity.use_local_file", false);
            
            Logger.debug(videoUrl);
        }

        // With no URL there is nothing to play, so the activity closes before any view or listener
        // is set up.
        if (videoUrl == null || videoUrl.length() <= 0) {
            finish();
        } else {
            gestureDetector = new GestureDetector(this);
            playButton = (ImageView) findViewById(R.id.play_button);
            playButton.setOnClickListener(new PlayButtonClickListener(this));
            coverImage = (ImageView) findViewById(R.id.cover_image);
            // Remote videos load the cover from videoPicUrl at original size. Local videos on API
            // level 10 or higher replace videoPicUrl with the cache path derived from videoUrl at
            // medium size. Below API level 10, a local video gets no cover.
            if (!useLocalFile) {
                ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(), videoPicUrl,
                        PictureSize.ORIGINAL, coverImage, this, false);
            } else if (AppInfo.isApiLevel10OrHigher()) {
                videoPicUrl = DownloadedImageCache.getInstance().getCachePath(videoUrl,
                        PictureSize.MEDIUM);
                ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(), videoPicUrl,
                        PictureSize.MEDIUM, coverImage, this, false);
            }
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            mediaType = DataSource.LOCAL_DATA;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brinotro.jjg.teacher.ui.BaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registering the callback here makes surfaceCreated, not onResume, the point where
        // playback begins.
        setupSurface();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brinotro.jjg.teacher.ui.BaseActivity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity discards the player entirely. The play button stays visible with
        // the cover hidden, so playback can be restarted from the start.
        releasePlayer();
        resetState();
        showPlayButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (null != surfaceHolder) {
            surfaceHolder = null;
        }
        resetState();
    }

    private void setupSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are what MediaPlayer rendering needs on older Android releases;
        // newer releases ignore this type.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, which calls back into onSingleTapUp and
        // onLongPress below.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Always returns true, which onError passes back to MediaPlayer as "handled". A retry releases
     * the current player and calls playVideo, which builds a new one. A prepare failure on a
     * remote video deletes the cached copy, named by the MD5 hex of videoUrl inside the cache
     * directory. Any exception from that deletion is swallowed, and the failure toast is shown in
     * all cases.
     */
    private boolean onPlayerError(PrepareState what) {
        switch (what) {
        case DO_RETRY:
        case ILLEGAL_STATE_WHILE_PREPARING:
            if (mediaPlayer != null) {
                mediaPlayer.release();
                playVideo();
            }
            break;
        case PREPARE_FAILED:
            if (!useLocalFile) {
                String filename = DataUtils.md5Hex(videoUrl);
                String path = videoCache.getCacheDir();
                try {
                    File fVideo = new File(path, filename);
                    if (fVideo.exists() && !fVideo.delete()) {
                        Logger.error("Unable to delete video file: " + fVideo);
                    }
                } catch (NullPointerException e) {
                } catch (Exception e) {
                }
            }
            toaster.showMessageRes(R.string.msg_video_play_failed, Toast.LENGTH_LONG);
            break;
        default:
            break;
        }
        return true;
    }

    final void replay() {
        playVideo();
    }

    /**
     * Returns true when playback could not be set up and false once prepareAsync has been issued.
     * Example: a remote URL with no cached file starts showRetryDialog(true) and returns true
     * without creating a player.
     */
    final boolean playVideo() {
        Logger.debug("playVideo mtype :" + mediaType);

        boolean isfail = true;
        // Clears the prepared flag and video size left over from an earlier attempt, so a stale
        // flag cannot start the new player early.
        resetState();
        try {
            String videoSrc;
            if (useLocalFile) {
                videoSrc = videoUrl;
            } else {
                videoSrc = videoCache.findExistingFile(videoUrl);
                if (null == videoSrc) {
                    showRetryDialog(true);
                    return isfail;
                }
            }

            mediaPlayer = new MediaPlayer();

            if (null != videoSrc && videoSrc.length() > 0) {
                // Marked as preparing first, so an error reported before onPrepared is handled as
                // a prepare failure.
                playerState = 1;

                mediaPlayer.setDataSource(videoSrc);
                // The display must be attached before preparing so decoded frames go to the
                // surface obtained in surfaceCreated.
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Returns at once; control resumes in onPrepared or onError on the player's
                // callbacks.
                mediaPlayer.prepareAsync();
            }
            isfail = false;
        } catch (IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            onPlayerError(PrepareState.ILLEGAL_STATE_WHILE_PREPARING);
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            Logger.warn("mtype :" + mediaType);
            Logger.errorWithException("error: " + e.getMessage(), e);

            onPlayerError(PrepareState.PREPARE_FAILED);
        }
        return isfail;
    }

    /**
     * Returns true only when a playing, prepared player was actually paused; onSingleTapUp closes
     * the activity when this returns false.
     */
    private boolean pauseVideo() {
        if (canStart()) {
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                    playerState = 3;
                    return true;
                } catch (IllegalStateException e) {
                    Logger.errorWithException(TAG, "pause error: " + e.getMessage(), e);
                }
            }
        }
        return false;
    }

    final boolean canStart() {
        // True for states 2 and 3, meaning prepared and then started or paused, and false whenever
        // the player is null.
        return (null != mediaPlayer) && (playerState != -1) && (playerState != 0) && (playerState != 1);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // reset can throw in some player states; the exception is ignored so that release
                // still runs.
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            // Nulling the field makes canStart and the other guards treat the player as gone.
            mediaPlayer = null;
        }
    }

    /**
     * playerState is left unchanged here; callers set it themselves.
     */
    private void resetState() {
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
    }

    private void startVideo() {
        // Both onPrepared and onVideoSizeChanged can call this. The state-2 check makes the second
        // call do nothing. Example: onPrepared starts the player and sets state 2, so a later size
        // change with prepared true skips start.
        if (playerState != 2 && null != mediaPlayer && !mediaPlayer.isPlaying()) {
            hideControls();

            try {
                mediaPlayer.start();
                playerState = 2;
            } catch (IllegalStateException e) {
                // A start that throws is retried by rebuilding the player through playVideo.
                onPlayerError(PrepareState.ILLEGAL_STATE_WHILE_PREPARING);
            }
        }
    }

    private void showControls() {
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a pause or onPause: the cover stays hidden and only the play button appears over
     * the surface.
     */
    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
    }

    final void hideControls() {
        playButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
    }

    private void showRetryDialog(boolean isRetry) {
        // The relay receives the request's progress, and MediaDownloadResultListener gets the
        // outcome along with isRetry. runTaskInBackground shows retry_requesting or
        // forbidden_checking without blocking, unlike runVideoFileTask.
        PlaybackProgressRelay relay = new PlaybackProgressRelay(this, (byte) 0);
        ForbiddenCheckRequest progressCheckRequest = new ForbiddenCheckRequest(videoUrl, relay);

        TaskHandle handle = TaskRunner.start(progressCheckRequest, new MediaDownloadResultListener(this,
                isRetry));
        addThread(handle);
        int id = isRetry ? R.string.retry_requesting : R.string.forbidden_checking;
        runTaskInBackground(id, handle);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
        // Id 8 is the one onLongPress requests; its items come from the spinner_media_play_dialog
        // array.
        case 8: // options dialog shown on long press
            return (new AlertDialog.Builder(this)).setItems(R.array.spinner_media_play_dialog,
                    new MediaPlayDialogClickListener(this)).setNegativeButton(R.string.ok,
                    new MediaPlayDismissListener(this)).create();
        default:
            return super.onCreateDialog(id);
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.debug("onBufferingUpdate percent:" + percent);
    }

    public void onCompletion(MediaPlayer mp) {
        Logger.debug("onCompletion called");
        // State 0 and a null player make canStart false, and showControls puts the cover and play
        // button back for a replay.
        playerState = 0;
        releasePlayer();
        showControls();
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (null != mp) {

            videoWidth = width;
            videoHeight = height;
            Logger.debug("onVideoSizeChanged mVideoHeight:" + videoHeight + " mVideoWidth:" + videoWidth);

            // A zero width or height means the size is not known yet, so the layout is left alone;
            // the prepared check below still runs.
            if (videoHeight > 0 && videoWidth > 0) {
                int resizeParams[] = new int[2];
                // computeFitSize writes the fitted width into resizeParams[0] and the height into
                // resizeParams[1]. Those values replace the raw size in the view's layout and in
                // the surface buffer via setFixedSize, so both match.
                BitmapUtils.computeFitSize(videoWidth, videoHeight, resizeParams);

                RelativeLayout.LayoutParams fixedLayout = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                videoWidth = fixedLayout.width = resizeParams[0];
                videoHeight = fixedLayout.height = resizeParams[1];
                surfaceView.setLayoutParams(fixedLayout);

                if (null == surfaceHolder) {
                    surfaceHolder = surfaceView.getHolder();
                }
                surfaceHolder = surfaceHolder;
                if (null == surfaceHolder) {
                    setupSurface();
                    // Without a holder the player has nothing to draw on, so the surface callback
                    // is registered again and playback is rebuilt.
                    onPlayerError(PrepareState.DO_RETRY);
                    return;
                }

                surfaceHolder.setFixedSize(videoWidth, videoHeight);
            }

            if (prepared) {
                startVideo();
            }
        }
    }

    public void onPrepared(MediaPlayer mp) {
        Logger.debug("onPrepared called");
        hideControls();
        // Setting the flag lets a later onVideoSizeChanged also call startVideo, which its state
        // guard turns into a no-op once playing.
        prepared = true;
        if (prepared) {
            startVideo();
        }
    }

    /**
     * Every error is reported with mediaType and the codes what and extra. During preparation
     * (state 1), it goes through PREPARE_FAILED and returns true. Otherwise it shows the failure
     * message, releases the player, resets the size and prepared flag, and returns false, which
     * MediaPlayer takes as unhandled.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug("mediaplayer onError called what " + what);
        ErrorReporter.reportMessage("[UM_ERROR]: ", "VIDEO_PLAY_FAILED-" + mediaType.toString() + "- [" + what
                + ", " + extra + "]");

        if (playerState == 1) {
            playerState = -1;
            onPlayerError(PrepareState.PREPARE_FAILED);
            return true;
        } else {
            playerState = -1;
            toaster.showMessageRes(R.string.msg_video_play_failed, Toast.LENGTH_LONG);
            releasePlayer();
            resetState();
            return false;
        }
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug("mediaplayer onInfo called what " + what);
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        // A tap on a playing video pauses it and shows the play button; a tap at any other time
        // closes the activity.
        if (pauseVideo()) {
            showPlayButton();
        } else {
            finish();
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        // Only remote videos get the options dialog, and only while the activity is running.
        // resumeOnDismiss records whether this press paused a playing video. showDialog failures
        // are ignored.
        if (!useLocalFile && isRunning()) {
            if (pauseVideo()) {
                resumeOnDismiss = true;
            } else {
                resumeOnDismiss = false;
            }
            try {
                showDialog(8);
            } catch (Exception e1) {
            }
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("surfaceCreated called mtype：" + mediaType);
        // Every player created after this renders onto this holder through setDisplay in
        // playVideo.
        surfaceHolder = holder;
        if (playImmediately) {
            replay();
        } else {
            showControls();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("surfaceChanged called width" + width + "height" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("surfaceDestroyed  called");
        // A player cannot keep drawing once its surface is gone, so it is released and the size
        // and prepared flag are cleared along with the holder.
        surfaceHolder = null;
        releasePlayer();
        resetState();
    }

}
