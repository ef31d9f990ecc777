/*
 * Opens the agreement page in WebViewActivity, passing the title and the URL together as one
 * String array extra.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

final class AgreementClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    AgreementClickListener(SettingActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        // The page is loaded from the app's bundled assets, at the path named by the
        // agreement_address string resource.
        String url = "file:///android_asset/" + activity.getString(R.string.agreement_address);
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Order matters here: the title is element 0 and the URL is element 1.
        String[] args = { activity.getString(R.string.agreement), url };
        intent.putExtra("com.brinotro.jjg.teacher.String", args);
        activity.startActivity2(intent, false);
    }
}
