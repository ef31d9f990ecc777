/*
 * Previews a just-captured photo or video full screen. Extras choose the media type (1 image, 2
 * video) and its path, and a flag chooses between a delete-only bar and the replay and confirm
 * buttons. For video, all touches go through a GestureDetector whose single tap toggles playback;
 * completion rewinds and shows the play button again. Two media error kinds close the screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.CustomerVideoView;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.ScaleMode;
import com.brinotro.jjg.teacher.util.VideoUtil;

public class AfterCameraActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
GestureDetector.OnGestureListener {
    
    String videoPath;
    String imagePath;
    
    ImageView coverImage;
    CustomerVideoView videoView;
    ImageView playButton;
    private GestureDetector gestureDetector;
    
    private boolean autoFinish;
    
    /**
     * Stays 0 without extras, and then neither preview branch below runs.
     */
    int type = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title request and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        setContentView(R.layout.after_camera);
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            type = myBundle.getInt("com.brinotro.jjg.teacher.Type");
            // Defaults to false when the extra is absent.
            this.autoFinish = myBundle.getBoolean("com.brinotro.jjg.teacher.flag", false);
            if (type == 1) {
                this.imagePath = myBundle.getString("com.brinotro.jjg.teacher.String");
            } else if (type == 2){
                this.videoPath = myBundle.getString("com.brinotro.jjg.teacher.String");
            }
        }

        coverImage = (ImageView) this.findViewById(R.id.cover_image);
        videoView = (CustomerVideoView) findViewById(R.id.video_review);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // This activity is its own gesture listener; onTouchEvent forwards every touch to the
        // detector.
        gestureDetector = new GestureDetector(this);

        // In auto-finish mode the normal button bar is hidden and only the delete bar is shown.
        if (autoFinish) {
            this.findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
            this.findViewById(R.id.bottom_delete_layout).setVisibility(View.VISIBLE);
            Button delButton = (Button) this.findViewById(R.id.delete_button);
            delButton.setOnClickListener(new DoneClickListener(this));
        } else {
            // This local Button is the replay_button; the playButton field is assigned below to
            // the replay_btn image.
            Button playButton = (Button) this.findViewById(R.id.replay_button);
            playButton.setOnClickListener(new AfterCameraCloseListener(this));
            Button ensureButton = (Button) this.findViewById(R.id.ensure_button);
            ensureButton.setOnClickListener(new AfterCameraConfirmListener(this));
        }
        
        playButton = (ImageView) this.findViewById(R.id.replay_btn);
        playButton.setOnClickListener(new PlaybackToggleClickListener(this));
        
        Bitmap startFrame = null;
        if (type == 1) {
            try {
                // Scales the photo against the screen width. Any load failure is ignored, and the
                // image view is still shown, possibly empty.
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(imagePath, getResources().getDisplayMetrics().widthPixels, ScaleMode.MAX_SIZE);
                coverImage.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
            coverImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        } else if (type == 2) {
            // The first frame is only extracted on API level 10 or higher. Below that, startFrame
            // stays null and the cover is hidden.
            if (AppInfo.isApiLevel10OrHigher()) {
                startFrame = VideoUtil.getVideoFrame(videoPath, true);
            }
        
            if (startFrame == null) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setImageBitmap(startFrame);
                coverImage.setVisibility(View.VISIBLE);
            }
            videoView.setVideoPath(videoPath);
            videoView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.videoView.stopPlayback();
    }

    /**
     * The gesture callbacks other than single tap do nothing and report the event as not consumed.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // Pausing shows the play button. Starting hides both the cover frame and the play button.
        // The tap is always reported as not consumed.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            playButton.setVisibility(View.VISIBLE);
        } else {
            this.videoView.start();
            coverImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to 1 ms after playback ends. The cover stays hidden and the play button
        // reappears for replay.
        videoView.seekTo(1);
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the progressive-playback error and the unknown error finish the screen and count as
        // handled. Other codes return false, which makes MediaPlayer go on to call onCompletion.
        boolean handled = false;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                finish();
                handled = true;
                break;
        }
        return handled;
    }

}
