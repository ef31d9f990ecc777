/*
 * Hosts the activation pages in a ViewPager fed by ActivateFragmentAdapter; an int extra picks the
 * starting state and nextPage lets pages step forward. When no step is given, a pending update is
 * installed first. Back only cancels loading, so it never leaves this screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseFragmentActivity;
import com.brinotro.jjg.teacher.ui.adapter.ActivateFragmentAdapter;

public class ActivateActivity extends BaseFragmentActivity {
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no step was passed. A value of 1 opens the second page, and any other value
        // starts on the first page.
        int activationStep = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activationStep = bundle.getInt("com.brinotro.jjg.teacher.Int", -1);
        }
        if (activationStep == -1) {
            com.brinotro.jjg.teacher.util.UpdateChecker.installPendingUpdate(this);
        }
        setContentView(R.layout.activate_activity);
        
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ActivateFragmentAdapter(getSupportFragmentManager()));
        if (activationStep == 1) {
            viewPager.setCurrentItem(1);
        }
    }
    
    public final void nextPage() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        int count = viewPager.getChildCount();
        int currentItem = viewPager.getCurrentItem();
        // Moves forward with smooth scrolling only while the next index is below the pager's child
        // view count. For example, at item 1 with 2 children, nothing happens.
        if (currentItem + 1 < count) {
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        // skips the default behavior, so back does not finish this activity
        cancelLoading();
    }
}
