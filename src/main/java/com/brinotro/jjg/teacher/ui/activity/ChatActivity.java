/*
 * Shows one conversation (a stored chat, a new one-to-one chat with a user, or a team chat) and
 * lets the user send text, voice, image and video entries. onCreate resolves the chat from the
 * intent extras, builds the title and hands this activity to small listener and task objects.
 * onResume re-reads the chat and posts a refresh runnable on uiHandler, which onPause removes, and
 * a push for the same chat id calls loadMessages. Voice entries and the recorded-clip preview
 * share one MediaPlayer field, recording uses one MediaRecorder field, and each periodic runnable
 * is cancelled before its replacement is posted. Picker and settings results come back through
 * onActivityResult under request codes 20, 21 and 40.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.expression.ExpressionListener;
import com.brinotro.jjg.teacher.expression.ExpressionPanel;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.request.UserRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ChatAdapter;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.CustomEntryPanel;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * 聊天单元对话界面
 */
public class ChatActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaRecorder.OnInfoListener, ExpressionListener, TitleAlignmentListener {

    /**
     * Only the pull-down header is used, because onCreate disables load-more; pulling goes to
     * ChatListCallback.
     */
    PullToRefreshListView listView;
    /**
     * Holds the displayed entries; voice playback reports to it through setPlayState, and
     * updateChatState reloads it through loadHistory.
     */
    ChatAdapter chatAdapter;

    View bottomBar;
    EditText inputEditText;
    RelativeLayout inputBar;
    Button voiceToggleButton;
    Button sendButton;
    CustomEntryPanel entryPanel;
    Button recordButton;

    /**
     * Upper bound on input text length, applied both to the Enter newline in onKeyDown and to
     * emoji insertion in onExpressionSelected.
     */
    private final int maxInputLength = 500;
    public final int pickImageRequest = 1;
    public final int pickCameraRequest = 2;
    public final int pickVideoRequest = 3;

    /**
     * Audio store queried by onVoiceClick for a local copy of a voice entry's URL; a null result
     * leads to a download.
     */
    final AudioStorage cacheManager = AudioStorage.getInstance();
    /**
     * Video cache checked by saveMedia, where a local copy decides between CacheFileTask and
     * FileDownloadTask.
     */
    final VideoCache messageManager = VideoCache.getInstance();

    /**
     * playState tracks the preview of the user's own recording: playRecording sets statePlaying,
     * while stopPlaying and a too-short stopRecording set stateIdle.
     */
    private final int stateIdle = 1;
    private final int statePlaying = 2;

    int playState = stateIdle;

    /**
     * Whole seconds of the current recording; startRecording resets it to 0, updateRecordTime
     * shows it, and stopRecording treats 0 as too short.
     */
    int recordSeconds;
    /**
     * recordLayout is the overlay for recording; recordingBar shows during capture and
     * playbackLayout replaces it once stopRecording keeps a clip.
     */
    RelativeLayout recordLayout;
    RelativeLayout recordingBar;
    private TextView recordTimeText;

    RelativeLayout playbackLayout;
    ImageView playIcon;
    TextView playStatusText;
    TextView durationText;

    /**
     * Single player shared by chat voice entries and the recording preview; releasePlayer and
     * stopPlaying both release it and set it to null, and later calls check for null.
     */
    MediaPlayer mediaPlayer;
    MediaRecorder mediaRecorder;
    /**
     * URL of the last clicked voice entry, so a second click on the same entry pauses or resumes
     * instead of restarting.
     */
    String currentAudioUrl;
    /**
     * Absolute path of the temporary recording file, set by startRecording and played back by
     * playRecording.
     */
    String recordPath;
    /**
     * onActivityResult sets this path or pendingVideoPath just before sendMediaMessage runs.
     */
    String pendingImagePath;
    String pendingVideoPath;

    final Object lock = new Object();

    boolean isLoading = false;
    boolean isSingleChat = false;
    /**
     * True when the intent flag opens a chat with a user or the team; onActivityResult and
     * updateChatInfo clear it once a stored chat is found.
     */
    boolean isNewChat = false;
    /**
     * switchInputMode reads this: true switches to the hold-to-talk button, false to the text bar.
     */
    Boolean isInputMode = false;
    /**
     * Set true as the last step of onCreate; loadMessages shows its blocking dialog only while
     * this is true.
     */
    boolean isInitialized = false;
    /**
     * Set when the settings screen returns "forbid"; updateChatState then disables settings,
     * deletes stored messages and hides the bottom bar.
     */
    boolean isForbidden = false;
    /**
     * Created with the activity, so the tickers and delayed scroll runnables posted here run on
     * the main thread.
     */
    final Handler uiHandler = new Handler();

    /**
     * May stay null for a new chat with no stored chat; loadMessages and loadEarlierMessages check
     * for this before querying.
     */
    String chatId;
    Chat chat;

    boolean isRefreshing = false;
    /**
     * Posted in onResume and removed in onPause, so refreshing only runs while the activity is in
     * the foreground.
     */
    private RefreshCmsgRunnable refreshTicker;
    boolean isPaused = false;

