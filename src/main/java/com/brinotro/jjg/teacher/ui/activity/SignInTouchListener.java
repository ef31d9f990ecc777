/*
 * Hides the soft keyboard whenever the watched view is touched and an input method is active,
 * using the account field's window token.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SignInTouchListener implements View.OnTouchListener {
    final SignInActivity activity;
    
    SignInTouchListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if(inputMethodManager.isActive()){
             inputMethodManager.hideSoftInputFromWindow(activity.accountInput.getWindowToken(), 0);   
        }           
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
