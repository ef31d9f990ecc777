/*
 * Sign-in screen. onCreate reads the launch mode, a prefilled account, a flag and the activity to
 * open afterwards, then wires both fields and their clear buttons. validateAndLogin checks the
 * account and password together and collects every problem into one dialog. Only when nothing is
 * wrong does it hide the keyboard and run SignRequest.signIn behind a progress dialog. If
 * login.properties holds both an e-mail and a password, the fields are filled and login starts
 * straight from onCreate. On beta channels a horizontally scrolling grid of accounts is shown and
 * resized on each resume.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.request.SignRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.UpdateChecker;

import java.io.InputStream;
import java.util.Properties;

public class SignInActivity extends BaseActivity {
    EditText accountInput;
    EditText passwordInput;
    /**
     * -1 when the intent carries no mode; 0 and 1 change back navigation, and 1 also hides the
     * security-questions link.
     */
    private int mode = -1;
    int loginStep = 1;
    /**
     * Taken from the intent; it defaults to MainActivity only when the intent has extras, and
     * otherwise stays null.
     */
    Class nextActivity;
    Bundle savedExtras;
    ImageView helpIcon;
    ImageView clearButton;
    AccountListAdapter accountAdapter;
    private LinearLayout accountLayout;
    private HorizontalScrollView accountScroll;
    private GridView accountGrid;
    boolean loginFlag;

    // Returns the trimmed account text if it is an e-mail address or a 6-12 digit id, else null.
    String getValidAccount() {
        String account = null;
        Editable text = accountInput.getText();
        if (text != null) {
            // Example: " 123456 " trims to "123456", which matches the 6 to 12 digit form and is
            // returned; "12345" matches neither form and gives null.
            String value = text.toString().trim();
            if (value.length() > 0
                    && (value.matches("[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
                    || value.matches("^\\d{6,12}$"))) {
                account = value;
            }
        }
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.signin_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = extras.getInt("com.brinotro.jjg.teacher.Int", -1);
        }
        // The pending update is installed only for a normal launch (mode -1) and only when
        // AppInfo.isNotSamsungChannel() is true.
        if (mode == -1 && AppInfo.isNotSamsungChannel()) {
            UpdateChecker.installPendingUpdate(this);
        }
        accountInput = (EditText) findViewById(R.id.signin_account_editor);
        passwordInput = (EditText) findViewById(R.id.signin_password_editor);
        helpIcon = (ImageView) findViewById(R.id.signin_band_icon);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        accountInput.addTextChangedListener(new SignInTextWatcher(this));
        passwordInput.addTextChangedListener(new SignInTextWatcher(this));
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this, (byte) 0));
        // helpIcon gets the clear-account listener and clearButton the clear-password listener.
        helpIcon.setOnClickListener(new ClearAccountClickListener(this));
        clearButton.setOnClickListener(new ClearPasswordClickListener(this));
        String accountText = null;
        loginFlag = false;
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            loginFlag = intentExtras.getBoolean("com.brinotro.jjg.teacher.flag", false);
            accountText = intentExtras.getString("com.brinotro.jjg.teacher.String");
            nextActivity = (Class) intentExtras.getSerializable("com.brinotro.jjg.teacher.activity");
            savedExtras = intentExtras;
            if (nextActivity == null) {
                nextActivity = MainActivity.class;
            }
        }
        // When an account is handed in, focus goes straight to the password.
        if (accountText != null && accountText.length() > 0) {
            accountInput.setText(accountText);
            passwordInput.requestFocus();
        } else {
            accountInput.requestFocus();
        }
        TextView securityQuestionsText = (TextView) findViewById(R.id.signin_security_questions);
        if (mode == 1) {
            securityQuestionsText.setVisibility(View.GONE);
        } else {
            securityQuestionsText.getPaint().setUnderlineText(true);
            securityQuestionsText.setOnClickListener(new SignInSecurityClickListener(this));
        }
        defaultTitle = getResources().getString(R.string.signin_title);
        findViewById(R.id.signin_button).setOnClickListener(new SignInClickListener(this));

        // Validation runs during onCreate, so saved values that fail the checks show the check
        // dialog as soon as the screen opens.
        if (loadSavedCredentials()) {
            validateAndLogin();
        }
        findViewById(R.id.signin_part0).setOnTouchListener(new SignInTouchListener(this));

        // onResume uses the same test before touching accountAdapter, accountGrid and
        // accountScroll, which are only created here.
        if (AppInfo.isBetaChannel()) {
            accountScroll = (HorizontalScrollView) findViewById(R.id.signin_account_list_scroll);
            accountLayout = (LinearLayout) findViewById(R.id.signin_account_list_layout);
            accountGrid = (GridView) findViewById(R.id.signin_account_list);
            accountScroll.setVisibility(View.VISIBLE);
            accountAdapter = new AccountListAdapter(this);
            accountGrid.setAdapter(accountAdapter);
            accountGrid.setOnItemClickListener(new AccountItemClickListener(this, (byte) 0));
        }

        // Clears the first-launch flag that SplashActivity reads; after this screen has opened
        // once, later launches without a token come here instead of ActivateActivity.
        if (JJGApp.preferences.getBoolean("com.brinotro.jjg.first.time", true)) {
            JJGApp.preferences.edit().putBoolean("com.brinotro.jjg.first.time", false).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppInfo.isBetaChannel()) {
            // reload() returns the column count used both for the grid and for the strip width.
            int columns = accountAdapter.reload();
            if (accountAdapter.getCount() == 0) {
                // Only the grid is hidden; the scroll view made visible in onCreate stays visible.
                accountGrid.setVisibility(View.GONE);
            } else {
                accountScroll.scrollTo(0, 0);
                ViewGroup.LayoutParams layoutParams = accountLayout.getLayoutParams();
                assert layoutParams != null;
                // Each column gets 44 dp; for example, 3 columns give a 132 dp wide strip,
                // converted to pixels for this screen.
                layoutParams.width = ScreenUtil.dipToPx(this, columns * 44);
                accountLayout.setLayoutParams(layoutParams);
                accountGrid.setNumColumns(columns);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Joins messages with a blank line: "" plus A gives "A", and "A" plus B gives "A\n\nB".
     */
    private String appendMessage(String base, int resId) {
        assert base != null;
        String result = base;
        if (result.length() > 0) {
            result += "\n\n";
        }
        result += this.getResources().getString(resId);
        return result;
    }

    final void validateAndLogin() {
        // Starting from empty strings lets appendMessage add the first message without a
        // separator.
        String message = "";
        String account = "";
        String password = "";

        Editable accountEdit = accountInput.getText();
        // Empty and invalid accounts both produce message R.string.signin_account_invalid; only which field gets focus
        // differs.
        if (accountEdit == null || (account = accountEdit.toString().trim()).length() <= 0) {
            message = appendMessage(message, R.string.signin_account_invalid);
            accountInput.requestFocus();
        } else if (!account.matches("^\\d{6,12}$")
                && !account.matches("[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
            message = appendMessage(message, R.string.signin_account_invalid);
            passwordInput.requestFocus();
        }

        Editable passwordEdit = passwordInput.getText();
        // The password is trimmed before the checks, so surrounding spaces neither count toward
        // the six-character minimum nor fail the character check.
        if (passwordEdit != null && (password = passwordEdit.toString().trim()).length() > 0) {
            // Example: "abc12" gives the short message; "abc-123" is long enough but fails the
            // check for letters, digits and underscore.
            if (password.length() < 6) {
                message = appendMessage(message, R.string.signin_password_short);
            } else if (!password.matches("^[A-Za-z0-9_]{6,}$")) {
                message = appendMessage(message, R.string.signin_password_chars);
            }
        } else {
            message = appendMessage(message, R.string.signin_password_empty);
        }

        // Account and password errors are gathered first, so every problem appears in one dialog.
        if (message.length() > 0) {
            assert message != null;
            new SafeAlertBuilder(this)
                    .setTitle(R.string.signin_check_title)
                    .setMessage(message)
                    .setNeutralButton(R.string.ok, new SignInDialogClickListener(this))
                    .show();
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);

            assert account != null;
            assert password != null;
            TaskHandle handle = TaskRunner.createTask(SignRequest.signIn(account, password), new SignInResultListener(this));
            runTaskWithDialog(R.string.signin_progress, handle);
            // The same handle started by runTaskWithDialog is also passed to addThread.
            addThread(handle);
        }
    }

    @Override
    public void onBackPressed() {
        // Modes 0 and 1 return to ActivateActivity with the same mode, slide right, and finish
        // this screen.
        if (mode == 0) {
            Intent intent = new Intent(JJGApp.appContext, ActivateActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.Int", 0);
            startActivity2(intent, true);
            overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
            finish();
        } else if (mode == 1) {
            Intent intent = new Intent(JJGApp.appContext, ActivateActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.Int", 1);
            startActivity2(intent, true);
            overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
            finish();
        } else {
            // In a normal launch, back calls cancelLoading instead of leaving the screen.
            cancelLoading();
        }
    }

    private boolean loadSavedCredentials() {
        try {
            Properties props = new Properties();
            // The file is read from app-private storage; a missing file throws and the method
            // returns false.
            InputStream inStream = JJGApp.appContext.openFileInput("login.properties");
            props.load(inStream);
            inStream.close();
            String email = props.getProperty("email", null);
            String password = props.getProperty("pwd", null);
            // Both keys must be present, but empty values still count, leaving validateAndLogin to
            // report them.
            if (email != null && password != null) {
                accountInput.setText(email);
                passwordInput.setText(password);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
