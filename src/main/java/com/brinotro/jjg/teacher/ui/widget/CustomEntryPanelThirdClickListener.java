package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

/**
 * Click handler that calls panel.listener.onSecondAction(), and does nothing while the panel has
 * no listener set.
 */
final class CustomEntryPanelThirdClickListener implements View.OnClickListener {

	final CustomEntryPanel panel;

	CustomEntryPanelThirdClickListener(CustomEntryPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.listener != null) {
			panel.listener.onSecondAction();
		}
	}
}
