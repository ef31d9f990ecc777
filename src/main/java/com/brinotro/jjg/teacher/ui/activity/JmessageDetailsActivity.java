/*
 * Shows one stored group post and its comments in a single list, and lets the user comment, react,
 * delete and play voices. onCreate binds whatever post the store already holds and starts a
 * background load of the post and its group. Sending, deleting, reacting, downloading a voice and
 * paging comments each run as a TaskHandle registered with addThread, often behind a progress
 * dialog. The recorder, the player and their timers share the handler and the recordPath,
 * playingTag and playState fields. stopPlayback and releaseRecorder run before a new start and
 * when the screen pauses or closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.CommentDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.expression.ExpressionListener;
import com.brinotro.jjg.teacher.expression.ExpressionPanel;
import com.brinotro.jjg.teacher.media.AudioStorage;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.MessageCommentRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.jjg.teacher.request.UserRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.CommentAdapter;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.emotion.AvatarStrip;
import com.brinotro.jjg.teacher.ui.widget.emotion.EmotionBinder;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group message with its comments: the post itself is the first list row, older comments are
 * paged in through a placeholder row, and the bottom bar adds a text or voice comment. The title
 * bar menu deletes or copies the post and, for the sender, opens who read it; the emotion button in
 * the header reacts with an emotion.
 */
public class JmessageDetailsActivity extends BaseActivity implements ExpressionListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaRecorder.OnInfoListener {

    /** Guards the sending state between the send task and its callback. */
    static final Object lock = new Object();

    /** Menu actions offered by showMenu. */
    static final int MENU_DELETE = 0;
    static final int MENU_COPY = 1;
    static final int MENU_STATISTICS = 2;

    /**
     * The key of the post; when the extras lack it, the screen finishes at once.
     */
    String messageId;
    String groupNum;
    /**
     * Null while the post is not in the store, and several actions return early in that case.
     */
    Jmessage message;
    /**
     * Null when the group is not stored; commenting is then refused and only the sender may
     * delete.
     */
    public Jgroup group;
    /** The first row shows which group the post came from. */
    boolean showMessageFrom = false;
    /** Scrolls to the last comment once the comments are shown. */
    boolean scrollDown = false;

    ListView commentList;
    CommentAdapter commentAdapter;
    /**
     * Inflated once and added as the list header, so its views are looked up through it and not
     * through the activity.
     */
    View headerView;
    View contentView;
    /** The emotion button, which the emotion menu opens from. */
    View headerBar;
    /**
     * Not set in onCreate, so onBackPressed checks it for null.
     */
    PopupMenuCallbacks inputPopup;
    ExpressionPanel inputHelper;
    EditText inputEdit;
    View inputBar;
    View recordPanel;
    View recordingHint;
    View playLayout;
    ImageView playIcon;
    TextView playTimeText;
    TextView recordedTimeText;
    /** The visitor avatars, shown or hidden from the seen-it row. */
    View backButton;
    /**
     * Read by onOptionsToggled to decide whether the avatar strip shows.
     */
    Boolean optionsShown = false;
    /**
     * The picture opened full size: the local path for a draft, the remote image otherwise.
     */
    String pictureUrl;

    /**
     * Created with the activity on the main thread, so every timer and posted runnable here runs
     * on the UI thread.
     */
    final Handler handler = new Handler();
    final AudioStorage fileCache = AudioStorage.getInstance();

    MediaRecorder recorder;
    MediaPlayer player;
    /**
     * The file of the current or last recording; resetRecorder deletes it, and preparePlayer does
     * nothing while it is null.
     */
    String recordPath;
    /**
     * stopRecording treats 0 as too short, and it also sets 0 when the recorder fails to stop.
     */
    int recordSeconds = 0;
    /** 0 idle, 1 voice input shown (the record button takes touches, also while recording). */
    int playState = 0;
    final Runnable recordTimer = new ElapsedTicker(this);
    /**
     * Either the preview countdown or the comment progress runnable; stopPlayback removes
     * whichever one is posted.
     */
    Runnable playTimer;
    /** The creation time (comments) or message id (the post) of the voice that is playing. */
    String playingTag;
    String playingUrl;

    /** The emotion picked in the emotion menu. */
    int selectedIndex;
    /**
     * Blocks a second page request while one runs; finishLoadingMore clears it and isReplying
     * exposes it.
     */
    boolean loadingMore = false;
    /**
     * Set under lock by send, so further taps send nothing until clearSending resets it.
     */
    boolean sending = false;

