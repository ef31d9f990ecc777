/*
 * An Android screen that shows the current user's profile as setting rows and lets the user edit
 * the name, gender, signature, area and icon, then upload the changes. In onCreate each row is
 * wired to a listener class, and a title bar with cancel and save actions is set up. In onResume
 * the views are either refilled from an in-memory profile or the profile is fetched with
 * ProfileRequest.fetchSelf through TaskRunner. saveProfile copies widget values into the shared
 * profile field, and this copy is what gets compared with ProfileDao.getCurrentProfile(). The
 * result of that comparison decides whether the screen closes, asks to confirm leaving, or submits
 * ProfileRequest.forUpdate. Results from the signature editor and the icon picker are written back
 * into the same profile field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AreaDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Area;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.AreaAdapter;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

public class ProfileEditActivity extends BaseActivity implements
        TitleAlignmentListener {

    /**
     * Request code for the icon picker, matched in onActivityResult.
     */
    private static final int REQUEST_UPDATE_ICON = 25;

    /**
     * Request code for the signature editor, matched in onActivityResult.
     */
    private static final int REQUEST_INPUT_SIG = 50;

    /**
     * Dialog id that onCreateDialog turns into the gender list dialog.
     */
    private final static int ID_DIALOG_CHOOSE_GENDER = 7;

    private TitleActionBar titleBar;

    private TextView numText;
    
    /**
     * Working copy of the profile that the whole screen edits in place. It is set from saved state
     * in onRestoreInstanceState. saveProfile treats null as nothing to save, and onResume starts a
     * fetch while it is null.
     */
    Profile profile;

    EditText nameEdit;

    TextView genderText;

    private TextView signText;

    private TextView areaText;

    private ImageView avatarImage;
    
    private TextView pointsText;

    /**
     * While false, onResume shows the loading progress dialog before it starts the profile fetch.
     */
    private boolean loadDialogShown;

    /**
     * Set by onRestoreInstanceState so that onResume refills the views from the saved profile
     * instead of fetching it again.
     */
    private boolean restored;

    /**
     * Read from the launching intent; the value 1 makes finish() report RESULT_OK to the caller.
     */
    private int sourceType = 0;

    /**
     * Province whose code showAreaDialog uses to list cities when level is non-zero, and whose
     * name refreshAreaText puts first.
     */
    Area homeArea;

    /**
     * Chosen city. fillViews sets it from profile.city, and saveProfile copies its code back into
     * profile.city when the code is non-empty.
     */
    Area cityArea;

    AreaAdapter areaAdapter;

    /**
     * The same 30-character limit goes to the signature editor as an extra and to signText as a
     * LengthFilter.
     */
    private final int maxSigLength = 30;

    /**
     * 弹出地区选择对话框，level 为 0 时选省份，否则选所选省份下的城市
     */
    static void showAreaDialog(ProfileEditActivity activity, int level) {
        SafeAlertBuilder builder = new SafeAlertBuilder(activity);
        if (level == 0) {
            activity.areaAdapter.loadAreas(null, 0);
            builder.setTitle(R.string.area_choose_province);
        } else {
            // City mode requires homeArea to be non-null, because its code is the parent used to
            // list cities.
            activity.areaAdapter.loadAreas(activity.homeArea.code, 1);
            builder.setTitle(R.string.area_choose_city);
        }
        builder.setAdapter(activity.areaAdapter, new AreaPickerDialogListener(activity, level));
        builder.show();
    }

    /**
     * The current signature and the 30-character limit are passed to the editor. The edited text
     * comes back under REQUEST_INPUT_SIG in the "com.brinotro.jjg.teacher.String" extra.
     */
    static void openSignatureEditor(ProfileEditActivity activity) {
        Intent intent = new Intent(activity, MultilineEditorActivity.class);
        intent.putExtra("com.brinotro.xdddev.multiline_editor_activity.extras.title_text", activity.getString(R.string.profile_edit_signature));
        intent.putExtra("com.brinotro.xdddev.multiline_editor_activity.extras.hint_text", activity.getString(R.string.none_placeholder));
        intent.putExtra("com.brinotro.xdddev.multiline_editor_activity.extras.input_text", activity.profile.sig);
        intent.putExtra("com.brinotro.xdddev.multiline_editor_activity.extras.text_max_length", activity.maxSigLength);
        activity.startActivityForResult(intent, REQUEST_INPUT_SIG);
    }

    /**
     * Opens the photo grid with type 0 and the stored profile's number. On RESULT_OK the new icon
     * is read back from ProfileDao rather than from the result intent.
     */
    static void openIconPicker(ProfileEditActivity activity) {
        Intent intent = new Intent(activity, PhotoGridActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        intent.putExtra("com.brinotro.jjg.medal_grid.student_id", ProfileDao.getCurrentProfile().num);
        activity.startForResultWithTitle(intent, REQUEST_UPDATE_ICON, activity.defaultTitle);
    }

    static void openTodayPoints(ProfileEditActivity activity) {
        activity.startActivity(new Intent(activity, TodayPointActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_edit);

        // Defaults to 0 when the extra is absent, so finish() sets no result.
        sourceType = getIntent().getIntExtra("com.brinotro.jjg.teacher.Type", 0);
        defaultTitle = getString(R.string.profile_edit_title);

        titleBar = (TitleActionBar) findViewById(R.id.titlebar);
        titleBar.setOnActionListener(this);
        // The left (cancel) and right (save) title actions arrive in onAlignmentChanged, which
        // maps them to onBackPressed and saveProfile(true).
        titleBar.setTitleBar(1,
                getString(R.string.common_cancel_button), titlePicId, defaultTitle, getString(R.string.common_save_button));

        //标记正在加载对话框还没显示
        loadDialogShown = false;
        //标记没有恢复状态
        restored = false;

        View numRow = findViewById(R.id.profileNumRow);
        ((TextView) numRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_number);
        numText = (TextView) numRow.findViewById(R.id.settingRowValue);

        View nameRow = findViewById(R.id.profileNameRow);
        ((TextView) nameRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_name);
        nameRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        nameEdit = (EditText) nameRow.findViewById(R.id.rowEdit);
        // The name is edited inline in this row's EditText; the watcher is attached to it
        // alongside fillViews' emoji-aware setEmojiText.
        nameEdit.addTextChangedListener(new EmojiTextWatcher(nameEdit, null));
        nameRow.setOnClickListener(new ProfileFocusClickListener(this));

        View genderRow = findViewById(R.id.profileGenderRow);
        ((TextView) genderRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_gender);
        genderText = (TextView) genderRow.findViewById(R.id.settingRowValue);
        genderRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        genderRow.setOnClickListener(new ProfileHideKeyboardListener(this));

        View signRow = findViewById(R.id.profileSigRow);
        signRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        // The signature is not edited inline: the row's EditText is hidden, and the value TextView
        // shows text that comes back from the separate editor.
        signRow.findViewById(R.id.rowEdit).setVisibility(View.GONE);
        ((TextView) signRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_signature);
        signText = (TextView) signRow.findViewById(R.id.settingRowValue);
        signText.setVisibility(View.VISIBLE);
        signText.setHint(R.string.none_placeholder);
        // TextView.setText runs its input filters. Because saveProfile reads the signature back
        // from signText, this filter also caps the saved value at 30 characters.
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxSigLength);
        signText.setFilters(new InputFilter[]{filter});
        signRow.setOnClickListener(new ProfileEditRefreshClickListener(this));

        View areaRow = findViewById(R.id.profileAreaRow);
        ((TextView) areaRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_area);
        areaRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        areaText = (TextView) areaRow.findViewById(R.id.settingRowValue);
        areaRow.setOnClickListener(new ProfileEditPickClickListener(this));

        areaAdapter = new AreaAdapter();
        // Loads provinces (no parent code, level 0) up front; showAreaDialog reloads the adapter
        // for whichever level it opens.
        areaAdapter.loadAreas(null, 0);

        avatarRow = findViewById(R.id.profileAvatarRow);
        ((TextView) avatarRow.findViewById(R.id.largeSettingName))
                .setText(R.string.profile_icon);
        avatarRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        avatarImage = (ImageView) avatarRow.findViewById(R.id.headAvatar);
        avatarRow.setOnClickListener(new ProfileEditOpenClickListener(this));

        View pointsRow = findViewById(R.id.profilePointsRow);
        ((TextView) pointsRow.findViewById(R.id.settingRowName))
                .setText(R.string.profile_credits);
        pointsText = (TextView) pointsRow.findViewById(R.id.settingRowValue);
        pointsRow.findViewById(R.id.rowArrow).setVisibility(View.VISIBLE);
        pointsRow.setOnClickListener(new ProfileEditCancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A restored state (or sigEdited) means the profile is already in memory, so the views are
        // filled without a network fetch. If profile is non-null and neither flag is set, nothing
        // happens here, which keeps on-screen edits across an ordinary pause and resume.
        if (restored || sigEdited) {
            fillViews();
        } else {
            if (profile == null) {
                if (!loadDialogShown) {
                    runTaskWithDialog(R.string.progress_profile_loading, null);
                }
                // Runs the self-profile request on TaskRunner; the handle is registered with
                // addThread.
                TaskHandle h = TaskRunner.execute(ProfileRequest
                        .fetchSelf(), new ProfileLoadCallback(this));
                addThread(h);
            }
        }
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish() for the caller to receive RESULT_OK.
        if(sourceType == 1) {
            setResult(RESULT_OK);
        }

        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Enter key presses are consumed here; every other key goes to the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs before onResume, so the restored flag is already set when onResume decides
            // between fillViews and a fetch.
            profile = (Profile) savedInstanceState
                    .getSerializable("bundle-profile");
            restored = true;
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the widget values into profile first, so the serialized copy includes edits that
        // have not been submitted. With a null profile, saveProfile returns at once and null is
        // stored.
        saveProfile(false);
        outState.putSerializable("bundle-profile", profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any dialog or transition appears.
        inputMethodManager.hideSoftInputFromWindow(
                nameEdit.getApplicationWindowToken(), 0);
        // Syncs the widgets into profile so the comparison with ProfileDao.getCurrentProfile()
        // sees the latest edits. Any difference prompts a save dialog; a null profile or no
        // difference closes the screen with the slide animation.
        saveProfile(false);
        if (profile != null && !profile.equals(ProfileDao.getCurrentProfile())) {
            new SafeAlertBuilder(this)
                    .setTitle(R.string.dialog_save_title)
                    .setPositiveButton(R.string.common_ok_button,
                            new ProfileEditExitDialogListener(this))
                    .setNegativeButton(R.string.common_cancel_button,
                            new ProfileEditDismissListener(this)).show();
        } else {
            finish();
            overridePendingTransition(R.anim.left_slide_propupl, R.anim.left_slide_propupr);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 4 builds nothing here and falls through to super.onCreateDialog.
            case 4: {
            }
            break;
            case ID_DIALOG_CHOOSE_GENDER: {
                return new AlertDialog.Builder(this).setTitle(
                        R.string.profile_choose_gender).setItems(
                        R.array.gender_list, new GenderDialogListener(this))
                        .create();
            }
        }

        return super.onCreateDialog(id);
    };

    private View avatarRow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_UPDATE_ICON) {
            //设置图片
            if (resultCode == RESULT_OK) {
                // Takes the icon from ProfileDao's current profile, because the picker's result
                // intent is not read, and then redraws the avatar.
                profile.icon = ProfileDao.getCurrentProfile().icon;
                refreshAvatar();
            }
        }else if (requestCode == REQUEST_INPUT_SIG) {
            // The signature is replaced only on RESULT_OK with data present. It is shown through
            // signText, which saveProfile reads again later.
            if (resultCode == RESULT_OK && data != null) {
                profile.sig = data.getStringExtra("com.brinotro.jjg.teacher.String");
                EmojiSpanHelper.setEmojiText(signText, profile.sig);
            }
        }
    }

    private void refreshAvatar() {
        ImageLoader.displayUserIcon(avatarImage, ProfileEditActivity.this, profile);
    }

    private boolean sigEdited;

    /**
     * 用资料内容初始化界面组件
     */
    final void fillViews() {
        Profile p = profile;
        numText.setText(p.num);

        EmojiSpanHelper.setEmojiText(nameEdit, p.getName());

        // Gender 0 shows blank, 1 shows male and 2 shows female; any other value leaves the
        // previous text in place.
        switch (profile.gender) {
            case 0:
                genderText.setText("");
                break;
            case 1:
                genderText.setText(R.string.common_male_label);
                break;
            case 2:
                genderText.setText(R.string.common_female_label);
        }

        if (profile.sig != null && profile.sig.length() > 0) {
            EmojiSpanHelper.setEmojiText(signText, profile.sig);
        } else {
            signText.setText("");
        }

        // The city's name is shown only when the city has a parent code and that parent is found
        // with a non-empty name. The two names are joined with no separator, province then city.
        // If either lookup fails, areaText keeps its old text, while cityArea is still set once
        // the city has a parent code.
        Area a = AreaDao.findByCode(p.city);
        if (a != null && a.pcode != null && a.pcode.length() != 0) {
            cityArea = a;

            Area pa = AreaDao.findByCode(a.pcode);
            if (pa != null && pa.name != null && pa.name.length() != 0) {
                String str = "" + pa.name + a.name;
                areaText.setText(str);
            }
        }

        pointsText.setText("" + profile.points);

        refreshAvatar();
    }

    /**
     * 从界面控件获取值，填充到变量值
     */
    private void saveProfile(boolean finish) {
        // With no profile there is nothing to copy; when finishing, the screen just closes.
        if (profile == null) {
            if (finish) {
                finish();
                overridePendingTransition(R.anim.left_slide_propupl, R.anim.left_slide_propupr);
            }
            return;
        }
        
        // The empty-name check applies only when finishing. It returns before any field is copied,
        // so name, city and signature stay as they were until the user fixes the name. When not
        // finishing, an empty name is copied like any other.
        if (finish && (nameEdit.getText() == null || nameEdit.getText().length() <= 0)) {
            new SafeAlertBuilder(this)
                    .setMessage(
                            R.string.dialog_empty_name)
                    .setNeutralButton(R.string.common_ok_button,
                            new ProfileEditFocusDialogListener(this))
                    .show();

            return;
        }
        profile.name = nameEdit.getText().toString();
        
        // profile.city is overwritten only when a city with a non-empty code is known; otherwise
        // the existing city is kept.
        if (cityArea != null && cityArea.code != null && cityArea.code.length() != 0) {
            profile.city = cityArea.code;
        }

        profile.sig = signText.getText().toString();

        if (finish) {
            // Unchanged against the stored profile means no request is sent and the screen simply
            // closes.
            if (profile.equals(ProfileDao.getCurrentProfile())) {
                finish();
                overridePendingTransition(R.anim.left_slide_propupl, R.anim.left_slide_propupr);
            } else {
                showProgress(R.string.dialog_submit_title, null, false);
                // Mobile and email are nulled on the working profile itself before it is handed to
                // ProfileRequest.forUpdate.
                profile.mobile = null;
                profile.email = null;

                TaskHandle h = TaskRunner.execute(ProfileRequest
                        .forUpdate(profile), new ProfileSaveCallback(this));
                addThread(h);
            }
        }
    }

    /**
     * Builds the area label from the province name followed by the city name, with no separator.
     * If neither name is available, areaText receives null.
     */
    public final void refreshAreaText() {
        String tmp = null;
        if (homeArea != null && homeArea.name != null) {
            tmp = homeArea.name;
        }
        if (cityArea != null && cityArea.name != null) {
            tmp = tmp + cityArea.name;
        }

        areaText.setText(tmp);
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // LEFT behaves like the back key, with its unsaved-changes prompt. RIGHT validates and
        // submits through saveProfile(true).
        switch (alignment) {
            case LEFT:
                onBackPressed();
                break;
            case RIGHT:
                saveProfile(true);
                break;
        }
    }
}
