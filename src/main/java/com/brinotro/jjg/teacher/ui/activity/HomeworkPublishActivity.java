/*
 * Implements the screen where a teacher composes and publishes a homework assignment. The teacher
 * picks a subject and classes from the current profile, and the end date defaults to one day after
 * the screen opens. The body is either text of up to 180 characters or a voice recording, with an
 * optional image. inputState selects text (0) or voice (1); canPublish checks that the active mode
 * has content and that a subject and classes are chosen before the title bar's right action is
 * enabled. Recording writes a temp file capped at 60 s and 2 MiB, and playback is torn down on
 * pause, destroy and any mode switch. Selections survive recreation through the instance Bundle,
 * and classes are rebuilt against subjectClassMap, which onCreate fills before
 * onRestoreInstanceState runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.Window;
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
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.Profile.Subject;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.expression.ExpressionPanel;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.LinearLayoutResizeListener;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Listens for playback end and errors, recorder limit events, expression picks, layout resizes and
 * title bar actions, so that all these callbacks share the activity's fields.
 */
public class HomeworkPublishActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaRecorder.OnInfoListener,
		com.brinotro.jjg.teacher.expression.ExpressionListener,
		com.brinotro.jjg.teacher.ui.widget.ScrollListener,
		com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener {

	/**
	 * Current profile read in onCreate; its subjects build the subject and class choices, and its
	 * smsType seeds the SMS row.
	 */
	private Profile profile;

	EditText contentEdit;

	RelativeLayout panelLayout, recordPanel;

	ExpressionPanel keyboardPanel;
	/**
	 * Checked in onScroll together with the expression panel state; when either is open, the list
	 * is shrunk instead of restored.
	 */
	boolean keyboardOpen = false;

	/**
	 * Set when a publish task starts, so that a second tap on the right title action cannot start
	 * another task.
	 */
	boolean submitting = false;
	Button recordButton;
	/**
	 * Created with the activity, so progressRunnable is posted to the thread that built the
	 * activity.
	 */
	Handler handler = new Handler();

	ImageView recordIcon;
	TextView recordTimeView;
	ImageView playIcon;
	RelativeLayout playbackLayout;

	/**
	 * Looped on recordIcon only while a recording is running.
	 */
	Animation recordAnimation;

	MediaRecorder recorder;
	/**
	 * True from a successful recorder start until stopRecording runs.
	 */
	boolean recording;

	private KeyboardAwareLayout contentView;

	/**
	 * Runs VoiceTimerTask once a second while recording; resetRecording cancels it.
	 */
	Timer recordTimer;
	MediaPlayer player;
	/**
	 * At most one progress runnable is posted at a time; startPlayback removes the previous one
	 * before posting a new one.
	 */
	Runnable progressRunnable;

	/**
	 * Receives the outcome of the HomeworkPublishTask started from the right title action.
	 */
	private com.brinotro.jjg.teacher.task.callback.TaskCallback uploadCallback = new PublishResultCallback(this);
	private ImageView voiceToggle, modeIcon, imageButton, audioButton,
			attachmentImage;
	private View subjectRow;
	private View classRow;
	private View dateRow;
	private TitleActionBar titleBar;
	/**
	 * Maps each subject name to the List of profile Subject entries with that name, one per class.
	 * Built once in onCreate.
	 */
	HashMap subjectClassMap = new HashMap();
	/**
	 * Distinct, non-empty subject names in the order they first appear in the profile.
	 */
	List subjectList = new ArrayList();

	String selectedSubject = null;
	/**
	 * Classes chosen for selectedSubject; canPublish requires at least one.
	 */
	List<Profile.Subject> selectedClasses = new ArrayList<Profile.Subject>();
	/**
	 * Instant the screen was created; the default endDate is counted from it.
	 */
	Calendar startDate = Calendar.getInstance();
	Calendar endDate = Calendar.getInstance();
	TextView subjectText;
	private ImageView subjectArrow;
	TextView classText;
	ImageView classArrow;
	TextView dateText;
	private View smsRow;
	TextView smsText;

	/**
	 * Bundle keys for the draft state written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private static final String BUNDLE_PATTERN_KEY_SUBJECT = "com.brinotro.jjg.publish_homework.bundles.subject";
	private static final String BUNDLE_PATTERN_KEY_CLASSES = "com.brinotro.jjg.publish_homework.bundles.classes";
	private static final String BUNDLE_PATTERN_KEY_END = "com.brinotro.jjg.publish_homework.bundles.end";
	private static final String BUNDLE_PATTERN_KEY_INPUT_STATE = "com.brinotro.jjg.publish_homework.bundles.input_state";
	private static final String BUNDLE_PATTERN_KEY_RECORD_URL = "com.brinotro.jjg.publish_homework.bundles.record_path";
	private static final String BUNDLE_PATTERN_KEY_RECORD_TIME = "com.brinotro.jjg.publish_homework.bundles.record_time";
	private static final String BUNDLE_PATTERN_KEY_IMAGE_URL = "com.brinotro.jjg.publish_homework.bundles.image_url";

	/**
	 * 0 means text mode and 1 means voice mode; canPublish rejects any other value.
	 */
	int inputState = 0;
	/**
	 * Absolute path of the temp recording file; it is null after resetRecording.
	 */
	String recordPath;

	/**
	 * Length of the current recording in whole seconds, shown with a '' suffix and required to be
	 * above 0 for a voice publish.
	 */
	int recordSeconds = 0;

	/**
	 * File path returned by the image chooser; null means no attachment.
	 */
	String imageUrl = null;

	/**
	 * Loaded from the application context when the activity object is built. Its order differs
	 * from the smsType values, as onCreate's mapping shows.
	 */
	final String[] smsTypeNames = JJGApp.appContext.getResources()
			.getStringArray(R.array.publish_sms_mode_array);
	int smsType = 0;

	/**
	 * Returns the top of the window's visible display frame, which is the height taken above the
	 * content area.
	 */
	int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * Nulls the field as well as releasing it, so the next startRecording builds a fresh recorder.
	 */
	void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Without the keyboard and with the expression panel hidden, shows the bottom panel, plus the
	 * record panel in voice mode. Otherwise it hides both panels, and closes the expression panel
	 * first when the keyboard is coming up. Passing the current inputState to updateInputState
	 * stops any playback and, in voice mode without the keyboard, redraws record mode.
	 */
	void switchPanel(boolean isKeyboard) {
		if (!isKeyboard && keyboardPanel.getState() != View.VISIBLE) {
			panelLayout.setVisibility(View.VISIBLE);
			if (inputState == 1) {
				recordPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (isKeyboard) {
				keyboardPanel.hidePanel();
			}
			panelLayout.setVisibility(View.GONE);
			recordPanel.setVisibility(View.GONE);
		}
		updateInputState(inputState, isKeyboard);
	}

	/**
	 * Stops any earlier player first so only one plays. MediaPlayer.create returns null when the
	 * file cannot be opened, and in that case the play icon is restored with an error toast.
	 */
	void playRecording() {
		Uri uri = Uri.parse(recordPath);
		stopPlayback();
		player = MediaPlayer.create(this, uri);
		if (player != null) {
			player.setOnErrorListener(this);
			player.setOnCompletionListener(this);
			player.start();
			startPlayback();
		} else {
			toaster.showMessageRes(R.string.voice_play_error, Toast.LENGTH_LONG);
			playIcon.setImageResource(R.drawable.voice_play_button);
		}
	}

	/**
	 * Appends Cancel after the subject names, so its index equals subjectList.size() in the
	 * choices handed to SubjectSelectListener.
	 */
	void showSubjectDialog() {
		List items = new ArrayList();
		items.addAll(subjectList);
		items.add(getString(R.string.cancel));
		CharSequence[] choices = (CharSequence[]) items
				.toArray(new CharSequence[items.size()]);
		SafeAlertBuilder builder = new SafeAlertBuilder(this);
		builder.setTitle(R.string.choose_subject);
		builder.setItems(choices, new SubjectSelectListener(this));
		builder.show();
	}

	/**
	 * Does nothing until a subject with at least one class is chosen. It sends parallel id and
	 * name lists of all classes and of the current selection, and the result comes back in
	 * onActivityResult under request code 35.
	 */
	void chooseClasses() {
		if (selectedSubject != null) {
			List classes = (List) subjectClassMap.get(selectedSubject);
			if (classes != null && classes.size() != 0) {
				ArrayList<String> allClassNames = new ArrayList<String>();
				ArrayList<String> allClassIds = new ArrayList<String>();
				for (Subject clazz : (List<Subject>) classes) {
					allClassNames.add(clazz.className);
					allClassIds.add(clazz.classId);
				}
				ArrayList<String> selectedClassNames = new ArrayList<String>();
				ArrayList<String> selectedClassIds = new ArrayList<String>();
				if (selectedClasses != null && selectedClasses.size() > 0) {
					for (Subject clazz : selectedClasses) {
						selectedClassIds.add(clazz.classId);
						selectedClassNames.add(clazz.className);
					}
				}
				Intent intent = new Intent(this, HomeworkChooseClassActivity.class);
				intent.putStringArrayListExtra("homework.all_class_id_list", allClassIds);
				intent.putStringArrayListExtra("homework.all_class_name_list", allClassNames);
				intent.putStringArrayListExtra("homework.selected_class_id_list", selectedClassIds);
				intent.putStringArrayListExtra("homework.selected_class_name_list", selectedClassNames);
				intent.putExtra("homework.all_select_flag", false);
				startForResultWithTitleOrPic(intent, 35, defaultTitle, cameraPicId);
			}
		}
	}

	/**
	 * Offers the entries of publish_sms_mode_array; SmsOptionDialogListener handles the picked
	 * index.
	 */
	void showSmsTypeDialog() {
		SafeAlertBuilder builder = new SafeAlertBuilder(this);
		builder.setTitle(R.string.sms_mode_title);
		builder.setItems(R.array.publish_sms_mode_array, new SmsOptionDialogListener(this));
		builder.show();
	}

	/**
	 * Needs mounted external storage. It deletes a stale temp file so the new recording does not
	 * mix with an old one, and it reuses an existing recorder if there is one.
	 */
	void startRecording() {
		if (!StoragePaths.isMounted()) {
			toaster.showMessageRes(R.string.record_needs_sdcard, Toast.LENGTH_LONG);
		} else {
			File file = new File(AudioStorage.getInstance().getTempFilePath());
			if (file.exists()) {
				file.delete();
			}
			try {
				recordPath = file.getAbsolutePath();
				if (recorder == null) {
					recorder = new MediaRecorder();
				}
				// MediaRecorder requires this order: source, then format, then encoder, then
				// output, then prepare, then start. Reaching the 60000 ms duration cap or the
				// 2097152-byte (2 MiB) size cap triggers onInfo.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(file.getAbsolutePath());
				recorder.setMaxDuration(60000);
				recorder.setMaxFileSize(2097152L);
				recorder.setOnInfoListener(this);
				recorder.prepare();
				recorder.start();
				// The count restarts at 0, and the timer's first tick comes 1 s after start, so a
				// recording stopped within the first second keeps 0 seconds and cannot be
				// published.
				recordSeconds = 0;
				recordTimer = new Timer();
				recordTimer.scheduleAtFixedRate(new VoiceTimerTask(this), 1000L, 1000L);
				recordPanel.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
				recordButton.setText(R.string.record_release_to_stop);
				recordButton.setBackgroundResource(R.drawable.record_button_recording);
				recording = true;
				recordIcon.startAnimation(recordAnimation);
			} catch (IllegalStateException | IOException e) {
				toaster.showMessageRes(R.string.record_failed, Toast.LENGTH_LONG);
				resetRecording();
				releaseRecorder();
			}
		}
	}

	/**
	 * Opens the image chooser with type 60 under request code 20; onActivityResult reads the
	 * chosen path.
	 */
	void chooseImage() {
		Intent intent = new Intent(this, ImageChooseActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.Type", 60);
		startForResultWithTitleOrPic(intent, 20, defaultTitle, cameraPicId);
	}

	/**
	 * Builds the content view, wires every row and button, and derives the subject and class
	 * choices from the profile before any saved state is restored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new KeyboardAwareLayout(this, this);
		setContentView(contentView);
		profile = ProfileDao.getCurrentProfile();
		smsType = profile.smsType;
		defaultTitle = getString(R.string.homework_publish_title);
		titleBar = (TitleActionBar) findViewById(R.id.topTitlebar);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(1, null, R.drawable.title_back_icon,
				defaultTitle, getString(R.string.homework_publish));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.expression_panel);
		// Wraps the expression panel container; its getState drives the back key, panel switching
		// and onScroll.
		keyboardPanel = new ExpressionPanel(this, layout, 0);
		panelLayout = (RelativeLayout) findViewById(R.id.panel);
		voiceToggle = (ImageView) findViewById(R.id.voiceToggle);
		voiceToggle.setOnClickListener(new PanelToggleClickListener(this));
		voiceToggle.setOnTouchListener(new KeyboardHideTouchListener(this));
		LinearLayoutResizeListener listener = (LinearLayoutResizeListener) findViewById(R.id.root);
		listener.setResizeCallback(this);
		contentEdit = (EditText) findViewById(R.id.chat_text);
		contentEdit.setHint(R.string.homework_content_hint);
		contentEdit.setOnClickListener(new DraftClickListener(this));
		// Text changes pass through EmojiTextWatcher, which is built around a MaxLengthTextWatcher
		// for this activity.
		contentEdit.addTextChangedListener(new EmojiTextWatcher(contentEdit,
				new MaxLengthTextWatcher(this)));
		playbackLayout = (RelativeLayout) findViewById(R.id.playback);
		playbackLayout.setOnClickListener(new VoicePlayClickListener2(this));
		playIcon = (ImageView) findViewById(R.id.playIcon);
		recordTimeView = (TextView) findViewById(R.id.time);
		attachmentImage = (ImageView) findViewById(R.id.attachment);
		attachmentImage.setOnClickListener(new PhotoViewClickListener(this));

		recordPanel = (RelativeLayout) findViewById(R.id.recordPanel);
		recordIcon = (ImageView) findViewById(R.id.recordIcon);
		recordPanel.setVisibility(View.GONE);

		recordAnimation = AnimationUtils.loadAnimation(this,
				R.anim.voice_animation);
		recordAnimation.setAnimationListener(new PanelAnimationListener(this));

		subjectText = (TextView) findViewById(R.id.subjectName);
		subjectArrow = (ImageView) findViewById(R.id.subjectArrow);
		subjectRow = findViewById(R.id.subject);
		subjectRow.setOnClickListener(new SubjectListClickListener(this));

		classText = (TextView) findViewById(R.id.classNames);
		classArrow = (ImageView) findViewById(R.id.classArrow);
		classRow = findViewById(R.id.classNamesRow);
		classRow.setOnClickListener(new ClassListClickListener(this));

		dateText = (TextView) findViewById(R.id.endDate);

		dateRow = findViewById(R.id.endDateRow);
		dateRow.setOnClickListener(new DeadlineClickListener(this));

		// Groups profile entries by subject name. For example, entries Math/A, Math/B and
		// English/A give subjectList [Math, English] and a map of Math to [A, B] and English to
		// [A]. Entries with a null or empty subject name are skipped in both passes.
		List<Subject> subjects = profile.subjects;
		if (subjects != null && subjects.size() > 0) {
			for (Subject subject : subjects) {
				String name = subject.subject;
				if (name != null && name.length() > 0) {
					if (!subjectList.contains(name)) {
						subjectList.add(name);
					}
				}
			}

			Iterator subjectIterator = subjectList.iterator();
			while (subjectIterator.hasNext()) {
				String subject = (String) subjectIterator.next();
				List classes = new ArrayList();
				for (Subject subject2 : subjects) {
					String name = subject2.subject;
					if (name != null && name.length() > 0
							&& name.equals(subject)) {
						classes.add(subject2);
					}
				}
				subjectClassMap.put(subject, classes);
			}
		}
		// With exactly one subject, it is preselected and its arrow hidden; if that subject also
		// has exactly one class, the class is preselected too.
		if (subjectList != null && subjectList.size() == 1) {
			selectedSubject = (String) subjectList.get(0);
			subjectArrow.setVisibility(View.GONE);

			List classes = (List) subjectClassMap.get(selectedSubject);
			if (classes != null && classes.size() == 1) {
				selectedClasses.addAll(classes);
				classArrow.setVisibility(View.GONE);
			}

		}
		// Adds 86,400,000 ms (1000 × 60 × 60 × 24, which fits in an int), making the default end
		// date one day after startDate.
		endDate.setTimeInMillis(startDate.getTimeInMillis() + (1000 * 60 * 60 * 24));

		smsText = (TextView) findViewById(R.id.sendsmsText);
		String smsTitle = null;
		// smsType 1 shows array entry 2 and smsType 2 shows entry 1. Any value other than 0, 1 or
		// 2 leaves the layout's default text.
		if (smsType == 0) {
			smsTitle = smsTypeNames[0];
		} else if (smsType == 1) {
			smsTitle = smsTypeNames[2];
		} else if (smsType == 2) {
			smsTitle = smsTypeNames[1];
		}
		if (smsTitle != null) {
			smsText.setText(smsTitle);
		}
		smsRow = findViewById(R.id.sendsmsRow);
		smsRow.setOnClickListener(new PublishClickListener(this));
        // Reads the profile again into a local that shadows the field; the SMS row is shown only
        // when smsEnabled is set.
        Profile profile = ProfileDao.getCurrentProfile();
        if (profile != null && profile.smsEnabled){
        	smsRow.setVisibility(View.VISIBLE);
        }else {
        	smsRow.setVisibility(View.GONE);
        }
		modeIcon = (ImageView) findViewById(R.id.modeIcon);
		modeIcon.setOnClickListener(new ModeSwitchClickListener(this));
		recordButton = (Button) findViewById(R.id.recordBtn);
		recordButton.setOnTouchListener(new VoiceRecordTouchListener(this));

		imageButton = (ImageView) findViewById(R.id.imageBtn);
		imageButton.setOnClickListener(new ImageChooseClickListener(this));
		audioButton = (ImageView) findViewById(R.id.audioBtn);
		audioButton.setOnClickListener(new SubjectClickListener(this));
		findViewById(R.id.chooser).setOnTouchListener(new PanelTouchListener(this));
	}

	/**
	 * Pushes the draft state back into the views each time the screen resumes. This covers
	 * recreation after onRestoreInstanceState and return from the chooser screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.brinotro.jjg.teacher.media.ImageLoader.displayUserIcon((ImageView) findViewById(R.id.icon), this,
				profile);
		if (imageUrl != null) {
			showImage(imageUrl, attachmentImage);
		}
		if (inputState == 1) {
			showRecordMode();
		}
		if (selectedSubject != null) {
			subjectText.setText(selectedSubject);
		}
		if (selectedClasses != null && selectedClasses.size() > 0) {
			// Joins class names with single spaces; for example, A and B become "A B".
			String classNames = "";
			for (Subject clazz : selectedClasses) {
				if (classNames.length() > 0) {
					classNames += " ";
				}
				classNames += clazz.className;
			}
			classText.setText(classNames);
		}
		dateText.setText(com.brinotro.jjg.teacher.util.DateFormats.getDateFormat().format(endDate.getTime()));
		refreshPublishButton();
	}

	/**
	 * Stopping playback here keeps the recording from playing after the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		stopPlayback();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	/**
	 * Enter is consumed and handed to insertEndOfLine with the same 180-character limit used for
	 * expressions; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER: {
			insertEndOfLine(contentEdit, 180);
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString(BUNDLE_PATTERN_KEY_SUBJECT, selectedSubject);
			outState.putSerializable(BUNDLE_PATTERN_KEY_END, endDate);

			ArrayList<String> classIds = new ArrayList<String>();
			if (selectedClasses != null && selectedClasses.size() > 0) {
				for (Subject clazz : selectedClasses) {
					classIds.add(clazz.classId);
				}
			}
			outState.putStringArrayList(BUNDLE_PATTERN_KEY_CLASSES, classIds);
			outState.putInt(BUNDLE_PATTERN_KEY_INPUT_STATE, inputState);
			outState.putString(BUNDLE_PATTERN_KEY_RECORD_URL, recordPath);
			outState.putInt(BUNDLE_PATTERN_KEY_RECORD_TIME, recordSeconds);
			outState.putString(BUNDLE_PATTERN_KEY_IMAGE_URL, imageUrl);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);

		selectedSubject = outState.getString(BUNDLE_PATTERN_KEY_SUBJECT);
		endDate = (Calendar) outState.getSerializable(BUNDLE_PATTERN_KEY_END);
		selectedClasses.clear();
		ArrayList<String> classIds = outState
				.getStringArrayList(BUNDLE_PATTERN_KEY_CLASSES);
		if (selectedSubject != null && classIds != null && classIds.size() > 0) {
			List<Subject> classes = (List<Subject>) subjectClassMap
					.get(selectedSubject);
			for (Subject subject : classes) {
				if (classIds.contains(subject.classId)) {
					selectedClasses.add(subject);
				}
			}
		}
		inputState = outState.getInt(BUNDLE_PATTERN_KEY_INPUT_STATE);
		imageUrl = outState.getString(BUNDLE_PATTERN_KEY_IMAGE_URL);
		recordPath = outState.getString(BUNDLE_PATTERN_KEY_RECORD_URL);
		recordSeconds = outState.getInt(BUNDLE_PATTERN_KEY_RECORD_TIME);
	}

	/**
	 * Shows a thumbnail that fits a 65 dp box while keeping the aspect ratio, with the short side
	 * at least 30 dp. For example, with a box of 130 px, a 400×100 bitmap would get a height of
	 * 100×130/400 = 32 px, which is raised to the 60 px minimum. If loading fails, a gray square
	 * of box size is shown; an empty path hides both the image and its frame.
	 */
	private void showImage(String path, ImageView iv) {
		RelativeLayout imageFrame = (RelativeLayout) findViewById(R.id.container);
		if (null != path && path.length() > 0) {
			int displayWidth = com.brinotro.jjg.teacher.util.ScreenUtil.dipToPx(this, 65.0F);
			Bitmap srcBitmap = null;
			try {
				srcBitmap = com.brinotro.jjg.teacher.util.BitmapUtils.loadSampledBitmap(path,
						displayWidth, com.brinotro.jjg.teacher.util.ScaleMode.MIN_SIZE);
			} catch (AppException e) {
				if (e.getCause() instanceof FileNotFoundException) {
					showToast(R.string.file_not_found, Toast.LENGTH_SHORT);
				} else {
					showToast(R.string.image_read_failed, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				showToast(R.string.image_read_failed, Toast.LENGTH_SHORT);
			}

			ViewGroup.LayoutParams params = iv.getLayoutParams();
			if (srcBitmap != null) {
				// Portrait images take the full box height and scale their width; landscape and
				// square images take the full box width and scale their height.
				if (srcBitmap.getHeight() > srcBitmap.getWidth()) {
					int newWidth = srcBitmap.getWidth() * displayWidth
							/ srcBitmap.getHeight();
					params.width = (newWidth < com.brinotro.jjg.teacher.util.ScreenUtil.dipToPx(this, 30.0F) ? com.brinotro.jjg.teacher.util.ScreenUtil
							.dipToPx(this, 30.0F) : newWidth);
					params.height = displayWidth;

				} else {
					int newHeight = srcBitmap.getHeight() * displayWidth
							/ srcBitmap.getWidth();
					params.width = displayWidth;
					params.height = (newHeight < com.brinotro.jjg.teacher.util.ScreenUtil.dipToPx(this, 30.0F) ? com.brinotro.jjg.teacher.util.ScreenUtil
							.dipToPx(this, 30.0F) : newHeight);
				}
			} else {
				params.width = params.height = displayWidth;
				iv.setLayoutParams(params);
			}

			if (srcBitmap != null) {
				iv.setImageBitmap(srcBitmap);
			} else {
				iv.setImageResource(R.color.gray);
			}
			iv.setVisibility(View.VISIBLE);
			imageFrame.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
			imageFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires a subject and at least one class, plus content for the current mode: non-empty text
	 * after trailing whitespace is trimmed in text mode, or a recording path and more than 0
	 * seconds in voice mode.
	 */
	private boolean canPublish() {
		boolean canEnable = selectedSubject != null
				&& (selectedClasses != null && selectedClasses.size() != 0);
		if (inputState == 0) {
			String content = com.brinotro.jjg.teacher.util.LocaleSortUtil
					.trimTrailingWhitespace(contentEdit.getText().toString());
			if (!(content != null && content.length() > 0)) {
				canEnable = false;
			}
		} else if (inputState == 1) {
			if (!(recordPath != null && recordPath.length() > 0 && recordSeconds > 0)) {
				canEnable = false;
			}
		} else {
			canEnable = false;
		}
		return canEnable;
	}

	final void refreshPublishButton() {
		if (canPublish()) {
			titleBar.setRightButtonEnabled(true);
		} else {
			titleBar.setRightButtonEnabled(false);
		}
	}

	@Override
	public final void onPanelClosed(boolean isKeyboard) {
		if (isKeyboard) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					IBinder binder = currentFocus.getWindowToken();
					if (binder != null) {
						imm.showSoftInputFromInputMethod(binder,
								InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		} else {
			panelLayout.setVisibility(View.VISIBLE);
			if (inputState == 1) {
				recordPanel.setVisibility(View.VISIBLE);
			}
		}
		keyboardPanel.hidePanel();
	}

	/**
	 * Hides the soft keyboard using the decor view's token; a NullPointerException here is
	 * reported instead of being thrown.
	 */
	public final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			Window win = getWindow();
			View rootView = win.getDecorView();
			if (null != rootView) {
				imm.hideSoftInputFromWindow(rootView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (NullPointerException e) {
			ErrorReporter.reportException(e);
		}
	}

	@Override
	public final void onExpressionSelected(String expression, int type) {
		if (expression != null && expression.length() > 0) {
			StringBuffer content = new StringBuffer(contentEdit.getText()
					.toString());

			// emoji expressions carry a hex code point after a two-character prefix
			if (type == 5) {
				// Parses the hex after the prefix; for example, a suffix of 1F600 gives 128512,
				// which becomes a two-char surrogate pair in emojiCode.
				int codePoint = Integer
						.parseInt(expression.substring(2, expression.length()),
								16);
				int[] codePoints = new int[1];
				codePoints[0] = codePoint;
				String emojiCode = new String(codePoints, 0, 1);
				expression = emojiCode;
			}

			if (content.length() + expression.length() <= 180) {
				int pos = contentEdit.getSelectionEnd();
				content.insert(pos, expression);
				contentEdit.setText(content);
				pos += expression.length();
				contentEdit.setSelection(pos);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 35:
				if (data != null) {
					ArrayList<String> classIds = data
							.getStringArrayListExtra("homework.selected_class_id_list");
					ArrayList<String> classNames = data
							.getStringArrayListExtra("homework.selected_class_name_list");
					selectedClasses.clear();
					String classNameString = "";
					if (classIds != null && classIds.size() > 0) {
						// Pairs ids and names by index and tags each class with the current
						// subject. Each name is followed by a space, so the label keeps a trailing
						// space.
						for (int i = 0; i < classIds.size(); i++) {
							Subject clazz = new Subject();
							clazz.classId = classIds.get(i);
							clazz.className = classNames.get(i);
							clazz.subject = selectedSubject;
							selectedClasses.add(clazz);
							classNameString += clazz.className;
							classNameString += " ";
						}
					}
					classText.setText(classNameString);
				}
				break;
			case 20:
				if (data != null) {
					String path = data
							.getStringExtra("com.brinotro.jjg.teacher.String");
					if (path != null && path.length() > 0) {
						imageUrl = path;
						showImage(imageUrl, attachmentImage);
					}
				}
				break;
			case 10:
				imageUrl = null;
				showImage(imageUrl, attachmentImage);
				break;

			default:
				break;
			}
			refreshPublishButton();
		}
	}

	@Override
	public void onBackPressed() {
		if (keyboardPanel.getState() == View.VISIBLE) {
			onPanelClosed(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		case RIGHT:
			if (canPublish() && !submitting) {
				submitting = true;
				// The task is registered with addThread and shown with a sending dialog; its
				// result goes to uploadCallback.
				com.brinotro.jjg.teacher.task.runner.TaskHandle task = TaskRunner.execute(new HomeworkPublishTask(this), uploadCallback);
				addThread(task);
				runTaskWithDialog(R.string.sending, task);
			}
			break;
		case LEFT:
			// Counts as a draft if any of these is set: a subject, a class, an image, a recording
			// with seconds in voice mode, or non-empty text in text mode.
			if ((selectedSubject != null
					|| (selectedClasses != null && selectedClasses.size() > 0)
					|| imageUrl != null
					|| (inputState == 1 && recordPath != null
							&& recordPath.length() > 0 && recordSeconds > 0) || (inputState == 0
					&& contentEdit.getText().toString() != null && contentEdit
					.getText().toString().length() > 0))) {
				new SafeAlertBuilder(this)
						.setTitle(R.string.homework_discard_title)
						.setPositiveButton(R.string.discard,
								new BackPressDialogListener(this))
						.setNegativeButton(R.string.cancel, new DismissDialogListener3(this))
						.show();
			} else {
				onBackPressed();
			}
			break;
		}
	}

	/**
	 * Switches the views to voice mode: it shows the record button and playback row, hides the
	 * text field and emoji toggle, and closes both the keyboard and the expression panel.
	 */
	private void showRecordMode() {
		inputState = 1;
		panelLayout.setVisibility(View.VISIBLE);
		recordPanel.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setText(R.string.record_hold_to_talk);
		recordButton.setBackgroundResource(R.drawable.record_button_normal);
		modeIcon.setImageResource(R.drawable.input_mode_keyboard);
		playbackLayout.setVisibility(View.VISIBLE);

		if (recordSeconds > 0) {
			// Shows the length with a '' suffix; for example, 12 seconds shows as 12''.
			recordTimeView.setText(String.valueOf(recordSeconds + "''"));
		} else {
			recordTimeView.setText(String.valueOf("0''"));
		}
		hideKeyboard();
		keyboardPanel.hidePanel();
		contentEdit.setVisibility(View.GONE);
		voiceToggle.setVisibility(View.GONE);
	}

	/**
	 * Always stops playback first. Moving from voice to text shows the text field and focuses it,
	 * and the record panel ends hidden whichever branch runs. A request for voice mode without the
	 * keyboard redraws record mode.
	 */
	void updateInputState(int newInputState, boolean isKeyboard) {
		stopPlayback();

		if (newInputState == 0 && inputState != 0) {
			inputState = 0;
			if (isKeyboard) {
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
			voiceToggle.setVisibility(View.VISIBLE);
			modeIcon.setImageResource(R.drawable.input_mode_voice);
		} else if (!isKeyboard && newInputState == 1) {

			showRecordMode();
		}
	}

	/**
	 * Shows the pause icon and posts a new VoiceProgressRunnable after removing any earlier one,
	 * so two progress loops never overlap.
	 */
	final void startPlayback() {
		playIcon.setImageResource(R.drawable.voice_pause_button);
		if (progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
			progressRunnable = null;
		}
		progressRunnable = new VoiceProgressRunnable(this);
		handler.post(progressRunnable);
	}

	/**
	 * Does nothing without a player. Otherwise it resets and releases the player, restores the
	 * play icon and shows the full recording length again.
	 */
	final void stopPlayback() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;

			playIcon.setImageResource(R.drawable.voice_play_button);
			recordTimeView.setText(String.valueOf(recordSeconds + "''"));
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayback();
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}

			player.release();
			player = null;

			playIcon.setImageResource(R.drawable.voice_play_button);
			recordTimeView.setText(String.valueOf(recordSeconds + "''"));
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (mr != null) {
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) { // 到达最大录音时间
				if (recorder != null) {
					stopRecording();

					recordSeconds = 60;
				}
			}
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) { // 到达最大文件大小
				if (recorder != null) {
					stopRecording();
				}
			}
		}
	}

	/**
	 * Returns the UI to the stopped voice state and shows the playback row only if at least one
	 * second was counted. It rechecks the publish button and then runs PublishCancelCallback
	 * through TaskRunner with NoOpResultCallback.
	 */
	final void stopRecording() {
		if (recorder != null) {
			try {
				recording = false;
				inputState = 1;
				recordPanel.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
				recordButton.setText(R.string.record_hold_to_talk);
				recordButton.setBackgroundResource(R.drawable.record_button_normal);

				if (recordSeconds > 0) {
					playbackLayout.setVisibility(View.VISIBLE);
					contentEdit.setVisibility(View.GONE);
					recordTimeView.setText(String.valueOf(recordSeconds + "''"));
				}

				refreshPublishButton();

				TaskRunner.execute(new PublishCancelCallback(this),
						new NoOpResultCallback(this));
			} catch (IllegalStateException e) {
				toaster.showMessageRes(R.string.record_failed, Toast.LENGTH_LONG);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stays in voice mode but clears the path and seconds, so canPublish fails until a new
	 * recording is made, and it stops the timer.
	 */
	final void resetRecording() {
		inputState = 1;
		recordButton.setText(R.string.record_hold_to_talk);
		recordButton.setBackgroundResource(R.drawable.record_button_normal);

		recordPath = null;

		recordSeconds = 0;

		if (recordTimer != null) {
			recordTimer.cancel();
		}
	}

	/**
	 * Layout height of the list container the first time onScroll ran; 0 means it has not been
	 * recorded yet.
	 */
	private int originalListHeight = 0;

	@Override
	public final void onScroll(int scrollY) {
		final LinearLayout listContainer = (LinearLayout) findViewById(R.id.listContainer);
		RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listContainer
				.getLayoutParams();
		if (originalListHeight == 0) {
			originalListHeight = listParams.height;
		}

		if (!keyboardOpen && keyboardPanel.getState() != View.VISIBLE) {
			if (originalListHeight != 0) {
				listParams.height = originalListHeight;
				listContainer.setLayoutParams(listParams);
				contentView.measure(contentView.widthSpec,
						contentView.heightSpec);
			}
		} else {
			if (originalListHeight != 0) {
				listParams.height = scrollY - listContainer.getTop();
			}
			listContainer.setLayoutParams(listParams);
			contentView.measure(contentView.widthSpec, contentView.heightSpec);
		}
	}

}
