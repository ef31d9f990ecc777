/*
 * Takes the status and info from an update check and clears UpdateChecker's running and pending
 * flags and its in-progress toast. It then acts on the status code.
 */
package com.brinotro.jjg.teacher.util;

import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

public final class UpdateResponseHandler implements com.umeng.b.e {
    @Override
	public void a(final int updateStatus,final com.umeng.b.f updateInfo) {
        UpdateChecker.checking = false;
        UpdateChecker.hasPendingUpdate = false;
        if (!UpdateChecker.silent && (UpdateChecker.pendingToast != null)) {
            UpdateChecker.pendingToast.cancel();
            UpdateChecker.pendingToast = null;
        }
        switch (updateStatus) {
        // Status 0 keeps the info as pending. A non-silent check passes it straight to
        // installPendingUpdate, while a silent one leaves it for a later call.
        case 0 : /* has update */              
            UpdateChecker.hasPendingUpdate = true;
            UpdateChecker.pendingUpdate = updateInfo;
            if (!UpdateChecker.silent) {
                UpdateChecker.installPendingUpdate(UpdateChecker.context);
            }
            break;
        // Statuses 1, 2 and 3 only show a toast on non-silent checks; any other code does nothing
        // beyond the resets above.
        case 1 :
            if (!UpdateChecker.silent) {
                Toast.makeText(UpdateChecker.context, R.string.update_csd, Toast.LENGTH_SHORT)
                .show();
            }
            break;
        case 2 :
            if (!UpdateChecker.silent) {
                Toast.makeText(UpdateChecker.context, R.string.update_wifi_only, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case 3 :
            if (!UpdateChecker.silent) {
                Toast.makeText(UpdateChecker.context, R.string.update_timeout, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        }
    }
};
