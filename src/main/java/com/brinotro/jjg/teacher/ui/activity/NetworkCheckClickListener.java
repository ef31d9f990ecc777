package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.StoragePaths;

/**
 * Shows the network-unavailable tip when StoragePaths.isMounted() is false. Otherwise it opens
 * the avatar picker, but only once a profile exists.
 */
final class NetworkCheckClickListener implements View.OnClickListener {

    final GuideFirstSignInActivity activity;

    NetworkCheckClickListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!StoragePaths.isMounted()) {
            activity.toaster.showMessageRes(R.string.tip_network_unavailable, Toast.LENGTH_LONG);
        } else if (activity.profile != null) {
            GuideFirstSignInActivity.chooseAvatar(activity);
        }
    }

}
