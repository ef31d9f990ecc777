/*
 * Runs the home screen: a CustomScrollView three screen-heights tall wraps a three-page horizontal
 * pager (0 school grid, 1 center fragment, 2 menu grid). onCreate sizes every page to the screen
 * height minus the status bar, wires the adapters and listeners, and restores the page and scroll
 * state. It also shows a first-run guide and clears stored push notifications. onResume registers
 * the two receivers, reloads the school cover, refetches the profile and signs in to the file
 * server when no host is known; onPause undoes the registrations. Hand-guide overlays depend on
 * the current page and scroll state and are removed before each navigation. The profile's
 * accountState sets noAccount, which decides between the account dialog and scrolling to the top.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.request.ServerSignInRequest;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseFragmentActivity;
import com.brinotro.jjg.teacher.ui.MenuItem;
import com.brinotro.jjg.teacher.ui.MenuType;
import com.brinotro.jjg.teacher.ui.adapter.MenuAdapter;
import com.brinotro.jjg.teacher.ui.fragment.CenterFragment;
import com.brinotro.jjg.teacher.ui.fragment.HorizonFragmentAdapter;
import com.brinotro.jjg.teacher.ui.widget.CustomScrollView;
import com.brinotro.jjg.teacher.ui.widget.CustomViewPager;
import com.brinotro.jjg.teacher.ui.widget.DateValueListener;
import com.brinotro.jjg.teacher.ui.widget.GuidePopupView;
import com.brinotro.jjg.teacher.ui.widget.HandGuideView;
import com.brinotro.jjg.teacher.ui.widget.RetryDialog;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.HandlerUtil;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.PushNotificationManager;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.UpdateChecker;

public class MainActivity extends BaseFragmentActivity implements DateValueListener {

	CustomViewPager pager;
	CustomScrollView scrollView;
	private int screenHeight;
	private View schoolPageView;
	private View menuPageView;
	HorizonFragmentAdapter pagerAdapter;
	GuidePopupView guidePopup;
	boolean guideEntered;
    /**
     * Page 1 is the center page. This is the default when no saved state exists.
     */
    int currentPage = 1;
    /**
     * Set by refreshAccountState: true when there is no profile or its accountState is 0.
     */
    private boolean noAccount;
    private AlertDialog accountDialog;

	MenuAdapter menuAdapter;
	MenuAdapter schoolAdapter;
	
	/**
	 * Bulletins always open SchoolNotiActivity. Every other school entry works only when
	 * schoolAdapter.hasSubjects is true, and otherwise returns silently. Types not listed also
	 * return without opening anything.
	 */
	void openSchoolItem(MenuItem entry) {
		assert entry != null;
		MenuType type = entry.type;
		if (type != MenuType.SCH_BULLETIN) {
			if (!schoolAdapter.hasSubjects) {
				return;
			}
			switch (type) {
			case SCH_HOMEWORK:
				startActivity(new Intent(this, HomeworkListActivity.class));
				return;
			case SCH_SCORE:
				startActivity(new Intent(this, ClassExamListActivity.class));
				return;
			case SCH_PERFORMANCE:
				startActivity(new Intent(this, PerformanceActivity.class));
				return;
			case SCH_TIMETABLE:
				startActivity(new Intent(this, CourseActivity.class));
				return;
			case SCH_BULLETIN:
				break;
			default:
				return;
			}
		}
		startActivity(new Intent(this, SchoolNotiActivity.class));
	}
	
	/**
	 * A null entry is ignored. Reading passes this activity's current title and picture, while
	 * outbox and settings open with the back icon and no title. Quit shows a RetryDialog for the
	 * current account's string. The team entry opens ChatActivity on the team account id with an
	 * extra team flag.
	 */
	void openMenuItem(MenuItem entry) {
		if (entry != null) {
			MenuType type = entry.type;
			switch (type) {
			case MENU_ACTIVITIES:
				startActivity(new Intent(this, ActivityActivity.class));
				break;
			case MENU_READING:
				startWithTitleOrPic(new Intent(this, ReadingWebViewActivity.class), defaultTitle, picId);
				break;
			case MENU_OUTBOX:
				startWithTitleOrPic(new Intent(this, PublishProgressActivity.class), null, R.drawable.title_back_icon);
				break;
			case MENU_SETTING:
				startWithTitleOrPic(new Intent(this, SettingActivity.class), null, R.drawable.title_back_icon);
				break;
			case MENU_QUIT:
				new RetryDialog(this, AccountDao.getCurrentAccount().accountString).show();
				break;
			case MENU_JJGTEAM: {
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("com.brinotro.jjg.teacher.String", AccountDao.getTeamAccountId());
				intent.putExtra("com.brinotro.jjg.teacher.flag", true);
				intent.putExtra("com.brinotro.jjg.jia.jjgteam", true);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Same effect as resetCache: both just call UnreadRefresh.refresh.
	 */
	private static void refreshUnreadCounts() {
		UnreadRefresh.refresh();
	}
	
	/**
	 * Clears the first-time flag in the dictionary, as a result of request 30 in onActivityResult
	 * also does.
	 */
	static void finishFirstTime() {
		DictionaryDao.setFirstTime(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MainMeasureLayout layout = new MainMeasureLayout(this, this);
		this.setContentView(layout);

		int screenSize = ScreenUtil.getScreenHeight(getApplicationContext());
		Resources resources = JJGApp.appContext.getResources();
		// If the platform's status_bar_height resource is not found the id is 0 and nothing is
		// subtracted. For example, a 1920 px screen with a 75 px status bar gives 1845.
		int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int contentHeight = screenSize - (statusBarId > 0 ? resources.getDimensionPixelSize(statusBarId) : 0);

		scrollView = (CustomScrollView)findViewById(R.id.scroll_view);
		pager = (CustomViewPager)findViewById(R.id.main_pager);
		this.schoolPageView = this.findViewById(R.id.pager_item_0);
		this.menuPageView = this.findViewById(R.id.pager_item_2);
		
		// The -1 specs skip the explicit measure pass inside applyLayoutHeight.
		applyLayoutHeight(contentHeight, -1, -1);
		
		{
			//初始化界面引用
			scrollView.setStateListener(this);
			pager.useDefaultPageCount();
			// Keeps no extra pages alive beside the current one.
			pager.setOffscreenPageLimit(0);			
			
			pagerAdapter = new HorizonFragmentAdapter(getSupportFragmentManager());

			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new MainPageChangeListener(this, (byte) 0));
		}
		
		{
			//初始化schoolPage
			schoolAdapter = new MenuAdapter(2);
			GridView gview = (GridView)this.schoolPageView.findViewById(R.id.grid_view_school);
			gview.setAdapter(schoolAdapter);
			gview.setOnTouchListener(new MainPagerTouchListener(this));
			gview.setOnItemClickListener(new MainItemClickListener(this));
			((ImageView)this.schoolPageView.findViewById(R.id.main_page_tab_logoff)).setOnClickListener(new MainRetryClickListener(this));
			((TextView)this.schoolPageView.findViewById(R.id.main_dialog_school_msg)).setOnClickListener(new MainGuardedClickListener(this));
		}
		
		{
			//初始化menuPage
			menuAdapter = new MenuAdapter(1);
			GridView menuAplist = (GridView)this.menuPageView.findViewById(R.id.grid_view_tab);
			ImageView off = (ImageView)this.menuPageView.findViewById(R.id.main_page_tab_signout);
			// The account-management icon stays hidden unless AppInfo.isEnabled.
			if (AppInfo.isEnabled()) {
				off.setVisibility(View.VISIBLE);
				off.setOnClickListener(new MainAccountManageClickListener(this, (byte) 0));
			}
			menuAplist.setAdapter(menuAdapter);
			menuAplist.setOnTouchListener(new MainPagerSwipeTouchListener(this));
			menuAplist.setOnItemClickListener(new MenuItemClickListener(this));
			
			ImageView reload = (ImageView)this.menuPageView.findViewById(R.id.reload_menu_count);
			reload.setOnClickListener(new ReloadClickListener(this));
			
			((TextView)this.menuPageView.findViewById(R.id.main_dialog_menu_msg)).setOnClickListener(new RetryClickListener(this));
		}
		
		JJGApp.startBackgroundService();
		
		UpdateChecker.installPendingUpdate(this);
		
		// Uses the same keys onSaveInstanceState writes. The defaults (page 1, scroll state 1) put
		// a fresh start on the center page at the middle of the scroll view.
		if (savedInstanceState != null) {
			guideEntered = savedInstanceState.getBoolean("com.brinotro.jjg.home.guide_entered", false);
			this.currentPage = savedInstanceState.getInt("com.brinotro.jjg.home.current_selected_page", 1);
			scrollView.setScrollState(savedInstanceState.getInt("com.brinotro.jjg.home.current_scroll_view", 1));
		} else {
			this.guideEntered = false;
			this.currentPage = 1;
			scrollView.setScrollState(1);
		}
		// The scroll view only intercepts gestures while the center page is showing.
		scrollView.setInterceptEnabled(this.currentPage==1);
		pager.setCurrentItem(this.currentPage);
		
		// The sign-in guide popup appears only on a true first run that has not already entered
		// the guide.
		if (guideEntered || guideEntered || !DictionaryDao.isFirstTime()) {
			
		} else {
			if (null == guidePopup) {
				guidePopup = (GuidePopupView)this.findViewById(R.id.guide_popup_view);
			}

			guidePopup.setContent(
					this.getString(R.string.guide_sign_in_toast),
	        		this.getString(R.string.guide_sign_in_toast_until),
	        		new SignInGuideClickListener(this),
	                this.getString(R.string.btn_cancel), new SignOutClickListener(this));
			guidePopup.show();
		}

		// Runs MainRefreshRunnable once, 5 seconds after creation.
		mainHandler.postDelayed(new MainRefreshRunnable(this), 5000L);
		
		noAccount = false;
		// Every creation of the home screen deletes all stored PushNotification rows.
		BaseDao.deleteAll(PushNotification.class);
	}

	/**
	 * Does nothing when the height is unchanged, so repeated calls with the same value are cheap.
	 * The scroll view gets three times the height and each page one height, e.g. 1845 gives 5535
	 * for the scroll view.
	 */
	void applyLayoutHeight(int height, int widthSpec, int heightSpec) {
		if (this.screenHeight != height) {
			Logger.debug("Current height is " + height);
			this.screenHeight = height;
			ViewGroup.LayoutParams scrollViewParams = scrollView.getLayoutParams();
			assert null != scrollViewParams;
			ViewGroup.LayoutParams schoolPageParams = schoolPageView.getLayoutParams();
			assert null != schoolPageParams;
			ViewGroup.LayoutParams menuPageParams = menuPageView.getLayoutParams();
			assert null != menuPageParams;
			ViewGroup.LayoutParams mainPageParams = pager.getLayoutParams();
			assert null != mainPageParams;
			
			scrollViewParams.height = (3) * screenHeight;
			mainPageParams.height = screenHeight;
			menuPageParams.height = screenHeight;
			schoolPageParams.height = screenHeight;
			schoolPageView.setLayoutParams(schoolPageParams);
			menuPageView.setLayoutParams(menuPageParams);
			pager.setLayoutParams(mainPageParams);
			// Measures with the given specs only when both are real values, before the new scroll
			// view params are applied.
			if (widthSpec != -1 && heightSpec != -1) {
				this.scrollView.measure(widthSpec, heightSpec);
			}
			scrollView.setLayoutParams(scrollViewParams);
			pager.setViewHeight(screenHeight);
		}
	}
	
	/**
	 * A nonzero accountState disables top scrolling and hides the center badge. A missing profile
	 * or a state of 0 allows top scrolling and shows the badge.
	 */
	public final void refreshAccountState() {
		Profile p = ProfileDao.getCurrentProfile();
		if (p != null && p.accountState != 0) {
			noAccount = false;
			this.scrollView.setTopScrollEnabled(false);
			this.updateCenterFragment(false);
		} else {
			noAccount = true;
			this.scrollView.setTopScrollEnabled(true);
			this.updateCenterFragment(true);
		}		
	}
	
	private void updateCenterFragment(boolean show) {
		// Index 1 is the center fragment; it is skipped when not created or not running.
		CenterFragment center = (CenterFragment)pagerAdapter.getFragment(1);
		if (center != null && center.isRunning()) {
			center.setShowBadge(show);
		}		
	}
	
	/**
	 * States 1 and 2 show the privilege message and 3 the upgrading message. Any other state, or
	 * no profile, shows nothing. The dialog is built once and reused with a new message each time.
	 */
	private void showAccountDialog() {
		int msg = R.string.dialog_message_privilege;
		Profile profile = ProfileDao.getCurrentProfile();
		if (profile != null) {
			switch (profile.accountState) {
			case 1:
			case 2:
				break;
			case 3:
				msg = R.string.dialog_message_upgrading;
				break;
			default:
				return ;
			}
			
			if (null == accountDialog) {
				accountDialog = new SafeAlertBuilder(this)
				.setNeutralButton(R.string.btn_ok, new MainDismissDialogListener(this))
				.create();
			}
			accountDialog.setMessage(this.getString(msg));
			accountDialog.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregistrations in onPause, so the receivers are active only while the
		// screen is in the foreground.
		LocalBroadcasts.registerLocal(refreshReceiver, refreshFilter);
		this.registerReceiver(this.unreadReceiver, this.unreadFilter);
		loadSchoolCover();
		
		if (ProfileDao.getCurrentProfile()!=null) {
			menuAdapter.notifyDataSetChanged();
			schoolAdapter.notifyDataSetChanged();
		}
		
		// Refetches the own profile on every resume. The 2-second delayed task is kept in
		// delayedTask.
		TaskRunner.execute(ProfileRequest.fetchSelf(), new SessionCallback(this));
		HandlerUtil.postDelayedTask(2000L, delayedTask = new MainRefreshRunnable2(this));		
		// Signs in to the server only when no file server host is known yet, tracking the thread
		// with the others.
		if (null == JJGApp.getFileServerHost()) {
			this.addThread(TaskRunner.execute(new ServerSignInRequest(), new ErrorForwardCallback(this)));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcasts.unregisterLocal(refreshReceiver);
		this.unregisterReceiver(unreadReceiver);
		
		// Dismissed on pause so it is not left showing while the activity is in the background.
		if (accountDialog != null) {
			accountDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != pagerAdapter) {
			pagerAdapter.clearFragments();
		}	
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the same keys and defaults as onCreate, so both paths restore identical values.
		guideEntered = savedInstanceState.getBoolean("com.brinotro.jjg.home.guide_entered", false);
        this.currentPage = savedInstanceState.getInt("com.brinotro.jjg.home.current_selected_page", 1);
        scrollView.setScrollState(savedInstanceState.getInt("com.brinotro.jjg.home.current_scroll_view", 1));
        
        Logger.debugMessage("onRestoreInstanceState mCurPage: " + currentPage);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("com.brinotro.jjg.home.guide_entered", guideEntered);
		outState.putInt("com.brinotro.jjg.home.current_selected_page", currentPage);
		outState.putInt("com.brinotro.jjg.home.current_scroll_view", scrollView.getScrollState());
		super.onSaveInstanceState(outState);
        Logger.debugMessage("onSaveInstanceState mCurPage: " + currentPage);
	}

	@Override
	public void onBackPressed() {
		this.removeHandGuide();
		// From the top or bottom scroll state, back first returns to the middle. From the middle,
		// a side page goes back to the center page, and only on the center page does back reach
		// cancelLoading.
		if (scrollView.getScrollState() == 0 
				|| scrollView.getScrollState() == 2) {
			scrollView.scrollToMiddle();
			return;
		}
		
		if (pager.getCurrentItem() != 1) {
			selectCenterPage();
		} else {
			cancelLoading();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Only request 30 with RESULT_OK is handled; it ends first-time mode.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 30: {
				DictionaryDao.setFirstTime(false);
				break;
			}
			}
		}
	}

    @Override
	public final void onSelected(int code) {
    	switch(code) {
    	case 0: {
    		schoolAdapter.notifyDataSetChanged();
    		if (!noAccount) {
    			showAccountDialog();
    		}
    		
    		break;
    	}
    	case 1: {
    		if (pager.getCurrentItem() == 1 && pagerAdapter != null) {
    			CenterFragment frag = (CenterFragment)pagerAdapter.getFragment(1);
    			if (frag != null && frag.isRunning()) {
    				frag.refreshCounts();
    				schoolAdapter.notifyDataSetChanged();
    			}
    		}
    		break;
    	}
    	case 2: {
    		menuAdapter.notifyDataSetChanged();
    		break;
    	}
    	}
    }
    
    /**
     * Runs only after first-time mode ends and while the first-sign-in flag is set, and shows at
     * most one guide, chosen by the page. The center page in the middle scroll state gets the main
     * guide with an all-zero rect. Page 0 targets the message tab button and page 2 the group
     * settings button, using [left, top, width, height]. Each guide shows only while its own
     * shown-flag is false.
     */
    final void showHandGuide() {
		int[] rect;
    	if (pager != null && !DictionaryDao.isFirstTime()) {
			if (DictionaryDao.isFirstSignin()) {
				if (null == this.handGuide) {
					this.handGuide = (HandGuideView)this.findViewById(R.id.hand_guide);
				}
				if (pager.getCurrentItem() == 1 && scrollView.getScrollState() == 1) {
					if (!DictionaryDao.isMainGuideShown()) {
						this.handGuide.setGuide("com.brinotro.dictionary.hand.guide.main.activity", 
								new int[4], new MainEmptyClickListener(this));
						this.handGuide.show();
						this.handGuide.setOnTouchListener(new MainSwipeTouchListener(this));
					}
				} else if (pager.getCurrentItem() == 0) {
					if (!DictionaryDao.isChatGuideShown()) {
						ImageView imageView = (ImageView)findViewById(R.id.main_pager_message_tab_btn);
						rect = new int[]{
								imageView.getLeft(),
								imageView.getTop(),
								imageView.getWidth(),
								imageView.getHeight()};
						if (null != handGuide) {
							this.handGuide.setGuide("com.brinotro.dictionary.hand.guide.chat.activity",
									rect, new MainContactSelectClickListener(this));
							this.handGuide.show();
						}
					}
				} else if (pager.getCurrentItem() == 2) {
					if (!DictionaryDao.isGroupListGuideShown()) {
						ImageView imageView = (ImageView)findViewById(R.id.group_setting);
						rect = new int[]{
								imageView.getLeft(),
								imageView.getTop(),
								imageView.getWidth(),
								imageView.getHeight()};
						if (null != handGuide) {
							this.handGuide.setGuide("com.brinotro.dictionary.hand.guide.group.list.activity",
									rect, new MainGroupListClickListener(this));
							this.handGuide.show();
						}
					}
				}
			}
		}
    }
	/**
	 * 加载校园封面背景
	 */
	public final void loadSchoolCover() {
		if (this.pager != null) {
			try {
				Profile profile = ProfileDao.getCurrentProfile();
				// Only a cover string matching Patterns.WEB_URL is used; anything else shows the
				// default image.
				if (profile != null && profile.schoolCover != null && Patterns.WEB_URL.matcher(profile.schoolCover.subSequence(0, profile.schoolCover.length())).matches()) {
						String schoolCover = DownloadedImageCache.getInstance().getCachePath(profile.schoolCover, PictureSize.ORIGINAL);
						if (null != schoolCover && FileUtil.exists(schoolCover)) {
							// If the cached file fails to load, it is deleted and downloaded
							// again.
							if (!pager.loadImage(schoolCover)) {
								FileUtil.delete(schoolCover);
								//加载图片失败
								TaskRunner.execute(new MainLoadTask(this, profile.schoolCover),new MainStringLoadCallback(this, profile.schoolCover));
							}
						} else {
							// With no cached file, the default image shows while the download task
							// runs.
							pager.loadDefaultImage();
							TaskRunner.execute(new MainLoadTask(this, profile.schoolCover),new MainStringLoadCallback(this, profile.schoolCover));
						}
				} else {
					pager.loadDefaultImage();
				}
			} catch (Exception e) {
				Logger.error("setPageHorizontalBackground err");
			}
		}
	}
	
	public final int getCurrentPage() {
		return currentPage;
	}

	public final void selectCenterPage() {
		if (pager != null) {
			pager.setCurrentItem(1);
		}
	}
	
	/**
	 * The guide is removed before switching and recomputed for the new page; selectMenuPage does
	 * the same for page 2.
	 */
	public final void selectSchoolPage() {
		removeHandGuide();
		if (pager != null) {
			pager.setCurrentItem(0);
			showHandGuide();
		}
	}
	
	public final void selectMenuPage() {
		removeHandGuide();
		if (pager != null) {
			pager.setCurrentItem(2);
			showHandGuide();
		}
	}
	
	/**
	 * With noAccount false the account dialog is shown; otherwise the scroll view scrolls to the
	 * top.
	 */
	public final void handleTabClick() {
		this.removeHandGuide();
		if (!noAccount) {
			showAccountDialog();
		} else if (scrollView != null) {
			scrollView.scrollToTop();
		}
	}
	
	public final void resetScrollView() {
		this.removeHandGuide();
		if (scrollView != null) {
			scrollView.scrollToBottom();
		}
	}
	
	private void removeHandGuide() {
		if (null != handGuide) {
			handGuide.hide();
			// Swaps in MainNoInterceptTouchListener in place of the swipe listener that
			// showHandGuide sets for the main guide.
			handGuide.setOnTouchListener(new MainNoInterceptTouchListener(this));
		}
	}
	
	HandGuideView handGuide;
	Runnable delayedTask;
	private final MainUnreadRefreshReceiver refreshReceiver = new MainUnreadRefreshReceiver(this, (byte) 0);
	private final IntentFilter refreshFilter = new IntentFilter("com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done");
	private final MainPushReceiver unreadReceiver = new MainPushReceiver(this, (byte) 0);
	/**
	 * Listens for push notifications of type 10 while the screen is resumed.
	 */
	private final IntentFilter unreadFilter = PushNotificationManager.createIntentFilter(10);

	/**
	 * Created at construction, so it posts to the thread that builds the activity.
	 */
	private final Handler mainHandler = new Handler();


	int retryCount = 0;
	int retryLimit = 0;

	static void resetCache() {
		UnreadRefresh.refresh();
	}
}
