/*
 * Runs the account security screens inside one activity: a menu, password change, setting security
 * questions, verifying an account, answering the questions and resetting the password. The int
 * field mode selects the screen, and refreshView shows the matching layout, binds that layout's
 * fields and sets up the title bar. The title bar's left button and onBackPressed step back
 * through the modes, and its right button validates the current inputs and starts a TaskRunner
 * request with a mode-specific callback. Security questions use three input rows, each question
 * and answer being joined as "question\nanswer". The static helpers fill, read and load those rows
 * for the listener and callback classes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.PasswordRequest;
import com.brinotro.jjg.teacher.request.SecurityQuestionRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.dialog.InputDialog;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends BaseActivity implements
        TitleAlignmentListener {

    /** 界面模式 */
    private static final int MODE_CHANGE_PASSWORD = 0;
    /**
     * There is no value 2; modes 4 and 5 aren't accepted from the intent and are reached only from
     * within the activity.
     */
    private static final int MODE_SET_QUESTIONS = 1;
    private static final int MODE_VERIFY_ACCOUNT = 3;
    private static final int MODE_ANSWER_QUESTIONS = 4;
    private static final int MODE_RESET_PASSWORD = 5;
    private static final int MODE_MENU = 6;

    /**
     * The request code for startBind; a RESULT_OK reply with this code redraws the screen so that
     * new contact details appear.
     */
    private static final int REQUEST_BIND = 39;

    private TitleActionBar titleBar;
    private LinearLayout layoutBindMobile;
    private LinearLayout layoutBindEmail;
    private LinearLayout layoutVerify;
    private LinearLayout layoutMenu;
    private String contactValue;
    private String oldValue;
    /**
     * onBackPressed holds this lock while it changes mode and redraws.
     */
    Object lock = new Object();
    int mode = 0;
    int previousMode = 0;
    EditText passwordField;
    EditText confirmField;
    EditText codeField;
    InputDialog progressDialog;
    String classId;
    /**
     * These are the question texts shown when no complete saved set exists; showQuestions reads
     * the first three entries.
     */
    List values = new ArrayList();
    /**
     * A complete set has exactly three "question\nanswer" strings; any other size is treated as
     * nothing saved.
     */
    List savedValues = new ArrayList();
    List suggestions = new ArrayList();
    /**
     * The three question rows, which are built by refreshView only in the set-questions and
     * answer-questions modes; showQuestions, collectQuestions, bindRowClicks and collectRows all
     * depend on this having happened.
     */
    View[] inputRows;
    int pendingAction;
    /**
     * onCreate fills it with three null entries, so that it can be indexed per row.
     */
    List pendingValues = new ArrayList(3);

    /**
     * Opens the bind screen for the given type and waits for a result with REQUEST_BIND.
     */
    static void startBind(SecurityActivity activity, int type) {
        Intent intent = new Intent(activity, SecurityBindActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", type);
        activity.startForResultWithTitle(intent, REQUEST_BIND, activity.defaultTitle);
    }

    /**
     * 填充三个安全问题及答案
     */
    static void showQuestions(SecurityActivity activity) {
        // Saved answers are used only when all three are present; otherwise values must hold at
        // least three questions, or get(index) throws.
        boolean hasSaved = activity.savedValues != null && activity.savedValues.size() == 3;
        TextView hint = (TextView) activity.findViewById(R.id.change_mobile_hint1);
        if (!hasSaved) {
            hint.setText(R.string.display_set_questions_hint);
        }
        for (int index = 0; index < 3; index++) {
            View row = activity.inputRows[index];
            TextView question = (TextView) row.findViewById(R.id.row_hint);
            EditText answer = (EditText) row.findViewById(R.id.row_editor);
            // When answering, the questions stay fixed, so the rows get no suggestion dropdown and
            // no click handlers.
            if (activity.mode != MODE_ANSWER_QUESTIONS) {
                AutoCompleteTextView editor = (AutoCompleteTextView) row.findViewById(R.id.row_auto_complete);
                editor.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line,
                        activity.suggestions));
                editor.setOnItemClickListener(new SecurityOptionItemClickListener(activity, question, index));
            }
            String questionText;
            String answerText;
            if (hasSaved) {
                // For "Q\nA", split gives ["Q", "A"]; outside answer mode each saved entry must
                // contain the newline, or parts[1] throws.
                String[] parts = ((String) activity.savedValues.get(index)).split("\n");
                questionText = parts[0];
                // In answer mode the saved question is shown but its answer is blanked, so the
                // user has to supply it.
                answerText = activity.mode != MODE_ANSWER_QUESTIONS ? parts[1] : "";
            } else {
                questionText = (String) activity.values.get(index);
                answerText = "";
            }
            question.setText(questionText);
            answer.setText(answerText);
        }
        if (activity.mode != MODE_ANSWER_QUESTIONS) {
            activity.bindRowClicks();
        }
    }

    static void loadQuestions(SecurityActivity activity) {
        activity.runTaskWithDialog(R.string.progress_loading_questions,
                TaskRunner.run(new SecurityDataLoadTask(activity, (byte) 0), new SecurityResultCallback(activity)));
    }

    /**
     * Returns the three current question texts, trimmed, in row order.
     */
    static List collectQuestions(SecurityActivity activity) {
        List list = new ArrayList();
        for (int i = 0; i < 3; i++) {
            list.add(((TextView) activity.inputRows[i].findViewById(R.id.row_hint)).getText().toString().trim());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BIND:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The layouts are looked up again on every call, and the keyboard is hidden first, so that
     * switching modes doesn't leave it covering the new screen.
     */
    final void refreshView() {
        layoutBindMobile = (LinearLayout) findViewById(R.id.change_mobile_layout);
        layoutBindEmail = (LinearLayout) findViewById(R.id.change_email_layout);
        layoutVerify = (LinearLayout) findViewById(R.id.verify_layout);
        layoutMenu = (LinearLayout) findViewById(R.id.choose_menu_view);
        // Starts from the inherited title; the blocks below overwrite it for the verify,
        // change-password and set-questions modes.
        String leftTitle = title;

        final InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                layoutBindMobile.getApplicationWindowToken(), 0);

        if (mode == MODE_MENU) {
            layoutMenu.setVisibility(View.VISIBLE);
            layoutBindMobile.setVisibility(View.GONE);
            layoutBindEmail.setVisibility(View.GONE);
            layoutVerify.setVisibility(View.GONE);
            this.defaultTitle = getResources()
                    .getString(R.string.display_account_security);
            setupRow(R.id.choose_menu_row1,
                    R.string.display_reset_password, null,
                    R.color.menu_item_text_shadow_color,
                    new SecurityClickListener(this));
            String subtitle = null;
            int titleRes;
            // Profile may be null at this point; it is then shown as not opened.
            Profile current = ProfileDao.getCurrentProfile();
            // A missing profile is treated the same as a profile whose questions feature is off:
            // the row gets the "not opened" subtitle.
            if (current == null || current.questionsEnabled == 0) {
                subtitle = getString(R.string.display_advance_unopen);
                titleRes = R.string.advance_setting;
            } else {
                titleRes = R.string.advance_setting_any;
            }
            setupRow(R.id.choose_menu_row2, titleRes, subtitle,
                    R.color.menu_item_text_shadow_color, new ResetModeClickListener(this));
            // With no profile, the mobile and email rows are left as they are and get no click
            // handlers.
            Profile p = ProfileDao.getCurrentProfile();
            if (p != null) {
                int colorRes;
                String v;
                // A stored mobile number is shown in orange, and a missing one shows the "not set"
                // text in the normal menu color; the email row below follows the same rule.
                if (p.mobile != null && p.mobile.length() > 0) {
                    colorRes = R.color.text_color_orange;
                    v = p.mobile;
                } else {
                    colorRes = R.color.menu_item_text_shadow_color;
                    v = getString(R.string.display_uset_not_set);
                }
                setupRow(R.id.row_change_mobile, R.string.reset_by_sms,
                        v, colorRes, new SecondModeClickListener(this));
                if (p.email != null && p.email.length() > 0) {
                    colorRes = R.color.text_color_orange;
                    v = p.email;
                } else {
                    colorRes = R.color.menu_item_text_shadow_color;
                    v = getString(R.string.display_uset_not_set);
                }
                setupRow(R.id.row_change_email, R.string.reset_by_mailbox, v,
                        colorRes, new FirstModeClickListener(this));
            }
        } else {
            layoutMenu.setVisibility(View.GONE);
        }

        final Resources resources = getResources();
        String rightButtonText;
        int actionFlags;
        // The number in actionFlags is passed unchanged to setTitleBar; the mode blocks below may
        // replace both it and the right button text.
        if (mode == MODE_VERIFY_ACCOUNT) {
            layoutBindMobile.setVisibility(View.GONE);
            layoutBindEmail.setVisibility(View.GONE);
            layoutVerify.setVisibility(View.VISIBLE);
            codeField = (EditText) findViewById(R.id.change_mobile_code_editor);
            this.defaultTitle = resources
                    .getString(R.string.display_verify_step);

            actionFlags = 1;
            rightButtonText = resources.getString(R.string.display_next);

            leftTitle = resources.getString(R.string.display_back_button_title);
            // The value from the intent prefills the code field only once and is then cleared, so
            // later redraws don't overwrite what the user typed.
            if (oldValue != null) {
                codeField.setText(oldValue);
                oldValue = null;
            }
        } else {
            layoutVerify.setVisibility(View.GONE);
            // These are the defaults for modes that set nothing below, for example the menu, which
            // keeps flags 3 and no right button text.
            actionFlags = 3;
            rightButtonText = null;
        }

        // 设置界面
        if (mode == MODE_CHANGE_PASSWORD) {
            leftTitle = resources.getString(R.string.display_account_security);
            this.defaultTitle = resources
                    .getString(R.string.display_reset_password);
            layoutBindMobile.setVisibility(View.GONE);
            layoutBindEmail.setVisibility(View.VISIBLE);
            passwordField = (EditText) findViewById(R.id.change_password_editor);
            confirmField = (EditText) findViewById(R.id.confirm_password_editor);
            // This hint is shared with reset mode, which makes it visible, so it must be hidden
            // here each time.
            findViewById(R.id.reset_password_hint).setVisibility(View.GONE);
            rightButtonText = resources.getString(R.string.display_save_changes);
            actionFlags = 1;
        } else if (mode == MODE_SET_QUESTIONS
                || mode == MODE_ANSWER_QUESTIONS
                || mode == MODE_RESET_PASSWORD) {
            // Reset mode reuses the password layout but hides the first password row, so only the
            // confirm field is left to fill in.
            if (mode != MODE_RESET_PASSWORD) {
                layoutBindEmail.setVisibility(View.GONE);
            } else {
                layoutBindEmail.setVisibility(View.VISIBLE);
            }
            if (mode == MODE_SET_QUESTIONS) {
                this.defaultTitle = resources
                        .getString(R.string.display_set_new_mobile);
                rightButtonText = resources.getString(R.string.display_done);
                leftTitle = resources
                        .getString(R.string.display_account_security);
                layoutBindMobile.setVisibility(View.VISIBLE);
                actionFlags = 1;
            }
            // 如果是高级单项验证
            else if (mode == MODE_ANSWER_QUESTIONS) {
                this.defaultTitle = resources
                        .getString(R.string.display_set_mobile);
                TextView mobileHint1 = (TextView) findViewById(R.id.change_mobile_hint1);
                mobileHint1.setText(R.string.display_advance_step_mode_hint_1);
                rightButtonText = resources.getString(R.string.display_next);
                layoutBindMobile.setVisibility(View.VISIBLE);
                actionFlags = 1;
            }
            // 重设密码
            else if (mode == MODE_RESET_PASSWORD) {
                layoutBindMobile.setVisibility(View.GONE);
                confirmField = (EditText) findViewById(R.id.confirm_password_editor);
                confirmField.setHint(R.string.hint_confirm_question);
                actionFlags = 1;
                rightButtonText = resources.getString(R.string.display_done);
                findViewById(R.id.change_password_row).setVisibility(View.GONE);
                findViewById(R.id.reset_password_hint).setVisibility(View.VISIBLE);

            }

            // The rows are rebuilt in the two question modes; reset mode keeps whatever rows an
            // earlier mode built.
            if (mode != MODE_RESET_PASSWORD){
                inputRows = new View[] {
                        findViewById(R.id.question_row1),
                        findViewById(R.id.question_row2),
                        findViewById(R.id.question_row3)
                    };
                for (View row: inputRows) {
                    AutoCompleteTextView editor =
                        (AutoCompleteTextView) row.findViewById(R.id.row_auto_complete);
                    TextView clickTarget =
                        (TextView) row.findViewById(R.id.row_hint);
                    /** 记下问题输入框 */
                    clickTarget.setTag(editor);
                }

                // 设置下一字段的处理:安全问题的界面
                EditText[] rowEditors = new EditText[] {
                        (EditText) inputRows[0].findViewById(R.id.row_editor),
                        (EditText) inputRows[1].findViewById(R.id.row_editor),
                        (EditText) inputRows[2].findViewById(R.id.row_editor) };
                // The IME action chains the answers: rows 0 and 1 move focus to the next editor,
                // and row 2 gets Done with no next field.
                int origin = 0;
                for (;origin < 2;origin++) {
                    rowEditors[origin].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    rowEditors[origin]
                            .setOnEditorActionListener(new SecurityEditorActionListener(
                                    this, rowEditors[origin + 1]));
                }
                rowEditors[origin].setImeOptions(EditorInfo.IME_ACTION_DONE);
                rowEditors[origin]
                        .setOnEditorActionListener(new SecurityEditorActionListener(
                                this, null));
            }
        }

        // 顶部有个普通标题
        titleBar = (TitleActionBar) findViewById(R.id.security_title_bar);
        titleBar.setOnActionListener(this);

        // The menu shows a back icon with no text, while every other mode shows leftTitle as text
        // on the left button.
        if (mode == MODE_MENU) {
            titleBar.setTitleBar(actionFlags, null,
                    R.drawable.title_button_back, this.defaultTitle,
                    rightButtonText);
        } else {
            titleBar.setTitleBar(actionFlags, leftTitle, 0,
                    this.defaultTitle, rightButtonText);
        }
    }

    /**
     * Fills one clickable menu row: title text, the image hidden, and a colored subtitle that is
     * shown only when it isn't null.
     */
    private void setupRow(int layoutId, int titleRes, String subtitle,
            int colorRes, View.OnClickListener l) {
        View row = findViewById(layoutId);
        row.setOnClickListener(l);
        TextView text = (TextView) row.findViewById(R.id.reset_password_way_title);
        text.setText(titleRes);
        ((ImageView) row.findViewById(R.id.reset_password_way_image))
                .setVisibility(View.GONE);
        TextView subView = (TextView) row
                .findViewById(R.id.reset_password_way_subtitle);
        subView.setTextColor(getResources().getColor(colorRes));
        if (subtitle != null) {
            subView.setText(subtitle);
            subView.setVisibility(View.VISIBLE);
        } else {
            subView.setVisibility(View.GONE);
        }
    }

    /**
     * It returns -1 when the password is valid, or else a string resource id for the first rule
     * broken. Length is checked before format, so "ab!" reports too short, while "abc12!", which
     * has six characters, reports a format error. An empty or missing text returns the empty
     * message.
     */
    private static int validatePassword(TextView passwordTextField) {
        int result = -1;
        boolean empty = false;
        if (passwordTextField.getText() != null) {
            /** 修改密码的规则 */
            final String no = passwordTextField.getText().toString();
            if (no.length() > 0) {
                if (no.length() < 6) {
                    result = R.string.hint_password_too_short;
                } else if (!no.matches("^[0-9a-zA-Z_]{1,}$")) {
                    result = R.string.hint_password_format_wrong;
                } else {
                    empty = false;
                }
            } else {
                empty = true;
            }
        } else {
            empty = true;
        }
        if (result == -1 && empty) {
            result = R.string.hint_password_empty;
        }
        return result;
    }

    /**
     * Touching outside doesn't close the dialog; the OK button's listener is handed the field with
     * the error.
     */
    private void showFieldError(EditText field, int reason) {
        SafeAlertBuilder b = new SafeAlertBuilder(this);
        b.setMessage(reason)
                .setPositiveButton(R.string.display_ok,
                        new SecurityDialogFocusListener(this, field))
                .show().setCanceledOnTouchOutside(false);
    }

    /**
     * A title of 0 means the default security title. The dialog is created once and reused
     * afterwards, with its error cleared, and it is shown only while the activity is running.
     */
    final void showProgress(int titleRes) {
        if (titleRes == 0) {
            titleRes = R.string.title_security_progress;
        }
        if (progressDialog == null) {
            progressDialog = new InputDialog(this,
                    getString(titleRes), null, new SecurityValueListener(this));
        } else {
            progressDialog.setTitle2(getString(titleRes));
            progressDialog.setError(null);
        }
        if (isRunning()) {
            progressDialog.show2();
        }
    }

    /**
     * Only modes 0, 1, 3 and 6 are accepted; a missing extra reads as -1, and any other value
     * closes the screen at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_activity);
        final Intent intent = getIntent();
        mode = intent.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
        classId = intent.getStringExtra("com.brinotro.jjg.teacher.String");
        oldValue = intent.getStringExtra("com.brinotro.jjg.teacher.Object");
        if (mode != MODE_CHANGE_PASSWORD
                && mode != MODE_SET_QUESTIONS
                && mode != MODE_VERIFY_ACCOUNT
                && mode != MODE_MENU) {
            finish();
        } else {
            for (int i = 0; i < 3; i++) {
                pendingValues.add(null);
            }
            refreshView();
            // Setting questions opens the input dialog at once with its default title.
            if (mode == MODE_SET_QUESTIONS) {
                showProgress(0);
            }
        }
    }

    /**
     * Returns quietly when there is no input manager, no focused view or no window token.
     */
    final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        IBinder token = view.getWindowToken();
        if (token == null) {
            return;
        }
        imm.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void bindRowClicks() {
        for (int i = 0; i < 3; i++) {
            TextView clickTarget =
                (TextView) inputRows[i].findViewById(R.id.row_hint);
            // Each label's listener gets its row index, from 0 to 2.
            clickTarget.setOnClickListener(new SecurityTagClickListener(this, i));
        }
    }

    /**
     * Returns true when any answer is empty, stopping at the first such row, so v may then hold
     * fewer than three entries; callers drop v in that case. Otherwise each row adds one
     * "question\nanswer" string with both parts trimmed.
     */
    private boolean collectRows(List v) {
        boolean incomplete = false;
        for (View row: inputRows) {
            String name  = ((TextView) row.findViewById(R.id.row_hint))
                .getText().toString().trim();
            String value = ((EditText) row.findViewById(R.id.row_editor))
                .getText().toString().trim();
            if (value == null || value.length() == 0) {
                incomplete = true;
                break;
            } else {
                v.add(new String(name + "\n" + value));
            }
        }
        return (incomplete);
    }

    /**
     * Both fields are bound only by the change-password branch of refreshView, so this is called
     * only in that mode.
     */
    private void clearFields() {
        confirmField.setText("");
        passwordField.setText("");
    }

    /**
     * 后退设置界面
     */
    @Override
    public void onBackPressed() {
        synchronized (lock) {
            // Answer and reset go back to the verify step, set-questions and change-password go
            // back to the menu, and every other mode leaves the activity.
            if (mode != MODE_ANSWER_QUESTIONS && mode != MODE_RESET_PASSWORD) {
                if (mode != MODE_SET_QUESTIONS && mode != MODE_CHANGE_PASSWORD) {
                    super.onBackPressed();
                } else {
                    if (mode == MODE_CHANGE_PASSWORD) {
                        clearFields();
                    }
                    mode = MODE_MENU;
                    refreshView();
                }
            } else {
                mode = MODE_VERIFY_ACCOUNT;
                refreshView();
            }
        }
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
            case LEFT: {
                // The left button follows the same mapping as onBackPressed, but it changes mode
                // directly and doesn't take the lock.
                final boolean advance =
                    (mode == MODE_ANSWER_QUESTIONS || mode == MODE_RESET_PASSWORD);
                if (advance || mode == MODE_CHANGE_PASSWORD
                            || mode == MODE_SET_QUESTIONS) {
                    if (mode == MODE_CHANGE_PASSWORD) {
                        clearFields();
                    }
                    mode = advance ? MODE_VERIFY_ACCOUNT : MODE_MENU;
                    refreshView();
                } else {
                    onBackPressed();
                }
                break;
            }
            case RIGHT: {
                switch (mode) {
                    case MODE_CHANGE_PASSWORD: {
                        // Each field is validated in turn, and the first failure shows its dialog
                        // and stops; only then are the trimmed texts compared.
                        int reason = validatePassword(passwordField);
                        if (reason != -1) {
                            showFieldError(passwordField, reason);
                            break;
                        }
                        reason = validatePassword(confirmField);
                        if (reason != -1) {
                            showFieldError(confirmField, reason);
                            break;
                        }
                        final String s1 = passwordField.getText().toString().trim();
                        final String s2 = confirmField.getText().toString().trim();
                        if (!s1.equals(s2)) {
                            SafeAlertBuilder b = new SafeAlertBuilder(SecurityActivity.this);
                            b.setMessage(R.string.password_not_equal)
                                    .setNeutralButton(R.string.display_ok,
                                            new SecurityDialogDismissListener(this))
                                    .show();
                            break;
                        }
                        runTaskWithDialog(R.string.progress_modify_password,
                                TaskRunner.run(PasswordRequest.change(classId, s1),
                                        new SecuritySaveCallback(this)));
                        break;
                    }
                    case MODE_SET_QUESTIONS: {
                        final List v = new ArrayList();
                        final boolean err = collectRows(v);
                        if (err) {
                            toaster.showMessageRes(R.string.safe_center_set_security_info, Toast.LENGTH_LONG);
                            break;
                        }
                        runTaskWithDialog(R.string.progress_question_saving,
                                TaskRunner.run(SecurityQuestionRequest.saveMyQuestions(classId, v),
                                        new SecurityCheckCallback(this)));
                        break;
                    }
                    case MODE_VERIFY_ACCOUNT: {
                        hideKeyboard();
                        // The value entered here is kept in contactValue, and the answer and reset
                        // requests send it later.
                        contactValue = codeField.getText().toString();
                        if (contactValue == null || contactValue.length() == 0) {
                            toaster.showMessageRes(R.string.verify_code_reminder, Toast.LENGTH_LONG);
                            break;
                        }
                        // matches() must cover the whole string: 6 to 12 digits pass (so "123456"
                        // is accepted and "12345" is not), or else a string shaped like an email
                        // address.
                        if (!contactValue.matches("[0-9]{6,12}$")
                                && !contactValue.matches("^([a-zA-Z0-9_-])+((\\.([a-zA-Z0-9_-])+)){0,}@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")) {
                            toaster.showMessageRes(R.string.toast_enter_code_ps, Toast.LENGTH_LONG);
                            break;
                        }
                        runTaskWithDialog(R.string.progress_verify_account,
                                TaskRunner.run(new SecurityRequestTask(this, contactValue),
                                        new SecurityRequestCallback(this)));
                        break;
                    }
                    case MODE_ANSWER_QUESTIONS: {
                        // The answers are checked against the account taken from the verify step.
                        final List v = new ArrayList();
                        final boolean err = collectRows(v);
                        if (err) {
                            toaster.showMessageRes(R.string.safe_center_set_security_info, Toast.LENGTH_LONG);
                            break;
                        }
                        runTaskWithDialog(R.string.progress_question_verifying,
                                TaskRunner.run(SecurityQuestionRequest.verifyQuestions(contactValue, v),
                                        new AdvanceStepCallback(this)));
                        break;
                    }
                    case MODE_RESET_PASSWORD: {
                        // Only the confirm field is validated, since the first password row is
                        // hidden in this mode.
                        int reason = validatePassword(confirmField);
                        if (reason != -1) {
                            showFieldError(confirmField, reason);
                            break;
                        }
                        String p = confirmField.getText().toString().trim();
                        final List v = new ArrayList();
                        // The rows are read from inputRows as they were last built in an earlier
                        // question mode, because refreshView doesn't rebuild them for reset.
                        final boolean err = collectRows(v);
                        if (err) {
                            toaster.showMessageRes(R.string.safe_center_set_security_info, Toast.LENGTH_LONG);
                            break;
                        }
                        runTaskWithDialog(R.string.progress_modify_password,
                                TaskRunner.run(SecurityQuestionRequest.resetPassword(contactValue, p, v),
                                        new PasswordResetCallback(this)));
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
}