    /**
     * Sends only text that is not blank, for a known post, in a group that allows comments. Blank
     * input does nothing, and a refused comment shows a toast.
     */
    static void handleActionClick(JmessageDetailsActivity activity) {
        String text = activity.inputEdit.getText().toString().trim();
        if (text.length() == 0 || activity.message == null) {
            return;
        }
        if (!canRecordVoice(activity)) {
            activity.toaster.show(R.string.comment_not_allowed, Toast.LENGTH_SHORT);
            return;
        }
        activity.send(0);
    }

    /**
     * The post's own row deletes the post; any other row deletes that comment.
     */
    static void deleteComment(JmessageDetailsActivity activity, Comment comment) {
        // The post row is told apart by time, because bindMessage gives it the post's createdAt.
        if (comment.createAt.equals(activity.message.createdAt)) {
            TaskHandle handle = TaskRunner.run(new JmessageDetailsDeleteMessageTask(activity),
                    new JmessageDetailsDeleteMessageCallback(activity));
            activity.addThread(handle);
            activity.runTaskWithDialog(R.string.common_dialog_msg_wating, handle);
        } else {
            TaskHandle handle = TaskRunner.run(new JmessageDetailsDeleteCommentTask(activity, comment),
                    new JmessageDetailsDeleteCallback(activity));
            activity.addThread(handle);
            activity.runTaskWithDialog(R.string.common_dialog_msg_wating, handle);
        }
    }

    static void showCopyDialog(JmessageDetailsActivity activity, String text) {
        new SafeAlertBuilder(activity).setItems(R.array.copy, new CopyTextClickListener(activity, text)).show();
    }

    static void showCommentMenu(JmessageDetailsActivity activity, Comment comment) {
        new SafeAlertBuilder(activity).setItems(R.array.common_delete_menu,
                new CommentDialogClickListener(activity, comment)).show();
    }

    static void finishLoadingMore(JmessageDetailsActivity activity) {
        activity.loadingMore = false;
    }

    /**
     * Shown as the seconds followed by two apostrophes, so 7 seconds reads 7''.
     */
    final void refreshRecordTime() {
        recordedTimeText.setText(recordSeconds + "''");
    }

    /**
     * Releases the player and removes its timer, clears playingTag, passes code 3 to the adapter
     * and redraws the list, then sets the preview controls to stopped. It works when nothing
     * plays, since each step checks for null first.
     */
    final void stopPlayback() {
        if (player != null) {
            // stop is called only on a playing player; release alone ends a paused or finished
            // one.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (playTimer != null) {
            handler.removeCallbacks(playTimer);
            playTimer = null;
        }
        playingTag = null;
        commentAdapter.onRequestResult(3, 0, null);
        commentAdapter.notifyDataSetChanged();
        playIcon.setImageResource(R.drawable.chat_voice_play);
        playTimeText.setText(R.string.voice_status_stopped);
    }

    static void hideInputAndPanel(JmessageDetailsActivity activity) {
        activity.hideKeyboard();
        activity.inputHelper.hide();
    }

    /** A voice or text comment needs the comment permission of the group. */
    static boolean canRecordVoice(JmessageDetailsActivity activity) {
        // A null group counts as no permission.
        return activity.group != null && activity.group.isOkToComment(AccountDao.getCurrentNum());
    }

    static void sendVoice(JmessageDetailsActivity activity) {
        activity.send(1);
    }

    /** Type 0 sends the typed text, type 1 the recording. */
    private void send(int type) {
        // The check and the set happen under one lock, so two quick taps start at most one send
        // task.
        synchronized (lock) {
            if (sending) {
                return;
            }
            sending = true;
        }
        TaskHandle handle = TaskRunner.run(new JmessageDetailsSendTask(this, type), new JmessageDetailsSendCallback(this));
        addThread(handle);
        runTaskWithDialog(R.string.sending, handle);
    }

