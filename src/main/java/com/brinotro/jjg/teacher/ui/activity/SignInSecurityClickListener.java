/*
 * Opens SecurityActivity from the sign-in screen with Type 3 and flag 5 extras. The account number
 * is added as the Object extra only when getValidAccount returns one. When it returns null, the
 * screen opens without an account.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class SignInSecurityClickListener implements View.OnClickListener {
    final SignInActivity activity;
    
    SignInSecurityClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        String accountNum = activity.getValidAccount();
        if (accountNum != null) {
            intent.putExtra("com.brinotro.jjg.teacher.Object", accountNum);
        }
        intent.putExtra("com.brinotro.jjg.teacher.Type", 3);
        intent.putExtra("com.brinotro.jjg.teacher.flag", 5);
        activity.startActivity2(intent, true);
    }
}
