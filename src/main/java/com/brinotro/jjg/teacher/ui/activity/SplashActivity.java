/*
 * Splash screen that picks the next screen in onResume and leaves after a one-second delay. The
 * destination is MainActivity when the current account has a non-empty token, ActivateActivity on
 * first launch, and otherwise SignInActivity, with any account string from the intent forwarded.
 * The delay is a SplashDelayRunnable posted on JJGApp.handler. onPause removes it, so each resume
 * schedules a fresh one. launchNext starts nextIntent and finishes the splash.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.R;

public class SplashActivity extends BaseActivity {
    Intent nextIntent;
    Runnable delayRunnable;

    void launchNext() {
        startActivity2(nextIntent, true);
        overridePendingTransition(R.anim.anim_splash_fade_in, R.anim.anim_splash_fade_out);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.splash_activity);
        JJGApp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delayRunnable = new SplashDelayRunnable(this);
        JJGApp.handler.postDelayed(delayRunnable, 1000L);

        Account account = AccountDao.getCurrentAccount();
        if (account != null && account.token != null && account.token.length() > 0) {
            nextIntent = new Intent(JJGApp.appContext, MainActivity.class);
        } else if (JJGApp.preferences.getBoolean("com.brinotro.jjg.first.time", true)) {
            // SignInActivity.onCreate clears this flag, so this branch applies only until that
            // screen has opened once.
            nextIntent = new Intent(JJGApp.appContext, ActivateActivity.class);
        } else {
            nextIntent = new Intent(JJGApp.appContext, SignInActivity.class);
            Bundle intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                String account2 = intentExtras.getString("com.brinotro.jjg.teacher.String");
                if (account2 != null && account2.length() > 0) {
                    nextIntent.putExtra("com.brinotro.jjg.teacher.String", account2);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJGApp.handler.removeCallbacks(delayRunnable);
    }

    /**
     * Back is ignored, so the splash cannot be dismissed before it moves on.
     */
    @Override
    public void onBackPressed() {
    }
}
