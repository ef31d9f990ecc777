/*
 * Composes and publishes a message to one group, either as typed text with inline expressions or
 * as a voice clip of up to 60 seconds, optionally with one image or video, a location, mentioned
 * users and an SMS visibility choice. The draft lives in fields shared by every handler
 * (inputState, imageUrl, isVideo, recordPath, recordTime, location, mentionList); onCreate fills
 * them from the intent, onRestoreInstanceState and onActivityResult refill them, and onResume
 * pushes them back into the views. canSend reads that state to enable the title bar's right
 * button, and pressing it runs a PublishTask through TaskRunner with shareListener receiving the
 * result. Voice input runs startRecording, a once-per-second timer task, then finishRecording,
 * which onInfo calls when a recorder limit is hit and which stops the recorder on a background
 * task. The static saveDraft stores a message and its combined-list entry in one database
 * transaction and then broadcasts it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.PointsOfInterest;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.expression.ExpressionListener;
import com.brinotro.jjg.teacher.expression.ExpressionPanel;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.LinearLayoutResizeListener;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.ScrollListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.LocaleSortUtil;
import com.brinotro.jjg.teacher.util.ScaleMode;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Implementing these listener interfaces lets the activity itself receive MediaPlayer completion
 * and error events, MediaRecorder limit events, expression picks, layout resize callbacks and
 * title bar actions. Each registration passes this rather than a separate object.
 */
