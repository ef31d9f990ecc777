/*
 * Test screen built on the settings layout and titled "Test". It opens a MagicMenuBaseActivity
 * menu of three placeholder items, whose taps go to BlankClickListener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;

public class BlankActivity extends MagicMenuBaseActivity {

    // Menu items' titles
    private static final String[] menuItems = { "Item 1", "Item 2", "Item Loooooooooooong" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity);

        defaultTitle = "Test";
        findTitleBar(R.id.blank_root_view);
        titleBar.setOnActionListener(this);
        titleBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, null);

        // The menu is attached to the same root view that findTitleBar searched.
        this.showMenu(R.id.blank_root_view, menuItems, new BlankClickListener(this), 0);
    }
}
