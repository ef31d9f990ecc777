/*
 * Builds and shows the popup for one message. bindMessage collects the message's emotions and
 * visitors, splits the user ids into up to three grid pages in a pager with dot indicators, and
 * sets the count text, sizes and buttons for the current account's rights. It then opens the menu
 * at the anchor through showFrom. The grid adapter and the listeners read this popup's package
 * fields, which bindMessage fills before it builds any page.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.ResultCallback;
import com.brinotro.jjg.teacher.ui.widget.CircularImage;
import com.brinotro.jjg.teacher.ui.widget.animation.AnimationDirection;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Popup showing the visitors of a message and their emotions.
 */
public class EmotionPopup extends ExpandableMenu {
	private final List pages = new ArrayList();
	/**
	 * Maps each user id to that user's emotion index from the message; it is filled in bindMessage
	 * and read by the grid adapter to draw badges.
	 */
	final Map emotionMap = new HashMap();
	private final LinearLayout indicatorLayout;
	private final TextView countText;
	private final ViewPager pager;
	private final View headerView;
	private final View footerView;
	private final View draftView;
	/**
	 * Page layout constants: twelve cells per page in six columns, which gives two rows, with the
	 * two-page and three-page limits at 24 and 36 cells.
	 */
	private final int pageSize;
	private final int columnCount;
	private final int twoPageSize;
	private final int threePageSize;
	/**
	 * Reserved id used as the last cell when there are more than three pages of ids; the grid
	 * adapter and the listeners compare against the same literal.
	 */
	private final String placeholderId = "userInserttemp";
	Boolean readOnly;
	private final Account account = AccountDao.getCurrentAccount();
	String messageId;
	String messageKey;
	/**
	 * Number of visitors not shown. For 50 visits it is 50 - 36 + 1 = 15, because the last of the
	 * 36 cells holds the placeholder.
	 */
	int overflowCount;
	ResultCallback actionHandler;

	HashMap imageUrls;
	private List visitors;

	private Jmessage message;

	@SuppressWarnings("deprecation")
	public EmotionPopup(BaseActivity activity, ResultCallback actionHandler,
			Boolean readOnly) {
		super(activity, R.drawable.emotion_menu_bg);
		pageSize = 12;
		columnCount = 6;
		twoPageSize = pageSize * 2;
		threePageSize = pageSize * 3;

		countText = (TextView) this.menuContainer
				.findViewById(R.id.dialog_photo_tip);
		this.headerView = (View) this.menuContainer
				.findViewById(R.id.dialog_entry);
		this.footerView = (View) menuContainer.findViewById(R.id.dialog_delete);
		this.draftView = (View) menuContainer.findViewById(R.id.dialog_draft);
		this.pager = (ViewPager) this.menuContainer
				.findViewById(R.id.dialog_photo_pager);

		pager.setOnPageChangeListener(new PageChangeListener(this));

		indicatorLayout = (LinearLayout) this.menuContainer
				.findViewById(R.id.dialog_photo_indicator);

		this.actionHandler = actionHandler;
		this.readOnly = readOnly;
	}

	/**
	 * Resets every dot to the default color, then whitens the dot at position. A position outside
	 * the dot count leaves all dots at the default color.
	 */
	final void updateIndicator(int position) {
		int count = indicatorLayout.getChildCount();
		for (int i = 0; i < count; ++i) {
			ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
			if (imageView != null) {
				imageView.setImageResource(R.color.page_default);
			}
		}

		if (position >= 0 && position < count) {
			ImageView imageView = (ImageView) indicatorLayout
					.getChildAt(position);
			if (imageView != null) {
				imageView.setImageResource(R.color.white);
			}
		}
	}

	/**
	 * The dot count follows message.visitCount, not the visitor list size: up to 12 gives no dots
	 * and hides the row, 13 to 24 gives two dots, and above 24 gives three.
	 */
	private void buildIndicators() {
		int count = this.message.visitCount;
		indicatorLayout.removeAllViews();
		if (count <= pageSize) {
			indicatorLayout.setVisibility(View.GONE);
			count = 0;
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
			if (count > twoPageSize) {
				count = 3;
			} else {
				count = 2;
			}
		}

		ImageView imageView;
		for (int i = 0; i < count; i++) {
			imageView = new CircularImage(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ScreenUtil.dipToPx(activity, 8),
					ScreenUtil.dipToPx(activity, 8));
			params.leftMargin = ScreenUtil.dipToPx(activity, 10);
			imageView.setLayoutParams(params);
			indicatorLayout.addView(imageView);
		}
		updateIndicator(0);
	}

