package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

public class SettingActivity extends BaseActivity implements TitleAlignmentListener {
    private TitleActionBar titleBar;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        profile = ProfileDao.getCurrentProfile();
        defaultTitle = getString(R.string.setting_title);

        titleBar = (TitleActionBar) findViewById(R.id.setting_action_bar);
        titleBar.setOnActionListener(this);
        titleBar.setTitleBar(3, null, R.drawable.title_back_icon,
                defaultTitle, null);

        bindSettingItem(R.id.info_list, R.string.setting_profile, new SettingProfileClickListener(this));
        refreshQuestionsBadge();
        bindSettingItem(R.id.version_list, R.string.setting_version, new SettingsDialogClickListener(this));
        bindSettingItem(R.id.sync_list, R.string.setting_sync, new SettingsSyncClickListener(this));
        bindSettingItem(R.id.agreement_list, R.string.setting_agreement, new AgreementClickListener(this));

        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback text when the app's own package info cannot be read.
            version = "1.0";
        }
        TextView versionText = (TextView) findViewById(R.id.version_and_copyright);
        versionText.setText(getString(R.string.setting_version_prefix) + version + "\n" + getString(R.string.setting_copyright)
                + getString(R.string.setting_rights_reserved));
    }

    /**
     * Each row must contain a view with id R.id.setting_title; the row itself is returned so
     * callers can reach other children, as refreshQuestionsBadge does.
     */
    private View bindSettingItem(int viewId, int titleRes, View.OnClickListener listener) {
        View view = findViewById(viewId);
        TextView titleView = (TextView) view.findViewById(R.id.setting_title);
        titleView.setText(titleRes);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Binds the questions row, including a new click listener, on each call, then sets its badge.
     */
    private void refreshQuestionsBadge() {
        ImageView view = (ImageView) bindSettingItem(R.id.questions_list, R.string.setting_security_questions, new SecuritySettingClickListener(this))
                .findViewById(R.id.setting_question_enabled_view);
        // A null profile, or questionsEnabled other than 1, shows the badge; it is hidden only
        // when questionsEnabled is 1.
        if (profile != null && profile.questionsEnabled == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        profile = ProfileDao.getCurrentProfile();
        refreshQuestionsBadge();
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
            case LEFT:
                onBackPressed();
                break;
            case RIGHT:
                Intent intent = new Intent(this, AccountManageActivity.class);
                // Opens account management with this screen's title and 0 as the last argument.
                startWithTitleOrPic(intent, defaultTitle, 0);
                break;
            default:
                break;
        }
    }
}