public class PublishMessageActivity extends BaseActivity
implements MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener,
MediaRecorder.OnInfoListener,
ExpressionListener,
ScrollListener, TitleAlignmentListener {
    /** Canvas for the activity content */
    private KeyboardAwareLayout2 keyboardLayout;

    /** Title bar */
    TitleActionBar titleBar;

    /** Expression panel controller */
    ExpressionPanel keyboardHelper;

    /** Bottom panel layout */
    RelativeLayout panelLayout;

    /** Record button panel */
    RelativeLayout recordPanel;

    /** Expression insertion icon */
    private ImageView modeSwitchView;

    /** Indicator for mode selection */
    private ImageView inputModeIcon;

    /** Record animation image */
    ImageView recordAnimImage;

    /** Content text input box */
    EditText contentEdit;

    /** Mention display text */
    private TextView mentionText;
    /** Mention row */
    private View mentionRow;

    /** Location display text */
    private TextView locationText;
    /** Location display row */
    private View locationRow;

    /** SMS visibility text */
    TextView visibilityText;
    /** SMS visibility row */
    private View smsRow;

    /** Record button */
    Button recordButton;
    /** Recording playback layout */
    private RelativeLayout playbackLayout;
    /** Playback button */
    ImageView playIcon;
    /** Recording duration text */
    TextView durationText;
    /** Image preview */
    private ImageView imagePreview;

    /** Playback duration ticker */
    Runnable progressUpdater;
    /** Record timer */
    Timer recordTimer;

    /** Image input button */
    private ImageView photoButton;
    /** Mention input button */
    private ImageView mentionButton;
    /** Clear note button */
    private ImageView clearButton;

    /** Animation for record toggle */
    Animation recordAnimation;

    /** Media player for playback */
    MediaPlayer mediaPlayer;
    /** Media recorder */
    MediaRecorder mediaRecorder;

    /** Media recording file */
    String recordPath;

    /** Destination group */
    String groupNum;

    /** LBS location */
    private PointsOfInterest location;

    /** Location name */
    String locationName = null;
    /** Latitude */
    float latitude = 0;
    /** Longitude */
    float longitude = 0;
    /** Image URI */
    String imageUrl = null;
    /** Is selected resource a video? */
    boolean isVideo = false;

    /** When set, the main layout always follows the resized height */
    boolean layoutLocked = false;

    /** Publish in progress */
    boolean sending = false;

    /**
     * Input state
     * <ul>
     *  <li>0 - text</li>
     *  <li>1 - audio record</li>
     * </ul>
     */
    int inputState = 0;

    /** Recording duration in seconds, at most 60 */
    int recordTime = 0;

    /** Recording in progress */
    boolean isRecording = false;

    /**
     * Created during construction, so it posts to the thread that built the activity;
     * startPlayback posts the duration ticker here and removes an older one first.
     */
    Handler handler = new Handler();    

    /**
     * Read in onCreate; it supplies the initial smsType and the user icon that onResume loads, so
     * it must be non-null by then.
     */
    private Profile profile;

    /** Destination group */
    private Jgroup group;

    /** Selected location */
    static final String BUNDLE_LOCATION = "com.brinotro.jjg.publish_activity.bundles.location_poi";
    /** Is the feed a video? */
    static final String BUNDLE_IS_VIDEO = "com.brinotro.jjg.publish_activity.bundles.is_video";
    /** User input state */
    static final String BUNDLE_INPUT_STATE = "com.brinotro.jjg.publish_activity.bundles.input_state";
    /** Recording file */
    static final String BUNDLE_RECORD_PATH = "com.brinotro.jjg.publish_activity.bundles.record_path";
    /** Recording duration */
    static final String BUNDLE_RECORD_TIME = "com.brinotro.jjg.publish_activity.bundles.record_time";
    /** Image */
    static final String BUNDLE_IMAGE_URL = "com.brinotro.jjg.publish_activity.bundles.image_url";
    /** Mention list */
    static final String BUNDLE_MENTION = "com.brinotro.jjg.publish_activity.bundles.mention";

    /** Publish feed response handler. */
    private TaskCallback shareListener = new PublishResultCallback2(this);

    /**
     * Raw list whose entries are numeric strings; it is filled from request 32 or the restored
     * bundle and saved with putStringArrayList, so it holds Strings only. In showMentions, values
     * of 3 or less are role flags rather than user ids.
     */
    ArrayList mentionList;

    /**
     * Resolved through the application context when the field is initialised, so JJGApp.appContext
     * must already be set when the activity is constructed. showVisibilityDialog offers the same
     * array as its items.
     */
    final String[] visibilityLabels  = JJGApp.appContext.getResources().getStringArray(R.array.publish_visibility_type);

    /** SMS type from the profile */
    int smsType   = 0;

    /**
     * Zero means onScroll has not yet captured the main layout's original height; once set it is
     * never cleared, so later resizes can restore it.
     */
    private int savedHeight = 0;

    /**
     * The content view is installed before the dialogShowing check, so the activity always has a
     * layout even when setup stops early.
     */
    @Override
protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);

        keyboardLayout = new KeyboardAwareLayout2(this,this);
        setContentView(keyboardLayout);

        // When the inherited dialogShowing flag is set, setup ends here and every view field
        // assigned below keeps its default null value.
        if (dialogShowing) {
            return;
        }

        // The group, image path, video flag and location arrive as extras; group is looked up only
        // when extras exist, so without them group stays null, which hides the SMS row and selects
        // the second title.
        Intent i = getIntent();
        Bundle b = i.getExtras();
        location = null;
        if (b != null) {
        	groupNum =  b.getString("grp_num");
        	imageUrl = b.getString("com.brinotro.jjg.teacher.String") ;
        	isVideo = b.getBoolean("com.brinotro.jjg.teacher.flag");
        	location = (PointsOfInterest)b.get("com.brinotro.jjg.teacher.Object");
            group = JgroupDao.findJgroup(groupNum);
        }

        // smsType starts from the profile and is what the visibility text below is derived from.
        profile = ProfileDao.getCurrentProfile();
        smsType = profile.smsType;

        // Group types 4, 30 and 1 get publish_default_text; any other type, or a null group, gets
        // publish_default_punish_text.
        if(group != null && (group.type == 4 || group.type == 30 || group.type == 1)) {
        	defaultTitle = getResources().getString(R.string.publish_default_text);
        } else {
        	defaultTitle = getResources().getString(R.string.publish_default_punish_text);
        }

        titleBar = (TitleActionBar) findViewById(R.id.publish_titlebar);
        titleBar.setOnActionListener(this);
        // Registering this as the action listener routes the title bar buttons to
        // onAlignmentChanged, where RIGHT publishes and LEFT goes back.
        titleBar.setTitleBar(1, title, titlePicId, defaultTitle, getString(R.string.button_back));

        final RelativeLayout expressionLayout = (RelativeLayout) findViewById(R.id.publish_expression_layout);
        keyboardHelper = new ExpressionPanel(this, expressionLayout, 0);
        panelLayout = (RelativeLayout) findViewById(R.id.publish_bottom_layout);

        /* Layout control */
        LinearLayoutResizeListener resizeLayout;
        modeSwitchView = (ImageView) findViewById(R.id.expression_switch2);
        // The mode switch icon has both a click listener and a touch listener, each built around
        // this activity.
        modeSwitchView.setOnClickListener(new PanelToggleClickListener2(this));
        modeSwitchView.setOnTouchListener(new PanelHideTouchListener(this));
        resizeLayout = (LinearLayoutResizeListener) findViewById(R.id.publish_id_linearlayout);
        // Size changes of this layout arrive in onScroll, which resizes the main layout to follow
        // them.
        resizeLayout.setResizeCallback(this);

        contentEdit = (EditText) findViewById(R.id.publish_content);
        contentEdit.setHint(R.string.publish_content_hint_text);
        contentEdit.setOnClickListener(new PanelShowClickListener(this));
        // Every text change passes through an EmojiTextWatcher that wraps a LengthLimitWatcher
        // built around this activity.
        contentEdit.addTextChangedListener(new EmojiTextWatcher(contentEdit,
                new LengthLimitWatcher(this)));

        /* Voice */
        playbackLayout = (RelativeLayout) findViewById(R.id.playback_layout);
        playbackLayout.setOnClickListener(new VoicePlayClickListener3(this));
        playIcon = (ImageView) findViewById(R.id.play_icon);
        durationText = (TextView) findViewById(R.id.duration);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        imagePreview.setOnClickListener(new PhotoViewClickListener3(this));

        recordPanel = (RelativeLayout) findViewById(R.id.publish_record_layout);
        recordAnimImage = (ImageView) findViewById(R.id.record_anim);
        // The record panel starts hidden; switchToRecordMode, startRecording, finishRecording and
        // onPanelClosed are the places that make it visible again.
        recordPanel.setVisibility(View.GONE);
        recordAnimation = AnimationUtils.loadAnimation(this, R.anim.record_anim);
        // ClearAnimationListener gets this activity so it can react to the end of the record
        // animation played in startRecording.
        recordAnimation.setAnimationListener(new ClearAnimationListener(this));

        mentionText = (TextView) findViewById(R.id.input_user_text);
        mentionRow = findViewById(R.id.mention_row);
        mentionRow.setOnClickListener(new MentionClickListener(this));
        locationText = (TextView) findViewById(R.id.input_location_text);
        locationRow = findViewById(R.id.location_row);
        locationRow.setOnClickListener(new PlaceClickListener(this));
        
        visibilityText = (TextView) findViewById(R.id.visibility_text);
        String visible = null;
        // smsType maps to label indexes out of order: 0 shows label 0, 1 shows label 2 and 2 shows
        // label 1. Any other value leaves visible null, so the text view keeps its layout default.
        if (smsType == 0) {
            visible = visibilityLabels[0];
        } else if (smsType == 1) {
            visible = visibilityLabels[2];
        } else if (smsType == 2){
            visible = visibilityLabels[1];
        }
        if (visible != null) {
            visibilityText.setText(visible);
        }

        smsRow = findViewById(R.id.sms_row);
        smsRow.setOnClickListener(new SubmitClickListener2(this));
        // The SMS row is visible only when a group was found and its isSMSSupport() returns true.
        if (group == null || !group.isSMSSupport()) {
            smsRow.setVisibility(View.GONE);
        } else {
            smsRow.setVisibility(View.VISIBLE);
        }

        inputModeIcon = (ImageView) findViewById(R.id.voice_input_id);
        inputModeIcon.setOnClickListener(new InputModeSwitchListener(this));
        recordButton = (Button) findViewById(R.id.record_button);
        recordButton.setOnTouchListener(new VoiceRecordTouchListener2(this));
        photoButton = (ImageView) findViewById(R.id.image_input_id);
        photoButton.setOnClickListener(new RetryClickListener2(this));
        mentionButton = (ImageView) findViewById(R.id.mention_input_id);
        mentionButton.setOnClickListener(new PickFirstImageClickListener(this));
        clearButton = (ImageView) findViewById(R.id.clear_note);
        clearButton.setOnClickListener(new PickSecondImageClickListener(this));
        // The clear button starts hidden.
        clearButton.setVisibility(View.GONE);

        // Touches on the centre area go to PanelShowTouchListener, built around this activity.
        View.OnTouchListener hideExpressionPanel = new PanelShowTouchListener(this);
        findViewById(R.id.center_layout).setOnTouchListener(hideExpressionPanel);
    }

    @Override