    /**
     * isShowing returns a View visibility constant, which callers compare with View.GONE or
     * View.VISIBLE.
     */
    ExpressionPanel keyboardHelper;
    TitleActionBar titleBar;
    /**
     * Tells the request-code-20 result whether to read a content URI and apply the video size cap;
     * it is kept across instance-state save and restore.
     */
    boolean isVideoMode = false;

    /**
     * recordTicker is first posted one second after recording starts; playTicker is posted at
     * once.
     */
    Runnable recordTicker;
    Runnable playTicker;

    /**
     * Read from the intent only for new chats; when true, the settings button is disabled and has
     * no icon.
     */
    boolean isTeamChat = false;
    private User otherUser;
    private final int modeEdit = 1;
    private final int modeView = 2;

    /**
     * Starts the send task and its callback with this activity, passes the handle to addThread,
     * then shows the sending dialog for that handle; the voice and media senders follow the same
     * three steps with other task and callback pairs.
     */
    final void sendTextMessage() {
        TaskHandle th = TaskRunner.start(new ChatSendTask(this), new ChatSendCallback(this));
        addThread(th);
        runTaskWithDialog(R.string.sending, th);
    }

    // mediaType 2 saves an image, 4 saves a video
    final void saveMedia(int mediaType, String url) {
        if (mediaType == 2) {
            // cachedPath is an original-size copy already on disk, and savePath is the external
            // destination; when savePath is null, nothing happens and no message is shown.
            String cachedPath = DownloadedImageCache.getInstance().getExistingPath(url, PictureSize.ORIGINAL);
            String savePath = DownloadedImageCache.getInstance().getExternalFilePath(url);
            if (savePath != null) {
                if (cachedPath != null) {
                    try {
                        // The copy and gallery registration run only when the destination is
                        // absent, so saving the same picture again just repeats the success toast.
                        if (!FileUtil.exists(savePath)) {
                            FileUtil.copy(savePath, cachedPath);
                            BitmapUtils.addToGallery(savePath);
                        }
                        String saveDirectory = StoragePaths.getJJGAppDirectory();
                        toaster.showMessage(String.format(getString(R.string.picture_saved_to), saveDirectory), Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        toaster.showMessage(getResources().getString(R.string.picture_save_failed), Toast.LENGTH_LONG);
                    }
                } else {
                    // With no cached original, a background task fetches it and
                    // ChatFileResultCallback completes the save with kind 1 and the same URL.
                    runTaskInBackground(R.string.picture_downloading, TaskRunner.start(new OriginalImageTask(this, url),
                            new ChatFileResultCallback(this, 1, url)));
                }
            }
        } else if (mediaType == 4) {
            // A cached video is handled without a dialog, while a download shows the saving
            // dialog; both paths report through a callback of kind 2.
            if (messageManager.findExistingFile(url) != null) {
                TaskRunner.start(new CacheFileTask(this, url), new ChatFileResultCallback(this, 2, url));
            } else {
                runTaskWithDialog(R.string.video_saving, TaskRunner.start(new FileDownloadTask(this, url),
                        new ChatFileResultCallback(this, 2, url)));
            }
        }
    }

    final void showEntryMenu(ChatEntry entry) {
        // Playback stops before the menu opens. Type 1 entries get the regular long-click menu,
        // types 2 and 4 get the save menu, and any other type returns without a dialog.
        stopPlaying();
        SafeAlertBuilder dialog = new SafeAlertBuilder(this);
        dialog.setTitle(R.string.options_title);
        if (entry.type == 1) {
            dialog.setItems(R.array.cmsg_long_click_menu, new ChatEntryMenuListener(this, entry));
        } else {
            if (entry.type != 2 && entry.type != 4) {
                return;
            }
            dialog.setItems(R.array.cmsg_long_click_save_menu, new ChatEntryMenuListener(this, entry));
        }
        dialog.show();
    }

    final void loadEarlierMessages(Calendar before) {
        // With no chat id there is nothing to fetch, but the pull header still has to be closed,
        // or it would stay in its loading state.
        if (chatId == null) {
            stopRefresh();
        } else {
            // Requests entries older than the given time for this chat, and ChatRefreshCallback
            // receives the result.
            addThread(TaskRunner.start(ChatRequest.listEntries(chatId, null, before, false),
                    new ChatRefreshCallback(this)));
        }
    }

    final void playVideo(ChatEntry entry) {
        // The video URL comes from the entry content, and the preview picture is that URL with
        // "/i" appended; playback does not start at once and uses no local file.
        Intent intent = new Intent(this, StreamingMediaPlayActivity.class);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_url", entry.content);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.video_pic_url", entry.content + "/i");
        intent.putExtra("com.brinotro.xdddev.streaming_activity.play_immediately", false);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.use_local_file", false);
        intent.putExtra("com.brinotro.xdddev.streaming_activity.hls_supported", false);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        startActivity2(intent, true);
    }

