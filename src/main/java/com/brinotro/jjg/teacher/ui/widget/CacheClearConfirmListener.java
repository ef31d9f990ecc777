/*
 * Positive-button handler of the cache-clear dialog: it starts deletion through
 * CacheClearDialog.clearCache, then dismisses the dialog.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

final class CacheClearConfirmListener implements DialogInterface.OnClickListener {

	final CacheClearDialog cacheDialog;

	CacheClearConfirmListener(CacheClearDialog dialog) {
		this.cacheDialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		cacheDialog.clearCache();
		dialog.dismiss();
	}
}