    /**
     * Fills the header and the list from the stored post and its stored comments. Older comments
     * than the stored ones are offered through the placeholder row.
     */
    static void bindMessage(JmessageDetailsActivity activity, Jmessage message) {
        if (message == null) {
            return;
        }
        activity.handler.post(new JmessageDetailsTimeTitleRunnable(activity));
        List items = new ArrayList();
        // The post becomes a Comment row with its id, sender and at-name, so the adapter draws it
        // like the comments.
        Comment body = new Comment(message.id, message.senderId, null, message.atName);
        body.createAt = message.createdAt;
        body.isShowFrom = activity.showMessageFrom;
        // A draft still holds its voice as a local path, a sent post as a remote one. Either
        // value, when not empty, makes the first row a voice row that carries the text as its
        // attachment.
        String voice = message.isDraft() ? message.voicePath : message.voice;
        if (voice != null && voice.length() > 0) {
            body.type = Comment.TYPE_VOICE;
            body.text = voice;
            body.len = message.len;
            body.voiceCmtAttach = message.text;
        } else {
            body.type = Comment.TYPE_TEXT;
            body.text = message.text;
        }
        items.add(body);
        List comments = CommentDao.listByMessage(message.id);
        // Example: 3 stored comments for a post with commentCount 10 add the placeholder (identity
        // -1) between the post and the comments; with 10 stored, no placeholder is added.
        if (comments.size() < message.commentCount) {
            Comment placeholder = new Comment();
            placeholder.identity = -1;
            placeholder.createAt = message.createdAt;
            items.add(placeholder);
        }
        // The stored comments follow in the order CommentDao returns them.
        items.addAll(comments);
        activity.commentAdapter.setComments(items);

        // Pictures and videos show in the header; the picture opens full size.
        ImageView imageView = (ImageView) activity.headerView.findViewById(R.id.notedetails_image);
        View videoIcon = activity.headerView.findViewById(R.id.notedetails_image_video);
        if (message.type == Jmessage.MESSAGE_TYPE_IMAGE || message.type == Jmessage.MESSAGE_TYPE_VIDEO) {
            activity.pictureUrl = message.isDraft() ? message.pictureUrl : message.img;
            // A sent video shows its thumbnail at img plus "/i". A draft video and every picture
            // show pictureUrl itself.
            String shownUrl = message.type == Jmessage.MESSAGE_TYPE_VIDEO && !message.isDraft()
                    ? message.img + "/i" : activity.pictureUrl;
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), shownUrl, PictureSize.MEDIUM,
                    imageView, activity, R.drawable.ic_pic_default, false);
            imageView.setOnClickListener(new MediaOpenClickListener(activity));
            videoIcon.setVisibility(message.type == Jmessage.MESSAGE_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
        }

