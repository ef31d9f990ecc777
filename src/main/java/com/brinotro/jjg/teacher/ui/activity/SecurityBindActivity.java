/*
 * Binds an e-mail address (type 1) or a mobile number (any other type) to the current profile. The
 * e-mail path has one step: validateInput, then bindEmail submits ProfileRequest.forEmail. The
 * mobile path has two steps, switched by smsSent. First, requestSmsCode asks for a code for the
 * typed number. Then startCountdown hides the number field and shows the code panel, and bindPhone
 * sends the number and code together. A resend countdown lives in countdownSeconds, guarded by
 * lock, and advances through message 1 on countdownHandler; onPause drops pending ticks and
 * onResume rebuilds the remaining time from smsSentTime.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.request.VerifyRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

public class SecurityBindActivity extends BaseActivity {
    private TextView titleView;
    EditText inputView;
    ImageView clearButton;
    private View smsPanel;
    EditText codeInput;
    TextView resendButton;
    private TextView actionButton;
    Profile profile;
    /**
     * 1 selects the e-mail flow; onCreate gives any other value the mobile layout, while onResume
     * and onBackPressed test for 2 specifically.
     */
    int type;
    String inputText;
    String codeText;
    Object lock = new Object();
    /**
     * False while the number is being entered, true once the code panel is showing; it decides
     * which check validateInput applies and what back does.
     */
    boolean smsSent;
    /**
     * Epoch milliseconds that onResume uses to work out how much of the 60 second wait is left.
     */
    long smsSentTime;
    /**
     * Seconds left before resend is allowed; -1 or 0 means no countdown is running.
     */
    long countdownSeconds = -1L;
    Handler countdownHandler = new SecurityBindHandler(this);

    // Called once per second while the resend countdown runs.
    void tickCountdown() {
        // The decision is taken under lock so it cannot interleave with onBackPressed resetting
        // the value to -1; the UI work happens after the lock is released.
        boolean finished;
        synchronized (lock) {
            // Worked count: startCountdown sets 60, so ticks show 59 down to 0, and the tick after
            // the one that reached 0 re-enables the button, about 61 seconds in all.
            if (countdownSeconds <= 0L) {
                finished = true;
            } else {
                countdownSeconds -= 1L;
                finished = false;
            }
        }
        if (!finished) {
            resendButton.setEnabled(false);
            resendButton.setText(getString(R.string.bind_resend_countdown, countdownSeconds));
            // Each tick schedules the next one and nothing else repeats it, so removing message 1
            // stops the countdown.
            countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(R.string.bind_get_code);
        }
    }

    /**
     * Selecting the content means typing replaces it.
     */
    void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    // Checks that the entered mobile number has 11 digits.
    boolean validatePhone() {
        boolean valid = true;
        Editable text = inputView.getText();
        // Only the length of the text is checked, so any 11 characters pass.
        if (text != null && text.length() > 0) {
            if (text.toString().length() != 11) {
                showErrorDialog(getString(R.string.bind_mobile_length), inputView);
                valid = false;
            }
        } else {
            // The empty-field message is chosen by type; the OK button gets
            // SecurityBindRetryDialogListener, whereas validateInput uses
            // SecurityBindDialogDismissListener.
            int messageId = type == 1 ? R.string.bind_email_empty : R.string.bind_mobile_invalid;
            new SafeAlertBuilder(this).setMessage(messageId)
                    .setNeutralButton(R.string.ok, new SecurityBindRetryDialogListener(this)).show();
            valid = false;
        }
        return valid;
    }

    void requestSmsCode() {
        // Kept in inputText so startCountdown can show the number in the title once the code step
        // opens.
        inputText = inputView.getText().toString();
        runTaskWithDialog(R.string.bind_sending_code,
                TaskRunner.createTask(VerifyRequest.requestVcode(inputText), new SecurityBindCodeCallback(this)));
    }

    // Checks the e-mail address, the sms code or the mobile number, depending on the current step.
    boolean validateInput() {
        boolean valid = true;
        Editable text = inputView.getText();
        // An empty number or e-mail field fails in every flow, including the code step where that
        // field is hidden.
        if (text != null && text.length() > 0) {
            String value = text.toString();
            if (type == 1) {
                if (!value.matches("^([a-zA-Z0-9_-])+((\\.([a-zA-Z0-9_-])+)){0,}@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")) {
                    showErrorDialog(getString(R.string.email_invalid), inputView);
                    valid = false;
                }
            } else if (smsSent) {
                Editable code = codeInput.getText();
                if (code == null || code.length() <= 0) {
                    showErrorDialog(getString(R.string.bind_code_wrong), codeInput);
                    valid = false;
                }
            } else if (value.length() != 11) {
                showErrorDialog(getString(R.string.bind_mobile_length), inputView);
                valid = false;
            }
        } else {
            int messageId = type == 1 ? R.string.bind_email_empty : R.string.bind_mobile_invalid;
            new SafeAlertBuilder(this).setMessage(messageId)
                    .setNeutralButton(R.string.ok, new SecurityBindDialogDismissListener(this)).show();
            valid = false;
        }
        return valid;
    }

    void bindEmail() {
        inputText = inputView.getText().toString();
        runTaskWithDialog(R.string.bind_sending_code,
                TaskRunner.createTask(ProfileRequest.forEmail(inputText), new SecurityBindSaveCallback(this)));
    }

    void bindPhone() {
        inputText = inputView.getText().toString();
        // The number comes from the hidden number field, which still holds what was typed before
        // the code step.
        codeText = codeInput.getText().toString();
        runTaskWithDialog(R.string.bind_sending_code,
                TaskRunner.createTask(VerifyRequest.verifyMobile(inputText, codeText),
                        new SecurityBindFinishCallback(this)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_bind_activity);

        Intent intent = getIntent();
        // A missing extra defaults to 1, the e-mail flow.
        type = intent.getIntExtra("com.brinotro.jjg.teacher.Type", 1);

        titleView = (TextView) findViewById(R.id.security_bind_title);
        inputView = (EditText) findViewById(R.id.text_editor);
        smsPanel = findViewById(R.id.security_bind_sms_panel);
        codeInput = (EditText) findViewById(R.id.code_editor);
        resendButton = (TextView) findViewById(R.id.resend_button);
        actionButton = (TextView) findViewById(R.id.action_button);
        clearButton = (ImageView) findViewById(R.id.clear_button);

        inputView.addTextChangedListener(new SecurityBindTextWatcher(this, (byte) 0));
        inputView.setOnFocusChangeListener(new SecurityBindFocusListener(this));
        inputView.setOnClickListener(new SecurityBindShowKeyboardListener(this));
        clearButton.setOnClickListener(new SecurityBindClearTextListener(this));

        if (type == 1) {
            defaultTitle = getString(R.string.bind_email_title);
            titleView.setText(R.string.bind_email_intro);
            inputView.setHint(R.string.bind_email_hint);
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The code panel starts hidden in both flows; only startCountdown, or onResume with
            // smsSent set, shows it.
            smsPanel.setVisibility(View.GONE);
            actionButton.setText(R.string.bind_button);
        } else {
            defaultTitle = getString(R.string.bind_mobile_title);
            defaultTitle = getString(R.string.bind_mobile_title);
            titleView.setText(R.string.bind_mobile_intro);
            inputView.setHint(R.string.bind_mobile_hint);
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
            smsPanel.setVisibility(View.GONE);
            actionButton.setText(R.string.bind_get_code);
            resendButton.setText(R.string.bind_get_code);
            // Only the mobile flow wires the resend button, so in the e-mail flow it has no click
            // handler.
            resendButton.setOnClickListener(new SecurityBindToggleListener(this));
        }
        actionButton.setOnClickListener(new SecurityBindActionListener(this));

        TitleActionBar actionBar = (TitleActionBar) findViewById(R.id.action_bar);
        actionBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, 0, null, 0);
        actionBar.setOnActionListener(new SecurityBindTitleActionListener(this));
    }

    @Override
    public void onBackPressed() {
        // In the code step, back returns to number entry instead of closing the screen.
        if (type == 2 && smsSent) {
            synchronized (lock) {
                // Setting -1 under the lock and removing pending ticks both stop the countdown;
                // should a tick still run, it sees -1 and re-enables resend.
                countdownSeconds = -1L;
            }
            countdownHandler.removeMessages(1);
            // Clearing smsSent makes validateInput check the number length again.
            smsSent = false;
            smsPanel.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.bind_get_code);
            titleView.setText(R.string.bind_mobile_intro);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the prefill below reflects the latest stored profile.
        profile = ProfileDao.getCurrentProfile();
        if (type == 2) {
            if (smsSent) {
                smsPanel.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.GONE);
                // Example: 25,300 ms elapsed gives 59 - 25 = 34 seconds left, and startCountdown
                // keeps 34 because it is above zero.
                long elapsed = System.currentTimeMillis() - smsSentTime;
                // After a full minute no countdown is restarted and the resend button is usable at
                // once.
                if (elapsed >= 60000L) {
                    countdownSeconds = -1L;
                    resendButton.setText(R.string.bind_get_code);
                    resendButton.setEnabled(true);
                } else {
                    countdownSeconds = 59L - elapsed / 1000L;
                    startCountdown();
                }
            } else {
                smsPanel.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                // Prefill happens only when the field is empty, so text already typed is not
                // replaced on later resumes.
                if (inputView.getText().length() == 0 && profile.mobile != null && profile.mobile.length() > 0) {
                    inputView.setText(profile.mobile);
                    inputView.selectAll();
                }
            }
        } else {
            if (inputView.getText().length() == 0 && profile.email != null && profile.email.length() > 0) {
                inputView.setText(profile.email);
                inputView.selectAll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending ticks are dropped; onResume recalculates the remaining time from smsSentTime
        // rather than continuing from countdownSeconds.
        countdownHandler.removeMessages(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("com.brinotro.jjgdev.security_bind.type", type);
        outState.putBoolean("com.brinotro.jjgdev.security_bind.is_sms_sent", smsSent);
        outState.putLong("com.brinotro.jjgdev.security_bind.saved_sms_timestamp", smsSentTime);
        // A null text is saved as an empty string, so these keys never hold null.
        inputText = inputView.getText() != null ? inputView.getText().toString() : "";
        outState.putString("com.brinotro.jjgdev.security_bind.text_editor", inputText);
        codeText = codeInput.getText() != null ? codeInput.getText().toString() : "";
        outState.putString("com.brinotro.jjgdev.security_bind.code_editor", codeText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onResume, so the restored type and smsSent steer
        // onResume, while the layout was already built from the intent's type.
        super.onRestoreInstanceState(savedInstanceState);
        inputText = savedInstanceState.getString("com.brinotro.jjgdev.security_bind.text_editor");
        codeText = savedInstanceState.getString("com.brinotro.jjgdev.security_bind.code_editor");
        type = savedInstanceState.getInt("com.brinotro.jjgdev.security_bind.type");
        smsSent = savedInstanceState.getBoolean("com.brinotro.jjgdev.security_bind.is_sms_sent");
        smsSentTime = savedInstanceState.getLong("com.brinotro.jjgdev.security_bind.saved_sms_timestamp");
    }

    final void startCountdown() {
        smsSent = true;
        // A positive remaining value set by onResume is kept; zero or -1 starts a fresh 60
        // seconds.
        long countdown = countdownSeconds <= 0L ? 60L : countdownSeconds;
        resendButton.setEnabled(false);
        countdownSeconds = countdown;
        countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        smsPanel.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.bind_button);
        // inputText must already hold the number, as requestSmsCode ensures, or the title shows a
        // stale value.
        titleView.setText(getString(R.string.bind_code_sent_to, inputText));
        inputView.setVisibility(View.GONE);
    }

    void showErrorDialog(String message, EditText editText) {
        // When isRunning() is false no dialog appears, but the caller still returns false.
        if (isRunning()) {
            new SafeAlertBuilder(this)
                    .setMessage(message)
                    .setNeutralButton(R.string.ok, new SecurityBindClearDialogListener(this, editText))
                    .show();
        }
    }
}