    final void updateChatState(boolean notify) {
        // Three exclusive states: a team chat has the settings button disabled without an icon, a
        // forbidden chat is locked, and any other chat is editable with the bottom bar shown.
        if (isTeamChat) {
            titleBar.setRightButtonEnabled(false);
            titleBar.setRightIcon(-1);
        } else if (isForbidden) {
            titleBar.setRightButtonEnabled(false);
            titleBar.setRightIcon(R.drawable.title_settings_disabled);
            // notify controls only the toast; the deletion, reload and hiding below run either
            // way.
            if (notify) {
                toaster.showMessageRes(R.string.chat_forbidden, Toast.LENGTH_LONG);
            }
            // chat.ownerId is dereferenced here, so this branch needs a non-null chat. The adapter
            // then reloads the emptied history with null bounds before redrawing.
            ChatEntryDao.deleteMessages(chatId, chat.ownerId);
            chatAdapter.loadHistory(chatId, null, null);
            chatAdapter.notifyDataSetChanged();
            bottomBar.setVisibility(View.GONE);
        } else {
            titleBar.setRightButtonEnabled(true);
            titleBar.setRightIcon(R.drawable.title_settings_icon);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    final void viewPhoto(ChatEntry entry) {
        // The entry content, used as the photo source, goes to the viewer under the String extra.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", entry.content);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        startActivity2(intent, true);
    }

    final void pickVideo() {
        // isVideoMode must be set before the chooser opens, because the code-20 result is shared
        // with pickImage and is told apart only by this flag.
        isVideoMode = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startForResult(Intent.createChooser(intent, null), 20);
    }

    final void pickImage() {
        // Uses the same request code 20 as pickVideo; clearing isVideoMode makes the result be
        // read as an image path.
        isVideoMode = false;
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 30);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        startForResultWithTitleOrPic(intent, 20, defaultTitle, titlePicId);
    }

    final void showExpressionPanel() {
        // Acts only when the expression panel is gone. The entry panel is hidden first, and the
        // scroll to the last row is posted 500 ms later, after show() has run.
        if (keyboardHelper.isShowing() == View.GONE) {
            uiHandler.postDelayed(new ScrollToLastRunnableA(this), 500L);
            if (entryPanel.isShown()) {
                entryPanel.hide();
            }
            keyboardHelper.show();
        }
    }

    final void captureMedia() {
        // Request code 21 with type 40; onActivityResult accepts a code-21 result only when it
        // carries type 40 back.
        isVideoMode = false;
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 40);
        intent.putExtra("com.brinotro.jjg.teacher.flag", false);
        startForResultWithTitleOrPic(intent, 21, defaultTitle, titlePicId);
    }

    final void toggleEntryPanel() {
        // When neither panel is visible, it hides the soft keyboard, posts a delayed scroll and
        // opens the entry panel. Otherwise onPanelClosed hides both panels and brings the keyboard
        // back.
        if (keyboardHelper.isShowing() != View.VISIBLE && !entryPanel.isShown()) {
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View decorView = getWindow().getDecorView();
                if (decorView != null) {
                    inputManager.hideSoftInputFromWindow(decorView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                uiHandler.postDelayed(new ScrollToLastRunnableB(this), 500L);
                entryPanel.show();
            } catch (NullPointerException e) {
                Logger.errorWithException(e);
            }
        } else {
            onPanelClosed(true);
        }
    }

    final void switchInputMode() {
        // true means voice mode: both panels close, the text bar gives way to the hold-to-talk
        // button and the soft keyboard is dismissed if active. false restores the text bar and
        // focuses the input.
        if (isInputMode) {
            keyboardHelper.hide();
            entryPanel.hide();
            voiceToggleButton.setBackgroundResource(R.drawable.input_mode_keyboard);
            inputBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setText(R.string.record_hold_to_talk);
            recordButton.setBackgroundResource(R.drawable.record_button_normal);
            Context context = inputEditText.getContext();
            assert context != null;
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when the input method reports itself active.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        } else {
            inputEditText.requestFocus();
            voiceToggleButton.setBackgroundResource(R.drawable.input_mode_voice);
            inputBar.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
        }
    }

    final void sendVoiceMessage() {
        TaskHandle th = TaskRunner.start(new ChatHistoryLoader(this), new SendMessageCallback(this));
        addThread(th);
        runTaskWithDialog(R.string.sending, th);
    }

    final void startRecording() {
        // Recording writes to external storage, so it is refused with a toast when storage is not
        // mounted.
        if (!StoragePaths.isMounted()) {
            toaster.showMessageRes(R.string.record_needs_sdcard, Toast.LENGTH_LONG);
        } else {
            File file = new File(AudioStorage.getInstance().getTempFilePath());
            // A stale temporary file is deleted first; if deleting fails, the error is logged and
            // a toast shown, and setup continues.
            if (file.exists() && !file.delete()) {
                Logger.error("Failed to delete old temporary file");
                toaster.showMessageRes(R.string.record_failed, Toast.LENGTH_LONG);
            }
            try {
                recordPath = file.getAbsolutePath();
                // An existing recorder object is reused but reconfigured each time. MediaRecorder
                // requires this order: source, then output format, then encoder and output file,
                // then prepare, then start.
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                }
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                // Limits are 60000 ms (one minute) and 2097152 bytes (2 MiB); reaching either one
                // calls onInfo, which stops the recording.
                mediaRecorder.setMaxDuration(60000);
                mediaRecorder.setMaxFileSize(2097152L);
                mediaRecorder.setOnInfoListener(this);
                mediaRecorder.prepare();
                mediaRecorder.start();
                recordButton.setText(R.string.record_release_to_stop);
                recordButton.setBackgroundResource(R.drawable.record_button_recording);
                recordLayout.setVisibility(View.VISIBLE);
                playbackLayout.setVisibility(View.GONE);
                recordingBar.setVisibility(View.VISIBLE);
                // The counter starts at 0 and shows "00''" right away; the first tick comes one
                // second later.
                recordSeconds = 0;
                updateRecordTime();
                // Any earlier ticker is removed so that only one counting runnable is ever queued.
                if (recordTicker != null) {
                    uiHandler.removeCallbacks(recordTicker);
                    recordTicker = null;
                }
                recordTicker = new ChatPollTask(this);
                uiHandler.postDelayed(recordTicker, 1000L);
            } catch (IllegalStateException | IOException e) {
                // prepare or start failed: the button returns to hold-to-talk and the recorder is
                // released, which also cancels the ticker.
                toaster.showMessageRes(R.string.record_failed, Toast.LENGTH_LONG);
                resetRecordButton();
                releaseRecorder();
            }
        }
    }

