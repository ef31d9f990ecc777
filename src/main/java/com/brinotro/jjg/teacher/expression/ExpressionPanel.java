package com.brinotro.jjg.teacher.expression;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.ui.adapter.ExpressionPagerAdapter;
import com.brinotro.jjg.teacher.ui.adapter.ExpressionSelectListener;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.ExpressionGallery;
import com.brinotro.jjg.teacher.ui.widget.ExpressionLayout;
import com.brinotro.jjg.teacher.ui.widget.SelectorDrawable;

/**
 * Emoticon picker inflated into a host container; it starts hidden and is shown or hidden through
 * show() and hide().
 */
public final class ExpressionPanel {
	private ViewGroup container;
	private View rootView;
	ExpressionGallery gallery;
	ImageView indicatorView;
	ExpressionPagerAdapter galleryAdapter;
	SelectorDrawable indicator;
	private View tabOne;
	private View tabFive;
	private View tabThree;
	private ExpressionLayout expressionLayout;
	private int mode;
	ExpressionListener listener;
	ExpressionSelectListener adapterListener;

	/**
	 * The panel adds its own root view to the container, so building it twice adds two panels.
	 */
	public ExpressionPanel(ExpressionListener l, ViewGroup c, int m) {
		this.container = c;
		this.listener = l;
		this.mode = m;

		// Inflated with the container as parent so layout params apply, but attached by hand
		// below.
		this.rootView = LayoutInflater.from(JJGApp.appContext).inflate(2130903081, container, false);
		rootView.setVisibility(View.GONE);

		this.container.addView(this.rootView);

		this.tabOne = rootView.findViewById(2131230903);
		this.tabFive = rootView.findViewById(2131230908);
		this.tabThree = rootView.findViewById(2131230912);

		this.gallery = (ExpressionGallery) this.rootView.findViewById(2131230917);

		// The grid has to exist before the adapter, which takes it as a constructor argument.
		buildExpressionGrid();

		this.galleryAdapter = new ExpressionPagerAdapter(new ExpressionAdapterCallback(this, l), m, this.expressionLayout);

		this.gallery.setAdapter(this.galleryAdapter);

		this.gallery.setSelection(0);

		this.gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));

		this.indicatorView = (ImageView) rootView.findViewById(2131230919);
		// One indicator level per adapter page; the tab listener rebuilds it whenever the page
		// count changes.
		this.indicator = new SelectorDrawable(this.galleryAdapter.getCount());

		this.indicator.setLevel(0);

		this.indicatorView.setImageDrawable(this.indicator);

		this.rootView.findViewById(2131230902).setOnClickListener(new PrevClickListener(ExpressionPanel.this));

		this.rootView.findViewById(2131230916).setOnClickListener(new NextClickListener(ExpressionPanel.this));

		this.tabOne.setOnClickListener(new TabClickListener(ExpressionPanel.this, 1, m));
		this.tabFive.setOnClickListener(new TabClickListener(ExpressionPanel.this, 5, m));
		this.tabThree.setOnClickListener(new TabClickListener(ExpressionPanel.this, 3, m));

		// Item clicks in the grid go through this callback, so it must be set before any click can
		// arrive.
		this.adapterListener = new PanelAdapterCallback(this);

		// Tab 5 is selected first to match the grid built with type 5.
		selectTab(5);
	}

	/**
	 * Builds a fixed 7 by 4 grid, so 28 cells, filled from emotion type 5 in index order 0 to 27.
	 */
	private void buildExpressionGrid() {
		LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);

		this.expressionLayout = ((ExpressionLayout) inflater.inflate(2130903115, null, false));
		this.expressionLayout.setColumns(7);
		this.expressionLayout.setRows(4);

		// The bound 28 must equal columns times rows, 7 times 4, or cells overflow or stay empty.
		for (int j = 0; j < 28; j++) {
			View itemView = inflater.inflate(2130903114, this.expressionLayout, false);
			String emotionText = EmojiSpanHelper.getEmotionTextForType(5, j);
			// Modes 1 and 2 share one cell background; every other mode gets the second one.
			switch (mode) {
			case 1:
			case 2:
				itemView.setBackgroundDrawable(JJGApp.appContext.getResources().getDrawable(2130837628));
				break;
			default:
				itemView.setBackgroundDrawable(JJGApp.appContext.getResources().getDrawable(2130839213));
			}
			int emoRes = EmojiSpanHelper.getEmotionResource(5, j);
			ImageView imageView = (ImageView) itemView.findViewById(2131231049);
			imageView.setImageResource(emoRes);
			itemView.setOnClickListener(new ExpressionItemClickListener(ExpressionPanel.this, emotionText, emoRes));
			this.expressionLayout.addView(itemView);
		}
	}

	public final void show() {
		this.rootView.setVisibility(0);
	}

	public final void hide() {
		this.rootView.setVisibility(8);
	}

	public final void hidePanel() { hide(); }

	/**
	 * Returns the raw visibility constant, not a boolean: 0 when shown and 8 when hidden.
	 */
	public final int isShowing() {
		return this.rootView.getVisibility();
	}

	public final int getState() { return isShowing(); }

	/**
	 * Styles all three tabs on every call, so exactly one looks selected when i is 1, 3 or 5; any
	 * other value leaves all three unselected.
	 */
	final void selectTab(int i) {
		// -1 is opaque white as an ARGB int.
		int textSelectColor = -1;
		if (i == 1) {
			setTabStyle(this.tabOne, 2130838160, 0);
			((TextView) this.tabOne.findViewById(2131230904)).setTextColor(textSelectColor);
			setTabStyle(this.tabOne.findViewById(2131230905), 0, 2130838171);
			((ImageView) this.tabOne.findViewById(2131230906)).setImageResource(2130838167);
			((ImageView) this.tabOne.findViewById(2131230907)).setImageResource(2130838167);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabOne, 2130838162, 0);
			((TextView) this.tabOne.findViewById(2131230904)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabOne.findViewById(2131230905), 0, 2130838172);
			((ImageView) this.tabOne.findViewById(2131230906)).setImageResource(2130838168);
			((ImageView) this.tabOne.findViewById(2131230907)).setImageResource(2130838168);
		}
		if (i == 5) {
			setTabStyle(this.tabFive, 2130838160, 0);
			((TextView) this.tabFive.findViewById(2131230909)).setTextColor(textSelectColor);
			setTabStyle(this.tabFive.findViewById(2131230910), 0, 2130838163);
			((ImageView) this.tabOne.findViewById(2131230907)).setImageResource(2130838167);
			((ImageView) this.tabFive.findViewById(2131230911)).setImageResource(2130838167);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabFive, 2130838162, 0);
			((TextView) this.tabFive.findViewById(2131230909)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabFive.findViewById(2131230910), 0, 2130838164);
			((ImageView) this.tabFive.findViewById(2131230911)).setImageResource(2130838168);
		}
		if (i == 3) {
			setTabStyle(this.tabThree, 2130838160, 0);
			((TextView) this.tabThree.findViewById(2131230913)).setTextColor(textSelectColor);
			View localView = this.tabThree.findViewById(2131230914);
			((ImageView) this.tabFive.findViewById(2131230911)).setImageResource(2130838167);
			((ImageView) this.tabThree.findViewById(2131230915)).setImageResource(2130838167);
			setTabStyle(localView, 0, 2130838165);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabThree, 2130838162, 0);
			((TextView) this.tabThree.findViewById(2131230913)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabThree.findViewById(2131230914), 0, 2130838166);
			((ImageView) this.tabThree.findViewById(2131230915)).setImageResource(2130838168);
		}
	}

	/**
	 * setBackgroundResource can reset padding to the new drawable's padding, so the padding is
	 * read first and restored afterwards.
	 */
	private static void setTabStyle(View view, int backgroundResId, int imageResId) {
		int paddingLeft = view.getPaddingLeft();
		int paddingTop = view.getPaddingTop();
		int paddingRight = view.getPaddingRight();
		int paddingBottom = view.getPaddingBottom();
		// Zero means leave that property unchanged.
		if (backgroundResId != 0) {
			view.setBackgroundResource(backgroundResId);
		}
		if (imageResId != 0) {
			((ImageView) view).setImageResource(imageResId);
		}
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
}
