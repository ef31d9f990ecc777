/*
 * Title bar with left, middle and right slots, each showing an icon or text, that reports taps to
 * a listener as LEFT, RIGHT or MIDDLE. setTitleBar picks which sides show from a mode, fills the
 * slots, then measures the bar and gives the middle title equal side margins so it stays centred.
 * An optional drop-down menu is built on the first setMenu call, inserted into the activity's
 * content view 45 dp from the top, and toggled through the public menu methods. Views are bound in
 * onFinishInflate, so the bar must be inflated from its layout before any setter runs.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.ScreenUtil;

public class TitleActionBar extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Fallback width for an empty side, read once from JJGApp.appContext when the class loads, so
	 * that context must be set before any TitleActionBar is used.
	 */
	private static final int defaultSideWidth = JJGApp.appContext
			.getResources().getDimensionPixelSize(R.dimen.title_real_height);
	private TitleAlignmentListener actionListener;

	private View leftContainer;
	private ImageView leftArrow;
	private ImageView leftIcon;
	private Button leftButton;
	private TextView leftLabel;

	private View rightContainer;
	private ImageView rightArrow;
	private ImageView rightIcon;
	private Button rightButton;

	private View middleContainer;
	TextView middleText;
	private ImageView middleIcon;

	private RelativeLayout contentLayout;

	/**
	 * Side layout mode as passed to setTitleBar; 1 shows and fills both sides.
	 */
	private int mode = 1;
	private MagicMenu menu = null;

	public TitleActionBar(Context context) {
		super(context);
	}

	public TitleActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing until setMenu has created the menu.
	 */
	public final void toggleMenu() {
		if (menu != null) {
			if (menu.isShowing())
				menu.hide();
			else
				menu.show();
		}
	}

	public final void hideMenu() {
		if ((menu != null) && (menu.isShowing())) {
			menu.hide();
		}
	}

	public final void setMenuSelection(int i) {
		if (menu != null)
			menu.setSelectedIndex(i);
	}

	/**
	 * Returns 0 when no menu exists, the same value as a selection of index 0.
	 */
	public final int getMenuSelection() {
		if (menu != null)
			return menu.getSelectedIndex();
		return 0;
	}

	/**
	 * Only calls setLocked(true) on the menu; visibility is not changed here.
	 */
	public final void showMenu() {
		if (menu != null)
			menu.setLocked(true);
	}

	public final void setMenu(BaseActivity activity, String[] items,
			MenuItemSelectListener listener, int selectedIndex) {
		// The first call builds the menu and attaches it to the first child of the activity's
		// content view; later calls reuse it, only replacing items and listener and unlocking it.
		if (menu == null) {
			menu = new MagicMenu(getContext());
			menu.setItems(items, selectedIndex);
			menu.setOnItemSelectedListener(listener);
			menu.setOnVisibilityListener(new TitleMenuCallback(this));
			((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
					.getChildAt(0)).addView(menu);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menu
					.getLayoutParams();
			// The menu fills its parent except a 45 dp strip at the top, and starts hidden.
			int px = ScreenUtil.dipToPx(getContext(), 45.0F);
			params.setMargins(0, px, 0, 0);
			params.width = -1;
			params.height = -1;
			menu.setLayoutParams(params);
			menu.setVisibility(GONE);
			// A dropdown drawable is added to the right of the middle text once the menu exists.
			middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.searchbox_dropdown_normal_holo_2x, 0);
		} else {
			menu.setItems(items, selectedIndex);
			menu.setOnItemSelectedListener(listener);
			menu.setLocked(false);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.contentLayout = (RelativeLayout) findViewById(R.id.title_content);
		this.leftContainer = findViewById(R.id.title_left);
		this.leftButton = (Button) findViewById(R.id.title_left_btn);
		this.leftIcon = (ImageView) findViewById(R.id.title_left_img);
		this.leftLabel = (TextView) findViewById(R.id.title_left_text);
		this.middleContainer = findViewById(R.id.title_middle);
		this.middleText = (TextView) findViewById(R.id.title_middle_text);
		this.middleIcon = (ImageView) findViewById(R.id.title_middle_img);
		this.rightContainer = findViewById(R.id.title_right);
		this.rightButton = (Button) findViewById(R.id.title_right_btn);
		this.rightIcon = (ImageView) findViewById(R.id.title_right_img);
		this.leftArrow = (ImageView) findViewById(R.id.title_left_arrow);
		this.rightArrow = (ImageView) findViewById(R.id.title_right_arrow);
		// The content area consumes every touch that reaches it, since onTouch returns true, so
		// taps not handled by a child do not fall through to views behind the bar.
		this.contentLayout.setOnTouchListener(this);
	}

	public final void setTitleBar(int mode, String leftText, int leftIcon,
			String middleText, int middleIcon, String rightText, int rightIcon) {
		this.mode = mode;

		// An empty left side with no icon falls back to the back text, so the left slot always has
		// text or an icon.
		if (((leftText == null) || (leftText.length() <= 0)) && (leftIcon <= 0))
			leftText = JJGApp.appContext.getString(R.string.title_back);
		// Mode 2 hides both sides, 3 shows only the left, 4 only the right; any other value shows
		// both.
		if (this.mode == 2) {
			this.leftContainer.setVisibility(View.GONE);
			this.leftArrow.setVisibility(View.GONE);
			this.rightContainer.setVisibility(View.GONE);
			this.rightArrow.setVisibility(View.GONE);
		} else if (this.mode == 3) {
			this.leftContainer.setVisibility(View.VISIBLE);
			this.leftArrow.setVisibility(View.VISIBLE);
			this.rightContainer.setVisibility(View.GONE);
			this.rightArrow.setVisibility(View.GONE);
		} else if (this.mode == 4) {
			this.leftContainer.setVisibility(View.GONE);
			this.leftArrow.setVisibility(View.GONE);
			this.rightContainer.setVisibility(View.VISIBLE);
			this.rightArrow.setVisibility(View.VISIBLE);
		} else {
			this.leftArrow.setVisibility(View.VISIBLE);
			this.leftContainer.setVisibility(View.VISIBLE);
			this.rightArrow.setVisibility(View.VISIBLE);
			this.rightContainer.setVisibility(View.VISIBLE);
		}
		this.middleContainer.setVisibility(View.VISIBLE);
		this.leftIcon.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.rightIcon.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.middleIcon.setOnClickListener(this);
		this.middleText.setOnClickListener(this);
		// Slot contents are filled only for modes 1, 3 and 4; for mode 2 or other values the sides
		// keep their previous content.
		if (mode == 1) {
			updateLeft(leftText, leftIcon);
			updateRight(rightText, rightIcon);
		} else if (mode == 3)
			updateLeft(leftText, leftIcon);
		else if (mode == 4)
			updateRight(rightText, rightIcon);
		updateMiddle(middleText, middleIcon);
		// Measuring with spec 0 (UNSPECIFIED) gives each side its natural width for the centring
		// below.
		this.contentLayout.measure(0, 0);
		int leftWidth = defaultSideWidth;
		// Because of the earlier fallback this condition always holds, so the left width is always
		// the measured one.
		leftWidth = ((leftText != null) && (leftText.length() > 0))
				|| (leftIcon > 0) ? this.leftContainer.getMeasuredWidth()
				: defaultSideWidth;

		int rightWidth = defaultSideWidth;
		rightWidth = ((rightText != null) && (rightText.length() > 0))
				|| (rightIcon > 0) ? this.rightContainer.getMeasuredWidth()
				: defaultSideWidth;
		// Both margins take the wider side so the title stays centred: a left side measuring 120
		// px and a right side falling back to a default of 96 px give 120 px on each side.
		int sidesWidth = Math.max(leftWidth, rightWidth);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.middleText
				.getLayoutParams();
		if (params != null) {
			params.setMargins(sidesWidth, params.topMargin, sidesWidth,
					params.bottomMargin);
			this.middleText.setLayoutParams(params);
		}
	}

	public final void setTitleBar(int mode,
			String leftText, int leftIcon,
			String middleText,
			String rightText) {
		setTitleBar(mode, leftText, leftIcon, middleText, 0, rightText, 0);
	}

	/**
	 * Matches the tapped view by identity; taps are ignored while no listener is set.
	 */
	public void onClick(View v) {
		if (this.actionListener != null)
			if ((v == this.leftContainer) || (v == this.leftButton)
					|| (v == this.leftIcon))
				this.actionListener.onAlignmentChanged(TitleAlignment.LEFT);
			else if ((v == this.rightContainer) || (v == this.rightButton)
					|| (v == this.rightIcon))
				this.actionListener.onAlignmentChanged(TitleAlignment.RIGHT);
			else if ((v == this.middleContainer) || (v == this.middleIcon)
					|| (v == this.middleText))
				this.actionListener.onAlignmentChanged(TitleAlignment.MIDDLE);
	}

	public final void setOnActionListener(TitleAlignmentListener listener) {
		this.actionListener = listener;
	}

	public final void setRightButtonEnabled(boolean enable) {
		this.rightButton.setClickable(enable);
		this.rightButton.setEnabled(enable);
	}

	/**
	 * Only clickability changes here; the enabled state stays as it is, unlike
	 * setRightButtonEnabled.
	 */
	public final void setRightIconEnabled(boolean enable) {
		this.rightIcon.setClickable(enable);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * An icon takes precedence over text; with no icon and null text the middle slot is left
	 * unchanged.
	 */
	private void updateMiddle(String middleText, int middleIcon) {
		if (middleIcon > 0) {
			this.middleIcon.setImageResource(middleIcon);
			this.middleIcon.setVisibility(View.VISIBLE);
			this.middleText.setVisibility(View.GONE);
		} else if (middleText != null) {
			this.middleIcon.setVisibility(View.GONE);
			this.middleText.setVisibility(View.VISIBLE);
			EmojiSpanHelper.setEmojiText(this.middleText, middleText);
		}
	}

	/**
	 * Same precedence as the middle slot: null text with no icon leaves the left side as it was.
	 */
	private void updateLeft(String leftText, int leftIcon) {
		if (leftIcon > 0) {
			this.leftIcon.setImageResource(leftIcon);
			this.leftIcon.setVisibility(View.VISIBLE);
			this.leftButton.setVisibility(View.GONE);
		} else if (leftText != null) {
			this.leftIcon.setVisibility(View.GONE);
			this.leftButton.setVisibility(View.VISIBLE);
			this.leftButton.setText(leftText);
		}
	}

	private void updateRight(String rightText, int rightIcon) {
		if (rightIcon > 0) {
			this.rightIcon.setImageResource(rightIcon);
			this.rightIcon.setVisibility(View.VISIBLE);
			this.rightButton.setVisibility(View.GONE);
			// Rule 5 is ALIGN_LEFT: the right arrow lines up with the left edge of whichever right
			// control is showing.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rightArrow
					.getLayoutParams();
			params.addRule(5, R.id.title_right_img);
			this.rightArrow.setLayoutParams(params);
		} else if (rightText != null) {
			this.rightIcon.setVisibility(View.GONE);
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText(rightText);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rightArrow
					.getLayoutParams();
			params.addRule(5, R.id.title_right_btn);
			this.rightArrow.setLayoutParams(params);
		} else {
			this.rightIcon.setVisibility(View.GONE);
			this.rightButton.setVisibility(View.GONE);
		}
	}

	public final void setRightVisibility(int visibility) {
		this.rightContainer.setVisibility(visibility);
		this.rightArrow.setVisibility(visibility);
	}

	public final void hideLeftButton() {
		this.leftContainer.setVisibility(View.GONE);
		this.leftArrow.setVisibility(View.GONE);
	}

	/**
	 * A null text hides both right controls.
	 */
	public final void setRightText(String rightText) {
		updateRight(rightText, 0);
	}

	public final void setRightIcon(int rightIcon) {
		updateRight(null, rightIcon);
	}

	public final void setMiddleText(String middleText) {
		updateMiddle(middleText, 0);
	}

	public final void setLeftBackIcon() {
		updateLeft(null, R.drawable.title_back_x);
	}

	public final void setLeftText(String leftText) {
		updateLeft(leftText, 0);
	}
}
