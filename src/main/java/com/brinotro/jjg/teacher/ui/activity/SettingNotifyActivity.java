/*
 * Implements the title-bar alignment callback with an empty body, so any alignment passed to it is
 * ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

public class SettingNotifyActivity extends BaseActivity implements TitleAlignmentListener {
    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
    }
}