	/**
	 * Each page is its own GridView with its own adapter, appended to pages; callers clear pages
	 * first and pass the list to the pager adapter afterwards.
	 */
	private void addGridPage(List visitors) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-1, -1);
		GridView gridView = new GridView(activity);
		EmotionGridAdapter adapter = new EmotionGridAdapter(this);
		adapter.setItems(visitors);
		gridView.setAdapter(adapter);
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(columnCount);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		pages.add(gridView);
	}

	@Override
	public final Animation createExpandAnimation() {
		AnimationDirection direction = AnimationDirection.IN;
		return new EmotionPopupAnimation(direction, 0L);
	}

	@Override
	public final Animation createCollapseAnimation() {
		AnimationDirection direction = AnimationDirection.OUT;
		// Collapse starts after a 300 ms offset, while expand starts at once.
		return new EmotionPopupAnimation(direction, (long) 300);
	}

	@Override
	public final int[] getLocationOnScreen(View anchor) {
		// Places the popup left of and above the anchor: x moves 206 dp left, and y moves 26 dp up
		// and then down by half the anchor's layout-params height. The anchor's layout params must
		// be MarginLayoutParams, or the cast throws.
		int[] anchorCoords = ScreenUtil.getLocation(anchor, activity);
		ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) anchor
				.getLayoutParams();
		anchorCoords[0] += ScreenUtil.dipToPx(
				activity.getApplicationContext(), -206);
		anchorCoords[1] += (ScreenUtil.dipToPx(
				activity.getApplicationContext(), -26) + linearParams.height / 2);
		return anchorCoords;
	}

	@Override
	public void onItemClick(int position) {
		// overridden by subclasses
	}

	@Override
	public void onBeforeCollapse() {
		// overridden by subclasses
	}

	public final void bindMessage(View anchor, Jmessage message,
			String key, HashMap imageUrls, int position) {
		this.imageUrls = imageUrls;
		this.messageKey = key;
		this.messageId = message.id;
		this.message = message;

		// It may be zero or negative when the visits fit in three pages; the value is shown only
		// on the placeholder cell.
		this.overflowCount = this.message.visitCount - threePageSize + 1;
		if (visitors != null) {
			// This clears only the popup's own copy of the previous message's visits.
			visitors.clear();
		}
		if (emotionMap != null) {
			emotionMap.clear();
		}

		visitors = new ArrayList(this.message.visits);
		// A later emotion from the same user overwrites the earlier one in the map.
		if (this.message.emotions != null && this.message.emotions.size() > 0) {
			Iterator iterator = this.message.emotions.iterator();
			Jmessage.Emotion emotionSender;

			while (iterator.hasNext()) {
				emotionSender = (Jmessage.Emotion) iterator.next();
				emotionMap.put(emotionSender.userId,
						emotionSender.emotion);
			}
		}

		int visitCount = visitors.size();
		EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter(
				this);
		this.pager.setAdapter(emotionPagerAdapter);

		// Display order puts emotion senders first, in the message's emotion order, then any
		// visitors not already listed; an emotion sender who is not a visitor still gets a cell.
		// For visits [a, b, c] and emotions from c and d, the order is c, d, a, b.
		List visitorsTemp = new ArrayList();
		if (this.message.emotions != null && this.message.emotions.size() > 0) {
			Iterator iterator = this.message.emotions.iterator();
			Jmessage.Emotion emotionSender;

			while (iterator.hasNext()) {
				emotionSender = (Jmessage.Emotion) iterator.next();
				visitorsTemp.add(emotionSender.userId);
			}
		}

		if (visitorsTemp.size() > 0) {
			Iterator iterator = this.visitors.iterator();
			String visitor;

			while (iterator.hasNext()) {
				visitor = (String) iterator.next();
				if (!visitorsTemp.contains(visitor)) {
					visitorsTemp.add(visitor);
				}
			}
		} else {
			visitorsTemp.addAll(this.visitors);
		}

		pages.clear();
		// The page count is chosen from the visits alone (up to 12, 13 to 24, or more), while the
		// ids placed on the pages come from the merged list.
		if (visitCount <= pageSize) {
			addGridPage(visitorsTemp);
			emotionPagerAdapter.setPages(this.pages);
		} else {
			if (visitCount > twoPageSize) {
				List visiterSeg1 = new ArrayList();
				List visiterSeg2 = new ArrayList();
				List visiterSeg3 = new ArrayList();

				int i = 0;
				// Fills ids 0-11, 12-23 and 24-35 into the three pages. Index 35 gets the
				// placeholder instead of its id, and ids beyond 35 are dropped, so with 50 ids the
				// third page holds ids 24-34 plus the placeholder.
				while (i < visitorsTemp.size()) {
					if (i < pageSize) {
						visiterSeg1.add(visitorsTemp.get(i));
						i++;
					} else {
						if (i < twoPageSize) {
							visiterSeg2.add(visitorsTemp.get(i));
							i++;
						} else {
							if (i < threePageSize) {
								// the last cell of the third page shows the overflow count
								if (i == (threePageSize - 1)) {
									visiterSeg3
											.add(this.placeholderId);
								} else {
									visiterSeg3.add(visitorsTemp.get(i));
								}
								i++;
							} else {
								break;
							}
						}
					}
				}

				addGridPage(visiterSeg1);
				addGridPage(visiterSeg2);
				addGridPage(visiterSeg3);
				emotionPagerAdapter.setPages(this.pages);
			} else {
				List visiterSeg11 = new ArrayList();
				List visiterSeg21 = new ArrayList();
				// In the two-page case, the first twelve ids go to page one and all the rest to
				// page two, with no cap and no placeholder.
				for (int i = 0; i < visitorsTemp.size(); i++) {
					if (i < pageSize) {
						visiterSeg11.add(visitorsTemp.get(i));
					} else {
						visiterSeg21.add(visitorsTemp.get(i));
					}
				}
				addGridPage(visiterSeg11);
				addGridPage(visiterSeg21);
				emotionPagerAdapter.setPages(this.pages);
			}
		}
		buildIndicators();

		// Drafts show the draft label instead of a count. Otherwise the count uses the singular
		// string for 1 visit and the plural string above 1, and the text is empty at 0 or below.
		if (this.message != null && this.message.isDraft()) {
			String str = activity.getString(R.string.post_draft_label);
			countText.setText(str);
		} else if (this.message != null && this.message.visitCount > 0) {
			int stringres = R.string.post_visit_count;
			if (this.message.visitCount > 1) {
				stringres = R.string.post_visit_count_plural;
			}

			String str = activity.getString(stringres);

			countText.setText(String.format(str,
					new Object[] { this.message.visitCount }));
		} else {
			countText.setText("");
		}
		ViewGroup.LayoutParams lpMenu = this.menuContainer.getLayoutParams();
		assert (lpMenu != null);
		ViewGroup.MarginLayoutParams lpFooter = (ViewGroup.MarginLayoutParams) footerView
				.getLayoutParams();
		assert (lpFooter != null);

		Jgroup jgroup = JgroupDao
				.findJgroup(message.groupNum);

		// Accounts allowed to comment get a taller menu, 190 dp with the footer 140 dp down,
		// instead of 160 dp and 127 dp.
		if (jgroup.isOkToComment(AccountDao.getCurrentNum())) {
			lpMenu.height = ScreenUtil.dipToPx(activity, 190);
			lpFooter.topMargin = ScreenUtil.dipToPx(activity, 140);
		} else {
			lpMenu.height = ScreenUtil.dipToPx(activity, 160);
			lpFooter.topMargin = ScreenUtil.dipToPx(activity, 127);
		}

		this.menuContainer.setLayoutParams(lpMenu);
		footerView.setLayoutParams(lpFooter);

		ViewGroup.LayoutParams lpHeader = this.headerView.getLayoutParams();
		assert (lpHeader != null);

		int entryWidth = -1;

		if (message.isDraft()) {
			this.draftView.setVisibility(View.VISIBLE);
		} else {
			this.draftView.setVisibility(View.GONE);
		}

		// The sender, or an account with delete rights, sees the delete footer; the entry then
		// narrows from 202 dp to 175 dp to leave room for it.
		if (AccountDao.getCurrentNum().equals(
				message.senderId)
				|| jgroup.isOkToDelMsg(AccountDao
						.getCurrentNum())) {
			this.footerView.setOnClickListener(new DeleteClickListener(this));
			this.footerView.setVisibility(View.VISIBLE);
			entryWidth = ScreenUtil.dipToPx(activity.getApplicationContext(),
					175);
		} else {
			footerView.setVisibility(View.GONE);
			entryWidth = ScreenUtil.dipToPx(activity.getApplicationContext(),
					202);
		}

		View entryView = this.headerView;

		// Unsupported messages keep the entry's space but hide the entry, so it cannot be tapped
		// to open the details screen.
		if (message.isSupported()) {
			entryView.setOnClickListener(new OpenDetailsListener(this));
			lpHeader.width = entryWidth;
			this.headerView.setLayoutParams(lpHeader);
			this.headerView.setVisibility(View.VISIBLE);
		} else {
			this.headerView.setVisibility(View.INVISIBLE);
		}

		super.showFrom(anchor, position);
	}

	protected final String getMessageKey() {
		return this.messageKey;
	}
}
