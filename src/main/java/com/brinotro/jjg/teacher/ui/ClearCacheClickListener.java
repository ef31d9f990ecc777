/*
 * Dialog button handler that starts the activity's cache clear and then closes the prompt;
 * clearCache shows its own progress dialog.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.DialogInterface;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final BaseFragmentActivity activity;
    ClearCacheClickListener(final BaseFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void onClick(final DialogInterface dialog, final int which) {
        activity.clearCache();
		dialog.dismiss();
	}
}