        EmotionBinder.bindEmotions(activity, (ViewGroup) activity.headerView.findViewById(R.id.feed_comments_emotions),
                message.emotions);
        TextView seenText = (TextView) activity.headerView.findViewById(R.id.shared_main_text);
        seenText.setText(String.format(activity.getResources().getString(R.string.visitDetail), message.visitCount));
        // The avatar strip and the bottom bar are refreshed each time a post is bound.
        onOptionsToggled(activity);
        activity.onGroupLoaded();
    }

    /**
     * Stops what plays or records and drops pending work, before the screen closes.
     */
    static void releaseResources(JmessageDetailsActivity activity) {
        activity.stopPlayback();
        activity.releaseRecorder();
        activity.handler.removeCallbacks(activity.recordTimer);
    }

    /**
     * Runs in the task after a comment, a deletion or an emotion: the post is fetched again so its
     * comments, emotions and counts are current, and the timeline is told to redraw it.
     */
    static void onDataChanged(JmessageDetailsActivity activity) {
        // Runs inline on the calling task's thread, before the post is read back from JmessageDao.
        new SendCommentTask(activity.messageId, activity.groupNum).execute(null);
        Jmessage changed = JmessageDao.findJmessage(activity.messageId);
        if (changed != null) {
            activity.message = changed;
            Intent intent = new Intent(BroadcastActions.UPDATED_DRAFT_MSG);
            intent.putExtra(BroadcastActions.UPDATED_MSG_COMBIN_ID,
                    DataUtils.buildCombinId(changed.createdAt.getTimeInMillis(), changed.id));
            JJGApp.appContext.sendBroadcast(intent);
        }
    }

    static void refreshView(JmessageDetailsActivity activity) {
        activity.commentAdapter.notifyDataSetChanged();
        // The scroll requested by the caller happens once, after the first rows are shown.
        if (activity.scrollDown) {
            activity.scrollDown = false;
            // Runs 300 ms later on the main thread through the handler.
            activity.handler.postDelayed(new JmessageDetailsScrollDownRunnable(activity), 300L);
        }
    }

    /** Plays the recording before it is sent. */
    static void preparePlayer(JmessageDetailsActivity activity) {
        if (activity.recordPath == null) {
            return;
        }
        // MediaPlayer.create returns null when the file cannot be prepared, and a toast is shown
        // instead of playing.
        activity.player = MediaPlayer.create(activity, Uri.parse(activity.recordPath));
        if (activity.player == null) {
            activity.toaster.show(R.string.voice_play_error, Toast.LENGTH_LONG);
            return;
        }
        activity.player.setOnCompletionListener(activity);
        activity.player.setOnErrorListener(activity);
        activity.player.start();
        activity.playIcon.setImageResource(R.drawable.chat_voice_pause);
        activity.playTimeText.setText(R.string.voice_status_playing);
        activity.playTimer = new JmessageDetailsAudioCountdownRunnable(activity);
        activity.handler.post(activity.playTimer);
    }

    static void clearSending(JmessageDetailsActivity activity) {
        activity.sending = false;
    }

    /**
     * The sender, or a member who may delete posts, can delete the post; text can be copied; the
     * sender can see who read it.
     */
    static void showMenu(JmessageDetailsActivity activity) {
        // Drafts and a post not yet loaded get no menu.
        if (activity.message == null || activity.message.isDraft()) {
            return;
        }
        String me = AccountDao.getCurrentNum();
        boolean mine = me.equals(activity.message.senderId);
        String[] common = activity.getResources().getStringArray(R.array.common_delete_menu);
        List labels = new ArrayList();
        List actions = new ArrayList();
        // With a null group, only the sender can delete.
        if (mine || (activity.group != null && activity.group.isOkToDelMsg(me))) {
            labels.add(common[0]);
            actions.add(MENU_DELETE);
        }
        if (activity.message.text != null && activity.message.text.length() > 0) {
            labels.add(common[1]);
            actions.add(MENU_COPY);
        }
        if (mine) {
            labels.add(activity.getString(R.string.title_jmessage_statistics));
            actions.add(MENU_STATISTICS);
        }
        if (labels.isEmpty()) {
            return;
        }
        // The action codes are kept in label order, so the listener maps a tapped index to its
        // action. For a sender whose post has no text, the labels are delete and statistics, and
        // index 1 means MENU_STATISTICS.
        int[] actionArray = new int[actions.size()];
        for (int i = 0; i < actionArray.length; i++) {
            actionArray[i] = (Integer) actions.get(i);
        }
        new SafeAlertBuilder(activity).setItems((String[]) labels.toArray(new String[labels.size()]),
                new JmessageDetailsMenuClickListener(activity, actionArray)).show();
    }

    final void runMenuAction(int action) {
        switch (action) {
            case MENU_DELETE:
                // Adapter item 0 is the post row, so this deletes the post.
                deleteComment(this, (Comment) commentAdapter.getItem(0));
                break;
            case MENU_COPY:
                showCopyDialog(this, message.text);
                break;
            case MENU_STATISTICS:
                Intent intent = new Intent(this, JmessageStatisticsActivity.class);
                intent.putExtra("com.brinotro.jjg.teacher.String", messageId);
                startWithTitleOrPic(intent, defaultTitle, cameraPicId);
                break;
            default:
                break;
        }
    }

    /** Shows the push-to-talk panel. */
    static void startVoiceRecording(JmessageDetailsActivity activity) {
        hideInputAndPanel(activity);
        activity.playState = 1;
        activity.recordSeconds = 0;
        activity.refreshRecordTime();
        activity.recordingHint.setVisibility(View.GONE);
        activity.playLayout.setVisibility(View.GONE);
        activity.recordPanel.setVisibility(View.VISIBLE);
    }

    /** Emotion menu items 0 to 4 are the five emotions. */
    static void handleMenuItem(JmessageDetailsActivity activity, int index) {
        // The menu closes for every item, including one outside 0 to 4.
        activity.inputPopup.toggle();
        if (index < 0 || index > 4) {
            return;
        }
        // Stored before the task starts, since the task is given only the activity.
        activity.selectedIndex = index;
        TaskHandle handle = TaskRunner.run(new JmessageDetailsFollowTask(activity), new JmessageDetailsRefreshCallback(activity));
        activity.addThread(handle);
    }

    /** A new recording drops the previous one. */
    static void resetRecorder(JmessageDetailsActivity activity) {
        activity.releaseRecorder();
        activity.handler.removeCallbacks(activity.recordTimer);
        if (activity.recordPath != null) {
            // The dropped recording's file is deleted along with its path.
            new File(activity.recordPath).delete();
            activity.recordPath = null;
        }
        activity.recordSeconds = 0;
    }

    static void startRecording(JmessageDetailsActivity activity) {
        // Without mounted storage nothing is recorded and the recorder stays null.
        if (!StoragePaths.isMounted()) {
            activity.toaster.show(R.string.record_needs_sdcard, Toast.LENGTH_LONG);
            return;
        }
        File file = new File(activity.fileCache.getTempFilePath());
        activity.recordPath = file.getAbsolutePath();
        try {
            activity.recorder = new MediaRecorder();
            activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            activity.recorder.setOutputFile(activity.recordPath);
            // The same limits as the other recorders: 60 s and 2 MiB.
            activity.recorder.setMaxDuration(60000);
            activity.recorder.setMaxFileSize(2097152L);
            activity.recorder.setOnInfoListener(activity);
            // prepare must follow the source, format, encoder and output settings, and start must
            // follow prepare; MediaRecorder throws IllegalStateException otherwise.
            activity.recorder.prepare();
            activity.recorder.start();
            activity.recordSeconds = 0;
            activity.refreshRecordTime();
            // The first tick comes a second after start; stopRecording and resetRecorder remove
            // the ticker.
            activity.handler.postDelayed(activity.recordTimer, 1000L);
        } catch (IllegalStateException | IOException e) {
            activity.toaster.show(R.string.record_failed, Toast.LENGTH_LONG);
            // A failed start releases the recorder and deletes the partly written file.
            resetRecorder(activity);
        }
    }

    static void showRecordingHint(JmessageDetailsActivity activity) {
        if (activity.recorder != null) {
            activity.playLayout.setVisibility(View.GONE);
            activity.recordingHint.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the recording; one of at least a second is offered for playing and sending. */
    final void stopRecording() {
        // The timer stops first, so the count shown is final even when there is no recorder.
        handler.removeCallbacks(recordTimer);
        recordingHint.setVisibility(View.GONE);
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as
            // when released right after start; the count is then zeroed so the recording counts as
            // too short.
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.error("stop recording failed");
            recordSeconds = 0;
        }
        releaseRecorder();
        playState = 1;
        if (recordSeconds <= 0) {
            toaster.show(R.string.recorder_too_short, Toast.LENGTH_LONG);
            playLayout.setVisibility(View.GONE);
        } else {
            refreshRecordTime();
            playLayout.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.chat_voice_play);
            playTimeText.setText(R.string.voice_status_stopped);
        }
    }

    final void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /** Plays the downloaded voice of a comment or of the post. */
    static void handleCachedContent(JmessageDetailsActivity activity, String filePath) {
        activity.player = MediaPlayer.create(activity, Uri.parse(filePath));
        if (activity.player == null) {
            activity.toaster.show(R.string.voice_play_error, Toast.LENGTH_LONG);
            return;
        }
        activity.player.setOnCompletionListener(activity);
        activity.player.setOnErrorListener(activity);
        activity.player.start();
        // Code 1 gives the adapter the duration in whole seconds and the tag of the playing row,
        // so a 4500 ms file reports 4.
        activity.commentAdapter.onRequestResult(1, activity.player.getDuration() / 1000, activity.playingTag);
        activity.commentAdapter.notifyDataSetChanged();
        activity.playTimer = new PlaybackProgressRunnable(activity);
        activity.handler.post(activity.playTimer);
    }

    /** Shows the visitor avatars while optionsShown is set. */
    static void onOptionsToggled(JmessageDetailsActivity activity) {
        // Hidden unless the toggle is on, the post is known and it has a visits list.
        if (activity.optionsShown && activity.message != null && activity.message.visits != null) {
            Map emotions = new HashMap();
            if (activity.message.emotions != null) {
                for (Object o : activity.message.emotions) {
                    Jmessage.Emotion emotion = (Jmessage.Emotion) o;
                    // Maps each user to the emotion they gave, for the avatars; a later entry for
                    // the same user replaces an earlier one.
                    emotions.put(emotion.userId, emotion.emotion);
                }
            }
            new AvatarStrip(activity, true, activity.messageId).renderAvatars(activity, (ViewGroup) activity.backButton,
                    activity.message.visits, emotions, activity.message.visitCount);
            activity.backButton.setVisibility(View.VISIBLE);
        } else {
            activity.backButton.setVisibility(View.GONE);
        }
    }

    public final boolean isReplying() {
        return loadingMore;
    }

    /**
     * A tap on the voice that is playing stops it; any other voice starts, after a download when
     * it is not cached yet. Local files (drafts) play directly.
     */
    public final void playVoice(String url, String tag) {
        // Compared before stopPlayback, because stopPlayback clears playingTag.
        boolean same = tag != null && tag.equals(playingTag);
        stopPlayback();
        // A tap on the playing voice only stops it, and a null url stops playback without starting
        // anything.
        if (same || url == null) {
            return;
        }
        playingTag = tag;
        playingUrl = url;
        // A url that names an existing file plays as it is; otherwise the cache is asked for a
        // downloaded copy.
        String filePath = new File(url).exists() ? url : fileCache.findExistingFile(url);
        if (filePath != null) {
            handleCachedContent(this, filePath);
        } else {
            TaskHandle handle = TaskRunner.start(new UserRequest(url), new ResultCallback(this));
            addThread(handle);
            runTaskWithDialog(R.string.voice_downloading, handle);
        }
    }

    /** Fetches the comments older than the oldest one shown. */
    public final void loadMoreComments() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        long until = System.currentTimeMillis();
        int count = commentAdapter.getCount();
        // Row 0 is the post and row 1 the placeholder, so row 2 is the first comment after them
        // and its time ends the next page. With two rows or fewer, the current time is used.
        if (count > 2) {
            until = ((Comment) commentAdapter.getItem(2)).createAt.getTimeInMillis();
        }
        MessageCommentRequest request = new MessageCommentRequest(messageId, until);
        addThread(TaskRunner.run(request, new CommentPageLoader(this, until, request)));
        commentAdapter.notifyDataSetChanged();
    }

    /** The bottom bar is offered only to members who may comment. */
    final void onGroupLoaded() {
        if (group == null) {
            // A group not known yet is looked up by groupNum before the bar's visibility is
            // decided.
            group = JgroupDao.findJgroup(groupNum);
        }
        inputBar.setVisibility(canRecordVoice(this) ? View.VISIBLE : View.GONE);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public final void onPanelClosed(boolean isTextFocused) {
        // When the text field had focus, the keyboard is asked back as the panel closes.
        if (isTextFocused) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder token = inputEdit.getWindowToken();
            if (imm != null && token != null) {
                imm.showSoftInputFromInputMethod(token, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        inputHelper.hide();
    }

    @Override
    public final void onExpressionSelected(String result, int type) {
        if (result == null || result.length() == 0) {
            return;
        }
        // Type 5 carries a hex code point after a two-character prefix, as in the other inputs.
        if (type == 5) {
            // Example: a result "U+263A" gives code point 0x263A, made into a one-code-point
            // String; points above 0xFFFF become two chars.
            int[] code = { Integer.parseInt(result.substring(2), 16) };
            result = new String(code, 0, 1);
        }
        StringBuilder text = new StringBuilder(inputEdit.getText().toString());
        // Inserts at the cursor only while the whole text stays within 500 chars; a result that
        // would exceed the limit is dropped, not cut.
        if (text.length() + result.length() <= 500) {
            int position = inputEdit.getSelectionEnd();
            text.insert(position, result);
            inputEdit.setText(text);
            inputEdit.setSelection(position + result.length());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        // Returning true marks the error as handled, so onCompletion is not called as well.
        return true;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The recorder stops itself at its duration or size limit.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stopRecording();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmessage_detail_activity);
        // When dialogShowing is already set, the rest of set-up is skipped and only the bare
        // layout remains.
        if (dialogShowing) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            messageId = extras.getString("com.brinotro.jjg.teacher.String");
            scrollDown = extras.getBoolean("com.brinotro.jjg.teacher.scroll_down", false);
            showMessageFrom = extras.getBoolean("com.brinotro.jjg.jia.show_message_from", false);
        }
        if (messageId == null) {
            finish();
            return;
        }
        // The post may be missing from the store; then nothing is bound yet, and the load below
        // shows a wait dialog.
        message = JmessageDao.findJmessage(messageId);
        if (message != null) {
            groupNum = message.groupNum;
            group = JgroupDao.findJgroup(groupNum);
        }

        TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.titlebar);
        titleBar.setOnActionListener(new JmessageDetailsTitleBarListener(this));
        titleBar.setTitleBar(1, title, titlePicId, defaultTitle, 0, null, R.drawable.title_group_info_icon);

        headerView = LayoutInflater.from(this).inflate(R.layout.jmessage_detail_header, null);
        contentView = headerView.findViewById(R.id.notedetails_moment_wrapper);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightAdjuster(this));
        contentView.setOnTouchListener(new JmessageDetailsHideKeyboardTouchListener(this));
        headerBar = headerView.findViewById(R.id.permalink_seenit_emotion_button);
        headerBar.setOnClickListener(new JmessageDetailsPanelClickListener(this));
        backButton = headerView.findViewById(R.id.permalink_seenit_icons);
        headerView.findViewById(R.id.permalink_seen_it_row).setOnClickListener(new ToggleVisibilityClickListener(this));

        commentList = (ListView) findViewById(R.id.lv_notedetails);
        // Added before setAdapter, because ListView on older Android versions rejects
        // addHeaderView once an adapter is set.
        commentList.addHeaderView(headerView);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemLongClickListener(new CommentLongClickListener(this));
        commentList.setOnTouchListener(new JmessageDetailsHideInputTouchListener(this));

        inputBar = findViewById(R.id.comment_dialog);
        inputBar.setOnTouchListener(new JmessageDetailsConsumeTouchListener(this));
        inputEdit = (EditText) findViewById(R.id.comment_dialog_text_input);
        inputEdit.addTextChangedListener(new InputLengthWatcher(this));
        inputEdit.setOnClickListener(new JmessageDetailsInputClickListener(this));
        inputEdit.setOnFocusChangeListener(new JmessageDetailsInputFocusListener(this));
        inputEdit.setOnTouchListener(new JmessageDetailsInputTouchListener(this));
        findViewById(R.id.comment_dialog_send_button).setOnClickListener(new ActionClickListener3(this));
        inputHelper = new ExpressionPanel(this, (ViewGroup) findViewById(R.id.comment_expression_container), 2);
        inputHelper.hide();
        findViewById(R.id.exp_li_msg_detail).setOnClickListener(new JmessageDetailsBottomClickListener(this));
        findViewById(R.id.text_voice_switch).setOnClickListener(new JmessageDetailsVoiceClickListener(this));

        recordPanel = findViewById(R.id.doodle_voice_layout);
        recordPanel.setVisibility(View.GONE);
        findViewById(R.id.doodle_voices_recoder).setOnTouchListener(new RecordTouchListener(this));
        recordedTimeText = (TextView) findViewById(R.id.doodle_voices_recoder_time);
        recordingHint = findViewById(R.id.ll_doodle_voices_recoding_toast);
        playLayout = findViewById(R.id.doodle_voices_play);
        playLayout.setOnClickListener(new JmessageDetailsPlayClickListener(this));
        playIcon = (ImageView) findViewById(R.id.doodle_voices_play_icn);
        playTimeText = (TextView) findViewById(R.id.doodle_voices_play_time);
        findViewById(R.id.doodle_voices_play_rerecord_button).setOnClickListener(new JmessageDetailsHideAudioClickListener(this));
        findViewById(R.id.doodle_voices_play_send_button).setOnClickListener(new JmessageDetailsAudioClickListener(this));

        if (message != null) {
            bindMessage(this, message);
            refreshView(this);
        }
        // The post is fetched again with its comments and group, whether or not it was stored.
        TaskHandle handle = TaskRunner.run(new JmessageDetailsLoadGroupTask(this), new JmessageDetailsLoadCallback(this));
        addThread(handle);
        // A post already shown loads quietly; only an empty screen waits behind the dialog.
        if (message == null) {
            runTaskWithDialog(R.string.please_wait_loading, handle);
        }
    }

    @Override
    protected void onPause() {
        // The views exist only when onCreate got past its early returns.
        if (commentAdapter != null) {
            stopPlayback();
            if (recorder != null) {
                // A recording in progress is stopped and kept for playback rather than dropped.
                stopRecording();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (commentAdapter != null) {
            releaseResources(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open emotion menu or expression panel closes first.
        if (inputPopup != null && inputPopup.isExpanded()) {
            inputPopup.toggle();
        } else if (inputHelper != null && inputHelper.isShowing() == View.VISIBLE) {
            inputHelper.hide();
        } else {
            super.onBackPressed();
        }
    }
}
