package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

/**
 * Click handler that calls panel.listener.onFourthAction(), and does nothing while the panel has
 * no listener set.
 */
final class CustomEntryPanelSecondClickListener implements View.OnClickListener {

	final CustomEntryPanel panel;

	CustomEntryPanelSecondClickListener(CustomEntryPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.listener != null) {
			panel.listener.onFourthAction();
		}
	}
}
