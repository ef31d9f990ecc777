/*
 * Shows one homework with a header (sender avatar, subject, classes, dates, attachment, and either
 * text or a voice clip), a list of per-class completion statistics, and a footer of buttons.
 * onCreate looks the homework up by the id in the launching intent and derives classList and
 * ownClassList from its classes. It then binds the header, list and footer, and starts a
 * background task under a loading dialog. The static helpers are entry points for the listener and
 * callback classes, which reach back into the package-visible fields. Voice playback shares one
 * MediaPlayer, a Handler and a progress runnable, and releasePlayer tears all three down together.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.media.FileStorage;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.CachedFileDownloadRequest;
import com.brinotro.jjg.teacher.request.UserRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ClassStats;
import com.brinotro.jjg.teacher.ui.adapter.StatsAdapter;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkDetailActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TitleAlignmentListener {
	String homeworkId;
	Homework homework;
	TitleActionBar titleBar;
	private ListView listView;
	private View headerView;
	private View footerView;
	private ImageView senderAvatar;
	private TextView subjectText;
	private TextView classesText;
	private TextView publishTimeText;
	private TextView completeTimeText;
	private View attachLayout;
	ImageView attachIcon;
	private TextView attachNameText;
	private TextView contentLabel;
	private TextView textContentView;
	private RelativeLayout voiceLayout;
	ImageView voiceIcon;
	TextView voiceLenText;

	private Button remindButton;
	private Button deleteButton;

	MediaPlayer mediaPlayer;

	StatsAdapter adapter;

	AudioStorage appConfig = AudioStorage.getInstance();

	/**
	 * Cleared each time loadCompletion starts a new per-class query.
	 */
	String pendingRequestId = null;

	// Fetches the voice clip of the homework.
	static void downloadVoice(HomeworkDetailActivity activity, String url) {
		// The task is registered with addThread and then run behind the voice_downloading dialog;
		// VoiceLoadCallback receives the result.
		TaskHandle task = TaskRunner.start(new UserRequest(url), new VoiceLoadCallback(activity));
		activity.addThread(task);
		activity.runTaskWithDialog(R.string.voice_downloading, task);
	}

	// Restarts playback from the given uri and schedules the progress updates.
	static void playVoice(HomeworkDetailActivity activity, String path) {
		Uri uri = Uri.parse(path);
		// Any earlier player is reset and released first, so two clips never play at once and the
		// old player's resources are freed.
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.reset();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
		}
		// MediaPlayer.create returns null when the uri cannot be prepared; in that case nothing
		// starts and the icon keeps its current image.
		activity.mediaPlayer = MediaPlayer.create(activity, uri);
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.setOnErrorListener(activity);
			activity.mediaPlayer.setOnCompletionListener(activity);
			activity.mediaPlayer.start();
			activity.voiceIcon.setImageResource(R.drawable.voice_pause_button);
			// Removing the old progress runnable before posting a new one keeps a single progress
			// runnable queued on the handler for the current clip.
			if (activity.progressTask != null) {
				activity.handler.removeCallbacks(activity.progressTask);
				activity.progressTask = null;
			}
			activity.progressTask = new AudioCountdownRunnable(activity);
			activity.handler.post(activity.progressTask);
		}
	}

	// Images open in the photo viewer, other files in an external app.
	static void openAttachment(HomeworkDetailActivity activity, String path) {
		// Nothing happens when the homework is missing or no file exists at path.
		if (activity.homework != null) {
			File file = new File(path);
			if (file.exists()) {
				// An attachType of 1 opens the in-app photo viewer with request code 10, passing
				// the cached storage path of attachUrl and type 0. Any other type goes to an
				// external app chosen by the homework's contentType as MIME type.
				if (activity.homework.attachType == 1) {
					Intent intent = new Intent(activity, PhotoViewActivity.class);
					FileStorage.getInstance();
					intent.putExtra("com.brinotro.jjg.teacher.String", FileStorage.getStoragePath(activity.homework.attachUrl));
					intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
					activity.startForResult(intent, 10);
					activity.overridePendingTransition(R.anim.anim_photoview_zoom_enter, R.anim.anim_splash_fade_out);
				} else {
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(file), activity.homework.contentType);
						// FLAG_ACTIVITY_NO_HISTORY keeps the external viewer out of the back stack
						// once the user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						activity.showToastText(activity.getString(R.string.attachment_no_app, path), Toast.LENGTH_LONG);
					}
				}
			}
		}
	}

	static void launchAppraise(HomeworkDetailActivity activity, String clazzId) {
		activity.openAppraise(clazzId);
	}

	static void downloadAttachment(HomeworkDetailActivity activity) {
		// The request gets the attachment url, its display name and a progress listener. It runs
		// through runTaskSilently rather than the dialog variant used by the other tasks, with
		// AttachmentDownloadCallback taking the result.
		TaskHandle task = TaskRunner.start(new CachedFileDownloadRequest(activity.homework.attachUrl,
				activity.homework.getAttachName(), new AttachmentProgressListener(activity)), new AttachmentDownloadCallback(activity));
		activity.addThread(task);
		activity.runTaskSilently(R.string.attachment_downloading, task);
	}

	static void launchCompletionQuery(HomeworkDetailActivity activity, String clazzId) {
		activity.loadCompletion(clazzId);
	}

	// With several classes the user picks the one whose completion is loaded.
	static void chooseClassForCompletion(HomeworkDetailActivity activity) {
		// A single class skips the chooser. Otherwise the items are the class names followed by a
		// cancel entry, so classes A and B show A, B, Cancel with cancel at index 2.
		// SecondClassPickDialogListener receives the picked index.
		if (activity.classList.size() == 1) {
			activity.loadCompletion(((ClassEntity) activity.classList.get(0)).id);
		} else {
			List<String> list = new ArrayList<String>();
			for (ClassEntity entity : (List<ClassEntity>) activity.classList) {
				list.add(entity.name);
			}
			list.add(activity.getString(R.string.cancel));
			final CharSequence[] items = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
			SafeAlertBuilder dialog = new SafeAlertBuilder(activity);
			dialog.setTitle(R.string.choose_class);
			dialog.setItems(items, new SecondClassPickDialogListener(activity));
			dialog.show();
		}
	}

	static void showConfirmDialog(HomeworkDetailActivity activity) {
		// The positive button goes to DetailRetryDialogListener and the negative one to
		// DetailDismissListener.
		new SafeAlertBuilder(activity).setTitle(R.string.homework_delete_confirm)
				.setPositiveButton(R.string.ok, new DetailRetryDialogListener(activity))
				.setNegativeButton(R.string.cancel, new DetailDismissListener(activity)).show();
	}

	static void performConfirmedAction(HomeworkDetailActivity activity) {
		// Runs HomeworkLoadTask with DetailFinishCallback under the homework_deleting dialog,
		// registered through addThread like the other tasks.
		TaskHandle task = TaskRunner.start(new HomeworkLoadTask(activity), new DetailFinishCallback(activity));
		activity.addThread(task);
		activity.runTaskWithDialog(R.string.homework_deleting, task);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homework_detail_activity);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras, or without the id string, there is nothing to show, so the screen
		// finishes; the return keeps the rest of onCreate from running.
		if (bundle == null) {
			finish();
			return;
		}
		homeworkId = bundle.getString("com.brinotro.jjg.teacher.String");
		if (homeworkId == null) {
			finish();
			return;
		}
		// findHomework may return null. The bind methods and isOwnHomework check for that, and
		// loadClasses then leaves both class lists empty.
		homework = HomeworkDao.findHomework(homeworkId);

		// Classes must be loaded before the title bar and the stats, since isOwnHomework and
		// refreshStats read these lists.
		loadClasses();

		defaultTitle = getString(R.string.homework_detail_title);
		titleBar = (TitleActionBar) findViewById(R.id.homework_detail_title);
		// Only when isOwnHomework holds does the title bar get the appraise action text; otherwise
		// mode 3 is set with no action text.
		if (isOwnHomework()) {
			titleBar.setTitleBar(1, null, R.drawable.title_back_icon, defaultTitle, getString(R.string.homework_appraise_action));
		} else {
			titleBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, null);
		}
		titleBar.setOnActionListener(this);

		listView = (ListView) findViewById(R.id.lv_homework_detail);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Header and footer are added before setAdapter, the order older ListView versions require
		// for header and footer views.
		headerView = layoutInflater.inflate(R.layout.homework_detail_activity_header, null, false);
		listView.addHeaderView(headerView);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(R.layout.homework_detail_activity_footer, null, false);
		listView.addFooterView(footerView);

		adapter = new StatsAdapter();
		listView.setAdapter(adapter);
		// refreshStats needs the adapter to exist, since it ends with adapter.setItems.
		refreshStats();

		listView.setOnItemClickListener(new DetailItemClickListener(this));

		bindHeader();
		bindFooter();

		// The initial background task runs under the data_loading dialog, and DetailReloadCallback
		// receives its result.
		TaskHandle task = TaskRunner.start(new HomeworkDeleteTask(HomeworkDetailActivity.this), new DetailReloadCallback(HomeworkDetailActivity.this));
		addThread(task);
		runTaskWithDialog(R.string.data_loading, task);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops playback and puts the label back to the full length with the
		// play icon; for example, voiceLen 12 shows 12".
		releasePlayer();

		if (homework != null) {
			String duration = homework.voiceLen + "\"";
			voiceLenText.setText(duration);
			voiceIcon.setImageResource(R.drawable.voice_play_button);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		releasePlayer();
	}

	final boolean isOwnHomework() {
		// True only when the homework exists, was sent by the current account, and at least one
		// class passed the ownClassList check in loadClasses.
		return (homework != null && homework.sender.equals(AccountDao.getCurrentNum()) && ownClassList.size() > 0);
	}

	final void refreshStats() {
		// Builds one ClassStats row per class in classList, in the same order, with every counter
		// starting at zero. A class without completion data still gets a row of zeros.
		List<ClassStats> adapterList = new ArrayList<ClassStats>();

		for (ClassEntity entity : (List<ClassEntity>) classList) {

			ClassStats stats = new ClassStats();
			stats.className = entity.name;
			stats.submittedCount = 0;
			stats.correctedCount = 0;
			stats.askedCount = 0;
			stats.fullMarkCount = 0;
			stats.goodMarkCount = 0;
			stats.poorMarkCount = 0;
			stats.askedMarkCount = 0;

			// completionMap is looked up by class id; each entry is a JSON object whose values
			// each hold a state and a mark.
			if (homework.completionMap != null) {
				JSONObject clazzCompletion = (JSONObject) homework.completionMap.get(entity.id);
				if (clazzCompletion != null) {
					JSONArray array = clazzCompletion.names();
					// names() returns null for an empty JSON object, hence the null check.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {

							JSONObject stuCompletion = clazzCompletion.optJSONObject(array.optString(i));
							// optInt yields 0 for a missing or non-numeric field, which falls to
							// the default branches and counts nothing. For example,
							// {"state":2,"mark":30} adds one to correctedCount and one to
							// fullMarkCount, while {"state":1} adds only to submittedCount.
							int state = stuCompletion.optInt("state");
							int mark = stuCompletion.optInt("mark");

							switch (state) {
							case 1:
								++stats.submittedCount;
								break;
							case 2:
								++stats.correctedCount;
								break;
							case 3:
								++stats.askedCount;
								break;
							default:
								break;
							}

							// Only the mark values 30, 20, 10 and 1 are counted; any other mark is
							// ignored.
							switch (mark) {
							case 30:
								++stats.fullMarkCount;
								break;
							case 20:
								++stats.goodMarkCount;
								break;
							case 10:
								++stats.poorMarkCount;
								break;
							case 1:
								++stats.askedMarkCount;
								break;
							default:
								break;
							}

						}
					}
				}
			}

			adapterList.add(stats);
		}

		adapter.setItems(adapterList);
	}

	final void bindHeader() {
		// Every lookup and binding sits inside this check, so with no homework the header stays as
		// inflated.
		if (homework != null) {
			senderAvatar = (ImageView) headerView.findViewById(R.id.sender_avatar);
			User user = UserDao.getUser(homework.sender);
			// The avatar gets its click, long-click and image only when the sender is in the local
			// user store and has an icon.
			if (user != null) {
				if (user.icon != null) {
					senderAvatar.setOnClickListener(new ProfileClickListener(this, user.num));
					senderAvatar.setOnLongClickListener(new PhotoLongClickListener(user.icon, this));
					ImageLoader.displayUserIcon(senderAvatar, this, user);
				}
			}

			subjectText = (TextView) headerView.findViewById(R.id.subject);
			String prefix = getString(R.string.homework_subject_label);
			String subject = String.format(prefix, homework.subject);
			subjectText.setText(subject);

			classesText = (TextView) headerView.findViewById(R.id.classes);
			// Each class name is followed by a space, so classes A and B put "A B " into the
			// label.
			StringBuilder builder = new StringBuilder();
			for (ClassEntity entity : (List<ClassEntity>) classList) {
				builder.append(entity.name).append(" ");
			}
			subject = String.format(getString(R.string.homework_classes_label), builder.toString());
			classesText.setText(subject);

			publishTimeText = (TextView) headerView.findViewById(R.id.publish_time);
			subject = String.format(getString(R.string.homework_published_label), DateFormats.getDateFormat().format(homework.publishAt.getTime()));
			publishTimeText.setText(subject);

			completeTimeText = (TextView) headerView.findViewById(R.id.complete_time);
			subject = String.format(getString(R.string.homework_due_label), DateFormats.getDateFormat().format(homework.completeAt.getTime()));
			completeTimeText.setText(subject);

			attachLayout = headerView.findViewById(R.id.attachment);
			// An attachType of 0 hides the attachment row; any other value shows it.
			if (homework.attachType != 0) {
				attachLayout.setVisibility(View.VISIBLE);

				attachIcon = (ImageView) headerView.findViewById(R.id.attach_icon);
				attachIcon.setOnClickListener(new AttachmentOpenClickListener(this));

				FileStorage fs = FileStorage.getInstance();
				String storage = fs.getStoragePath(homework.attachUrl);
				// The icon shows "open" when a cached copy exists at the storage path, and
				// "download" when the path is empty or the file is absent.
				if (storage != null && storage.length() > 0) {
					if (FileUtil.exists(storage)) {
						attachIcon.setImageResource(R.drawable.attachment_open_icon);
					} else {
						attachIcon.setImageResource(R.drawable.attachment_download_icon);
					}
				} else {
					attachIcon.setImageResource(R.drawable.attachment_download_icon);
				}

				attachNameText = (TextView) headerView.findViewById(R.id.attach_filename);
				attachNameText.setText(homework.getAttachName());
				// The file name gets the same click handler as the icon.
				attachNameText.setOnClickListener(new AttachmentOpenClickListener(this));
			} else {
				attachLayout.setVisibility(View.GONE);
			}

			contentLabel = (TextView) headerView.findViewById(R.id.content_label);
			textContentView = (TextView) headerView.findViewById(R.id.text_content);
			voiceLayout = (RelativeLayout) headerView.findViewById(R.id.voice_chat_from);
			voiceIcon = (ImageView) headerView.findViewById(R.id.chatfrom_voice_playing);
			voiceLenText = (TextView) headerView.findViewById(R.id.chatfrom_voice_remark);

			// The content label is formatted with an empty argument.
			subject = String.format(getString(R.string.homework_content_label), "");
			contentLabel.setText(subject);
			// A non-empty voice value shows the voice bubble and hides the text; otherwise the
			// text is shown with emoji spans.
			if (homework.voice != null && homework.voice.length() > 0) {
				voiceLayout.setVisibility(View.VISIBLE);
				textContentView.setVisibility(View.GONE);
				String duration = homework.voiceLen + "\"";
				voiceLenText.setText(duration);

				voiceLayout.setOnClickListener(new VoicePlayClickListener(this));
			} else {
				voiceLayout.setVisibility(View.GONE);
				textContentView.setVisibility(View.VISIBLE);

				EmojiSpanHelper.setEmojiText(textContentView, homework.text);
			}
		}
	}

	final void bindFooter() {
		// deleteButton is hidden unless the current account sent the homework; remindButton always
		// stays visible.
		if (homework != null) {
			remindButton = (Button) footerView.findViewById(R.id.btn1);
			deleteButton = (Button) footerView.findViewById(R.id.btn2);
			if (!homework.sender.equals(AccountDao.getCurrentNum())) {
				deleteButton.setVisibility(View.GONE);
			}
			remindButton.setOnClickListener(new ActionClickListener2(this));
			deleteButton.setOnClickListener(new ClassPickClickListener(this));

		}
	}

	final void loadClasses() {
		if (homework != null) {
			// Both lists are cleared first so that a repeated call does not duplicate entries.
			classList.clear();
			ownClassList.clear();
			ClassEntity entity;
			// Class ids with no stored ClassEntity are skipped. Each remaining class is tested
			// twice with isSubjectOfClass, once with true and once with false, so it can land in
			// either list, both or neither.
			for (String clazzId : (List<String>) homework.classes) {
				entity = ClassEntityDao.findById(clazzId);
				if (entity != null) {
					if (DataUtils.isSubjectOfClass(homework.subject, clazzId, true)) {
						classList.add(entity);
					}
					if (DataUtils.isSubjectOfClass(homework.subject, clazzId, false)) {
						ownClassList.add(entity);
					}
				}
			}
		}
	}

	/**
	 * These are raw lists; the casts in the loops rely on loadClasses adding only ClassEntity
	 * objects.
	 */
	List classList = new ArrayList();
	List ownClassList = new ArrayList();

	Runnable progressTask;

	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Frees the player, then restores the full-length label and the play icon.
		releasePlayer();
		String duration = homework.voiceLen + "\"";
		voiceLenText.setText(duration);
		voiceIcon.setImageResource(R.drawable.voice_play_button);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, which makes MediaPlayer call onCompletion
		// next, so errors also end in releasePlayer.
		return false;
	}

	private void openAppraise(String clazzId) {
		Intent intent = new Intent(this, HomeworkAppraiseActivity.class);
		// Request code 36 is the one onActivityResult watches in order to reload the statistics.
		intent.putExtra("homework.homework_id", homework.id);
		intent.putExtra("homework.class_id", clazzId);
		startForResult(intent, 36);
	}

	private void loadCompletion(String clazzId) {
		pendingRequestId = null;
		TaskHandle task = TaskRunner.start(new HomeworkQueryTask(HomeworkDetailActivity.this, clazzId), new DetailDeleteCallback(HomeworkDetailActivity.this));
		addThread(task);
		runTaskWithDialog(R.string.homework_loading_class, task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful result from request 36, the homework is reread from storage so that
		// refreshStats counts from the stored copy.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 36:
				homework = HomeworkDao.findHomework(homeworkId);
				refreshStats();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		// LEFT goes back. RIGHT opens appraisal directly for a single own class; otherwise it
		// shows a chooser of own class names plus a trailing cancel entry, handled by
		// ClassPickDialogListener.
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case RIGHT:
			if (ownClassList.size() == 1) {
				openAppraise(((ClassEntity) ownClassList.get(0)).id);
			} else {
				List<String> list = new ArrayList<String>();
				for (ClassEntity entity : (List<ClassEntity>) ownClassList) {
					list.add(entity.name);
				}
				list.add(getString(R.string.cancel));
				final CharSequence[] items = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
				SafeAlertBuilder dialog = new SafeAlertBuilder(this);
				dialog.setTitle(R.string.choose_class);
				dialog.setItems(items, new ClassPickDialogListener(this));
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	private void releasePlayer() {
		// stop is called only on a playing player, and release follows either way. The progress
		// runnable is removed only inside this check, so it is left alone when no player exists.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			if (progressTask != null) {
				handler.removeCallbacks(progressTask);
				progressTask = null;
			}
		}
	}
}