    final void playRecording() {
        // Preview of the user's own recording. releasePlayer first guarantees a single player, and
        // MediaPlayer.create returns null when the file cannot be opened, which leads to the error
        // toast.
        Uri uri = Uri.parse(recordPath);
        releasePlayer();
        mediaPlayer = MediaPlayer.create(this, uri);
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            playState = statePlaying;
            playIcon.setImageResource(R.drawable.chat_voice_pause);
            playStatusText.setText(R.string.voice_status_playing);
            if (playTicker != null) {
                uiHandler.removeCallbacks(playTicker);
                playTicker = null;
            }
            // The playback ticker is posted immediately, replacing any earlier one.
            playTicker = new ChatCountdownTask(this);
            uiHandler.post(playTicker);
        } else {
            toaster.showMessageRes(R.string.voice_play_error, Toast.LENGTH_LONG);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brinotro.jjg.teacher.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any findViewById below. The default title is a fallback that is
        // replaced once the chat type is known.
        setContentView(R.layout.doodle_activtiy);
        defaultTitle = getResources().getString(R.string.chat_title);
        Bundle bundles = this.getIntent().getExtras();
        // Without extras there is no chat or user to show, so the activity closes.
        if (bundles == null) {
            this.finish();
            return;
        }

        // The flag extra selects the meaning of the String extra: a user id for a new chat, a chat
        // id otherwise.
        isNewChat = bundles.getBoolean("com.brinotro.jjg.teacher.flag");
        if (isNewChat) {
            isTeamChat = bundles.getBoolean("com.brinotro.jjg.jia.jjgteam", false);
            otherUserId = bundles.getString("com.brinotro.jjg.teacher.String");
            isSingleChat = true;
            if (!isTeamChat) {
                // An unknown user closes the activity, because the title needs that user's display
                // name.
                otherUser = UserDao.getUser(otherUserId);
                if (otherUser == null) {
                    this.finish();
                    return;
                }
            } else {
                // A team chat reuses the first stored chat of the current account with status "2";
                // if there is none, chat and chatId stay null.
                chat = BaseDao.findFirst(Chat.class, "account_id=? and status=?", new String[] {
                        String.valueOf(AccountDao.getCurrentNum()), "2" });
                if (chat != null) {
                    chatId = chat.id;
                }
            }

        } else {
            chatId = bundles.getString("com.brinotro.jjg.teacher.String");
            chat = ChatDao.findById(chatId);
            if (chat == null) {
                this.finish();
                return;
            }
            // Type 0 is a one-to-one chat; only then are the other user's id and entity read from
            // the chat.
            isSingleChat = chat.type == 0;
            if (isSingleChat) {
                otherUserId = chat.getOtherUserId();
                otherUser = chat.getOther();
            }
        }
        // Title precedence: the team or the user for new chats; otherwise the chat's own name,
        // then the other user's name for type 0, then the generic group title. For example, an
        // unnamed type-1 chat shows the group title.
        if (isNewChat) {
            if (isTeamChat)
                defaultTitle = this.getResources().getString(R.string.team_chat_title);
            else defaultTitle = otherUser.getDisplayName();
        } else {
            if (chat.name != null && chat.name.length() > 0) {
                defaultTitle = chat.name;
            } else if (chat.type == 0) {
                defaultTitle = chat.getOther().getDisplayName();
            } else {
                defaultTitle = getResources().getString(R.string.chat_group_title);
            }
        }
        titleBar = (TitleActionBar) this.findViewById(R.id.chat_title_bar);
        titleBar.setOnActionListener(this);
        // -1 gives a team chat no settings icon, matching updateChatState.
        int rightIcon = isTeamChat ? -1 : R.drawable.title_settings_icon;
        titleBar
                .setTitleBar(1, getResources().getString(R.string.back_label), 0,
                        defaultTitle, 0, null, rightIcon);

        listView = (PullToRefreshListView) findViewById(R.id.chat_content_list);
        listView.setLoadMoreEnabled(false);
        listView.setHeaderText(this.getResources().getString(R.string.chat_pull_label),
                this.getResources().getString(R.string.chat_release_label),
                this.getResources().getString(R.string.chat_loading_label));
        listView.setOnRefreshListener(new ChatListCallback(this));

        listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        listView.setOnItemClickListener(new ChatItemClickListener(this));

        findViewById(R.id.chat_list_layout).setOnTouchListener(new ChatInputTouchListener(this));

        bottomBar = findViewById(R.id.chat_bottom_layout);
        // A stored chat with status 1 opens with the bottom bar hidden, so nothing can be typed or
        // sent.
        if (chat != null && chat.status == 1) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        voiceToggleButton = (Button) this.findViewById(R.id.chat_voice_button);
        inputBar = (RelativeLayout) this.findViewById(R.id.chat_input_bar);

        inputEditText = (EditText) this.findViewById(R.id.chat_input_text);
        inputEditText.setOnClickListener(new ChatVoiceClickListener(this));
        inputEditText.setOnTouchListener(new ChatTouchListener(this));
        inputEditText.setOnFocusChangeListener(new ChatFocusListener(this));
        // ChatInputWatcher is wrapped in EmojiTextWatcher, so the input's text changes pass
        // through the emoji watcher first.
        inputEditText.addTextChangedListener(new EmojiTextWatcher(inputEditText, new ChatInputWatcher(this)));
        Button actionButton = (Button) this.findViewById(R.id.chat_camera_button);
        recordButton = (Button) this.findViewById(R.id.chat_record_button);
        sendButton = (Button) this.findViewById(R.id.chat_send_button);
        entryPanel = (CustomEntryPanel) this.findViewById(R.id.chat_entry_panel);
        entryPanel.setListener(new ChatToolbarActions(this));
        RelativeLayout expressionLayout = (RelativeLayout) this.findViewById(R.id.chat_expression_main); // 聊天表情根布局
        keyboardHelper = new ExpressionPanel(this, expressionLayout, 2);

        sendButton.setOnClickListener(new ChatSendClickListener(this));
        voiceToggleButton.setOnClickListener(new ChatPanelToggleListener(this));
        actionButton.setOnClickListener(new ChatSendClickListener2(this));
        recordButton.setOnTouchListener(new ChatVoiceTouchListener(this));

        AppInfo.isEnabled();
        // The voice toggle is always made visible here, whatever the call above returns.
        voiceToggleButton.setVisibility(View.VISIBLE);

        recordLayout = (RelativeLayout) findViewById(R.id.chat_record_layout);
        recordingBar = (RelativeLayout) findViewById(R.id.chat_recording_bar);
        recordTimeText = (TextView) findViewById(R.id.chat_recording_time);
        playbackLayout = (RelativeLayout) findViewById(R.id.chat_playback_bar);
        playIcon = (ImageView) findViewById(R.id.chat_playback_icon);
        Button playPanelClose = (Button) findViewById(R.id.chat_playback_close_button);
        Button closeButton = (Button) findViewById(R.id.close_button);

        playStatusText = (TextView) findViewById(R.id.chat_playback_text);
        durationText = (TextView) findViewById(R.id.chat_recording_duration);

        // The recording overlay starts hidden, and its touch listener is set on the overlay
        // itself.
        recordLayout.setVisibility(View.GONE);
        recordLayout.setOnTouchListener(new ChatTouchBlocker(this));
        playIcon.setOnClickListener(new ChatVoicePlayListener(this));
        closeButton.setOnClickListener(new ChatPanelCloseListener(this));
        playPanelClose.setOnClickListener(new ChatPanelHideListener(this));

        chatAdapter = new ChatAdapter(this, this);
        listView.setAdapter(chatAdapter);
        // Set last, so isInitialized is true only after every view and the adapter exist.
        isInitialized = true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processResult = false;
        // Enter inserts a newline into the input, bounded by maxInputLength, and consumes the key;
        // all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            insertEndOfLine(inputEditText, maxInputLength);
            processResult = true;
        } else {
            processResult = super.onKeyDown(keyCode, event);
        }
        return processResult;
    }

    final void updateRecordTime() {
        // Pads to two digits: 7 seconds shows "07''" and 42 shows "42''".
        if (recordSeconds < 10) {
            recordTimeText.setText("0" + recordSeconds + "''");
        } else {
            recordTimeText.setText(recordSeconds + "''");
        }
    }

    final void resetRecordButton() {
        // Restores hold-to-talk text and background and hides the overlay; the recorder itself is
        // left to the caller.
        recordButton.setText(R.string.record_hold_to_talk);
        recordButton.setBackgroundResource(R.drawable.record_button_normal);
        recordLayout.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the foreground. Stored chats are re-read so a
        // renamed or removed chat shows correctly, and a removed chat closes the activity.
        if (isNewChat) {
            isSingleChat = true;
            if (isTeamChat) {
                defaultTitle = this.getResources().getString(R.string.team_chat_title);
            } else {
                defaultTitle = otherUser.getDisplayName();
            }

        } else {
            chat = ChatDao.findById(chatId);
            if (chat == null) {
                this.finish();
                return;
            }
            isSingleChat = chat.type == 0;
            if (chat.name != null && chat.name.length() > 0) {
                defaultTitle = chat.name;
            } else if (chat.type == 0) {
                defaultTitle = chat.getOther().getDisplayName();
            } else {
                defaultTitle = getResources().getString(R.string.chat_group_title);
            }
        }
        titleBar.setMiddleText(defaultTitle);
        // 输入法处于激活状态时，收起表情面板和功能面板
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both panels close while the keyboard is attached to the input, so they never overlap it.
        if (inputManager.isActive(inputEditText)) {
            keyboardHelper.hide();
            entryPanel.hide();
        }

        // The old refresh runnable is removed before a new one is posted at once, so resuming
        // repeatedly never queues two loops.
        if (refreshTicker != null) {
            uiHandler.removeCallbacks(refreshTicker);
            refreshTicker = null;
        }

        refreshTicker = new RefreshCmsgRunnable(this, (byte) 0);
        uiHandler.post(refreshTicker);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Playing audio is paused rather than released, and the refresh loop is cancelled before
        // the base class pauses.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseAudio();
        }
        if (refreshTicker != null) {
            uiHandler.removeCallbacks(refreshTicker);
            refreshTicker = null;
        }
        super.onPause();

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Releases the player and recorder, which also removes their tickers, before the activity
        // is torn down.
        stopPlaying();
        releaseRecorder();
        super.onDestroy();
    }

    final void loadMessages() {
        // 如果是聊天室(个人/群组)，判断chatId是否为空
        if (!isTeamChat && chatId == null) {
            return;
        }
        // A team chat may load with a null chat id; the refreshing flag is raised before the task
        // starts.
        setRefreshing(true);
        TaskHandle th = TaskRunner.start(new ChatEntryLoadTask(this), new ChatSyncCallback(this));
        addThread(th);
        // The blocking dialog is shown only for the first load; ChatSyncCallback clears
        // isInitialized once that load is done, so the polls after it run silently.
        if (isInitialized) {
            runTaskWithDialog(R.string.please_wait_loading, th);
        }
    }

    final void stopRefresh() {
        // Closes both the pull-down header and the load-more footer, whichever one is active.
        if (listView != null) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }
    }

    final void resetVoiceItems() {
        if (chatAdapter != null) {
            // Adapter state 3, the value set when playback completes, so voice rows stop showing
            // progress.
            chatAdapter.setPlayState(3, 0);
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void pauseAudio() {
        // The guard checks only the adapter, so callers must make sure mediaPlayer is non-null;
        // onPause and onVoiceClick check it before calling. Adapter state 2 marks the paused row.
        if (chatAdapter != null) {
            mediaPlayer.pause();
            chatAdapter.setPlayState(2, 0);
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void startPlayTicker() {
        // Adapter state 1 marks the playing row, and a fresh progress runnable replaces any
        // earlier one.
        chatAdapter.setPlayState(1, 0);
        // update voice progress
        if (playTicker != null) {
            uiHandler.removeCallbacks(playTicker);
            playTicker = null;
        }

        playTicker = new ChatPlaybackProgressTask(this);
        uiHandler.post(playTicker);
        chatAdapter.notifyDataSetChanged();
    }

    void playAudioFile(String filePath) {
        // The previous player is released before the path is checked, so a null or empty path
        // leaves nothing playing.
        releasePlayer();
        Uri recordUri = null;
        if (filePath != null && filePath.length() > 0) {
            recordUri = Uri.parse(filePath);
            mediaPlayer = MediaPlayer.create(this, recordUri);
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.start();

                startPlayTicker();
            } else {
                toaster.showMessageRes(R.string.voice_play_error, Toast.LENGTH_LONG);
            }
        }
    }

    public final void onVoiceClick(String audioUrl) {
        // Trace for entry A: the first click plays it; a second click while it plays pauses; a
        // third resumes the same player. After completion the player is null, so a click on A
        // creates a new one.
        Boolean isSameAudio = false;
        if (currentAudioUrl != null && currentAudioUrl.equals(audioUrl)) {
            isSameAudio = true;
        } else {
            currentAudioUrl = audioUrl;
        }

        // The lookup uses the remembered URL, which equals audioUrl in both branches.
        String filePath = cacheManager.findExistingFile(currentAudioUrl);
        if (filePath == null) {
            // No local copy exists, so the file is downloaded behind a dialog and ChatFileCallback
            // takes over. currentAudioUrl has already changed, so the next click on this entry
            // counts as the same audio.
            TaskHandle cTh = TaskRunner.start(new UserRequest(audioUrl), new ChatFileCallback(this));
            addThread(cTh);
            runTaskWithDialog(R.string.voice_downloading, cTh);
        } else {
            try {
                if (isSameAudio) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        pauseAudio();
                    } else {
                        if (mediaPlayer == null) {
                            Uri uri = Uri.parse(filePath);
                            mediaPlayer = MediaPlayer.create(this, uri);
                            if (mediaPlayer == null) {
                                toaster.showMessageRes(R.string.voice_play_error, Toast.LENGTH_LONG);
                                return;
                            }
                            mediaPlayer.setOnErrorListener(this);
                            mediaPlayer.setOnCompletionListener(this);

                        }
                        mediaPlayer.start();

                        startPlayTicker();
                    }
                } else {
                    playAudioFile(filePath);
                }
            } catch (IllegalStateException ex) {
                // start on a player in an invalid state is only logged, and the UI is left as it
                // was.
                Logger.error("audioOnClickHandle IllegalStateException");
            }
        }
    }

    final void stopRecording() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when stopped too early or in the
                // wrong state; the recorder is then released, the bar closed and a toast shown.
                mediaRecorder.stop();
                // The recorder is released and the button reset before the length check, so both
                // outcomes leave no active recorder.
                releaseRecorder();
                recordButton.setText(R.string.record_hold_to_talk);
                recordButton.setBackgroundResource(R.drawable.record_button_normal);

                // A recording under one second is discarded: the overlay closes and the preview
                // stays idle.
                if (recordSeconds <= 0) {
                    playState = stateIdle;
                    recordLayout.setVisibility(View.GONE);
                    toaster.showMessageRes(R.string.recorder_too_short, Toast.LENGTH_LONG);
                } else {
                    // Switches the overlay from recording to preview, showing the duration and a
                    // play icon.
                    recordingBar.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.VISIBLE);
                    durationText.setText(recordSeconds + "''");
                    playStatusText.setText(R.string.voice_status_stopped);
                    playIcon.setImageResource(R.drawable.chat_voice_play);
                }
            } catch (RuntimeException e) {
                releaseRecorder();
                resetRecordButton();
                toaster.showMessageRes(R.string.record_failed, Toast.LENGTH_LONG);
                e.printStackTrace();
            }
        }
    }

    private void releaseRecorder() {
        // Only when a recorder exists is the record ticker cancelled with it, so the counter stops
        // together with capture.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            if (recordTicker != null) {
                uiHandler.removeCallbacks(recordTicker);
                recordTicker = null;
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.media.MediaRecorder.OnInfoListener#onInfo(android.media.MediaRecorder,
     * int, int)
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            // 800 and 801 are MediaRecorder's max-duration-reached and max-filesize-reached codes;
            // either one stops recording while a recorder is held. For the duration limit,
            // recordSeconds is then set to the 60-second cap.
            if (what == 800 || what == 801) {
                if (mediaRecorder != null) {
                    stopRecording();
                    if (what == 800) {
                        recordSeconds = 60;
                    }
                }
            }
        }
    }

    final void releasePlayer() {
        // Unlike stopPlaying, this leaves playTicker and playState untouched; callers that replace
        // the player call it first.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    final void stopPlaying() {
        // The recorder's hold-to-talk button works only while idle, so a stopped preview ends here.
        playState = stateIdle;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;

            if (playTicker != null) {
                uiHandler.removeCallbacks(playTicker);
                playTicker = null;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer
     * )
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Player cleanup runs first, then adapter rows reset, then the preview controls, which are
        // null-checked.
        stopPlaying();

        resetVoiceItems();

        if (playIcon != null && playStatusText != null) {

            playIcon.setImageResource(R.drawable.chat_voice_play);
            playStatusText.setText(R.string.voice_status_stopped);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer,
     * int, int)
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so errors go through
        // the same cleanup.
        return false;
    }

    /**
     * Set from the intent for new chats, or from a one-to-one chat; sent to settings when no
     * stored chat exists.
     */
    String otherUserId;

    private void sendMediaMessage() {
        // Sends the image or video whose path onActivityResult just stored.
        TaskHandle th = TaskRunner.start(new ChatRefreshLoader(this), new ResendMessageCallback(this));
        addThread(th);
        runTaskWithDialog(R.string.sending, th);
    }

    private String getPathFromUri(Uri uri) {
        // file: URIs carry the path directly. Other URIs are queried for MediaStore's DATA column,
        // and the first row is used.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException e) {
            Logger.errorWithException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.brinotro.jjg.teacher.expression.ExpressionListener#onExpressionSelected(java.lang
     * .String, int)
     */
    @Override
    public final void onExpressionSelected(String emojiUnicode, int keyboardType) {
        // Builds the new text from a copy of the current input and sets it back whole.
        Editable editable = inputEditText.getText();
        assert editable != null;
        StringBuilder text = new StringBuilder(editable.toString());
        int oldLength = text.length();
        if (emojiUnicode != null && emojiUnicode.length() > 0) {
            // Type 5 passes a code whose characters after the first two are hexadecimal. For
            // example, "1F600" there gives code point 0x1F600, which becomes a two-char UTF-16
            // string.
            if (keyboardType == 5) {
                int[] emojiCodes = { Integer.parseInt(emojiUnicode.substring(2, emojiUnicode.length()), 16) };
                emojiUnicode = new String(emojiCodes, 0, 1);
            }
            // An emoji that would push the length past 500 is dropped without a message; for
            // example, 499 chars plus a two-char emoji is refused.
            if (oldLength + emojiUnicode.length() <= maxInputLength) {
                // The emoji is inserted at the selection end; setText moves the cursor, so
                // setSelection places it just after the inserted emoji.
                int newCursorPos = inputEditText.getSelectionEnd();
                text.insert(newCursorPos, emojiUnicode);
                inputEditText.setText(text);
                newCursorPos += emojiUnicode.length();
                inputEditText.setSelection(newCursorPos);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.brinotro.jjg.teacher.expression.ExpressionListener#onPanelClosed(boolean)
     */
    @Override
    public final void onPanelClosed(boolean isClosingEntry) {
        // The argument is not used. Both panels close, the keyboard is requested for the input,
        // and the scroll to the last row follows after 500 ms.
        keyboardHelper.hide();
        entryPanel.hide();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        uiHandler.postDelayed(new ScrollToLastRunnableC(this), 500L);

    }

    void setRefreshing(Boolean isRefreshing) {
        // Stores the flag as given; loadMessages sets it before starting a load.
        this.isRefreshing = isRefreshing;
    }

    // A new chat leaves new-chat mode once the id its first send returned resolves to a stored chat.
    final void updateChatInfo() {
        if (chat != null) {
            isNewChat = false;
        }
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // RIGHT opens chat settings with request code 40, and LEFT acts as back.
        switch (alignment) {
        case RIGHT: {
            Intent settingIntent = new Intent(this, ChatSettingActivity.class);
            // With no stored chat, settings gets the other user's id and flag true; otherwise it
            // gets the chat id and flag false. The team flag is passed in both cases.
            if (chat == null) {
                settingIntent.putExtra("com.brinotro.jjg.teacher.String", otherUserId);
                settingIntent.putExtra("com.brinotro.jjg.teacher.flag", true);
            } else {
                settingIntent.putExtra("com.brinotro.jjg.teacher.String", chatId);
                settingIntent.putExtra("com.brinotro.jjg.teacher.flag", false);
            }
            settingIntent.putExtra("com.brinotro.jjg.jia.jjgteam", isTeamChat);
            startForResultWithTitle(settingIntent, 40, defaultTitle);
            break;
        }
        case LEFT:
            onBackPressed();
            break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 40:
                if (data != null) {
                    String result = data.getStringExtra("com.brinotro.jjg.teacher.String");
                    if (result != null) {
                        // "close" finishes this activity, and "forbid" only records the state for
                        // updateChatState.
                        if (result.equals("close")) {
                            finish();
                            break;
                        }
                        if (result.equals("forbid")) {
                            isForbidden = true;
                            break;
                        }
                        // Any other result is taken as a chat id; if it resolves to a stored chat,
                        // the activity leaves new-chat mode.
                        chatId = data.getStringExtra("com.brinotro.jjg.teacher.String");
                        chat = ChatDao.findById(chatId);
                        if (chat != null) {
                            isNewChat = false;
                        }
                    }
                }
                break;
            case 20:
                if (data != null) {
                    String mediaPath = data.getStringExtra("com.brinotro.jjg.teacher.String");
                    // The String extra is preferred. A video from the system chooser may return
                    // only a content URI, which is turned into a path.
                    if (mediaPath == null && isVideoMode && data.getData() != null) {
                        mediaPath = getPathFromUri(data.getData());
                    }
                    // Sending attachment message
                    if (mediaPath != null && mediaPath.length() > 0) {
                        if (isVideoMode) {
                            File file = new File(mediaPath);
                            long fileSize = file.length();
                            // Videos over 4194304 bytes (4 MiB) are refused; for example, a
                            // 5,000,000-byte file shows the toast and is not sent.
                            if (fileSize > 4194304L) {
                                Toast.makeText(this, R.string.video_too_large, Toast.LENGTH_LONG).show();
                                return;
                            }
                            pendingVideoPath = mediaPath;
                        } else {
                            pendingImagePath = mediaPath;
                        }

                        sendMediaMessage();
                    }
                }
                break;
            // picture or video
            case 21:
                if (data != null) {
                    String path = data.getStringExtra("com.brinotro.jjg.teacher.String");
                    // The camera result decides for itself whether it is video and sets
                    // isVideoMode to match; only type 40 results are sent.
                    boolean isVideo = data.getBooleanExtra("com.brinotro.jjg.teacher.flag", false);
                    isVideoMode = isVideo;
                    int type = data.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
                    if (path != null && path.length() > 0) {
                        if (type == 40) {
                            if (!isVideo) {
                                pendingImagePath = path;
                                sendMediaMessage();
                            } else {
                                pendingVideoPath = path;
                                sendMediaMessage();
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // isVideoMode is saved because a picker result can reach a recreated activity that
            // must still know how to read it.
            outState.putBoolean("com.brinotro.jjg.cmsg_activity.bundles.is_video", isVideoMode);
            super.onSaveInstanceState(outState);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the flag before the base class restores view state.
            isVideoMode = savedInstanceState.getBoolean("com.brinotro.jjg.cmsg_activity.bundles.is_video");
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.brinotro.jjg.teacher.ui.BaseActivity#onPushReceived(com.brinotro.jjg.teacher.entity
     * .PushNotification)
     */
    @Override
    protected final boolean onPushReceived(PushNotification notification) {
        // Only pushes for the chat on screen reload it; a new chat is skipped even when its id
        // matches. The method returns true whether or not a reload ran.
        super.onPushReceived(notification);
        String chatId = notification.chatId;
        if (chatId != null && chatId.length() > 0 && !isNewChat
                && this.chatId != null && chatId.equals(this.chatId)) {
            loadMessages();
        }
        return true;
    }

}
