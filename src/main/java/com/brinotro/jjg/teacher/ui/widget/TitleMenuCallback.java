/*
 * Keeps the title's arrow icon in step with the MagicMenu. A locked menu shows no drawable.
 * Otherwise the right-side drawable points up while the list shows and down when it is hidden.
 */
package com.brinotro.jjg.teacher.ui.widget;

import com.brinotro.jjg.teacher.R;

final class TitleMenuCallback implements MenuStateListener {

	final TitleActionBar titleBar;

	TitleMenuCallback(TitleActionBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onVisibilityChanged(MagicMenu menu, boolean listShowing) {
		if (menu.isLocked()) {
			titleBar.middleText.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
		} else {
			int resId = R.drawable.popup_title_down;
			if (listShowing) {
				resId = R.drawable.popup_title_up;
			}
			titleBar.middleText.setCompoundDrawablesWithIntrinsicBounds(0,
					0, resId, 0);
		}
	}
}
