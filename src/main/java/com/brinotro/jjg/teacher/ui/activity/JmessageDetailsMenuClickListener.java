/*
 * Dismisses the menu dialog, then turns the tapped row position into an action code from the array
 * and passes it to the activity's runMenuAction.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Runs the menu action at the picked position.
 */
final class JmessageDetailsMenuClickListener implements DialogInterface.OnClickListener {
	final JmessageDetailsActivity activity;
	private final int[] actions;

	JmessageDetailsMenuClickListener(JmessageDetailsActivity activity, int[] actions) {
		this.activity = activity;
		this.actions = actions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Negative button codes and positions past the end of the array are dropped, so only
		// listed rows run an action.
		if (which >= 0 && which < this.actions.length) {
			this.activity.runMenuAction(this.actions[which]);
		}
	}
}
