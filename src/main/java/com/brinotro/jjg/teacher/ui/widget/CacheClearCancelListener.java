/*
 * Negative-button handler of the cache-clear dialog: a click only dismisses the dialog, and no
 * files are deleted.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

final class CacheClearCancelListener implements DialogInterface.OnClickListener {

	final CacheClearDialog cacheDialog;

	CacheClearCancelListener(CacheClearDialog dialog) {
		this.cacheDialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
