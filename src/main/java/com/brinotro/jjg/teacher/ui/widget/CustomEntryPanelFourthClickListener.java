package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

/**
 * Click handler that calls panel.listener.onFirstAction(), and does nothing while the panel has no
 * listener set.
 */
final class CustomEntryPanelFourthClickListener implements View.OnClickListener {

	final CustomEntryPanel panel;

	CustomEntryPanelFourthClickListener(CustomEntryPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.listener != null) {
			panel.listener.onFirstAction();
		}
	}
}
