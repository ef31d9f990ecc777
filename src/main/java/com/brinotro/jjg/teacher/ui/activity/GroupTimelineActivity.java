/*
 * Shows one group's message timeline in a ListView whose header holds the group cover, icon,
 * refresh button and publish progress, and whose footer shows loading progress, a text line or an
 * end icon. onCreate builds the header and footer, registers four receivers for draft-message
 * broadcasts, and wires the adapter, audio player, scroll date indicator, emotion popup and title
 * bar around the shared adapter.messages list. Loading, refreshing and deleting run through
 * TaskRunner as task/handler pairs, and the static helpers let those helper classes act on the
 * activity's views and state. onResume starts a clock thread and schedules a refresh two seconds
 * later; onPause stops the clock and audio, and onDestroy unregisters the receivers.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.request.ImageUploadRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.bases.StringPairListener;
import com.brinotro.jjg.teacher.ui.adapter.AbstractMessageAdapter;
import com.brinotro.jjg.teacher.ui.widget.CircularImage;
import com.brinotro.jjg.teacher.ui.widget.HandGuideView;
import com.brinotro.jjg.teacher.ui.widget.KTextView;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.PublishProgressIndicator;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.emotion.AdapterEmotionPopup;
import com.brinotro.jjg.teacher.ui.widget.scrollindicator.ScrollDateIndicator;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupTimelineActivity extends BaseActivity implements StringPairListener, TitleAlignmentListener {

    /**
     * Bundle keys prefixed with the package name; onSaveInstanceState writes the publishing note
     * id and progress under them, and onRestoreInstanceState reads them back so they survive
     * activity recreation.
     */
    private static final String PUBLISHING_NOTE_ID_KEY = AppInfo.getPackageName() + ".home.publishing_note_id";
    private static final String PUBLISHING_PROGRESS_KEY = AppInfo.getPackageName() + ".home.publishing_progress";

    private PublishProgressIndicator progressIndicator;
    private ImageView badgeView;

    /**
     * Its messages list is the data every loading, inserting and removing method works on;
     * refreshTimeline reads element 0 as its starting id, and removeByCombinId locks on the list
     * itself.
     */
    AbstractMessageAdapter adapter;
    private AudioPlayer audioPlayer;
    
    /**
     * 标题条
     */
    private TitleActionBar titleBar;
    public ListView listView;
    public AdapterEmotionPopup emotionPopup;
    ScrollDateIndicator scrollIndicator;
    
    /**
     * topProgress is hidden by showPlaceholder; footerProgress is shown by loadOlderMessages and
     * hidden again by showFooterEndIcon.
     */
    ProgressBar topProgress, footerProgress;
    private CircularImage iconView;
    private ImageView coverView;
    ImageView placeholderView, actionButton, actionIcon, footerIcon;
    TextView headerTitleText, footerTextView;
    private TextView titleTextView;
    Jgroup group;
    
    /**
     * headerLayoutParams is the layout params object of headerBackground, kept so handlePullDown
     * can change its height on every move without looking it up again.
     */
    View headerView, newMessageButton, headerBackground;
    ViewGroup.LayoutParams headerLayoutParams;
    private View footerView;
    View footerBar;
    
    String groupNum;
    private String publishingNoteId;
    private int publishingProgress;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; it is handed
     * to the emotion popup's event handler in onCreate.
     */
    private Handler handler = new Handler();
    
    private Animation rotateAnimation, showAnimation;
    /**
     * startPublishAnimation resets this to false each time the refresh spin starts.
     */
    Boolean rotating;

    CombinStore combinStore;
    private NewMessageReceiver newMessageReceiver;
    private MessageUpdateReceiver messageUpdateReceiver;
    private MessageDeleteReceiver messageDeleteReceiver;
    private MessageRefreshReceiver messageRefreshReceiver;
    /**
     * hasPendingInsert and pendingCombinId are consumed together by insertPendingItem, which
     * clears the flag before doing anything else; onCreate starts the flag at false.
     */
    Boolean hasPendingInsert;
    String pendingCombinId;
    Object listLock = new Object();
    /**
     * Y position where the touch began; handlePullDown measures the pull distance from it.
     */
    int touchDownY;
    /**
     * A new thread is started in each onResume and interrupted and dropped in onPause, so at most
     * one runs while the activity is in the foreground.
     */
    private ClockUpdateThread clockThread;
    Runnable refreshRunnable;
    HandGuideView handGuideView;
    int screenWidth = 0;
    public Object dataLock = new Object();
    List queuedItems = new ArrayList<>();
    boolean canPublish = false;
    boolean autoRefreshEnabled = true;
    List olderItems = new ArrayList<>();
    List newerItems = new ArrayList<>();
    List systemItems = new ArrayList<>();
    List touchYs = new ArrayList<>();
    Object deleteLock = new Object();
    /**
     * -1 means no margin was recorded; restoreFooterMargin writes the value back only when it is 0
     * or more.
     */
    int footerBottomMargin = -1;

    /**
     * Final footer state: text and spinner hidden, end icon shown.
     */
    static void showFooterEndIcon(GroupTimelineActivity activity) {
        activity.footerTextView.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        activity.footerIcon.setVisibility(View.VISIBLE);
    }

    static void showPlaceholder(GroupTimelineActivity activity) {
        activity.placeholderView.setVisibility(View.VISIBLE);
        activity.topProgress.setVisibility(View.GONE);
    }

    /**
     * Starts the initial load only when the adapter holds no messages, so a list already filled is
     * not loaded twice.
     */
    static void loadCachedMessagesIfEmpty(GroupTimelineActivity activity) {
        if (activity.adapter.messages.size() <= 0) {
            TaskRunner.run(new SinceParamsTask(activity), new GroupTimelineLoadHandler(activity));
        }
    }

    static void showHandGuide(GroupTimelineActivity activity) {
        // The guide appears only after the first run, on a first sign-in, when it hasn't been
        // shown yet and the user may publish in this group.
        if (!DictionaryDao.isFirstTime() && DictionaryDao.isFirstSignin() && !DictionaryDao.isGroupTimelineGuideShown() && activity.canPublish) {
            if (activity.handGuideView == null) {
                activity.handGuideView = (HandGuideView) activity.findViewById(R.id.hand_guide_view);
            }
            if (activity.newMessageButton.getVisibility() != View.VISIBLE) {
                activity.newMessageButton.setVisibility(View.VISIBLE);
            }
            // The button is made visible and asked to lay out again before its screen position is
            // measured, because a button that was gone has no usable location.
            activity.newMessageButton.forceLayout();
            int[] location = ScreenUtil.getLocation(activity.newMessageButton, activity);
            // Bounds passed to the guide: screen x and y of the button, followed by the width and
            // height of its inner text view.
            int[] guideBounds = {location[0], location[1],
                    activity.newMessageButton.findViewById(R.id.home_no_message_text).getWidth(),
                    activity.newMessageButton.findViewById(R.id.home_no_message_text).getHeight()};
            activity.handGuideView.setGuide("com.brinotro.dictionary.hand.guide.group.timeline.activity", guideBounds,
                    new GroupTimelinePublishClickListener(activity));
            activity.handGuideView.show();
        }
    }

    // 下拉时按滑动距离拉伸头部背景
    static void handlePullDown(GroupTimelineActivity activity, MotionEvent event) {
        // Walks every historical sample for every pointer of the move event, so fast drags that
        // batch several samples still stretch the header smoothly.
        int historySize = event.getHistorySize();
        int pointerCount = event.getPointerCount();
        for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                if (activity.listView.getFirstVisiblePosition() == 0
                        && (activity.headerView.getTop() >= activity.listView.getPaddingTop() || activity.pullingDown)) {
                    activity.pullingDown = true;
                    // The header grows by a third of the finger travel; for example touchDownY 200
                    // and a sample at 500 give offset 100, and with screenWidth 1080 the height
                    // becomes 100 + 540 = 640.
                    int offset = ((int) event.getHistoricalY(pointerIndex, historyIndex) - activity.touchDownY) / 3;
                    if (offset > 0) {
                        activity.headerLayoutParams.height = offset + activity.screenWidth / 2;
                        activity.headerBackground.setLayoutParams(activity.headerLayoutParams);
                        // Pins the list to its top so the taller header stays in view instead of
                        // scrolling away.
                        activity.listView.setSelectionFromTop(0, 0);
                    } else {
                        // Dragging back to or above the start point ends the pull.
                        activity.pullingDown = false;
                    }
                }
            }
        }
    }

    /**
     * Drafts are only taken out of the visible list, and the draft BackgroundService is currently
     * handling is left in place; other messages go through a task whose handler does the delete.
     */
    static void onMessageRemoved(GroupTimelineActivity activity, String messageId) {
        Jmessage jmessage = JmessageDao.findJmessage(messageId);
        if (jmessage.isDraft()) {
            if (BackgroundService.currentId == null || !BackgroundService.currentId.equals(messageId)) {
                activity.removeByCombinId(com.brinotro.jjg.teacher.util.DataUtils.buildCombinId(
                        jmessage.createdAt.getTimeInMillis(), jmessage.id));
            }
        } else {
            TaskRunner.run(new GroupTimelineMessageTask(activity, messageId), new GroupTimelineDeleteHandler(activity));
        }
    }

    static void updateMessage(GroupTimelineActivity activity, String combinId, int position) {
        // The message id is the tail of the combin id; the refresh runs only for a message that
        // exists and isn't a draft, and its handle is registered with addThread.
        String messageId = com.brinotro.jjg.teacher.util.DataUtils.getIdTail(combinId);
        if (messageId != null && messageId.length() != 0) {
            Jmessage jmessage = JmessageDao.findJmessage(messageId);
            if (jmessage != null && !jmessage.isDraft()) {
                RefreshTimelineTask updateTask = new RefreshTimelineTask(activity, combinId, position);
                activity.addThread(TaskRunner.run(updateTask, updateTask.callback));
            }
        }
    }

    static void removeMessage(GroupTimelineActivity activity, String combinId) {
        activity.removeByCombinId(combinId);
    }

    /**
     * Only users allowed to change the group's settings get the photo picker; request code 25
     * makes onActivityResult reload the group afterwards.
     */
    static void openCoverPicker(GroupTimelineActivity activity) {
        if (activity.group.isOkToSetting(AccountDao.getCurrentNum())) {
            Intent intent = new Intent(activity, PhotoGridActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
            intent.putExtra("com.brinotro.jjg.teacher.String", activity.group.num);
            activity.startForResultWithTitleOrPic(intent, 25, activity.defaultTitle, activity.cameraPicId);
        }
    }

    /**
     * The message is read before it is deleted so its creation time and id can still build the
     * combin id; it is then removed from the database, the group's combin store, the object cache
     * and the adapter, in that order.
     */
    static void deleteLocalMessage(GroupTimelineActivity activity, String messageId) {
        Jmessage jmessage = JmessageDao.findJmessage(messageId);
        JmessageDao.deleteJmessage(messageId);
        CombinStore.forGroup(jmessage.groupNum)
                .remove(com.brinotro.jjg.teacher.util.DataUtils.buildCombinId(jmessage.createdAt.getTimeInMillis(), jmessage.id));
        ObjectCache.getInstance().remove(Jmessage.class, jmessage.id);
        activity.removeByCombinId(com.brinotro.jjg.teacher.util.DataUtils.buildCombinId(
                jmessage.createdAt.getTimeInMillis(), messageId));
    }

    /**
     * Users who may change the group's settings open the edit screen; everyone else gets the
     * read-only profile. Both receive the group object as an extra.
     */
    static void openGroupProfile(GroupTimelineActivity activity) {
        Intent intent;
        if (activity.group.isOkToSetting(AccountDao.getCurrentNum())) {
            intent = new Intent(activity, GroupEditActivity.class);
        } else {
            intent = new Intent(activity, GroupProfileActivity.class);
        }
        intent.putExtra("com.brinotro.jjg.teacher.Object", activity.group);
        activity.startActivity(intent);
    }

    static void openPublishProgress(GroupTimelineActivity activity) {
        activity.startForResultWithTitleOrPic(new Intent(activity, PublishProgressActivity.class), 18, activity.defaultTitle,
                activity.cameraPicId);
        activity.overridePendingTransition(R.anim.pull_slide_left_in, R.anim.pull_slide_left_out);
    }

    /**
     * Clears the pull flag and returns false, so a caller can return the result directly without
     * consuming the event.
     */
    static boolean stopPullDown(GroupTimelineActivity activity) {
        activity.pullingDown = false;
        return false;
    }

    static void hideNewMessageButton(GroupTimelineActivity activity) {
        // Type 1 is relative to the view itself, so the button slides down by its own full height
        // over 200 ms; the hide is skipped while the hand guide is showing, because the guide
        // points at this button.
        Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        animation.setDuration(200L);
        animation.setAnimationListener(new HideButtonAnimationListener(activity));
        if (activity.handGuideView == null || !activity.handGuideView.isShown()) {
            activity.newMessageButton.startAnimation(animation);
            activity.newMessageButton.setVisibility(View.GONE);
        }
    }

    static void showNewMessageButton(GroupTimelineActivity activity) {
        // Mirror of the hide animation: the button slides up from one full height below into
        // place.
        Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(200L);
        animation.setAnimationListener(new ShowButtonAnimationListener(activity));
        activity.newMessageButton.startAnimation(animation);
        activity.newMessageButton.setVisibility(View.VISIBLE);
    }

    static void restoreFooterMargin(GroupTimelineActivity activity) {
        // Applies the recorded bottom margin only when a footer bar exists and a margin was
        // stored.
        if (activity.footerBar != null && activity.footerBottomMargin >= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.footerBar.getLayoutParams();
            layoutParams.bottomMargin = activity.footerBottomMargin;
            activity.footerBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Turns auto-refresh off and returns false; refreshTimeline and the result for request 17 turn
     * it back on.
     */
    static boolean disableAutoRefresh(GroupTimelineActivity activity) {
        activity.autoRefreshEnabled = false;
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getBoolean("com.brinotro.jjg.teacher.notify", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        
        // dialogShowing comes from the base class; when it is set, setup stops right after the
        // layout is inflated.
        if (dialogShowing) {
            return;
        }

        this.cameraPicId = R.drawable.actionbar_title_background;
        
        // The group arrives as a serialized extra; without it the screen finishes at once.
        group = (Jgroup) getIntent().getExtras().get("com.brinotro.jjg.teacher.Object");
        if (group == null) {
            finish();
            return;
        }
        groupNum = group.num;
        
        findViewById(R.id.home_layout_1).setOnTouchListener(new GroupTimelineTouchListener(this));
        
        newMessageButton = findViewById(R.id.home_message_new);
        // canPublish is set only here, and showHandGuide depends on it, so the guide never appears
        // for users who may not post.
        if (group.isOkToNewMsg(AccountDao.getCurrentNum())) {
            canPublish = true;
            newMessageButton.setVisibility(View.VISIBLE);
            newMessageButton.setOnClickListener(new GroupTimelinePublishListener(this));
        } 
        // Group types 4, 30 and 1 get the teacher wording for the empty-list hint; all other types
        // get the other wording.
        if (group.type != 4 && group.type != 30 && group.type != 1) {
            ((KTextView) findViewById(R.id.home_no_message_text)).setText(getResources().getString(R.string.home_no_message_other));
        } else {
            ((KTextView) findViewById(R.id.home_no_message_text))
                    .setText(getResources().getString(R.string.home_no_message_teacher));
        }

        listView = (ListView) findViewById(R.id.home_list_view);
        listView.setVisibility(View.VISIBLE);
        topProgress = (ProgressBar)findViewById(R.id.topProgress);

        placeholderView = (ImageView) findViewById(R.id.placeholder_background);

        // 头部
        headerView = LayoutInflater.from(JJGApp.appContext).inflate(
                R.layout.home_header, null);
        titleTextView = (TextView) findViewById(R.id.info_title_text);
        headerBackground = headerView.findViewById(R.id.info_layout);
        headerLayoutParams = headerBackground.getLayoutParams();
        // The header is square to the screen width times one half; for example a 1080-pixel-wide
        // screen gives a 540-pixel header, the same base handlePullDown adds its offset to.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        headerLayoutParams.width = screenWidth;
        headerLayoutParams.height = screenWidth / 2;
        headerBackground.setLayoutParams(headerLayoutParams);

        headerView.setOnClickListener(new GroupTimelineNoOpListener(this));
        coverView = (ImageView) headerView.findViewById(R.id.cover_image);
        coverView.setOnClickListener(new GroupTimelineMembersClickListener(this));
        iconView = (CircularImage) headerView.findViewById(R.id.icon_image);
        iconView.setOnClickListener(new GroupTimelineMessageClickListener(this));
        
        actionButton = (ImageView) headerView.findViewById(R.id.action_refresh);
        actionButton.setOnClickListener(new ActionClickListener(this));
        
        actionIcon = (ImageView) headerView.findViewById(R.id.action_icon);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_jump);
        rotateAnimation.setAnimationListener(new HideAnimationListener(this));
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_show);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        
        headerTitleText = (TextView) headerView.findViewById(R.id.cover_clock);
        
        progressIndicator = (PublishProgressIndicator) headerView.findViewById(R.id.home_publish_progress);
        badgeView= (ImageView) headerView.findViewById(R.id.home_notice_badge);
        progressIndicator.setOnClickListener(new GroupTimelineNoticeClickListener(this));
        progressIndicator.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        // The header and footer are added before setAdapter further down; on older Android
        // releases ListView requires header views before the adapter is set.
        listView.addHeaderView(headerView);
        
        // 底部
        footerView = LayoutInflater.from(JJGApp.appContext).inflate(
                R.layout.home_footer, null);
        footerBar = footerView.findViewById(R.id.footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.topProgress);
        footerTextView = (TextView) footerView.findViewById(R.id.info_title_text);
        footerIcon = (ImageView) footerView.findViewById(R.id.no_more_notes_flower);
        footerTextView.setOnClickListener(new GroupTimelinePlaceholderListener(this));
        listView.addFooterView(footerView);
        // Hides the divider ListView would draw above the footer.
        listView.setFooterDividersEnabled(false);

        titleTextView.setOnClickListener(new GroupTimelineBlankListener(this));

        // Local store of this group's timeline items; insertPendingItem queries it by combin id.
        combinStore = CombinStore.forGroup(groupNum);
        hasPendingInsert = false;

        // 接收系统消息
        newMessageReceiver = new NewMessageReceiver(this);
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction(BroadcastActions.ADDED_DRAFT_MSG);
        this.registerReceiver(newMessageReceiver, newMessageFilter);
        
        // 消息更新
        messageUpdateReceiver = new MessageUpdateReceiver(this);
        IntentFilter messageUpdateFilter = new IntentFilter();
        messageUpdateFilter.addAction(BroadcastActions.REPLACED_DRAFT_MSG);
        this.registerReceiver(messageUpdateReceiver, messageUpdateFilter);
        
        // 消息删除
        messageDeleteReceiver = new MessageDeleteReceiver(this);
        IntentFilter messageDeleteFilter = new IntentFilter();
        messageDeleteFilter.addAction(BroadcastActions.DELETED_DRAFT_MSG);
        this.registerReceiver(messageDeleteReceiver, messageDeleteFilter);
        
        // 消息刷新
        messageRefreshReceiver = new MessageRefreshReceiver(this);
        IntentFilter messageRefreshFilter = new IntentFilter();
        messageRefreshFilter.addAction(BroadcastActions.UPDATED_DRAFT_MSG);
        this.registerReceiver(messageRefreshReceiver, messageRefreshFilter);

        // The activity is passed as context and as both listener roles the adapter expects; the
        // same adapter is shared with the audio player, scroll indicator and emotion popup.
        adapter = new GroupTimelineAdapter(this, this, this);
        audioPlayer = new AudioPlayer(this, adapter);
        scrollIndicator = new ScrollDateIndicator(this, this, adapter, listView, group, false);
        listView.setClickable(true);
        
        emotionPopup = new AdapterEmotionPopup(this, adapter, new GroupTimelineEventHandler(this, handler), false);
        listView.setAdapter(adapter);
        
        // 标题条
        titleBar = (TitleActionBar) findViewById(R.id.title_action_bar);
        titleBar.setOnActionListener(this);
        // The title bar reports taps through onAlignmentChanged: left, middle and right map to
        // back, scroll to top and the members screen.
        titleBar.setTitleBar(1, null, R.drawable.actionbar_title_background, group.getDisplayName(), 0, null, R.drawable.title_group_info_icon);
        
        listView.setOnTouchListener(new TimelineTouchListener(this));
        loadGroupImages();
    }
    
    /**
     * Runs in onCreate and again in each onResume, so a cover or icon changed on another screen is
     * shown on return; default banner and avatar images cover missing or unloaded pictures.
     */
    void loadGroupImages() {
        if (group != null) {
            String remoteCover = group.cover;
            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), remoteCover, PictureSize.MEDIUM, coverView, this, R.drawable.ic_common_default_banner, false);
            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), group.icon, PictureSize.MEDIUM, iconView, this, R.drawable.icon_avatar_default, false);
            iconView.setOnLongClickListener(new PhotoLongClickListener(group.icon, this));
        }
    }
    
    final void startPublishAnimation() {
        actionIcon.startAnimation(showAnimation);
        rotating = false;
        // A repeat count of -1 is Animation.INFINITE, so the refresh button keeps spinning until
        // the refresh callback stops it.
        rotateAnimation.setRepeatCount(-1);
        actionButton.startAnimation(rotateAnimation);
    }

    final void refreshTimeline() {
        // 头部转圈
        startPublishAnimation();
        autoRefreshEnabled = true;
        // maxId stays 0 when the adapter has no messages; otherwise it is the numeric prefix of
        // the combin id of element 0.
        long maxId = 0;
        List messages = adapter.messages;
        if (messages.size() > 0) {
            MessageStoreItem item = (MessageStoreItem) messages.get(0);
            maxId = com.brinotro.jjg.teacher.util.DataUtils.parseIdPrefix(item.combinId);
        }
        TaskRunner.run(new LoadNewerMessagesTask(this, maxId), new RefreshDoneCallback(this));
    }

    final void insertPendingItem() {
        if (hasPendingInsert) {
            hasPendingInsert = false;
            // Skips the insert when the pending id is already in the list.
            if (com.brinotro.jjg.teacher.util.DataUtils.indexOfCombinId(pendingCombinId, (ArrayList) adapter.messages) == -1) {
                int insertionIndex;
                if (adapter.messages.size() == 0) {
                    insertionIndex = 0;
                } else {
                    // When the list isn't empty, a pending id that compares less than or equal to
                    // the last item's combin id is dropped here.
                    if (adapter.messages.size() <= 0 || pendingCombinId.compareTo(((MessageStoreItem) adapter.messages.get(adapter.messages.size() - 1)).combinId) <= 0) {
                        return;
                    }
                    insertionIndex = com.brinotro.jjg.teacher.util.DataUtils.insertionIndexOf(pendingCombinId, (ArrayList) adapter.messages);
                }
                if (insertionIndex >= 0) {
                    // Reads exactly one row for the pending combin id; the insert happens only
                    // when exactly one item is found.
                    String selection = String.format("combin_id='%s'", pendingCombinId);
                    List items = combinStore.queryItems(selection, 1);
                    if (items != null && items.size() == 1) {
                        MessageStoreItem msi = (MessageStoreItem) items.get(0);
                        if (msi != null) {
                            // The list change is posted to the UI thread because the adapter must
                            // only be modified there.
                            runOnUiThread(new GroupTimelineInsertTask(this, insertionIndex, msi));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGroupImages();
        clockThread = new ClockUpdateThread(this);
        clockThread.start();
        // The user's permission in this group is fetched again on every resume.
        TaskRunner.run(GroupRequest.fetchUserPermission(group.num, AccountDao.getCurrentNum()), new GroupTimelineRefreshHandler(this));
        // The refresh runs two seconds after resuming; the runnable is kept in refreshRunnable.
        com.brinotro.jjg.teacher.util.HandlerUtil.postDelayedTask(
                2000L, refreshRunnable = new GroupTimelineRefreshRunnable(this));
        if (hasPendingInsert) {
            insertPendingItem();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onPause() {
        // Stops the clock thread and any playing audio when leaving the foreground; onResume
        // starts a fresh clock thread.
        if (clockThread != null) {
            clockThread.interrupt();
            clockThread = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        try {
            // All four receivers are registered together in onCreate, so a non-null first receiver
            // means all four need unregistering; a SecurityException from unregistering is
            // swallowed.
            if (newMessageReceiver != null) {
                unregisterReceiver(newMessageReceiver);
                unregisterReceiver(messageUpdateReceiver);
                unregisterReceiver(messageDeleteReceiver);
                unregisterReceiver(messageRefreshReceiver);
            }
        } catch (SecurityException re) {
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // Both keys are read before the base class restores view state; progress defaults to 0
        // when missing.
        publishingNoteId = savedState.getString(PUBLISHING_NOTE_ID_KEY);
        publishingProgress = savedState.getInt(PUBLISHING_PROGRESS_KEY, 0);
        super.onRestoreInstanceState(savedState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PUBLISHING_NOTE_ID_KEY, publishingNoteId);
        outState.putInt(PUBLISHING_PROGRESS_KEY, publishingProgress);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    public final void loadOlderMessages() {
        // No-op on an empty list; otherwise the footer switches to its spinner while older
        // messages load.
        if (!(adapter.messages.size() == 0)) {
            footerProgress.setVisibility(View.VISIBLE);
            footerTextView.setVisibility(View.GONE);
            footerIcon.setVisibility(View.GONE);
            TaskRunner.run(new LoadOlderMessagesTask(this), new LoadMessagesCallback(this));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code below is handled only for RESULT_OK; cancelled results change
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String noteId;
        switch (requestCode) {
        // Request 14 rebuilds the combin id from the returned time and note id; the toast is shown
        // every time, but the row is removed only when the flag is true.
        case 14:
            if (data != null && data.getExtras() != null) {
                boolean flag = data.getExtras().getBoolean("com.brinotro.jjg.teacher.flag");
                noteId = data.getExtras().getString("com.brinotro.jjg.teacher.String");
                long time = data.getExtras().getLong("com.brinotro.jjg.teacher.Int");
                String combin_id = com.brinotro.jjg.teacher.util.DataUtils.buildCombinId(time, noteId);
                Toast.makeText(this, R.string.toast_message_delete, Toast.LENGTH_LONG)
                        .show();
                if (flag) {
                    runOnUiThread(new GroupTimelineRemoveTask(this, combin_id));
                }
            }
            break;
        case 17:
            // Request 17 turns auto-refresh back on and refreshes the timeline after 400 ms.
            autoRefreshEnabled = true;
            JJGApp.handler.postDelayed(new GroupTimelineRefreshRunnable(this), 400L);
            break;
        case 20:
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                String imagePath = data.getStringExtra("com.brinotro.jjg.teacher.String");
                int type = data.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
                // Type 10 only reloads the user's own profile; types 0 and 1 with a non-empty path
                // upload the image behind a waiting dialog, and the upload handle is registered
                // with addThread.
                if (type == 10) {
                    TaskRunner.run(ProfileRequest.fetchSelf(), new GroupTimelineStatusHandler(this));
                    break;
                }
                if (imagePath != null && imagePath.length() > 0 && (type == 1 || type == 0)) {
                    TaskHandle uploadImageHandle = TaskRunner.run(new ImageUploadRequest(type, imagePath), new GroupTimelineSendHandler(this));
                    runTaskWithDialog(R.string.common_dialog_msg_wating, uploadImageHandle);
                    addThread(uploadImageHandle);
                }
            }
            break;
        // Requests 23 and 25 reload the group from the database by its number so changed settings
        // show up.
        case 23:
        case 25:
            if (group != null) {
                group = com.brinotro.jjg.teacher.dao.JgroupDao.findJgroup(group.num);
            }
            break;
        default:
            break;
        }
    }

    private void removeByCombinId(String combinId) {
        List recentItems = this.adapter.messages;
        // Locks on the adapter's list itself; only the first matching entry is removed, and the
        // adapter is told to redraw only when something was removed.
        synchronized (recentItems) {
            int index = com.brinotro.jjg.teacher.util.DataUtils.indexOfCombinId(combinId, (ArrayList) recentItems);
            if (index != -1) {
                recentItems.remove(index);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    boolean pullingDown = false;

    @Override
    public final void onStringPair(String classNum, String msgNum) {
        // Both strings are passed to the audio player unchanged.
        this.audioPlayer.play(classNum, msgNum);
    }

    @Override
    protected final boolean onPushReceived(PushNotification notification) {
        super.onPushReceived(notification);
        // Only a push for this activity's group starts a refresh; the method returns true in every
        // case.
        if (notification.groupNum != null && notification.groupNum.length() > 0 && notification.groupNum.equals(groupNum)) {
            refreshTimeline();
        }
        return true;
    }
    
    @Override
    public final void onAlignmentChanged(TitleAlignment align) {
        switch (align) {
        case LEFT:
            
            onBackPressed();
            break;
            
        case MIDDLE:
            
            // The middle tap jumps to the top and makes the date indicator run one scroll pass at
            // once, so it updates without waiting for a real scroll event.
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setSelection(0);
                scrollIndicator.forceShowOnNextScroll();
                scrollIndicator.onScroll(listView, 0, listView.getChildCount(), listView.getCount());
            }
            break;
            
        case RIGHT:
            
            // The group number is passed under the key the members screen reads.
            Intent intent = new Intent(this, GroupMembersActivity.class);
            intent.putExtra("com.brinotro.jjg.medal_grid.student_id", group.num);
            startWithTitle(intent, defaultTitle);
            break;

        default:
            break;
        }
    }

}
