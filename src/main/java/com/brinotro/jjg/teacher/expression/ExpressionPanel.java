/*
 * Builds and drives an expression picker that is inflated hidden into a caller-supplied container
 * and shown or hidden on demand. The constructor builds a 7 by 4 grid of emoji cells, gives it to
 * an ExpressionPagerAdapter shown in a gallery, and wires a page indicator, previous and next
 * buttons, and three tabs. The helper listener classes read and replace the package-visible fields
 * gallery, galleryAdapter, indicator, listener and adapterListener, so those fields form the state
 * shared with them. Picks from the grid go through adapterListener, and picks from the adapter go
 * through ExpressionAdapterCallback; both reach the same ExpressionListener.
 */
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
import com.brinotro.jjg.teacher.R;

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

	public ExpressionPanel(ExpressionListener l, ViewGroup c, int m) {
		this.container = c;
		this.listener = l;
		this.mode = m;

		// Passing the container with attach set to false gives the root layout params from the
		// container without attaching it; it is added explicitly just below, and starts GONE so
		// nothing shows until show() is called.
		this.rootView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.common_publish_expression, container, false);
		rootView.setVisibility(View.GONE);

		this.container.addView(this.rootView);

		this.tabOne = rootView.findViewById(R.id.Expression_back);
		this.tabFive = rootView.findViewById(R.id.Expression_Emoji);
		this.tabThree = rootView.findViewById(R.id.Expression_Char);

		this.gallery = (ExpressionGallery) this.rootView.findViewById(R.id.Expression_Section_Container);

		// Must run before the adapter is created, because the adapter receives expressionLayout
		// and would otherwise get null.
		buildExpressionGrid();

		// The mode passed here also picks the cell backgrounds in buildExpressionGrid;
		// TabClickListener later overwrites the adapter's mode with the tab number.
		this.galleryAdapter = new ExpressionPagerAdapter(new ExpressionAdapterCallback(this, l), m, this.expressionLayout);

		this.gallery.setAdapter(this.galleryAdapter);

		this.gallery.setSelection(0);

		this.gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));

		this.indicatorView = (ImageView) rootView.findViewById(R.id.Promotion_Indicator);
		// The indicator has one level per adapter page, and its level tracks the selected page,
		// starting at 0 to match setSelection(0).
		this.indicator = new SelectorDrawable(this.galleryAdapter.getCount());

		this.indicator.setLevel(0);

		this.indicatorView.setImageDrawable(this.indicator);

		this.rootView.findViewById(R.id.Expression_Pre).setOnClickListener(new PrevClickListener(ExpressionPanel.this));

		this.rootView.findViewById(R.id.Expression_Next).setOnClickListener(new NextClickListener(ExpressionPanel.this));

		// Tab 1 closes the panel; tabs 5 and 3 switch the adapter's content, as handled in
		// TabClickListener.
		this.tabOne.setOnClickListener(new TabClickListener(ExpressionPanel.this, 1, m));
		this.tabFive.setOnClickListener(new TabClickListener(ExpressionPanel.this, 5, m));
		this.tabThree.setOnClickListener(new TabClickListener(ExpressionPanel.this, 3, m));

		// Grid cells read panel.adapterListener only when clicked, so assigning it after
		// buildExpressionGrid still works; it must be set before any click can happen.
		this.adapterListener = new PanelAdapterCallback(this);

		// Starts with the emoji tab styled as selected, matching the type 5 grid built above.
		selectTab(5);
	}

	/**
	 * Fills one page of 7 columns by 4 rows, so the loop makes exactly 28 cells, indexes 0 to 27,
	 * each showing the type 5 emotion at that index and sending its text on click.
	 */
	private void buildExpressionGrid() {
		LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);

		this.expressionLayout = ((ExpressionLayout) inflater.inflate(R.layout.expression_page, null, false));
		this.expressionLayout.setColumns(7);
		this.expressionLayout.setRows(4);

		for (int j = 0; j < 28; j++) {
			View itemView = inflater.inflate(R.layout.expression_icon_item, this.expressionLayout, false);
			String emotionText = EmojiSpanHelper.getEmotionTextForType(5, j);
			// Modes 1 and 2 use the light cell background; every other mode, including 0, uses the
			// dark one.
			switch (mode) {
			case 1:
			case 2:
				itemView.setBackgroundDrawable(JJGApp.appContext.getResources().getDrawable(R.drawable.expression_cell_bg_light));
				break;
			default:
				itemView.setBackgroundDrawable(JJGApp.appContext.getResources().getDrawable(R.drawable.expression_cell_bg_dark));
			}
			int emoRes = EmojiSpanHelper.getEmotionResource(5, j);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.Expression_Item_Icon);
			imageView.setImageResource(emoRes);
			itemView.setOnClickListener(new ExpressionItemClickListener(ExpressionPanel.this, emotionText, emoRes));
			this.expressionLayout.addView(itemView);
		}
	}

	public final void show() {
		this.rootView.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		this.rootView.setVisibility(View.GONE);
	}

	public final void hidePanel() { hide(); }

	/**
	 * Returns the root view's visibility constant, such as View.VISIBLE or View.GONE, not a
	 * boolean.
	 */
	public final int isShowing() {
		return this.rootView.getVisibility();
	}

	public final int getState() { return isShowing(); }

	/**
	 * Styles each of the three tabs as selected or normal. The blocks run in order 1, 5, 3 because
	 * each later selected tab also lights the right splitter of the tab before it. For example,
	 * with i == 3 the tab 5 block first resets its right splitter to normal, and the tab 3 block
	 * then sets it to selected. Reordering the blocks would let a reset undo that highlight.
	 */
	final void selectTab(int i) {
		// Text color for the selected tab; the normal color is repeated in each else branch.
		int textSelectColor = -1;
		if (i == 1) {
			setTabStyle(this.tabOne, R.drawable.expression_tab_bg_selected, 0);
			((TextView) this.tabOne.findViewById(R.id.Expression_close_Title)).setTextColor(textSelectColor);
			setTabStyle(this.tabOne.findViewById(R.id.Expression_close_img), 0, R.drawable.expression_close_tab_selected);
			((ImageView) this.tabOne.findViewById(R.id.Expression_close_LeftSplitter)).setImageResource(R.drawable.expression_splitter_selected);
			((ImageView) this.tabOne.findViewById(R.id.Expression_close_RightSplitter)).setImageResource(R.drawable.expression_splitter_selected);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabOne, R.drawable.expression_tab_bg_normal, 0);
			((TextView) this.tabOne.findViewById(R.id.Expression_close_Title)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabOne.findViewById(R.id.Expression_close_img), 0, R.drawable.expression_close_tab_normal);
			((ImageView) this.tabOne.findViewById(R.id.Expression_close_LeftSplitter)).setImageResource(R.drawable.expression_splitter_normal);
			((ImageView) this.tabOne.findViewById(R.id.Expression_close_RightSplitter)).setImageResource(R.drawable.expression_splitter_normal);
		}
		if (i == 5) {
			setTabStyle(this.tabFive, R.drawable.expression_tab_bg_selected, 0);
			((TextView) this.tabFive.findViewById(R.id.Expression_Emoji_Title)).setTextColor(textSelectColor);
			setTabStyle(this.tabFive.findViewById(R.id.Expression_Emoji_Icon), 0, R.drawable.expression_emoji_tab_selected);
			((ImageView) this.tabOne.findViewById(R.id.Expression_close_RightSplitter)).setImageResource(R.drawable.expression_splitter_selected);
			((ImageView) this.tabFive.findViewById(R.id.Expression_Emoji_RightSplitter)).setImageResource(R.drawable.expression_splitter_selected);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabFive, R.drawable.expression_tab_bg_normal, 0);
			((TextView) this.tabFive.findViewById(R.id.Expression_Emoji_Title)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabFive.findViewById(R.id.Expression_Emoji_Icon), 0, R.drawable.expression_emoji_tab_normal);
			((ImageView) this.tabFive.findViewById(R.id.Expression_Emoji_RightSplitter)).setImageResource(R.drawable.expression_splitter_normal);
		}
		if (i == 3) {
			setTabStyle(this.tabThree, R.drawable.expression_tab_bg_selected, 0);
			((TextView) this.tabThree.findViewById(R.id.Expression_Char_Title)).setTextColor(textSelectColor);
			View localView = this.tabThree.findViewById(R.id.Expression_Char_Icon);
			((ImageView) this.tabFive.findViewById(R.id.Expression_Emoji_RightSplitter)).setImageResource(R.drawable.expression_splitter_selected);
			((ImageView) this.tabThree.findViewById(R.id.Expression_Char_RightSplitter)).setImageResource(R.drawable.expression_splitter_selected);
			setTabStyle(localView, 0, R.drawable.expression_char_tab_selected);
		} else {
			int textUnSelectColor = -13876391;
			setTabStyle(this.tabThree, R.drawable.expression_tab_bg_normal, 0);
			((TextView) this.tabThree.findViewById(R.id.Expression_Char_Title)).setTextColor(textUnSelectColor);
			setTabStyle(this.tabThree.findViewById(R.id.Expression_Char_Icon), 0, R.drawable.expression_char_tab_normal);
			((ImageView) this.tabThree.findViewById(R.id.Expression_Char_RightSplitter)).setImageResource(R.drawable.expression_splitter_normal);
		}
	}

	/**
	 * Saves and restores padding because setBackgroundResource replaces a view's padding with the
	 * new drawable's padding. A resource id of 0 skips that part, and a non-zero imageResId
	 * requires the view to be an ImageView.
	 */
	private static void setTabStyle(View view, int backgroundResId, int imageResId) {
		int paddingLeft = view.getPaddingLeft();
		int paddingTop = view.getPaddingTop();
		int paddingRight = view.getPaddingRight();
		int paddingBottom = view.getPaddingBottom();
		if (backgroundResId != 0) {
			view.setBackgroundResource(backgroundResId);
		}
		if (imageResId != 0) {
			((ImageView) view).setImageResource(imageResId);
		}
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
}
