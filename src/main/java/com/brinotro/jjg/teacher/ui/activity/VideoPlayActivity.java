/*
 * Plays a video named by a cache key or, when the local flag is set, by a file path, showing a
 * cover image and a play button while it is not playing. With direct play, onCreate starts at
 * once: it plays a local or cached file through prepareVideo, or first runs a download task
 * through downloadVideo. Otherwise it waits for the play button. onPause saves the position and
 * pauses, and onResume seeks back to it and reloads the cover. Gestures pause or close the screen,
 * and a long press on a non-local video opens an options dialog. The static helpers are called by
 * the listener and callback classes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.brinotro.jjg.teacher.ui.widget.CustomerVideoView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, GestureDetector.OnGestureListener {
	/**
	 * Taken from the VideoCache singleton when the activity is constructed, before onCreate runs.
	 */
	VideoCache fileStore;
	CustomerVideoView videoView;
	ImageView playButton;
	ImageView coverView;
	private View loadingView;
	private TextView titleText;
	boolean localVideo;
	private GestureDetector gestureDetector;
	String videoKey;
	boolean directPlay;
	/**
	 * -1 means no saved position; onPause stores the current position and onResume consumes it and
	 * resets it to -1.
	 */
	private int seekPosition = -1;
	boolean playing;
	/**
	 * Incremented only when onCreate starts direct playback.
	 */
	int playCount = 0;
	private String previewPath;
	/**
	 * True only while the long-press dialog has paused a playing video; resumeVideo clears it
	 * after restarting.
	 */
	boolean pausedByDialog = false;

	public VideoPlayActivity() {
		fileStore = VideoCache.getInstance();
	}

	/**
	 * Always returns true and only sets playing, whatever the current state is.
	 */
	static boolean resetPlayback(VideoPlayActivity activity) {
		activity.playing = true;
		return true;
	}

	static void resumeVideo(VideoPlayActivity activity) {
		// Restarts playback only when the video view exists, and clears the dialog-pause mark in
		// the same step.
		if (activity.videoView != null) {
			activity.videoView.start();
			activity.pausedByDialog = false;
		}
	}

	// Copies the cached video to the export location and tells the user where it went
	static void stopPlayback(VideoPlayActivity activity) {
		// Any exception, such as no cached file for the key, is swallowed and no message is shown.
		// On success the toast names the app directory, not the exact file.
		String exportPath = activity.fileStore.getExternalFilePath(activity.videoKey);
		try {
			FileUtil.copy(exportPath, activity.fileStore.findExistingFile(activity.videoKey));
			String saveDir = StoragePaths.getJJGAppDirectory();
			activity.toaster.showMessage(String.format(activity.getString(R.string.video_saved_to), saveDir), Toast.LENGTH_LONG);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		// The detector only sees touches that onTouchEvent forwards to it.
		gestureDetector = new GestureDetector(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			videoKey = extras.getString("com.brinotro.jjg.teacher.String");
			previewPath = extras.getString("preview_pic");
			directPlay = extras.getBoolean("direct_play");
			localVideo = extras.getBoolean("com.brinotro.jjg.teacher.flag");
		}
		// A missing or empty key closes the screen before any view is touched.
		if (videoKey == null || videoKey.length() <= 0) {
			finish();
			return;
		}
		playing = false;
		coverView = (ImageView) findViewById(R.id.videoCover);
		// A NullPointerException from any step in this block, such as a view missing from the
		// layout, closes the screen.
		try {
			videoView = (CustomerVideoView) findViewById(R.id.videoView);
			loadingView = findViewById(R.id.loading);
			titleText = (TextView) findViewById(R.id.videoTitle);
			titleText.setVisibility(View.GONE);
			playButton = (ImageView) findViewById(R.id.playBtn);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			playButton.setOnClickListener(new VideoPlayClickListener(this));
			if (directPlay) {
				playCount++;
				playing = true;
				playButton.setVisibility(View.GONE);
				coverView.setVisibility(View.GONE);
				String path = fileStore.findExistingFile(videoKey);
				// Only a remote video without a cached file is downloaded first; local paths and
				// cached files go straight to prepareVideo.
				if (path == null && !localVideo) {
					downloadVideo();
				} else {
					prepareVideo();
				}
			}
		}
		catch (NullPointerException e) {
			finish();
			return;
		}

	}

	final void prepareVideo() {
		String path = null;
		// For a local video the key itself is the file path; otherwise the path comes from the
		// cache and may be null.
		if (localVideo) {
			path = videoKey;
		} else {
			path = fileStore.findExistingFile(videoKey);
		}

		try {
			// The loading view stays visible until the prepared listener takes over. With no
			// usable path it is hidden and nothing plays.
			if (path != null && path.length() > 0) {
					videoView.setOnPreparedListener(new VideoPlayPreparedListener(this));
					videoView.setVideoPath(path);
					loadingView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.GONE);
			}

		}catch (IllegalStateException e) {
			toaster.showMessageRes(R.string.error, Toast.LENGTH_LONG);
			loadingView.setVisibility(View.GONE);
		}
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
		if (seekPosition >= 0) {
			videoView.seekTo(seekPosition);
			seekPosition = -1;
		}
		// A local video's cover comes from the downloaded-image cache under its own key at medium
		// size, and only on API level 10 or higher. A remote video uses the preview path from the
		// intent at original size.
		if (localVideo) {
			if(AppInfo.isApiLevel10OrHigher())
			{
				previewPath = DownloadedImageCache.getInstance().getExistingPath(videoKey, PictureSize.MEDIUM);
				ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(), previewPath, PictureSize.MEDIUM, coverView, this, false);
			}
		} else {
			ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(), previewPath, PictureSize.ORIGINAL, coverView, this,
					false);
		}
	}

	protected void onPause() {
		// The position is saved before pausing, so the seek in onResume returns to the same point.
		seekPosition = videoView.getCurrentPosition();
		if (videoView.canPause()) {
			videoView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCompletion(MediaPlayer mp) {
		if (videoView != null) {
			// After playback ends the view seeks to 1 ms. The cover and play button come back so
			// the video can be started again.
			videoView.seekTo(1);
		}
		playing = false;
		coverView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
	}

    public boolean onError(MediaPlayer mp, int what, int extra) {
		// When the screen is not running, the UI reset is skipped and the error is reported as
		// handled. Otherwise the cover and play button are restored and false is returned.
		if (!isRunning()) {
			return true;
		}
		playing = false;
		coverView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// A tap during playback pauses it and shows the play button; a tap while not playing
		// closes the screen.
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		// Options are offered only for remote videos and only while the screen is running. The
		// video is paused after the dialog opens and marked as paused by the dialog, so
		// resumeVideo can restart it.
		if (!localVideo) {
			if (isRunning()) {
				AlertDialog.Builder builder = new SafeAlertBuilder(this);
				builder.setItems(R.array.video_options, new VideoPlayExitDialogListener(this, (byte) 0));
				builder.setNegativeButton(getResources().getString(R.string.cancel), new VideoPlayDeleteDialogListener(this));
				builder.show();
				if(null != videoView && videoView.isPlaying()){
					pausedByDialog = true;
					videoView.pause();
				}
			}
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, which calls the tap,
		// long-press and other handlers above.
		return gestureDetector.onTouchEvent(event);
	}

	final void downloadVideo() {
		// The result of the download request is handled by VideoPlayCallback. The handle is
		// registered and bound to a download progress dialog.
		TaskHandle downloadRequest = TaskRunner.run(new ForbiddenCheckRequest(videoKey), new VideoPlayCallback(this));
		addThread(downloadRequest);
		runTaskWithDialog(R.string.attachment_download, downloadRequest);
	}

}
