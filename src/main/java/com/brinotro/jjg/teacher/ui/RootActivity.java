/*
 * Entry activity that routes on its intent extras. With no extras it opens the splash screen. With
 * a notify flag it opens the notification's target when the push is for the current account, and
 * sign-in otherwise. In the background it launches and finishes; in the foreground it waits on
 * request code 100 and finishes when that result returns.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;
import com.brinotro.jjg.teacher.ui.activity.SplashActivity;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.PushNotificationManager;
import com.brinotro.jjg.teacher.util.UpdateChecker;

public class RootActivity extends BaseActivity {    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Update checks run only where the channel check allows them.
        if(AppInfo.isNotSamsungChannel()){
        		UpdateChecker.checkUpdate(JJGApp.appContext, true);    	
        }
        PushNotificationManager.cancelNotification();
    }
    @Override
    protected void onResume() {
        super.onResume();
        final Bundle extras = getIntent().getExtras();
        if(null == extras){
            startActivity2(new Intent(this, SplashActivity.class), true);
        }else{
            // A set flag extra makes the activity finish at once.
            if(extras.getBoolean("com.brinotro.jjg.teacher.flag", false)){
                finish();
                return;
            }
            Intent intent;
            if(extras.getBoolean("com.brinotro.jjg.teacher.notify",false)){
                intent = extras.getParcelable("com.brinotro.jjg.teacher.activity");
                final String receiverNum = extras.getString("com.brinotro.jjgdev.push_receiver_num");
                // A missing or different receiver number sends the user to sign-in with that
                // number. A matching one uses the parcelled intent, or the splash screen if there
                // is none.
                if(receiverNum != null && receiverNum.equals(AccountDao.getCurrentNum())){
                    if(intent==null){
                        intent = new Intent(this, SplashActivity.class);
                    }
                }else{
                    intent = new Intent(this,SignInActivity.class);
                    intent.putExtra("com.brinotro.jjg.teacher.String", receiverNum);
                }
            }else{
                intent = new Intent(this, SplashActivity.class);
            }
            intent.putExtra("com.brinotro.jjg.teacher.notify", true);
            if(JJGApp.paused){
                startActivity2(intent, true);
                finish();
            }else{
                intent.putExtra("com.brinotro.jjg.teacher.notify_foreground", true);
                startForResult(intent,100);
            }
        }
    }
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the following onResume routes on the new extras.
        setIntent(intent);
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == 100){
            finish();
        }
    }
}