protected void onResume() {
        // Re-applies the draft state on every resume, so values set in onCreate, restored by
        // onRestoreInstanceState (which runs between onStart and onResume) or returned to
        // onActivityResult all reach the views here, ending with a fresh send-button check.
        super.onResume();
        ImageView view = (ImageView) findViewById(R.id.user_head_image);
        ImageLoader.displayUserIcon(view, this, profile);

        if (imageUrl != null) {
            showImagePreview(imageUrl, imagePreview,isVideo);
        }

        if (location != null) {
            showLocation(location);
        }

        if (mentionList != null) {
            showMentions(mentionList);
        }

        // Only record mode needs rebuilding; text mode is the layout's starting state.
        if (inputState == 1) {
            switchToRecordMode();
        }

        updateSendButton();
    }

    @Override
    protected void onPause() {
    	// Releasing the player before pausing stops a clip from continuing in the background and
    	// resets the play icon and duration text.
    	stopPlayback();

    	super.onPause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback returns immediately when no player exists, so calling it here after onPause
        // is harmless.
        stopPlayback();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Enter is consumed here and handed to insertEndOfLine with the same 5000-character limit
        // that onExpressionSelected applies; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            insertEndOfLine(contentEdit, 5000);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
public void onSaveInstanceState(Bundle b) {

        // Saves only the draft fields; groupNum and group are not stored because onCreate reads
        // them from the intent again when the activity is recreated.
        if (b != null) {
            b.putSerializable(BUNDLE_LOCATION, location);
            b.putBoolean(BUNDLE_IS_VIDEO, isVideo);
            b.putInt(BUNDLE_INPUT_STATE, inputState);
            b.putString(BUNDLE_RECORD_PATH, recordPath);
            b.putInt(BUNDLE_RECORD_TIME, recordTime);
            b.putString(BUNDLE_IMAGE_URL, imageUrl);
            b.putStringArrayList(BUNDLE_MENTION, mentionList);
        }
        super.onSaveInstanceState(b);
    }

    @Override
public void onRestoreInstanceState(Bundle b) {

        // Restored values are only stored here; onResume, which runs afterwards, shows the image,
        // location, mentions and record mode. Latitude, longitude and locationName are refilled
        // when onResume calls showLocation.
        if (b != null) {
            location = (PointsOfInterest) b.getSerializable(BUNDLE_LOCATION);
            isVideo = b.getBoolean(BUNDLE_IS_VIDEO);
            inputState = b.getInt(BUNDLE_INPUT_STATE);
            imageUrl = b.getString(BUNDLE_IMAGE_URL);
            recordPath = b.getString(BUNDLE_RECORD_PATH);
            recordTime = b.getInt(BUNDLE_RECORD_TIME);
            mentionList = b.getStringArrayList(BUNDLE_MENTION);
        }
        super.onRestoreInstanceState(b);
    }

    private void showImagePreview(String url, ImageView il,boolean video) {
        RelativeLayout imagelayout = (RelativeLayout) findViewById(R.id.image_content_panel);
        // A null or empty url hides both the preview and its container; otherwise the target edge
        // is 80dp for a video frame and 65dp for an image.
        if (url != null && url.length() > 0) {
            int imageSize;
            if(video) {
                imageSize = ScreenUtil.dipToPx(this, 80f);
            } else {
                imageSize = ScreenUtil.dipToPx(this, 65f);
            }

            Bitmap bmp = null;
            if(video) {
                // Video frames are only extracted on API level 10 or higher; below that bmp stays
                // null and the failure drawable is shown.
                if (AppInfo.isApiLevel10OrHigher()) {
                    bmp = VideoUtil.getVideoFrame(url, false);
                }
            } else {
                try {
                    bmp = BitmapUtils.loadSampledBitmap(url, imageSize, ScaleMode.MIN_SIZE);
                } catch (AppException e) {
                    if(e.getCause() instanceof FileNotFoundException){
                        showToast(R.string.photo_not_exist, Toast.LENGTH_SHORT);
                    }else{
                        showToast(R.string.alert_dialog_sdcard_message, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    showToast(R.string.alert_dialog_sdcard_message, Toast.LENGTH_SHORT);
                }
            }
            ViewGroup.LayoutParams lp =il.getLayoutParams();

            if (bmp != null) {
                int width,height;
                // The longer side is scaled to imageSize and the shorter side is clamped to at
                // least 30dp. For example, with imageSize 130px and a 30dp minimum of 60px, a
                // 600x100 bitmap gets height 130*100/600 = 21, raised to 60, and width 130; a
                // 300x600 bitmap gets width 65 and height 130.
                if(bmp.getHeight()>bmp.getWidth()){
                    width = imageSize*bmp.getWidth()/bmp.getHeight();
                    lp.width = width<ScreenUtil.dipToPx(this, 30f)?ScreenUtil.dipToPx(this, 30f):width;
                    height = imageSize;
                }else{
                    height = imageSize*bmp.getHeight()/bmp.getWidth();
                    lp.width = imageSize;
                    height = height<ScreenUtil.dipToPx(this, 30f)?ScreenUtil.dipToPx(this, 30f):height;
                }
                lp.height = height;
                il.setImageBitmap(bmp);
            } else {
                lp.height = imageSize;
                lp.width =  imageSize;
                il.setLayoutParams(lp);
                il.setImageResource(R.drawable.image_download_failure);
            }

            il.setVisibility(View.VISIBLE);
            imagelayout.setVisibility(View.VISIBLE);
        } else {
            il.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
        }
    }

    private boolean canSend() {
        // Any non-empty imageUrl makes the message sendable regardless of mode. Otherwise text
        // mode needs content left after trimTrailingWhitespace, and record mode needs a recording
        // path plus at least one counted second; any other inputState is rejected.
        boolean result = true;

        if (imageUrl == null || imageUrl.length() == 0) {
            if (inputState == 0) {
                String content = contentEdit.getText().toString();
                content = LocaleSortUtil.trimTrailingWhitespace(content);
                result = (content != null && content.length() > 0);
            } else if (inputState == 1) {
                result = (recordPath != null) && (recordPath.length() > 0) && (recordTime > 0);
            } else {
                result = false;
            }
        }

        return result;
    }

    final void updateSendButton() {
        // Called after onResume, onActivityResult and finishRecording, so the right button tracks
        // every change that can affect canSend.
        if (canSend()) {
            titleBar.setRightButtonEnabled(true);
        } else {
            titleBar.setRightButtonEnabled(false);
        }
    }

    @Override
    public final void onPanelClosed(boolean isTextFocused) {
        // With the text box focused, the soft keyboard is requested through the focused view's
        // window token; each step is skipped if the manager, focused view or token is null.
        // Otherwise the bottom panel returns, plus the record panel in record mode.
        if (isTextFocused) {
            /* Open keyboard and get input focus on text box */
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = getCurrentFocus();
                if (view != null) {
                    IBinder token = view.getWindowToken();
                    if (token != null) {
                        imm.showSoftInputFromInputMethod(token, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        } else {
            /* Show the bottom layout */
            panelLayout.setVisibility(View.VISIBLE);
            if (inputState == 1) {
                recordPanel.setVisibility(View.VISIBLE);                
            }            
        }

        // The expression panel is hidden on both paths.
        keyboardHelper.hide();
    }

    public final void hideKeyboard() {
        try {
            // An InputMethodManager that is null causes a NullPointerException, which is caught
            // and reported instead of propagating.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getWindow().getDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
            ErrorReporter.reportException(e);
        }

    }

    @Override
    public final void onExpressionSelected(String result, int type) {
        // Null or empty picks are ignored, and so is a pick that would push the text over 5000
        // chars.
        if (result != null && result.length() > 0) {

            StringBuffer text = new StringBuffer(contentEdit.getText().toString());
            // Type 5 results carry a two-character prefix followed by a hexadecimal code point,
            // which is turned into the actual character. For example, "U+1F600" gives "1F600",
            // parses to 128512 and becomes one code point stored as two chars, so emojiLen is 2.
            if (type == 5) {
                String rawCode = result.substring(2, result.length());
                int expressionCode = Integer.parseInt(rawCode, 16);
                int[] emojiRaw = {expressionCode};
                result = new String(emojiRaw, 0, 1);
            }
            int emojiLen = result.length();

            // Message length check if contains emoji(s)
            int textLen = text.length();
            if (textLen + emojiLen <= 5000) {
                // The expression is inserted at the selection end, and the cursor is moved past it
                // because setText would otherwise lose the position.
                int curPos= contentEdit.getSelectionEnd();
                text.insert(curPos, result);
                contentEdit.setText(text);
                curPos += emojiLen;
                contentEdit.setSelection(curPos);
            }
        }

    }
    /**
     * Request code for the capture case below; the location and mention results use the literal
     * codes 12 and 32.
     */
    final static int IMAGE_CAPTURE_REQ = 10;
    final static int VIDEO_CAPTURE_REQ = 16;
    final static int PICK_IMAGE_REQ = 20;
    @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, and updateSendButton only runs for
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {

                case IMAGE_CAPTURE_REQ:
                    imageUrl = null;
                    showImagePreview(imageUrl, imagePreview,isVideo);
                    break;
                case 12: {
                    // The location picker returns the PointsOfInterest under the same extra key
                    // that onCreate reads; showLocation ignores a null value.
                    Bundle b = data.getExtras();
                    if (b != null) {
                        showLocation((PointsOfInterest) b.get("com.brinotro.jjg.teacher.Object"));
                    }
                    break;
                }
                case VIDEO_CAPTURE_REQ:
                    // The stored image is dropped only when the result's flag extra is true.
                    if (data.getBooleanExtra("com.brinotro.jjg.teacher.flag", false)) {
                        imageUrl = null;
                        showImagePreview(imageUrl, imagePreview,isVideo);
                    }
                    break;
                case PICK_IMAGE_REQ:
                    // The picked path is accepted only when it is non-empty and the reported type
                    // is 20, 30 or 31; the video flag is taken from the same result.
                    if (data != null) {
                        String path = data.getStringExtra("com.brinotro.jjg.teacher.String");
                        int type = data.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
                        if (path != null && path.length() > 0
                                && (type == 20 || type == 30 || type == 31)) {
                            imageUrl = path;
                            isVideo = data.getBooleanExtra("com.brinotro.jjg.teacher.flag", false);
                            showImagePreview(imageUrl, imagePreview,isVideo);
                        }
                    }
                    break;
                case 32: {
                    // The mention picker returns ids under "mention"; they replace the previous
                    // list and are saved with the instance state.
                    Bundle b = data.getExtras();
                    if (b != null) {
                        mentionList = b.getStringArrayList("mention");
                        showMentions(mentionList);
                    }
                    break;
                }
                default:
                    break;
            }
            updateSendButton();
        }
    }


    private void showMentions(List mentionList) {
        // A null list leaves the text unchanged; an empty one clears it. At most four entries are
        // shown, joined by the at_user_sep string.
        if (mentionList != null) {
            int cnt = mentionList.size();
            String split = getString(R.string.at_user_sep);
            mentionText.setText("");
            if (cnt > 0) {
                String result = "";
                for (int i = 0; i < cnt; i++) {
                    // The separator is added only before entries 1 to 3, so no separator trails
                    // the last shown name.
                    if (i > 0 && i < 4) result += split;
                    if (i < 4) {
                        // Every entry must parse as a number, otherwise Long.parseLong throws
                        // NumberFormatException. Values of 3 or less are flags: 1, 2 and any other
                        // such value pick labels that depend on group.type 4, 30 or other, read
                        // from the group field.
                        if(Long.parseLong((String)mentionList.get(i)) <= 3){
                            int flag = Integer.parseInt((String)mentionList.get(i));
                            if(flag == 1){
                            	if(group.type == 4){
                            		 result += getResources().getString(R.string.notice_all_parents);
                            	}else if(group.type == 30){
                            		result += getResources().getString(R.string.notice_all_classteacher);
                            	}else{
                            		result += getResources().getString(R.string.notice_all_teacher);
                            	}
                                
                            }else if(flag == 2){
                            	if(group.type == 4){
                           		 result += getResources().getString(R.string.notice_mother);
                           	}else if(group.type == 30){
                           		result += getResources().getString(R.string.notice_headmaster);
                           	}else{
                           		result += getResources().getString(R.string.notice_duty_teacher);
                           	}
                            }else{
                            	if(group.type == 4){
                           		result += getResources().getString(R.string.notice_father);
                           	}else if(group.type == 30){
                           		result += getResources().getString(R.string.notice_vicemaster);
                           	}else{
                           		result += getResources().getString(R.string.notice_class_teacher);
                           	}
                            }
                            
                        }else{
                        	// Other ids are looked up as users, and the raw id is shown when no
                        	// user is found. For example, ["1","1005"] in a type-4 group gives the
                        	// notice_all_parents text, the separator, then user 1005's display
                        	// name.
                        	User user = UserDao.getUser((String)mentionList.get(i));
                            if (user != null) {
                                result += user.getDisplayName();
                            } else {
                                result += (String) mentionList.get(i);
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (result != null && result.length() > 0) {
                    mentionText.setText(result);
                }
            }
        }
    }

    private void showLocation(PointsOfInterest o) {
        // Null is ignored. Otherwise the coordinates and name are copied into the fields used for
        // publishing, and the row shows the input_location label plus the name.
        if (o != null) {
            location = o;
            latitude = o.latitude;
            longitude = o.longitude;
            locationName = o.name;
            locationText.setText(getResources().getString(R.string.input_location) + " " + locationName);
        }
    }

    @Override
    public void onBackPressed() {
        // While the expression panel is visible, Back closes it and restores the bottom panel
        // instead of leaving the activity.
        if(this.keyboardHelper.isShowing() == View.VISIBLE) {
            onPanelClosed(false);
        } else {
            super.onBackPressed();
        }
    }

    // Callback from LinearLayoutResizeListener
    @Override
public final void onScroll(int length) {

        // The first call records the main layout's original height. While layoutLocked is set or
        // the expression panel is visible, the layout fills down to length, so length 1200 with a
        // top of 100 gives height 1100; otherwise the saved height is restored. The container is
        // then re-measured with its stored width and height.
        LinearLayout layout = (LinearLayout) findViewById(R.id.bopmain_layout);
        android.widget.RelativeLayout.LayoutParams lp =
            (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();

        if (savedHeight == 0) {
            savedHeight = lp.height;
        }

        
            if (layoutLocked || (keyboardHelper.isShowing() == View.VISIBLE)) {
                if (savedHeight != 0) {
                    lp.height = length - layout.getTop();
                }
                layout.setLayoutParams(lp);
                keyboardLayout.measure(keyboardLayout.measuredWidth, keyboardLayout.measuredHeight);
            } else {
                if (savedHeight != 0) {
                    lp.height = savedHeight;
                    layout.setLayoutParams(lp);
                    keyboardLayout.measure(keyboardLayout.measuredWidth, keyboardLayout.measuredHeight);                    
                }
            }            
    }

    @Override
public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
        case RIGHT:
            // canSend and the sending flag together stop a second publish from starting while one
            // is running; the task is registered through addThread and shown with a progress
            // dialog.
            if (canSend() && !sending) {
                sending = true;
                TaskHandle task = TaskRunner.execute(new PublishTask(this, (byte) 0), shareListener);
				addThread(task);
                runTaskWithDialog(R.string.sending_message, task);
            }
            break;
        case LEFT:
            // The left action behaves exactly like the Back key, including closing the expression
            // panel first.
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /** Switch to recording mode */
    private void switchToRecordMode() {
        // Shows the record controls and the playback row with the last duration in seconds
        // followed by two apostrophes, such as 12'' or 0'' before any recording. The keyboard,
        // expression panel, text box and expression switch are hidden.
        inputState = 1;
        panelLayout.setVisibility(View.VISIBLE);
        recordPanel.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setText(R.string.voice_input_hint);
        recordButton.setBackgroundResource(R.drawable.input_button);
        inputModeIcon.setImageResource(R.drawable.common_bg_keyboard);
        playbackLayout.setVisibility(View.VISIBLE);
        if (recordTime > 0) {
            durationText.setText(recordTime+"''");
        } else {
            durationText.setText("0''");
        }
        hideKeyboard();
    	keyboardHelper.hide();
        contentEdit.setVisibility(View.GONE);
        modeSwitchView.setVisibility(View.GONE);
    }

    void setInputState(int state, boolean isTextFocused) {
        // Playback is stopped on every mode change, even when the state does not change.
        stopPlayback();

        // The text branch runs only when leaving another state. The record branch runs only while
        // the text box is unfocused, so a focused text box keeps the current mode.
        if (state == 0 && inputState != 0) {
            inputState = 0;
            if (isTextFocused) {                
                panelLayout.setVisibility(View.GONE);
                recordPanel.setVisibility(View.GONE);
            } else {
                panelLayout.setVisibility(View.VISIBLE);
                recordPanel.setVisibility(View.VISIBLE);
            }
            recordPanel.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
            contentEdit.requestFocus();
            modeSwitchView.setVisibility(View.VISIBLE);
            inputModeIcon.setImageResource(R.drawable.voice_input_bg);
        } else if (!isTextFocused && state == 1) {
        	switchToRecordMode();
        }
    }

    /** Shows or hides the bottom panels when the soft keyboard state changes. */
    void onKeyboardStateChanged(boolean isTextFocused) {
        // The bottom panel is shown only when the text box is unfocused and the expression panel
        // is hidden. setInputState is then called with the unchanged state: in record mode and
        // unfocused this redraws the record controls, while in text mode it only stops playback.
        if (!isTextFocused && keyboardHelper.isShowing() != View.VISIBLE) {
            panelLayout.setVisibility(View.VISIBLE);
            if (inputState == 1) {
                recordPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (isTextFocused) {
                keyboardHelper.hide();
            }
            panelLayout.setVisibility(View.GONE);
            recordPanel.setVisibility(View.GONE);
        }
        setInputState(inputState, isTextFocused);
    }

    /** Top of the visible window frame, i.e. the status bar height. */
    int getStatusBarHeight() {
        // getWindowVisibleDisplayFrame gives the part of the window not covered by system
        // decorations, so its top edge is the height above the content.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    final void startPlayback() {
        playIcon.setImageResource(R.drawable.feed_playing);
        // Any earlier ticker is removed before a new one is posted, so only one
        // VoiceDurationTicker updates the duration text at a time.
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater); //Stop any running ticker
            progressUpdater = null;
        }
        progressUpdater = new VoiceDurationTicker(this);
        handler.post(progressUpdater);
    }

    final void stopPlayback() {
        // The null check turns repeated calls into no-ops; when a player exists it is reset and
        // released, and the play icon and stored duration are restored.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playIcon.setImageResource(R.drawable.feed_play_normal);
            durationText.setText(recordTime+"''");
        }
    }

    /** Play the recorded voice file. */
    void playRecording() {
        // Any existing player is released before a new one is created. MediaPlayer.create returns
        // null when the file cannot be opened or prepared, which shows the failure toast instead
        // of starting.
        Uri uri = Uri.parse(recordPath);
        stopPlayback();
        mediaPlayer = MediaPlayer.create(this, uri);
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            startPlayback();
        } else {
            toaster.showMessageRes(R.string.voice_play_failed, Toast.LENGTH_LONG);
            playIcon.setImageResource(R.drawable.feed_play_normal);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so onCompletion is also
        // called; by then mediaPlayer is already null and onCompletion does nothing.
        stopPlayback();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Stops the player only if it is still playing, then releases it and resets the icon and
        // duration text.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playIcon.setImageResource(R.drawable.feed_play_normal);
            durationText.setText(recordTime+"''");
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        // Both recorder limits end the recording. For the duration limit the stored time is set to
        // 60, matching setMaxDuration(60000), rather than the timer's count.
        if (mr != null) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                    || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                if (mediaRecorder != null) {
                    finishRecording();
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        recordTime = 60;
                    }
                }
            }
        }
    }

    /** Start recording into a fresh file. */
    void startRecording() {
        // Recording needs mounted storage. The temp file is deleted first so that each recording
        // starts from an empty file at the same path.
        if (!StoragePaths.isMounted()) {
            toaster.showMessageRes(R.string.sdcard_unavailable, Toast.LENGTH_LONG);
        } else {
            File file = new File(AudioStorage.getInstance().getTempFilePath());
            if (file.exists()) {
                file.delete();
            }
            try {
                recordPath = file.getAbsolutePath();
                // The recorder is reused when present, and its setters run in the order
                // MediaRecorder requires: source, output format, encoder, output file and limits,
                // then prepare and start.
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                }
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                // Limits are 60000 ms and 2097152 bytes (2 MiB); reaching either is reported
                // through onInfo.
                mediaRecorder.setMaxDuration(60000);
                mediaRecorder.setMaxFileSize(2097152L);
                mediaRecorder.setOnInfoListener(this);
                mediaRecorder.prepare();
                mediaRecorder.start();
                // The count restarts only after start succeeds. VoiceTimerTask2 first runs after
                // one second and then every second, so a clip released under one second keeps
                // recordTime at 0 and cannot be sent.
                recordTime = 0;
                recordTimer = new Timer();
                recordTimer.scheduleAtFixedRate(new VoiceTimerTask2(this, (byte) 0), 1000L, 1000L);
                recordPanel.setVisibility(View.VISIBLE);
                panelLayout.setVisibility(View.VISIBLE);
                recordButton.setText(R.string.voice_input_release);
                recordButton.setBackgroundResource(R.drawable.input_button_pressed);
                isRecording = true;
                recordAnimImage.startAnimation(recordAnimation);
            } catch (IllegalStateException | IOException e) {
                // A failure to prepare or start clears the path and time, cancels any running
                // timer and releases the recorder.
                toaster.showMessageRes(R.string.recorder_too_short, Toast.LENGTH_LONG);
                // A failure to prepare or start shows the recorder_too_short message, clears the
                // draft recording and releases the recorder, so the next attempt builds a fresh
                // one.
                resetRecording();
                releaseRecorder();
            }
        }
    }

    /** Finish recording. */
    final void finishRecording() {
        /* UI update */
        if (mediaRecorder != null) {
            // The UI is switched back to record-idle first; the playback row only appears if at
            // least one second was counted, and the recorder is then stopped on a TaskRunner
            // background task whose result goes to a NoOpResultCallback2.
            try{
                isRecording = false;
                inputState = 1;

                recordPanel.setVisibility(View.VISIBLE);
                panelLayout.setVisibility(View.VISIBLE);
                recordButton.setText(R.string.voice_input_hint);
                recordButton.setBackgroundResource(R.drawable.input_button);

                if (recordTime > 0) {
                    playbackLayout.setVisibility(View.VISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    durationText.setText(recordTime+"''");
                }                
                updateSendButton();
                /* Stop the recorder in a background task */
                TaskRunner.execute(
                                                new StopRecordingCallback(this),
                                                new NoOpResultCallback2(this));
            }catch(IllegalStateException e){
            	toaster.showMessageRes(R.string.recorder_too_short,Toast.LENGTH_LONG);
    			e.printStackTrace();
            }
        }
    }

    /** Release the media recorder. */
    void releaseRecorder() {
        // The null check allows repeated calls; clearing the field makes startRecording create a
        // new recorder next time.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** Recording has been cancelled. */
    final void resetRecording() {
        // Stays in record mode but drops the path and time, so canSend returns false until a new
        // recording is made. The timer is cancelled only if one was created.
        inputState = 1;
        recordButton.setText(R.string.voice_input_hint);
        recordButton.setBackgroundResource(R.drawable.input_button);
        recordPath = null;
        recordTime = 0;
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    /** Show the dialog for choosing the SMS visibility. */
    void showVisibilityDialog() {
        // Offers the same publish_visibility_type array that supplies visibilityLabels;
        // OptionDialogClickListener receives the chosen index.
        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setTitle(R.string.publish_visibility_title);
        builder.setItems(R.array.publish_visibility_type, new OptionDialogClickListener(this));
        builder.show();
    }

    /** Open the image chooser. */
    void pickImage() {
        // Requests type 20, one of the types that the PICK_IMAGE_REQ branch of onActivityResult
        // accepts.
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 20);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        intent.putExtra("com.brinotro.jjg.imagechoose.cameraflag", 22);
        startForResultWithTitleOrPic(intent, PICK_IMAGE_REQ, defaultTitle, cameraPicId);
    }

    /** Save a message as a local draft and announce it by broadcast. */
    static void saveDraft(int type, String content, String imagePath, String audioPath, int audioLength,
            String placeName, float latitude, float longitude, List mentions, Calendar userTime,
            String groupNum, int smsType) {
        // Builds the message from the given draft values with the group number, and gives it an id
        // and user time that key both database rows.
        Jmessage message = new Jmessage(type, content, imagePath, audioPath, audioLength, placeName,
                latitude, longitude, mentions, userTime, true, smsType);
        message.groupNum = groupNum;
        Map map = new HashMap<>();
        map.put("id", message.id);
        // The combined id is built from the user time in milliseconds and the message id.
        String combinId = DataUtils.buildCombinId(message.userTime.getTimeInMillis(), message.id);
        map.put("combinId", combinId);
        // The message row and its draft entry in the group's combined list are written in one
        // transaction, so both are committed or neither is. Any failure is logged and rethrown as
        // AppException 120001, and endTransaction in finally rolls back when
        // setTransactionSuccessful was not reached.
        try {
            JJGApp.database.beginTransaction();
            JmessageDao.saveJmessage(message);
            CombinStore.forGroup(message.groupNum).insertDraft(map);
            JJGApp.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.errorWithException("Save note draft failure", e);
            throw new AppException(120001, e);
        } finally {
            JJGApp.database.endTransaction();
        }
        // The broadcast is sent only after a successful commit, because a failure leaves the
        // method by the exception above.
        Intent intent = new Intent(BroadcastActions.ADDED_DRAFT_MSG);
        intent.putExtra("id", message.id);
        intent.putExtra("combinId", combinId);
        JJGApp.appContext.sendBroadcast(intent);
    }

    
}
